/* Stand-in for Google's consent SDK (not served): an AlertDialog showing the privacy-policy URL. */
package com.google.ads.consent;

import android.app.AlertDialog;
import android.content.Context;

import java.net.URL;

public final class ConsentForm {

    private final AlertDialog.Builder dialog;
    private final ConsentFormListener listener;

    private ConsentForm(AlertDialog.Builder dialog, ConsentFormListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    public static class Builder {

        private final AlertDialog.Builder dialog;
        private ConsentFormListener listener;

        public Builder(Context context, URL privacyPolicyUrl) {
            dialog = new AlertDialog.Builder(context).setMessage(privacyPolicyUrl.toString());
        }

        public Builder withListener(ConsentFormListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder withPersonalizedAdsOption() {
            dialog.setPositiveButton("Personalized ads", (d, which) -> listener.onConsentFormClosed(ConsentStatus.PERSONALIZED, false));
            return this;
        }

        public Builder withNonPersonalizedAdsOption() {
            dialog.setNegativeButton("Non-personalized ads", (d, which) -> listener.onConsentFormClosed(ConsentStatus.NON_PERSONALIZED, false));
            return this;
        }

        public ConsentForm build() {
            return new ConsentForm(dialog, listener);
        }
    }

    /**
     * Reports the form loaded at once, unlike the consent SDK, which loads the form in a web view
     * and reports later.
     */
    public void load() {
        listener.onConsentFormLoaded();
    }

    public void show() {
        dialog.show();
        listener.onConsentFormOpened();
    }
}
