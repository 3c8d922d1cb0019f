package com.my.fragmentmy;

import android.content.Context;

/**
 * Keeps the given context. Every callback is empty, so no ad event changes app state.
 */
public class AdListener extends com.google.android.gms.ads.a_2{

    private Context context;

    public AdListener(Context context){
        this.context=context;
    }

    /**
     * Every error code reaches default and returns.
     */
    @Override
    public void a(int errorCode) {
        switch (errorCode){
            default:
                return;
        }
    }

    @Override
    public void c() {

    }

    @Override
    public void a() {

    }

    @Override
    public void b() {

    }

    @Override
    public void d() {

    }
}
