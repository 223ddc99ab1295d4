/* Stand-in of the ad SDK's RewardItem: the reward a watched video grants. */
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
