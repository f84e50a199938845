/* Replacement for the maker's annotations library (not served). */
package haibison.android.underdogs;

public @interface NonNull {
}
