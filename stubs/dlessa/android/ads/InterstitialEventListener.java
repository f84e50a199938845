/* Replacement for the maker's ads library (not served). */
package dlessa.android.ads;

public interface InterstitialEventListener {

    void onLoaded();

    void onFailedToLoad(int errorCode);

    void onClosed();
}
