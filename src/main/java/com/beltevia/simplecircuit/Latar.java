package com.beltevia.simplecircuit;

import com.beltevia.greenfoot.World;

/**
 * World holding the fixed circuit: battery, switch, lamp, glare and ten wires. Wires 0-3 are
 * always on screen; 4-9 are parked far off-canvas until a connection needs them.
 */
public class Latar extends World {

    //variabel static untuk ukuran canvas
    public static int WIDTHSCREEN = 1120;
    public static int HEIGHTSCREEN = 830;

    //komponen listrik
    private Baterai baterai;
    private Saklar saklar;
    private Lampu   lampu;
    private Glare   glare;

    //variabel kabel sebagai pengatur antar komponen listrik
    KabelKabel[] kabel = new KabelKabel[10];

    //variabel pengatur kondisi arus
    public boolean BERUBAH = false; //flag jika terjadi perubahan pada suatu komponen
    public boolean ADAARUS = false; //flag adanya arus pada rangkaian tertutup

    /**
     * Also overwrites the static canvas size, so any Latar later built with the no-argument
     * constructor uses these dimensions.
     */
    public Latar(int lebar, int tinggi){
        super(lebar, tinggi, 1, false);
        WIDTHSCREEN = lebar;
        HEIGHTSCREEN = tinggi;
    }

    public Latar(){
        super(WIDTHSCREEN, HEIGHTSCREEN, 1, false);
    }

    /**
     * metode untuk menyiapkan set awal komponen listrik beserta
     * koneksi kabelnya
     */
    public void prepare() {
        //shadow menyimpan lokasi glare diluar dari kanvas
        glare = new Glare();
        // The glare starts at -2000,-2000, off the canvas; the lamp is given this same object
        // below so it can move it itself.
        addObject(glare,-2000,-2000);

        //pos kabel tetap (menghubungkan baterai dan saklar)
        kabel[0] = new KabelKabel();
        kabel[0].initial();
        kabel[0].setToWorld(this,200,200,0);
        // Wires 0-3 form a 600 by 400 rectangle centred on the world. On a 1120 by 830 world, x
        // runs from 260 to 860 and y from 215 to 615.
        kabel[0].setPosition((int)(0.5*getWidth()-300),(int)(0.5*getHeight()-200),
                (int)(0.5*getWidth()-300),(int)(0.5*getHeight()+200));

        kabel[1] = new KabelKabel();
        kabel[1].initial();
        kabel[1].setToWorld(this,200,200,0);
        kabel[1].setPosition((int)(0.5*getWidth()+300),(int)(0.5*getHeight()-200),
                (int)(0.5*getWidth()+300),(int)(0.5*getHeight()+200));

        kabel[2] = new KabelKabel();
        kabel[2].initial();
        kabel[2].setToWorld(this,200,200,0);
        kabel[2].setPosition((int)(0.5*getWidth()-300),(int)(0.5*getHeight()-200),
                (int)(0.5*getWidth()+300),(int)(0.5*getHeight()-200));

        kabel[3] = new KabelKabel();
        kabel[3].initial();
        kabel[3].setToWorld(this,200,200,0);
        kabel[3].setPosition((int)(0.5*getWidth()-300),(int)(0.5*getHeight()+200),
                (int)(0.5*getWidth()+300),(int)(0.5*getHeight()+200));

        baterai = new Baterai();
        // The battery, switch and lamp are placed relative to the bottom edge, not the centre, so
        // their distance from the rectangle changes with world height.
        addObject(baterai,(int)(0.5*getWidth()-200),getHeight() - 150);
        saklar = new Saklar();
        addObject(saklar,(int)(0.5*getWidth()),getHeight() - 70);

        //pos kabel berubah2 tergantung hubungan konektornya
        kabel[4] = new KabelKabel();
        kabel[4].initial();
        // Spare wires start at -2000,-2000 and stay hidden until makeConnect positions them.
        kabel[4].setToWorld(this,-2000,-2000,0);

        kabel[5] = new KabelKabel();
        kabel[5].initial();
        kabel[5].setToWorld(this,-2000,-2000,0);

        kabel[6] = new KabelKabel();
        kabel[6].initial();
        kabel[6].setToWorld(this,-2000,-2000,0);

        kabel[7] = new KabelKabel();
        kabel[7].initial();
        kabel[7].setToWorld(this,-2000,-2000,0);

        lampu = new Lampu();
        addObject(lampu,(int)(0.5*getWidth()+200),getHeight() - 80);
        // Must run after glare is created above; otherwise the lamp would hold null.
        lampu.glare = this.glare;

        kabel[8] = new KabelKabel();
        kabel[8].initial();
        kabel[8].setToWorld(this,-2000,-2000,0);

        kabel[9] = new KabelKabel();
        kabel[9].initial();
        kabel[9].setToWorld(this,-2000,-2000,0);
    }

