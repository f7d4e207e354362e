// Part of the replacement of the shop's servers, which can't be had here (stubs/server; see StoreServer).
package ru.zenrivia.stubs.server;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Random;

import javax.imageio.ImageIO;

/**
 * Small generated PNG images of the stub server: a coloured tile per image name (product,
 * category, banner... pictures) and the digits of a captcha, drawn with a 5x7 pixel font.
 */
final class Png {

    private static final String[] DIGITS = {
            "01110100011001110101110011000101110", "00100011000010000100001000010001110",
            "01110100010000100110010001000011111", "11110000010000101110000010000111110",
            "00010001100101010010111110001000010", "11111100001111000001000011000101110",
            "00110010001000011110100011000101110", "11111000010001000100010000100001000",
            "01110100011000101110100011000101110", "01110100011000101111000010001001100"};

    private Png() {
    }

    /** A 32x32 tile whose colours come from the name, so each picture looks different. */
    static byte[] tile(String name) {
        int h = name.hashCode();
        int base = 0xFF000000 | (h & 0xFFFFFF) | 0x404040;
        int accent = 0xFF000000 | (~h & 0xFFFFFF);
        BufferedImage img = new BufferedImage(32, 32, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < 32; y++) {
            for (int x = 0; x < 32; x++) {
                img.setRGB(x, y, (x / 8 + y / 8) % 2 == 0 ? base : accent);
            }
        }
        return encode(img);
    }

    /** The answer's digits on a light background with some noise. */
    static byte[] captcha(String digits, Random random) {
        int scale = 4;
        int w = (digits.length() * 6 + 4) * scale;
        int h = 11 * scale;
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                img.setRGB(x, y, random.nextInt(12) == 0 ? 0xB0B0B0 : 0xF4F4F4);
            }
        }
        for (int i = 0; i < digits.length(); i++) {
            String glyph = DIGITS[digits.charAt(i) - '0'];
            int ox = (2 + i * 6) * scale;
            int oy = (2 + random.nextInt(2)) * scale;
            for (int gy = 0; gy < 7; gy++) {
                for (int gx = 0; gx < 5; gx++) {
                    if (glyph.charAt(gy * 5 + gx) != '1') continue;
                    for (int dy = 0; dy < scale; dy++) {
                        for (int dx = 0; dx < scale; dx++) {
                            img.setRGB(ox + gx * scale + dx, oy + gy * scale + dy, 0x202060);
                        }
                    }
                }
            }
        }
        return encode(img);
    }

    private static byte[] encode(BufferedImage img) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
