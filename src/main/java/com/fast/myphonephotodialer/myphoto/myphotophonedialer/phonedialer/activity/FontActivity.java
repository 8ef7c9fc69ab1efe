/*
 * Lists the font files in the "fonts" assets folder in a two-column grid and shows two ads around
 * it: an interstitial behind a loading dialog and a native banner in a card. onCreate starts both
 * ad loads, then binds the views and fills the grid. fontChangerText is public static, so code
 * outside this class can reach the sample text view. Interstitial state lives in its field: the
 * reference is set to null on dismissal, on error, on timeout while the dialog shows, and in
 * onDestroy. onAdLoaded checks the field before showing.
 */
package com.fast.myphonephotodialer.myphoto.myphotophonedialer.phonedialer.activity;

import android.app.ProgressDialog;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.fast.myphonephotodialer.myphoto.myphotophonedialer.phonedialer.R;

import app.adapters.FontAdapter;

import model.FontItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FontActivity extends AppCompatActivity {


    //var for ui component
    public static TextView fontChangerText;
    RecyclerView fontRecyclerView;
    ArrayList<FontItem> fontItems;
    ImageView backButton;

    //Ads
    private ProgressDialog loadingDialog;
    /**
     * Null whenever there is no interstitial waiting to be shown.
     */
    private InterstitialAd interstitialAd;
    private NativeAdLayout nativeAdContainer;
    private NativeBannerAd nativeBannerAd;
    private LinearLayout nativeAdBannerView;

    /**
     * Builds the banner for an ad that has loaded. It unregisters the ad from any earlier views
     * and empties the container so that only one banner exists. It then inflates the layout, fills
     * the ad texts and hands the views back to the ad for click tracking.
     */
    private void showNativeBannerAd(NativeBannerAd nativeBannerAd) {
        nativeBannerAd.unregisterView();

        // Add the Ad view into the ad container.
        nativeAdContainer.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflate the Ad view.
        nativeAdBannerView = (LinearLayout) inflater.inflate(R.layout.fb_banner_native_ads, nativeAdContainer, false);
        nativeAdContainer.addView(nativeAdBannerView);

        // Add the ad options view.
        RelativeLayout adChoicesContainer = nativeAdBannerView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeBannerAd, nativeAdContainer);
        adChoicesContainer.removeAllViews();
        // Index 0 puts the ad-choices view first inside its container.
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        TextView nativeAdTitle = nativeAdBannerView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = nativeAdBannerView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = nativeAdBannerView.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIconView = nativeAdBannerView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = nativeAdBannerView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE keeps the button's space in the layout, so the banner does not shift when
        // there is no call to action.
        nativeAdCallToAction.setVisibility(
                nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());

        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());

        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);clickableViews.add(nativeAdCallToAction);

        // Only the title and the button are passed as clickable views; the icon view is passed
        // separately as the ad icon.
        nativeBannerAd.registerViewForInteraction(nativeAdBannerView, nativeAdIconView, clickableViews);
    }

    private void loadNativeBannerAd() {
        nativeBannerAd = new NativeBannerAd(this, getString(R.string.fb_banner_native));
        nativeBannerAd.setAdListener(new NativeAdListener() {
            @Override
            public void onError(Ad ad, AdError error) {
                Log.e("diversity", "onError: " + error.getErrorMessage());
                // A failed load hides the whole ad card.
                CardView cv = findViewById(R.id.cv_native_ad);
                cv.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.e("divrsity", "onAdLoaded: "+ad);
                CardView cv = findViewById(R.id.cv_native_ad);
                // The card is made visible first. The identity check then skips inflating for any
                // ad object other than the one held in nativeBannerAd.
                cv.setVisibility(View.VISIBLE);
                if (nativeBannerAd == null || nativeBannerAd != ad) {
                    return;
                }
                // Inflate Native Banner Ad into Container
                showNativeBannerAd(nativeBannerAd);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onMediaDownloaded(Ad ad) {

            }
        });

        nativeBannerAd.loadAd();
    }

    private void loadInterstitialAd() {
        // The dialog is shown before the ad is requested and cannot be cancelled, so the user
        // waits until the ad loads, fails or the timeout fires.
        loadingDialog = new ProgressDialog(this, R.style.FbAdDialogStyle);
        loadingDialog.setMessage("Loading Ads..");
        loadingDialog.show();
        Handler handler = new Handler();
        // After 5000 ms, a dialog still showing means neither load nor error has arrived. The
        // dialog is dismissed and the reference dropped, so a later onAdLoaded finds
        // interstitialAd null and shows nothing.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                    interstitialAd = null;
                }
            }
        }, 5000);
        loadingDialog.setCancelable(false);
        interstitialAd = new InterstitialAd(this, getString(R.string.fb_inter));
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDismissed(Ad ad) {
                interstitialAd = null;
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.i("hr", "onError:n " + adError.getErrorCode() + " " + adError.getErrorMessage());
                interstitialAd = null;
                // Dismissing here means the timeout later sees no dialog and does nothing.
                loadingDialog.dismiss();
                // Ad error callback
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Showing only when the field still holds a loaded ad stops a late load from
                // popping up after the timeout or an earlier error.
                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    loadingDialog.dismiss();
                    interstitialAd.show();
                    // Show the interstitialAd
                }
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }
        });
        interstitialAd.loadAd();
    }

    /**
     * Only the name "Fonts" is accepted and is lowercased to the asset folder "fonts". Any other
     * name returns early, leaving fontItems empty and no layout manager or adapter set.
     */
    public void loadFonts(String folder) {
        fontItems = new ArrayList<>();
        AssetManager assetManager = getResources().getAssets();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        switch (folder) {
            case "Fonts":
                folder = folder.toLowerCase();
                break;
            default:
                return;
        }
        try {
            fontRecyclerView.setLayoutManager(gridLayoutManager);
            try {
                // Each entry name in the folder becomes one FontItem paired with the folder name.
                // A null listing leaves the grid without an adapter.
                String[] list = assetManager.list(folder);
                if (list != null) {
                    for (String fontName : list) {
                        fontItems.add(new FontItem(folder, fontName));
                    }
                    FontAdapter fontAdapter = new FontAdapter(fontItems, this);
                    fontRecyclerView.setAdapter(fontAdapter);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.exit1,R.anim.exit2);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_font);
        // The interstitial request starts before any view is bound, so the loading dialog appears
        // as the screen opens.
        loadInterstitialAd();
        nativeAdContainer = findViewById(R.id.native_banner_ad_container);
        loadNativeBannerAd();

        fontChangerText = findViewById(R.id.Txt_FontChanger);

        fontRecyclerView = findViewById(R.id.font_recycler_view);

        // The recycler view must be found before this call, because loadFonts sets its layout
        // manager and adapter.
        loadFonts("Fonts");

        backButton = findViewById(R.id.iv_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping the reference makes any later callback from this ad find nothing to show.
        if (interstitialAd!=null) interstitialAd = null;
    }
}
