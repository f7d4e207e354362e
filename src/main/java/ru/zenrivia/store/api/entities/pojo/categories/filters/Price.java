/*
 * Pairs a Filter with a current from and to value as plain ints, stored as given with no check
 * against the filter's min or max.
 */
package ru.zenrivia.store.api.entities.pojo.categories.filters;

public class Price {

    private Filter mFilter;
    private int mCurrentFrom;
    private int mCurrentTo;

    public Price(Filter filter, int currentFrom, int currentTo) {
        mFilter = filter;
        mCurrentFrom = currentFrom;
        mCurrentTo = currentTo;
    }

    public Filter getFilter() {
        return mFilter;
    }

    public int getCurrentFrom() {
        return mCurrentFrom;
    }

    public int getCurrentTo() {
        return mCurrentTo;
    }
}
