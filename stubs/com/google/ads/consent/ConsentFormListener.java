/* Stand-in for Google's consent SDK (not served). */
package com.google.ads.consent;

/**
 * Unlike Google's class, whose callbacks have empty bodies, each callback here is abstract and
 * must be overridden.
 */
public abstract class ConsentFormListener {

    public abstract void onConsentFormLoaded();

    public abstract void onConsentFormOpened();

    public abstract void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree);

    public abstract void onConsentFormError(String errorDescription);
}
