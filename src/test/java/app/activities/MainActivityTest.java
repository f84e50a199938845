/*
 * Robolectric tests that launch the activity and the app, then check outside effects: log lines
 * from the SDK replacements, started services, alarms, the app_settings preferences and dialogs.
 * Helpers drain started services by class, run a JobService intent in place and read analytics
 * actions back from the log. Some tests use the local radio web service on localhost:8089.
 */
package app.activities;

import static android.Manifest.permission.PROCESS_OUTGOING_CALLS;
import static android.Manifest.permission.READ_PHONE_STATE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;

import app.App;
import app.BuildConfig;
import app.ads.AdMob;
import app.ads.Ads;
import app.services.JobService;
import app.services.RadioChannelPlayerService;
import app.utils.AppSettings;

import com.apptracker.android.listener.AppModuleListener;
import com.apptracker.android.track.AppTracker;
import com.facebook.FacebookSdk;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.ads.reward.RewardItem;
import com.sun.net.httpserver.HttpServer;

import dlessa.android.ads.RewardedVideoEventListener;

import haibison.android.fad7.ActivityWithFragments;
import haibison.android.fad7.Fad7;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import radiowebservice.RadioWebServiceReplacement;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final App app = (App) RuntimeEnvironment.getApplication();
    /**
     * This is the same file AppSettings writes, so tests seed and read its keys directly.
     */
    private final SharedPreferences settings = app.getSharedPreferences("app_settings", 0);

    private MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * getNextStartedService removes what it returns, so this empties the whole queue while keeping
     * only the intents for the given class.
     */
    private List<Intent> startedServices(Class<?> service) {
        List<Intent> intents = new ArrayList<>();
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; )
            if (new ComponentName(app, service).equals(intent.getComponent()))
                intents.add(intent);
        return intents;
    }

    private void runJob(Intent intent) {
        // Runs onHandleIntent on the test thread, so the job's effects are visible on return.
        Robolectric.buildIntentService(JobService.class, intent).create().handleIntent();
    }

    /**
     * Launches once, runs every queued JobService intent, then reduces each GoogleAnalytics log
     * line to its action plus a space; a hit with action=USER_OPENS_APP_AT_3RD_TIME gives
     * "USER_OPENS_APP_AT_3RD_TIME ". Clearing the log keeps these hits from repeating in the next
     * call.
     */
    private String startAndRunJobs() {
        start();
        startedServices(JobService.class).forEach(this::runJob);
        String hits = "";
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GoogleAnalytics"))
            hits += item.msg.replaceAll(".*action=(\\w+).*", "$1 ");
        ShadowLog.clear();
        return hits;
    }

    private void installedAt(long time) {
        // Overwrites the install time that Robolectric's package manager reports for this app.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(BuildConfig.APPLICATION_ID).firstInstallTime = time;
    }

    /**
     * App.onCreate ran when Robolectric built the application, so the SDKs are up before any call
     * here. MobileAds stays silent until the AdMob flag is stored and onCreate runs again.
     */
    @Test
    public void appStartsSdksAndInitializesMobileAdsOnceAdMobIsSupported() throws Exception {
        assertTrue(FacebookSdk.isInitialized() && Fresco.hasBeenInitialized());
        assertEquals("startSession LEADBOLT_API_KEY autoCache=true", ShadowLog.getLogsForTag("AppTracker").get(0).msg);
        assertTrue(ShadowLog.getLogsForTag("MobileAds").isEmpty());

        AppSettings.Ads.store(app, new JSONObject("{\"admob\":true,\"user_consent_form\":false}"));
        app.onCreate();
        assertEquals("initialize ca-app-pub-3940256099942544~3347511713", ShadowLog.getLogsForTag("MobileAds").get(0).msg);
    }

    @Test
    public void appFansLeadboltEventsOutToEachListenerEntry() {
        StringBuilder heard = new StringBuilder();
        RewardedVideoEventListener listener = new RewardedVideoEventListener() {
            public void onLoaded() {
                heard.append("loaded;");
            }

            public void onFailedToLoad(int errorCode) {
                heard.append("failed " + errorCode + ";");
            }

            public void onClosed() {
                heard.append("closed;");
            }

            public void onRewarded(RewardItem rewardItem) {
                heard.append("rewarded " + rewardItem + ";");
            }
        };
        // Adding the same listener twice makes two interstitial entries; two rewarded-video adds
        // and one remove leave one more, three in all.
        App.addLeadboltInterstitialEventListener(listener);
        App.addLeadboltInterstitialEventListener(listener);
        App.addLeadboltRewardedVideoEventListener(listener);
        App.addLeadboltRewardedVideoEventListener(listener);
        App.removeLeadboltRewardedVideoEventListener(listener);

        AppModuleListener network = AppTracker.getModuleListener();
        network.onModuleLoaded("inapp");
        network.onModuleFailed("inapp", "no fill", false);
        network.onModuleClosed("video", true);
        network.onModuleClosed("inapp", false);
        // Each event reaches all three entries whatever its location. A failure arrives as code 0,
        // and a rewarded close adds one onRewarded with a null item, from the rewarded-video entry
        // alone, after the three onClosed calls.
        assertEquals("loaded;loaded;loaded;failed 0;failed 0;failed 0;closed;closed;closed;rewarded null;closed;closed;closed;",
                heard.toString());
    }

    /**
     * With no server listening, the first job fails and the sync time keeps its default 0. With
     * the local server up, the same intent stores both flags and stamps the time.
     */
    @Test
    public void launchesAndRefreshesAdSettingsFromTheRadioWebService() throws Exception {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(BuildConfig.APPLICATION_ID);
        assertFalse(Robolectric.buildActivity(MainActivity.class, launcher).setup().get().isFinishing());
        Intent updater = startedServices(JobService.class).get(0);
        runJob(updater);
        assertEquals(0, AppSettings.Ads.getLastServerSynced(app));

        HttpServer server = RadioWebServiceReplacement.start();
        runJob(updater);
        server.stop(0);
        assertTrue(AdMob.isSupported(app) && Ads.isUserConsentFormEnabled(app));
        assertEquals(System.currentTimeMillis(), AppSettings.Ads.getLastServerSynced(app), 60000);

        // After that sync, with the install time set to now, a new launch must start no
        // JobService.
        installedAt(System.currentTimeMillis());
        start();
        assertTrue(startedServices(JobService.class).isEmpty());
    }

    /**
     * A default launch gets the toolbar action bar, the portrait lock and the phone permission
     * request. Turning the toolbar extra off drops the action bar, and the large qualifier leaves
     * the orientation unspecified for activities built after it.
     */
    @Test
    public void startsWithToolbarInPortraitAndAsksPhonePermissions() {
        MainActivity activity = start();
        assertNotNull(activity.getActionBar());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertArrayEquals(new String[] { READ_PHONE_STATE, PROCESS_OUTGOING_CALLS },
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        Intent intent = new Intent(app, MainActivity.class).putExtra(ActivityWithFragments.EXTRA_USE_TOOLBAR_AS_ACTION_BAR, false);
        assertNull(Robolectric.buildActivity(MainActivity.class, intent).setup().get().getActionBar());
        RuntimeEnvironment.setQualifiers("large");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, start().getRequestedOrientation());
    }

    /**
     * Its answer decides the press: true consumes it, false passes it on.
     */
    public static class BackPressFragment extends Fad7 {
        boolean consumes = true;

        @Override
        public boolean onBackPressed() {
            return consumes;
        }
    }

    /**
     * The child sits under a plain parent fragment, so the first press proves nested fragments are
     * asked. Once the child declines, the press falls through and finishes the activity.
     */
    @Test
    public void nestedFragmentsGetTheBackPressFirst() {
        MainActivity activity = start();
        Fragment parent = new Fragment();
        activity.getSupportFragmentManager().beginTransaction().add(parent, "parent").commitNow();
        BackPressFragment child = new BackPressFragment();
        parent.getChildFragmentManager().beginTransaction().add(child, "child").commitNow();

        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        child.consumes = false;
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void countsStartsAndSendsRetentionEvents() {
        installedAt(System.currentTimeMillis());
        // The first launch at install time sends nothing and schedules one alarm.
        assertEquals("", startAndRunJobs());
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // 259200000 ms is 3 × 86400000, three days; the 60 s tolerance covers the time the test
        // takes.
        assertEquals(System.currentTimeMillis() + 259200000L, alarm.triggerAtTime, 60000);
        // Fires the alarm's job now; its hit is read by the next call, whose own second launch
        // adds nothing.
        runJob(shadowOf(alarm.operation).getSavedIntent());

        assertEquals("USER_KEPT_APP_FOR_3PLUS_DAYS ", startAndRunJobs());
        assertEquals("USER_OPENS_APP_AT_3RD_TIME ", startAndRunJobs());
        // 259300000 ms is three days plus 100 s, so this fourth launch sends the three-day event
        // itself.
        installedAt(System.currentTimeMillis() - 259300000L);
        assertEquals("USER_KEPT_APP_FOR_3PLUS_DAYS ", startAndRunJobs());
    }

    /**
     * With no stored URL, the first start command stops the service. Once a URL is stored and its
     * media registered, the second command prepares asynchronously, and idling the main looper
     * lets the prepared callback start the player.
     */
    @Test
    public void resumesTheLastPlayedChannelOrStops() {
        start();
        ServiceController<RadioChannelPlayerService> service = Robolectric.buildService(RadioChannelPlayerService.class,
                startedServices(RadioChannelPlayerService.class).get(0)).create();
        assertTrue(shadowOf(service.startCommand(0, 1).get()).isStoppedBySelf());

        String url = "http://localhost:8089/stream.mp3";
        settings.edit().putString("last_played_channel_url", url).commit();
        // MediaInfo(1000, 0) means a 1000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(1000, 0));
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        service.startCommand(0, 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
    }

    /**
     * With the form disabled, no dialog shows. With the form enabled and status PERSONALIZED, the
     * status is stored without asking. With status UNKNOWN, the form shows, and its negative
     * button stores NON_PERSONALIZED.
     */
    @Test
    public void consentIsStoredOrAskedWhenTheFormIsEnabled() throws Exception {
        MainActivity activity = start();
        activity.collectUserAdConsent();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        AppSettings.Ads.store(app, new JSONObject("{\"admob\":true,\"user_consent_form\":true}"));
        ConsentInformation.getInstance(app).setConsentStatus(ConsentStatus.PERSONALIZED);
        start();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("PERSONALIZED", settings.getString("ads__admob_consent_status", null));

        ConsentInformation.getInstance(app).setConsentStatus(ConsentStatus.UNKNOWN);
        start();
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        // The message is the privacy-policies URL on the radio web service base, which is
        // localhost:8089 in this build.
        assertEquals("http://localhost:8089/privacy-policies", shadowOf(form).getMessage().toString());
        form.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("NON_PERSONALIZED", settings.getString("ads__admob_consent_status", null));

        // reset forgets earlier dialogs, so any dialog found now comes from this call on the first
        // activity, which now also asks under the current flag and status.
        ShadowAlertDialog.reset();
        activity.collectUserAdConsent();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }
}
