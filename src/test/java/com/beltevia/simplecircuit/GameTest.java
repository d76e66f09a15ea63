/*
 * Plays the circuit game under Robolectric from the splash onward. startGame clears billing state
 * and stores a personalized consent so that SplashScreen hands over without a form, then builds
 * MainActivity from the intent it started and takes the Kertas, the Latar and the three pieces.
 * touch maps world points with the same formula as fit and idles 40 ms so a frame runs after each
 * event. getKabelIsi reads -1 for an empty zone and, in these tests, 0 for the battery, 1 for the
 * switch and 2 for the lamp.
 */
package com.beltevia.simplecircuit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.android.billingclient.api.BillingClient;
import com.beltevia.greenfoot.Actor;
import com.beltevia.greenfoot.GreenfootImage;
import com.beltevia.greenfoot.Kertas;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The game, reached from SplashScreen as a user reaches it, played with touches on the Kertas.
 */
@RunWith(RobolectricTestRunner.class)
public class GameTest {
    private Kertas kertas;
    private Latar latar;
    private Baterai baterai;
    private Saklar saklar;
    private Lampu lampu;

    @Before
    public void startGame() {
        BillingClient.clearRegistered();
        new BillingClass(null).resetAllCheck();
        ConsentInformation.getInstance(RuntimeEnvironment.getApplication()).setConsentStatus(ConsentStatus.PERSONALIZED);
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // Lets the splash finish its checks and start MainActivity.
        idle(500);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        // MainActivity's content view is the Kertas itself, its only child here.
        kertas = (Kertas) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
        latar = (Latar) kertas.getWorld();
        baterai = (Baterai) latar.getObjects(Baterai.class).get(0);
        saklar = (Saklar) latar.getObjects(Saklar.class).get(0);
        lampu = (Lampu) latar.getObjects(Lampu.class).get(0);
    }

    private void idle(int ms) {
        // idle runs what is due now before idleFor moves the clock on.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Touches the Kertas at a world point; the world is scaled to fit and centred. */
    private void touch(int action, int x, int y) {
        float scale = Math.min(kertas.getWidth() / (float) latar.getWidth(), kertas.getHeight() / (float) latar.getHeight());
        float left = (kertas.getWidth() - latar.getWidth() * scale) / 2;
        float top = (kertas.getHeight() - latar.getHeight() * scale) / 2;
        long now = SystemClock.uptimeMillis();
        kertas.dispatchTouchEvent(MotionEvent.obtain(now, now, action, left + x * scale, top + y * scale, 0));
        // 40 ms spans two FRAME_MS periods, so act sees each flag the event set.
        idle(40);
    }

    /** Grabs the piece at its centre, moves its centre through each (x, y) and drops it on the last. */
    private void drag(Actor piece, int... to) {
        touch(MotionEvent.ACTION_DOWN, piece.getX(), piece.getY());
        // Each move and the release sit 80 world units below where the centre should go; the
        // asserted positions show the piece keeps its centre 80 above the touch.
        touch(MotionEvent.ACTION_MOVE, piece.getX(), piece.getY() + 80);
        for (int i = 0; i < to.length; i += 2)
            touch(MotionEvent.ACTION_MOVE, to[i], to[i + 1] + 80);
        touch(MotionEvent.ACTION_UP, to[to.length - 2], to[to.length - 1] + 80);
    }

    private void tap(Actor piece) {
        // Pressed 20 to the right of centre and released without moving, so Kertas reports a
        // click.
        touch(MotionEvent.ACTION_DOWN, piece.getX() + 20, piece.getY());
        touch(MotionEvent.ACTION_UP, piece.getX() + 20, piece.getY());
    }

    private boolean wireEndAt(int x, int y) {
        for (Object k : latar.getObjects(Kabel.class))
            if (((Kabel) k).getX() == x && ((Kabel) k).getY() == y)
                return true;
        return false;
    }

    @Test
    public void batteryStaysOnAWireZoneAndGoesBackElsewhere() {
        drag(baterai, 255, 420);
        assertEquals(255, baterai.getX());
        assertEquals(420, baterai.getY());
        // Zone 0 now holds the battery.
        assertEquals(0, latar.getKabelIsi(0));
        // the left wire now ends at the battery and goes on 120 above it
        assertTrue(wireEndAt(260, 420) && wireEndAt(260, 300));

        // (560, 415) is on no zone, so the battery goes to (360, 680), zone 0 empties and its wire
        // comes back.
        drag(baterai, 560, 415);
        assertEquals(360, baterai.getX());
        assertEquals(680, baterai.getY());
        assertEquals(-1, latar.getKabelIsi(0));
        assertTrue(wireEndAt(260, 215) && wireEndAt(260, 615));

        // straight from the left zone into the right one: the left link goes
        drag(baterai, 255, 420, 860, 420);
        assertEquals(-1, latar.getKabelIsi(0));
        assertEquals(0, latar.getKabelIsi(1));
    }

    @Test
    public void switchStaysOnAWireBandAndATapTogglesIt() {
        GreenfootImage off = saklar.getImage();
        drag(saklar, 540, 205);
        assertEquals(540, saklar.getX());
        assertEquals(1, latar.getKabelIsi(2));
        assertTrue(wireEndAt(540, 215) && wireEndAt(580, 215));

        // A tap flips KONDISI and swaps the image; a second tap brings the very first image object
        // back.
        tap(saklar);
        assertTrue(saklar.KONDISI);
        assertNotSame(off, saklar.getImage());
        tap(saklar);
        assertFalse(saklar.KONDISI);
        assertSame(off, saklar.getImage());

        // straight from the top band into the bottom one: the top link goes
        drag(saklar, 540, 605);
        assertEquals(-1, latar.getKabelIsi(2));
        assertEquals(1, latar.getKabelIsi(3));
    }

    @Test
    public void lampLightsWhenTheCircuitClosesAndGoesOffWhenItOpens() {
        drag(lampu, 400, 400, 1000, 400);
        assertEquals(-1, latar.getKabelIsi(0));
        assertEquals(2, latar.getKabelIsi(1));
        // The lamp in zone 1 puts wire ends at x 920, 12 above and 12 below row 400.
        assertTrue(wireEndAt(920, 388) && wireEndAt(920, 412));
        assertFalse(lampu.KONDISI);

        drag(baterai, 255, 420);
        assertTrue(lampu.KONDISI);
        // The battery in zone 0 and the lamp in zone 1 close the circuit; the glare actor sits at
        // x 1030.
        assertEquals(1030, lampu.glare.getX());

        drag(saklar, 540, 205);
        // The switch dropped into its band starts off, so the circuit stays open until a tap
        // closes it.
        assertFalse(lampu.KONDISI);
        tap(saklar);
        assertTrue(lampu.KONDISI);

        drag(lampu, 600, 400);
        assertFalse(lampu.KONDISI);
        // (600, 400) is on no zone, so the lamp goes to x 760 turned -10 degrees and goes dark.
        assertEquals(760, lampu.getX());
        assertEquals(-10, lampu.getRotation());
    }
}
