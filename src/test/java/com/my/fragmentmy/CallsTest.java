package com.my.fragmentmy;

import android.support.v7.widget.RecyclerView;

import com.popular.prank.apps.contactstylish.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CallsTest {

    @Test
    public void startShowsTheCallLog() throws Exception {
        Host.phone(true);
        MainActivity activity = Host.start();
        RecyclerView calls = (RecyclerView) activity.findViewById(R.id.calls_list);
        Host.waitFor(() -> calls.getAdapter() != null && calls.getChildCount() > 0);
        assertEquals(4, calls.getAdapter().getItemCount());

        List<String> first = Host.texts(calls.getChildAt(0));
        assertEquals(Arrays.asList("555-0101", "Incoming", "2m 5s"), first.subList(0, 3));
    }
}
