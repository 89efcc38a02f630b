package com.ixdetro.shamimsalamat.ui.home.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;

import com.ixdetro.shamimsalamat.R;
import com.ixdetro.shamimsalamat.ServerTest;
import com.ixdetro.shamimsalamat.model.result.health.advice.SModel;
import com.ixdetro.shamimsalamat.tools.utils.SPUtils;
import com.ixdetro.shamimsalamat.ui.finder.health.activity.HealthFinderActivity;
import com.ixdetro.shamimsalamat.ui.finder.prescription.activity.PrescriptionFinderActivity;
import com.ixdetro.shamimsalamat.ui.health.doc.activity.HealthDocActivity;
import com.ixdetro.shamimsalamat.ui.home.fragment.home.HomeFragment;
import com.ixdetro.shamimsalamat.ui.profile.activity.ProfileActivity;
import com.ixdetro.shamimsalamat.ui.profile.fragment.DisplayProfileFragment;
import com.ixdetro.shamimsalamat.ui.score.fragment.ScoreFragment;
import com.ixdetro.shamimsalamat.ui.update.ApkDialog;
import com.ixdetro.shamimsalamat.ui.vas.VasDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * Each test starts its screens against the test server from ServerTest. Answers to background
 * requests are waited for with await, never assumed to be there once setup returns.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest extends ServerTest {

    private Application app;

    /** The device's contacts: keeps the phone rows the app inserts and finds them by number. */
    public static class Contacts extends ContentProvider {
        /**
         * Kept in insertion order, so the first stored number is at index 0. A repeated insert is
         * stored again, which lets a test notice a duplicate.
         */
        final List<String> numbers = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Only phone data rows are recorded. Rows of any other MIME type, or with none, are
            // ignored, so numbers.size() counts phone numbers alone.
            if (Phone.CONTENT_ITEM_TYPE.equals(values.getAsString(ContactsContract.Data.MIMETYPE)))
                numbers.add(values.getAsString(Phone.NUMBER));
            // Other rows leave the list unchanged, so they repeat an id: before any number the id
            // is 1, after the first number it is 2.
            return ContentUris.withAppendedId(uri, numbers.size() + 1);
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            // A lookup matches when the uri's last segment is a stored number, such as
            // "+982100000001". addRow needs a projection of exactly three columns, or the query
            // throws.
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
        // A stored profile keeps HomeActivity open. Without one it redirects to ProfileActivity,
        // as the first test shows.
        SPUtils.saveProfile(app, "Ali Karimi");
    }

    /** Starts the activity the manifest names as the launcher, the way the launcher does. */
    private HomeActivity launch() throws Exception {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Fails here if the manifest's launcher entry stops being HomeActivity.
        assertEquals(HomeActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
    }

    private boolean updateShown(HomeActivity activity) {
        return activity.getSupportFragmentManager().findFragmentByTag("ApkDialog") != null;
    }

    /** Whether no screen was started since the last look (permission requests aside). */
    private boolean startedNothing() {
        // Drains the started-activity queue, so a later call only sees what started after this
        // one. Robolectric records permission requests as started intents with this action, so
        // they are skipped.
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; )
            if (!"android.content.pm.action.REQUEST_PERMISSIONS".equals(i.getAction()))
                return false;
        return true;
    }

    private static Fragment shown(HomeActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_home);
    }

    @Test
    public void startWithoutAProfileGoesToProfileWhoseSaveOpensHome() throws Exception {
        // The missing profile is what makes HomeActivity finish and hand over to ProfileActivity.
        SPUtils.saveProfile(app, null);
        HomeActivity first = launch();
        assertTrue(first.isFinishing());
        Intent next = shadowOf(first).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), next.getComponent().getClassName());
        // False on the first start. Editing from the profile tab passes true.
        assertFalse(next.getBundleExtra("BUNDLE").getBoolean("hasProfile"));

        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, next).setup().get();
        ((EditText) profile.findViewById(R.id.name)).setText("Sara Karimi");
        profile.findViewById(R.id.save).performClick();
        assertTrue(profile.isFinishing());
        assertEquals("Sara Karimi", SPUtils.getFname(app));

        Intent home = shadowOf(profile).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        HomeActivity second = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        assertFalse(second.isFinishing());
        // The second HomeActivity must not redirect again, so the save has to be stored before it
        // starts.
        assertTrue(startedNothing());
        assertTrue(shown(second) instanceof HomeFragment);
    }

    @Test
    public void profileTabShowsTheStoredNameAndEditingReturnsToIt() throws Exception {
        SPUtils.saveName(app, "Ali Karimi");
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity activity = controller.get();
        ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.action_profile);
        // Switching tabs commits the fragment asynchronously. Idling the main looper lets
        // findFragmentById see the new one.
        shadowOf(Looper.getMainLooper()).idle();
        DisplayProfileFragment tab = (DisplayProfileFragment) shown(activity);
        TextView name = tab.getView().findViewById(R.id.name);
        assertEquals("Ali Karimi", name.getText().toString());

        tab.getView().findViewById(R.id.edit).performClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertTrue(edit.getBundleExtra("BUNDLE").getBoolean("hasProfile"));
        // The pause and the later resume follow the real lifecycle around the editor.
        controller.pause();
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, edit).setup().get();
        EditText field = profile.findViewById(R.id.name);
        assertEquals("Ali Karimi", field.getText().toString());
        field.setText("Ali Rezaei");
        profile.findViewById(R.id.save).performClick();
        assertTrue(profile.isFinishing());
        // Saving an edit only finishes the editor. Unlike the first-start path, it starts no new
        // HomeActivity.
        assertTrue(startedNothing());

        controller.resume();
        // Reads the view captured before editing, so the existing tab's view has to be updated on
        // resume.
        assertEquals("Ali Rezaei", name.getText().toString());
    }

    @Test
    public void updateButtonDownloadsTheServedFileAndHandsItToTheInstaller() throws Exception {
        // Newer than the app's own "1.0", which the registration test expects in the update
        // request, so an update is offered.
        server.setLatestVersion("1.2");
        File sdcard = Environment.getExternalStorageDirectory();
        new File(sdcard, "Android/data").mkdirs(); // there on every device
        File apk = new File(sdcard, "Android/data/com.ixdetro.shamimsalamat/temp.apk");
        // Robolectric reads no signatures from an archive: the served file is this app, signed like it.
        PackageInfo archive = new PackageInfo();
        archive.packageName = app.getPackageName();
        // Only equality matters: the archive and the installed package carry the same signature.
        // The next test sets none up and gets a mismatch.
        archive.signatures = new Signature[]{new Signature("0a0b0c")};
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(apk.getAbsolutePath(), archive);
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = archive.signatures;

        final HomeActivity activity = launch();
        await(() -> updateShown(activity));
        ApkDialog dialog = (ApkDialog) activity.getSupportFragmentManager().findFragmentByTag("ApkDialog");
        // Lets the dialog's image request finish before the click.
        await(() -> server.bodies("/apk/update.png").size() == 1);
        dialog.getView().findViewById(R.id.okBtn).performClick();
        // Handing the file to the installer finishes the activity. The wait covers the background
        // download.
        await(activity::isFinishing);

        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The file is passed through the app's content provider, not as a file path.
        assertEquals("content://com.ixdetro.shamimsalamat.provider/downloads/temp.apk", install.getDataString());
        // The saved file must equal target/resources.ap_ byte for byte.
        assertArrayEquals(Files.readAllBytes(Paths.get("target/resources.ap_")), Files.readAllBytes(apk.toPath()));
    }

    @Test
    public void anUpdateNotSignedLikeTheAppIsDeletedAndNotInstalled() throws Exception {
        server.setLatestVersion("1.2");
        // No archive info or matching signature is registered here, so the download is treated as
        // not signed like the app.
        new File(Environment.getExternalStorageDirectory(), "Android/data").mkdirs();
        final HomeActivity activity = launch();
        await(() -> updateShown(activity));
        ((ApkDialog) activity.getSupportFragmentManager().findFragmentByTag("ApkDialog")).getView()
                .findViewById(R.id.okBtn).performClick();
        // The dialog closing marks the end of the failed attempt.
        await(() -> !updateShown(activity));

        assertEquals("The update could not be installed.", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertTrue(startedNothing());
        // The rejected file must not stay on storage.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "Android/data/com.ixdetro.shamimsalamat/temp.apk").exists());
    }

    @Test
    public void aMandatoryUpdateCantBeDismissedAnOptionalOneCan() throws Exception {
        server.setLatestVersion("2.0");
        // A minimum equal to the latest version makes the update mandatory.
        server.setMinVersion("2.0");
        final HomeActivity activity = launch();
        await(() -> updateShown(activity));
        ApkDialog mandatory = (ApkDialog) activity.getSupportFragmentManager().findFragmentByTag("ApkDialog");
        // Back is ignored. Closing a mandatory dialog ends the activity instead.
        mandatory.getDialog().onBackPressed();
        assertTrue(mandatory.getDialog().isShowing());
        mandatory.getView().findViewById(R.id.closeDialog).performClick();
        assertTrue(activity.isFinishing());

        // The app's "1.0" now meets the minimum, so the "2.0" update is optional and closing keeps
        // the app open.
        server.setMinVersion("1.0");
        final HomeActivity next = launch();
        await(() -> updateShown(next));
        ((ApkDialog) next.getSupportFragmentManager().findFragmentByTag("ApkDialog")).getView()
                .findViewById(R.id.closeDialog).performClick();
        // Dismissal commits asynchronously, so idle before checking.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(updateShown(next));
        assertFalse(next.isFinishing());
    }

    @Test
    public void aFirstStartWithAnOfferShowsItAndItsButtonOpensTheServicePage() throws Exception {
        String url = server.baseUrl() + "/vas/noskhe";
        // Gson parses leniently, so the single-quoted JSON is accepted.
        SModel offer = new Gson().fromJson("{'service': 'NOSKHE', 'url': '" + url + "', 'imageUrl': '" + url + ".png',"
                + " 'title': 'Prescription finder', 'detail': 'Send requests to pharmacies.', 'bText': 'Subscribe'}", SModel.class);
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).putExtra("sModel", offer);

        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        VasDialog dialog = (VasDialog) activity.getSupportFragmentManager().findFragmentByTag("VasDialog");
        assertEquals("Prescription finder", ((TextView) dialog.getView().findViewById(R.id.title)).getText().toString());
        assertEquals("Send requests to pharmacies.", ((TextView) dialog.getView().findViewById(R.id.description)).getText().toString());
        TextView button = dialog.getView().findViewById(R.id.okBtn);
        assertEquals("Subscribe", button.getText().toString());
        // Lets the offer image request finish before the click.
        await(() -> server.bodies("/vas/noskhe.png").size() == 1);
        button.performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(url, open.getDataString());

        // A second start carrying the same extra shows no dialog: the offer appears only once.
        HomeActivity again = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        assertNull(again.getSupportFragmentManager().findFragmentByTag("VasDialog"));
    }

    @Test
    public void startRegistersAndShowsTheUpdateOnlyWhenTheServerHasANewerVersion() throws Exception {
        server.setLatestVersion("1.2");
        final HomeActivity activity = launch();
        await(() -> updateShown(activity));
        // Device registration runs in the background. Its body must carry the app name, and the
        // update check must carry the version "1.0".
        await(() -> server.bodies("/notifications/devices").size() == 1);
        assertTrue(server.bodies("/notifications/devices").get(0).contains("ShamimSalamat"));
        assertTrue(server.bodies("/app/update").get(0).contains("1.0"));
        ApkDialog dialog = (ApkDialog) activity.getSupportFragmentManager().findFragmentByTag("ApkDialog");
        assertEquals("New version available",
                ((TextView) dialog.getView().findViewById(R.id.title)).getText().toString());

        server.setLatestVersion("1.0");
        final HomeActivity latest = launch();
        // Waits for the second start's contacts request, two in total across both starts, before
        // checking that no update dialog appeared.
        await(() -> server.bodies("/contacts").size() == 2);
        assertFalse(updateShown(latest));
    }

    @Test
    public void startAddsNewContactNumbersOnce() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        // Registering under ContactsContract.AUTHORITY sends the app's contact queries and inserts
        // to the fake provider.
        final Contacts contacts = Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);

        launch();
        await(() -> contacts.numbers.size() == 2);
        assertEquals("+982100000001", contacts.numbers.get(0));

        launch();
        await(() -> server.bodies("/contacts").size() == 2);
        // Runs pending main-thread work from the second sync, so a late duplicate insert would
        // still be counted.
        shadowOf(Looper.getMainLooper()).idle();
        // Still 2: numbers the lookup already finds are not inserted again.
        assertEquals(2, contacts.numbers.size());
    }

    @Test
    public void aContactsAnswerWithoutNumbersAddsNothing() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        final Contacts contacts = Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        server.removeContacts();
        launch();
        // The log line under this tag marks the end of the sync. Waiting for an empty list would
        // pass at once.
        await(() -> !ShadowLog.getLogsForTag("getContactsFromServer").isEmpty());
        assertTrue(contacts.numbers.isEmpty());
    }

    @Test
    public void homeRowsOpenTheirScreens() throws Exception {
        HomeActivity activity = launch();
        RecyclerView rows = activity.findViewById(R.id._mainRecyclerView);
        // Three rows start activities in order. The fourth switches the home container to
        // ScoreFragment.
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
