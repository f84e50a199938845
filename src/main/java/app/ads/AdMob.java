/*
 * Gives the AdMob on/off flag from the stored ad settings, plus the app and publisher ids from
 * string resources; an empty resource becomes null, so callers test just one case.
 */
package app.ads;

import android.content.Context;
import android.text.TextUtils;

import app.R;
import app.utils.AppSettings;

public final class AdMob {

    public static boolean isSupported(Context context) {
        return AppSettings.Ads.isEnabled(context, "admob");
    }

    public static String getAppId(Context context) {
        return nullIfEmpty(context.getString(R.string.admob__app_id));
    }

    public static String getPublisherId(Context context) {
        return nullIfEmpty(context.getString(R.string.admob__publisher_id));
    }

    private static String nullIfEmpty(String id) {
        return TextUtils.isEmpty(id) ? null : id;
    }
}
