/*
 * Full-screen exit screen showing a three-column grid of other apps and two buttons: one returns
 * to MainActivity, the other closes the screen. The list is fetched once by an HTTP POST, parsed
 * from the JSON "frontlink" array into MoreApp items, and kept in AppConfig.moreAppsCache for the
 * rest of the process. onCreate chooses between fetching and showing the cache using
 * AppConfig.moreAppsPending and the network state.
 */
package com.my.fragmentmy;

import cz.msebera.android.httpclient.Header;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.popular.prank.apps.contactstylish.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MoreApps extends Activity implements View.OnClickListener {

    ImageView noButton;
    ImageView yesButton;

    private RecyclerView recyclerView;
    private MoreAppsAdapter moreAppsAdapter;

    ArrayList<MoreApp> moreAppItems;



    private void fetchMoreApps() {
        // Sends a request only when nothing is cached and a network is up; with a cache it just
        // shows it, and offline with no cache it does nothing.
        if (AppConfig.moreAppsCache == null && isNetworkAvailable()) {
            AsyncHttpClient client = new AsyncHttpClient();
            RequestParams params = new RequestParams();
            params.put("categoryName", "Prank Apps");
            // A failed request leaves the cache null and the grid empty, and sets the fetch pending
            // again for the next visit.
            client.post("http://apps.example/Moreapps/json.php", params, new TextHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {


                    try {
                        JSONObject response = new JSONObject(responseString);
                        // A missing frontlink key throws before the cache is created, so the cache
                        // stays null and, with the pending flag already cleared, this process does
                        // not fetch again.
                        JSONArray frontlinks = response.getJSONArray("frontlink");
                        // The cache is created before the loop, so if an entry lacks logo or
                        // link_path the catch swallows the error, the grid stays empty for now,
                        // and the entries read so far stay cached for later visits.
                        AppConfig.moreAppsCache = new ArrayList<MoreApp>();

                        for (int i = 0; i < frontlinks.length(); i++) {
                            JSONObject entry = frontlinks.getJSONObject(i);

                            MoreApp app = new MoreApp();
                            app.setAppPath(entry.getString("logo"));
                            app.setStoreUrl(entry.getString("link_path"));

                            AppConfig.moreAppsCache.add(app);
                        }
                        showMoreApps();
                    } catch (Exception e) { }

                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    AppConfig.moreAppsPending = true;
                }

            });
        } else if (AppConfig.moreAppsCache != null) {
            showMoreApps();
        }
    }


    private void showMoreApps() {

            // Copies the cache into a new list for the adapter, leaving the shared cache as it is.
            moreAppItems = new ArrayList<MoreApp>();

            for (int i = 0; i<AppConfig.moreAppsCache.size(); i++) {
                moreAppItems.add(AppConfig.moreAppsCache.get(i));
            }
            recyclerView = (RecyclerView) findViewById(R.id.recycler_more);
            recyclerView.setHasFixedSize(true);

            RecyclerView.LayoutManager lm = new GridLayoutManager(this, 3);
            recyclerView.setLayoutManager(lm);

        // A new adapter is made on each call, so repeated calls replace the grid's contents.
        moreAppsAdapter = new MoreAppsAdapter(moreAppItems, this);
        recyclerView.setAdapter(moreAppsAdapter);




    }



    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // True only when an active network exists and is both available and connected; a null
        // result means no active network.
        if ((cm.getActiveNetworkInfo() != null) && (cm.getActiveNetworkInfo().isAvailable()) && (cm.getActiveNetworkInfo().isConnected())) {
            return true;
        }
        return false;
    }


    @Override
    public void onClick(View v)
    {
        // Returns to the main screen by starting MainActivity again, since it finished itself when
        // opening this one.
        if (v.getId() == R.id.iv_no){
            Intent intent = new Intent(getApplicationContext(),MainActivity.class);
            startActivity(intent);
            finish();
        }

        if (v.getId() == R.id.iv_yes){
            // Finishes only this screen and does not restart MainActivity.
            finish();
        }
    }






    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.moreapps);

        noButton = (ImageView) findViewById(R.id.iv_no);
        yesButton = (ImageView) findViewById(R.id.iv_yes);

        noButton.setOnClickListener(this);
        yesButton.setOnClickListener(this);


        // Fetch the list once per process while online, otherwise show the cached list
        if (AppConfig.moreAppsPending) {
            // Offline while pending, nothing is shown and the flag stays set, so the next visit
            // tries again.
            if (isNetworkAvailable()) {
                AppConfig.moreAppsPending = false;
                fetchMoreApps();
            }
        } else if (!isNetworkAvailable() && AppConfig.moreAppsCache != null) {
            showMoreApps();
        } else if (AppConfig.moreAppsPending){
            try {
                AppConfig.moreAppsPending = false;
                fetchMoreApps();
            } catch (Exception e) {
            }
        } else {
            // With the fetch already done or in flight, shows the cache if it exists and otherwise
            // leaves the grid empty.
            try {
                if (AppConfig.moreAppsCache != null) {
                    showMoreApps();
                }
            } catch (Exception e) {}
        }

    }
}
