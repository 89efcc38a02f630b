package com.ixdetro.shamimsalamat.tools.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

/**
 * Picture helpers for uploads and for pictures sent as Base64 text.
 */
public abstract class BitmapUtils {

    /**
     * Shrinks the picture, keeping its proportions, so its longer side is at most maxImageSize.
     * A picture that already fits is returned as it is.
     */
    public static Bitmap scaleDown(Bitmap realImage, float maxImageSize, boolean filter) {
        // The smaller ratio bounds both sides. A 4000x3000 picture with max 1000 gives 0.25, so it
        // becomes 1000x750.
        float ratio = Math.min(maxImageSize / realImage.getWidth(), maxImageSize / realImage.getHeight());
        if (ratio >= 1)
            return realImage;
        // Rounding keeps each side within half a pixel of the exact scaled size.
        int width = Math.round(ratio * realImage.getWidth());
        int height = Math.round(ratio * realImage.getHeight());
        return Bitmap.createScaledBitmap(realImage, width, height, filter);
    }

    /**
     * Decodes a Base64 encoded picture; null when the bytes are not a picture.
     */
    public static Bitmap convertB64toBitmap(String b64) {
        // Base64.decode throws IllegalArgumentException on malformed text; only bytes that are not
        // a picture give null.
        byte[] bytes = Base64.decode(b64, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