    /**
     * metode untuk menginputkan nilai koneksi komponen ke dalam kabel
     * dengan input 1 komponen dan di konektor ke-berapa
     * @param d indeks kabel
     * @param k indeks komponen yang disambungkan
     */
    public void makeConnect(int d, int k) {
        //metode untuk mengupdate posisi dari kawat2 penghubung antar komponen

        //koneksi komponen dengan konektor di baterai
        if(d==0) {
            if(k==0){ //sisi kanan baterai
                // The lower segment starts at the battery's own y, and the partner stops 120 above
                // it, so the gap depends on where the battery currently is.
                kabel[0].setPosition((int)(0.5*getWidth()-300),baterai.getY(),
                        (int)(0.5*getWidth()-300),(int)(0.5*getHeight()+200));
                kabel[4].setPosition((int)(0.5*getWidth()-300),(int)(0.5*getHeight()-200),
                        (int)(0.5*getWidth()-300),baterai.getY() - 120);
                kabel[0].TERISI = k;
            }
            else if(k==2){ //sisi kiri lampu
                kabel[0].setPosition((int)(0.5*getWidth()-300),lampu.getY()+20,
                        (int)(0.5*getWidth()-300),(int)(0.5*getHeight()+200));
                kabel[4].setPosition((int)(0.5*getWidth()-300),(int)(0.5*getHeight()-200),
                        (int)(0.5*getWidth()-300),lampu.getY()-20);
                kabel[0].TERISI = k;
                // Lamp leads 8 and 9 run 12 above and below the lamp centre and stop 80 left of
                // its x. For d==1 they start at the right side, so they still end left of the
                // lamp.
                kabel[8].setPosition((int)(0.5*getWidth()-300),lampu.getY()-12,
                        lampu.getX()-80,lampu.getY()-12);
                kabel[9].setPosition((int)(0.5*getWidth()-300),lampu.getY()+12,
                        lampu.getX()-80,lampu.getY()+12);
                kabel[8].TERISI = k;
                kabel[9].TERISI = k;
            }
        }
        else if(d==1) {
            if(k==0){ //sisi kiri saklar
                kabel[1].setPosition((int)(0.5*getWidth()+300),baterai.getY(),
                        (int)(0.5*getWidth()+300),(int)(0.5*getHeight()+200));
                kabel[5].setPosition((int)(0.5*getWidth()+300),(int)(0.5*getHeight()-200),
                        (int)(0.5*getWidth()+300),baterai.getY() - 120);
                kabel[1].TERISI = k;
            }
            else if(k==2){ //sisi kanan lampu
                kabel[1].setPosition((int)(0.5*getWidth()+300),lampu.getY()+20,
                        (int)(0.5*getWidth()+300),(int)(0.5*getHeight()+200));
                kabel[5].setPosition((int)(0.5*getWidth()+300),(int)(0.5*getHeight()-200),
                        (int)(0.5*getWidth()+300),lampu.getY()-20);
                kabel[1].TERISI = k;
                kabel[8].setPosition((int)(0.5*getWidth()+300),lampu.getY()-12,
                        lampu.getX()-80,lampu.getY()-12);
                kabel[9].setPosition((int)(0.5*getWidth()+300),lampu.getY()+12,
                        lampu.getX()-80,lampu.getY()+12);
                kabel[8].TERISI = k;
                kabel[9].TERISI = k;
            }
        }
        //saklar
        else if(d==2) {
            if(k==1){ //menyambungkan konektor saklar kiri
                // The switch gap is 40 wide, from saklar x to x+40, on the top or bottom side.
                kabel[2].setPosition((int)(0.5*getWidth()-300),(int)(0.5*getHeight()-200),
                        saklar.getX(),(int)(0.5*getHeight()-200));
                kabel[6].setPosition(saklar.getX()+40,(int)(0.5*getHeight()-200),
                        (int)(0.5*getWidth()+300),(int)(0.5*getHeight()-200));
                kabel[2].TERISI = k;
            }
        }
        else if(d==3) {
            if(k==1){ //menyambungkan konektor saklar kanan
                kabel[3].setPosition((int)(0.5*getWidth()-300),(int)(0.5*getHeight()+200),
                        saklar.getX(),(int)(0.5*getHeight()+200));
                kabel[7].setPosition(saklar.getX()+40,(int)(0.5*getHeight()+200),
                        (int)(0.5*getWidth()+300),(int)(0.5*getHeight()+200));
                kabel[3].TERISI = k;
            }
        }
    }

