/*
 * Draws one part of a wire. By default it is a round cap LEBAR pixels across; in mode 1 it is a
 * bar of the same thickness, stretched and rotated between its two Poin ends. setGambar has to run
 * again whenever the ends move.
 */
package com.beltevia.simplecircuit;

import com.beltevia.greenfoot.Actor;
import com.beltevia.greenfoot.Color;
import com.beltevia.greenfoot.GreenfootImage;
import com.beltevia.greenfoot.World;

public class Kabel extends Actor {
    private static int LEBAR = 18;
    private int MODEGAMBAR = 0;

    public Poin[] poin = new Poin[2];

    public Kabel() { }

    public Kabel(int modegambar) {
        MODEGAMBAR = modegambar;
    }

    public void addedToWorld(World w) {
        setGambar();
    }

    public void setGambar() {
        // Until both ends are assigned there is nothing to measure, so no image is set.
        if(MODEGAMBAR==1) {
            if(poin[0]==null || poin[1]==null)
                return;

            int jx = poin[1].getX()-poin[0].getX();
            int jy = poin[1].getY()-poin[0].getY();
            // Ends at (0,0) and (30,40) give a 50-pixel bar rotated by atan2(40,30), about 53
            // degrees; ends that coincide still get a one-pixel bar.
            int PANJANG = (int)(Math.sqrt(jx*jx+jy*jy));
            if(PANJANG<1)
                PANJANG = 1;

            // buat gambarnya
            GreenfootImage bg = new GreenfootImage(PANJANG,LEBAR);
            bg.setColor(new Color(34,39,54));
            bg.fill();
            setImage(bg);

            // set orientasinya
            double sudut = Math.atan2(jy,jx);
            setRotation((int)(sudut*180.0/Math.PI));
        }
        else {
            // ujung kabel berbentuk lingkaran
            GreenfootImage bg = new GreenfootImage(LEBAR,LEBAR);
            bg.setColor(new Color(34,39,54));
            bg.fillOval(0,0,bg.getWidth(),bg.getHeight());
            setImage(bg);
        }
    }

    public void act() {

    }
}
