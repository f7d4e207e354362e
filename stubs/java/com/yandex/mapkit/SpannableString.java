/*
 * Stand-in for Yandex MapKit's SpannableString (not served): a text of a search result.
 */
package com.yandex.mapkit;

public class SpannableString {
    private final String mText;

    public SpannableString(String text) {
        mText = text;
    }

    public String getText() {
        return mText;
    }
}
