/*
 * Groups the pieces of one wire: two Poin ends, a round cap on each, and a bar between them.
 * initial creates the pieces and must run first. setToWorld then adds them to the world,
 * setPosition moves them together and redraws the bar, and makeDepan queues each piece to the top
 * of its layer.
 */
package com.beltevia.simplecircuit;

import com.beltevia.greenfoot.Greenfoot;
import com.beltevia.greenfoot.World;

public class KabelKabel {
    private Poin[] poin = new Poin[2];
    private Kabel[] kabel = new Kabel[3];
    public int TERISI = -1;

    public void initial() {
        poin[0] = new Poin();
        poin[1] = new Poin();
        kabel[0] = new Kabel();
        kabel[1] = new Kabel();
        kabel[2] = new Kabel(1);
    }

    public void setToWorld(Latar l, int x, int y, int mode) {
        // With mode 0 at (400,300), the ends land at (300,300) and (500,300) and the bar's centre
        // at (400,300).
        if(mode==1) {
            // vertikal
            l.addObject(poin[0],x,y-100);
            l.addObject(poin[1],x,y+100);
        }
        else {
            // horizontal
            l.addObject(poin[0],x-100,y);
            l.addObject(poin[1],x+100,y);
        }
        l.addObject(kabel[0],poin[0].getX(),poin[0].getY());
        l.addObject(kabel[1],poin[1].getX(),poin[1].getY());

        // The bar's ends are assigned before it is added, because addedToWorld draws the bar from
        // them.
        kabel[2].poin[0] = poin[0];
        kabel[2].poin[1] = poin[1];
        l.addObject(kabel[2],(int)(0.5*(poin[0].getX()+poin[1].getX())),(int)(0.5*(poin[0].getY()+poin[1].getY())));
    }

    public void setPosition(int x1, int y1, int x2, int y2) {
        poin[0].setLocation(x1,y1);
        poin[1].setLocation(x2,y2);
        kabel[0].setLocation(poin[0].getX(),poin[0].getY());
        kabel[1].setLocation(poin[1].getX(),poin[1].getY());
        kabel[2].setLocation((int)(0.5*(poin[0].getX()+poin[1].getX())),(int)(0.5*(poin[0].getY()+poin[1].getY())));
        kabel[2].setGambar();
    }

    public void makeDepan() {
        World l = Greenfoot.getKertas().getWorld();

        l.makeFront(poin[0]);
        l.makeFront(poin[1]);
        l.makeFront(kabel[0]);
        l.makeFront(kabel[1]);
        l.makeFront(kabel[2]);
    }
}
