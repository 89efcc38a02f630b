package net.melsafen.jhub.view;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text view that shows its text as HTML (the store's warnings carry markup).
 */
public class CHSDKHtmlTextView extends TextView {

    public CHSDKHtmlTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This overloads setText rather than overriding it, so only arguments typed as String are
     * parsed as HTML.
     */
    public void setText(String html) {
        super.setText(Html.fromHtml(html));
    }
}
