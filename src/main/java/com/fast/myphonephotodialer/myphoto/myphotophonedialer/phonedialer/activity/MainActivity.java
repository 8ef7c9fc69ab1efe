/*
 * Hosts the dialer's three tabs: call log (0), contacts (1) and keypad (2), with a fresh fragment
 * swapped into one container each time a tab is shown. Tab buttons and horizontal swipes both go
 * through onClick, which restyles the buttons, records selectedTab and calls showTab. Swipes reach
 * it through SwipeListener, which steps one index away from selectedTab. On creation an
 * interstitial ad is requested behind a non-cancelable progress dialog that gives up after five
 * seconds. onResume rebuilds the selected tab whenever AppPreferences reports that the permissions
 * are granted.
 */
package com.fast.myphonephotodialer.myphoto.myphotophonedialer.phonedialer.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.fragment.CallLogFragment;
import app.fragment.ContactsFragment;
import app.fragment.KeypadFragment;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.fast.myphonephotodialer.myphoto.myphotophonedialer.phonedialer.R;
import com.fast.myphonephotodialer.myphoto.myphotophonedialer.phonedialer.utils.AppPreferences;

public class MainActivity extends FragmentActivity implements View.OnClickListener {

    TextView titleView;

    Button callLogButton;
    Button contactsButton;
    Button keypadButton;

    ImageView backButton;

    CallLogFragment callLogFragment;
    ContactsFragment contactsFragment;
    KeypadFragment keypadFragment;
    /**
     * currentPage is SwipeListener's working index; lastPage is the highest tab index and bounds
     * left swipes.
     */
    int currentPage = 2, lastPage = 2;
    FragmentTransaction fragmentTransaction;
    FragmentManager fragmentManager;
    AppPreferences appPrefs;
    /**
     * Tab on screen, from 0 to 2; it starts at the keypad and is reused by onResume and by swipes.
     */
    int selectedTab = 2;
    /**
     * Set to null once the ad is dismissed, fails, or the five-second timeout passes; a null value
     * stops a late onAdLoaded from showing it.
     */
    private InterstitialAd interstitialAd;
    private ProgressDialog loadingDialog;
    private GestureDetector gestureDetector;

