/*
 * Registration runs as an AsyncTask: the background step asks GoogleCloudMessaging for an id and
 * saves it under registration_id in the private preferences file GCMHandler, then the main-thread
 * step calls gotregid() only when an id came back. getRegistrationId reads that same file and key,
 * so it gives an empty string until some registration has succeeded.
 */
package com.talvovex.plugins;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

/**
 * Registers with GCM off the UI thread, keeps the registration id in the app's preferences and
 * then tells ADActivity through gotregid().
 */
public class GCMHandler {
    private static final String PROPERTY_REG_ID = "registration_id";
    private final ADActivity adActivity;
    private final Context context;

    public GCMHandler(Activity activity, ADActivity adActivity, Context context) {
        this.adActivity = adActivity;
        this.context = context;
    }

    public void registerForGCM(final String senderID) {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                try {
                    String regid = GoogleCloudMessaging.getInstance(context).register(senderID);
                    // The id is saved before returning, so when gotregid() later runs on the main
                    // thread getRegistrationId already sees it; the blocking commit() sits on the
                    // background thread.
                    prefs(context).edit().putString(PROPERTY_REG_ID, regid).commit();
                    return regid;
                } catch (IOException ex) {
                    Log.e("GameCenter", "GCM registration failed", ex);
                    // Null makes onPostExecute skip gotregid(), and any id saved by an earlier
                    // success stays in the preferences.
                    return null;
                }
            }

            @Override
            protected void onPostExecute(String regid) {
                if (regid != null) {
                    adActivity.gotregid();
                }
            }
        }.execute();
    }

    public String getRegistrationId(Context context) {
        return prefs(context).getString(PROPERTY_REG_ID, "");
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("GCMHandler", Context.MODE_PRIVATE);
    }
}
