/* Stand-in for Google's Mobile Ads SDK (not served). */
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
