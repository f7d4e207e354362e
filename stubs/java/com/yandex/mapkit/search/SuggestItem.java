/*
 * Stand-in for Yandex MapKit's SuggestItem (not served): one suggestion for the typed text: its
 * title (the address), its subtitle (the town) and the URI that searchByURI resolves to the place.
 */
package com.yandex.mapkit.search;

import androidx.annotation.Nullable;

import com.yandex.mapkit.SpannableString;

public class SuggestItem {
    private final SpannableString mTitle;
    private final SpannableString mSubtitle;
    private final String mUri;

    SuggestItem(SpannableString title, SpannableString subtitle, String uri) {
        mTitle = title;
        mSubtitle = subtitle;
        mUri = uri;
    }

    public SpannableString getTitle() {
        return mTitle;
    }

    @Nullable
    public SpannableString getSubtitle() {
        return mSubtitle;
    }

    public String getUri() {
        return mUri;
    }
}
