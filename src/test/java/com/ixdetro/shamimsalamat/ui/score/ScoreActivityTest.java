package com.ixdetro.shamimsalamat.ui.score;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdetro.shamimsalamat.R;
import com.ixdetro.shamimsalamat.ServerTest;
import com.ixdetro.shamimsalamat.ui.score.activity.ScoreActivity;
import com.ixdetro.shamimsalamat.ui.vas.VasDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScoreActivityTest extends ServerTest {

    @Test
    public void scoreShowsTheTotalAndItsRowsOffersTheServiceAndSharesTheInvite() throws Exception {
        // Unsubscribed, so the service dialog offers to subscribe.
        server.setSubscribed(false);
        final ScoreActivity activity = Robolectric.buildActivity(ScoreActivity.class).setup().get();
        final Fragment score = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_score);
        final TextView total = score.getView().findViewById(R.id.total_score);
        // The total is empty until the server's reply is shown.
        await(() -> total.getText().length() > 0);
        assertEquals("Total score : 40", total.getText().toString());
        LinearLayout rows = score.getView().findViewById(R.id.scores_layout);
        // a line, then each row followed by a line
        assertEquals(7, rows.getChildCount());
        LinearLayout first = (LinearLayout) rows.getChildAt(1);
        // Label and value are two TextViews, joined here.
        assertEquals("Prescriptions sent : 20", ((TextView) first.getChildAt(0)).getText().toString() + ((TextView) first.getChildAt(1)).getText());
        VasDialog vas = (VasDialog) activity.getSupportFragmentManager().findFragmentByTag("VasDialog");
        assertEquals("Subscribe", ((TextView) vas.getView().findViewById(R.id.okBtn)).getText().toString());

        score.getView().findViewById(R.id.invite_friends).performClick();
        // The share goes through a chooser that wraps the ACTION_SEND intent.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Join me on Shamim Salamat: " + server.baseUrl() + "/invite", share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
