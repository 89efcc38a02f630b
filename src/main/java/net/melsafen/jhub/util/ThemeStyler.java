/*
 * Applies optional colors from the params.properties asset to views and SDK buttons. Each method
 * asks PropertyUtils for its keys, which re-reads the asset on every lookup, and changes nothing
 * when those keys are absent. Values pass through Color.parseColor, which throws
 * IllegalArgumentException on a malformed string. These methods do not catch that exception;
 * DialogHelper.applyUiProperties does.
 */
package net.melsafen.jhub.util;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import net.melsafen.jhub.view.CHSDKButton;

public class ThemeStyler {

    public static void applyBackground(View view) {
        // background
        if (PropertyUtils.getProperty("params.properties", "bg.color") != null)
            view.setBackgroundColor(Color.parseColor(PropertyUtils.getProperty("params.properties", "bg.color")));
    }

    public static void applyButtonColors(List<CHSDKButton> buttonList, int defaultNormalColor) {
        String normalColorProp = PropertyUtils.getProperty("params.properties", "button.normal.color");
        String pressedColorProp = PropertyUtils.getProperty("params.properties", "button.pressed.color");
        String disabledColorProp = PropertyUtils.getProperty("params.properties", "button.disable.color");

        // If none of the three keys is set, the buttons keep their own colors. Otherwise any unset
        // key falls back to the default below.
        if (normalColorProp == null && pressedColorProp == null && disabledColorProp == null)
            return;

        // Example: with only button.pressed.color set, each button gets the caller's default
        // normal color, the parsed pressed color and the fixed disabled default.
        int normalColor = defaultNormalColor;
        int pressedColor = Color.parseColor("#ba8b01");
        int disabledColor = Color.parseColor("#acacac");

        if (normalColorProp != null) {
            normalColor = Color.parseColor(normalColorProp);
        }
        if (pressedColorProp != null) {
            pressedColor = Color.parseColor(pressedColorProp);
        }
        if (disabledColorProp != null) {
            disabledColor = Color.parseColor(disabledColorProp);
        }

        for (CHSDKButton button :
                buttonList) {
            button.setColors(normalColor, pressedColor, disabledColor);
        }
    }

    public static void applyButtonTextColors(List<CHSDKButton> buttonList, int defaultNormalColor, int defaultDisabledColor) {
        String normalColorProp = PropertyUtils.getProperty("params.properties", "button.text.normal.color");
        String disabledColorProp = PropertyUtils.getProperty("params.properties", "button.text.disable.color");

        // Same rule as the button colors, but both fallbacks come from the caller: with only the
        // disabled key set, normal text uses defaultNormalColor.
        if (normalColorProp == null && disabledColorProp == null)
            return;

        int normalColor = defaultNormalColor;
        int disabledColor = defaultDisabledColor;

        if (normalColorProp != null) {
            normalColor = Color.parseColor(normalColorProp);
        }
        if (disabledColorProp != null) {
            disabledColor = Color.parseColor(disabledColorProp);
        }

        for (CHSDKButton button :
                buttonList) {
            button.setTextColors(normalColor, disabledColor);
        }
    }

    /**
     * Every given TextView gets the same color. With no views, or no title.color key, nothing
     * changes.
     */
    public static void applyTitleColor(TextView... views) {
        String titleColorProp = PropertyUtils.getProperty("params.properties",
                "title.color");

        if (titleColorProp != null) {
            int titleColor = Color.parseColor(titleColorProp);

            for (TextView textView :
                    views) {
                textView.setTextColor(titleColor);
            }
        }

    }

    public static void applyAmountColor(TextView... views) {
        String amountColorProp = PropertyUtils.getProperty("params.properties", "amount.color");
        if (amountColorProp != null) {
            int amountColor = Color.parseColor(amountColorProp);

            for (TextView textView :
                    views) {
                textView.setTextColor(amountColor);
            }
        }

    }

    /**
     * DialogHelper uses this for the dialog message text, under the text.color key.
     */
    public static void applyTextColor(TextView... views) {
        String textColorProp = PropertyUtils.getProperty("params.properties", "text.color");
        if (textColorProp != null) {
            int textColor = Color.parseColor(textColorProp);

            for (TextView textView :
                    views) {
                textView.setTextColor(textColor);
            }
        }

    }

}
