/* Stand-in for Leadbolt's AppTracker SDK (not served): tests raise module events on its listener. */
package com.apptracker.android.track;

import android.content.Context;
import android.util.Log;

import com.apptracker.android.listener.AppModuleListener;

public final class AppTracker {

    private static AppModuleListener moduleListener;

    public static void setModuleListener(AppModuleListener listener) {
        moduleListener = listener;
    }

    public static AppModuleListener getModuleListener() {
        return moduleListener;
    }

    public static void startSession(Context context, String apiKey, boolean autoCache) {
        Log.i("AppTracker", "startSession " + apiKey + " autoCache=" + autoCache);
    }
}
