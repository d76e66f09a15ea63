/*
 * Runs a Kertas in a Robolectric activity with native graphics, advancing frames by idling the
 * main looper and reading colours from a bitmap the view draws into. On the 400dp by 300dp screen
 * the world fills the view's width and is centred vertically, and touch and pixel map world points
 * the same way. Hooked and Probe write to the static log, which show clears before each test.
 */
package com.beltevia.greenfoot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The engine's job: a World shown and run by a Kertas in an activity, touched as a user would.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h300dp")
public class KertasTest {
    /**
     * Static so the World and Actor subclasses can append without a reference to the test.
     */
    static final List<String> log = new ArrayList<>();

    static class Hooked extends World {
        Hooked() {
            super(400, 300, 1, false);
        }

        @Override
        public void onPause() {
            log.add("pause");
        }

        @Override
        public void onResume() {
            log.add("resume");
        }

        @Override
        public void onShowError(String str) {
            log.add(str);
        }
    }

    static class Probe extends Actor {
        Probe(int width, int height, Color color) {
            GreenfootImage image = new GreenfootImage(width, height);
            image.setColor(color);
            image.fill();
            setImage(image);
        }

        @Override
        public void act() {
            if (Greenfoot.mouseDragged(this))
                log.add("dragged " + getMouseInfo().getX() + "," + getMouseInfo().getY());
            if (Greenfoot.mouseDragEnded(this))
                log.add("dragEnded");
            if (Greenfoot.mouseClicked(this))
                log.add("clicked");
        }
    }

    private static final Color RED = new Color(255, 0, 0), BLUE = new Color(0, 0, 255);
    private Kertas kertas;
    private final World world = new Hooked();

    @Before
    public void show() {
        log.clear();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        kertas = new Kertas(activity);
        kertas.setWorld(world);
        activity.setContentView(kertas);
        kertas.resume();
        // Runs the first frame; the log then holds only "resume" from Hooked.
        frame();
    }

    private void frame() {
        // Runs whatever frames fall due in the next 20 ms; run reposts itself with that same
        // delay, so at least one frame runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** Sends a touch at world coordinates; the world fills the Kertas, scaled alike both ways. */
    private void touch(int action, int x, int y) {
        float scale = kertas.getWidth() / 400f;
        long now = SystemClock.uptimeMillis();
        // The y term adds the vertical centring offset that fit computes for the world.
        kertas.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x * scale,
                y * scale + (kertas.getHeight() - 300 * scale) / 2, 0));
    }

    private int pixel(int x, int y) {
        Bitmap bitmap = Bitmap.createBitmap(kertas.getWidth(), kertas.getHeight(), Bitmap.Config.ARGB_8888);
        kertas.draw(new android.graphics.Canvas(bitmap));
        float scale = kertas.getWidth() / 400f;
        return bitmap.getPixel((int) (x * scale), (int) (y * scale + (kertas.getHeight() - 300 * scale) / 2));
    }

    @Test
    public void drawsLayersAndRotationAndTurnsTouchesIntoMouseCalls() {
        // Both cover (100, 100); high is in layer 1 though added first, so red must win over add
        // order.
        Probe high = new Probe(100, 100, RED), low = new Probe(100, 100, BLUE);
        world.addObject(1, high, 100, 100);
        world.addObject(low, 100, 100);
        Probe bar = new Probe(100, 10, BLUE);
        bar.setRotation(90);
        // Turned 90 degrees, the 100 by 10 bar covers x 295 to 305 and y 100 to 200, so (300, 190)
        // is blue and (330, 150) shows the world colour.
        world.addObject(bar, 300, 150);
        frame();
        assertEquals(RED.getArgb(), pixel(100, 100));
        assertEquals(BLUE.getArgb(), pixel(300, 190));
        assertEquals(Color.WHITE.getArgb(), pixel(330, 150));

        touch(MotionEvent.ACTION_DOWN, 300, 190);
        // The test relies on 40 world units being past the slop, so this move drags the bar and
        // the next frame logs the mouse at 300,230.
        touch(MotionEvent.ACTION_MOVE, 300, 230);
        frame();
        touch(MotionEvent.ACTION_UP, 300, 230);
        frame();
        touch(MotionEvent.ACTION_DOWN, 100, 100);
        // There is no move between press and release, so this is a click on the red, topmost
        // probe.
        touch(MotionEvent.ACTION_UP, 100, 100);
        frame();
        assertEquals(Arrays.asList("resume", "dragged 300,230", "dragEnded", "clicked"), log);

        kertas.pause();
        assertEquals("pause", log.get(4));
    }

    @Test
    public void makeFrontAndRemovalTakeEffectAfterAFrame() {
        Probe a = new Probe(10, 10, RED), b = new Probe(10, 10, BLUE), c = new Probe(10, 10, BLUE);
        world.addObject(a, 50, 50);
        world.addObject(b, 50, 50);
        world.addObject(c, 50, 50);
        // Both calls only queue their effect: the order and the count stay unchanged until a frame
        // runs.
        world.makeFront(a);
        world.removeObject(c);
        assertSame(a, world.getActorAt(0));
        assertEquals(3, world.getNumActor());
        frame();
        assertEquals(Arrays.asList(b, a), Arrays.asList(world.getActorAt(0), world.getActorAt(1)));
        assertEquals(2, world.getNumActor());
        // After the frame a is last, so it is drawn over b.
        assertEquals(RED.getArgb(), pixel(50, 50));
    }

    @Test
    public void anImageThatCannotBeLoadedIsReported() {
        new GreenfootImage("missing.png");
        // The image loads through the Greenfoot.kertas set by show, and its error lands after
        // "resume".
        assertEquals("Cannot load image missing.png", log.get(1));
    }
}
