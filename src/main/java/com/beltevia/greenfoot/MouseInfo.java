package com.beltevia.greenfoot;

/**
 * Where the last touch was, in world coordinates.
 */
public class MouseInfo {
    private final int x;
    private final int y;

    /**
     * Package-private, so outside code reads positions but can't make one; the fields never
     * change.
     */
    MouseInfo(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }
}
