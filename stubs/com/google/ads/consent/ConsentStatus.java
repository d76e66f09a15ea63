// Stand-in for the ads consent SDK (com.google.ads.consent), whose service cannot be reached
// here; see ConsentInformation. Only the members the app calls.
package com.google.ads.consent;

public enum ConsentStatus {
    UNKNOWN, NON_PERSONALIZED, PERSONALIZED
}
