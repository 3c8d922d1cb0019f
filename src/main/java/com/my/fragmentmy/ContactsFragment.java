/*
 * Lists every phone-number entry from the contacts provider, sorted by display name, with a search
 * box that filters by name. onCreateView builds the adapter and list, queries the phone rows on
 * the main thread and starts ContactsLoadTask. The task shows a progress dialog that can't be
 * cancelled and loads each row and its thumbnail bitmap on a background thread into the shared
 * contacts list. It then closes the cursor, dismisses the dialog and attaches the adapter. Each
 * text change in the SearchView builds a filtered list from contacts for the same adapter. The
 * first change also clears AppConfig.adsEnabled and loads an interstitial.
 */
package com.my.fragmentmy;

import android.app.Activity;
import android.app.ProgressDialog;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.Toast;

import com.popular.prank.apps.contactstylish.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ContactsFragment extends Fragment {

    SearchView searchView;

    LinearLayout layout;

    ContactsLoadTask loadTask;

    Cursor cursor;

    /**
     * Overwritten for each cursor row by the load task; after loading they hold the last row's
     * values.
     */
    String name, photoUri, phone;
    Bitmap photo=null;

    /**
     * The full, unfiltered list. Search reads it to build a new list of matches and leaves its
     * membership unchanged.
     */
    List<ContactItem> contacts;

    RecyclerView contactsView;

    ContactAdapter adapter;

    public ContactsFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fragment_two, container, false);

        // Recreated with each view, so a rebuilt view starts empty until its own task fills it
        // again.
        contacts=new ArrayList<ContactItem>();

        contactsView = (RecyclerView) view.findViewById(R.id.contacts_list);

        layout=(LinearLayout)view.findViewById(R.id.main);

        adapter = new ContactAdapter(getActivity(), "");

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);


        contactsView.setLayoutManager(manager);
        // Declares that content changes do not alter the RecyclerView's own size, so it skips a
        // relayout for them.
        contactsView.setHasFixedSize(true);

        // The phone table has one row per number, so a contact with two numbers appears twice.
        cursor = getActivity().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME+" ASC");

        loadTask=new ContactsLoadTask();
        loadTask.execute();

        searchView = (SearchView) view.findViewById(R.id.searchView);
        searchView.setOnQueryTextListener(queryListener);


        return view;
    }

    class ContactsLoadTask extends AsyncTask<Void, Void, Void> {

        private ProgressDialog dialog;
        // Kept at the start, as getActivity() is null once the activity is recreated (turning the phone).
        private Activity activity;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            activity = getActivity();
            dialog = new ProgressDialog(getActivity());
            dialog.setMessage("Please wait...");
            dialog.setIndeterminate(false);
            // The dialog can't be dismissed by the user and stays until onPostExecute.
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            ContactItem item;
            // If the cursor is null, nothing is loaded and no toast is shown, but onPostExecute
            // still dismisses the dialog and attaches an empty list.
            if (cursor != null) {

                // An empty result only shows the toast; the loop below then adds nothing.
                if (cursor.getCount() == 0) {
                    // Toasts must be shown from the UI thread
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(activity, "No contacts in your contact list.", Toast.LENGTH_LONG).show();
                        }
                    });
                }
                while (cursor.moveToNext()) {
                    name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                    phone = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    // Phone rows also expose the contact's thumbnail URI column, so no second
                    // query is needed.
                    photoUri = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.PHOTO_THUMBNAIL_URI));

                    // Reset on each row, so a contact without a thumbnail does not take the
                    // previous row's bitmap.
                    photo = null;
                    try {
                        if (photoUri != null) {
                            // Decodes the thumbnail through the content resolver. If an
                            // IOException occurs, photo stays null and the row is still added.
                            photo = MediaStore.Images.Media.getBitmap(
                                    activity.getContentResolver(),
                                    Uri.parse(photoUri));
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    item= new ContactItem();

                    item.setPhoto(photo);
                    item.setName(name);
                    item.setNumber(phone);

                    contacts.add(item);

                }
                cursor.close();
            }

            return null;
        }

        /**
         * Returns the same list object as the fragment's field, not a copy.
         */
        public List<ContactItem> getContacts(){
            return contacts;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            this.dialog.dismiss();
            showContacts(result);
        }

        protected void showContacts(Void r){

            adapter.setContacts(contacts);
            contactsView.setAdapter(adapter);

        }

    }

    public SearchView.OnQueryTextListener queryListener = new SearchView.OnQueryTextListener() {

        @Override
        public boolean onQueryTextSubmit(String query) {
            // Returning false leaves submit handling to the SearchView itself.
            return false;
        }

        @Override
        public boolean onQueryTextChange(String newText) {

            // The flag is cleared before loading, so later text changes skip the interstitial
            // while the flag stays false.
            if(AppConfig.adsEnabled){
                AppConfig.adsEnabled=false;
                AdsHelper.loadInterstitial(getActivity().getApplicationContext());
            }

            // Lowercasing both sides makes the match case-insensitive; for example "an" matches
            // both "Anna" and "Dan".
            newText=newText.toLowerCase();

            // The task's getContacts returns the same field, so this only matters if the field is
            // null.
            if(contacts==null) {
                contacts = loadTask.getContacts();
            }

            List<ContactItem> matches= new ArrayList<ContactItem>();

            // An empty query matches every name, because contains("") is true, so clearing the box
            // shows the whole list again.
            for (int i = 0; i < contacts.size(); i++) {

                String name=contacts.get(i).getName().toLowerCase();
                if (name.contains(newText)) {
                    // Changes the shared item, so every contact that has ever matched keeps a
                    // false starred flag.
                    contacts.get(i).setStarred(false);
                    matches.add(contacts.get(i));
                }
            }

            adapter.setContacts(matches);
            contactsView.setAdapter(adapter);
            adapter.notifyDataSetChanged();

            // True tells the SearchView that the change was handled.
            return true;
        }
    };

}
