/*
 * Exit screen that shows a three-column grid of promoted apps. When a connection exists, the list
 * comes from the network; otherwise it comes from a JSON string cached in preferences. Both paths
 * store the list in the shared static AppConfig.adItems and pass it to showAppList. onResume
 * registers a NetworkChangeReceiver and onPause unregisters it. refreshAds is public and is not
 * called from within the class itself. A back press opens ThankYouActivity for request 1001 and
 * finishes this screen.
 */
package com.fast.myphonephotodialer.myphoto.myphotophonedialer.phonedialer.splashexit.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.adapters.ExitAppAdapter;

import com.fast.myphonephotodialer.myphoto.myphotophonedialer.phonedialer.R;

import config.AppConfig;
import config.EncodedStrings;
import model.AdItem;
import loader.AdManager;
import receivers.NetworkChangeReceiver;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExitActivity extends AppCompatActivity implements AdManager.AdLoadListener {

    private RecyclerView recyclerView;

    private AdManager adManager;

    private GridLayoutManager layoutManager;

    private NetworkChangeReceiver networkReceiver;

    private ExitAppAdapter appAdapter;

    private LinearLayout bottomLayout;

    /**
     * The flag selects one of two encoded URLs and is passed on to load with the URL. onAdsLoaded
     * here keeps only results that come with flag true.
     */
    private void loadAd(boolean flag) {
        String url = EncodedStrings.decode(flag
                ? "9A2F21B1AC71A53C5919596E1269E150AB8646B2FCE954F9A6CCC8C4F1D39309"
                : "9A2F21B1AC71A53C5919596E1269E150868DA414E73C51150359037CE1256ADD");
        adManager.load(this, url, flag);
    }

    /**
     * Attaches the layout manager and creates the adapter on the first call only; later calls hand
     * the new list to the existing adapter. layoutManager must already be set, as onCreate does,
     * before the first call.
     */
    private void showAppList(ArrayList<AdItem> list) {
        if (appAdapter == null) {
            appAdapter = new ExitAppAdapter(this, list);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(appAdapter);
        } else {
            appAdapter.updateList(list);
        }
    }

    private void bindViews() {
        recyclerView = findViewById(R.id.rvAppList);
        bottomLayout = findViewById(R.id.llBottom);
        // Hidden at start; nothing in this class makes it visible again.
        bottomLayout.setVisibility(View.GONE);
    }

    // Falls back to the app list stored under "exit_json" when offline
    private void loadCachedAppList() {
        // A missing or empty cache returns without touching the current list.
        String json = AppConfig.readPref(this, "exit_json");
        if (TextUtils.isEmpty(json))
            return;
        try {
            JSONObject obj = new JSONObject(json);
            // Each link overwrites the shared AppConfig value only when the cached string is
            // non-empty, so older links survive a cache that lacks them.
            if (obj.optString("ac_link") != null && !TextUtils.isEmpty(obj.optString("ac_link")))
                AppConfig.acLink = obj.optString("ac_link");
            if (obj.optString("privacy_link") != null && !TextUtils.isEmpty(obj.optString("privacy_link")))
                AppConfig.privacyLink = obj.optString("privacy_link");
            // If "data" is missing, getJSONArray throws and the catch below runs. The links above
            // may already have been updated while the list stays as it was.
            JSONArray data = obj.getJSONArray("data");
            if (data.length() != 0) {
                AppConfig.adItems = adManager.parseAds(data);
                showAppList(AppConfig.adItems);
            } else {
                // An empty array stores a fresh empty list, so the grid is shown with no entries.
                AppConfig.adItems = new ArrayList<>();
                showAppList(AppConfig.adItems);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAdsLoaded(ArrayList<AdItem> list, boolean flag) {
        if (flag) {
            // A null list is replaced by an empty one, so AppConfig.adItems is never set to null
            // here.
            AppConfig.adItems = (list == null) ? new ArrayList<AdItem>() : list;
            showAppList(AppConfig.adItems);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1001 matches the thank-you screen; RESULT_OK is passed up and this screen closes
        // too.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        startActivityForResult(new Intent(this, ThankYouActivity.class), 1001);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lays the screen out full screen, without the status bar.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.ad_activity_exit);
        adManager = new AdManager();
        bindViews();
        // Three columns, vertical, not reversed.
        layoutManager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume; a new receiver instance is created on each
        // resume.
        unregisterReceiver(networkReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        networkReceiver = new NetworkChangeReceiver(this);
        registerReceiver(networkReceiver, filter);
    }

    /**
     * When connected, any list already in memory is shown at once, then a fresh load is started;
     * when offline, the cached JSON is used instead. Example: online with 6 stored items, the grid
     * shows those 6 right away and is replaced when onAdsLoaded arrives with flag true.
     */
    public void refreshAds() {
        if (AppConfig.isConnected(this)) {
            if (AppConfig.adItems.size() > 0)
                showAppList(AppConfig.adItems);
            loadAd(true);
        } else {
            loadCachedAppList();
        }
    }
}
