/*
 * Shows a theme grid fed by ThemeAdapter, with AdMob adaptive banners above and below and a
 * Facebook interstitial on entry. onCreate starts the interstitial behind a five-second progress
 * dialog and initializes MobileAds. It then posts each banner load to its own container, so the
 * loads run after onCreate returns. Both size methods convert the container width from pixels to
 * dp for an anchored adaptive size, falling back to screen width. onPause, onResume and onDestroy
 * forward to whichever banners exist.
 */
package com.fast.myphonephotodialer.myphoto.myphotophonedialer.phonedialer.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.fast.myphonephotodialer.myphoto.myphotophonedialer.phonedialer.R;
import com.fast.myphonephotodialer.myphoto.myphotophonedialer.phonedialer.utils.AppPreferences;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import app.adapters.ThemeAdapter;

public class ThemeActivity extends Activity {
    ThemeAdapter themeAdapter;
    GridView themeGrid;
    ImageView backButton;

    /*Admob AdNetwork*/
    private AdView topBannerAd;
    /**
     * Null until the posted loadBottomBannerAd runs, hence the null checks in the lifecycle
     * methods.
     */
    private AdView bottomBannerAd;
    private FrameLayout topAdContainer;
    private FrameLayout bottomAdContainer;

    /*Facebook Ads AdNetwork*/
    private InterstitialAd interstitialAd;


    private ProgressDialog loadingDialog;

    /**
     * Takes the container's measured width, or the screen width if it is still 0, and divides by
     * density to get dp; e.g. 1080 px at density 2.625 gives 411.43, cast to 411.
     */
    private AdSize createTopAdSize() {

        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = topAdContainer.getWidth();

        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        // The int cast truncates toward zero, so the banner is never wider than the space.
        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /*Top Banner Ad*/
    private void loadTopBannerAd() {
        // A new AdView on each call; removeAllViews below drops any earlier one from the
        // container.
        topBannerAd = new AdView(this);
        topBannerAd.setAdUnitId(getString(R.string.Admob_Banner));

        topAdContainer.removeAllViews();


        topAdContainer.addView(topBannerAd);

//         adSize for the AdView
        AdSize adSize = createTopAdSize();
        topBannerAd.setAdSize(adSize);

//         Request for Adaptive Banner Ads
        AdRequest.Builder builder = new AdRequest.Builder();
        builder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
        AdRequest adRequest = builder.build();
        topBannerAd.loadAd(adRequest);


    }

    /**
     * Same calculation as createTopAdSize but from the bottom container; e.g. 720 px at density
     * 2.0 gives 360 dp.
     */
    private AdSize createBottomAdSize() {

        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = bottomAdContainer.getWidth();

        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /*Bottom Banner Ad*/
    private void loadBottomBannerAd() {
        // Uses the same banner unit id as the top banner.
        bottomBannerAd = new AdView(this);
        bottomBannerAd.setAdUnitId(getString(R.string.Admob_Banner));

        bottomAdContainer.removeAllViews();


        bottomAdContainer.addView(bottomBannerAd);

//         adSize for the AdView
        AdSize adSize = createBottomAdSize();
        bottomBannerAd.setAdSize(adSize);

//         Request for Adaptive Banner Ads
        AdRequest.Builder builder = new AdRequest.Builder();
        builder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
        AdRequest adRequest = builder.build();
        bottomBannerAd.loadAd(adRequest);
    }

    private void loadInterstitialAd() {
        loadingDialog = new ProgressDialog(ThemeActivity.this, R.style.FbAdDialogStyle);
        loadingDialog.setMessage("Loading Ads..");
        loadingDialog.show();

        // Same five-second timeout as in SettingsActivity: a still-showing dialog closes and the
        // interstitial reference is dropped.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // Dismiss the progress dialog
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                    interstitialAd = null;
                }

            }
        }, 5000);

        // Not cancelable; only the timeout, an error or a successful load closes the dialog.
        loadingDialog.setCancelable(false);
        interstitialAd = new InterstitialAd(this, getString(R.string.fb_inter));
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                interstitialAd = null;

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.i("hr", "onError:n " + adError.getErrorCode() + " " + adError.getErrorMessage());
                interstitialAd = null;
                loadingDialog.dismiss();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Shows only while the reference survives the timeout and the SDK reports the ad
                // loaded.
                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    loadingDialog.dismiss();
                    interstitialAd.show();
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        };

        interstitialAd.setAdListener(interstitialAdListener);

        interstitialAd.loadAd();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Applied after super so the exit animation replaces the default one.
        ThemeActivity.this.overridePendingTransition(R.anim.exit1, R.anim.exit2);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_theme);

        loadInterstitialAd();

        // The completion listener is empty; banner loads don't wait for it.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus status) {
            }
        });

        /*Banner Ad Initialization*/
        topAdContainer = findViewById(R.id.ad_view_container);
        bottomAdContainer = findViewById(R.id.ad_view_container1);

        // post defers loadTopBannerAd until after onCreate, giving the container a chance to be
        // measured; a width of 0 still falls back to the screen width.
        topAdContainer.post(new Runnable() {
            @Override
            public void run() {
                loadTopBannerAd();
            }
        });

        // Deferred the same way, so the bottom banner measures its own container.
        bottomAdContainer.post(new Runnable() {
            @Override
            public void run() {
                loadBottomBannerAd();
            }
        });


        AppPreferences.getInstance(this);
        themeGrid = ((GridView) findViewById(R.id.list_themes));
        themeAdapter = new ThemeAdapter(this, this);
        themeGrid.setAdapter(themeAdapter);

        backButton = ((ImageView) findViewById(R.id.iv_back));
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    /*Admob Banner Ad*/
    @Override
    public void onDestroy() {
        // Banners are destroyed before super.onDestroy; the null checks cover posted loads that
        // never ran.
        if (topBannerAd != null) {
            topBannerAd.destroy();
        }
        if (bottomBannerAd != null) {
            bottomBannerAd.destroy();
        }
        super.onDestroy();
        if (interstitialAd != null) {
            interstitialAd = null;
        }
    }

    /*Admob Banner Ad*/
    @Override
    public void onPause() {
        // Banners pause before super.onPause and resume after super.onResume, mirroring each
        // other.
        if (topBannerAd != null) {
            topBannerAd.pause();
        }
        if (bottomBannerAd != null) {
            bottomBannerAd.pause();
        }
        super.onPause();
    }

    /*Admob Banner Ad*/
    @Override
    public void onResume() {
        super.onResume();
        if (topBannerAd != null) {
            topBannerAd.resume();
        }
        if (bottomBannerAd != null) {
            bottomBannerAd.resume();
        }
    }
}
