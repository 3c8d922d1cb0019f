/*
 * Listens for Google Mobile Ads events and takes no action on any of them. Every load error code
 * falls to the default branch and returns, and the open, close, leave-application and loaded
 * callbacks have empty bodies.
 */
package com.my.fragmentmy;

import android.content.Context;

public class AdListener extends com.google.android.gms.ads.AdListener{

    private Context context;

    public AdListener(Context context){
        this.context=context;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        switch (errorCode){
            default:
                return;
        }
    }

    @Override
    public void onAdOpened() {

    }

    @Override
    public void onAdClosed() {

    }

    @Override
    public void onAdLeftApplication() {

    }

    @Override
    public void onAdLoaded() {

    }
}
