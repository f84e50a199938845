/*
 * Sets up process-wide services when the application starts and relays Leadbolt ad events to the
 * rest of the app. onCreate sets debug flags for the ad helpers, then starts the Facebook SDK,
 * Fresco, AdMob and a Leadbolt session, each only when its settings allow it. Leadbolt module
 * events from AppTracker fan out to two static listener lists, which other code fills and empties
 * through the add and remove methods. A listener hears events only while it is registered.
 * attachBaseContext installs MultiDex, which Android runs before onCreate.
 */
package app;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.support.multidex.MultiDex;

import com.apptracker.android.listener.AppModuleListener;
import com.apptracker.android.track.AppTracker;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.android.gms.ads.MobileAds;

import dik.arch.Da;

import dlessa.android.ad_mob.AdMob;
import dlessa.android.ads.InterstitialEventListener;
import dlessa.android.ads.RewardedVideoEventListener;
import dlessa.android.leadbolt.Leadbolt;

import haibison.android.go.Go;
import haibison.android.underdogs.NonNull;
import haibison.android.underdogs.Nullable;

import java.util.ArrayList;
import java.util.List;

public final class App extends Application {

    /**
     * Creates a Go logger under the build-wide tag with a caller-chosen sub-tag, which may be
     * null. BaseActivity, for example, passes its simple class name.
     */
    @NonNull
    public static Go newGo(@Nullable String subTag) {
        return new Go(BuildConfig.TAG, subTag);
    }

    /**
     * Both lists are static, so a registration lasts for the whole process until removed.
     * ArrayList allows duplicates, so a listener added twice gets each event twice, and each
     * remove call drops only one copy.
     */
    private static final List<InterstitialEventListener> LEADBOLT_INTERSTITIAL_EVENT_LISTENERS = new ArrayList<>();
    private static final List<RewardedVideoEventListener> LEADBOLT_REWARDED_VIDEO_EVENT_LISTENERS = new ArrayList<>();

    public static void addLeadboltInterstitialEventListener(InterstitialEventListener listener) {
        LEADBOLT_INTERSTITIAL_EVENT_LISTENERS.add(listener);
    }

    public static void removeLeadboltInterstitialEventListener(InterstitialEventListener listener) {
        LEADBOLT_INTERSTITIAL_EVENT_LISTENERS.remove(listener);
    }

    public static void addLeadboltRewardedVideoEventListener(RewardedVideoEventListener listener) {
        LEADBOLT_REWARDED_VIDEO_EVENT_LISTENERS.add(listener);
    }

    public static void removeLeadboltRewardedVideoEventListener(RewardedVideoEventListener listener) {
        LEADBOLT_REWARDED_VIDEO_EVENT_LISTENERS.remove(listener);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        Da.DEBUG = BuildConfig.DEBUG;
        // AdMob debug mode needs both a debug build and API level 19 (KitKat) or higher. Leadbolt
        // and Da follow the build flag alone.
        AdMob.DEBUG = BuildConfig.DEBUG && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT);
        Leadbolt.DEBUG = BuildConfig.DEBUG;

        // Facebook starts only when the resource flag is true and the API level is at least 15.
        // The application ID is set before sdkInitialize, so the SDK starts with that ID.
        if (getResources().getBoolean(R.bool.facebook_sdk__enabled)
                && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)) {
            FacebookSdk.setApplicationId(getString(R.string.facebook_sdk__app_id));
            FacebookSdk.sdkInitialize(getApplicationContext());
            AppEventsLogger.activateApp(this);
        }

        Fresco.initialize(getApplicationContext());

        // MobileAds is initialized only when the AdMob helper reports support and returns a
        // non-null app ID. Otherwise it is skipped with no error.
        if (app.ads.AdMob.isSupported(this)) {
            String adMobAppId = app.ads.AdMob.getAppId(this);
            if (adMobAppId != null)
                MobileAds.initialize(getApplicationContext(), adMobAppId);
        }

        if (Leadbolt.isEnabled(this)) {
            String leadboltApiKey = Leadbolt.getApiKey(this);
            if (leadboltApiKey != null) {
                // The module listener is set before startSession, so events from the session's
                // first loads already reach the registered listeners.
                AppTracker.setModuleListener(new AppModuleListener() {

                    @Override
                    public void onModuleLoaded(String location) {
                        // Every registered listener of both kinds is told about every loaded
                        // module, whatever its location.
                        for (InterstitialEventListener l : LEADBOLT_INTERSTITIAL_EVENT_LISTENERS)
                            l.onLoaded();
                        for (RewardedVideoEventListener l : LEADBOLT_REWARDED_VIDEO_EVENT_LISTENERS)
                            l.onLoaded();
                    }

                    @Override
                    public void onModuleFailed(String location, String error, boolean isCache) {
                        // The error text and the cache flag are dropped. Every listener of both
                        // kinds gets onFailedToLoad with 0.
                        for (InterstitialEventListener l : LEADBOLT_INTERSTITIAL_EVENT_LISTENERS)
                            l.onFailedToLoad(0);
                        for (RewardedVideoEventListener l : LEADBOLT_REWARDED_VIDEO_EVENT_LISTENERS)
                            l.onFailedToLoad(0);
                    }

                    @Override
                    public void onModuleCached(String location) {
                        // Currently, nothing to do here.
                    }

                    @Override
                    public void onModuleClosed(String location, boolean rewarded) {
                        for (InterstitialEventListener l : LEADBOLT_INTERSTITIAL_EVENT_LISTENERS)
                            l.onClosed();

                        // Rewarded-video listeners get onClosed first, then onRewarded(null) only
                        // when Leadbolt reports the module as rewarded. Interstitial listeners
                        // only ever get onClosed.
                        for (RewardedVideoEventListener l : LEADBOLT_REWARDED_VIDEO_EVENT_LISTENERS) {
                            l.onClosed();
                            if (rewarded)
                                l.onRewarded(null);
                        }
                    }

                    @Override
                    public void onModuleClicked(String location) {
                        // Currently, nothing to do here.
                    }
                });
                AppTracker.startSession(getApplicationContext(), leadboltApiKey, true);
            }
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install comes after super.attachBaseContext so that the base context is
        // attached when the secondary dex files are loaded.
        MultiDex.install(this);
    }
}
