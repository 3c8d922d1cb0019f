/*
 * Tests the Contacts and Favourites tabs on the data from stubs/phone.txt: listing, photos, the
 * empty list, search, the detail screen, calling, messaging, editing and starring. contacts()
 * starts the app, opens the Contacts tab and stores the activity in a field, so it or Host.start
 * must run before detail or contactId. Native graphics mode gives bitmaps real pixels, which
 * assertAnnsPhoto reads. Several tests end by waiting for the calls list, which fails after 10 s
 * if that screen never appears.
 */
package com.my.fragmentmy;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.SearchView;

import com.popular.prank.apps.contactstylish.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ContactsTest {

    /**
     * Set by contacts() or by a test's own Host.start call, and read by contactId and detail.
     */
    private MainActivity activity;

    /** Starts the app on the stubs/ data and opens the Contacts tab. */
    private RecyclerView contacts() throws Exception {
        Host.phone(true);
        activity = Host.start();
        activity.findViewById(R.id.btn2).performClick();
        return Host.list(activity, R.id.contacts_list);
    }

    private static List<String> names(List<ContactItem> items) {
        List<String> names = new ArrayList<>();
        for (ContactItem item : items) {
            names.add(item.getName());
        }
        return names;
    }

    /** Shows stubs/ann.png, the photo of Ann Lee: a crimson disc. */
    private static void assertAnnsPhoto(ImageView view) {
        // Reads the pixel at (48, 48), which must be the disc's colour; a drawable that is not a
        // BitmapDrawable fails the cast.
        assertEquals(0xFFAD1457, ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(48, 48));
    }

    private long contactId(String name) {
        // Looks the contact up by exact display name and returns the first match's _ID, which the
        // edit and view tests use to build their expected URIs.
        Cursor cursor = activity.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null,
                ContactsContract.Contacts.DISPLAY_NAME + " = ?", new String[]{name}, null);
        try {
            cursor.moveToFirst();
            return cursor.getLong(cursor.getColumnIndex(ContactsContract.Contacts._ID));
        } finally {
            cursor.close();
        }
    }

    @Test
    public void contactsTabListsPhoneEntriesByNameWithPhotos() throws Exception {
        RecyclerView list = contacts();

        List<ContactItem> items = ((ContactAdapter) list.getAdapter()).contacts;
        // The expected order is not case-insensitive, because "bob Stone" comes after "Carla
        // Diaz".
        assertEquals(Arrays.asList("Ann Lee", "Carla Diaz", "bob Stone"), names(items));
        assertEquals("[Ann Lee, 555-0101, Call]", Host.texts(list.getChildAt(0)).toString());
        ImageView photo = (ImageView) list.getChildAt(0).findViewById(R.id.pic);
        assertAnnsPhoto(photo);
        ImageView noPhoto = (ImageView) list.getChildAt(1).findViewById(R.id.pic);
        // Carla Diaz has no photo, so her row falls back to R.drawable.image.
        assertEquals(R.drawable.image, shadowOf(noPhoto.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void emptyContactListSaysSo() throws Exception {
        // An empty phone, so the tab's load gets no rows and a toast reports it.
        Host.phone(false);
        activity = Host.start();
        activity.findViewById(R.id.btn2).performClick();
        Host.list(activity, R.id.contacts_list);

        assertEquals("No contacts in your contact list.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void turningThePhoneWhileContactsLoadStillEndsTheLoad() throws Exception {
        Host.phone(true);
        activity = Host.start();
        // Holds the contacts' load task back until the activity has been recreated.
        CountDownLatch hold = new CountDownLatch(1);
        // SERIAL_EXECUTOR runs tasks one after another, so the load task queued by the tab switch
        // cannot start until hold is counted down.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                hold.await();
            } catch (InterruptedException e) {
            }
        });
        activity.findViewById(R.id.btn2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The wait dialog that stays up while the load is held back.
        Dialog wait = ShadowDialog.getLatestDialog();

        // The activity is recreated while the load is still waiting; once the load is released,
        // the dialog from the first activity must still close, or waitFor times out after 10 s.
        activity.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        hold.countDown();
        Host.waitFor(() -> !wait.isShowing());
    }

    @Test
    public void searchFiltersByNameIgnoringCase() throws Exception {
        RecyclerView list = contacts();
        SearchView search = (SearchView) activity.findViewById(R.id.searchView);

        // An upper-case query matches "bob Stone", so the filter ignores case; an empty query
        // brings back all three contacts.
        search.setQuery("BOB", false);
        assertEquals(Arrays.asList("bob Stone"), names(((ContactAdapter) list.getAdapter()).contacts));
        search.setQuery("", false);
        assertEquals(3, list.getAdapter().getItemCount());
    }

    @Test
    public void callButtonCallsOnlyWithPermission() throws Exception {
        RecyclerView list = contacts();

        // Row 1 is Carla Diaz, so her call button must dial 555-0103.
        Host.assertCallsOnlyWithPermission(activity, list.getChildAt(1).findViewById(R.id.ccbtn), "555-0103");
    }

    /** Taps the row of that position and returns the detail screen it opens. */
    private View detail(RecyclerView list, int position) throws Exception {
        list.getChildAt(position).performClick();
        // nameadd exists only once the detail screen is in place; the view returned is that
        // screen's callfragment root.
        Host.waitFor(() -> activity.findViewById(R.id.nameadd) != null);
        return activity.findViewById(R.id.callfragment);
    }

    @Test
    public void rowTapShowsTheContact() throws Exception {
        View detail = detail(contacts(), 0);

        // The texts of Ann Lee's detail screen, in layout order.
        assertEquals("[Ann Lee, 555-0101, Call, Message, Edit, Favourite]", Host.texts(detail).toString());
        assertAnnsPhoto((ImageView) detail.findViewById(R.id.picadd));
    }

    @Test
    public void favouriteStarsTheContactAndTheFavouritesTabListsIt() throws Exception {
        View detail = detail(contacts(), 1);
        detail.findViewById(R.id.picfavourite).performClick();
        assertEquals("Add Sucess", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.btnfv).performClick();
        RecyclerView favourites = Host.list(activity, R.id.favourite_list);
        List<ContactItem> items = ((FavouriteAdapter) favourites.getAdapter()).items;
        // Ann Lee was already starred, and Carla Diaz (row 1) joins her, listed in this order.
        assertEquals(Arrays.asList("Ann Lee", "Carla Diaz"), names(items));
        assertAnnsPhoto((ImageView) favourites.getChildAt(0).findViewById(R.id.picfv));
        assertEquals("[Ann Lee]", Host.texts(favourites.getChildAt(0)).toString());
    }

    @Test
    public void detailCallsOnlyWithPermission() throws Exception {
        // Row 2 is bob Stone, so the detail screen must dial 555-0102.
        View detail = detail(contacts(), 2);

        Host.assertCallsOnlyWithPermission(activity, detail.findViewById(R.id.ll_call), "555-0102");
    }

    @Test
    public void detailMessagesAndEditsThenShowsTheCalls() throws Exception {
        RecyclerView list = contacts();
        ((SearchView) activity.findViewById(R.id.searchView)).setQuery("bob", false);
        // Filtering to "bob" leaves one row; waiting for the child count makes sure the list has
        // been laid out again before row 0 is tapped.
        Host.waitFor(() -> list.getChildCount() == 1);
        View detail = detail(list, 0);

        detail.findViewById(R.id.messagebtn).performClick();
        Intent message = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, message.getAction());
        assertEquals("sms:555-0102", message.getDataString());

        detail.findViewById(R.id.picedit).performClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_EDIT, edit.getAction());
        // Edit opens the contact's URI, which is its _ID appended to Contacts.CONTENT_URI.
        assertEquals(ContactsContract.Contacts.CONTENT_URI + "/" + contactId("bob Stone"), edit.getDataString());
        // The calls list must appear afterwards; Host.list waits for it.
        Host.list(activity, R.id.calls_list);
    }

    @Test
    public void pictureTapViewsTheContactThenShowsTheCalls() throws Exception {
        RecyclerView list = contacts();
        ((SearchView) activity.findViewById(R.id.searchView)).setQuery("carla", false);
        Host.waitFor(() -> list.getChildCount() == 1);

        // Tapping the photo, not the row, starts a view intent for the contact instead of opening
        // the detail screen.
        list.getChildAt(0).findViewById(R.id.pic).performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(ContactsContract.Contacts.CONTENT_URI + "/" + contactId("Carla Diaz"), view.getDataString());
        Host.list(activity, R.id.calls_list);
    }

    @Test
    public void favouritesTabListsStarredContacts() throws Exception {
        Host.phone(true);
        activity = Host.start();
        activity.findViewById(R.id.btnfv).performClick();
        RecyclerView favourites = Host.list(activity, R.id.favourite_list);

        // No contact is starred during this test, so only Ann Lee, who is starred in the data, is
        // listed.
        assertEquals(1, favourites.getAdapter().getItemCount());
        assertEquals("[Ann Lee]", Host.texts(favourites.getChildAt(0)).toString());
        ImageView photo = (ImageView) favourites.getChildAt(0).findViewById(R.id.picfv);
        assertAnnsPhoto(photo);
    }
}
