// Stand-in for the ad network's AdOptionsView: an empty view shown next to a native banner.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdOptionsView extends View {
    /**
     * Ignores the ad and layout here; the real view shows the ad choices control.
     */
    public AdOptionsView(Context context, NativeBannerAd ad, NativeAdLayout layout) {
        super(context);
    }
}
