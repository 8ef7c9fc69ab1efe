/*
 * Lists promoted apps in a single-column grid. When connected, onCreate first shows any list
 * already in AppConfig.moreApps, then requests a fresh one with flag false. onAdsLoaded stores
 * flag-false results in AppConfig.moreApps and shows them. It stores flag-true results in
 * AppConfig.adItems without showing them. When offline, nothing is loaded or shown.
 */
package com.fast.myphonephotodialer.myphoto.myphotophonedialer.phonedialer.splashexit.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.adapters.MoreAppsAdapter;

import com.fast.myphonephotodialer.myphoto.myphotophonedialer.phonedialer.R;

import config.AppConfig;
import config.EncodedStrings;
import model.AdItem;
import loader.AdManager;

import java.util.ArrayList;

public class MoreAppsActivity extends AppCompatActivity implements AdManager.AdLoadListener {

    private MoreAppsAdapter moreAppsAdapter;

    private AdManager adManager;

    private RecyclerView recyclerView;

    /**
     * Builds a new adapter on each call and makes the list visible. Callers pass a copy, so the
     * adapter never holds the shared static list.
     */
    private void showAppList(ArrayList<AdItem> list) {
        recyclerView.setVisibility(View.VISIBLE);
        moreAppsAdapter = new MoreAppsAdapter(this, list);
        recyclerView.setAdapter(moreAppsAdapter);
    }

    private void loadAds() {
        String url = EncodedStrings.decode("9A2F21B1AC71A53C5919596E1269E150868DA414E73C51150359037CE1256ADD");
        adManager.load(this, url, false);
    }

    @Override
    public void onAdsLoaded(ArrayList<AdItem> list, boolean flag) {
        if (!flag) {
            // A null or empty result becomes a fresh empty list, which is still shown.
            AppConfig.moreApps = (list == null || list.size() <= 0) ? new ArrayList<>() : list;
            ArrayList<AdItem> arrayList = new ArrayList<>();
            arrayList.addAll(AppConfig.moreApps);
            showAppList(arrayList);
        } else {
            AppConfig.adItems = (list == null || list.size() <= 0) ? new ArrayList<>() : list;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ad_activity_more_apps);
        recyclerView = findViewById(R.id.rvApplist);
        recyclerView.setHasFixedSize(true);
        // One column, vertical, not reversed.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adManager = new AdManager();
        // Offline, neither the stored list nor a fresh load is shown.
        if (AppConfig.isConnected(this)) {
            if (AppConfig.moreApps.size() > 0) {
                ArrayList<AdItem> arrayList = new ArrayList<>();
                arrayList.addAll(AppConfig.moreApps);
                showAppList(arrayList);
            }
            loadAds();
        }
    }
}
