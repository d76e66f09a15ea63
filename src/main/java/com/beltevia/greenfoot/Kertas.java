/*
 * Runs on the main looper: resume posts run, and each run reposts itself after FRAME_MS
 * milliseconds while running is set, so pause ends the loop by clearing the flag and removing the
 * pending callback. Touch events set dragged, dragEnded and clicked between frames, and run clears
 * them right after the actors act, so each setting is read by one frame's act calls. onDraw and
 * onTouchEvent both call fit first, so drawing and hit-testing share one world-to-view mapping.
 */
package com.beltevia.greenfoot;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * The View that shows a World, scaled to fit and centred, and runs it. Each frame acts the world
 * and then every actor, applies the queued makeFront moves, removes the actors marked for removal
 * and redraws. A touch goes to the topmost actor under it: pressing and moving drags it, pressing
 * and releasing without a move clicks it.
 */
public class Kertas extends View implements Runnable {
    private static final int FRAME_MS = 20;

    private World world;
    private boolean running = false;
    private float scale = 1;
    private float left = 0;
    private float top = 0;
    /**
     * How far, in view pixels, a touch may stray from its press point and still count as a click.
     */
    private final int slop;

    // sentuhan yang sedang berlangsung
    private Actor pressed;
    private float downX, downY;
    private boolean moved;

    // yang dibaca Greenfoot selama satu frame
    Actor dragged, dragEnded, clicked;
    MouseInfo mouse = new MouseInfo(0, 0);

    public Kertas(Context context) {
        super(context);
        slop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Every Actor and Greenfoot call reads this static, so the Kertas built last serves them
        // all.
        Greenfoot.kertas = this;
    }

    public void setWorld(World world) {
        this.world = world;
    }

    public World getWorld() {
        return world;
    }

    public void resume() {
        world.onResume();
        running = true;
        post(this);
    }

    public void pause() {
        running = false;
        // Drops the frame already queued, so no frame runs after pause.
        removeCallbacks(this);
        world.onPause();
    }

    /**
     * One frame.
     */
    @Override
    public void run() {
        world.act();
        for (int i = 0; i < world.getNumActor(); i++)
            world.getActorAt(i).act();
        // Cleared only after every actor has acted, so a touch between frames reaches one round of
        // act calls.
        dragged = dragEnded = clicked = null;

        world.makeFront();
        // Walks from the end so each removal leaves the indices still to visit unchanged.
        for (int i = world.getNumActor() - 1; i >= 0; i--) {
            Actor a = world.getActorAt(i);
            if (a.isRequestRemove())
                world.removeActor(a);
        }
        invalidate();
        if (running)
            postDelayed(this, FRAME_MS);
    }

    private void fit() {
        // Example: a 1000 by 600 view and a 400 by 300 world give scale min(2.5, 2) = 2, left
        // (1000 - 800) / 2 = 100 and top 0.
        scale = Math.min(getWidth() / (float) world.getWidth(), getHeight() / (float) world.getHeight());
        left = (getWidth() - world.getWidth() * scale) / 2;
        top = (getHeight() - world.getHeight() * scale) / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        fit();
        canvas.translate(left, top);
        canvas.scale(scale, scale);
        canvas.clipRect(0, 0, world.getWidth(), world.getHeight());
        canvas.drawColor(world.getColor().getArgb());
        if (world.getBackground() != null)
            canvas.drawBitmap(world.getBackground().getBitmap(), 0, 0, null);

        for (int i = 0; i < world.getNumActor(); i++) {
            Actor a = world.getActorAt(i);
            GreenfootImage image = a.getImage();
            if (image == null)
                continue;
            canvas.save();
            canvas.translate(a.getX(), a.getY());
            canvas.rotate(a.getRotation());
            // Draws centred on the location: a 100 by 10 image starts at (-50, -5).
            canvas.drawBitmap(image.getBitmap(), -image.getWidth() / 2f, -image.getHeight() / 2f, null);
            canvas.restore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        fit();
        // Undoes fit's mapping: with scale 2 and left 100, view x 300 is world x 100.
        float x = (event.getX() - left) / scale;
        float y = (event.getY() - top) / scale;
        mouse = new MouseInfo((int) x, (int) y);

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The actor is picked at the press and reported on later moves and on the release,
                // even if the finger leaves it; null when nothing is under the press.
                pressed = actorAt(x, y);
                downX = event.getX();
                downY = event.getY();
                moved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Once past slop, moved stays true for the rest of the touch, even if the finger
                // comes back.
                if (Math.hypot(event.getX() - downX, event.getY() - downY) > slop)
                    moved = true;
                if (moved)
                    dragged = pressed;
                break;
            case MotionEvent.ACTION_UP:
                if (moved)
                    dragEnded = pressed;
                else
                    clicked = pressed;
                pressed = null;
                break;
        }
        return true;
    }

    /**
     * The topmost actor whose image, turned by its rotation, holds the world point.
     */
    private Actor actorAt(float x, float y) {
        for (int i = world.getNumActor() - 1; i >= 0; i--) {
            Actor a = world.getActorAt(i);
            GreenfootImage image = a.getImage();
            if (image == null)
                continue;
            // Turns the point into the actor's unrotated frame. Example: rotation 90 and a point
            // 40 below the actor give lx = 40 and ly = 0, which is inside a 100 by 10 image.
            double r = Math.toRadians(-a.getRotation());
            double dx = x - a.getX();
            double dy = y - a.getY();
            double lx = dx * Math.cos(r) - dy * Math.sin(r);
            double ly = dx * Math.sin(r) + dy * Math.cos(r);
            if (Math.abs(lx) <= image.getWidth() / 2.0 && Math.abs(ly) <= image.getHeight() / 2.0)
                return a;
        }
        return null;
    }
}
