/*
 * Keeps two process-wide string sets, scanned barcodes and items, in static fields shared by every
 * caller, and renders text as a QR code bitmap through ZXing. The sets are independent: add,
 * contains, size and isEmpty touch only barcodes, the item methods touch only items, and clear
 * empties both. encodeAsBitmap asks guessAppropriateEncoding whether a UTF-8 hint is needed,
 * encodes a 600 by 600 QR matrix and copies it into a pixel array for the bitmap.
 */
package ru.zenrivia.store.utils;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.Arrays;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Keeps the scanned barcodes and items and renders QR codes.
 */

public class BarcodeUtils {

    private static final int WHITE = 0xFFFFFFFF;
    private static final int BLACK = 0xFF000000;

    /**
     * Static, so contents persist across screens until clear is called; adding a value already
     * present leaves the size unchanged.
     */
    private static Set<String> barcodes = new HashSet<>();
    private static Set<String> items = new HashSet<>();

    /**
     * Adding barcodes.
     */
    public static void add(String... barcode) {
        // Each vararg value is added; a call with no arguments adds nothing.
        barcodes.addAll(Arrays.asList(barcode));
    }

    /**
     * Clear all barcodes and items
     */
    public static void clear() {
        barcodes.clear();
        items.clear();
    }

    /**
     * There are no barcodes
     */
    public static boolean isEmpty() {
        return barcodes.isEmpty();
    }

    public static boolean contains(String barcode) {
        return barcodes.contains(barcode);
    }

    public static int size() {
        return barcodes.size();
    }

    public static void addItem(String text) {
        items.add(text);
    }

    public static int sizeItems() {
        return items.size();
    }

    public static boolean containsItem(String barcode) {
        return items.contains(barcode);
    }

    /**
     * Get the content as a QR code picture
     *
     * @param contents the encoded content
     * @return the bitmap, or {@code null} if the content can't be encoded
     * @throws WriterException
     */
    public static Bitmap encodeAsBitmap(String contents) throws WriterException {
        if (contents == null) {
            return null;
        }
        // Stays null when every character fits in Latin-1, so the writer then receives no hints at
        // all.
        Map<EncodeHintType, Object> hints = null;
        String encoding = guessAppropriateEncoding(contents);
        if (encoding != null) {
            hints = new EnumMap<>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, encoding);
        }
        MultiFormatWriter writer = new MultiFormatWriter();
        BitMatrix result;
        try {
            // An IllegalArgumentException from encode becomes a null result, while a
            // WriterException reaches the caller.
            result = writer.encode(contents, BarcodeFormat.QR_CODE, 600, 600, hints);
        } catch (IllegalArgumentException iae) {
            // Unsupported format
            return null;
        }
        int width = result.getWidth();
        int height = result.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            // Row-major layout: with width 600, the module at x 3, y 2 lands at index 2*600+3 =
            // 1203, which matches the stride of width passed to setPixels.
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                pixels[offset + x] = result.get(x, y) ? BLACK : WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    private static String guessAppropriateEncoding(CharSequence contents) {
        // UTF-8 is only needed for characters outside Latin-1
        for (int i = 0; i < contents.length(); i++) {
            // Returns at the first character above 0xFF; an empty sequence skips the loop and
            // yields null.
            if (contents.charAt(i) > 0xFF) {
                return "UTF-8";
            }
        }
        return null;
    }

}
