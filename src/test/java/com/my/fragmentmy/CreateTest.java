/*
 * Tests the Create tab on an empty phone: a saved contact shows up in the Contacts tab, and an
 * empty name adds nothing. save() opens the tab, waits for its form to be inflated, fills both
 * fields and taps save, then returns the activity for the checks.
 */
package com.my.fragmentmy;

import android.database.Cursor;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.popular.prank.apps.contactstylish.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CreateTest {

    /** Starts the app on an empty phone and saves the form of the Create tab filled so. */
    private static MainActivity save(String name, String number) throws Exception {
        Host.phone(false);
        MainActivity activity = Host.start();
        activity.findViewById(R.id.btnCreate).performClick();
        // The tab's fragment is inflated after the click, so the form views are looked up only
        // once createsave exists.
        Host.waitFor(() -> activity.findViewById(R.id.createsave) != null);
        ((EditText) activity.findViewById(R.id.createname)).setText(name);
        ((EditText) activity.findViewById(R.id.createno)).setText(number);
        activity.findViewById(R.id.createsave).performClick();
        return activity;
    }

    @Test
    public void savedContactShowsInContacts() throws Exception {
        MainActivity activity = save("Dora Mills", "555-0104");

        activity.findViewById(R.id.btn2).performClick();
        RecyclerView contacts = Host.list(activity, R.id.contacts_list);
        // The phone started empty, so its one row must be the new contact.
        assertEquals(1, contacts.getAdapter().getItemCount());
        assertEquals("[Dora Mills, 555-0104, Call]", Host.texts(contacts.getChildAt(0)).toString());
    }

    @Test
    public void emptyNameAddsNothing() throws Exception {
        MainActivity activity = save("", "555-0104");

        assertEquals("Enter a name and a number", ShadowToast.getTextOfLatestToast());
        // Queries every contact; zero rows shows that the refused save inserted nothing.
        Cursor cursor = activity.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
        assertEquals(0, cursor.getCount());
        cursor.close();
    }
}
