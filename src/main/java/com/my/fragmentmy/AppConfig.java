/*
 * Holds process-wide static state: the ad click counter and bounds, one-shot flags, and the cached
 * more-apps list.
 */
package com.my.fragmentmy;

import android.util.Log;

import java.util.ArrayList;
import java.util.Random;

public class AppConfig {

    public static boolean adsEnabled = true;

    public static boolean adPending = true;
    public static int clickCount = 0;
    public static int minAdClicks = 2;
    public static int maxAdClicks = 3;

    public static boolean moreAppsPending = true;
    public static ArrayList<MoreApp> moreAppsCache = null;



  /**
   * The range is inclusive: for 2 and 3, nextInt(2) gives 0 or 1, so the result is 2 or 3; a max
   * below min makes nextInt throw.
   */
  public static int randomBetween(int min, int max) {
        Random r = new Random();
        int random=r.nextInt((max - min) + 1) + min;
        Log.d(" random value",""+random);
        return random;
    }
}
