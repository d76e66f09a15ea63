package com.beltevia.greenfoot;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps every actor in one list sorted by layer. mLayer[i] is the index in actors where layer i
 * starts, so actors of higher layers are drawn after lower ones.
 */
public class World {
	// atributs
    private GreenfootImage gambar;
    private ArrayList<Actor> actors = new ArrayList<Actor>();
	private List<Integer> mLayer = new ArrayList<Integer>();
	/**
	 * Holds pending moves as pairs: the current index of an actor, then the index it should end up
	 * at.
	 */
	private List<Integer> requestFront = new ArrayList<Integer>();	// untuk cache
	private boolean bounded = false;
    private int width = 0;
    private int height = 0;
	private Color MainColor = Color.WHITE;
	
	public World() {
		
	}

	public World(int lebar, int tinggi, int cellSize, boolean bounded) {
		this.bounded = bounded;
        this.width = lebar;
        this.height = tinggi;
        setColor(Color.white);
	}

	public void setColor(Color color) {
		MainColor = color;
	}

	public Color getColor() {
		return MainColor;
	}

	public void addObject(Actor newObject, int x, int y) {
		addObject(0, newObject, x, y);
	}

	/**
	 * Creates any missing layers up to layerid as empty layers that start at the end of the list.
	 * For example, with 5 actors and layerid 2 on an empty mLayer, mLayer becomes [5,5,5].
	 */
	public void addObject(int layerid, Actor newObject, int x, int y) {
		if (newObject != null) {
			// check apakah layer nya ada
			// jika tidak, tandai list mlayer sebagai jumlah actor
			// tambahkan sampai layer id pada list mlayer
			if (layerid >= mLayer.size())
				for (int i = mLayer.size(); i <= layerid; i++)
					mLayer.add(actors.size());

			// untuk layer yang ketika baru ditambahkan
			// maka layer diatasnya akan digeser tetapi tetap mempertahankan urutannya
			for (int i = layerid+1; i < mLayer.size(); i++) {
				// Each higher layer now starts one place later, because the new actor goes in
				// below it.
				mLayer.set(i, mLayer.get(i) +1);
            }

			// aktor yang akan diupdate
			newObject.setWorld(this);
			newObject.setRequestRemove(false);
			newObject.setLocation(x,y);
			
			// tambahkan layer pada actor
			newObject.setLayerid(layerid);

			// jika penambahkan layer dilakukan diatas layer 0
			// maka actor ditambahkan pada 'sebelum' index actor pada layer
			// misal pada layer 0 berjumlah 10 anggota dan new layer 1.
			// maka newindex adalah index layer 1.
			if (layerid + 1 < mLayer.size()) {
				// After the shift, start of the next layer minus one is the old start of that
				// layer, which is the end of this one. For example, with 10 actors in layer 0,
				// mLayer[1] goes from 10 to 11 and the actor goes in at index 10.
				actors.add(mLayer.get(layerid+1)-1, newObject);
            }
			// jika layer adalah layer uppermost
			else
				actors.add(newObject);
			newObject.addedToWorld(this);
        }
	}

	public int getNumActor() {
		return actors.size();
	}

	public Actor getActorAt(int n) {
        if (n < 0 || n >= actors.size())
            return null;
        return actors.get(n);
	}

	/**
	 * Removes the actor at once and moves the start of every layer above it down by one.
	 * removeObject only marks an actor for removal.
	 */
	public final void removeActor(Actor o) {
		if (o == null)
			return;

		for (int i = 0; i < mLayer.size(); i++) {
			if (i <= o.getLayerid())
				continue;
			mLayer.set(i, mLayer.get(i) -1);
		}

		actors.remove(o);
	}

	public final void removeObject(Actor o) {
		if (o == null)
			return;

		o.setRequestRemove(true);
	}

	public final void removeObjects(List<Actor> objects) {
		if (actors == null)
			return;
		for (int i = objects.size()-1; i >= 0 ; i--) {
			Actor a = objects.get(i);
            a.setRequestRemove(true);
        }
	}

	public final void setBackground(GreenfootImage greenfootImage) {
        gambar = greenfootImage;
	}

	public final GreenfootImage getBackground () {
		return gambar;
	}

	// ambil semua object berdasarkan kelas (termasuk semua ancestor)
	public final List getObjects(Class type) {
		List<Actor> objects = new ArrayList<Actor>();
        for(Actor o : actors) {
            if(type.isAssignableFrom(o.getClass())) {
				objects.add(o);
            }
        }
		return objects;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public void setWidth(int w) {
		width = w;
	}

	public void setHeight(int h) {
		height = h;
	}

	// make an object front
	public void makeFront(Actor actor) {
		// Queues a move of the actor to the last slot of its own layer. The actor does not leave
		// its layer.
		int r_front = getIndexLayer(actor.getLayerid());
		requestFront.add(actors.indexOf(actor));
		requestFront.add(r_front + getNumActorAtLayer(actor.getLayerid()) -1);
	}

	/**
	 * Applies the queued pairs in reverse order, then clears the queue. The actors are looked up
	 * before any move, because each move shifts the indices above it. Each move inserts one
	 * place after the target, then removes the old copy, which sits at a lower index.
	 */
	public void makeFront() {
		if (requestFront.size() == 0)
			return;
		List<Actor> moved = new ArrayList<Actor>();
		for (int i = 0; i < requestFront.size()/2; i++)
			moved.add(actors.get(requestFront.get(i*2+0)));
		for (int i = (requestFront.size()/2)-1; i >= 0; i--) {
			Actor a = moved.get(i);
			actors.add(requestFront.get(i*2+1) + 1, a);
			actors.remove(a);
		}

		requestFront = new ArrayList<Integer>();
	}

	public void onPause() {
		// if overriden
	}

	public void onResume() {
		// if overriden
	}

	public void onShowError(String str) {
		// if overriden
	}

	public void act() {
		// if overriden
	}
	
	public int getNumLayer() { return mLayer.size(); }
	/**
	 * The topmost layer runs to the end of the list. For example, with 12 actors and mLayer
	 * [0,10], layer 1 has 2 actors.
	 */
	public int getNumActorAtLayer(int layerid) {
	
		int num_at_layer;

		if (layerid+1 < mLayer.size()) {
			num_at_layer = mLayer.get(layerid+1) - mLayer.get(layerid);
        }
	    else {
			num_at_layer = getNumActor() - mLayer.get(layerid);
		}
		return num_at_layer;
	}
	public int getIndexLayer(int layerid) {
		return mLayer.get(layerid);
	}
}
