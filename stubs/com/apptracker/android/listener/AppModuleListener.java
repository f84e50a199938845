/* Stand-in for Leadbolt's AppTracker SDK (not served). */
package com.apptracker.android.listener;

public interface AppModuleListener {

    void onModuleLoaded(String location);

    void onModuleFailed(String location, String error, boolean isCache);

    void onModuleCached(String location);

    void onModuleClosed(String location, boolean rewarded);

    void onModuleClicked(String location);
}
