/* Replacement for the maker's fad7 library (not served). */
package haibison.android.fad7;

import android.support.v4.app.Fragment;

public class Fad7 extends Fragment {

    public boolean onBackPressed() {
        return false;
    }
}
