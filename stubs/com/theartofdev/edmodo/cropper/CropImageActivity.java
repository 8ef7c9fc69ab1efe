// Stand-in for the image cropper's CropImageActivity: picks an image when none is given, crops its
// centre to the requested aspect ratio (when fixed) and returns the file in the cache directory.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CropImageActivity extends Activity {
    private static final int PICK_IMAGE_REQUEST_CODE = 200;

    @Override
    @SuppressWarnings("deprecation")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri source = getIntent().getParcelableExtra(CropImage.EXTRA_SOURCE_URI);
        if (source != null) {
            // With a source it crops and finishes at once, showing no crop screen as the real
            // activity does.
            cropAndFinish(source);
        } else if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.setType("image/*");
            try {
                startActivityForResult(pick, PICK_IMAGE_REQUEST_CODE);
            } catch (ActivityNotFoundException e) {
                cancel();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK_IMAGE_REQUEST_CODE) {
            return;
        }
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            cropAndFinish(data.getData());
        } else {
            cancel();
        }
    }

    private void cropAndFinish(Uri source) {
        Bitmap bitmap = decode(source);
        if (bitmap == null) {
            cancel();
            return;
        }
        Intent intent = getIntent();
        Bitmap cropped = bitmap;
        // Without a fixed ratio the whole image is returned; the real activity lets the user pick
        // the region.
        if (intent.getBooleanExtra(CropImage.EXTRA_FIXED_RATIO, false)) {
            cropped = cropCentre(bitmap, intent.getIntExtra(CropImage.EXTRA_ASPECT_X, 1),
                    intent.getIntExtra(CropImage.EXTRA_ASPECT_Y, 1));
        }
        // Every run writes the same cache file, so an earlier result URI then points at the newest
        // crop.
        File file = new File(getCacheDir(), "cropped.jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            cancel();
            return;
        }
        Intent result = new Intent();
        result.putExtra(CropImage.EXTRA_RESULT_URI, Uri.fromFile(file));
        setResult(RESULT_OK, result);
        finish();
    }

    private Bitmap decode(Uri uri) {
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            return in == null ? null : BitmapFactory.decodeStream(in);
        } catch (IOException | SecurityException e) {
            return null;
        }
    }

    // Largest centred region with the ratio aspectX:aspectY, e.g. 800x400 at 4:3 gives 533x400.
    private static Bitmap cropCentre(Bitmap bitmap, int aspectX, int aspectY) {
        if (aspectX <= 0 || aspectY <= 0) {
            return bitmap;
        }
        long width = bitmap.getWidth();
        long height = bitmap.getHeight();
        long cropWidth = width;
        long cropHeight = height;
        if (width * aspectY > height * aspectX) {
            cropWidth = Math.max(1, height * aspectX / aspectY);
        } else {
            cropHeight = Math.max(1, width * aspectY / aspectX);
        }
        return Bitmap.createBitmap(bitmap, (int) ((width - cropWidth) / 2),
                (int) ((height - cropHeight) / 2), (int) cropWidth, (int) cropHeight);
    }

    private void cancel() {
        setResult(RESULT_CANCELED);
        finish();
    }
}
