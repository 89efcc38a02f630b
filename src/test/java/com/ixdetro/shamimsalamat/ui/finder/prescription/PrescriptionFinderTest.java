package com.ixdetro.shamimsalamat.ui.finder.prescription;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.ixdetro.shamimsalamat.R;
import com.ixdetro.shamimsalamat.ServerTest;
import com.ixdetro.shamimsalamat.model.row.PricingRowModel;
import com.ixdetro.shamimsalamat.tools.constants.Constants;
import com.ixdetro.shamimsalamat.tools.utils.SPUtils;
import com.ixdetro.shamimsalamat.tools.view.custom.TouchImageView;
import com.ixdetro.shamimsalamat.ui.finder.prescription.activity.PrescriptionFinderActivity;
import com.ixdetro.shamimsalamat.ui.finder.prescription.fragment.request.insert.GetInfoFragment;
import com.ixdetro.shamimsalamat.ui.finder.prescription.fragment.request.insert.SelectLocationFragment;
import com.ixdetro.shamimsalamat.ui.finder.prescription.fragment.request.list.ReqContactFragment;
import com.ixdetro.shamimsalamat.ui.finder.prescription.fragment.request.list.ReqDetailFragment;
import com.ixdetro.shamimsalamat.ui.finder.prescription.fragment.request.list.ReqFullScreenFragment;
import com.ixdetro.shamimsalamat.ui.home.activity.HomeActivity;
import com.ixdetro.shamimsalamat.ui.home.fragment.transaction.TransactionPricingFragment;
import com.ixdetro.shamimsalamat.ui.vas.VasDialog;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import healthapi.HealthApiServer;

