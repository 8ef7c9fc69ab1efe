/*
 * Replaces MediaStore.Images.Media.getBitmap in tests, so code that loads a picture by Uri gets
 * that picture's real pixels and size.
 */
package com.fast.myphonephotodialer.myphoto.myphotophonedialer.phonedialer;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.IOException;
import java.io.InputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's part (a Robolectric shadow, registered in robolectric.properties): Robolectric's own
 * MediaStore.Images.Media.getBitmap ignores the Uri and answers a blank 100x100 bitmap. This one
 * reads the Uri as Android does: it opens it through the ContentResolver and decodes it.
 */
@Implements(MediaStore.Images.Media.class)
public class ShadowImagesMedia {

    @Implementation
    protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
        // try-with-resources closes the stream whether decoding returns or throws. A Uri the
        // resolver cannot open throws FileNotFoundException, an IOException, to the caller.
        try (InputStream in = resolver.openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        }
    }
}
