/*
 * Sends the application name once to a remote registration server and records success as an int
 * flag in SharedPreferences. setupGcm reads the flag, which is 0 when absent, and writes it back
 * as 0 or 1. When a network is connected and the flag was 0, it starts a background POST. Only a
 * "success" result writes 1, and that stops later calls from posting again. The key argument names
 * both the preference file and the int stored in it.
 */
package com.my.fragmentmy;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class GcmHelper {

    /**
     * Holds the last value setupGcm read and is shared by all calls, since it is static.
     */
    static int savedState;

    /**
     * Opens the file named by key and reads the int also named key, returning 0 if it is missing.
     */
    private static int readPreference(String key, Activity activity){
        SharedPreferences preference=activity.getSharedPreferences(key, Context.MODE_PRIVATE);
        return preference.getInt(key, 0);
    }

    public static void setupGcm(Activity activity, String key, String applicationName){
        savedState=readPreference(key, activity);
        // Rewrites the flag in normalized form: a missing value or 0 stays 0, and any other value,
        // for example 5, is stored as 1.
        if(savedState==0){
            savePreference(key, 0, activity);
        }else{
            savePreference(key, 1, activity);
        }
        // With no connected network nothing is posted and the flag stays 0, so the next call tries
        // again.
        if(isNetworkAvailable(activity)) {
            if (savedState == 0) {
                // The task sets the flag once the post has succeeded, so a failed post is tried
                // again on the next call.
                registerUser(activity, key, applicationName);
            }
        }
    }

    // Posts the application name to the registration server
    private static void registerUser(Activity activity, String key, String applicationName){

        // A local class reads the enclosing method's activity, key and applicationName, so those
        // parameters must stay effectively final.
        class GcmRegisterTask extends AsyncTask<String, Void, String> {

            /**
             * Runs off the main thread and sends the name in the form field "appname". Network
             * and protocol errors are caught and return "failure".
             */
            @Override
            protected String doInBackground(String... params) {
                // A new client is made for each attempt; the finally block shuts its connection
                // manager down on both success and failure.
                HttpClient httpClient = new DefaultHttpClient();
                try{
                    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                    nameValuePairs.add(new BasicNameValuePair("appname", applicationName));

                    HttpPost httpPost = new HttpPost("http://apps.example/gcm_server_php/customegcmusers1.php");
                    httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                    // The response is not inspected, so any reply that arrives without an
                    // exception leads to "success".
                    httpClient.execute(httpPost);

                } catch (ClientProtocolException e) {
                    return "failure";
                } catch (IOException e) {
                    return "failure";
                } finally {
                    httpClient.getConnectionManager().shutdown();
                }

                Log.e("GCM Successfully", "GCM Successfully!" );

                return "success";
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                // Runs on the main thread after the post completes.
                handleRegistration(result);
            }

            protected void handleRegistration(String result){
                // A "failure" result leaves the stored flag at 0.
                if ("success".equals(result)) {
                    savePreference(key, 1, activity);
                }
            }
        }

        GcmRegisterTask task = new GcmRegisterTask();
        task.execute(applicationName);
    }

    private static void savePreference(String key, int value, Activity activity){
        SharedPreferences preference=activity.getSharedPreferences(key, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor= preference.edit();
        editor.putInt(key, value);
        // commit writes to storage synchronously on the calling thread, which here is the main
        // thread.
        editor.commit();
    }

    private static boolean isNetworkAvailable(Activity activity) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no default network, so that case counts
        // as offline.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
