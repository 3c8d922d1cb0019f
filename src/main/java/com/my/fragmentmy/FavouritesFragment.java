/*
 * Lists starred contacts, by display name, with their thumbnails. onCreate copies two optional
 * string arguments. onCreateView builds the list and a FavouriteAdapter, queries the contacts
 * table for rows whose STARRED column is 1 and starts FavouritesLoadTask. The task reads each
 * row's name and thumbnail bitmap on a background thread into the shared favourites list and
 * closes the cursor. Back on the main thread, it gives the list to the adapter and attaches the
 * adapter to the RecyclerView.
 */
package com.my.fragmentmy;

import android.app.Activity;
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.popular.prank.apps.contactstylish.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FavouritesFragment extends Fragment {

    /**
     * Filled from the "param1" and "param2" arguments when arguments exist; otherwise they stay
     * null.
     */
    private String firstArg;
    private String secondArg;
    private Listener listener;

    RecyclerView recyclerView;
    FavouriteAdapter adapter;
    Cursor cursor;
    List<ContactItem> favourites;
    FavouritesLoadTask loadTask;

    public FavouritesFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            firstArg = getArguments().getString("param1");
            secondArg = getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fragment_fv, container, false);

        // A fresh list for each view, filled only by the task started below.
        favourites=new ArrayList<ContactItem>();

        recyclerView = (RecyclerView) view.findViewById(R.id.favourite_list);

        adapter = new FavouriteAdapter(getActivity(), "");

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);


        recyclerView.setLayoutManager(manager);
        // Content changes do not resize the RecyclerView, so it can skip a full relayout for them.
        recyclerView.setHasFixedSize(true);

        // Only these four columns come back; the task reads the display name and the thumbnail
        // URI.
        String[] projection = new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME,
                ContactsContract.Contacts.PHOTO_THUMBNAIL_URI, ContactsContract.Contacts.STARRED};

        // The selection is a fixed literal with no arguments, so only contacts whose STARRED value
        // is 1 are returned, sorted by name.
        cursor= getActivity().getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, projection, ContactsContract.Contacts.STARRED + "='1'", null, ContactsContract.Contacts.DISPLAY_NAME + " ASC");

        loadTask=new FavouritesLoadTask();
        loadTask.execute();

        return view;
    }

    class FavouritesLoadTask extends AsyncTask<Void, Void, Void>{

        // Kept at the start, as getActivity() is null once the activity is recreated (turning the phone).
        private Activity activity;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            activity = getActivity();
        }

        @Override
        protected Void doInBackground(Void... params) {

            while (cursor.moveToNext()) {

                // Declared per row, so a contact without a thumbnail always gets a null photo
                // rather than an earlier one.
                Bitmap photo = null;
                // Phone.DISPLAY_NAME names the same display_name column as the projection's
                // Contacts.DISPLAY_NAME, so the index resolves on this cursor.
                String name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                String thumbUri = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.PHOTO_THUMBNAIL_URI));

                try {
                    if (thumbUri != null) {
                        photo = MediaStore.Images.Media.getBitmap(
                                activity.getContentResolver(),
                                Uri.parse(thumbUri));
                    } else {
                        // Logs that the row has no thumbnail; the row is still added with a null
                        // photo.
                        Log.e("No Image Thumb", "--------------");
                    }
                } catch (IOException e) {
                    // If decoding fails, the row is still added with a null photo.
                    e.printStackTrace();
                    Log.e("mmm", e.getMessage());
                }

                ContactItem favourite= new ContactItem();

                favourite.setPhoto(photo);
                favourite.setName(name);

                favourites.add(favourite);

            }

            // The cursor is closed after one pass, so a new task needs the new query made in
            // onCreateView.
            cursor.close();

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(null);
            // Runs on the main thread, where the adapter and RecyclerView may be touched.
            showFavourites(null);
        }

        protected void showFavourites(Void v){
            adapter.setItems(favourites);
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the listener reference once the fragment leaves its activity.
        listener = null;
    }

    public interface Listener {

    }
}
