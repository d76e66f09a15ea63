/*
 * Makes a lamp piece that the user drags onto one of two slot areas on the board. While it is
 * dragged over a slot, it registers itself with the world under id 2 for that slot and records
 * which side it holds, releasing the other side first. Off the slots, it drops any link. On
 * release, an unlinked lamp springs back to its start point and tilt. setGambar swaps the lit or
 * unlit image and shows or hides the glare.
 */
package com.beltevia.simplecircuit;

import com.beltevia.greenfoot.Actor;
import com.beltevia.greenfoot.Greenfoot;
import com.beltevia.greenfoot.GreenfootImage;
import com.beltevia.greenfoot.MouseInfo;
import com.beltevia.greenfoot.World;

public class Lampu extends Actor
{
    private GreenfootImage lampuoff = new GreenfootImage("lampuoff.png");
    private GreenfootImage lampuon = new GreenfootImage("lampuon.png");
    private boolean drag = false;
    /**
     * Offset from the mouse to the lamp, taken when a drag starts, so the lamp keeps its grip
     * point instead of jumping to the cursor.
     */
    private int rx = 0,ry = 0;
    public Glare glare;
    /**
     * Home position, captured when the lamp is added to the world and used to snap back.
     */
    private int xo=0,yo=0;
    public boolean TERKONEK = false;
    public boolean KONDISI = false;
    /**
     * 0 means no slot, 1 the left slot (index 0), 2 the right slot (index 1).
     */
    public int SEBELAH=0;
    
     @Override
     public void addedToWorld(World world)
     {
        setGambar(false);
        xo=getX(); yo=getY();
        setRotation(-10);
     }
     
     public void setGambar(boolean on)
     {
         KONDISI =on;
         if (on)
         {
             setImage(lampuon);
             if (glare!=null) { glare.setLocation(getX()+30,getY()); }
         }
         else
         {
             setImage(lampuoff);
             // The glare is parked 2000 px off-screen rather than removed.
             if (glare!=null) { glare.setLocation(getX()-2000,getY()-2000); }
         }
     }
     
     public void act()
     {
         if (Greenfoot.mouseDragged(this))
         {
             MouseInfo mouse = getMouseInfo();
             if (!drag)
             {
                 // Lamp at (300,200) with mouse at (310,190) gives rx=-10 and ry=10, so the mouse
                 // at (400,250) later places the lamp at (390,260).
                 rx = getX()-mouse.getX();
                 ry = getY()-mouse.getY();
                   drag = true;
                 setRotation(0);
                      
                 ((Latar) getWorld()).makeDepan(2);                     
             }
             else
             {
                 
                 setLocation(mouse.getX()+rx,mouse.getY()+ry);

                 // With width 1000, the left slot spans x 300–400 and the right slot x 890–1000,
                 // both within y height/2-163 to height/2+160.
                 int SLOTKIRIX = (int)(getWorld().getWidth()*0.5-200);
                 int SLOTKANANX = (int)(getWorld().getWidth()*0.5-100);
                 
                 if ((getX()>SLOTKIRIX && getX()<SLOTKANANX && getY()>(int)(getWorld().getHeight()*0.5-163) && getY()<(int)(getWorld().getHeight()*0.5+160)) || (getX()>(int)(getWorld().getWidth()*0.5+390) && getX()<(int)(getWorld().getWidth()*0.5+500) && getY()>(int)(getWorld().getHeight()*0.5-163) && getY()<(int)(getWorld().getHeight()*0.5+160)))
                 {
                     if (getX()>SLOTKIRIX && getX()<SLOTKANANX)
                     {
                         int isi = ((Latar)getWorld()).getKabelIsi(0);
                         // Linking goes ahead only when the slot's content is negative or already
                         // 2, the id this lamp passes to makeConnect.
                         if (isi<0 || isi==2)
                         {
                            // A fast drag can come straight from the other slot.
                            if (SEBELAH==2) ((Latar)getWorld()).removeConnect(1,2);
                            ((Latar)getWorld()).makeConnect(0,2);
                            SEBELAH = 1;
                            if (!TERKONEK) TERKONEK = true;
                         }
                     }
                     else
                     {
                         int isi = ((Latar)getWorld()).getKabelIsi(1);
                         if (isi<0 || isi==2)
                         {
                            if (SEBELAH==1) ((Latar)getWorld()).removeConnect(0,2);
                            ((Latar)getWorld()).makeConnect(1,2);
                            SEBELAH = 2;
                            if (!TERKONEK) TERKONEK = true;
                         }
                     }
                 }
                 else
                 {
                     if (SEBELAH==1) ((Latar)getWorld()).removeConnect(0,2); 
                     if (SEBELAH==2) ((Latar)getWorld()).removeConnect(1,2);
                     if (TERKONEK) { TERKONEK = false; SEBELAH = 0; }
                 }                 
             }
             
             //cek jalur lampu
             ((Latar)getWorld()).BERUBAH=true;
         }
         if (Greenfoot.mouseDragEnded(this))
         {
             drag = false;
             // Restoring the -10 rotation matches the resting pose set in addedToWorld.
             if (!TERKONEK) { setLocation(xo,yo); setRotation(-10); }
             ((Latar)getWorld()).BERUBAH=true;
         }
    }    
}
