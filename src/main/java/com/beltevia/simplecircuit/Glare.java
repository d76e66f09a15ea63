/*
 * Shows a fixed glare.png image and does nothing on each act step.
 */
package com.beltevia.simplecircuit;

import com.beltevia.greenfoot.Actor;
import com.beltevia.greenfoot.GreenfootImage;
import com.beltevia.greenfoot.World;

public class Glare extends Actor {
    public void addedToWorld(World w) {
        setImage(new GreenfootImage("glare.png"));
    }

    public void act() {
    }
}
