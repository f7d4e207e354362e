package ru.zenrivia.store.ui.tickseekbar;

/**
 * Simple interface for collecting child tick mark section colors in a SeekBar.
 */
public interface ColorCollector {
    /**
     * Writes colors into the caller-supplied array instead of returning a new one.
     */
    boolean collectSectionTrackColor(int[] result);
}
