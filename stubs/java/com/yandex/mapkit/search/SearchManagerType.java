/*
 * Stand-in for Yandex MapKit's SearchManagerType (not served): where a search manager looks. The
 * stand-in answers every type from the same place table.
 */
package com.yandex.mapkit.search;

public enum SearchManagerType {
    ONLINE,
    OFFLINE,
    COMBINED
}
