/*
 * An app-list screen with a next button, built as a template: layoutId, createAdapter and
 * nextScreen are hooks that a subclass overrides. When online, onCreate first shows the list
 * already held in AppConfig.moreApps and then starts a background load. That load answers on the
 * main thread through onAdsLoaded, which replaces the shared list and the adapter. Offline,
 * nothing is shown and nothing is loaded.
 */
package com.fast.myphonephotodialer.myphoto.myphotophonedialer.phonedialer.splashexit.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.adapters.SecondSplashAdapter;

import com.fast.myphonephotodialer.myphoto.myphotophonedialer.phonedialer.R;

import config.AppConfig;
import config.EncodedStrings;
import model.AdItem;
import loader.AdManager;

import java.util.ArrayList;

/**
 * Second splash: the more-apps list, loaded as MoreAppsActivity loads it, and a button that goes
 * on to the third splash.
 */
public class SecondSplashActivity extends AppCompatActivity implements AdManager.AdLoadListener {

    /**
     * Protected so a subclass can change the layout manager after super.onCreate has found this
     * view.
     */
    protected RecyclerView recyclerView;

    protected int layoutId() {
        return R.layout.ad_activity_second_splash;
    }

    protected RecyclerView.Adapter<?> createAdapter(ArrayList<AdItem> list) {
        return new SecondSplashAdapter(this, list);
    }

    protected Class<?> nextScreen() {
        return ThirdSplashActivity.class;
    }

    private void showAppList(ArrayList<AdItem> list) {
        // Each call sets a new adapter, so a later call replaces the list on screen instead of
        // adding to it.
        recyclerView.setAdapter(createAdapter(list));
    }

    @Override
    public void onAdsLoaded(ArrayList<AdItem> list, boolean flag) {
        // Answers only to a load made with false, as this class's own load is; an answer flagged
        // true is ignored.
        if (!flag) {
            // A null answer becomes an empty list, so the shared field is never null. The adapter
            // gets a copy, so later changes to AppConfig.moreApps do not reach the list on screen.
            AppConfig.moreApps = (list == null) ? new ArrayList<AdItem>() : list;
            showAppList(new ArrayList<>(AppConfig.moreApps));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutId());
        recyclerView = findViewById(R.id.rvApplist);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        if (AppConfig.isConnected(this)) {
            // The held list is shown before the load, so a repeat visit is not blank while the new
            // answer is fetched.
            if (AppConfig.moreApps.size() > 0) {
                showAppList(new ArrayList<>(AppConfig.moreApps));
            }
            new AdManager().load(this, EncodedStrings.decode("9A2F21B1AC71A53C5919596E1269E150868DA414E73C51150359037CE1256ADD"), false);
        }
        findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing takes this screen off the back stack, so back on the next screen does
                // not return here.
                startActivity(new Intent(SecondSplashActivity.this, nextScreen()));
                finish();
            }
        });
    }
}
