package com.ixdetro.shamimsalamat.ui.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.app.ActionBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Test
    public void aboutOpensWithItsTitleAndUpClosesIt() {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        ActionBar bar = activity.getSupportActionBar();
        assertEquals("About us", bar.getTitle().toString());
        // Home-as-up must be enabled for the up arrow to be shown at all.
        assertTrue((bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);

        // Selecting the home item finishes the screen.
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(activity.isFinishing());
    }
}
