/*
 * Walks the three splash screens and their ad-list fetching against a local HTTP server. The
 * AdListStandIn rule runs around every test. Before each test it empties the static
 * AppConfig.adItems and AppConfig.moreApps lists and starts the server; afterwards it stops the
 * server and clears the ads.base property. Time is moved with idle(millis) to step the countdown,
 * and stored values are read through AppConfig.readPref. Visible app names are collected by
 * titles, which forces a layout so the list's rows exist.
 */
package com.fast.myphonephotodialer.myphoto.myphotophonedialer.phonedialer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fast.myphonephotodialer.myphoto.myphotophonedialer.phonedialer.activity.LauncherActivity;
import com.fast.myphonephotodialer.myphoto.myphotophonedialer.phonedialer.splashexit.activity.FirstSplashActivity;
import com.fast.myphonephotodialer.myphoto.myphotophonedialer.phonedialer.splashexit.activity.SecondSplashActivity;
import com.fast.myphonephotodialer.myphoto.myphotophonedialer.phonedialer.splashexit.activity.ThirdSplashActivity;
import com.sun.net.httpserver.HttpServer;

import app.ads.adapters.SecondSplashAdapter;
import app.ads.adapters.ThirdSplashAdapter;
import config.AppConfig;
import model.AdItem;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    /**
     * Names a file under stubs/adlist; the stored exit_json must equal that file's contents read
     * as UTF-8.
     */
    static final String EXIT = "9A2F21B1AC71A53C5919596E1269E150AB8646B2FCE954F9A6CCC8C4F1D39309";
    private final Context app = RuntimeEnvironment.getApplication();
    @Rule
    public final AdListStandIn adList = new AdListStandIn();

    /** The ad-list server for each test, with the lists the app holds emptied. */
    static class AdListStandIn extends ExternalResource {
        private HttpServer server;

        @Override
        protected void before() throws Exception {
            // These lists are static fields, so they are replaced before each test. Otherwise a
            // list filled by an earlier test could satisfy checks here or hide a load that never
            // happened.
            AppConfig.adItems = new ArrayList<>();
            AppConfig.moreApps = new ArrayList<>();
            server = AppTestSupport.serveAdList();
        }

        @Override
        protected void after() {
            // stop(0) closes the server at once, without waiting for open exchanges.
            server.stop(0);
            System.clearProperty("ads.base");
        }
    }

    static void idle(long millis) {
        // Advances the paused main looper's clock by millis and runs every task due by then;
        // idle(0) runs only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static List<String> titles(RecyclerView list) {
        // RecyclerView creates item views only during layout, so the list is measured and laid out
        // at 1080x4000 px first. Only rows that fit in that height are read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.txt_explore_app_name)).getText().toString());
        }
        return titles;
    }

    @Test
    public void firstSplashCountsDownFetchesExitListAndSkips() throws Exception {
        FirstSplashActivity splash = Robolectric.buildActivity(FirstSplashActivity.class).setup().get();
        ImageView skip = splash.findViewById(R.id.iv_skip);
        // After 200 ms, the countdown animation is in place with 5 frames.
        idle(200);
        assertEquals(5, ((AnimationDrawable) ((ImageView) splash.findViewById(R.id.iv_count)).getDrawable()).getNumberOfFrames());
        // At 5800 ms the skip button is still hidden, and by 6200 ms it shows, so it appears
        // between those two times.
        idle(5600);
        assertEquals(View.GONE, skip.getVisibility());
        idle(400);
        assertEquals(View.VISIBLE, skip.getVisibility());

        // A connected launch stores gm as "1" (see fetchRunsOnceOnFirstConnectedLaunch).
        assertEquals("1", AppConfig.readPref(app, "gm"));
        // The exit list is fetched in the background, so the stored value is polled until it is
        // non-empty.
        AppTestSupport.idleUntil(() -> !AppConfig.readPref(app, "exit_json").isEmpty());
        assertEquals(new String(Files.readAllBytes(Paths.get("stubs", "adlist", EXIT)), "UTF-8"),
                AppConfig.readPref(app, "exit_json"));

        skip.performClick();
        // idle(0) lets the click's posted work run before the started activity is checked.
        idle(0);
        assertEquals(SecondSplashActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void uncheckedTermsBlockSkip() {
        FirstSplashActivity splash = Robolectric.buildActivity(FirstSplashActivity.class).setup().get();
        // Tapping the check box unticks the terms, which start ticked (the first test skips
        // without touching it).
        splash.findViewById(R.id.iv_check).performClick();
        // 6000 ms is past the point where the skip button shows, so the click reaches its handler.
        idle(6000);
        splash.findViewById(R.id.iv_skip).performClick();
        idle(0);
        assertEquals("Please Checked Terms of Service.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
    }

    @Test
    public void fetchRunsOnceOnFirstConnectedLaunch() {
        List<Runnable> tasks = new ArrayList<>();
        // AsyncTasks are queued into tasks instead of being run, so the size of tasks counts fetch
        // launches without any network call.
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The online network info is kept so it can be restored after the offline launch.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        Robolectric.buildActivity(FirstSplashActivity.class).setup();
        // Offline: gm stays "0" and no task is started.
        assertEquals("0", AppConfig.readPref(app, "gm"));
        assertEquals(0, tasks.size());

        shadowOf(cm).setActiveNetworkInfo(online);
        Robolectric.buildActivity(FirstSplashActivity.class).setup();
        assertEquals("1", AppConfig.readPref(app, "gm"));
        assertEquals(1, tasks.size());
        // A later connected launch adds no task: the fetch runs once, on the first connected
        // launch only.
        Robolectric.buildActivity(FirstSplashActivity.class).setup();
        assertEquals(1, tasks.size());
    }

    @Test
    public void secondAndThirdSplashListAppsAndGoOn() {
        // The titles are expected in the order the served list gives them.
        List<String> apps = Arrays.asList("Photo Collage", "Call Recorder", "Video Maker", "Flashlight");
        SecondSplashActivity second = Robolectric.buildActivity(SecondSplashActivity.class).setup().get();
        RecyclerView list = second.findViewById(R.id.rvApplist);
        // The adapter is set only after the app list loads, so the test polls for it.
        AppTestSupport.idleUntil(() -> list.getAdapter() != null);
        assertEquals(apps, titles(list));

        // After a data refresh, the first tap on row 1 must start nothing and keep the titles. The
        // second tap opens the store page for Call Recorder, the app in row 1.
        list.getAdapter().notifyDataSetChanged();
        list.getChildAt(1).performClick();
        assertNull(shadowOf(second).getNextStartedActivity());
        assertEquals(apps, titles(list));
        list.getChildAt(1).performClick();
        Intent view = shadowOf(second).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("market://details?id=com.example.callrecorder"), view.getData());

        second.findViewById(R.id.btn_next).performClick();
        Intent next = shadowOf(second).getNextStartedActivity();
        assertEquals(ThirdSplashActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(second.isFinishing());

        // held keeps the current list object. The third splash replaces AppConfig.moreApps with a
        // new list when its load ends, so polling on identity waits for that load.
        List<?> held = AppConfig.moreApps;
        // Built with the intent the second splash sent, as a real launch would be.
        Activity third = Robolectric.buildActivity(ThirdSplashActivity.class, next).setup().get();
        AppTestSupport.idleUntil(() -> AppConfig.moreApps != held);
        RecyclerView grid = third.findViewById(R.id.rvApplist);
        assertEquals(apps, titles(grid));
        ArrayList<AdItem> shown = new ArrayList<>(AppConfig.moreApps);
        // updateList, given the same items the adapter was built with, must still leave 4 items,
        // for both adapters.
        SecondSplashAdapter secondAdapter = new SecondSplashAdapter(second, shown);
        secondAdapter.updateList(shown);
        assertEquals(4, secondAdapter.getItemCount());
        ThirdSplashAdapter thirdAdapter = new ThirdSplashAdapter(third, shown);
        thirdAdapter.updateList(shown);
        assertEquals(4, thirdAdapter.getItemCount());
        third.findViewById(R.id.btn_next).performClick();
        assertEquals(LauncherActivity.class.getName(),
                shadowOf(third).getNextStartedActivity().getComponent().getClassName());
    }
}
