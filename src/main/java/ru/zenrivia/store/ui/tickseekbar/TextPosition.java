package ru.zenrivia.store.ui.tickseekbar;

/**
 * Defines what the text position for ticks in the SeekBar.
 */
public interface TextPosition {

    /**
     * Plain int constants rather than an enum, so callers pass raw ints.
     */
    int NONE = 0;
    int BELOW = 1;
    int ABOVE = 2;
}
