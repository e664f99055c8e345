/*
 * Bridges a Unity game to Android services: on creation it sets up a GCM handler and an AdMob
 * interstitial, stores itself as a static instance, then launches the Unity player activity on top
 * of itself. Its public methods load interstitials, manage a Google +1 button placed over the
 * current Unity activity, register for GCM, read a device account email and share text. View work
 * is posted to UnityPlayer.currentActivity's UI thread. mPlusOneButton is shared state that
 * addPlusOneButton must create before the hide and show methods act on it.
 */
package com.talvovex.plugins;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Patterns;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.plus.PlusOneButton;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerNativeActivity;

import java.util.regex.Pattern;

public class ADActivity extends Activity {
/**
 * Created once in onCreate; its listener shows the ad as soon as a load finishes.
 */
private InterstitialAd interstitial;
private static ADMobListener admoblistener;
/**
 * Returned by instance(); null until onCreate runs, then the most recently created activity.
 */
private static ADActivity m_instance = null;
private PlusOneButton mPlusOneButton;
GCMHandler handler = null;

		
	    @Override
	    protected void onCreate(Bundle savedInstanceState) 
	    {
	        super.onCreate(savedInstanceState);
	        // Built first so registerForGCM and getRegistrationId have a handler to delegate to.
	        handler = new GCMHandler(this,this,getApplicationContext());
	        // Assigned before the Unity activity is launched below, so instance() already returns
	        // this activity by then.
	        m_instance = this;
			interstitial = new InterstitialAd(this);
			admoblistener = new ADMobListener(interstitial);
			interstitial.setAdListener(admoblistener);
				// Starts the Unity player on top of this activity, which stays underneath holding
				// the ad and GCM state.
				Intent i = new Intent(this, UnityPlayerNativeActivity.class);
		        startActivity(i);
		        }

	    @Override
	public void onPause() {
	            super.onPause();
	    }
	 
	    @Override
	    public void onResume() {
	            super.onResume();
	    }
	    
	    /**
	     * The ad unit id has to be set before displayInterstitialAd's first load, since the SDK
	     * needs one before loadAd.
	     */
	    public void setInterstitalID(String id){
	    	interstitial.setAdUnitId(id);
	    }
	    
		 /**
		  * Only requests an ad and shows nothing here; ADMobListener.onAdLoaded calls show() once
		  * the load completes.
		  */
		 public void displayInterstitialAd () {
			 
			 UnityPlayer.currentActivity.runOnUiThread(new Runnable() { 
					public void run() {
						AdRequest adRequest =
							new AdRequest.Builder()
							.build();
							
						interstitial.loadAd(adRequest);			
					}
				});
				
		     }
		 
        /**
         * Builds a full-width white horizontal row with the +1 button centred in it and adds it
         * over the current Unity activity's content. The click intent is started for result with
         * request code 1001.
         */
        public void addPlusOneButton(final String URL){
        	
			final Activity ac = UnityPlayer.currentActivity;
			ac.runOnUiThread(new Runnable() { 
				public void run() {
                LinearLayout layout = new LinearLayout(ac.getApplicationContext());
                layout.setOrientation(LinearLayout.HORIZONTAL);
                mPlusOneButton = new PlusOneButton(ac.getApplicationContext());
                mPlusOneButton.setAnnotation(PlusOneButton.ANNOTATION_INLINE);
                mPlusOneButton.initialize(URL,
                                new PlusOneButton.OnPlusOneClickListener() {
                                        @Override
                                        public void onPlusOneClick(Intent intent) {
                                                // The +1 button click handler will be invoked here.
                                                // We can launch the pre-filled share dialog using
                                                // the passed intent.
                                                ac.startActivityForResult(intent, 1001);
                                        }
                });
                layout.setGravity(Gravity.CENTER_HORIZONTAL);
                layout.setBackgroundColor(Color.WHITE);
                layout.addView(mPlusOneButton);
                ac.addContentView(layout, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
				}
			});

        }
        
        /**
         * Re-initializes the existing button with a new URL; does nothing if addPlusOneButton has
         * not yet created it.
         */
        public void updatePlusOneButton(final String URL){
        	
			final Activity ac = UnityPlayer.currentActivity;
			ac.runOnUiThread(new Runnable() { 
				public void run() {
                if (mPlusOneButton != null)
                	mPlusOneButton.initialize(URL,
                            new PlusOneButton.OnPlusOneClickListener() {
                                    @Override
                                    public void onPlusOneClick(Intent intent) {
                                            // The +1 button click handler will be invoked here.
                                            // We can launch the pre-filled share dialog using
                                            // the passed intent.
                                            ac.startActivityForResult(intent, 1001);
                                    }
                            });
				}
			});

        }
        
       /**
        * Uses GONE, so the button takes no layout space while hidden; showPlusOneButton makes it
        * VISIBLE again.
        */
       public void hidePlusOneButton()
       {
       	    UnityPlayer.currentActivity.runOnUiThread(new Runnable() { 
				public void run() {
					 mPlusOneButton.setVisibility(View.GONE);
				}
    	    });
       }
       
       public void showPlusOneButton()
       {
       	  UnityPlayer.currentActivity.runOnUiThread(new Runnable() { 
				public void run() {
				   	 mPlusOneButton.setVisibility(View.VISIBLE);
				}
	       });
       }
       
       /**
        * Opens AIStudioAdViewActivity from the current Unity activity rather than from this one,
        * on its UI thread.
        */
       public void showAIStudioAdView(){
			final Activity ac = UnityPlayer.currentActivity;
			ac.runOnUiThread(new Runnable() { 
				public void run() {
					Intent i = new Intent(ac, AIStudioAdViewActivity.class);
			        ac.startActivity(i);
				}
			});
       }
	    
	    public static ADActivity instance()
	    {
	    	return m_instance;
	    }
	    
	    public	void	registerForGCM(String senderID)
	    {
	    	handler.registerForGCM(senderID);
	    }
	    
	    public	String	getRegistrationId()
	    {
	    	return handler.getRegistrationId(getApplicationContext());
	    }
	    
	    /**
	     * Notifies the Unity object "gcmhandler" by calling its onGCMReceived method with the
	     * fixed string "gcmreceived".
	     */
	    public void gotregid()
	    {
	        UnityPlayer.UnitySendMessage("gcmhandler", "onGCMReceived", "gcmreceived");
	    }
       
       /**
        * Returns the name of the first device account, in AccountManager order, whose name matches
        * Android's email address pattern, or an empty string when none matches or there are no
        * accounts.
        */
       public String getEmail() {
                   Pattern emailPattern = Patterns.EMAIL_ADDRESS;
                   Account[] accounts = AccountManager.get(getApplicationContext()).getAccounts();
                   for (Account account : accounts) {
                           if (emailPattern.matcher(account.name).matches()) {
                                   return account.name;
                           }
                   }
                   return "";
       }
       
       /**
        * Hands plain text to an ACTION_SEND intent so the system lets the user pick the receiving
        * app; started from this activity, not the Unity one.
        */
       public void shareApp(String shareText){
           Intent sendIntent = new Intent();
           sendIntent.setAction(Intent.ACTION_SEND);
           sendIntent.putExtra(Intent.EXTRA_TEXT, shareText);
           sendIntent.setType("text/plain");
           startActivity(sendIntent);
       }

}
