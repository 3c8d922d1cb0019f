/*
 * A Robolectric shadow for MediaStore.Images.Media: getBitmap opens the URI through the given
 * resolver and decodes its bytes, so photos the app loads carry the stored image's pixels.
 * Try-with-resources closes the stream even when decoding fails.
 */
package com.my.fragmentmy;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.io.InputStream;

/**
 * The host's part: Robolectric's own MediaStore answers getBitmap with a blank bitmap of no
 * source; this one decodes the image that the URI names, as the phone does.
 */
@Implements(MediaStore.Images.Media.class)
public class PhoneMediaStore {

    @Implementation
    protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
        try (InputStream in = resolver.openInputStream(uri)) {
            // BitmapFactory.decodeStream returns null rather than throwing when the bytes are not
            // an image.
            return BitmapFactory.decodeStream(in);
        }
    }
}
