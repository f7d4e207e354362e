/*
 * Stand-in data for Yandex MapKit's search (not served): the small list of places the stand-in
 * suggest and search answer from. Addresses in Penza (the app's default city, MapUtils.PENZA_POINT)
 * with approximate coordinates.
 */
package com.yandex.mapkit.search;

import com.yandex.mapkit.geometry.Point;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

final class PlaceTable {
    static final String PENZA = "Пенза, Россия";

    /**
     * Title, subtitle, latitude, longitude.
     */
    private static final Object[][] PLACES = {
            {"улица Московская, 4", PENZA, 53.18462, 45.00953},
            {"улица Московская, 37", PENZA, 53.18783, 45.01228},
            {"улица Московская, 71", PENZA, 53.19115, 45.01538},
            {"улица Кирова, 13", PENZA, 53.18597, 45.00625},
            {"улица Кирова, 49", PENZA, 53.18802, 45.01863},
            {"улица Максима Горького, 34", PENZA, 53.18944, 45.02271},
            {"улица Суворова, 111", PENZA, 53.19347, 45.01125},
            {"улица Пушкина, 2", PENZA, 53.19530, 45.00410},
            {"улица Володарского, 5", PENZA, 53.18384, 45.01485},
            {"улица Красная, 40", PENZA, 53.18710, 45.00318},
            {"улица Лермонтова, 3", PENZA, 53.19155, 45.00572},
            {"улица Калинина, 108", PENZA, 53.20622, 45.02748},
            {"улица Бакунина, 90", PENZA, 53.19827, 45.02496},
            {"проспект Победы, 75", PENZA, 53.21402, 44.98896},
            {"проспект Строителей, 24", PENZA, 53.22354, 44.95402},
            {"улица Карпинского, 1", PENZA, 53.21862, 44.97237},
            {"улица Измайлова, 17", PENZA, 53.14268, 45.03642},
            {"улица Ульяновская, 54", PENZA, 53.20948, 45.05093},
            {"улица Окружная, 3", PENZA, 53.16235, 45.00124},
            {"улица Чкалова, 59", PENZA, 53.19634, 44.99478},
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
         * True when every typed word starts a word of the title or the subtitle, e.g. "моск 37"
         * matches "улица Московская, 37".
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
