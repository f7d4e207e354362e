package ru.zenrivia.store.utils;

/**
 * Counts loads that are still running, so UI tests can wait until the app is idle. A screen calls
 * increment when it starts a load and decrement when the result reaches the view.
 */
public class EspressoTestingIdlingResource {

    private static int sCounter;

    public static synchronized void increment() {
        sCounter++;
    }

    /**
     * Several screens decrement on every delivered result, also for results no increment started
     * (repeated deliveries, deleteReview). Such a decrement on an idle counter is ignored, so the
     * count never drops below zero.
     */
    public static synchronized void decrement() {
        if (sCounter > 0) {
            sCounter--;
        }
    }
}
