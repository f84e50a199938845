/* Replacement for the maker's ads library (not served): the maker's test devices, none known here. */
package haibison.android.ads;

public final class AdMob {

    public static final String[] TEST_DEVICE_IDS = {};
}
