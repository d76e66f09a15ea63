// Stand-in for the ads consent SDK (com.google.ads.consent), whose service cannot be reached
// here; see ConsentInformation. Only the members the app calls.
package com.google.ads.consent;

public interface ConsentFormListener {
    void onConsentFormLoaded();
    void onConsentFormOpened();
    void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree);
    void onConsentFormError(String errorDescription);
}
