/*
 * Serves as the app's home screen: image buttons open the dialer, settings, theme and font
 * screens, a cropper for picking a background photo, and a more-apps screen, while a native banner
 * ad loads into a card. onCreate wires the views, starts the ad request and asks for five runtime
 * permissions under request code 214. The answer to that request arrives in
 * onRequestPermissionsResult, which records full approval through AppPreferences. A cropped photo
 * comes back through onActivityResult, where it is decoded, processed and stored as the
 * background. Each time the screen resumes on Android 6.0 or later it may ask once to be exempted
 * from battery optimization.
 */
package com.fast.myphonephotodialer.myphoto.myphotophonedialer.phonedialer.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.fast.myphonephotodialer.myphoto.myphotophonedialer.phonedialer.R;
import com.fast.myphonephotodialer.myphoto.myphotophonedialer.phonedialer.splashexit.activity.ExitActivity;
import com.fast.myphonephotodialer.myphoto.myphotophonedialer.phonedialer.splashexit.activity.MoreAppsActivity;
import com.fast.myphonephotodialer.myphoto.myphotophonedialer.phonedialer.utils.AppPreferences;
import com.fast.myphonephotodialer.myphoto.myphotophonedialer.phonedialer.utils.ImageUtils;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LauncherActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Root of the inflated banner layout; it is replaced on every populateAdView call.
     */
    private LinearLayout bannerAdView;
    ImageView adImageView;
    ImageView photoButton;
    ImageView themeButton;
    ImageView fontsButton;
    ImageView dialerButton;
    ImageView settingsButton;
    /**
     * openSettings starts SettingsActivity only while this is 0; the settings tap sets it to 0
     * right before calling, so that tap always opens the screen.
     */
    int settingsPending = 0;
    /**
     * Bitmap decoded from the latest successful crop; it goes through ImageUtils.processBitmap
     * before being handed to appPrefs.setBackground.
     */
    Bitmap backgroundBitmap = null;
    AppPreferences appPrefs;
    /**
     * Uri of the latest successful crop result.
     */
    Uri photoUri;
    /**
     * Per-instance flag, so a recreated activity starts at false and may ask again.
     */
    boolean batteryAsked = false;
    /**
     * Held so onAdLoaded can tell the current request apart from any other ad object passed to the
     * listener.
     */
    private NativeBannerAd bannerAd;
    private NativeAdLayout nativeAdContainer;

    /**
     * Builds the ad card from a loaded ad. It unregisters any earlier view binding and clears the
     * container first, so repeated calls don't stack layouts. It then inflates the banner layout,
     * puts the AdChoices view first in its container and fills the text fields. Finally it
     * registers the title and call-to-action as the clickable areas, together with the icon view.
     * When the ad has no call-to-action the button is made INVISIBLE rather than GONE, so it keeps
     * its space in the layout.
     */
    private void populateAdView(NativeBannerAd bannerAd) {
        bannerAd.unregisterView();
        nativeAdContainer.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(this);
        bannerAdView = (LinearLayout) inflater.inflate(R.layout.fb_banner_native_ads, nativeAdContainer, false);
        nativeAdContainer.addView(bannerAdView);
        RelativeLayout adChoicesContainer = bannerAdView.findViewById(R.id.ad_choices_container);
        AdOptionsView optionsView = new AdOptionsView(this, bannerAd, nativeAdContainer);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(optionsView, 0);
        TextView nativeAdTitle = bannerAdView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = bannerAdView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = bannerAdView.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIconView = bannerAdView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = bannerAdView.findViewById(R.id.native_ad_call_to_action);
        nativeAdCallToAction.setText(bannerAd.getAdCallToAction());
        nativeAdCallToAction.setVisibility(bannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(bannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(bannerAd.getAdSocialContext());
        sponsoredLabel.setText(bannerAd.getSponsoredTranslation());
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        bannerAd.registerViewForInteraction(bannerAdView, nativeAdIconView, clickableViews);
    }

    private void bindNavigationButtons() {
        dialerButton = (ImageView) findViewById(R.id.Img_Dialer);
        dialerButton.setOnClickListener(this);
        settingsButton = (ImageView) findViewById(R.id.Img_Settings);
        settingsButton.setOnClickListener(this);
    }

    /**
     * Creates the ad with the placement id from resources and starts the request; the result
     * arrives later in the listener, which shows or hides the cv_native_ad card.
     */
    private void loadBannerAd() {
        bannerAd = new NativeBannerAd(this, getString(R.string.fb_banner_native));
        bannerAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // On failure the whole card is hidden, so no empty ad slot stays on screen.
                Log.e("diversity", "onError: " + adError.getErrorMessage());
                CardView cv = findViewById(R.id.cv_native_ad);
                cv.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.e("divrsity", "onAdLoaded: " + ad);
                // The card is made visible before the stale-ad check below, so it shows even when
                // the callback returns early.
                CardView cv = findViewById(R.id.cv_native_ad);
                cv.setVisibility(View.VISIBLE);
                // Ignores callbacks for any ad other than the one this screen currently holds.
                if (bannerAd == null || bannerAd != ad) {
                    return;
                }
                populateAdView(bannerAd);
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        bannerAd.loadAd();
    }

    /**
     * Opens settings with the shared slide animation; does nothing while settingsPending is not 0.
     */
    private void openSettings() {
        if (settingsPending == 0) {
            startActivity(new Intent(this, SettingsActivity.class));
            overridePendingTransition(R.anim.enter1, R.anim.enter2);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only results with the cropper's request code are read as crop results. Every other code
        // is left to the super call.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImageView.CropResult result = CropImage.getActivityResult(intent);
            // Any result other than RESULT_OK, such as a cancelled crop, leaves the background
            // unchanged and shows no message.
            if (resultCode == Activity.RESULT_OK) {
                photoUri = result.getUri();
                Log.d("TAG", "onActivityResult: " + photoUri);
                try {
                    // Decodes the full cropped image from its content Uri; on IOException the
                    // stack trace is logged and the method returns before anything is saved or the
                    // toast is shown.
                    backgroundBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), photoUri);
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
                appPrefs.setBackground(ImageUtils.processBitmap(backgroundBitmap));
                Toast.makeText(this, "Background Apply Successfully", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // ExitActivity is started before super.onBackPressed finishes this screen, so the exit
        // screen opens as this one closes.
        startActivity(new Intent(this, ExitActivity.class));
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id for the five image buttons wired in onCreate and
        // bindNavigationButtons; any other id does nothing.
        switch (view.getId()) {
            case R.id.Img_Dialer:
                startActivity(new Intent(this, MainActivity.class));
                overridePendingTransition(R.anim.enter1, R.anim.enter2);
                return;
            case R.id.Img_Settings:
                settingsPending = 0;
                openSettings();
                return;
            case R.id.rl_select_photo:
                // Launches the cropper with no source Uri, guidelines shown and the frame locked
                // to 4:3; its result returns to onActivityResult under
                // CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE.
                CropImage.ActivityBuilder builder = CropImage.activity(null);
                builder.setGuidelines(CropImageView.Guidelines.ON);
                builder.setAspectRatio(4, 3);
                builder.setFixAspectRatio(true);
                builder.start(this);
                overridePendingTransition(R.anim.enter1, R.anim.enter2);
                return;
            case R.id.rl_select_theme:
                startActivity(new Intent(this, ThemeActivity.class));
                overridePendingTransition(R.anim.enter1, R.anim.enter2);
                return;
            case R.id.Rl_ChangeFonts:
                startActivity(new Intent(this, FontActivity.class));
                overridePendingTransition(R.anim.enter1, R.anim.enter2);
                return;
            default:
                return;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_launcher);
        // Must be looked up before loadBannerAd, since populateAdView later clears and fills this
        // container.
        nativeAdContainer = findViewById(R.id.native_banner_ad_container);
        loadBannerAd();

        // Must be set before requestPermissions, which calls appPrefs.checkPermissions on Android
        // 6.0 and later.
        appPrefs = AppPreferences.getInstance(this);

        // A failure while binding the dialer and settings buttons is only logged, so the rest of
        // onCreate still runs.
        try {
            bindNavigationButtons();
        } catch (Exception e) {
            e.printStackTrace();
        }

        requestPermissions();

        adImageView = findViewById(R.id.Img_Ads);

        // Glide plays the bundled animated drawable in the ad image; tapping the image opens
        // MoreAppsActivity.
        Glide.with(this).load(R.drawable.gif).into(adImageView);

        photoButton = (ImageView) findViewById(R.id.rl_select_photo);
        themeButton = (ImageView) findViewById(R.id.rl_select_theme);
        fontsButton = (ImageView) findViewById(R.id.Rl_ChangeFonts);

        photoButton.setOnClickListener(this);
        themeButton.setOnClickListener(this);
        fontsButton.setOnClickListener(this);


        adImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(LauncherActivity.this, MoreAppsActivity.class));
                overridePendingTransition(R.anim.enter1, R.anim.enter2);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @SuppressLint({"WrongConstant"})
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != 214) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
        // Each of the five permissions starts as granted, and is then overwritten by the actual
        // results. A permission missing from the result arrays therefore counts as granted.
        HashMap<String, Integer> map = new HashMap<>();
        map.put("android.permission.READ_CONTACTS", PackageManager.PERMISSION_GRANTED);
        map.put("android.permission.WRITE_CONTACTS", PackageManager.PERMISSION_GRANTED);
        map.put("android.permission.CALL_PHONE", PackageManager.PERMISSION_GRANTED);
        map.put("android.permission.WRITE_EXTERNAL_STORAGE", PackageManager.PERMISSION_GRANTED);
        map.put("android.permission.READ_EXTERNAL_STORAGE", PackageManager.PERMISSION_GRANTED);
        for (int index = 0; index < permissions.length; index++) {
            map.put(permissions[index], grantResults[index]);
        }
        // All five permissions must be granted. A single denial shows the toast and leaves the
        // granted flag untouched.
        if (map.get("android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED || map.get("android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED || map.get("android.permission.CALL_PHONE") != PackageManager.PERMISSION_GRANTED || map.get("android.permission.READ_CONTACTS") != PackageManager.PERMISSION_GRANTED || map.get("android.permission.WRITE_CONTACTS") != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this, "Some Permission is Denied.", Toast.LENGTH_SHORT).show();
        } else {
            this.appPrefs.setPermissionGranted(true);
        }
    }

    @SuppressLint({"ResourceType"})
    @Override
    protected void onResume() {
        super.onResume();
        // The battery-optimization exemption exists only from Android 6.0, so older versions skip
        // the check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Intent intent = new Intent();
            String packageName = getPackageName();
            // Asked once per screen, so declining and coming back does not open it again.
            if (!batteryAsked && !((PowerManager) getSystemService(POWER_SERVICE)).isIgnoringBatteryOptimizations(packageName)) {
                batteryAsked = true;
                // Opens the system dialog asking to exempt this package, which is named by a
                // package: Uri.
                intent.setAction("android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS");
                intent.setData(Uri.parse("package:" + packageName));
                startActivity(intent);
            }
        }
    }

    /**
     * Runtime permissions exist only from Android 6.0, so nothing is requested on older versions.
     * The request code 214 must match the one onRequestPermissionsResult checks.
     */
    public void requestPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ImageUtils.askPermissions(this, new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_CONTACTS", "android.permission.CALL_PHONE", "android.permission.WRITE_CONTACTS"}, 214);
            this.appPrefs.checkPermissions();
        }
    }
}
