/*
 * Adapter for contact rows in a RecyclerView. The host supplies a list through setContacts.
 * onCreateViewHolder inflates a row and builds a ContactViewHolder whose three click listeners are
 * set only once. onBindViewHolder copies the row's name, number, star flag and photo into the
 * holder and fills its text and image views. The listeners read the holder's fields when clicked,
 * so they act on the row bound last. The call icon dials, the row swaps in ContactEditFragment,
 * and the picture opens the system contact screen and swaps in CallLogFragment. Both swaps go into
 * R.id.callfragment of the constructor's activity.
 */
package com.my.fragmentmy;

import android.Manifest;
import android.content.ContentUris;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.popular.prank.apps.contactstylish.R;

import java.util.ArrayList;
import java.util.List;

public class ContactAdapter extends RecyclerView.Adapter {

    /**
     * Used for the permission check, for starting activities, for the fragment manager and for the
     * content resolver.
     */
    public FragmentActivity activity;
    public ArrayList<ContactItem> selected;
    /**
     * Stays null until setContacts is called; getItemCount then reports 0.
     */
    public List<ContactItem> contacts;

    public ContactAdapter(FragmentActivity activity, String type) {

        super();
        this.activity = activity;
        selected = new ArrayList<ContactItem>();

    }

    public class ContactViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        TextView numberView;
        ImageView callButton;
        ImageView picView;
        /**
         * Set by bind on every onBindViewHolder and read by the listeners when clicked, because
         * one holder is reused for many positions.
         */
        String name, number;
        int position;
        boolean favourite;
        Bitmap photo;


        /**
         * Finds the row's views and installs the listeners once per holder, not once per bind.
         */
        public ContactViewHolder(View view, int viewType) {
            super(view);

            nameView = (TextView) view.findViewById(R.id.name);
            numberView = (TextView) view.findViewById(R.id.no);
            callButton = (ImageView) view.findViewById(R.id.ccbtn);
            picView = (ImageView) view.findViewById(R.id.pic);

            callButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_CALL);

                    intent.setData(Uri.parse("tel:" + number));

                    // ACTION_CALL needs the CALL_PHONE grant at runtime. Without it the click
                    // returns without dialing and without asking for the permission.
                    if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {

                        return;
                    }
                    activity.startActivity(intent);
                }
            });

            // Puts the edit screen in R.id.callfragment and passes the bound row's data. No back
            // stack entry is added, so Back does not return to this list.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Fragment editFragment = new ContactEditFragment();

                    FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
                    // replace removes whatever fragment is in that container before adding the
                    // edit screen.
                    transaction.replace(R.id.callfragment, editFragment);

                    Bundle bundle = new Bundle();
                    bundle.putString("name", name);
                    bundle.putString("number", number);
                    // The photo is a Bitmap, passed as a Parcelable; it is null for contacts
                    // without a thumbnail.
                    bundle.putParcelable("image", photo);

                    editFragment.setArguments(bundle);
                    transaction.commit();
                }
            });

            picView.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                     // Queries the phone row with this row's name and number, so the shown contact
                     // opens also while a search has filtered the list.
                     Uri lookupUri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
                     Cursor cursor = activity.getContentResolver().query(lookupUri, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " = ? AND " + ContactsContract.CommonDataKinds.Phone.NUMBER + " = ?", new String[]{name, number}, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");

                     // A row no longer in the provider opens nothing; the cursor is closed in both cases.
                     if (cursor.moveToFirst()) {
                         // Takes the contact id from the first matching phone row to build the
                         // contact's URI.
                         long contactId = cursor.getLong(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
                         Intent intent = new Intent(Intent.ACTION_VIEW);
                         Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);
                         intent.setData(uri);
                         // This extra asks the contacts screen to finish after an edit is saved.
                         intent.putExtra("finishActivityOnSaveCompleted", true);

                         activity.startActivity(intent);

                         // After the contact screen is launched, the list in R.id.callfragment is
                         // replaced by the call log.
                         CallLogFragment callLogFragment=new CallLogFragment();

                         FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
                         transaction.replace(R.id.callfragment, callLogFragment);
                         transaction.commit();
                     }
                     cursor.close();
                 }
             }
            );

        }

        /**
         * Only stores the values for the listeners; bindHolder sets the visible views itself.
         */
        public void bind(int pos, Boolean fav, String name, String number, Bitmap photo) {
            this.position = pos;
            this.number = number;
            this.name = name;
            this.favourite = fav;
            this.photo = photo;
        }

    }

    /**
     * Keeps the given list itself rather than a copy. Callers re-attach the adapter or call
     * notifyDataSetChanged so that the list shows.
     */
    public void setContacts(List<ContactItem> contactList) {
        this.contacts = contactList;
    }

    @Override
    public int getItemCount() {
        return (null != contacts ? contacts.size() : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // There is a single row type, so viewType is always 0.
        return 0;
    }

    public ContactViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.contact_list, parent, false);
        ContactViewHolder contactViewHolder = new ContactViewHolder(view, viewType);

        return contactViewHolder;
    }

    public void bindHolder(ContactViewHolder holder, int pos) {

        // A Boolean rather than a boolean, so a null star flag passes through bind without
        // unboxing.
        Boolean fav = contacts.get(pos).getStarred();

        holder.bind(pos, fav, contacts.get(pos).getName(), contacts.get(pos).getNumber(), contacts.get(pos).getPhoto());
        holder.nameView.setText(contacts.get(pos).getName());
        holder.numberView.setText(contacts.get(pos).getNumber());

        // If setting the image throws, the exception is printed and the reused view keeps the
        // picture it had before.
        try{
            if(contacts.get(pos).getPhoto()!=null){
                holder.picView.setImageBitmap(contacts.get(pos).getPhoto());
            }else{
                // A default image is needed because a reused holder would otherwise still show the
                // previous row's photo.
                holder.picView.setImageResource(R.drawable.image);
            }

        }catch(Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder is the only place holders are made.
        bindHolder((ContactViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
}
