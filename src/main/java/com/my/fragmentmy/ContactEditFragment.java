/*
 * Shows one contact's name, number and photo from the fragment arguments and wires four actions to
 * them: star every contact with that display name, call the number, open an SMS to it, and open
 * the system contact editor. onCreateView looks up the views and then calls setUpViews, which
 * needs them in place. Editing also swaps the host's callfragment container back to the call log.
 * The host activity is checked in onAttach and held as a listener until onDetach.
 */
package com.my.fragmentmy;

import android.Manifest;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.popular.prank.apps.contactstylish.R;

/**
 * Detail screen for one contact. Its arguments must hold "name", "number" and "image", and
 * the host must implement OnFragmentInteractionListener.
 */
public class ContactEditFragment extends Fragment {

    TextView nameView,numberView;
    ImageView photoView,favouriteButton,messageButton,editButton;
    LinearLayout callLayout;

    private String firstParam;
    private String secondParam;

    /**
     * Set in onAttach and cleared in onDetach, so it is non-null only while attached.
     */
    private OnFragmentInteractionListener listener;

    public ContactEditFragment() {
        // Mandatory empty constructor

    }

    private void setUpViews() {


        // The listeners below capture these final copies, so they act on the values read when the
        // views were set up.
        final String name = getArguments().getString("name");
        final String number = getArguments().getString("number");
        Bitmap photo = getArguments().getParcelable("image");
        nameView.setText(name);
        numberView.setText(number);
        try {
            // A missing image falls back to a default drawable.
            if (photo != null) {
                photoView.setImageBitmap(photo);
            } else {
                photoView.setImageResource(R.drawable.image);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        favouriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContentValues values = new ContentValues();
                // STARRED set to 1 marks the contact as a favourite in the system contacts
                // provider.
                values.put(ContactsContract.Contacts.STARRED, 1);
                Log.d("a", "name" + name);
                // Matches by display name alone, so every contact sharing that name is starred.
                // The returned row count is ignored, so the toast appears even when nothing was
                // updated.
                getActivity().getContentResolver().update(ContactsContract.Contacts.CONTENT_URI, values, ContactsContract.Contacts.DISPLAY_NAME + "= ?", new String[]{name + ""});



                Toast.makeText(getActivity(), "Add Sucess", Toast.LENGTH_SHORT).show();
            }
        });

        callLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" + number));
                // Without CALL_PHONE the tap does nothing and no permission prompt is shown.
                if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                getActivity().startActivity(intent);
            }
        });
        messageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // ACTION_VIEW with an sms: URI opens a messaging app addressed to the number; no
                // permission is needed.
                Intent smsIntent = new Intent(Intent.ACTION_VIEW);
                smsIntent.setData(Uri.parse("sms:"+number));
                getActivity().startActivity(smsIntent);
            }
        });

        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {



                // The phone row with this contact's name and number, so the shown contact opens also
                // after a search.
                Uri contactsUri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
                Cursor cursor = getActivity()
                        .getContentResolver()
                        .query(contactsUri, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " = ? AND " + ContactsContract.CommonDataKinds.Phone.NUMBER + " = ?", new String[]{name, number}, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");

                if (cursor.moveToFirst()) {
                    // Only the first matching row is used; CONTACT_ID identifies the aggregate
                    // contact, which the Contacts URI below needs.
                    long id = cursor.getLong(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));

                    Intent i = new Intent(Intent.ACTION_EDIT);
                    Uri contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, id);
                    i.setData(contactUri);
                    // Asks the contacts editor to finish after saving, returning to this app
                    // instead of staying in the contacts app.
                    i.putExtra("finishActivityOnSaveCompleted", true);
                    getActivity().startActivity(i);



                    // Replaces this detail screen with the call log while the editor is open, so
                    // returning after save lands on the list. The transaction is not added to the
                    // back stack.
                    CallLogFragment nextFrag= new CallLogFragment();
                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.callfragment, nextFrag);
                    transaction.commit();

                }
                // The cursor is closed whether or not the row was found.
                cursor.close();



            }
        });

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at attach time when the host does not implement the listener interface.
        if (context instanceof OnFragmentInteractionListener) {
            listener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            firstParam = getArguments().getString("param1");
            secondParam = getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view = inflater.inflate(R.layout.fragment_edit, container, false);

        callLayout= (LinearLayout)view.findViewById(R.id.ll_call);

        photoView= (ImageView)view.findViewById(R.id.picadd);


        messageButton= (ImageView)view.findViewById(R.id.messagebtn);
        editButton= (ImageView)view.findViewById(R.id.picedit);
        favouriteButton= (ImageView)view.findViewById(R.id.picfavourite);

        nameView= (TextView)view.findViewById(R.id.nameadd);
        numberView= (TextView)view.findViewById(R.id.noadd);





        // Runs last because it uses every view field found above.
        setUpViews();

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the host reference so the fragment does not keep a detached activity.
        listener = null;
    }

    public interface OnFragmentInteractionListener {
    }
}
