/*
 * Makes the battery a draggable actor that snaps into one of two connection zones near the world's
 * centre, or springs back to where it was first placed. act reacts to drag events. The first one
 * stores the grab offset and calls the world's makeDepan(0). Later ones move the battery, test the
 * zones and call the world's connect and disconnect methods, and a drag end sends an unconnected
 * battery home. TERKONEK and SEBELAH carry the connection state between frames, and every drag
 * event sets the world's BERUBAH flag.
 */
package com.beltevia.simplecircuit;

import com.beltevia.greenfoot.Actor;
import com.beltevia.greenfoot.Greenfoot;
import com.beltevia.greenfoot.GreenfootImage;
import com.beltevia.greenfoot.MouseInfo;
import com.beltevia.greenfoot.World;

public class Baterai extends Actor {
    /**
     * True from the first drag event until the drag ends, so the grab offset is taken only once
     * per drag.
     */
    private boolean drag = false;
    /**
     * Offset from the mouse to the actor, kept so the battery's centre does not jump onto the
     * pointer.
     */
    private int rx = 0;
    private int ry = 0;
    /**
     * Home position, read after the world has placed the actor, because World.addObject calls
     * setLocation before addedToWorld.
     */
    private int xo = 0;
    private int yo = 0;
    public boolean TERKONEK = false;
    public int SEBELAH = 0; // 0 = netral; 1 = kiri; 2 = kanan

    public void addedToWorld(World w) {
        setImage(new GreenfootImage("baterai.png"));
        xo = getX();
        yo = getY();
    }

    public void act() {
        if(Greenfoot.mouseDragged(this)) {
            MouseInfo mouse = getMouseInfo();
            if(!drag) {
                rx = getX() - mouse.getX();
                ry = getY() - mouse.getY();
                drag = true;
                Latar l = (Latar)getWorld();
                l.makeDepan(0);
            }
            else {
                setLocation(mouse.getX()+rx,mouse.getY()+ry);
                // The connection zones are offsets from the world centre, with a left zone and a
                // right zone that share the vertical range ZONAY1 to ZONAY2.
                int KIRIX1 = (int)(getWorld().getWidth()*0.5-325);
                // With an 800 by 480 world the left zone spans x 75 to 116 and the right zone x
                // 679 to 718, both for y 177 to 312; the bounds are strict, so x exactly 75 is
                // outside.
                int KIRIX2 = (int)(getWorld().getWidth()*0.5-284);
                int ZONAY1 = (int)(getWorld().getHeight()*0.5-63);
                int ZONAY2 = (int)(getWorld().getHeight()*0.5+72);
                int KANANX1 = (int)(getWorld().getWidth()*0.5+279);
                int KANANX2 = (int)(getWorld().getWidth()*0.5+318);

                if( (getX()>KIRIX1 && getX()<KIRIX2 && getY()>ZONAY1 && getY()<ZONAY2) ||  //kiri
                        (getX()>KANANX1 && getX()<KANANX2 && getY()>ZONAY1 && getY()<ZONAY2) ) {  //kanan
                    // Inside a zone, x alone tells which side it is, since both zones share the
                    // same y range.
                    if(getX()>KIRIX1 && getX()<KIRIX2) {
                        Latar l = (Latar)getWorld();
                        int isi = l.getKabelIsi(0);
                        // Connects only when the world reports slot 0 at or below zero; the right
                        // side applies the same test to slot 1.
                        if(isi<0 || isi==0) {
                            // A fast drag can come straight from the other zone.
                            if(SEBELAH==2) { l.removeConnect(1,0); }
                            l.makeConnect(0,0);
                            SEBELAH = 1;
                            if(!TERKONEK) {
                                TERKONEK = true;
                            }
                        }
                    }
                    else {
                        Latar l = (Latar)getWorld();
                        int isi = l.getKabelIsi(1);
                        if(isi<0 || isi==0) {
                            if(SEBELAH==1) { l.removeConnect(0,0); }
                            l.makeConnect(1,0);
                            SEBELAH = 2;
                            if(!TERKONEK) {
                                TERKONEK = true;
                            }
                        }
                    }
                }
                else {
                    // Leaving the zones undoes whichever side was connected; SEBELAH is nonzero
                    // only while TERKONEK is true, since the two are always set together.
                    if(SEBELAH==1) {
                        Latar l = (Latar)getWorld();
                        l.removeConnect(0,0);
                    }
                    if(SEBELAH==2) {
                        Latar l = (Latar)getWorld();
                        l.removeConnect(1,0);
                    }
                    if(TERKONEK) {
                        TERKONEK = false;
                        SEBELAH = 0;
                    }
                }
            }
            // Runs on every drag event, including the first, so the world sees a change on each
            // frame of the drag.
            Latar l = (Latar)getWorld();
            l.BERUBAH = true;
        }

        if(Greenfoot.mouseDragEnded(this)) {
            drag = false;
            // A battery dropped outside both zones goes back to xo, yo; a connected one stays
            // where it was released.
            if(!TERKONEK) {
                setLocation(xo,yo);
            }
            Latar l = (Latar)getWorld();
            l.BERUBAH = true;
        }
    }
}
