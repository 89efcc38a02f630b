package com.ixdetro.shamimsalamat.ui.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.ixdetro.shamimsalamat.R;
import com.ixdetro.shamimsalamat.ServerTest;
import com.ixdetro.shamimsalamat.tools.utils.SPUtils;
import com.ixdetro.shamimsalamat.ui.finder.health.activity.HealthFinderActivity;
import com.ixdetro.shamimsalamat.ui.home.activity.HomeActivity;
import com.ixdetro.shamimsalamat.ui.report.activity.ReportActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MapActivityTest extends ServerTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        SPUtils.saveProfile(app, "{\"name\":\"Test\"}");
    }

    /** The device is at the point, with location on and the permission granted. */
    private void locate(double latitude, double longitude) {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Location, the GPS provider and a last known fix are all set, so a position is available
        // without waiting for updates.
        shadowOf(lm).setLocationEnabled(true);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    private static void show(Activity activity) {
        View screen = activity.getWindow().getDecorView();
        // Lays the screen out at 1080x1920. Without a layout the RecyclerView has no row views to
        // tap.
        screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 1080, 1920);
    }

    private static GoogleMap map(MapActivity activity) {
        return ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
    }

    private static List<String> markers(MapActivity activity) {
        List<String> titles = new ArrayList<>();
        for (Marker m : map(activity).getMarkers())
            titles.add(m.getTitle());
        return titles;
    }

    private static List<String> names(RecyclerView rows) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++)
            names.add(((TextView) row(rows, i).findViewById(R.id.name)).getText().toString());
        return names;
    }

    /** MapActivity as the pharmacy finder row opens it. */
    private MapActivity openPharmacyFinder() {
        Intent intent = new Intent(app, MapActivity.class).putExtra("PartyType", "Pharmacy");
        return Robolectric.buildActivity(MapActivity.class, intent).setup().get();
    }

    /** Waits for the given number of searches and for the list to show the named centres. */
    private RecyclerView awaitRows(MapActivity activity, final int searches, String... names) throws Exception {
        final RecyclerView rows = activity.findViewById(R.id.healthItemRecyclerView);
        // Both conditions together: the count alone could pass before the list updates, and the
        // names alone could match an earlier search.
        await(() -> server.bodies("/health-centers/search").size() == searches && names(rows).equals(Arrays.asList(names)));
        return rows;
    }

    @Test
    public void homeOpensThePharmacyFinderWhichShowsThePharmaciesNearTheUser() throws Exception {
        locate(35.7000, 51.4000);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        tap((RecyclerView) home.findViewById(R.id._mainRecyclerView), 0);
        HealthFinderActivity finder = Robolectric.buildActivity(HealthFinderActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        show(finder);
        tap((RecyclerView) finder.findViewById(R.id.health_center_RecyclerView), 0);
        Intent open = shadowOf(finder).getNextStartedActivity();
        final MapActivity activity = Robolectric.buildActivity(MapActivity.class, open).setup().get();
        RecyclerView rows = awaitRows(activity, 1, "Sina Pharmacy", "Razi Pharmacy");

        String body = server.bodies("/health-centers/search").get(0);
        // With no filter chosen, the search uses the pharmacy type and a 1000 m radius.
        assertTrue(body, body.contains("\"partyType\":\"Pharmacy\"") && body.contains("\"radius\":1000"));
        // Hafez Pharmacy (2 km away) and the one in Karaj are outside the radius.
        assertEquals(Arrays.asList("Your location", "Sina Pharmacy", "Razi Pharmacy"), markers(activity));
        assertEquals(View.GONE, activity.findViewById(R.id.textView_no_health_item).getVisibility());

        // The switch shows the map, then the list again.
        TextView toggle = activity.findViewById(R.id.switch_map_list);
        toggle.performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.linear).getVisibility());
        assertEquals(View.GONE, rows.getVisibility());
        toggle.performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.linear).getVisibility());
        assertEquals(View.VISIBLE, rows.getVisibility());

        // Tapping a row moves the camera to it.
        row(rows, 1).findViewById(R.id.lin).performClick();
        // The camera target must equal the tapped centre's coordinates exactly.
        assertEquals(new LatLng(35.6990, 51.3970), map(activity).getCameraPosition().target);

        // A long press searches around the pressed point.
        map(activity).performMapLongClick(new LatLng(35.7150, 51.4150));
        awaitRows(activity, 2, "Hafez Pharmacy");
        // A point far from every centre returns nothing, and the empty-list text shows.
        map(activity).performMapLongClick(new LatLng(36.5, 52.5));
        awaitRows(activity, 3);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.textView_no_health_item).getVisibility());
    }

    @Test
    public void theFilterSearchesAgainWithItsChoicesAndKeepsThem() throws Exception {
        locate(35.7000, 51.4000);
        MapActivity activity = openPharmacyFinder();
        awaitRows(activity, 1, "Sina Pharmacy", "Razi Pharmacy");

        activity.findViewById(R.id.filter).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((Spinner) dialog.findViewById(R.id.healthItem_type)).setSelection(2);
        ((Spinner) dialog.findViewById(R.id.search_zone)).setSelection(2);
        ((Spinner) dialog.findViewById(R.id.work_interval)).setSelection(2);
        dialog.findViewById(R.id.filter).performClick();
        awaitRows(activity, 2, "Hafez Pharmacy");

        String body = server.bodies("/health-centers/search").get(1);
        // "5 km" becomes a radius of 5000.
        assertTrue(body, body.contains("\"radius\":5000") && body.contains("\"activityType\":\"00-02-02\""));
        assertFalse(dialog.isShowing());
        // The 5 km search sets the camera zoom to 13.
        assertEquals(13f, map(activity).getCameraPosition().zoom, 0);

        activity.findViewById(R.id.filter).performClick();
        dialog = ShadowDialog.getLatestDialog();
        assertEquals("Private", ((Spinner) dialog.findViewById(R.id.healthItem_type)).getSelectedItem());
        assertEquals("5 km", ((Spinner) dialog.findViewById(R.id.search_zone)).getSelectedItem());
        assertEquals("Night shift", ((Spinner) dialog.findViewById(R.id.work_interval)).getSelectedItem());
    }

    @Test
    public void callingACentreAsksForThePermissionThenDialsWithoutSearchingAgain() throws Exception {
        locate(35.7000, 51.4000);
        MapActivity activity = openPharmacyFinder();
        RecyclerView rows = awaitRows(activity, 1, "Sina Pharmacy", "Razi Pharmacy");

        row(rows, 0).findViewById(R.id.call_container).performClick();
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        // The call permission uses request code 1.
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.CALL_PHONE},
                new int[]{PackageManager.PERMISSION_GRANTED});

        // Drops anything started so far, so the next intent read is the call.
        shadowOf(activity).clearNextStartedActivities();
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:+982166000001", call.getDataString());
        Thread.sleep(1000); // a search would reach the server on Volley's own threads
        shadowOf(Looper.getMainLooper()).idle();
        // Still one search: dialling must not trigger a new one.
        assertEquals(1, server.bodies("/health-centers/search").size());
    }

    @Test
    public void withLocationOffTheSettingsPromptLeadsToThePermissionAndTheSearch() throws Exception {
        // With location off, the settings prompt comes before any permission request or search.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(false);
        MapActivity activity = openPharmacyFinder();
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());

        locate(35.7000, 51.4000);
        // Location is now on but the permission is missing, so returning from settings must
        // request it.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // A cancelled result from settings still continues the flow.
        shadowOf(activity).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // One search in total: nothing was searched before the permission was granted.
        awaitRows(activity, 1, "Sina Pharmacy", "Razi Pharmacy");
    }

    @Test
    public void aReportFromARowReachesTheServerAndAnEmptyOneIsRefused() throws Exception {
        locate(35.7000, 51.4000);
        MapActivity activity = openPharmacyFinder();
        RecyclerView rows = awaitRows(activity, 1, "Sina Pharmacy", "Razi Pharmacy");
        row(rows, 0).findViewById(R.id.report).performClick();
        ReportActivity report = Robolectric.buildActivity(ReportActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Sina Pharmacy", ((TextView) report.findViewById(R.id.pharmacy_name)).getText().toString());

        // A report with nothing filled in is refused with a toast and not sent.
        report.findViewById(R.id.confirm).performClick();
        assertEquals(app.getString(R.string.rate_toast), ShadowToast.getTextOfLatestToast());

        RecyclerView types = report.findViewById(R.id.recyclerView);
        assertEquals(6, types.getAdapter().getItemCount());
        // The row at index 1 is sent as "type":2.
        row(types, 1).findViewById(R.id.linear).performClick();
        ((RatingBar) report.findViewById(R.id.ratingBar)).setRating(2);
        ((EditText) report.findViewById(R.id.note)).setText("Closed in opening hours");
        report.findViewById(R.id.confirm).performClick();
        // Sending is asynchronous. The report screen finishes once it has been sent.
        await(report::isFinishing);

        List<String> sent = server.bodies("/feedback");
        assertEquals(1, sent.size());
        for (String part : new String[]{"\"pharmacyCode\":\"PH-01\"", "\"rating\":2", "\"type\":2", "Closed in opening hours"})
            assertTrue(sent.get(0), sent.get(0).contains(part));
    }
}
