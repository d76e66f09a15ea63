package com.beltevia.greenfoot;

/**
 * An opaque colour made of red, green and blue, each 0-255.
 */
public class Color {
    public static final Color WHITE = new Color(255, 255, 255);
    public static final Color white = WHITE;

    private final int argb;

    public Color(int r, int g, int b) {
        // Each part must be 0-255; a larger value spills into the next part's bits.
        argb = 0xFF000000 | (r << 16) | (g << 8) | b;
    }

    public int getArgb() {
        return argb;
    }
}
