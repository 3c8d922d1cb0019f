/*
 * Shows the device call log as a list. onCreateView inflates the layout, sets a vertical layout
 * manager, queries every call log row on the main thread and then starts CallLogLoadTask. The task
 * walks that cursor on a background thread and turns each row into a ContactItem holding the
 * number, a type label, a formatted date and a duration. It then reverses the list and closes the
 * cursor. onPostExecute gives the list to the adapter and attaches it. The cursor, list and
 * adapter are fields shared with the task, so the query must run before the task starts.
 */
package com.my.fragmentmy;

import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.CallLog;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.popular.prank.apps.contactstylish.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class CallLogFragment extends Fragment {

    RecyclerView callsView;
    CallLogAdapter adapter;
    Cursor cursor;
    List<ContactItem> calls;
    String number;
    LinearLayout layout;

    public CallLogFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View contentView=inflater.inflate(R.layout.fragment_fragment_one, container, false);

        callsView = (RecyclerView) contentView.findViewById(R.id.calls_list);

        layout=(LinearLayout)contentView.findViewById(R.id.main);

        // The adapter is attached only after loading ends, so the list stays blank until then.
        adapter = new CallLogAdapter(getActivity(), "");

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);

        callsView.setLayoutManager(manager);

        calls = new ArrayList<ContactItem>();

        Uri allCalls = CallLog.Calls.CONTENT_URI;

        // With no projection, selection or sort order, this returns every column of every call row
        // in the provider's default order. The later reverse flips that order.
        cursor = getActivity().getContentResolver().query(allCalls, null, null, null, null);

        CallLogLoadTask loadTask=new CallLogLoadTask();
        loadTask.execute();

        return contentView;
    }

    class CallLogLoadTask extends AsyncTask<Void, Void, ArrayList<String>>{

        CallLogLoadTask(){
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected ArrayList<String> doInBackground(Void... params) {
            // Loading happens through the shared calls field; the value returned here is always
            // null.
            return loadCalls(params);
        }

        protected ArrayList<String> loadCalls(Void... v){

            // moveToNext starts before the first row, so an empty cursor adds nothing and still
            // reaches the reverse and close below.
            while (cursor.moveToNext()) {

                // Kept in a field that is overwritten on each row, so afterwards it holds the last
                // row's number.
                number = cursor.getString(cursor.getColumnIndex(CallLog.Calls.NUMBER));
                String callType = cursor.getString(cursor.getColumnIndex(CallLog.Calls.TYPE));
                long callDayTime = cursor.getLong(cursor.getColumnIndexOrThrow(CallLog.Calls.DATE));
                // Uses the default locale and time zone and drops the year; for example a call
                // might show as "Mar 05 14:07:09".
                String callDate = new SimpleDateFormat("MMM dd HH:mm:ss").format(new Date(callDayTime));

                long duration = cursor.getLong(cursor.getColumnIndexOrThrow(CallLog.Calls.DURATION));
                // Whole minutes, hours included: 3725 s is shown as "62m 5s".
                String total=duration/60 + "m " + (duration%60) + "s";

                String type = null;

                // Any type other than incoming, outgoing and missed leaves type null.
                switch (Integer.parseInt(callType)) {
                    case CallLog.Calls.INCOMING_TYPE:
                        type = "Incoming";
                        break;
                    case CallLog.Calls.OUTGOING_TYPE:
                        type = "Outgoing";
                        break;
                    case CallLog.Calls.MISSED_TYPE:
                        type = "Missed";
                        break;
                }

                ContactItem call= new ContactItem();

                // Call rows carry no picture here.
                call.setPhoto(null);
                call.setNumber(number);
                call.setType(type);
                call.setDuration(total);
                call.setDate(callDate);

                calls.add(call);
            }

            // The shown order is the opposite of the cursor's order.
            Collections.reverse(calls);

            // The cursor is closed after one pass, so each new task needs the fresh query that
            // onCreateView makes.
            cursor.close();

            return null;
        }

        @Override
        protected void onPostExecute(ArrayList<String> result) {
            super.onPostExecute(result);

            // Runs on the main thread, which is needed to touch the adapter and RecyclerView. The
            // result argument is the null from loadCalls.
            showCalls(result);
        }

        protected void showCalls(ArrayList<String> result){

            adapter.setCalls(calls);
            callsView.setAdapter(adapter);

        }

    }
}
