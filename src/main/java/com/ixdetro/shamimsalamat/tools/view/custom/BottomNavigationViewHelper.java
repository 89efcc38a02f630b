package com.ixdetro.shamimsalamat.tools.view.custom;

import android.annotation.SuppressLint;
import android.support.design.internal.BottomNavigationItemView;
import android.support.design.internal.BottomNavigationMenuView;
import android.support.design.widget.BottomNavigationView;
import android.util.Log;

import java.lang.reflect.Field;

/**
 * The support library (27) shifts the items of a bottom navigation bar with more than three items
 * and hides the labels of the unselected ones. It has no public switch for that, so the menu
 * view's private mShiftingMode flag is turned off by reflection.
 */
public class BottomNavigationViewHelper {

    /**
     * Shows every item with its label and equal width. A failure is only logged and leaves the
     * bar as it was.
     */
    @SuppressLint("RestrictedApi")
    public static void disableShiftMode(BottomNavigationView view) {
        // The menu view is taken to be child 0 of the bar.
        BottomNavigationMenuView menuView = (BottomNavigationMenuView) view.getChildAt(0);
        try {
            Field shiftingMode = menuView.getClass().getDeclaredField("mShiftingMode");
            // Access is opened only for this one write and is closed again straight after.
            shiftingMode.setAccessible(true);
            shiftingMode.setBoolean(menuView, false);
            shiftingMode.setAccessible(false);
            for (int i = 0; i < menuView.getChildCount(); i++) {
                BottomNavigationItemView item = (BottomNavigationItemView) menuView.getChildAt(i);
                // Each item also keeps its own shifting flag, so clearing the menu's flag alone is
                // not enough.
                item.setShiftingMode(false);
                // Re-applies the checked state so the item redraws without shifting.
                item.setChecked(item.getItemData().isChecked());
            }
        } catch (NoSuchFieldException e) {
            // The field is private to the library, so a library that renames it ends up here, and
            // the bar keeps shifting.
            Log.e("BNVHelper", "Unable to get shift mode field", e);
        } catch (IllegalAccessException e) {
            Log.e("BNVHelper", "Unable to change value of shift mode", e);
        }
    }
}
