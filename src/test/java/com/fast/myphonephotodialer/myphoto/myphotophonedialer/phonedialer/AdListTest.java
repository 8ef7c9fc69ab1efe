/*
 * Robolectric tests of the more-apps, exit and thank-you screens. The rule from SplashTest serves
 * the ad-list files for each test, and its idle and titles helpers run the main looper and read
 * item titles. Loads run on real background threads, so the tests wait with
 * AppTestSupport.idleUntil until an adapter appears. Connectivity is changed through the shadow
 * ConnectivityManager, and the server address through the "ads.base" system property.
 */
package com.fast.myphonephotodialer.myphoto.myphotophonedialer.phonedialer;

import static com.fast.myphonephotodialer.myphoto.myphotophonedialer.phonedialer.SplashTest.idle;
import static com.fast.myphonephotodialer.myphoto.myphotophonedialer.phonedialer.SplashTest.titles;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fast.myphonephotodialer.myphoto.myphotophonedialer.phonedialer.splashexit.activity.ExitActivity;
import com.fast.myphonephotodialer.myphoto.myphotophonedialer.phonedialer.splashexit.activity.MoreAppsActivity;
import com.fast.myphonephotodialer.myphoto.myphotophonedialer.phonedialer.splashexit.activity.ThankYouActivity;

import config.AppConfig;
import model.AdItem;

import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class AdListTest {
    /**
     * The titles of the exit list file, in the order the screen must show them.
     */
    private static final List<String> EXIT_APPS = Arrays.asList("Photo Editor", "QR Scanner", "Caller Themes");
    private final Context app = RuntimeEnvironment.getApplication();
    @Rule
    public final SplashTest.AdListStandIn adList = new SplashTest.AdListStandIn();

    private void goOffline() {
        // With no active network, AppConfig.isConnected returns false.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    private RecyclerView exitListAfterBroadcast(ExitActivity exit) {
        // Relies on ExitActivity having registered NetworkChangeReceiver for this action; idle(0)
        // runs the queued main-looper work so refreshAds runs.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle(0);
        return exit.findViewById(R.id.rvAppList);
    }

    @Test
    public void moreAppsListsRatedAppsThatOpenAndShare() {
        Activity more = Robolectric.buildActivity(MoreAppsActivity.class).setup().get();
        RecyclerView list = more.findViewById(R.id.rvApplist);
        // The adapter is set only when the load's answer has been posted back, so its presence
        // marks the load as done.
        AppTestSupport.idleUntil(() -> list.getAdapter() != null);
        assertEquals(Arrays.asList("Photo Collage", "Call Recorder", "Video Maker", "Flashlight"), titles(list));
        for (int i = 0; i < 4; i++) {
            float stars = ((RatingBar) list.getChildAt(i).findViewById(R.id.textrate)).getRating();
            // Each rating must be one of these three values; which one a row gets is not fixed, so
            // any of them passes.
            assertTrue(stars == 4f || stars == 4.5f || stars == 5f);
        }

        // Clicking the third row must open its market link with ACTION_VIEW.
        list.getChildAt(2).performClick();
        Intent view = shadowOf(more).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("market://details?id=com.example.videomaker"), view.getData());

        // The row's option icon opens a popup menu whose first item is Share.
        list.getChildAt(2).findViewById(R.id.iv_option).performClick();
        idle(0);
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("Share", ((MenuItem) menu.getAdapter().getItem(0)).getTitle().toString());
        menu.performItemClick(menu.getChildAt(0), 0, 0);
        idle(0);
        Intent chooser = shadowOf(more).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("market://details?id=com.example.videomaker", send.getStringExtra(Intent.EXTRA_TEXT));
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared stream must be a content URI served by the app's own provider, whose
        // authority is the package name plus ".provider".
        assertEquals("content", stream.getScheme());
        assertEquals(app.getPackageName() + ".provider", stream.getAuthority());
    }

    @Test
    public void moreAppsOfflineLoadsNothing() throws Exception {
        // Even with an item held in AppConfig.moreApps, the offline screen must set no adapter at
        // all.
        AppConfig.moreApps.add(new AdItem("Held", "", "market://details?id=held"));
        goOffline();
        Activity more = Robolectric.buildActivity(MoreAppsActivity.class).setup().get();
        // The sleep gives any background thread time to post its answer before idle runs the
        // queue, so a missing adapter is not just a matter of timing.
        Thread.sleep(200);
        idle(0);
        assertNull(((RecyclerView) more.findViewById(R.id.rvApplist)).getAdapter());
    }

    @Test
    public void exitListsAppsOnConnectivityChangeAndBackThanks() {
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
        RecyclerView list = exitListAfterBroadcast(exit);
        AppTestSupport.idleUntil(() -> list.getAdapter() != null);
        assertEquals(EXIT_APPS, titles(list));
        // A second refresh must replace the list, not append to it, so the titles stay the same.
        exit.refreshAds();
        assertEquals(EXIT_APPS, titles(list));

        // Back must start ThankYouActivity for result with request code 1001 and finish the exit
        // screen.
        exit.onBackPressed();
        ShadowActivity.IntentForResult thanks = shadowOf(exit).getNextStartedActivityForResult();
        assertEquals(ThankYouActivity.class.getName(), thanks.intent.getComponent().getClassName());
        assertEquals(1001, thanks.requestCode);
        assertTrue(exit.isFinishing());
    }

    @Test
    public void exitOfflineShowsStoredCopyOnly() throws Exception {
        goOffline();
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
        // Offline with no stored copy, the broadcast leaves the list without an adapter.
        assertNull(exitListAfterBroadcast(exit).getAdapter());

        // Stores the exit list file under the key DataFetchTask writes; the next broadcast must
        // then show it while still offline.
        AppConfig.writePref(app, "exit_json",
                new String(Files.readAllBytes(Paths.get("stubs", "adlist", SplashTest.EXIT)), "UTF-8"));
        assertEquals(EXIT_APPS, titles(exitListAfterBroadcast(exit)));
    }

    @Test
    public void exitWithServerDownStaysEmpty() throws Exception {
        int port;
        // Binding to port 0 picks a free port; closing the socket leaves nothing listening there,
        // so connections to it are refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            port = closed.getLocalPort();
        }
        // Points the loads at that closed port, so the fetch fails and the screen gets an adapter
        // with zero items.
        System.setProperty("ads.base", "http://127.0.0.1:" + port + "/");
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
        RecyclerView list = exitListAfterBroadcast(exit);
        AppTestSupport.idleUntil(() -> list.getAdapter() != null);
        assertEquals(0, list.getAdapter().getItemCount());
        // A failed load must not close the screen.
        assertFalse(exit.isFinishing());
    }

    @Test
    public void thankYouShowsTextThenReturnsOk() {
        Activity thanks = Robolectric.buildActivity(ThankYouActivity.class).setup().get();
        assertEquals("Thank you for using Photo Phone Dialer!",
                ((TextView) thanks.findViewById(R.id.txt_thank_you)).getText().toString());
        // One second in, the two-second delay has not passed; after the second idle it has, so the
        // result is OK and the activity is finishing.
        idle(1000);
        assertFalse(thanks.isFinishing());
        idle(1000);
        assertEquals(Activity.RESULT_OK, shadowOf(thanks).getResultCode());
        assertTrue(thanks.isFinishing());
    }
}
