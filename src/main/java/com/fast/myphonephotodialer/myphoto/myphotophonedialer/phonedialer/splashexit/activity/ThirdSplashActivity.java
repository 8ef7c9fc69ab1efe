/*
 * Runs the second splash's whole flow and changes only the hooks: another layout, another adapter,
 * and LauncherActivity as the next screen. Its onCreate lets the parent find the list and give it
 * a one-column grid, then replaces that grid with a two-column one.
 */
package com.fast.myphonephotodialer.myphoto.myphotophonedialer.phonedialer.splashexit.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.adapters.ThirdSplashAdapter;

import com.fast.myphonephotodialer.myphoto.myphotophonedialer.phonedialer.R;
import com.fast.myphonephotodialer.myphoto.myphotophonedialer.phonedialer.activity.LauncherActivity;

import model.AdItem;

import java.util.ArrayList;

/**
 * Third splash: the same list as the second, in a two-column grid, and a button that opens home.
 */
public class ThirdSplashActivity extends SecondSplashActivity {

    @Override
    protected int layoutId() {
        return R.layout.ad_activity_third_splash;
    }

    @Override
    protected RecyclerView.Adapter<?> createAdapter(ArrayList<AdItem> list) {
        return new ThirdSplashAdapter(this, list);
    }

    @Override
    protected Class<?> nextScreen() {
        return LauncherActivity.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must follow super.onCreate, because recyclerView is assigned there; before that call it
        // is null.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
    }
}
