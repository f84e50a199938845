/*
 * Names the app's analytics events; each constant sends itself as an app-category event whose
 * action is its own name, through a tracker built from the string-resource tracking id.
 */
package app.utils;

import android.content.Context;

import app.R;

import com.google.android.gms.analytics.HitBuilders;

public final class GoogleAnalytics {

    public enum Action {
        USER_KEPT_APP_FOR_3PLUS_DAYS,
        USER_OPENS_APP_AT_3RD_TIME;

        public void sendEvent(Context context) {
            com.google.android.gms.analytics.GoogleAnalytics.getInstance(context)
                    .newTracker(context.getString(R.string.google_analytics__tracking_id))
                    .send(new HitBuilders.EventBuilder().setCategory("app").setAction(name()).build());
        }
    }
}
