/*
 * Builds the Create tab's form and, when save is tapped, turns the trimmed name and number into
 * one batch for the contacts provider. The batch is a raw contact, then a name row and a phone row
 * that both point back to it. onCreateView must run first, because it inflates the layout and
 * binds the three fields that the click listener reads. A successful batch clears both fields and
 * shows a toast; a failing one only logs and shows a toast, leaving the fields filled.
 */
package com.my.fragmentmy;

import android.content.ContentProviderOperation;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.popular.prank.apps.contactstylish.R;

import java.util.ArrayList;

/**
 * The Create tab: a name and a number saved as a new contact through the contacts provider. With
 * either field empty nothing is added.
 */
public class CreateFragment extends Fragment {

    /**
     * Bound in onCreateView and read by the save listener, so they stay null until the view has
     * been created.
     */
    EditText nameView, numberView;
    Button saveButton;

    public CreateFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_create, container, false);

        nameView = (EditText) view.findViewById(R.id.createname);
        numberView = (EditText) view.findViewById(R.id.createno);
        saveButton = (Button) view.findViewById(R.id.createsave);

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so a field holding only spaces counts as empty and is refused by the
                // check below.
                String name = nameView.getText().toString().trim();
                String number = numberView.getText().toString().trim();
                if (name.isEmpty() || number.isEmpty()) {
                    Toast.makeText(getActivity(), "Enter a name and a number", Toast.LENGTH_SHORT).show();
                    return;
                }

                // One raw contact with its name and phone rows, added together.
                ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
                // Index 0 of the batch: a raw contact whose account type and name are set to null.
                ops.add(ContentProviderOperation.newInsert(RawContacts.CONTENT_URI)
                        .withValue(RawContacts.ACCOUNT_TYPE, null)
                        .withValue(RawContacts.ACCOUNT_NAME, null)
                        .build());
                // The back reference to index 0 fills RAW_CONTACT_ID with the id the first insert
                // returns, so this row must stay after it in ops.
                ops.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
                        .withValueBackReference(Data.RAW_CONTACT_ID, 0)
                        .withValue(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE)
                        .withValue(StructuredName.DISPLAY_NAME, name)
                        .build());
                // Uses the same back reference as the name row, so all three rows end up on one
                // contact; the number is stored with the mobile type.
                ops.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
                        .withValueBackReference(Data.RAW_CONTACT_ID, 0)
                        .withValue(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE)
                        .withValue(Phone.NUMBER, number)
                        .withValue(Phone.TYPE, Phone.TYPE_MOBILE)
                        .build());
                try {
                    // All three operations go to the contacts authority in a single applyBatch
                    // call.
                    getActivity().getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
                    nameView.setText("");
                    numberView.setText("");
                    Toast.makeText(getActivity(), "Contact saved", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    // Every exception from the batch is caught here, so the click handler never
                    // throws.
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "Contact not saved", Toast.LENGTH_SHORT).show();
                }
            }
        });

        return view;
    }
}
