/*
 * Feeds a RecyclerView with favourite contacts from a list set through setItems, all rows in one
 * layout. Each bind shows the item's name and its photo, or a default image when there is none,
 * and copies the name, starred flag and photo into the holder. Rows get no click handling here.
 */
package com.my.fragmentmy;

import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.popular.prank.apps.contactstylish.R;

import java.util.ArrayList;
import java.util.List;

public class FavouriteAdapter extends RecyclerView.Adapter {

    /**
     * Holder of favourite contact items
     */
    public List<ContactItem> items;

    public FragmentActivity activity;

    public ArrayList<ContactItem> cache;

    /**
     * Constructor
     *
     * @param activity Activity hosting the list
     */
    public FavouriteAdapter(FragmentActivity activity, String fragment) {
        // The second constructor argument is ignored.
        this.activity = activity;
        cache = new ArrayList<ContactItem>();
    }


    @Override
    public int getItemViewType(int i) {
        // All rows share one layout, so the type is always zero.
        return 0;
    }



    // Inflates the item layout and creates a view holder
    public FavouriteViewHolder createHolder(ViewGroup parent, int viewType) {
        ViewGroup layout = (ViewGroup) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.favourite_list, parent, false);
        return new FavouriteViewHolder(layout, viewType);
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    // Binds data to the view holder at given position
    public void bindHolder(final FavouriteViewHolder holder, final int position) {
        // getStarred never returns null, so this value is always true or false.
        Boolean starred = items.get(position).getStarred();
        holder.bind(position,
                starred,
                items.get(position).getName(),
                items.get(position).getPhoto());






                holder.nameView.setText(items.get(position).getName());
        try {
            // Setting the fallback on a null photo keeps a recycled row from showing an earlier
            // contact's picture.
            if (items.get(position).getPhoto() != null) {
                Bitmap bitmap = items.get(position).getPhoto();
                holder.photoView.setImageBitmap(bitmap);
            } else {
                holder.photoView.setImageResource(R.drawable.image);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindHolder((FavouriteViewHolder) viewHolder, position);
    }





    @Override
    public int getItemCount() {
        // Zero until setItems is called with a list.
        return items != null ? items.size() : 0;
    }

    /**
     * Sets item list
     */
    public void setItems(List<ContactItem> items) {
        // Only swaps the reference; existing rows change only after the RecyclerView is notified
        // or the adapter is set again.
        this.items = items;
    }

    // Implementation of the view holder class
    public class FavouriteViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        ImageView photoView;



        // Bound favourite data

        String name;
        boolean starred;
        Bitmap photo;
        int position;

        // Constructor
        public FavouriteViewHolder(View itemView, int viewType) {
            super(itemView);
            // Views are looked up once here and reused for every later bind of this holder.
            nameView = (TextView) itemView.findViewById(R.id.namefv);
            photoView = (ImageView) itemView.findViewById(R.id.picfv);

        }
        // Stores the data of the bound item
        public void bind(final int position, Boolean flagged, String name, Bitmap photo) {
            // Only stores the values; bindHolder sets the visible text and image.
            this.position = position;
            this.name = name;
            this.starred = flagged;
            this.photo = photo;



        }






    }

}
