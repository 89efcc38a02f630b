package com.ixdetro.shamimsalamat.ui.phr.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdetro.shamimsalamat.R;
import com.ixdetro.shamimsalamat.ServerTest;
import com.ixdetro.shamimsalamat.tools.constants.Constants;
import com.ixdetro.shamimsalamat.ui.finder.prescription.fragment.request.list.ReqFullScreenFragment;
import com.ixdetro.shamimsalamat.ui.health.doc.activity.HealthDocActivity;
import com.ixdetro.shamimsalamat.ui.phr.activity.PhrActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.Scanner;

import healthapi.HealthApiServer;

@RunWith(RobolectricTestRunner.class)
public class PhrTest extends ServerTest {

    private HealthDocActivity doc;

    /**
     * Looked up again on every call, since each navigation puts a different fragment in this
     * container.
     */
    private Fragment top() {
        return doc.getSupportFragmentManager().findFragmentById(R.id.fragment);
    }

    private String post(String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.getOutputStream().write(body.getBytes("UTF-8"));
        try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
            // The "\A" delimiter matches only at the start of input, so next() returns the whole
            // reply as one token; an empty reply makes next() throw NoSuchElementException.
            return in.useDelimiter("\\A").next();
        }
    }

    /**
     * Counts list fetches: their bodies are empty, while a save posts the record as its body.
     */
    private int listRequests() {
        int n = 0;
        for (String body : server.bodies("/phr"))
            if (body.isEmpty())
                n++;
        return n;
    }

    /** Health record, second row of the health document menu. */
    private RecyclerView openList(int rows) throws Exception {
        doc = Robolectric.buildActivity(HealthDocActivity.class).setup().get();
        tap((RecyclerView) top().getView().findViewById(R.id.recyclerView), 1);
        assertTrue(top() instanceof PhrListFragment);
        final RecyclerView list = top().getView().findViewById(R.id.recyclerView);
        // The server already holds two records, so with nothing posted the first page has 2 rows;
        // after 25 posts it holds 27 and the first page stops at 20.
        await(() -> list.getAdapter().getItemCount() == rows);
        return list;
    }

    private static String note(RecyclerView list, int position) {
        // Scrolling first makes sure the row has a view even if it was off screen.
        list.scrollToPosition(position);
        return ((TextView) row(list, position).findViewById(R.id.note)).getText().toString();
    }

    @Test
    public void recordsComeTwentyAPageAsTheListIsScrolled() throws Exception {
        // 25 new records plus the two already there make 27: a first page of 20 and a second of 7.
        for (int i = 0; i < 25; i++)
            post("/phr", "{\"note\":\"n" + i + "\"}");
        RecyclerView list = openList(20);
        // Newest first, so the last one posted is at the top.
        assertEquals("n24", note(list, 0));
        // the list is told only of rows that are there
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                assertTrue(start + count <= list.getAdapter().getItemCount());
            }
        });

        // the next page is asked for near the end; the list lays out again before it comes
        synchronized (server) {
            // Reaching row 19, the last of the first page, makes the list ask for the next page.
            note(list, 19);
            shadowOf(Looper.getMainLooper()).idle();
            // Row 19 is laid out again while the next page is still due; the observer above fails
            // if an insert is then reported past the adapter's count.
            row(list, 19);
        }
        // 20 + 7 = 27.
        await(() -> list.getAdapter().getItemCount() == 27);
        // The last row is the oldest, one of the two records the server started with.
        assertEquals("Blood test results", note(list, 26));
        assertEquals(2, listRequests());
        shadowOf(Looper.getMainLooper()).idle();
        // With all 27 rows loaded, idling at the end of the list must not fetch a third time.
        assertEquals(2, listRequests());
    }

    @Test
    public void deleteDropsTheRowItsMenuBelongsTo() throws Exception {
        final RecyclerView list = openList(2);
        row(list, 1).findViewById(R.id.dots).performClick();
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The popup's ListView has no item views until it is measured and laid out, so without
        // these two calls getChildAt(0) would be null.
        menu.measure(0, 0);
        menu.layout(0, 0, 500, 500);
        menu.performItemClick(menu.getChildAt(0), 0, 0);

        await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("Dentist visit", note(list, 0));
        assertEquals(1, server.bodies("/phr/1").size());
    }

    @Test
    public void detailShowsNoteTagsAndImagesAndAnImageOpensFullScreen() throws Exception {
        // Flag 0 is Base64.DEFAULT, which ends the text with a line break, hence trim(); three
        // bytes encode to "AQID", as posted directly further down.
        String url = post("/phr/files", "{\"content\":\"" + android.util.Base64.encodeToString(new byte[]{1, 2, 3}, 0).trim() + "\"}");
        // The leading .* is greedy, so this keeps the last quoted value that starts with http in
        // the reply.
        url = url.replaceAll(".*\"(http[^\"]*)\".*", "$1");
        post("/phr", "{\"note\":\"Knee scan\",\"images\":[\"" + url + "\"],\"tags\":[\"knee\",\"mri\"]}");
        // Two records already there plus this one; row 0 is the newest.
        RecyclerView list = openList(3);
        tap(list, 0);

        final Fragment detail = top();
        assertTrue(detail instanceof PhrDetailFragment);
        assertEquals("Knee scan", ((TextView) detail.getView().findViewById(R.id.note)).getText().toString());
        assertEquals(2, ((RecyclerView) detail.getView().findViewById(R.id.tag_recyclerView)).getAdapter().getItemCount());
        RecyclerView images = detail.getView().findViewById(R.id.recyclerView);
        final ImageView image = row(images, 0).findViewById(R.id.imageView_phr);
        // Picasso's own drawable once the served file is in; the placeholder and error image are plain ones
        // Picasso hands its results over in batches a little later, so the clock runs on too
        for (int i = 0; i < 200 && !image.getDrawable().getClass().getSimpleName().equals("PicassoDrawable"); i++) {
            // The sleep gives Picasso's worker time to fetch, and idleFor moves the main looper's
            // clock on; 200 rounds of 50 ms end the wait after about 10 s.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertEquals("PicassoDrawable", image.getDrawable().getClass().getSimpleName());

        tap(images, 0);
        assertTrue(top() instanceof ReqFullScreenFragment);
        // The full-screen fragment gets the same url under the "image" argument.
        assertEquals(url, ((com.ixdetro.shamimsalamat.model.pojo.ImageToPass) top().getArguments().getSerializable("image")).getImage());
    }

    @Test
    public void rowOfARecordWithNoImageShowsNoOtherRecordsThumbnail() throws Exception {
        // 15 records plus the scan plus the two already there make 18, under one page of 20.
        for (int i = 0; i < 15; i++)
            post("/phr", "{\"note\":\"n" + i + "\"}");
        String url = post("/phr/files", "{\"content\":\"AQID\"}").replaceAll(".*\"(http[^\"]*)\".*", "$1");
        post("/phr", "{\"note\":\"Scan\",\"images\":[\"" + url + "\"]}");
        RecyclerView list = openList(18);
        ImageView image = row(list, 0).findViewById(R.id.phr_imageView);
        for (int i = 0; i < 200 && !image.getDrawable().getClass().getSimpleName().equals("PicassoDrawable"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertEquals("PicassoDrawable", image.getDrawable().getClass().getSimpleName());

        // scrolled down on a short screen, the first row's holder comes again for a row lower down
        list.layout(0, 0, 1080, 600);
        for (int i = 0; i < 8; i++)
            list.scrollBy(0, 60);
        for (int i = 0; i < list.getChildCount(); i++)
            assertEquals("BitmapDrawable", ((ImageView) list.getChildAt(i).findViewById(R.id.phr_imageView)).getDrawable().getClass().getSimpleName());
    }

    private File picture() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg");
        // A 40 × 30 red JPEG in the cache directory, so a file Uri can stand for a gallery pick;
        // each call overwrites it.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xffff0000);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** Opens the add screen and picks the picture from the gallery as the picker answers. */
    private PhrInsertFragment addWithPicture() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        top().getView().findViewById(R.id.addPhr).performClick();
        // Idling commits the fragment transaction, so top() then returns the add screen.
        shadowOf(Looper.getMainLooper()).idle();
        PhrInsertFragment insert = (PhrInsertFragment) top();
        insert.getView().findViewById(R.id.upload).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.upload_image_gallery).performClick();
        // The picker is only recorded, not run; its answer is fed back by hand below.
        ShadowActivity.IntentForResult pick = shadowOf(doc).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(doc).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture())));
        return insert;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void addedRecordIsSavedWithItsUploadedImageAndReachesTheList() throws Exception {
        openList(2);
        final PhrInsertFragment insert = addWithPicture();
        await(() -> insert.imagesToSend.size() == 1);
        String url = insert.imagesToSend.get(0);
        assertTrue(url.startsWith(server.baseUrl() + "/phr/files/"));

        ((EditText) insert.getView().findViewById(R.id.note)).setText("Chest X-ray");
        ((EditText) insert.getView().findViewById(R.id.tags)).setText("chest  lung");
        insert.getView().findViewById(R.id.buttonSend).performClick();
        await(() -> top() instanceof PhrListFragment);

        // the list keeps its rows and gets the new one from the event HealthDocActivity posts
        RecyclerView list = top().getView().findViewById(R.id.recyclerView);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Chest X-ray", note(list, 0));
        // Only the fetch made when the list opened; the new row did not come from a second fetch.
        assertEquals(1, listRequests());
        // Body 0 is that empty list fetch, body 1 the save.
        assertTrue(server.bodies("/phr").get(1).contains("[\"chest\",\"lung\"]"));

        tap(list, 0);
        assertEquals(url, ((PhrDetailFragment) top()).phr.getImages().get(0));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void failedUploadOrSaveLeavesNoBrokenRecord() throws Exception {
        openList(2);
        int port = Integer.parseInt(server.baseUrl().replaceAll(".*:", ""));
        server.stop();
        final PhrInsertFragment insert = addWithPicture();
        // The app's log under requestUpload shows the failed upload has been handled.
        await(() -> !ShadowLog.getLogsForTag("requestUpload").isEmpty());
        assertEquals("The image could not be uploaded.", ShadowToast.getTextOfLatestToast());
        ((EditText) insert.getView().findViewById(R.id.note)).setText("Lost");
        insert.getView().findViewById(R.id.buttonSend).performClick();
        await(() -> "The record could not be saved.".equals(ShadowToast.getTextOfLatestToast()));
        // The same fragment stays on top, so the note typed is kept for the retry.
        assertTrue(top() == insert);

        server = HealthApiServer.start(port);
        insert.getView().findViewById(R.id.buttonSend).performClick();
        await(() -> top() instanceof PhrListFragment);
        // The restarted server recorded only the save, and its images list is empty: the failed
        // upload is not carried into the record.
        assertEquals("[]", server.bodies("/phr").get(0).replaceAll(".*\"images\":(\\[[^]]*]).*", "$1"));
        // The two records plus the saved one.
        assertEquals(3, ((RecyclerView) top().getView().findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void sendWaitsForTheUploadsAndAnUnreadableReplyIsTold() throws Exception {
        openList(2);
        final PhrInsertFragment insert;
        synchronized (server) {
            insert = addWithPicture();
            // Pressed before imagesToSend has the uploaded url, so the screen only asks to wait.
            insert.getView().findViewById(R.id.buttonSend).performClick();
            assertEquals("Please wait…", ShadowToast.getTextOfLatestToast());
        }
        await(() -> insert.imagesToSend.size() == 1);

        // a reply without the saved record
        Constants.BASE_URL = server.baseUrl() + "/contacts";
        insert.getView().findViewById(R.id.buttonSend).performClick();
        await(() -> "The record could not be saved.".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(top() == insert);
        // replace undoes JSON-escaped slashes so the uploaded url can be found in the body.
        assertTrue(server.bodies("/contacts/phr").get(0).replace("\\/", "/").contains(insert.imagesToSend.get(0)));
    }

    /** The device's media store: keeps each inserted image as a file and gives its path. */
    public static class Media extends android.content.ContentProvider {
        private File file(Uri uri) {
            return new File(getContext().getCacheDir(), "media-" + uri.getLastPathSegment() + ".jpg");
        }

        @Override public boolean onCreate() { return true; }

        /**
         * Every insert gets id 7, which is why the picture path must end in media-7.jpg.
         */
        @Override public Uri insert(Uri uri, android.content.ContentValues values) { return android.content.ContentUris.withAppendedId(uri, 7); }

        @Override public android.os.ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            // The caller's mode is passed on; "w" creates and truncates the file.
            return android.os.ParcelFileDescriptor.open(file(uri), android.os.ParcelFileDescriptor.parseMode(mode));
        }

        @Override public android.database.Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            android.database.MatrixCursor cursor = new android.database.MatrixCursor(projection);
            // One value per row, so this only answers a single-column projection.
            cursor.addRow(new Object[]{file(uri).getPath()});
            return cursor;
        }

        @Override public String getType(Uri uri) { return "image/jpeg"; }

        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }

        @Override public int update(Uri uri, android.content.ContentValues values, String selection, String[] args) { return 1; }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void cameraPictureIsKeptInTheMediaStoreAndUploaded() throws Exception {
        // Registered under the media store's authority, so the camera path inserts its picture
        // here.
        Robolectric.setupContentProvider(Media.class, android.provider.MediaStore.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        openList(2);
        top().getView().findViewById(R.id.addPhr).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final PhrInsertFragment insert = (PhrInsertFragment) top();
        insert.getView().findViewById(R.id.upload).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.upload_image_camera).performClick();
        ShadowActivity.IntentForResult shot = shadowOf(doc).getNextStartedActivityForResult();
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        Bitmap thumbnail = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        // The capture result carries only the thumbnail under "data"; the path has to come from
        // the media store entry.
        shadowOf(doc).receiveResult(shot.intent, Activity.RESULT_OK, new Intent().putExtra("data", thumbnail));
        await(() -> insert.imagesToSend.size() == 1);
        assertTrue(insert.picturePath.endsWith("media-7.jpg"));
    }

    @Test
    public void phrActivityOpensWithTheList() throws Exception {
        PhrActivity activity = Robolectric.buildActivity(PhrActivity.class).setup().get();
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_phr);
        assertTrue(shown instanceof PhrListFragment);
        final RecyclerView list = shown.getView().findViewById(R.id.recyclerView);
        await(() -> list.getAdapter().getItemCount() == 2);
    }
}
