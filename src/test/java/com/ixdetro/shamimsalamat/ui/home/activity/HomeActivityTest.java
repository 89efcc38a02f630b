package com.ixdetro.shamimsalamat.ui.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ixdetro.shamimsalamat.R;
import com.ixdetro.shamimsalamat.ServerTest;
import com.ixdetro.shamimsalamat.ui.finder.health.activity.HealthFinderActivity;
import com.ixdetro.shamimsalamat.ui.finder.prescription.activity.PrescriptionFinderActivity;
import com.ixdetro.shamimsalamat.ui.health.doc.activity.HealthDocActivity;
import com.ixdetro.shamimsalamat.ui.home.fragment.home.HomeFragment;
import com.ixdetro.shamimsalamat.ui.score.fragment.ScoreFragment;
import com.ixdetro.shamimsalamat.ui.update.ApkDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest extends ServerTest {

    private Application app;

    /** The device's contacts: keeps the phone rows the app inserts and finds them by number. */
    public static class Contacts extends ContentProvider {
        final List<String> numbers = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            if (Phone.CONTENT_ITEM_TYPE.equals(values.getAsString(ContactsContract.Data.MIMETYPE)))
                numbers.add(values.getAsString(Phone.NUMBER));
            return ContentUris.withAppendedId(uri, numbers.size() + 1);
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            if (numbers.contains(uri.getLastPathSegment()))
                cursor.addRow(new Object[]{1, uri.getLastPathSegment(), "contact"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    /** Starts the activity the manifest names as the launcher, the way the launcher does. */
    private HomeActivity launch() throws Exception {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(HomeActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
    }

    private boolean updateShown(HomeActivity activity) {
        return activity.getSupportFragmentManager().findFragmentByTag("ApkDialog") != null;
    }

    @Test
    public void startRegistersAndShowsTheUpdateOnlyWhenTheServerHasANewerVersion() throws Exception {
        server.setLatestVersion("1.2");
        final HomeActivity activity = launch();
        await(() -> updateShown(activity));
        await(() -> server.bodies("/notifications/devices").size() == 1);
        assertTrue(server.bodies("/notifications/devices").get(0).contains("ShamimSalamat"));
        assertTrue(server.bodies("/app/update").get(0).contains("1.0"));
        ApkDialog dialog = (ApkDialog) activity.getSupportFragmentManager().findFragmentByTag("ApkDialog");
        assertEquals("New version available",
                ((TextView) dialog.getView().findViewById(R.id.title)).getText().toString());

        server.setLatestVersion("1.0");
        final HomeActivity latest = launch();
        await(() -> server.bodies("/contacts").size() == 2);
        assertFalse(updateShown(latest));
    }

    @Test
    public void startAddsNewContactNumbersOnce() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        final Contacts contacts = Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);

        launch();
        await(() -> contacts.numbers.size() == 2);
        assertEquals("+982100000001", contacts.numbers.get(0));

        launch();
        await(() -> server.bodies("/contacts").size() == 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, contacts.numbers.size());
    }

    @Test
    public void homeRowsOpenTheirScreens() throws Exception {
        HomeActivity activity = launch();
        RecyclerView rows = activity.findViewById(R.id._mainRecyclerView);
        assertEquals(4, rows.getAdapter().getItemCount());
        Class<?>[] screens = {HealthFinderActivity.class, PrescriptionFinderActivity.class, HealthDocActivity.class};
        for (int i = 0; i < screens.length; i++) {
            tap(rows, i);
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
        tap(rows, 3);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_home);
        assertTrue(shown instanceof ScoreFragment);
    }
}
