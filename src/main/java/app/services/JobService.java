/*
 * Runs background jobs on the IntentService worker thread. An intent carrying an analytics action
 * name sends that event, and any other intent fetches the ad settings from the radio web service
 * and stores them. IntentBuilder makes both kinds of intent and either starts the service at once
 * or wraps the intent in a PendingIntent for later delivery.
 */
package app.services;

import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import app.App;
import app.utils.AppSettings;
import app.utils.GoogleAnalytics;

public final class JobService extends IntentService {

    private static final String EXTRA_ANALYTICS_ACTION = "analytics_action";

    public JobService() {
        super("JobService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Any failure, such as no network, an unknown action name or a missing JSON field, is
        // logged and dropped, leaving the stored settings as they were.
        try {
            if (intent.hasExtra(EXTRA_ANALYTICS_ACTION))
                GoogleAnalytics.Action.valueOf(intent.getStringExtra(EXTRA_ANALYTICS_ACTION)).sendEvent(this);
            else
                AppSettings.Ads.store(this, RadioWebService.ServerFactory.getServer(this).getAdSettings());
        } catch (Exception e) {
            App.newGo("JobService").e(e);
        }
    }

    public static final class IntentBuilder {

        private final Context context;
        private final Intent intent;

        private IntentBuilder(Context context) {
            this.context = context;
            intent = new Intent(context, JobService.class);
        }

        public static IntentBuilder newAnalyticsEventSender(Context context, GoogleAnalytics.Action action) {
            IntentBuilder builder = new IntentBuilder(context);
            builder.intent.putExtra(EXTRA_ANALYTICS_ACTION, action.name());
            return builder;
        }

        public static IntentBuilder newAdSettingsUpdater(Context context) {
            return new IntentBuilder(context);
        }

        public void start() {
            context.startService(intent);
        }

        public PendingIntent buildPendingIntent(int requestCode, int flags) {
            return PendingIntent.getService(context, requestCode, intent, flags);
        }
    }
}
