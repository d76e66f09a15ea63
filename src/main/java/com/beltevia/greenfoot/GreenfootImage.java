package com.beltevia.greenfoot;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.io.IOException;
import java.io.InputStream;

/**
 * A bitmap to show for an actor or a world, with a colour to draw on it.
 */
public class GreenfootImage {
    private Bitmap bitmap;
    /**
     * One Paint per image, so a setColor stays for later fills. Before any setColor, Paint's
     * default opaque black is used.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Loads the image from the app's assets. One that can't be loaded is reported through the
     * world's onShowError and stays a clear 1 by 1 image.
     */
    public GreenfootImage(String name) {
        // Needs a Kertas to exist already, or this throws; its world is used only when loading
        // fails.
        Kertas kertas = Greenfoot.getKertas();
        try (InputStream in = kertas.getContext().getAssets().open(name)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            // reported below
        }
        // decodeStream returns null for data it can't decode, so both that and a failed open end
        // here.
        if (bitmap == null) {
            kertas.getWorld().onShowError("Cannot load image " + name);
            bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        }
    }

    public GreenfootImage(int width, int height) {
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }

    public void setColor(Color color) {
        paint.setColor(color.getArgb());
    }

    public void fill() {
        // Covers the whole bitmap, replacing everything already drawn.
        new Canvas(bitmap).drawPaint(paint);
    }

    public void fillOval(int x, int y, int width, int height) {
        new Canvas(bitmap).drawOval(x, y, x + width, y + height, paint);
    }

    public int getWidth() {
        return bitmap.getWidth();
    }

    public int getHeight() {
        return bitmap.getHeight();
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
