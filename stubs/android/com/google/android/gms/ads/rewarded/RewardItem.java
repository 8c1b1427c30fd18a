/*
 * Stand-in for com.google.android.gms.ads.rewarded.RewardItem (Google Mobile Ads;
 * play-services-ads needs play-services-ads-api, which is not available here).
 */
package com.google.android.gms.ads.rewarded;

public interface RewardItem {

    int getAmount();

    String getType();
}
