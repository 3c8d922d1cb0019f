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

    @Test
    public void savedContactShowsInContacts() throws Exception {
        Host.phone(false);
        MainActivity activity = Host.start();
        activity.findViewById(R.id.btnCreate).performClick();
        Host.waitFor(() -> activity.findViewById(R.id.createsave) != null);
        ((EditText) activity.findViewById(R.id.createname)).setText("Dora Mills");
        ((EditText) activity.findViewById(R.id.createno)).setText("555-0104");
        activity.findViewById(R.id.createsave).performClick();

        activity.findViewById(R.id.btn2).performClick();
        Host.waitFor(() -> activity.findViewById(R.id.contacts_list) != null);
        RecyclerView contacts = (RecyclerView) activity.findViewById(R.id.contacts_list);
        Host.waitFor(() -> contacts.getChildCount() == 1);
        assertEquals("[Dora Mills, 555-0104, Call]", Host.texts(contacts.getChildAt(0)).toString());
    }

    @Test
    public void emptyNameAddsNothing() throws Exception {
        Host.phone(false);
        MainActivity activity = Host.start();
        activity.findViewById(R.id.btnCreate).performClick();
        Host.waitFor(() -> activity.findViewById(R.id.createsave) != null);
        ((EditText) activity.findViewById(R.id.createno)).setText("555-0104");
        activity.findViewById(R.id.createsave).performClick();

        assertEquals("Enter a name and a number", ShadowToast.getTextOfLatestToast());
        Cursor cursor = activity.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
        assertEquals(0, cursor.getCount());
        cursor.close();
    }
}
