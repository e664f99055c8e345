/*
 * Walks through one session: ADActivity launches and opens the Unity activity, a Google account is
 * added, then the plug-in registers for GCM, prints its id and the email, and shows an
 * interstitial. Background and main-thread steps run only when the test drains the paused executor
 * and idles the main looper, so each read follows those steps.
 */
package com.talvovex.plugins;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;

import com.unity3d.player.UnityPlayerNativeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The README's start, not a test: Android (Robolectric) launches the plug-in on a device with one
 * account, then a Unity script's calls follow, and what each gives back is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
    @Test
    public void start() {
        // Every Log line, including the stubs' Unity and Ads lines, now prints beside the println
        // output.
        ShadowLog.stream = System.out;
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        ADActivity launcher = Robolectric.buildActivity(ADActivity.class).setup().get();
        Robolectric.buildActivity(UnityPlayerNativeActivity.class, shadowOf(launcher).getNextStartedActivity()).setup();
        shadowOf(AccountManager.get(launcher)).addAccount(new Account("player@example.com", "com.google"));

        ADActivity plugin = ADActivity.instance();
        plugin.registerForGCM("1234567890");
        // Without these two steps the printed id would be empty; with them it is "1234567890:"
        // plus a random UUID from the stub.
        background.runAll();
        shadowOf(getMainLooper()).idle();
        System.out.println("getRegistrationId() = " + plugin.getRegistrationId());
        System.out.println("getEmail() = " + plugin.getEmail());
        plugin.setInterstitalID("example-unit");
        plugin.displayInterstitialAd();
        // Idling delivers onAdLoaded, after which "showing interstitial example-unit" is logged.
        shadowOf(getMainLooper()).idle();
    }
}