    /**
     * Each call builds a new fragment with an empty arguments bundle and replaces whatever is in
     * layoutToReplace, so the tab's state is rebuilt, not kept. Values outside 0 to 2 are ignored,
     * and fragmentManager must already be set.
     */
    private void showTab(int tab) {
        switch (tab) {
            case 0:
                callLogFragment = new CallLogFragment();
                callLogFragment.setArguments(new Bundle());
                fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.layoutToReplace, callLogFragment);
                fragmentTransaction.commit();
                return;
            case 1:
                contactsFragment = new ContactsFragment();
                contactsFragment.setArguments(new Bundle());
                fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.layoutToReplace, contactsFragment);
                fragmentTransaction.commit();
                return;
            case 2:
                keypadFragment = new KeypadFragment();
                keypadFragment.setArguments(new Bundle());
                fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.layoutToReplace, keypadFragment);
                fragmentTransaction.commit();
                return;
            default:
                return;
        }
    }

    /**
     * Shows the dialog, arms the timeout and requests the ad; whichever of load, error or timeout
     * comes first decides whether the ad appears.
     */
    private void loadInterstitialAd(){

        loadingDialog = new ProgressDialog(MainActivity.this, R.style.FbAdDialogStyle);
        loadingDialog.setMessage("Loading Ads..");
        loadingDialog.show();

        // Timeout trace: if the ad has not loaded 5000 ms after this call, the dialog is still
        // showing, so it is closed and interstitialAd is set to null. A load that arrives later
        // then fails the null check in onAdLoaded and is never shown. If the ad loaded first, the
        // dialog is already dismissed and this does nothing.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                    interstitialAd = null;
                }
            }
        }, 5000);
        // Set after show but still in effect, so the back key can't dismiss the dialog while the
        // ad loads.
        loadingDialog.setCancelable(false);

        interstitialAd = new InterstitialAd(MainActivity.this,getString(R.string.fb_inter));
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {}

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
                // Skips showing when the timeout has already cleared the ad or the ad reports it
                // is not loaded.
                if (interstitialAd == null || !interstitialAd.isAdLoaded()) {
                    return;
                }
                loadingDialog.dismiss();
                interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {}

            @Override
            public void onLoggingImpression(Ad ad) {}

        });

        interstitialAd.loadAd();

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Each touch goes through normal dispatch first and is then fed to the gesture detector,
        // whose result is returned, so flings register even over child views that consume the
        // touch.
        super.dispatchTouchEvent(event);
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.exit1, R.anim.exit2);
    }

    @Override
    @SuppressLint("ResourceAsColor")
    public void onClick(View view) {
        // Shared by the back arrow, the three tab buttons and SwipeListener. The chosen tab button
        // gets the roundbgf background and the other two get roundbgt, all with white text. Only
        // then is selectedTab updated and the tab shown.
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                return;
            case R.id.img_keypad:
                titleView.setText("Dialpad");
                callLogButton.setBackgroundResource(R.drawable.roundbgt);
                callLogButton.setTextColor(Color.parseColor("#FFFFFF"));
                contactsButton.setBackgroundResource(R.drawable.roundbgt);
                contactsButton.setTextColor(Color.parseColor("#FFFFFF"));
                keypadButton.setBackgroundResource(R.drawable.roundbgf);
                keypadButton.setTextColor(Color.parseColor("#FFFFFF"));
                selectedTab = 2;
                showTab(2);
                return;
            case R.id.img_call_log:
                titleView.setText("Call Logs");
                callLogButton.setBackgroundResource(R.drawable.roundbgf);
                callLogButton.setTextColor(Color.parseColor("#FFFFFF"));
                contactsButton.setBackgroundResource(R.drawable.roundbgt);
                contactsButton.setTextColor(Color.parseColor("#FFFFFF"));
                keypadButton.setBackgroundResource(R.drawable.roundbgt);
                keypadButton.setTextColor(Color.parseColor("#FFFFFF"));
                selectedTab = 0;
                showTab(0);
                return;
            case R.id.img_contacts:
                titleView.setText("Contacts");
                callLogButton.setBackgroundResource(R.drawable.roundbgt);
                callLogButton.setTextColor(Color.parseColor("#FFFFFF"));
                contactsButton.setBackgroundResource(R.drawable.roundbgf);
                contactsButton.setTextColor(Color.parseColor("#FFFFFF"));
                keypadButton.setBackgroundResource(R.drawable.roundbgt);
                keypadButton.setTextColor(Color.parseColor("#FFFFFF"));
                selectedTab = 1;
                showTab(1);
                return;
            default:
                return;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);

        loadInterstitialAd();

        appPrefs = AppPreferences.getInstance(this);

        callLogButton = (Button) findViewById(R.id.img_call_log);
        contactsButton = (Button) findViewById(R.id.img_contacts);
        keypadButton = (Button) findViewById(R.id.img_keypad);

        backButton = (ImageView) findViewById(R.id.iv_back);

        titleView = (TextView) findViewById(R.id.tv_title);

        backButton.setOnClickListener(this);

        callLogButton.setOnClickListener(this);
        contactsButton.setOnClickListener(this);
        keypadButton.setOnClickListener(this);

        // Must be set before showTab(2) below, which uses it to begin the transaction.
        fragmentManager = getSupportFragmentManager();
        // Created before any touch can reach dispatchTouchEvent, onTouchEvent or the container
        // listener, all of which use it.
        gestureDetector = new GestureDetector(new SwipeListener());
        findViewById(R.id.container).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });
        // The keypad is the first tab shown.
        showTab(2);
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
        // When permissions check out, the selected tab is rebuilt, so its data loads again after
        // returning from other screens; on first start this replaces the keypad fragment that
        // onCreate just added.
        if (appPrefs.checkPermissions()) {
            showTab(this.selectedTab);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    /**
     * Turns horizontal flings into tab changes by calling onClick with the matching tab button.
     */
    class SwipeListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {
            try {
                // Steps from the tab on screen, whether a tap or a swipe opened it.
                currentPage = selectedTab;
                // Flings with more than 250 px of vertical travel are treated as scrolling, not a
                // tab swipe.
                if (Math.abs(e1.getY() - e2.getY()) > 250) {
                    return false;
                }
                // A leftward fling of over 120 px at more than 200 px/s moves to the next index.
                // For example, on contacts (1) a 150 px left fling at 300 px/s gives 2 and shows
                // the keypad, while on the keypad (2) the fling stops at lastPage.
                if ((e1.getX() - e2.getX()) > 120 && Math.abs(velocityX) > 200) {

                    if (currentPage == lastPage)
                        return false;

                    currentPage++;
                    if (currentPage == 0) {
                        onClick(callLogButton);
                    }else if(currentPage==1){
                        onClick(contactsButton);
                    }else if(currentPage==2){
                        onClick(keypadButton);
                    }else {
                        return false;
                    }

                } else if ((e2.getX() - e1.getX()) > 120
                        && Math.abs(velocityX) > 200) {

                    // A rightward fling with the same limits moves to the previous index and stops
                    // at the call log (0).
                    if (currentPage == 0)
                        return false;

                    currentPage--;
                    if (currentPage == 0) {
                        onClick(callLogButton);
                    }else if(currentPage==1){
                        onClick(contactsButton);
                    }else if(currentPage==2){
                        onClick(keypadButton);
                    }else {
                        return false;
                    }
                }
            } catch (Exception ex) {
            }
            // Every path returns false, and any exception above is swallowed, so a fling is never
            // reported as consumed.
            return false;
        }
    }
}
