/*
 * Stand-in data for Yandex MapKit's search (not served): the small list of places the stand-in
 * suggest and search answer from. Addresses in Moscow and Kazan, the shop's cities, near its
 * stores, with approximate coordinates.
 */
package com.yandex.mapkit.search;

import com.yandex.mapkit.geometry.Point;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

final class PlaceTable {
    static final String MOSCOW = "Москва, Россия";
    static final String KAZAN = "Казань, Россия";

    /**
     * Title, subtitle, latitude, longitude.
     */
    private static final Object[][] PLACES = {
            {"улица Тверская, 7", MOSCOW, 55.75730, 37.61300},
            {"улица Тверская, 18", MOSCOW, 55.76550, 37.60450},
            {"улица Тверская, 22", MOSCOW, 55.76670, 37.60230},
            {"Малый Гнездниковский переулок, 9", MOSCOW, 55.76220, 37.60720},
            {"улица Большая Дмитровка, 10", MOSCOW, 55.76120, 37.61330},
            {"Ленинский проспект, 68", MOSCOW, 55.69980, 37.56580},
            {"Ленинский проспект, 72", MOSCOW, 55.69820, 37.56120},
            {"улица Вавилова, 57", MOSCOW, 55.69350, 37.56600},
            {"Люблинская улица, 165", MOSCOW, 55.65120, 37.74250},
            {"Люблинская улица, 171", MOSCOW, 55.64900, 37.74550},
            {"Братиславская улица, 14", MOSCOW, 55.65900, 37.75000},
            {"улица Баумана, 44", KAZAN, 55.78930, 49.12000},
            {"улица Баумана, 58", KAZAN, 55.78780, 49.12400},
            {"Кремлёвская улица, 18", KAZAN, 55.79250, 49.11500},
            {"улица Пушкина, 10", KAZAN, 55.78900, 49.12900},
    };

    private static final List<Place> LIST = new ArrayList<>();

    static {
        for (Object[] row : PLACES) {
            LIST.add(new Place((String) row[0], (String) row[1], new Point((Double) row[2], (Double) row[3])));
        }
    }

    private PlaceTable() {
    }

    static List<Place> all() {
        return Collections.unmodifiableList(LIST);
    }

    /**
     * Lower case, "ё" as "е", and only letters and digits, split into words.
     */
    static List<String> words(String text) {
        List<String> words = new ArrayList<>();
        if (text == null) {
            return words;
        }
        String normalized = text.toLowerCase(new Locale("ru")).replace('ё', 'е');
        for (String word : normalized.split("[^\\p{L}\\p{N}]+")) {
            if (!word.isEmpty()) {
                words.add(word);
            }
        }
        return words;
    }

    static final class Place {
        final String mTitle;
        final String mSubtitle;
        final Point mPoint;
        private final List<String> mWords;

        Place(String title, String subtitle, Point point) {
            mTitle = title;
            mSubtitle = subtitle;
            mPoint = point;
            mWords = words(title + " " + subtitle);
        }

        /**
         * A geo URI (RFC 5870) of the place, which searchByURI resolves back to it.
         */
        String uri() {
            return String.format(Locale.US, "geo:%.5f,%.5f", mPoint.getLatitude(), mPoint.getLongitude());
        }

        /**
         * True when every typed word starts a word of the title or the subtitle, e.g. "твер 18"
         * matches "улица Тверская, 18".
         */
        boolean matches(List<String> typedWords) {
            for (String typed : typedWords) {
                boolean found = false;
                for (String word : mWords) {
                    if (word.startsWith(typed)) {
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    return false;
                }
            }
            return true;
        }
    }
}
