/*
 * Fills a RecyclerView with one thumbnail per MoreApp entry. Picasso loads each image from a fixed
 * base address plus the entry's app path, shows a loading placeholder first and scales the image
 * to fit the view. A tap on the image opens the entry's store URL with ACTION_VIEW through the
 * context given to the constructor.
 */
package com.my.fragmentmy;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.popular.prank.apps.contactstylish.R;

import java.util.ArrayList;

public class MoreAppsAdapter extends RecyclerView.Adapter{

    public class MoreAppViewHolder extends RecyclerView.ViewHolder{

        public ImageView thumbnail;

        public MoreAppViewHolder(View view) {
            super(view);
            thumbnail=(ImageView)view.findViewById(R.id.more_app_thumbnail);
        }
    }
    /**
     * Uses the constructor's list as given, without copying it. getItemCount reads its size, so it
     * must not be null.
     */
    ArrayList<MoreApp> items=null;
    Context context;

    public MoreAppsAdapter(ArrayList<MoreApp> apps, Context context){
        this.items=apps;
        this.context=context;
    }

    public MoreAppViewHolder createHolder(ViewGroup parent, int viewType){
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.row_grid, parent, false);

        MoreAppViewHolder holder=new MoreAppViewHolder(view);

        return holder;
    }

    public void bindHolder(MoreAppViewHolder holder, int position){

        // fit() waits until the ImageView is measured and then resizes the image to that size.
        Picasso.with(context)
                .load("http://apps.example/Moreapps/" + items.get(position).getAppPath())
                .placeholder(R.drawable.loading)
                .fit()
                .into(holder.thumbnail);

        // Each bind installs a new listener that captures this position, so a reused holder opens
        // the URL of the row it was last bound to.
        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse(items.get(position).getStoreUrl());
                context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((MoreAppViewHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
}
