/*
 * Base activity that gives every screen a toolbar action bar, portrait lock on non-large screens,
 * recursive back-press handling and ad-consent handling. Only an exact MainActivity instance runs
 * the startup work in onCreate: app-start analytics, resuming the last playback, a phone-state
 * permission handler and an ad-settings refresh at most every half hour. On a fresh create (no
 * saved state), MainActivity asks the consent SDK for the AdMob consent status. It stores a known
 * status, or loads and shows the consent form when the status is unknown. Subclasses can show the
 * consent form again through collectUserAdConsent.
 */
package app.activities;

import android.Manifest;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.Menu;

import app.App;
import app.BuildConfig;
import app.R;
import app.ads.Ads;
import app.services.JobService;
import app.services.RadioChannelPlayerService;
import app.services.RadioWebService;
import app.utils.AppSettings;
import app.utils.GoogleAnalytics;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import haibison.android.ads.AdMob;
import haibison.android.fad7.ActivityWithFragments;
import haibison.android.fad7.Fad7;
import haibison.android.go.Go;
import haibison.android.underdogs.CallSuper;
import haibison.android.underdogs.NonNull;
import haibison.android.underdogs.Nullable;
import haibison.android.wls.CommandReceiver;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

public class BaseActivity extends ActivityWithFragments {

    /**
     * Uses BaseActivity.class rather than getClass(), so every subclass logs under the same
     * sub-tag.
     */
    private final Go go = App.newGo(BaseActivity.class.getSimpleName());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A caller's explicit setting in the intent is kept. Only a missing extra gets the toolbar
        // default, and it is set before super.onCreate runs.
        if (!getIntent().hasExtra(EXTRA_USE_TOOLBAR_AS_ACTION_BAR))
            assignIntentBuilder().setUseToolbarAsActionBar();

        super.onCreate(savedInstanceState);

        if (!getResources().getBoolean(R.bool.large_screen))
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // This is an exact class check, so subclasses of MainActivity do not run the startup work.
        if (getClass() == MainActivity.class) {
            // The count returned after the increment drives the switch. On 1 a delayed event is
            // scheduled, on 3 an event is sent now, and any other value does neither.
            int appStartCounts = AppSettings.incrementAppStartCount(this);

            switch (appStartCounts) {
                case 1:
                    // Schedules the analytics event for 259,200,000 ms (3 × 24 × 3600 × 1000) from
                    // now, with 30,000 ms as the last argument. FLAG_CANCEL_CURRENT replaces any
                    // earlier pending intent with request code 0.
                    CommandReceiver.scheduleCommand(
                            this,
                            JobService.IntentBuilder.newAnalyticsEventSender(this, GoogleAnalytics.Action.USER_KEPT_APP_FOR_3PLUS_DAYS)
                                    .buildPendingIntent(0, PendingIntent.FLAG_CANCEL_CURRENT),
                            UUID.randomUUID(),
                            System.currentTimeMillis() + 259200000L /* 3 days */,
                            30000L /* 30 seconds */);
                    break;
                case 3:
                    GoogleAnalytics.Action.USER_OPENS_APP_AT_3RD_TIME.sendEvent(this);
                    break;
            }

            // From the second start on, the install time is also checked directly. For example,
            // installed 4 days ago gives 345,600,000 ms, which is more than 259,200,000, so the
            // event is sent at once. Lookup failures are logged and do not stop onCreate.
            if (appStartCounts > 1) {
                try {
                    PackageInfo packageInfo = getPackageManager().getPackageInfo(BuildConfig.APPLICATION_ID, 0);
                    if (System.currentTimeMillis() - packageInfo.firstInstallTime > 259200000L /* 3 days */)
                        JobService.IntentBuilder.newAnalyticsEventSender(this, GoogleAnalytics.Action.USER_KEPT_APP_FOR_3PLUS_DAYS).start();
                } catch (Throwable t) {
                    go.e(t);
                }
            }

            // Asks the player service to resume the last playback on every MainActivity creation,
            // including recreations.
            RadioChannelPlayerService.IntentBuilder.newLastPlayResumer(this).start();

            // Requests the phone-state and outgoing-call permissions with no explanation messages.
            // A denial does not finish the activity, and an approval triggers no extra work.
            setPermissionsHandler(new PermissionsHandler() {
                @Override
                public String[] getPermissions() {
                    return new String[] {
                            Manifest.permission.READ_PHONE_STATE,
                            Manifest.permission.PROCESS_OUTGOING_CALLS
                    };
                }

                @Override
                public CharSequence getPermissionsDetailsMessage() {
                    return null;
                }

                @Override
                public CharSequence getUserDenialExplainingMessage() {
                    return null;
                }

                @Override
                public boolean shouldFinishWhenRequestingPermissionsNotApproved() {
                    return false;
                }

                @Override
                public void onPermissionsApproved() {
                    // Nothing!
                }
            });

            // Refresh ad settings at most every 30 minutes.
            if (System.currentTimeMillis() - AppSettings.Ads.getLastServerSynced(this)
                    >= AlarmManager.INTERVAL_HALF_HOUR) {
                // Refreshes when at least 1,800,000 ms have passed since the last server sync. For
                // example, a sync 20 minutes ago gives 1,200,000 ms, so the update is skipped.
                JobService.IntentBuilder.newAdSettingsUpdater(this).start();
            }
        }

