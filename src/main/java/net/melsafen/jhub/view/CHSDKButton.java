package net.melsafen.jhub.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The component's button, whose colours the host app's theme properties can set (ThemeStyler).
 */
public class CHSDKButton extends Button {

    public CHSDKButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Background colours of the normal, pressed and disabled button.
     */
    public void setColors(int normal, int pressed, int disabled) {
        StateListDrawable background = new StateListDrawable();
        // A StateListDrawable uses the first state set that matches, so the disabled entry must
        // come before pressed.
        background.addState(new int[]{-android.R.attr.state_enabled}, new ColorDrawable(disabled));
        background.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(pressed));
        // The empty set matches every state, so it has to stay last or it hides the two above.
        background.addState(new int[0], new ColorDrawable(normal));
        setBackgroundDrawable(background);
    }

    /**
     * Text colours of the enabled and disabled button.
     */
    public void setTextColors(int normal, int disabled) {
        // The same first-match rule applies here: the disabled set comes before the empty
        // catch-all, and the colours pair with the sets in that order.
        setTextColor(new ColorStateList(new int[][]{{-android.R.attr.state_enabled}, {}}, new int[]{disabled, normal}));
    }
}
