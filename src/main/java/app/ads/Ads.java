/*
 * Reports whether the stored ad settings turn the user consent form on.
 */
package app.ads;

import android.content.Context;

import app.utils.AppSettings;

public final class Ads {

    public static boolean isUserConsentFormEnabled(Context context) {
        return AppSettings.Ads.isEnabled(context, "user_consent_form");
    }
}