    /**
     * metode untuk mendapatkan informasi koneksi kabel
     * @param n indeks kabel
     * @return indeks komponen yang tersambung, -1 jika kosong
     */
    public int getKabelIsi(int n) {
        // Returns -1 when the side is empty, as removeConnect sets; this method does no index
        // check, so n must be 0-9.
        return kabel[n].TERISI;
    }

    /**
     * metode untuk memutus koneksi
     * @param d indeks kabel
     * @param k indeks komponen yang diputus
     */
    public void removeConnect(int d, int k) {
        //metode untuk mengupdate posisi dari kawat2 penghubung antar komponen

        //koneksi komponen dengan konektor di baterai
        if(d==0) {
            if(k==0){ //sisi kanan baterai
                kabel[0].setPosition((int)(0.5*getWidth()-300),(int)(0.5*getHeight()-200),
                        (int)(0.5*getWidth()-300),(int)(0.5*getHeight()+200));
                kabel[4].setPosition((int)(0.5*getWidth()-300)-2000,(int)(0.5*getHeight()-200),
                        (int)(0.5*getWidth()-300)-2000,baterai.getY() - 120);
                kabel[0].TERISI = -1;
            }
            else if(k==2){ //sisi kiri lampu
                kabel[0].setPosition((int)(0.5*getWidth()-300),(int)(0.5*getHeight()-200),
                        (int)(0.5*getWidth()-300),(int)(0.5*getHeight()+200));
                kabel[4].setPosition((int)(0.5*getWidth()-300)-2000,(int)(0.5*getHeight()-200),
                        (int)(0.5*getWidth()-300)-2000,baterai.getY() - 120);
                kabel[0].TERISI = -1;
                // The lamp leads are pushed off screen together, because both belong to one lamp
                // connection.
                kabel[8].setPosition((int)(0.5*getWidth()+300)-2000,lampu.getY(),
                        lampu.getX()-2000,lampu.getY());
                kabel[9].setPosition((int)(0.5*getWidth()+300)-2000,lampu.getY(),
                        lampu.getX()-2000,lampu.getY());
                kabel[8].TERISI = -1;
                kabel[9].TERISI = -1;
            }
        }
        else if(d==1) {
            if(k==0){ //sisi kiri saklar
                kabel[1].setPosition((int)(0.5*getWidth()+300),(int)(0.5*getHeight()-200),
                        (int)(0.5*getWidth()+300),(int)(0.5*getHeight()+200));
                kabel[5].setPosition((int)(0.5*getWidth()+300)-2000,(int)(0.5*getHeight()-200),
                        (int)(0.5*getWidth()+300)-2000,baterai.getY() - 120);
                kabel[1].TERISI = -1;
            }
            else if(k==2){ //sisi kanan lampu
                kabel[1].setPosition((int)(0.5*getWidth()+300),(int)(0.5*getHeight()-200),
                        (int)(0.5*getWidth()+300),(int)(0.5*getHeight()+200));
                kabel[5].setPosition((int)(0.5*getWidth()+300)-2000,(int)(0.5*getHeight()-200),
                        (int)(0.5*getWidth()+300)-2000,baterai.getY() - 120);
                kabel[1].TERISI = -1;
                kabel[8].setPosition((int)(0.5*getWidth()+300)-2000,lampu.getY(),
                        lampu.getX()-2000,lampu.getY());
                kabel[9].setPosition((int)(0.5*getWidth()+300)-2000,lampu.getY(),
                        lampu.getX()-2000,lampu.getY());
                kabel[8].TERISI = -1;
                kabel[9].TERISI = -1;
            }
        }
        //saklar
        else if(d==2) {
            if(k==1){ //memutus konektor saklar kiri
                kabel[2].setPosition((int)(0.5*getWidth()-300),(int)(0.5*getHeight()-200),
                        (int)(0.5*getWidth()+300),(int)(0.5*getHeight()-200));
                kabel[6].setPosition(saklar.getX()-2000,(int)(0.5*getHeight()-200),
                        (int)(0.5*getWidth()+300)-2000,(int)(0.5*getHeight()-200));
                kabel[2].TERISI = -1;
            }
        }
        else if(d==3) {
            if(k==1){ //memutus konektor saklar kanan
                kabel[3].setPosition((int)(0.5*getWidth()-300),(int)(0.5*getHeight()+200),
                        (int)(0.5*getWidth()+300),(int)(0.5*getHeight()+200));
                kabel[7].setPosition((int)(0.5*getWidth()+300)-2000,(int)(0.5*getHeight()-200),
                        (int)(0.5*getWidth()+300)-2000,baterai.getY() - 120);
                kabel[3].TERISI = -1;
            }
        }
    }

