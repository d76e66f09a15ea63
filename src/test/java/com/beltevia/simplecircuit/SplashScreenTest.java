/*
 * Starts SplashScreen under Robolectric and reads its progress from the TextViews in lap_progress
 * along each path: a free user answering the consent form, a stored consent, paid users and
 * subscribers, no network, and consent settings that fail. unpaid clears registered products,
 * purchases and purchase flags, so each start is a free user unless a test registers a purchase.
 * handedOver idles the main looper for 500 ms and returns the intent SplashScreen started, or null
 * if there was none. OtherStrings swaps in other publisher id and privacy address strings.
 */
package com.beltevia.simplecircuit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.Process;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;


import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.beltevia.greenfoot.Kertas;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

/**
 * The start, from SplashScreen through its checks to MainActivity or the closing dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {
    /** SplashScreen reading other publisher id and privacy address strings. */
    public static class OtherStrings extends SplashScreen {
        /**
         * Static because Robolectric builds the activity itself; tests set them before calling
         * start.
         */
        static String publisherid, privacyurl;

        @Override
        public Resources getResources() {
            Resources resources = super.getResources();
            // A new Resources sharing the real assets, metrics and configuration; only getString
            // is changed, and any other id falls through to the real one.
            return new Resources(resources.getAssets(), resources.getDisplayMetrics(), resources.getConfiguration()) {
                @Override
                public String getString(int id) {
                    if (id == R.string.publisherid)
                        return publisherid;
                    return id == R.string.privacyurl ? privacyurl : super.getString(id);
                }
            };
        }
    }

    private SplashScreen splash;

    @Before
    public void unpaid() {
        BillingClient.clearRegistered();
        new BillingClass(null).resetAllCheck();
    }

    private List<String> start(Class<? extends SplashScreen> type) {
        // setup runs through resume, so the lines returned are those written while starting.
        splash = Robolectric.buildActivity(type).setup().get();
        return lines();
    }

    private List<String> lines() {
        // Each child of lap_progress is one TextView line, in the order it was written.
        LinearLayout lap = splash.findViewById(R.id.lap_progress);
        List<String> lines = new ArrayList<>();
        for (int i = 0; i < lap.getChildCount(); i++)
            lines.add(((TextView) lap.getChildAt(i)).getText().toString());
        return lines;
    }

    private Intent handedOver() {
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Robolectric hands back and removes the oldest started intent, so a second call sees the
        // next one.
        return shadowOf(splash).getNextStartedActivity();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void freeUserAnswersTheConsentFormAndGetsTheGame() {
        // A free user with no stored consent gets the form after these three lines.
        assertEquals(Arrays.asList("Checking purchased!..", "Free user", "Checking consent!.."), start(SplashScreen.class));
        Dialog form = ShadowDialog.getLatestDialog();
        assertEquals("Personalized", text(form, android.R.id.button1));
        assertEquals("Non Personalized", text(form, android.R.id.button2));
        // button1 is the Personalized choice.
        form.findViewById(android.R.id.button1).performClick();

        Intent next = handedOver();
        assertEquals(Arrays.asList("Checking purchased!..", "Free user", "Checking consent!..",
                "Consent Status : PERSONALIZED", "Go to app.."), lines());
        // The answer is kept in the static PERSONALIZED, and the splash finishes once it has
        // handed over.
        assertTrue(SplashScreen.PERSONALIZED);
        assertTrue(splash.isFinishing());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        Kertas kertas = (Kertas) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(kertas.isShown() && kertas.getWorld() instanceof Latar);
        // Latar holds 54 actors once MainActivity has prepared it and shown the Kertas.
        assertEquals(54, kertas.getWorld().getNumActor());
    }

    @Test
    public void storedConsentSkipsTheForm() {
        // Preset to true so the assertFalse below shows that the stored NON_PERSONALIZED overwrote
        // it.
        SplashScreen.PERSONALIZED = true;
        Context context = RuntimeEnvironment.getApplication();
        ConsentInformation.getInstance(context).setConsentStatus(ConsentStatus.NON_PERSONALIZED);
        assertEquals(Arrays.asList("Checking purchased!..", "Free user", "Checking consent!..",
                "Non Personalized", "Go to app.."), start(SplashScreen.class));
        assertFalse(SplashScreen.PERSONALIZED);
        // A stored status shows no form at all.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(MainActivity.class.getName(), handedOver().getComponent().getClassName());
    }

    @Test
    public void paidUsersAndSubscribersSkipConsentAndFreeUsersSeeTheOffer() {
        BillingClient.registerProduct(new SkuDetails(MainActivity.inappid, BillingClient.SkuType.INAPP, "No ads", "", "$4.99", ""));
        BillingClient.registerPurchase(new Purchase(MainActivity.inappid, "token1", Purchase.PurchaseState.PURCHASED));
        // An owned in-app product skips the consent check and goes straight to the game.
        assertEquals(Arrays.asList("Checking purchased!..", "Paid user", "Go to app.."), start(SplashScreen.class));
        assertTrue(handedOver() != null);

        // Called again so the next start sees no products or purchases left from the first part.
        unpaid();
        BillingClient.registerProduct(new SkuDetails(MainActivity.subappid, BillingClient.SkuType.SUBS, "No ads", "", "$0.99", "P1M"));
        // An unbought subscription adds an offer line built from its price and period text.
        assertEquals(Arrays.asList("Checking purchased!..", "Free user", "No advertisement only $0.99 for one month",
                "Checking consent!.."), start(SplashScreen.class));

        BillingClient.registerPurchase(new Purchase(MainActivity.subappid, "token2", Purchase.PurchaseState.PURCHASED));
        // Owning the subscription also skips the consent check.
        assertEquals(Arrays.asList("Checking purchased!..", "Subcriber", "Go to app.."), start(SplashScreen.class));
    }

    @Test
    public void offlineStartShowsTheErrorDialogWhoseOkEndsTheProcess() {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // With no active network, nothing is written to lap_progress.
        assertEquals(Arrays.asList(), start(SplashScreen.class));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("EEA Initialization Error", text(dialog, androidx.appcompat.R.id.alertTitle));
        assertTrue(text(dialog, R.id.note_text).startsWith("Sorry. This app need internet connection"));
        // The process is killed only once OK is pressed and the looper runs the click's work.
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        dialog.findViewById(android.R.id.button1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void consentFailuresShowTheErrorDialog() {
        OtherStrings.publisherid = "ca-app-pub-1234";
        OtherStrings.privacyurl = "https://example.com/privacy";
        start(OtherStrings.class);
        // A publisher id that the consent check rejects is shown in the error dialog's note_text.
        assertEquals("Invalid publisher id: ca-app-pub-1234", text(ShadowDialog.getLatestDialog(), R.id.note_text));

        OtherStrings.publisherid = "pub-1234";
        OtherStrings.privacyurl = "no address";
        start(OtherStrings.class);
        assertEquals("No privacy policy address", text(ShadowDialog.getLatestDialog(), R.id.note_text));
        // After this failure SplashScreen starts no activity.
        assertNull(handedOver());
    }
}
