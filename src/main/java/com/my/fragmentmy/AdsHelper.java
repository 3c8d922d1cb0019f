/*
 * Loads an interstitial ad and shows it as soon as it finishes loading, either on request
 * (loadInterstitial) or after a randomized number of clicks (maybeLoadAd). Both paths store the ad
 * in one static field, so each new request replaces the previous ad object. The click counter and
 * its bounds live in AppConfig.
 */
package com.my.fragmentmy;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.popular.prank.apps.contactstylish.R;

public class AdsHelper {

    /**
     * Holds the most recently created ad; the load listeners read it back to check it and show it.
     */
    static InterstitialAd interstitialAd;

    /**
     * Builds a fresh ad on each call, with the unit id taken from string resources; the listener
     * shows it once loaded, so callers need no separate show call.
     */
    public static void loadInterstitial(final Context context) {
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(context.getResources().getString(R.string.admob_intersitials));
        interstitialAd.loadAd(new AdRequest.Builder().build());
        interstitialAd.setAdListener(new AdListener(context){
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if (interstitialAd.isLoaded())
                    interstitialAd.show();

            }
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }
        });
    }

    // Shows an interstitial after a random number of clicks between the min and max counts
    public static void maybeLoadAd(final Context context) {
        AppConfig.clickCount++;
        // With minAdClicks 2 and maxAdClicks 3: click 1 never matches, since the random draw is 2
        // or 3; click 2 matches when the draw is 2; click 3 always matches the max. So an ad comes
        // on the second or third click, and the random value is drawn again on every call.
        if (AppConfig.clickCount == AppConfig.maxAdClicks ||
                AppConfig.clickCount == AppConfig.randomBetween(AppConfig.minAdClicks, AppConfig.maxAdClicks)) {
            // Reset before loading, so counting for the next ad starts over even if this load
            // fails.
            AppConfig.clickCount = 0;
            interstitialAd = new InterstitialAd(context);
            interstitialAd.setAdUnitId(context.getResources().getString(R.string.admob_intersitials));
            interstitialAd.loadAd(new AdRequest.Builder().build());
            interstitialAd.setAdListener(new AdListener(context) {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    if (interstitialAd.isLoaded())
                        interstitialAd.show();


                }
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                }
            });
        }
    }
}
