/*
 * Stand-in for com.google.android.gms.ads.initialization.InitializationStatus (Google Mobile Ads;
 * play-services-ads needs play-services-ads-api, which is not available here).
 */
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
