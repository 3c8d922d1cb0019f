/*
 * Checks when interstitials appear after tab switches, search changes, dialer taps and the Add
 * contact menu item, counting them from log lines tagged InterstitialAd. Each test calls
 * Host.phone and then Host.start, which resets the static AppConfig counters, so every count
 * starts at zero. shown() lets pending work finish before it counts, and it requires every tagged
 * line to carry the one expected message. The last test checks that AppConfig.randomBetween keeps
 * to inclusive bounds.
 */
package com.my.fragmentmy;

import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.SearchView;

import com.popular.prank.apps.contactstylish.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The dialer button, the menu item and the interstitials they and the tabs bring. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /** How many interstitials have been shown, once the loads asked for have finished. */
    private static int shown() throws InterruptedException {
        // A condition that is already true still idles the main looper for one 10 ms step, so
        // queued ad work runs before the log is read.
        Host.waitFor(() -> true);
        int shown = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("InterstitialAd")) {
            // Every line under the tag must be exactly this message, so any other output under it
            // fails the test instead of being counted.
            assertEquals("interstitial shown: contact-stylish-interstitial", item.msg);
            shown++;
        }
        return shown;
    }

    @Test
    public void onlyTheFirstTabSwitchShowsAnInterstitial() throws Exception {
        Host.phone(true);
        MainActivity activity = Host.start();
        assertEquals(0, shown());

        activity.findViewById(R.id.btn2).performClick();
        // The first switch shows one interstitial; the switches after it leave the count at 1.
        assertEquals(1, shown());
        activity.findViewById(R.id.btnfv).performClick();
        activity.findViewById(R.id.btn1).performClick();
        assertEquals(1, shown());
    }

    @Test
    public void onlyTheFirstSearchChangeShowsAnInterstitial() throws Exception {
        Host.phone(true);
        MainActivity activity = Host.start();
        // With adPending cleared before the tab switch, the count read after the first search
        // change must be 1 and must stay there after the second change.
        AppConfig.adPending = false;
        activity.findViewById(R.id.btn2).performClick();
        Host.list(activity, R.id.contacts_list);
        SearchView search = (SearchView) activity.findViewById(R.id.searchView);

        search.setQuery("a", false);
        assertEquals(1, shown());
        search.setQuery("an", false);
        assertEquals(1, shown());
    }

    @Test
    public void dialerDialsAndShowsAnInterstitialWithinThreeTaps() throws Exception {
        Host.phone(true);
        MainActivity activity = Host.start();

        // Every tap must start a dial intent; after tap 1 no interstitial may have shown, and
        // after three taps exactly one has.
        for (int tap = 1; tap <= 3; tap++) {
            activity.findViewById(R.id.btnDialer).performClick();
            assertEquals(Intent.ACTION_DIAL, shadowOf(activity).getNextStartedActivity().getAction());
            if (tap == 1) {
                assertEquals(0, shown());
            }
        }
        assertEquals(1, shown());
    }

    @Test
    public void menuItemInsertsAContactAndShowsTheFirstInterstitial() throws Exception {
        Host.phone(true);
        MainActivity activity = Host.start();
        ArrayList<View> items = new ArrayList<>();
        // Finds the menu item by its visible text, and exactly one view may carry that text.
        activity.getWindow().getDecorView().findViewsWithText(items, "Add contact", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, items.size());

        items.get(0).performClick();
        Intent insert = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, insert.getAction());
        assertEquals(ContactsContract.Contacts.CONTENT_URI, insert.getData());
        // The menu item's interstitial is the first one, so the tab switch that follows adds none
        // and the count stays 1.
        assertEquals(1, shown());
        activity.findViewById(R.id.btn2).performClick();
        assertEquals(1, shown());
    }

    @Test
    public void randomBetweenStaysWithinItsBounds() {
        boolean[] seen = new boolean[4];
        // 200 draws from randomBetween(2, 3) must each be 2 or 3, and both values must appear,
        // which shows both bounds are inclusive; equal bounds return that value.
        for (int i = 0; i < 200; i++) {
            int value = AppConfig.randomBetween(2, 3);
            assertTrue(value == 2 || value == 3);
            seen[value] = true;
        }
        assertTrue(seen[2] && seen[3]);
        assertEquals(5, AppConfig.randomBetween(5, 5));
    }
}