/**
 * NATIVE graphics decode and scale real pixels, which the picture size checks rely on; one test
 * switches to LEGACY.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PrescriptionFinderTest extends ServerTest {

    /**
     * New requests are posted to this path, and the list pages are read from it.
     */
    private static final String REQUESTS = "/khadamate-salamat/daru-requests-mobile";

    private Application app;

    /** The gallery: every picture it lists is the file the test made; a picture saved to it is written there. */
    public static class Gallery extends ContentProvider {
        /**
         * Set by each test before the provider is registered; query and openFile both read it.
         */
        static File picture;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor takes the caller's columns but gets a single value, so a query for more
            // than one column throws IllegalArgumentException.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{picture.getAbsolutePath()});
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Opened in the mode the caller asks for, so a picture the app writes lands in the
            // test's file.
            return ParcelFileDescriptor.open(picture, ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Every insert reports id 8 under the given uri; nothing is stored.
            return ContentUris.withAppendedId(uri, 8);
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
        SPUtils.saveProfile(app, "{\"name\":\"Test\"}");
        // GPS is on with a last fix at 35.7, 51.4, stamped now; the first marker and the default
        // latitude sent both come from it.
        LocationManager location = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(35.7);
        here.setLongitude(51.4);
        here.setTime(System.currentTimeMillis());
        shadowOf(location).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        // Fine location is granted up front, so no test has to answer a location prompt.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** From the start: home's second row opens the prescription finder on My requests. */
    private PrescriptionFinderActivity openRequests() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        tap((RecyclerView) home.findViewById(R.id._mainRecyclerView), 1);
        // The intent home started is handed to the new activity, so it gets the same extras.
        Intent open = shadowOf(home).getNextStartedActivity();
        PrescriptionFinderActivity activity = Robolectric.buildActivity(PrescriptionFinderActivity.class, open).setup().get();
        final RecyclerView rows = activity.findViewById(R.id.myRequestsRecyclerView);
        // The list loads asynchronously; more than one row means a server page has arrived.
        await(() -> rows.getAdapter().getItemCount() > 1);
        return activity;
    }

    private static Fragment shown(PrescriptionFinderActivity activity) {
        // Pending fragment transactions commit on the main looper; idling first makes the lookup
        // see the latest screen.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_prescription_finder);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Add, a comment, next: the location screen. */
    private static SelectLocationFragment toLocation(PrescriptionFinderActivity activity, String comment) {
        activity.findViewById(R.id.add_prescription_btn).performClick();
        View info = shown(activity).getView();
        ((EditText) info.findViewById(R.id.input_prescription_description)).setText(comment);
        info.findViewById(R.id.next_step).performClick();
        return (SelectLocationFragment) shown(activity);
    }

    /** The requests sent to the health API (the lists are GETs without a body). */
    private List<String> sent() {
        List<String> sent = new ArrayList<>();
        for (String body : server.bodies(REQUESTS))
            if (!body.isEmpty())
                sent.add(body);
        return sent;
    }

    /** The confirm button, then the request the app builds a second later. */
    private JSONObject confirm(SelectLocationFragment location) throws Exception {
        location.getView().findViewById(R.id.confirm).performClick();
        // The request is built a second after the click, so the looper clock has to move forward
        // that far.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Waits for exactly one request body, so a second send would never satisfy it.
        await(() -> sent().size() == 1);
        return new JSONObject(sent().get(0));
    }

    private static String encode(Bitmap bitmap) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument is ignored and decoding returns the same size.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);
        return Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT);
    }

    /** Another client of the health API sends a request. */
    private void post(String comment, String fileContent) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + REQUESTS).openConnection();
        // With output enabled, HttpURLConnection sends a POST.
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(new JSONObject().put("Comment", comment).put("FileContent", fileContent)
                    .put("Latitude", 35.7).put("Longitude", 51.4).put("Radius", 500).toString()
                    .getBytes(StandardCharsets.UTF_8));
        }
        // Fails at once if the server does not accept the request.
        assertEquals(200, c.getResponseCode());
    }

    @Test
    public void newRequestWithAPictureIsSentFromTheChosenPointAndListed() throws Exception {
        PrescriptionFinderActivity activity = openRequests();
        activity.findViewById(R.id.add_prescription_btn).performClick();
        GetInfoFragment info = (GetInfoFragment) shown(activity);

        Gallery.picture = new File(app.getCacheDir(), "prescription.png");
        try (FileOutputStream out = new FileOutputStream(Gallery.picture)) {
            // An 800 x 600 picture; the request sent later must carry it at 500 x 375.
            Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Registers the gallery under the authority media, the one in the uri the picker returns
        // below.
        Robolectric.setupContentProvider(Gallery.class, "media");
        info.getView().findViewById(R.id.upload_img).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The picker answers with a media uri; the provider serves the test's file for any id.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        ImageView preview = info.getView().findViewById(R.id.prescription_imageView);
        assertEquals(View.VISIBLE, preview.getVisibility());
        assertEquals(800, ((BitmapDrawable) preview.getDrawable()).getBitmap().getWidth());
        // Once a picture is shown, the upload choices are hidden.
        assertEquals(View.GONE, info.getView().findViewById(R.id.uploads_layout).getVisibility());

        ((EditText) info.getView().findViewById(R.id.input_prescription_description)).setText("Insulin pens");
        info.getView().findViewById(R.id.next_step).performClick();
        // With a picture chosen, next asks for storage with request code 22 before moving on.
        assertEquals(22, shadowOf(activity).getLastRequestedPermission().requestCode);
        // Granted before the callback, so any check made there sees them granted.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(22, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        SelectLocationFragment location = (SelectLocationFragment) shown(activity);

        GoogleMap map = ((MapView) location.getView().findViewById(R.id.mapView)).getMap();
        // The first marker sits at the last fix from setUp.
        assertEquals(35.7, map.getMarkers().get(0).getPosition().latitude, 1e-9);
        map.performMapLongClick(new LatLng(35.72, 51.43));
        // A long press moves the point; it never adds a second marker.
        assertEquals(1, map.getMarkers().size());
        JSONObject sent = confirm(location);
        assertEquals("Insulin pens", sent.getString("Comment"));
        assertEquals(35.72, sent.getDouble("Latitude"), 1e-9);
        assertEquals(51.43, sent.getDouble("Longitude"), 1e-9);
        assertEquals(500, sent.getInt("Radius"));
        byte[] jpeg = Base64.decode(sent.getString("FileContent"), Base64.DEFAULT);
        Bitmap scaled = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        // Scaled to a width of 500 with the ratio kept: 800 x 600 becomes 500 x 375.
        assertEquals(500, scaled.getWidth());
        assertEquals(375, scaled.getHeight());

        await(() -> ShadowToast.getTextOfLatestToast() != null);
        // The toast quotes the id and radius of the created request.
        assertEquals("Request 3 was sent to the pharmacies within 500 m.", ShadowToast.getTextOfLatestToast());
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // Home is started with CLEAR_TASK, so the finder does not stay behind it.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);

        // Reopening from home loads the list again; the new request is the first row, with no
        // responses yet.
        RecyclerView rows = openRequests().findViewById(R.id.myRequestsRecyclerView);
        assertEquals("Prescription 3", text(row(rows, 0), R.id.note));
        assertEquals("0 responses", text(row(rows, 0), R.id.responseCount));
    }

    @Test
    public void aRequestWithoutAPictureIsSentWithEmptyFileContent_notRegisteredOffersTheProduct() throws Exception {
        // Unsubscribed: the request is still posted, and the answer leads to the charge dialog.
        server.setSubscribed(false);
        PrescriptionFinderActivity activity = openRequests();
        // Location was granted in setUp, so nothing has been asked yet.
        assertNull(shadowOf(activity).getLastRequestedPermission());
        JSONObject sent = confirm(toLocation(activity, "Salbutamol inhaler x2"));
        // Without a picture, FileContent is an empty string, not absent.
        assertEquals("", sent.getString("FileContent"));
        assertEquals("Salbutamol inhaler x2", sent.getString("Comment"));
        assertEquals(35.7, sent.getDouble("Latitude"), 1e-9);

        // A progress dialog is up while the request is out; the charge dialog is the next alert
        // after it.
        await(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        AlertDialog charge = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Subscribe to Prescription finder to send prescription requests.",
                shadowOf(charge).getMessage().toString());
        // Accepting opens pricing for the product with code NOSKHE.
        charge.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TransactionPricingFragment pricing = (TransactionPricingFragment) shown(activity);
        PricingRowModel product = (PricingRowModel) pricing.getArguments().getSerializable("product");
        assertEquals("NOSKHE", product.serviceInfo.code);
    }

    @Test
    public void anErrorOtherThanNotRegisteredShowsNoChargeDialog() throws Exception {
        PrescriptionFinderActivity activity = openRequests();
        SelectLocationFragment location = toLocation(activity, "Aspirin");
        // With the server stopped, the send fails with a connection error.
        server.stop();
        location.getView().findViewById(R.id.confirm).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Connection refused"));
        // the only dialog is the wait dialog of the step before
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog);
        assertTrue(shown(activity) instanceof SelectLocationFragment);
        // the user can send it again once the server is back
        assertTrue(location.getView().findViewById(R.id.confirm).isEnabled());
        // Port 0 takes any free port, so the base url changes and must be set again; the new
        // server has recorded nothing, so the wait for one body in confirm holds.
        server = HealthApiServer.start(0);
        Constants.BASE_URL = server.baseUrl();
        assertEquals("Aspirin", confirm(location).getString("Comment"));
    }

    @Test
    public void confirmBeforeAnyPointIsKnownAsksForOne() throws Exception {
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // With no last fix, the location screen opens without a point.
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        SelectLocationFragment location = toLocation(openRequests(), "Aspirin");
        location.getView().findViewById(R.id.confirm).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Confirm without a point sends nothing and asks for a long press.
        assertEquals("Long-press the map to choose your location.", ShadowToast.getTextOfLatestToast());
        ((MapView) location.getView().findViewById(R.id.mapView)).getMap().performMapLongClick(new LatLng(35.72, 51.43));
        assertEquals(35.72, confirm(location).getDouble("Latitude"), 1e-9);
    }

    /** Legacy graphics: as on a device, a capture without a content uri can't be loaded (native makes one up). */
    @Test
    @GraphicsMode(GraphicsMode.Mode.LEGACY)
    public void aCameraThumbnailIsSavedToTheGalleryAndSent() throws Exception {
        // Granted up front, so the capture starts with no permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Gallery.picture = new File(app.getCacheDir(), "camera.jpg");
        Robolectric.setupContentProvider(Gallery.class, "media");
        PrescriptionFinderActivity activity = openRequests();
        activity.findViewById(R.id.add_prescription_btn).performClick();
        View info = shown(activity).getView();
        info.findViewById(R.id.capture_img).performClick();
        Intent shot = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.getAction());
        shadowOf(activity).receiveResult(shot, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));
        ((EditText) info.findViewById(R.id.input_prescription_description)).setText("Amoxicillin");
        info.findViewById(R.id.next_step).performClick();
        // By now next has written the thumbnail into the gallery file through openFile.
        assertTrue(Gallery.picture.length() > 0);
        assertTrue(confirm((SelectLocationFragment) shown(activity)).getString("FileContent").length() > 0);
    }

    @Test
    public void myRequestsPageOnScrollUntilAnEmptyPageAndOfferTheSubscriptionOnce() throws Exception {
        // Eight more requests, numbered 3 to 10.
        for (int i = 3; i <= 10; i++)
            post("Request " + i, "");
        server.setSubscribed(false);
        PrescriptionFinderActivity activity = openRequests();
        final RecyclerView rows = activity.findViewById(R.id.myRequestsRecyclerView);
        // One row more than the requests loaded so far, until a page comes back empty.
        assertEquals(8 + 1, rows.getAdapter().getItemCount());
        // The newest request is listed first.
        assertEquals("Prescription 10", text(row(rows, 0), R.id.note));

        // Unsubscribed, the list offers the subscription in a dialog tagged VasDialog.
        VasDialog vas = (VasDialog) activity.getSupportFragmentManager().findFragmentByTag("VasDialog");
        assertEquals("Prescription finder subscription", text(vas.getView(), R.id.title));
        vas.dismiss();

        // A view 300 px high shows only some rows, so scrolling reaches the end and asks for the
        // next page.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 300);
        rows.scrollBy(0, 10000);
        // The second page brings two more rows; the extra row stays.
        await(() -> rows.getAdapter().getItemCount() == 10 + 1);
        rows.scrollBy(0, 10000);
        // An empty page removes the extra row.
        await(() -> rows.getAdapter().getItemCount() == 10);
        rows.scrollBy(0, 10000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Thread.sleep(1000); // a page asked for would reach the server on Volley's own threads

        // Eight posts plus three list pages: the scroll after the empty page asks for nothing.
        assertEquals(8 + 3, server.bodies(REQUESTS).size());
        // The subscription dialog dismissed earlier is not offered again on later pages.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("VasDialog"));

        // back from a new request, the list starts again from its first page
        activity.findViewById(R.id.add_prescription_btn).performClick();
        shown(activity);
        activity.onBackPressed();
        shown(activity);
        final RecyclerView again = activity.findViewById(R.id.myRequestsRecyclerView);
        await(() -> again.getAdapter().getItemCount() > 1);
        assertEquals("Prescription 10", text(row(again, 0), R.id.note));
    }

    @Test
    public void aRequestOpensWithItsPictureFullScreenAndItsPharmaciesCallable() throws Exception {
        // A 40 x 30 picture, posted as Base64.
        post("Vitamin D", encode(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));
        PrescriptionFinderActivity activity = openRequests();
        // The newest request is the first row.
        tap((RecyclerView) activity.findViewById(R.id.myRequestsRecyclerView), 0);
        final ReqDetailFragment detail = (ReqDetailFragment) shown(activity);
        await(() -> text(detail.getView(), R.id.desc).length() > 0);
        assertEquals("Vitamin D", text(detail.getView(), R.id.desc));
        assertEquals(40, ((BitmapDrawable) ((ImageView) detail.getView().findViewById(R.id.image)).getDrawable()).getBitmap().getWidth());
        detail.getView().findViewById(R.id.image).performClick();
        ReqFullScreenFragment full = (ReqFullScreenFragment) shown(activity);
        TouchImageView big = full.getView().findViewById(R.id.image_full_screen);
        // The full screen shows the same picture, 30 px high.
        assertEquals(30, ((BitmapDrawable) big.getDrawable()).getBitmap().getHeight());
        activity.onBackPressed();
        shown(activity);
        activity.onBackPressed();
        shown(activity);
        // Two backs: full screen to detail, then detail to the list.
        assertEquals("My requests", activity.getSupportActionBar().getTitle().toString());

        // The third row holds a request with two pharmacy answers.
        tap((RecyclerView) activity.findViewById(R.id.myRequestsRecyclerView), 2);
        final ReqDetailFragment seeded = (ReqDetailFragment) shown(activity);
        final RecyclerView pharmacies = seeded.getView().findViewById(R.id.requestRecyclerView);
        await(() -> pharmacies.getAdapter() != null);
        assertEquals(2, pharmacies.getAdapter().getItemCount());
        assertEquals("Alternative available", text(row(pharmacies, 1), R.id.status));
        tap(pharmacies, 0);
        ReqContactFragment contact = (ReqContactFragment) shown(activity);
        assertEquals("Sina Pharmacy", text(contact.getView(), R.id.pharmacy_name));
        GoogleMap map = ((MapView) contact.getView().findViewById(R.id.mapView)).getMap();
        assertEquals(51.402, map.getMarkers().get(0).getPosition().longitude, 1e-9);

        // Calling asks for CALL_PHONE with request code 1; once granted, a confirmation dialog
        // appears, and its positive button dials.
        contact.getView().findViewById(R.id.call).performClick();
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.CALL_PHONE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Uri.parse("tel:+982166000001"), shadowOf(activity).getNextStartedActivity().getData());
    }
}
