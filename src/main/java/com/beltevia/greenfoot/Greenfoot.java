package com.beltevia.greenfoot;

/**
 * The mouse calls the actors read during one frame of the Kertas that shows their world.
 */
public class Greenfoot {
    static Kertas kertas;

    public static Kertas getKertas() {
        return kertas;
    }

    /**
     * True only during the act pass after the touch event; Kertas clears these fields once every
     * actor has acted.
     */
    public static boolean mouseDragged(Actor actor) {
        return kertas.dragged == actor;
    }

    public static boolean mouseDragEnded(Actor actor) {
        return kertas.dragEnded == actor;
    }

    public static boolean mouseClicked(Actor actor) {
        return kertas.clicked == actor;
    }
}
