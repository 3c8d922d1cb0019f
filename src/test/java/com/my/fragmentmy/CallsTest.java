/*
 * Tests the call log tab on the data from Host.phone(true): the order of its calls, one row's
 * texts and icon, and which taps place a call. Host.list waits until the calls list has an adapter
 * and laid-out rows before anything is read from it.
 */
package com.my.fragmentmy;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.popular.prank.apps.contactstylish.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CallsTest {

    @Test
    public void startShowsTheCallLog() throws Exception {
        Host.phone(true);
        MainActivity activity = Host.start();
        RecyclerView calls = Host.list(activity, R.id.calls_list);

        // The provider gives the newest call first; the tab shows them oldest first.
        List<String> numbers = new ArrayList<>();
        // Reads the adapter's calls field directly, so the order checked is the adapter's own
        // model rather than only the rows on screen.
        for (ContactItem call : ((CallLogAdapter) calls.getAdapter()).calls) {
            numbers.add(call.getNumber());
        }
        assertEquals(Arrays.asList("555-0101", "555-0102", "555-0199", "555-0103"), numbers);
        List<String> texts = Host.texts(calls.getChildAt(0));
        // The first three texts are the number, the call type and the duration in minutes and
        // seconds. The fourth is a date whose hour is left open by the pattern.
        assertEquals(Arrays.asList("555-0101", "Incoming", "2m 5s"), texts.subList(0, 3));
        assertTrue(texts.get(3), texts.get(3).matches("Dec 15 \\d\\d:00:00"));
        ImageView icon = (ImageView) calls.getChildAt(0).findViewById(R.id.calltypeim);
        // An incoming call shows the recive drawable.
        assertEquals(R.drawable.recive, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void callRowTapCallsOnlyWithPermission() throws Exception {
        Host.phone(true);
        MainActivity activity = Host.start();
        RecyclerView calls = Host.list(activity, R.id.calls_list);

        // Row 1's ll_cont view places a call only once CALL_PHONE has been granted. ll_cont2 then
        // starts an intent for the same number.
        Host.assertCallsOnlyWithPermission(activity, calls.getChildAt(1).findViewById(R.id.ll_cont), "555-0102");
        calls.getChildAt(1).findViewById(R.id.ll_cont2).performClick();
        assertEquals("tel:555-0102", shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
