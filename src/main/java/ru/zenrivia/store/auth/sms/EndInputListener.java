/*
 * Callback with a single hook, onEndInput, signalled when input ends.
 */
package ru.zenrivia.store.auth.sms;

public interface EndInputListener {
    void onEndInput();
}