    /**
     * Redraws unconnected items on top in a fixed order; the world applies the queue in reverse,
     * so earlier items cover later ones. The parameter n is not read.
     */
    public void makeDepan(int n) {
        //membuat depan
        if(!baterai.TERKONEK) { makeFront(baterai); }
        if(!saklar.TERKONEK) { makeFront(saklar); }
        // A free rectangle side leaves its hidden partner wire unused; raising it keeps stacking
        // consistent for the next connection.
        if(kabel[2].TERISI<0) {kabel[6].makeDepan(); }
        if(kabel[3].TERISI<0) {kabel[7].makeDepan(); }
        if(kabel[0].TERISI<0) {kabel[4].makeDepan(); }
        if(kabel[1].TERISI<0) {kabel[5].makeDepan(); }
        if(!lampu.TERKONEK) { makeFront(lampu); }
        if(kabel[8].TERISI<0) {kabel[8].makeDepan(); }
        if(kabel[9].TERISI<0) {kabel[9].makeDepan(); }
    }

    @Override
    public void act(){
        //act utama
        if(BERUBAH){
            //cek adanya aliran listrik
            if(baterai.TERKONEK) { ADAARUS = true; } else { ADAARUS = false; }
            if((ADAARUS)&&(saklar.TERKONEK)){
                if(!saklar.KONDISI){ ADAARUS = false; }
            }
            //cek kondisi setiap komponen
            if(lampu.TERKONEK){
                lampu.setGambar(ADAARUS);
            }
            else{
                // A lamp removed while lit is switched off once; an already-off lamp is left
                // alone.
                if(lampu.KONDISI){
                    lampu.setGambar(false);
                }
            }
            BERUBAH = false;
        }
    }

}
