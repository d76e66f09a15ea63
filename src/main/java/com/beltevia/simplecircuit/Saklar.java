/*
 * Implements a draggable switch actor that toggles on and off when clicked and can be dragged into
 * one of two horizontal bands in the world to join a circuit. A click flips the on/off state and
 * swaps the image. A drag first records the grab offset, then on each later event moves the actor
 * and checks the bands. In the upper band it connects through pin 2 and in the lower band through
 * pin 3, and leaving both bands removes that connection. Dropping it outside the bands sends it
 * back to where it was added. Every change sets the world's BERUBAH flag so the world can react.
 */
package com.beltevia.simplecircuit;

import com.beltevia.greenfoot.Actor;
import com.beltevia.greenfoot.Greenfoot;
import com.beltevia.greenfoot.GreenfootImage;
import com.beltevia.greenfoot.MouseInfo;
import com.beltevia.greenfoot.World;

public class Saklar extends Actor
{
    /**
     * Two images are swapped by setGambar; addedToWorld shows the off image first, so a new switch
     * always starts off.
     */
    private GreenfootImage saklaroff = new GreenfootImage ("saklaroff.png");
    private GreenfootImage saklaron = new GreenfootImage ("saklaron.png");
    /**
     * Set on the first drag event of a gesture and cleared at drag end; that first event only
     * captures the offset and does not move the actor.
     */
    private boolean drag = false;
    /**
     * TERKONEK is true while the actor sits inside either band; KONDISI is the on/off state that
     * clicks toggle.
     */
    public boolean TERKONEK=false, KONDISI=false;
    /**
     * rx/ry keep the actor's offset from the mouse so it does not jump to the cursor; xo/yo are
     * the home position used when a drop misses both bands.
     */
    private int rx = 0, ry = 0, xo=0, yo=0;
    /**
     * 0 means no band; 1 means joined through pin 2 in the upper band; 2 means joined through pin
     * 3 in the lower band. It tells which connection to remove on leaving or switching bands.
     */
    public int SEBELAH=0;
    
    @Override
    public void addedToWorld(World world)
    {
        setGambar (false);
        // The home position is captured once, when the actor enters the world, and is not updated
        // by later drags.
        xo=getX();
        yo=getY();
    }
    
    public void setGambar(boolean on)
    {
        if (on)
        {
            setImage (saklaron);
        }
        else
        {
            setImage (saklaroff);
        }
    }
    
    @Override
    public void act() 
    {    
        if (Greenfoot.mouseClicked(this))
        {
            // A click is handled instead of drag handling in the same act call, so a clicking
            // frame never moves the switch.
            KONDISI = !KONDISI;
            setGambar (KONDISI);
            ((Latar)getWorld()).BERUBAH = true;
        }
        else
        {
            if (Greenfoot.mouseDragged (this))
            {
                MouseInfo mouse = getMouseInfo ();
                
                if (!drag)
                {
                    // Example: actor at (300,200) grabbed with the mouse at (310,190) gives
                    // rx=-10, ry=10, keeping that grab point under the cursor.
                    rx = getX() - mouse.getX ();
                    ry = getY() - mouse.getY ();
                    drag = true;
                    ((Latar)getWorld()).makeDepan (1);
                }
                else
                {
                    setLocation (mouse.getX() + rx, mouse.getY() + ry);
                    // Both bands are centred on the world and span the same x range. In an 800x600
                    // world x must be strictly between 163 and 638, and y between 78 and 108
                    // (upper) or 480 and 508 (lower).
                    int ATASX1 = (int) (getWorld().getWidth()*0.5 - 237),
                                 ATASX2 = (int) (getWorld().getWidth()*0.5 + 238),
                                 ATASY1 = (int) (getWorld().getHeight()*0.5 - 222),
                                 ATASY2 = (int) (getWorld().getHeight()*0.5 - 192),
                                 BAWAHX1 = (int) (getWorld().getWidth()*0.5 - 237),
                                 BAWAHX2 = (int) (getWorld().getWidth()*0.5 + 238),
                                 BAWAHY1 = (int) (getWorld().getHeight()*0.5 + 180),
                                 BAWAHY2 = (int) (getWorld().getHeight()*0.5 + 208);
                    if ((getX() > ATASX1 && getX() < ATASX2 &&
                         getY() > ATASY1 && getY() < ATASY2) ||
                        (getX() > BAWAHX1 && getX() < BAWAHX2 &&
                         getY() > BAWAHY1 && getY() < BAWAHY2))
                    {
                        if (!TERKONEK)
                        {
                            TERKONEK = true;
                        }
                        if (getY() > ATASY1 && getY() < ATASY2)
                        {
                            //terhubung ke pin 2
                            int isi=((Latar)getWorld()).getKabelIsi (2);
                            // Connects only when getKabelIsi reports a negative value or 1;
                            // otherwise the switch stays TERKONEK but SEBELAH keeps its old value.
                            if (isi < 0 || isi == 1)
                            {
                                // A fast drag can come straight from the lower band.
                                if (SEBELAH==2) ((Latar)getWorld()).removeConnect (3,1);
                                ((Latar)getWorld()).makeConnect (2, 1);
                                // This runs on every drag event inside the upper band, not just on
                                // entry.
                                SEBELAH = 1;
                            }
                        }
                        else
                        {
                            int isi=((Latar)getWorld()).getKabelIsi (3);
                            if (isi < 0 || isi == 1)
                            {
                                if (SEBELAH==1) ((Latar)getWorld()).removeConnect (2,1);
                                ((Latar)getWorld()).makeConnect (3, 1);
                                SEBELAH=2;
                            }
                        }
                    }
                    else
                    {
                        // Leaving both bands drops whichever connection SEBELAH names before the
                        // state is reset.
                        if (SEBELAH==1)
                        {
                            ((Latar)getWorld()).removeConnect (2,1);
                        }
                        if (SEBELAH==2)
                        {
                            ((Latar)getWorld()).removeConnect (3,1);
                        }
                        if (TERKONEK)
                        {
                            TERKONEK = false;
                            SEBELAH=0;
                        }
                    }
                }
                ((Latar)getWorld()).BERUBAH = true;
            }
            
            // Checked separately from mouseDragged, so drag end is handled even in a frame that
            // also reported a drag.
            if (Greenfoot.mouseDragEnded (this))
            {
                drag = false;
                if (!TERKONEK)
                {
                    // A switch dropped outside both bands returns to its home position; a
                    // connected one stays where it was dropped.
                    setLocation (xo,yo);
                }
                ((Latar)getWorld()).BERUBAH = true;
            }
        }
    }   
}
