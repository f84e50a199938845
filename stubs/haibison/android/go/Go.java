/* Replacement for the maker's logging library (not served): logs under the tag. */
package haibison.android.go;

import android.util.Log;

public class Go {

    private final String tag;
    private final String subTag;

    public Go(String tag, String subTag) {
        this.tag = tag;
        this.subTag = subTag;
    }

    public void e(Throwable t) {
        Log.e(tag, subTag + ": " + t, t);
    }
}
