/* Replacement for the maker's Leadbolt library (not served): reads the app's resources by name. */
package dlessa.android.leadbolt;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

public final class Leadbolt {

    public static boolean DEBUG;

    public static boolean isEnabled(Context context) {
        Resources resources = context.getResources();
        return resources.getBoolean(resources.getIdentifier("leadbolt__enabled", "bool", context.getPackageName()));
    }

    public static String getApiKey(Context context) {
        String key = context.getString(context.getResources().getIdentifier("leadbolt__api_key", "string", context.getPackageName()));
        return TextUtils.isEmpty(key) ? null : key;
    }
}
