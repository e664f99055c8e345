/*
 * Robolectric tests of the ADActivity plug-in, each starting from a launched ADActivity and the
 * Unity activity it opens. Helpers follow the app's paths: started() checks and builds the next
 * activity an activity opened, content() reads the newest view on a screen, logged() searches
 * ShadowLog, and push() drives a GCM broadcast through the receiver and intent service to the
 * posted notification. Callbacks posted to the main thread only run when a test idles the main
 * looper, and AsyncTask work only when a paused executor is drained, so tests call these in that
 * order.
 */
package com.talvovex.plugins;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.unity3d.player.UnityPlayerNativeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
public class ADActivityTest {
    private ADActivity ad;
    private Activity unity;

    @Before
    public void launch() {
        // ADActivity must start UnityPlayerNativeActivity on launch; started() asserts that and
        // builds it, which makes it UnityPlayer.currentActivity.
        ad = Robolectric.buildActivity(ADActivity.class).setup().get();
        unity = started(ad, UnityPlayerNativeActivity.class);
    }

    @Test
    public void launchMakesTheInstance() {
        assertSame(ad, ADActivity.instance());
    }

    @Test
    public void interstitialNeedsAnIdAndShowsOnceLoaded() {
        // Without a unit id the IllegalStateException is expected, the one the InterstitialAd stub
        // raises from loadAd.
        assertThrows(IllegalStateException.class, ad::displayInterstitialAd);
        ad.setInterstitalID("unit");
        ad.displayInterstitialAd();
        // The stub posts onAdLoaded to the main looper, so both log lines appear only after this
        // idle.
        shadowOf(getMainLooper()).idle();
        assertTrue(logged("GameCenter", "Adloaded"));
        assertTrue(logged("Ads", "showing interstitial unit"));
    }

    @Test
    public void plusOneButtonSharesItsUrlAndHides() {
        ad.addPlusOneButton("http://a.example");
        ad.updatePlusOneButton("http://b.example");
        // The +1 row lands on the Unity activity's screen, and its share must carry the updated
        // URL, b rather than a.
        ViewGroup row = (ViewGroup) content(unity);
        assertEquals(Color.WHITE, ((ColorDrawable) row.getBackground()).getColor());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, row.getLayoutParams().width);
        View button = row.getChildAt(0);
        button.performClick();
        // The click's share intent is expected to be started for result from the Unity activity
        // with request code 1001.
        IntentForResult share = shadowOf(unity).getNextStartedActivityForResult();
        assertEquals(1001, share.requestCode);
        assertEquals("http://b.example", share.intent.getStringExtra(Intent.EXTRA_TEXT));
        // Hiding and showing toggle the button itself, not the white row around it.
        ad.hidePlusOneButton();
        assertEquals(View.GONE, button.getVisibility());
        ad.showPlusOneButton();
        assertEquals(View.VISIBLE, button.getVisibility());
    }

    @Test
    public void aiStudioAdViewShowsAnAd() {
        ad.showAIStudioAdView();
        // The ad screen is opened from the Unity activity; the stub AdView's text "Ad" shows that
        // loadAd ran.
        Activity adView = started(unity, AIStudioAdViewActivity.class);
        assertEquals("Ad", ((TextView) content(adView)).getText().toString());
    }

    @Test
    public void gcmRegistrationRunsInTheBackgroundAndTellsUnity() {
        PausedExecutorService background = new PausedExecutorService();
        // Background work now waits for runAll, so a test can read state before registration
        // completes.
        ShadowPausedAsyncTask.overrideExecutor(background);
        // An empty sender id makes the stub register throw, so no id is kept and Unity gets no
        // message.
        ad.registerForGCM("");
        background.runAll();
        shadowOf(getMainLooper()).idle();
        assertTrue(ShadowLog.getLogsForTag("Unity").isEmpty());
        ad.registerForGCM("1234");
        // Before runAll nothing is saved yet, so the id reads as an empty string.
        assertEquals("", ad.getRegistrationId());
        background.runAll();
        // Idling runs onPostExecute and so gotregid(), which must send
        // gcmhandler.onGCMReceived(gcmreceived), logged under tag Unity by the stub.
        shadowOf(getMainLooper()).idle();
        assertFalse(ad.getRegistrationId().isEmpty());
        assertTrue(logged("Unity", "gcmhandler.onGCMReceived(gcmreceived)"));
    }

    @Test
    public void emailIsTheFirstAccountThatIsAnEmail() {
        AccountManager accounts = AccountManager.get(ad);
        // This first account has neither an @ in its name nor the com.google type, so getEmail
        // must give an empty string.
        shadowOf(accounts).addAccount(new Account("player", "game"));
        assertEquals("", ad.getEmail());
        shadowOf(accounts).addAccount(new Account("player@example.com", "com.google"));
        assertEquals("player@example.com", ad.getEmail());
    }

    @Test
    public void shareAppSendsTheText() {
        ad.shareApp("Play with me");
        Intent send = shadowOf(ad).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("Play with me", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void pushMessageNotifiesAndOpensThePlugin() {
        Notification notification = push("gcm", "content#Hello#Welcome back#http://example.com");
        assertEquals("Hello", shadowOf(notification).getContentTitle());
        assertEquals("Welcome back", shadowOf(notification).getContentText());
        assertEquals(ADActivity.class.getName(), opened(notification).getComponent().getClassName());
        // The wake lock taken by the receiver must be released once the service has handled the
        // message.
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void pushMessageOpensItsUrlOrThePluginAndTooShortOneIsDropped() {
        // Two fields, "news#Hello", post nothing; three open ADActivity; a fourth field on a news
        // message is the URL opened.
        assertNull(push("gcm", "news#Hello"));
        assertEquals(ADActivity.class.getName(), opened(push("gcm", "news#Hello#No link")).getComponent().getClassName());
        assertEquals("http://example.com/news", opened(push("gcm", "news#Hello#Read#http://example.com/news")).getDataString());
    }

    @Test
    public void sendErrorsAndDeletedMessagesNotify() {
        // These types carry no message text, yet each posts a notification with its own fixed
        // title.
        assertEquals("Send error", shadowOf(push("send_error", null)).getContentTitle());
        assertEquals("Deleted messages on server", shadowOf(push("deleted_messages", null)).getContentTitle());
    }

    private static <T extends Activity> T started(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The activity is built from the captured intent, so it sees the same extras its opener
        // set.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static View content(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The newest view added to a screen is its last child, which is why the last index is
        // read.
        return content.getChildAt(content.getChildCount() - 1);
    }

    private static boolean logged(String tag, String message) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.equals(message));
    }

    private static Intent opened(Notification notification) {
        // The pending intent's saved intent shows what tapping the notification would open.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    private Notification push(String type, String message) {
        ad.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", message).putExtra("message_type", type));
        // Idling delivers the broadcast, whose receiver is expected to start GcmIntentService;
        // Robolectric only records that start.
        shadowOf(getMainLooper()).idle();
        Intent intent = shadowOf(ad.getApplication()).getNextStartedService();
        // The recorded service is never run by Robolectric, so it is built here and handed the
        // same intent.
        Robolectric.buildIntentService(GcmIntentService.class, intent).create().get().onHandleIntent(intent);
        NotificationManager notifications = ad.getSystemService(NotificationManager.class);
        // Null comes back when no notification with that id was posted, as for a too-short
        // message.
        return shadowOf(notifications).getNotification(GcmIntentService.NOTIFICATION_ID);
    }
}
