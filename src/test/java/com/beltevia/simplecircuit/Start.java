/*
 * Runs the app's start-up under Robolectric from a plain main method and reports it on standard
 * output. main hands the wanted consent answer to Run through a system property, because JUnitCore
 * creates the test class itself and passes it no arguments. Run.start drives SplashScreen, the
 * main looper and then MainActivity step by step, calling report after each step. report and find
 * share the fields lines and shown, so that each progress line and each dialog is printed once.
 * The exit code follows whether Run's one test passed.
 */
package com.beltevia.simplecircuit;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beltevia.greenfoot.Kertas;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app in Robolectric as a device would, from SplashScreen: prints each progress line
 * and each dialog, answers the consent form with the button named on the command line, follows
 * the hand-over to MainActivity, lets the game run and writes the screen to target/screen.png.
 * Exits with 0 when the game is on screen. Not a test:
 * mvn -q test-compile exec:java -Dexec.args="Non Personalized"
 */
public class Start {
    public static void main(String[] args) {
        // Set before JUnitCore starts the Robolectric runner, which reads this property while it
        // sets up the Android framework classes.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        // The arguments are joined with spaces, so exec.args "Non Personalized", which arrives as
        // two words, becomes the single label "Non Personalized"; with no arguments the
        // Personalized button is pressed.
        System.setProperty("start.choice", args.length > 0 ? String.join(" ", args) : "Personalized");
        Result result = JUnitCore.runClasses(Run.class);
        // Only the failure messages are printed, not their stack traces.
        for (Failure failure : result.getFailures())
            System.out.println(failure.getMessage());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * NATIVE graphics makes screen.draw put real pixels into the bitmap; the qualifiers fix the
     * screen at 1120 by 830 dp.
     */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w1120dp-h830dp")
    public static class Run {
        /**
         * How many children of lap_progress have already been printed; report starts from here, so
         * a line is printed once however often report runs.
         */
        private int lines = 0;
        /**
         * The last dialog that report printed; start reads it to find the consent form.
         */
        private Dialog shown;

        @Test
        public void start() throws Exception {
            // setup() takes the activity through create, start and resume, so whatever it shows at
            // start-up is already on screen for the first report.
            SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
            report(splash);
            // isShowing skips a dialog that was seen but has since closed. If no visible text
            // equals the choice, ignoring case, find returns null and performClick throws a
            // NullPointerException, which fails the run.
            if (shown != null && shown.isShowing()) {
                String choice = System.getProperty("start.choice");
                System.out.println("> " + choice);
                find(shown.getWindow().getDecorView(), choice).performClick();
                report(splash);
            }
            // idle runs what is queued on the main looper now; idleFor then moves the clock 500 ms
            // forward and runs any task posted with a delay that falls inside that time.
            shadowOf(Looper.getMainLooper()).idle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            report(splash);
            // Robolectric records started activities instead of launching them, so MainActivity is
            // built here by hand from the recorded intent.
            Intent next = shadowOf(splash).getNextStartedActivity();
            if (next == null)
                throw new AssertionError("the app did not go on to the game");

            MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            // Lets 200 ms of game time pass before the picture is taken.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            View screen = main.getWindow().getDecorView();
            // The decor view already has its size from the layout done by setup, so the bitmap
            // covers the whole window.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // Takes the first child of the content frame to be the Kertas view; any other view
            // there fails with a ClassCastException.
            Kertas kertas = (Kertas) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
            if (!(kertas.getWorld() instanceof Latar) || !kertas.isShown())
                throw new AssertionError("the circuit is not on screen");
            System.out.println("The circuit is on screen (" + kertas.getWorld().getNumActor()
                    + " actors); screen written to target/screen.png");
        }

        /** Prints the progress lines and the dialog that are new since the last call. */
        private void report(SplashScreen splash) {
            LinearLayout lap = splash.findViewById(R.id.lap_progress);
            // Example: with lines at 3 and 5 children now, children 3 and 4 are printed and lines
            // ends at 5. Each child is cast to TextView.
            for (; lines < lap.getChildCount(); lines++)
                System.out.println(((TextView) lap.getChildAt(lines)).getText());
            // getLatestDialog gives only the newest dialog, so a dialog that opens and is replaced
            // between two calls is never printed.
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog != shown) {
                shown = dialog;
                System.out.println("[dialog]");
                find(dialog.getWindow().getDecorView(), null);
            }
        }

        /** Prints every shown text under the view, or returns the one that reads text. */
        private static TextView find(View view, String text) {
            // Only visible views with text count, so hidden or empty views are neither printed nor
            // matched; buttons are TextViews, so dialog button labels count too.
            if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
                String shownText = ((TextView) view).getText().toString();
                if (text == null)
                    System.out.println("  " + shownText);
                else if (shownText.equalsIgnoreCase(text))
                    return (TextView) view;
            }
            // The search is depth-first in child order and stops at the first match; in print mode
            // nothing is returned, so every branch is walked.
            if (view instanceof ViewGroup)
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    TextView found = find(((ViewGroup) view).getChildAt(i), text);
                    if (found != null)
                        return found;
                }
            return null;
        }
    }
}
