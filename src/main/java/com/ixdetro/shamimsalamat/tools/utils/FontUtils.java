package com.ixdetro.shamimsalamat.tools.utils;

import android.content.Context;
import android.support.annotation.StringRes;
import android.text.SpannableString;

/**
 * Texts for titles and rows. No custom font is named, so the text keeps the theme's font.
 */
public abstract class FontUtils {

    public static CharSequence textWithFont(Context context, @StringRes int resId) {
        // Resolves the string resource, then wraps it like any other text.
        return textWithFont(context, context.getString(resId));
    }

    public static CharSequence textWithFont(Context context, String text) {
        // text must not be null, since SpannableString needs its contents.
        return new SpannableString(text);
    }
}
