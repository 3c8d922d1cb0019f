/*
 * Feeds a RecyclerView with call-log rows from a list of ContactItem set through setCalls, using
 * one layout and one view type for all rows. Binding copies each item's number, type, duration and
 * date into the row's text views, picks a call-type icon and a photo or fallback image, and stores
 * the number in the holder. Tapping either of the row's two containers places a call to that
 * stored number through ACTION_CALL, but only when CALL_PHONE is already granted.
 */
package com.my.fragmentmy;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.popular.prank.apps.contactstylish.R;

import java.util.List;

public class CallLogAdapter extends RecyclerView.Adapter {

    /**
     * Null until setCalls runs; getItemCount then reports zero and no row is bound.
     */
    public List<ContactItem> calls;

    public MainActivity activity;

    /**
     * Constructor
     *
     * @param activity Activity used to start calls
     */
    public CallLogAdapter(Activity activity,String frag) {
        // The second argument is ignored; the cast makes any host other than MainActivity throw
        // ClassCastException here.
        this.activity = (MainActivity)activity;
    }


    @Override
    public int getItemViewType(int i) {
        // Every row uses the same layout, so the view type is always zero.
        return 0;
    }



    // Inflates the item layout and creates a view holder
    public CallViewHolder createHolder(ViewGroup parent, int viewType) {
        ViewGroup layout = (ViewGroup) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.call_list, parent, false);
        return new CallViewHolder(layout, viewType);
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    // Binds data to the view holder at given position
    public void bindHolder(final CallViewHolder holder, final int position) {

        // Must run on each bind so the click listeners, which read the holder's number, dial the
        // number of the row now shown rather than a recycled row's earlier one.
        holder.bind(position,

                calls.get(position).getNumber(),

                calls.get(position).getType(),

                calls.get(position).getDuration(),

                calls.get(position).getDate());


        holder.numberView.setText(calls.get(position).getNumber());
        holder.typeView.setText(calls.get(position).getType());
        holder.durationView.setText(calls.get(position).getDuration());
        holder.dateView.setText(calls.get(position).getDate());

        // Exceptions here are only logged, so a failure in the icon step still lets the photo step
        // run.
        try {


                // Type strings must match exactly, case included. A null type matches none and
                // leaves no icon, also on a recycled row.
                holder.callTypeIcon.setImageDrawable(null);
                if ("Outgoing".equals(calls.get(position).getType())) {
                    holder.callTypeIcon.setImageResource(R.drawable.dial);
                }
                if ("Incoming".equals(calls.get(position).getType())) {
                    holder.callTypeIcon.setImageResource(R.drawable.recive);
                }
                if ("Missed".equals(calls.get(position).getType())) {
                    holder.callTypeIcon.setImageResource(R.drawable.miss);
                }

        } catch (Exception e) {
            e.printStackTrace();
        }



        try {
            // A null photo falls back to a generic call icon, so a recycled row never keeps a
            // previous contact's photo.
            if (calls.get(position).getPhoto() != null) {
                Bitmap photo = calls.get(position).getPhoto();
                holder.photoView.setImageBitmap(photo);
            } else {
                holder.photoView.setImageResource(R.drawable.ic_call_black_48dp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }



    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindHolder((CallViewHolder) viewHolder, position);
    }





    @Override
    public int getItemCount() {
        return calls != null ? calls.size() : 0;
    }

    /**
     * Sets item list
     */
    public void setCalls(List<ContactItem> calls) {
        // Only swaps the reference; the RecyclerView redraws rows only after a notify call or a
        // fresh setAdapter.
        this.calls = calls;
    }




    // Implementation of the view holder class
    public class CallViewHolder extends RecyclerView.ViewHolder {


        // Row containers and views

        private ImageView callTypeIcon;

        private ImageView photoView;

        private LinearLayout container;
        private LinearLayout secondContainer;

        private TextView numberView;
        private TextView typeView;
        private TextView durationView;
        private TextView dateView;


        // Bound call data
        private int position;

        private String number;

        private String type;

        private String duration;

        private String date;


        // Constructor
        public CallViewHolder(View itemView, int viewType) {
            super(itemView);

            // Views are looked up once per holder and reused for every item it binds later.
            container = (LinearLayout) itemView.findViewById(R.id.ll_cont);


            secondContainer = (LinearLayout) itemView.findViewById(R.id.ll_cont2);

            numberView = (TextView) itemView.findViewById(R.id.number_call);

            typeView = (TextView) itemView.findViewById(R.id.type_call);

            durationView = (TextView) itemView.findViewById(R.id.duration_call);

            dateView = (TextView) itemView.findViewById(R.id.date_call);

            photoView = (ImageView) itemView.findViewById(R.id.im);

            callTypeIcon = (ImageView) itemView.findViewById(R.id.calltypeim);

            // Reads the number field at click time, so it dials whatever bind stored last. Without
            // CALL_PHONE the click returns silently and no permission is requested.
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:" + number));
                    if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    activity.startActivity(intent);

                }
            });

            // Same call action as the first container, so a tap on either part of the row dials.
            secondContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:" + number));
                    if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    activity.startActivity(intent);
                }
            });



        }
        // Stores the data of the bound call
        public void bind(final int position, String number, String type, String duration, String date) {
            // Only stores the values; bindHolder sets the text views, not this method.
            this.position = position;
            this.number = number;
            this.type = type;
            this.duration = duration;
            this.date = date;



        }
















    }


}
