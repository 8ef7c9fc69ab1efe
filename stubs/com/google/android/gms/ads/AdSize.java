// Stand-in for the mobile ads AdSize: an opaque banner size.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    private AdSize() {
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int widthDp) {
        return new AdSize();
    }
}
