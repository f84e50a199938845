/* Replacement for the maker's ads library (not served). */
package dlessa.android.ads;

import com.google.android.gms.ads.reward.RewardItem;

public interface RewardedVideoEventListener extends InterstitialEventListener {

    void onRewarded(RewardItem rewardItem);
}
