// Stand-in for the image cropper's CropImageView: only holds the guideline modes and the result.
package com.theartofdev.edmodo.cropper;

import android.net.Uri;

/**
 * Not a View here, unlike the real widget.
 */
public final class CropImageView {
    private CropImageView() {
    }

    public enum Guidelines {
        OFF, ON_TOUCH, ON
    }

    public static class CropResult {
        private final Uri uri;

        CropResult(Uri uri) {
            this.uri = uri;
        }

        public Uri getUri() {
            return uri;
        }
    }
}
