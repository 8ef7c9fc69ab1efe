/*
 * Shows the thank-you layout, then after two seconds sets RESULT_OK and finishes. A caller that
 * started it for a result gets OK once the delay has passed.
 */
package com.fast.myphonephotodialer.myphoto.myphotophonedialer.phonedialer.splashexit.activity;

import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.fast.myphonephotodialer.myphoto.myphotophonedialer.phonedialer.R;

/**
 * The last screen: a thank-you text, then it closes itself with RESULT_OK.
 */
public class ThankYouActivity extends AppCompatActivity {
    private static final long SHOW_MILLIS = 2000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ad_activity_thank_you);
        // The Handler uses the looper of the thread running onCreate, the main thread, so
        // setResult and finish run there.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setResult(RESULT_OK);
                finish();
            }
        }, SHOW_MILLIS);
    }
}
