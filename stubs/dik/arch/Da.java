/* Replacement for the maker's library (not served): its debug flag. */
package dik.arch;

public final class Da {

    public static boolean DEBUG;
}
