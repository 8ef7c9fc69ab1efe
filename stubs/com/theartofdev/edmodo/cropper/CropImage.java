// Stand-in for the image cropper's CropImage entry point: builds and reads CropImageActivity runs.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public final class CropImage {
    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;

    static final String EXTRA_SOURCE_URI = "cropper.source_uri";
    static final String EXTRA_ASPECT_X = "cropper.aspect_x";
    static final String EXTRA_ASPECT_Y = "cropper.aspect_y";
    static final String EXTRA_FIXED_RATIO = "cropper.fixed_ratio";
    static final String EXTRA_RESULT_URI = "cropper.result_uri";

    private CropImage() {
    }

    public static ActivityBuilder activity(Uri source) {
        return new ActivityBuilder(source);
    }

    @SuppressWarnings("deprecation")
    public static CropImageView.CropResult getActivityResult(Intent data) {
        if (data == null) {
            return null;
        }
        return new CropImageView.CropResult((Uri) data.getParcelableExtra(EXTRA_RESULT_URI));
    }

    public static final class ActivityBuilder {
        private final Uri source;
        private int aspectX = 1;
        private int aspectY = 1;
        private boolean fixedRatio;

        ActivityBuilder(Uri source) {
            this.source = source;
        }

        /**
         * This stub ignores the guidelines mode; the real builder passes it on to the crop screen.
         */
        public ActivityBuilder setGuidelines(CropImageView.Guidelines guidelines) {
            return this;
        }

        /**
         * Unlike the real builder, this does not also fix the ratio, so setFixAspectRatio(true) is
         * still needed for the crop to use it.
         */
        public ActivityBuilder setAspectRatio(int aspectX, int aspectY) {
            this.aspectX = aspectX;
            this.aspectY = aspectY;
            return this;
        }

        public ActivityBuilder setFixAspectRatio(boolean fixedRatio) {
            this.fixedRatio = fixedRatio;
            return this;
        }

        public void start(Activity activity) {
            Intent intent = new Intent(activity, CropImageActivity.class);
            intent.putExtra(EXTRA_SOURCE_URI, source);
            intent.putExtra(EXTRA_ASPECT_X, aspectX);
            intent.putExtra(EXTRA_ASPECT_Y, aspectY);
            intent.putExtra(EXTRA_FIXED_RATIO, fixedRatio);
            activity.startActivityForResult(intent, CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }
}
