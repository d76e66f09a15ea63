/*
 * Holds an actor's state for the engine: location, rotation, image, layer id and a removal mark.
 * Kertas reads this state each frame to run act, to draw the image centred and turned, to pick the
 * touched actor and to drop marked actors. act and addedToWorld do nothing unless a subclass
 * overrides them.
 */
package com.beltevia.greenfoot;

/**
 * A thing in a World: its image is drawn centred on its location and turned by its rotation.
 */
public class Actor {
    private World world;
    private GreenfootImage image;
    private int x = 0;
    private int y = 0;
    private int rotation = 0;
    private int layerid = 0;
    /**
     * Set rather than removing at once; Kertas.run removes marked actors after all of them have
     * acted.
     */
    private boolean requestRemove = false;

    public void act() {
        // if overriden
    }

    public void addedToWorld(World world) {
        // if overriden
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public void setLocation(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getRotation() {
        return rotation;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public GreenfootImage getImage() {
        return image;
    }

    public void setImage(GreenfootImage image) {
        this.image = image;
    }

    public World getWorld() {
        return world;
    }

    public void setWorld(World world) {
        this.world = world;
    }

    public int getLayerid() {
        return layerid;
    }

    public void setLayerid(int layerid) {
        this.layerid = layerid;
    }

    public boolean isRequestRemove() {
        return requestRemove;
    }

    public void setRequestRemove(boolean requestRemove) {
        this.requestRemove = requestRemove;
    }

    public MouseInfo getMouseInfo() {
        // Needs a Kertas to have been built first, since its constructor is what sets
        // Greenfoot.kertas.
        return Greenfoot.kertas.mouse;
    }
}
