/*
 * Keeps the app's settings in one private SharedPreferences file. It holds a launch counter, the
 * last played channel URL and, under keys prefixed ads__, the ad flags from the radio web service,
 * the time of the last sync and the AdMob consent status.
 */
package app.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.ads.consent.ConsentStatus;

import org.json.JSONException;
import org.json.JSONObject;

public final class AppSettings {

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("app_settings", Context.MODE_PRIVATE);
    }

    public static int incrementAppStartCount(Context context) {
        // The count starts from 0 when absent, so the first call returns 1; apply() writes in the
        // background, but the returned value is already the new count.
        int count = preferences(context).getInt("app_start_count", 0) + 1;
        preferences(context).edit().putInt("app_start_count", count).apply();
        return count;
    }

    public static String getLastPlayedChannelUrl(Context context) {
        return preferences(context).getString("last_played_channel_url", null);
    }

    /**
     * The ad settings that the radio web service gives, all false until the first sync.
     */
    public static final class Ads {

        public static boolean isEnabled(Context context, String setting) {
            return preferences(context).getBoolean("ads__" + setting, false);
        }

        /**
         * Both keys must be present as booleans, or getBoolean throws JSONException before apply()
         * runs, keeping the old flags and sync time.
         */
        public static void store(Context context, JSONObject settings) throws JSONException {
            preferences(context).edit()
                    .putBoolean("ads__admob", settings.getBoolean("admob"))
                    .putBoolean("ads__user_consent_form", settings.getBoolean("user_consent_form"))
                    .putLong("ads__last_server_synced", System.currentTimeMillis())
                    .apply();
        }

        public static long getLastServerSynced(Context context) {
            return preferences(context).getLong("ads__last_server_synced", 0);
        }

        public static void setAdMobConsentStatus(Context context, ConsentStatus consentStatus) {
            preferences(context).edit().putString("ads__admob_consent_status", consentStatus.name()).apply();
        }
    }
}
