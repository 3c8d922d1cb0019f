/*
 * Hosts the app's screens in one fragment container, starting with the call log and swapping in
 * the call log, contacts, create or favourites screen when the matching button is clicked. While
 * AppConfig.adPending is set, such a switch or the menu item loads one interstitial through
 * AdsHelper and clears the flag; the dialer button instead counts toward the randomized click ad.
 * Pressing Back closes this activity and opens MoreApps.
 */
package com.my.fragmentmy;

import android.content.Intent;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.popular.prank.apps.contactstylish.R;

public class MainActivity extends AppCompatActivity implements  ContactEditFragment.OnFragmentInteractionListener {

    /**
     * These fields are reassigned on every swap; a new transaction is begun each time because a
     * committed transaction cannot be committed again.
     */
    Fragment currentFragment;
    FragmentManager fragmentManager;
    FragmentTransaction fragmentTransaction;

    private ImageView createButton;
    private ImageView dialerButton;




    /**
     * Compares the clicked view by identity with each button found by id, so a click on any other
     * view changes nothing.
     */
    public void ChangeFragment(View v){
        if (v == findViewById(R.id.btn1)){
            // Clearing the flag before loading means only the first navigation loads an ad; later
            // clicks skip it.
            if (AppConfig.adPending) {
                AppConfig.adPending = false;
                AdsHelper.loadInterstitial(getApplicationContext());
            }
            currentFragment = new CallLogFragment();
            fragmentManager = getSupportFragmentManager();
            fragmentTransaction = fragmentManager.beginTransaction();
            // Uses replace without addToBackStack, so Back does not return to the previous
            // fragment.
            fragmentTransaction.replace(R.id.callfragment, currentFragment);
            fragmentTransaction.commit();
        }

        if(v == findViewById(R.id.btn2)){

            if (AppConfig.adPending) {
                AppConfig.adPending = false;
                AdsHelper.loadInterstitial(getApplicationContext());
            }
            currentFragment = new ContactsFragment();
            fragmentManager = getSupportFragmentManager();
            fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.callfragment, currentFragment);
            fragmentTransaction.commit();
        }

        if (v == findViewById(R.id.btnCreate)){
            if (AppConfig.adPending) {
                AppConfig.adPending = false;
                AdsHelper.loadInterstitial(getApplicationContext());
            }

            currentFragment = new CreateFragment();
            fragmentManager = getSupportFragmentManager();
            fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.callfragment, currentFragment);
            fragmentTransaction.commit();
        }

        if (v == findViewById(R.id.btnfv)){

            if (AppConfig.adPending) {
                AppConfig.adPending = false;
                AdsHelper.loadInterstitial(getApplicationContext());
            }

            currentFragment = new FavouritesFragment();
            fragmentManager = getSupportFragmentManager();
            fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.callfragment, currentFragment);
            fragmentTransaction.commit();
        }



    }


    @Override
    public void onBackPressed() {
        // Since fragment swaps never use the back stack, the default Back handling ends this
        // activity; MoreApps then opens as the exit screen.
        super.onBackPressed();
        // Zero resources turn off the transition animation.
        overridePendingTransition(0, 0);
        startActivity(new Intent(this, MoreApps.class));
        finish();
    }




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        GcmHelper.setupGcm(this, "ppaCStyle", "Contact Stylish (PPA)");


        dialerButton = (ImageView) findViewById(R.id.btnDialer);
        createButton = (ImageView) findViewById(R.id.btnCreate);

        dialerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Counts this tap toward the randomized ad before opening the dialer.
                AdsHelper.maybeLoadAd(getApplicationContext());
                // ACTION_DIAL opens the dialer with no number filled in and needs no call
                // permission.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                startActivity(intent);
            }
        });

        // Shows the call log as the first screen.
        currentFragment = new CallLogFragment();
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.callfragment, currentFragment);
        fragmentTransaction.commit();




    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.search_menu, menu);
        // Forces the searchview item visible whatever the menu resource says.
        menu.findItem(R.id.searchview).setVisible(true);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {


        super.onOptionsItemSelected(item);
        switch(item.getItemId())
        {

            // Despite its id, this item opens the system screen for inserting a new contact, after
            // the one-time ad check.
            case R.id.searchview:

                if (AppConfig.adPending) {
                    AppConfig.adPending = false;
                    AdsHelper.loadInterstitial(getApplicationContext());
                }

                Intent intent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
                startActivity(intent);

                break;

        }
        // Reports every item as handled, including ones this switch ignores.
        return true;
    }



    @Override
    protected void onResume() {
        super.onResume();
    }



    @Override
    protected void onStop() {
        super.onStop();
    }





}
