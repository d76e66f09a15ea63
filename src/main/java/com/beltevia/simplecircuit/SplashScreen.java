/*
 * Shows a splash screen that logs each startup step as a line of text, then opens MainActivity
 * once purchase and ad-consent checks allow it. Without a network it only shows an error dialog
 * whose OK button ends the process. Otherwise a BillingClass subclass runs setup and reports back
 * through callbacks posted to the UI thread. A purchase or subscription skips the consent step; a
 * free user, or a failed billing setup, goes through the consent SDK. The consent SDK either shows
 * its form or records the personalised-ads choice in the static PERSONALIZED flag. Every success
 * path ends in maininitialized, which starts MainActivity after a short delay and finishes this
 * activity.
 */
package com.beltevia.simplecircuit;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import java.net.MalformedURLException;
import java.net.URL;

public class SplashScreen extends AppCompatActivity  {
    /**
     * Kept in a field so the loaded callback can call show on the same form instance that load was
     * called on.
     */
    private ConsentForm consentForm;
    private BillingClass mbillingClass;
    /**
     * Static and public so the ad choice outlives this activity once it finishes; it stays false
     * unless a personalised status is reported.
     */
    public static boolean PERSONALIZED=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.spalshscreen);

        if(isNetworkConnected()){
            // Each callback is wrapped in runOnUiThread because the work it triggers adds views,
            // shows dialogs or starts an activity.
            mbillingClass = new BillingClass(this) {
                @Override
                public void requestSnackbar(final String message) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            addLaporan(message);
                        }
                    });
                }

                @Override
                public void OnCheckPurchaseFinished() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            checkBuyorSub();
                        }
                    });
                }

                @Override
                public void onSetupFailed() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // billing setup failed, go on with the consent check
                            cekConsent();
                        }
                    });
                }
            };
            // Both product ids are registered before setup so the purchase check can answer for
            // the one-time purchase and the subscription.
            mbillingClass.addInnAppId(MainActivity.inappid);
            mbillingClass.addSubAppId(MainActivity.subappid);
            addLaporan("Checking purchased!..");
            mbillingClass.setup();
        }
        // in case there is no internet connection, the app will be closed
        else errorDialog("Sorry. This app need internet connection to debug geography of European Economic Area (EEA)" +
                " for permission to display ads from our affiliate partners, such as AdMob." +
                " To know more about privacy policy of our affiliate partners," +
                " you may visit the link that provided in this privacy policy page of this app.", true);
    }

    /**
     * The one-time purchase is checked before the subscription; either one goes straight to
     * MainActivity and never reaches the consent check.
     */
    private void checkBuyorSub(){
        // check if already buy the app
        if(BillingClass.isPurchased(MainActivity.inappid)){
            addLaporan("Paid user");
            maininitialized();
        }
        else{
            // check if user subcribe or not
            if(BillingClass.isPurchased(MainActivity.subappid)){
                addLaporan("Subcriber");
                maininitialized();
            }
            else{
                // Check GDPR status
                addLaporan("Free user");
                // The price offer line is added only when the billing data gave a non-empty price;
                // the consent check follows either way.
                String harga_sub=BillingClass.getPrice(MainActivity.subappid);
                if(! harga_sub.isEmpty()){
                    String periode_sub=BillingClass.getPeriod(MainActivity.subappid);
                    addLaporan("No advertisement only "+harga_sub+" for "+periode_sub);
                }
                cekConsent();
            }
        }
    }

    private void cekConsent(){
        // check if there is info update.
        addLaporan("Checking consent!..");
        ConsentInformation consentInformation = ConsentInformation.getInstance(getApplicationContext());
        String[] publisherIds = {getResources().getString(R.string.publisherid)};
        // The result arrives in the listener. An UNKNOWN status opens the form; a known status
        // sets PERSONALIZED and continues; a failure shows a fatal error dialog.
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                // User's consent status successfully updated.
                if (consentStatus == ConsentStatus.UNKNOWN) {
                    // consent form not shown, yet.
                    displayConsentForm();
                }else if (consentStatus == ConsentStatus.PERSONALIZED) {
                    PERSONALIZED=true;
                    // User consent is personalized.
                    addLaporan("Personalized");
                    maininitialized();
                }else if (consentStatus == ConsentStatus.NON_PERSONALIZED) {
                    PERSONALIZED=false;
                    // User consent is non-personalized.
                    addLaporan("Non Personalized");
                    maininitialized();
                }
            }
            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                // User's consent status failed to update.
                errorDialog(errorDescription);
            }
        });
    }

    private void displayConsentForm() {
        // Offers personalised and non-personalised ads only, and passes the privacy URL, which is
        // null if the resource string is malformed.
        consentForm = new ConsentForm.Builder(this, getAppsPrivacyPolicy())
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
                        // The form is shown only after loading succeeds, which is why load is
                        // called last.
                        consentForm.show();
                    }

                    @Override
                    public void onConsentFormOpened() {}

                    @Override
                    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        addLaporan("Consent Status : "+consentStatus);
                        // Any status other than the two ad choices leaves PERSONALIZED as it was,
                        // but the app still continues.
                        if (consentStatus == ConsentStatus.PERSONALIZED) {
                            PERSONALIZED=true;
                        }
                        else if (consentStatus == ConsentStatus.NON_PERSONALIZED) {
                            PERSONALIZED=false;
                        }
                        maininitialized();
                    }

                    @Override
                    public void onConsentFormError(String errorDescription) {
                        // Consent form error.
                        // check if internet connection is available
                        if(isNetworkConnected()) {
                            // there are errors. determine if still in the EEA area or unknown
                            ConsentInformation consentInformation = ConsentInformation.getInstance(getApplicationContext());
                            // A form error is fatal only when the request appears to come from the
                            // EEA or an unknown location; otherwise, or with no network, startup
                            // continues.
                            if (consentInformation.isRequestLocationInEeaOrUnknown()) {
                                errorDialog(errorDescription);
                            } else {
                                //already in Non Eropa zone
                                maininitialized();
                            }
                        }
                        // no internet connection.
                        else{
                            maininitialized();
                        }
                    }
                })
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .build();

        consentForm.load();
    }

    private URL getAppsPrivacyPolicy() {
        // Returns null instead of throwing when the string from the privacy URL resource cannot be
        // parsed.
        URL privacyUrl = null;
        try {
            privacyUrl = new URL(getResources().getString(R.string.privacyurl));
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return privacyUrl;
    }

    private void maininitialized(){
        addLaporan("Go to app..");
        // The Handler binds to the calling thread's looper, and every caller here runs on the UI
        // thread. The 500 ms delay leaves the last log line visible, and finish removes the splash
        // from the back stack.
        Handler handler = new Handler();
        handler.postDelayed (new Runnable ()
        {
            @Override
            public void run()
            {
                startActivity (new Intent(SplashScreen.this, MainActivity.class));
                finish ();
            }
        },500);
    }

    private void errorDialog(String message){
        errorDialog(message,false);
    }

    /**
     * Not cancelable, so the only way out is OK, which kills the whole process rather than just
     * closing the activity.
     */
    private void errorDialog(String message, boolean info){
        AlertDialog.Builder builder = new AlertDialog.Builder (this);
        final AlertDialog alert = builder.create ();
        alert.setTitle("EEA Initialization Error");
        alert.setCancelable(false);
        View v = LayoutInflater.from (this).inflate (R.layout.notification, null);
        TextView textView=v.findViewById(R.id.note_text);
        textView.setText(message);
        alert.setView (v);

        alert.setButton (DialogInterface.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener ()
        {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                android.os.Process.killProcess (android.os.Process.myPid ());
            }
        });
        // Skipped when the activity is already finishing, for example after maininitialized has
        // called finish.
        if (!isFinishing ())
            alert.show ();
    }

    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Any active network counts as connected; whether it can actually reach the internet is
        // not checked.
        return cm.getActiveNetworkInfo() != null;
    }

    private void addLaporan(String newlap){
        // Each call appends one new white, full-width line to the log layout, so the screen shows
        // the steps in the order they ran.
        LinearLayout lap=findViewById(R.id.lap_progress);
        TextView laporan=new TextView(SplashScreen.this);
        laporan.setText(newlap);
        laporan.setTextColor(Color.parseColor("#FFFFFF"));
        laporan.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        lap.addView(laporan);
    }
}