        // Runs only on a first creation, so recreating the activity (for example on rotation) does
        // not request consent again.
        if (savedInstanceState == null)
            checkToUpdateAdConsentStatuses();
    }

    @Override
    public void onBackPressed() {
        // The default back behavior runs only when no fragment anywhere in the tree consumed the
        // event.
        if (!checkIfSubFragmentsHandledBackPressEvent(getSupportFragmentManager()))
            super.onBackPressed();
    }

    /**
     * Called when the activity needs to create its common option menu.
     * <p>
     * Subclasses should call super implementation of this method then modify
     * the menu.
     * </p>
     *
     * @param menu menu object.
     */
    @CallSuper
    protected void setupCommonOptionMenu(@NonNull Menu menu) {
    }

    /**
     * Handles menu item clicks by your self. Subclasses should call
     * super implementation of this method in their code.
     *
     * @param menuItemId clicked item's id.
     * @return {@code true} if this click is handled, {@code false} otherwise.
     */
    @CallSuper
    protected boolean handleCommonMenuItemClicks(int menuItemId) {
        return false;
    }

    /**
     * Asks all fragments of the given manager, and their child fragments
     * recursively, to handle the back press event.
     *
     * @param fragmentManager the fragment manager to begin finding out.
     * @return {@code true} if the event is consumed by a fragment,
     *          {@code false} otherwise.
     * @see Fad7#onBackPressed()
     */
    protected boolean checkIfSubFragmentsHandledBackPressEvent(@Nullable FragmentManager fragmentManager) {
        // Every fragment and its children are asked even after one returns true, so each Fad7 in
        // the tree gets the callback. The result is true if any of them consumed the event. A null
        // manager or a null fragment list gives false.
        boolean result = false;
        List<Fragment> fragments = fragmentManager != null ? fragmentManager.getFragments() : null;
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment instanceof Fad7
                        && ((Fad7) fragment).onBackPressed())
                    result = true;

                FragmentManager childFManager;
                // If the child manager cannot be obtained, the error is logged and only that
                // fragment's children are skipped.
                try {
                    childFManager = fragment.getChildFragmentManager();
                } catch (Throwable t) {
                    go.e(t);
                    continue;
                }
                if (checkIfSubFragmentsHandledBackPressEvent(childFManager) && !result)
                    result = true;
            }
        }

        return result;
    }

    /**
     * Called from onCreate. It does nothing when the consent form is disabled or when this
     * activity is not MainActivity.
     */
    private void checkToUpdateAdConsentStatuses() {
        if (!Ads.isUserConsentFormEnabled(this)) /* NOP*/
            return;

        if (getClass() != MainActivity.class) {
            return;
        }

        updateAdConsentStatusesForAdMob();
    }

    private void updateAdConsentStatusesForAdMob() {
        // Registers the test device IDs, then asks for consent info for the app's single publisher
        // ID. The answer arrives later in the listener.
        ConsentInformation consentInformation = ConsentInformation.getInstance(this);
        for (String deviceId : AdMob.TEST_DEVICE_IDS)
            consentInformation.addTestDevice(deviceId);
        String[] publisherIds = { app.ads.AdMob.getPublisherId(this) };
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                Log.d(BuildConfig.TAG, BaseActivity.this.getClass() + "#onConsentInfoUpdated() -> " + consentStatus);
                // A personalized or non-personalized status is saved as is. UNKNOWN opens the
                // consent form, and any other status is ignored. A failed update is only logged.
                switch (consentStatus) {
                    case PERSONALIZED:
                    case NON_PERSONALIZED:
                        AppSettings.Ads.setAdMobConsentStatus(BaseActivity.this, consentStatus);
                        break;
                    case UNKNOWN:
                        collectUserAdConsentForAdMob();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                Log.d(BuildConfig.TAG, BaseActivity.this.getClass() + "#onFailedToUpdateConsentInfo() -> " + errorDescription);
            }
        });
    }

    /**
     * Collect users's ads consent.
     */
    protected final void collectUserAdConsent() {
        // Lets subclasses show the form on demand. Unlike the onCreate path, it has no
        // MainActivity check and no prior consent-info request.
        if (!Ads.isUserConsentFormEnabled(this))
            return;

        collectUserAdConsentForAdMob();
    }

    private void collectUserAdConsentForAdMob() {
        URL privacyPolicyUrl;
        try {
            // The privacy-policy URL comes from the web service's server. If the URL is malformed,
            // the error is logged and no form is built.
            privacyPolicyUrl = new URL(RadioWebService.ServerFactory.getServer(this).getUrlOfPrivacyPolicies(this).toString());
        } catch (MalformedURLException e) {
            Log.e(BuildConfig.TAG, e.getMessage(), e);
            return;
        }

        // Hack to get current instance into the anonymous class.
        final AtomicReference<ConsentForm> form = new AtomicReference<>();

        form.set(new ConsentForm.Builder(this, privacyPolicyUrl)
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
                        Log.d(BuildConfig.TAG, BaseActivity.this.getClass() + "#onConsentFormLoaded()");
                        // The form is not shown if the activity is already finishing when loading
                        // completes.
                        if (!isFinishing())
                            form.get().show();
                    }

                    @Override
                    public void onConsentFormOpened() {
                        // Nothing to do.
                    }

                    @Override
                    public void onConsentFormClosed(ConsentStatus consentStatus,
                                                    Boolean userPrefersAdFree) {
                        // Saves whatever status the user picked. The ad-free preference is not
                        // used.
                        AppSettings.Ads.setAdMobConsentStatus(BaseActivity.this, consentStatus);
                    }

                    @Override
                    public void onConsentFormError(String errorDescription) {
                        Log.e(BuildConfig.TAG, BaseActivity.this.getClass() + "#onConsentFormError() -> " + errorDescription);
                    }
                })
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .build());

        // Loading is asynchronous. The form appears later, from onConsentFormLoaded.
        form.get().load();
    }
}
