/*
 * Shared helpers for the tests. phone() registers one PhoneProvider under both the contacts and
 * the call log authorities, start() resets AppConfig's static fields and launches MainActivity,
 * and waitFor() advances the main looper in 10 ms steps until a condition holds. list(), texts()
 * and assertCallsOnlyWithPermission() read the screen and check started intents. phone() must come
 * before start() so that the providers exist when the activity queries them.
 */
package com.my.fragmentmy;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.PhoneProvider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The host's part for the start example and the tests: stand-ins, waiting, reading the screen. */
class Host {

    /**
     * A relative path, resolved against the working directory the tests run in.
     */
    static final File STUBS = new File("stubs");

    /** Registers the phone's providers (stand-in b) and fills them with stubs/phone.txt when asked. */
    static PhoneProvider phone(boolean filled) throws Exception {
        PhoneProvider provider = Robolectric.setupContentProvider(PhoneProvider.class, ContactsContract.AUTHORITY);
        // The same provider instance also answers call log queries, so one file fills both.
        ShadowContentResolver.registerProviderInternal(CallLog.AUTHORITY, provider);
        if (filled) {
            provider.load(new File(STUBS, "phone.txt"));
        }
        return provider;
    }

    /** Launches the app as the phone does, with the app's per-process state as at a fresh start. */
    static MainActivity start() {
        AppConfig.adsEnabled = true;
        AppConfig.adPending = true;
        AppConfig.clickCount = 0;
        AppConfig.moreAppsPending = true;
        AppConfig.moreAppsCache = null;
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Runs the main looper and the clock while background work goes on, until the condition holds. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Gives up after 10 s of wall-clock time; the sleep between steps gives background threads
        // time to run.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            // Advances the shadow clock by 10 ms, which runs main-thread messages and delayed
            // posts that fall due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) {
                return;
            }
        }
        // Reached only when the condition stayed false for the whole 10 s.
        fail("timed out");
    }

    /** The list with that id once its load task has given it its rows and they are laid out. */
    static RecyclerView list(Activity activity, int id) throws InterruptedException {
        waitFor(() -> {
            RecyclerView list = (RecyclerView) activity.findViewById(id);
            return list != null && list.getAdapter() != null
                    && (list.getAdapter().getItemCount() == 0 || list.getChildCount() > 0);
        });
        return (RecyclerView) activity.findViewById(id);
    }

    /** A tap on button calls number once CALL_PHONE is granted, and does nothing before. */
    static void assertCallsOnlyWithPermission(Activity activity, View button, String number) {
        button.performClick();
        // No intent may be started before the grant, so the first tap must not place the call.
        assertNull(shadowOf(activity).getNextStartedActivity());

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        button.performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + number, call.getDataString());
    }

    /** The texts of the shown TextViews under view, in layout order. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Views that are not visible are skipped together with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        // Empty TextViews are skipped, so a blank label adds no empty string.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
