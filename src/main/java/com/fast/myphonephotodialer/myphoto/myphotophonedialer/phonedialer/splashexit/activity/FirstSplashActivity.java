/*
 * First splash screen. It shows a five-step countdown, then a blinking skip button that leads to
 * SecondSplashActivity only while the terms box is checked. onCreate creates and requests an
 * interstitial ad, wires the views and timers, starts an ad-list load whose result onAdsLoaded
 * ignores, and may run a remote data task. The "gm" preference gates that task so it runs once.
 * Back presses are swallowed.
 */
package com.fast.myphonephotodialer.myphoto.myphotophonedialer.phonedialer.splashexit.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.fast.myphonephotodialer.myphoto.myphotophonedialer.phonedialer.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import config.AppConfig;
import config.EncodedStrings;
import model.AdItem;
import loader.AdManager;
import tasks.DataFetchTask;

import java.util.ArrayList;

public class FirstSplashActivity extends AppCompatActivity implements AdManager.AdLoadListener {
    /**
     * Assigned in fetchRemoteData; being static, they are shared by every instance of the
     * activity.
     */
    static SharedPreferences.Editor prefsEditor;
    static SharedPreferences sharedPrefs;
    String consentFlag;
    CheckBox termsCheckBox;
    ImageView skipButton, countImage;
    /**
     * Starts at 1 and is flipped by the checkbox click; the skip button reads the checkbox itself,
     * not this field.
     */
    int termsAccepted = 1;
    private InterstitialAd interstitialAd;
    private int launchState;
    private AdManager adManager;

    /**
     * Only creates the ad and sets its unit id from R.string.admob_inter; loading happens in
     * requestAd. Every listener override just calls super, so ad events change nothing in this
     * activity.
     */
    private void loadInterstitial(Context ctx) {
        interstitialAd = new InterstitialAd(ctx);
        interstitialAd.setAdUnitId(ctx.getResources().getString(R.string.admob_inter));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void a() {
                super.a();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }

            @Override
            public void c() {
                super.c();
            }

            @Override
            public void d() {
                super.d();
            }

            @Override
            public void e() {
                super.e();
            }
        });
    }

    // Runs the fetch task once, on the first launch that has a connection
    private void fetchRemoteData(String appName) {
        sharedPrefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        consentFlag = sharedPrefs.getString("gm", "");
        // "gm" moves through three states. When absent, it is written as "0" if launchState is 0.
        // At "0", the task runs once a connection exists and the flag becomes "1". At "1", nothing
        // more happens. Example: a first launch offline stores "0" and runs nothing; the next
        // launch online runs the task and stores "1".
        if (launchState == 0 && consentFlag.equals("")) {
            SharedPreferences.Editor editor = sharedPrefs.edit();
            editor.putString("gm", "0");
            editor.commit();
            // Rereads the value just committed, so consentFlag matches what is stored.
            consentFlag = sharedPrefs.getString("gm", "");
        }
        if (AppConfig.isConnected(this)) {
            try {
                // The flag is set to "1" right after the task is started, not after it finishes.
                // If execute throws, the write is skipped and the flag stays "0", so a later
                // launch tries again.
                if (consentFlag.equals("0")) {
                    new DataFetchTask(getApplicationContext()).execute(appName);
                    prefsEditor = sharedPrefs.edit();
                    prefsEditor.putString("gm", "1");
                    prefsEditor.commit();
                }
            } catch (Exception unused) {
            }
        }
    }

    private void requestAd() {
        // Does nothing until loadInterstitial has created the ad; onCreate calls that first.
        if (interstitialAd != null) {
            interstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }

    private void fetchAdList() {
        adManager = new AdManager();
        // Requested with flag false; this activity's onAdsLoaded is empty, so the result is not
        // used here.
        adManager.load(this, EncodedStrings.decode("9A2F21B1AC71A53C5919596E1269E150868DA414E73C51150359037CE1256ADD"), false);
    }

    private void setupViews() {
        ImageView gifView = findViewById(R.id.ivGif);
        skipButton = findViewById(R.id.iv_skip);
        countImage = findViewById(R.id.iv_count);
        termsCheckBox = findViewById(R.id.iv_check);

        // Flips termsAccepted and forces the checkbox to match it, so the field and the box stay
        // in step.
        termsCheckBox.setOnClickListener(view -> {
            if (FirstSplashActivity.this.termsAccepted == 1) {
                FirstSplashActivity.this.termsAccepted = 0;
                FirstSplashActivity.this.termsCheckBox.setChecked(false);
            } else {
                FirstSplashActivity.this.termsAccepted = 1;
                FirstSplashActivity.this.termsCheckBox.setChecked(true);
            }
        });

        // The skip button stays hidden and disabled until the 6000 ms timer below fires.
        skipButton.setVisibility(View.GONE);
        skipButton.setEnabled(false);

        // After 6 s the countdown is hidden and skip becomes usable. The alpha goes from 0 to 1
        // over 200 ms after a 20 ms offset and reverses forever, so the button fades in and out
        // every 200 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                countImage.setVisibility(View.GONE);
                skipButton.setEnabled(true);
                skipButton.setVisibility(View.VISIBLE);
                skipButton.setImageDrawable(getResources().getDrawable(R.drawable.skip1));

                AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
                animation.setDuration(200);
                animation.setStartOffset(20);
                animation.setRepeatMode(Animation.REVERSE);
                animation.setRepeatCount(Animation.INFINITE);
                skipButton.startAnimation(animation);
            }
        }, 6000);

        // Starts 200 ms after setup and runs five frames of 1200 ms each, 6000 ms in all, ending
        // near 6200 ms. The timer above hides the view at 6000 ms, just before the last frame
        // ends. One-shot, so the animation stops instead of looping.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                AnimationDrawable animationDrawable = new AnimationDrawable();
                animationDrawable.addFrame(getResources().getDrawable(R.drawable.five), 1200);
                animationDrawable.addFrame(getResources().getDrawable(R.drawable.four), 1200);
                animationDrawable.addFrame(getResources().getDrawable(R.drawable.three), 1200);
                animationDrawable.addFrame(getResources().getDrawable(R.drawable.two), 1200);
                animationDrawable.addFrame(getResources().getDrawable(R.drawable.one), 1200);
                animationDrawable.setOneShot(true);
                countImage.setImageDrawable(animationDrawable);
                animationDrawable.start();
            }
        }, 200);

        skipButton.setOnClickListener(view -> {
            // Only the checkbox state decides whether skip proceeds.
            if (FirstSplashActivity.this.termsCheckBox.isChecked()) {
                FirstSplashActivity.this.openSecondSplash();
            } else {
                Toast.makeText(FirstSplashActivity.this, "Please Checked Terms of Service.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * SecondSplashActivity is started in both branches, and the interstitial is shown only if it
     * has loaded. finish removes this screen, so back from the next screen does not return here.
     */
    private void openSecondSplash() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            startActivity(new Intent(FirstSplashActivity.this, SecondSplashActivity.class));
            interstitialAd.show();
        } else {
            startActivity(new Intent(FirstSplashActivity.this, SecondSplashActivity.class));
            interstitialAd = null;
        }
        FirstSplashActivity.this.finish();
    }

    @Override
    public void onAdsLoaded(ArrayList<AdItem> list, boolean flag) {

    }

    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The feature must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.ad_activity_first_splash);
        // The ad must exist before requestAd, which skips a null ad.
        loadInterstitial(this);
        requestAd();
        setupViews();
        fetchAdList();
        fetchRemoteData(getResources().getString(R.string.app_name));
    }
}
