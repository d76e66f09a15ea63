package com.beltevia.simplecircuit;

import com.beltevia.greenfoot.Actor;
import com.beltevia.greenfoot.Greenfoot;
import com.beltevia.greenfoot.GreenfootImage;
import com.beltevia.greenfoot.MouseInfo;
import com.beltevia.greenfoot.World;

public class Baterai extends Actor {
    private boolean drag = false;
    private int rx = 0;
    private int ry = 0;
    private int xo = 0;
    private int yo = 0;
    public boolean TERKONEK = false;
    public int SEBELAH = 0; // 0 = netral; 1 = kiri; 2 = kanan

    public void addedToWorld(World w) {
        setImage(new GreenfootImage("baterai.png"));
        xo = getX();
        yo = getY();
    }

    /**
     * The first drag event only records the offset from the pointer and brings the wires to the
     * front. Later events move the battery by that offset.
     */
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
                // right zone that share the vertical range L3 to L4.
                int L1 = (int)(getWorld().getWidth()*0.5-325);
                int L2 = (int)(getWorld().getWidth()*0.5-284);
                int L3 = (int)(getWorld().getHeight()*0.5-63);
                int L4 = (int)(getWorld().getHeight()*0.5+72);
                int L5 = (int)(getWorld().getWidth()*0.5+279);
                int L6 = (int)(getWorld().getWidth()*0.5+318);

                if( (getX()>L1 && getX()<L2 && getY()>L3 && getY()<L4) ||  //kiri
                        (getX()>L5 && getX()<L6 && getY()>L3 && getY()<L4) ) {  //kanan
                    if(getX()>L1 && getX()<L2) {
                        int b = 0;
                        Latar l = (Latar)getWorld();
                        b = l.getKabelIsi(0);
                        // Connects only when getKabelIsi returns zero or less for that side.
                        if(b<0 || b==0) {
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
                        int b = 0;
                        Latar l = (Latar)getWorld();
                        b = l.getKabelIsi(1);
                        if(b<0 || b==0) {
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
                    // When the battery is out of both zones, this drops the connection on
                    // whichever side was recorded.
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
            Latar l = (Latar)getWorld();
            l.BERUBAH = true;
        }

        // If the drag ends with no connection, the battery goes back to the position it had when
        // it was added.
        if(Greenfoot.mouseDragEnded(this)) {
            drag = false;
            if(!TERKONEK) {
                setLocation(xo,yo);
            }
            Latar l = (Latar)getWorld();
            l.BERUBAH = true;
        }
    }
}
