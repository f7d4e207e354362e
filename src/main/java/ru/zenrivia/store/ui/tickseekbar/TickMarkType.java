package ru.zenrivia.store.ui.tickseekbar;

/**
 * Defines what the tick mark type for ticks in the SeekBar.
 */
public interface TickMarkType {

    /**
     * Int constants from 0 to 3; keep each value distinct when adding types.
     */
    int NONE = 0;
    int OVAL = 1;
    int SQUARE = 2;
    int DIVIDER = 3;
}
