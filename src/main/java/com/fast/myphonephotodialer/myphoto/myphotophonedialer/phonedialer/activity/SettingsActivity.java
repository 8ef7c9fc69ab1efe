/*
 * Shows a settings screen with one click-sound toggle stored in AppPreferences, plus two Facebook
 * ads. onCreate first starts an interstitial load behind a progress dialog. The dialog closes when
 * the ad loads, when it fails, or after five seconds. onCreate then requests a native banner: its
 * card is hidden on error, and showNativeAd fills it on success. The toggle image always mirrors
 * the stored flag, because onCreate sets it from the preference and onClick changes both together.
 * The back icon and system back both leave through onBackPressed with the same exit animation.
 */
package com.fast.myphonephotodialer.myphoto.myphotophonedialer.phonedialer.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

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
import com.fast.myphonephotodialer.myphoto.myphotophonedialer.phonedialer.utils.AppPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity itself is the click listener for the sound toggle; the back icon gets its own
 * anonymous listener.
 */
public class SettingsActivity extends Activity implements OnClickListener {
	/**
	 * Read in onCreate and written on each toggle click.
	 */
	AppPreferences settingsStore;
	ImageView checkImage;

	/*Back button*/
	ImageView backButton;

	/*Facebook Native Ad*/
	private LinearLayout nativeAdView;


	/**
	 * Set in loadInterstitialAd and cleared to null on error, on dismissal, on the five-second
	 * timeout or in onDestroy; onAdLoaded shows the ad only while this is still non-null.
	 */
	private InterstitialAd interstitialAd;
	private NativeBannerAd nativeBannerAd;

	// Ad Loading View
	private ProgressDialog loadingDialog;

	private NativeAdLayout nativeAdContainer;

	/**
	 * Unregisters the ad's earlier views and empties the container first, so repeated calls don't
	 * stack layouts; then inflates the banner, fills its texts and registers the clickable views.
	 */
	private void showNativeAd(NativeBannerAd nativeBannerAd) {
		nativeBannerAd.unregisterView();
		// Add the Ad view into the ad container.
		nativeAdContainer.removeAllViews();

		LayoutInflater inflater = LayoutInflater.from(SettingsActivity.this);
		// Inflate the Ad view.
		nativeAdView = (LinearLayout) inflater.inflate(R.layout.fb_banner_native_ads, nativeAdContainer, false);
		// Inflated with attachToRoot false, so the view is attached here explicitly.
		nativeAdContainer.addView(nativeAdView);

		// Create native UI using the ad metadata.
		RelativeLayout adChoicesContainer = (RelativeLayout) nativeAdView.findViewById(R.id.ad_choices_container);
		// The choices view is built from this ad and container, then put at index 0 of the cleared
		// holder.
		AdOptionsView adChoicesView = new AdOptionsView(SettingsActivity.this, nativeBannerAd, nativeAdContainer);
		adChoicesContainer.removeAllViews();
		adChoicesContainer.addView(adChoicesView, 0);

		// Set the Text.
		TextView nativeAdTitle = (TextView) nativeAdView.findViewById(R.id.native_ad_title);
		TextView nativeAdSocialContext = (TextView) nativeAdView.findViewById(R.id.native_ad_social_context);
		TextView sponsoredLabel = (TextView) nativeAdView.findViewById(R.id.native_ad_sponsored_label);
		AdIconView nativeAdIcon = (AdIconView) nativeAdView.findViewById(R.id.native_icon_view);
		Button nativeAdCallToAction = (Button) nativeAdView.findViewById(R.id.native_ad_call_to_action);
		nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
		// INVISIBLE rather than GONE, so the button keeps its space in the layout.
		nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
		nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
		nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
		sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

		// Create a list of clickable views
		List<View> clickableViews = new ArrayList<>();
		// Only the title and the call-to-action button respond to clicks; the social text and
		// sponsored label don't.
		clickableViews.add(nativeAdTitle);
		clickableViews.add(nativeAdCallToAction);

		// Register the Title and CTA button to listen for clicks.
		nativeBannerAd.registerViewForInteraction(nativeAdView, nativeAdIcon, clickableViews);
	}

