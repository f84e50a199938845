/* Stand-in for Google's consent SDK (not served): UNKNOWN unless a test sets a status. */
package com.google.ads.consent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class ConsentInformation {

    private static ConsentStatus consentStatus = ConsentStatus.UNKNOWN;

    public static ConsentInformation getInstance(Context context) {
        return new ConsentInformation();
    }

    public void addTestDevice(String deviceId) {
    }

    public void setConsentStatus(ConsentStatus status) {
        consentStatus = status;
    }

    /**
     * Replies with the set status, skipping the SDK's network lookup.
     */
    public void requestConsentInfoUpdate(String[] publisherIds, ConsentInfoUpdateListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onConsentInfoUpdated(consentStatus));
    }
}
