/* Replacement for the maker's AdMob library (not served): its debug flag. */
package dlessa.android.ad_mob;

public final class AdMob {

    public static boolean DEBUG;
}