	private void loadNativeAd() {
		// A new ad replaces the field on each call; the listener compares loaded ads against this
		// field.
		nativeBannerAd = new NativeBannerAd(SettingsActivity.this, getString(R.string.fb_banner_native));
		nativeBannerAd.setAdListener(new NativeAdListener() {
			@Override
			public void onError(Ad ad, AdError adError) {
				Log.e("diversity", "onError: " + adError.getErrorMessage());
				// On failure the whole card is hidden so no empty ad slot is left.
				CardView flNativeAd = (CardView) findViewById(R.id.cv_native_ad);
				flNativeAd.setVisibility(View.GONE);
			}

			@Override
			public void onAdLoaded(Ad ad) {
				Log.e("divrsity", "onAdLoaded: " + ad);

				// The card is made visible before the identity check below.
				CardView flNativeAd = (CardView) findViewById(R.id.cv_native_ad);
				flNativeAd.setVisibility(View.VISIBLE);

				// Ignores a callback for an ad that is no longer the current one, e.g. after
				// loadNativeAd replaced the field.
				if (nativeBannerAd == null || nativeBannerAd != ad) {
					return;
				}

				// Inflate Native Banner Ad into Container
				showNativeAd(nativeBannerAd);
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

		// Request an ad
		nativeBannerAd.loadAd();
	}

	private void loadInterstitialAd() {
		loadingDialog = new ProgressDialog(SettingsActivity.this, R.style.FbAdDialogStyle);
		loadingDialog.setMessage("Loading Ads..");
		loadingDialog.show();

		// Five-second timeout: if the dialog still shows, it closes and the reference is dropped,
		// so a later onAdLoaded finds null and shows nothing.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				// Dismiss the progress dialog
				if (loadingDialog.isShowing()) {
					loadingDialog.dismiss();
					interstitialAd = null;
				}

			}
		}, 5000);

		// Not cancelable, so back can't close it; only the timeout, an error or a load does.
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
				// Shows only if neither the timeout nor an error has cleared the reference and the
				// SDK reports the ad loaded.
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
		// Runs after super so the exit1/exit2 pair replaces the default finish transition.
		SettingsActivity.this.overridePendingTransition(R.anim.exit1, R.anim.exit2);
	}

	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.img_check:
				// Writes the negation of the stored value and swaps the drawable to match, e.g.
				// enabled becomes btn_false with false saved.
				if (settingsStore.isClickSoundEnabled()) {
					checkImage.setImageResource(R.drawable.btn_false);
					settingsStore.setClickSoundEnabled(false);
				} else {
					checkImage.setImageResource(R.drawable.btn_true);
					settingsStore.setClickSoundEnabled(true);
				}
				break;
		}

	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_settings);

		loadInterstitialAd();

		// Must be set before loadNativeAd, since showNativeAd adds views to it once the ad
		// arrives.
		nativeAdContainer = (NativeAdLayout) findViewById(R.id.native_banner_ad_container);
		loadNativeAd();


		settingsStore = AppPreferences.getInstance(this);
		checkImage = ((ImageView) findViewById(R.id.img_check));
		checkImage.setOnClickListener(this);

		// Initial drawable: btn_true when the sound is enabled, btn_false otherwise.
		if (settingsStore.isClickSoundEnabled()) {
			checkImage.setImageResource(R.drawable.btn_true);
		} else {
			checkImage.setImageResource(R.drawable.btn_false);
		}

		backButton = ((ImageView) findViewById(R.id.iv_back));
		backButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Goes through onBackPressed so the exit animation applies here too.
				onBackPressed();
			}
		});


	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (interstitialAd != null) {
			interstitialAd = null;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}
}
