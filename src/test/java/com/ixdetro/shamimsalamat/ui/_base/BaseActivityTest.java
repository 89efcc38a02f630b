package com.ixdetro.shamimsalamat.ui._base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;

import com.ixdetro.shamimsalamat.R;
import com.ixdetro.shamimsalamat.ServerTest;
import com.ixdetro.shamimsalamat.tools.utils.SPUtils;
import com.ixdetro.shamimsalamat.ui.finder.prescription.activity.PrescriptionFinderActivity;
import com.ixdetro.shamimsalamat.ui.finder.prescription.fragment.request.insert.GetInfoFragment;
import com.ixdetro.shamimsalamat.ui.home.activity.HomeActivity;
import com.ixdetro.shamimsalamat.ui.home.fragment.home.HomeFragment;
import com.ixdetro.shamimsalamat.ui.home.fragment.messages.InboxFragment;
import com.ixdetro.shamimsalamat.ui.home.fragment.messages.MsgDetailFragment;
import com.ixdetro.shamimsalamat.ui.score.fragment.ScoreFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Each test runs against the server of ServerTest, with a profile stored before it starts.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest extends ServerTest {

    @Before
    public void storeProfile() {
        SPUtils.saveProfile(RuntimeEnvironment.getApplication(), "Ali Karimi");
    }

    /**
     * Looks only at the fragment now in the container; callers idle the main looper first whenever
     * a transaction may still be pending.
     */
    private static Fragment shown(BaseActivity activity, int container) {
        return activity.getSupportFragmentManager().findFragmentById(container);
    }

    @Test
    public void pushReplacesAndBackPopsToTheTabRootThenAsksToExit() throws Exception {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        FragmentManager fm = activity.getSupportFragmentManager();
        // The fourth home row pushes the score screen with a replace: the home fragment stays
        // known to the manager by its class-name tag but is no longer added.
        tap((RecyclerView) activity.findViewById(R.id._mainRecyclerView), 3);

        assertTrue(shown(activity, R.id.fragment_home) instanceof ScoreFragment);
        assertFalse(fm.findFragmentByTag(HomeFragment.class.getName()).isAdded());
        // The tab root is itself one back-stack entry, so one push makes two.
        assertEquals(2, fm.getBackStackEntryCount());
        assertEquals("Lottery", activity.getSupportActionBar().getTitle().toString());

        activity.onBackPressed();
        // The pop runs on the main looper; without idling, the score screen would still be the one
        // shown.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(activity, R.id.fragment_home) instanceof HomeFragment);
        assertEquals("Home", activity.getSupportActionBar().getTitle().toString());

        // At the tab root, back does not finish the activity; it shows a dialog instead.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void addKeepsTheFragmentBelowUntilBack() throws Exception {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.action_message);
        shadowOf(Looper.getMainLooper()).idle();
        final InboxFragment inbox = (InboxFragment) shown(activity, R.id.fragment_home);
        final RecyclerView rows = inbox.getView().findViewById(R.id.recyclerView);
        // The inbox fills from the server asynchronously; more than one row means a page has
        // arrived.
        await(() -> rows.getAdapter().getItemCount() > 1);

        // Opening a message adds its detail on top, so the inbox stays added underneath it.
        row(rows, 0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(activity, R.id.fragment_home) instanceof MsgDetailFragment);
        assertTrue(inbox.isAdded());

        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(activity, R.id.fragment_home) instanceof InboxFragment);
        // Back pops only the added detail, leaving the single entry of the tab root.
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void permissionResultsReachTheFragmentThatAsked() {
        PrescriptionFinderActivity activity = Robolectric.buildActivity(PrescriptionFinderActivity.class).setup().get();
        activity.findViewById(R.id.add_prescription_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        GetInfoFragment info = (GetInfoFragment) shown(activity, R.id.fragment_prescription_finder);

        info.getView().findViewById(R.id.capture_img).performClick();
        // The camera button asks for the permission with request code 1 from inside the fragment.
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
        // The result goes to the activity; the capture starts only if the activity passes it on to
        // the fragment that asked.
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_GRANTED});

        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(activity).getNextStartedActivity().getAction());
    }
}
