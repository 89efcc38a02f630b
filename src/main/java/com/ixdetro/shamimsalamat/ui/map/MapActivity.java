package com.ixdetro.shamimsalamat.ui.map;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.ixdetro.shamimsalamat.R;
import com.ixdetro.shamimsalamat.api.base.BaseApi;
import com.ixdetro.shamimsalamat.api.callbacks.ApiErrorCB;
import com.ixdetro.shamimsalamat.api.callbacks.ApiSuccessCB;
import com.ixdetro.shamimsalamat.api.requests.RequestHealthFinder;
import com.ixdetro.shamimsalamat.background.service.GPSTracker;
import com.ixdetro.shamimsalamat.background.threading.LbsThread;
import com.ixdetro.shamimsalamat.model.result.health.item.HealthItem;
import com.ixdetro.shamimsalamat.model.result.health.item.ResultHealthItems;
import com.ixdetro.shamimsalamat.tools.constants.Constants;
import com.ixdetro.shamimsalamat.tools.listener.OnCallViewClick;
import com.ixdetro.shamimsalamat.tools.listener.OnRecyclerViewItemClick;
import com.ixdetro.shamimsalamat.tools.listener.OnReportViewClick;
import com.ixdetro.shamimsalamat.tools.utils.CustomAlertDialog;
import com.ixdetro.shamimsalamat.tools.utils.FirebaseLogUtils;
import com.ixdetro.shamimsalamat.tools.utils.JsonUtils;
import com.ixdetro.shamimsalamat.tools.utils.LocationUtils;
import com.ixdetro.shamimsalamat.ui._base.BaseActivity;
import com.ixdetro.shamimsalamat.ui._rv.adapter.HealthItemAdapter;
import com.ixdetro.shamimsalamat.ui.report.activity.ReportActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class MapActivity extends BaseActivity implements
        OnMapReadyCallback,
        GoogleMap.OnMapLongClickListener,
        OnRecyclerViewItemClick,
        OnCallViewClick,
        OnReportViewClick
{
    List<LatLng> health_locations = new ArrayList<LatLng>();
    //these items is hard code but when change search zone and work interval options it must change
    String activityType = "00-00-00";
    SupportMapFragment mapFragment;
    Spinner search_zone;
    Spinner work_interval;
    Spinner healthItem_type;
    TextView map_icon;
    TextView textView_no_health_item;
    Button filterButton;
    RecyclerView recyclerView;
    int cameraZoom = 15;
    int currentRadius = 1000;
    int healthItemType_pos = -1;
    int workInterval_pos = -1;
    int searchZone_pos = -1;
    boolean isMapGone = true;

    GoogleMap mMap;

    FloatingActionButton filter;
    LinearLayout linear;

    HealthItemAdapter adapter;

    ArrayList<HealthItem> healthItems;

    HashMap<String, Double> long_lat;
    LatLng currentPoint;

    String partyType;

    String phone;

    LbsThread lbsThread;

    GPSTracker gpsTracker;

    ImageView back_pressed;

    protected String getActivityName() {
        return "MapActivity";
    }

    /**
     * Fill current location pharmacies in arrayList
     */
    private void fillHealthLocations() {

        // Latitude and longitude are held as strings and parsed here. A missing or non-numeric
        // value throws and stops the loop, and the surrounding catch in the success path ends the
        // refresh.
        for (int i = 0; i < healthItems.size(); i++) {

            LatLng latLng = new LatLng(
                    Double.valueOf(healthItems.get(i).latitude),
                    Double.valueOf(healthItems.get(i).longitude));

            health_locations.add(latLng);

        }

    }

    private boolean isGPSTrackingEnabled() {
        if (gpsTracker != null) {
            return gpsTracker.getIsGPSTrackingEnabled();
        } else {
            return false;
        }
    }

    /**
     * onClick listener
     *
     * @param v
     * @ev map_icon : switch between map or recycler view
     * @ev filter : show alertdialog to filter recycler item
     */
    @Override
    public void onClick(View v) {
        // isMapGone is true while the map is hidden and the list shows; each tap shows the other.
        if (v == map_icon) {
            //switch between map or list
            if (!isMapGone) {
                map_icon.setText(R.string.map);
                setMapVisibility(View.GONE, View.VISIBLE, true);
                //firebase event when user close map fragment
                FirebaseLogUtils.logEvent(mActivity, "salamatyab_mapSelected");
            } else {
                map_icon.setText(R.string.map_as_list);
                setMapVisibility(View.VISIBLE, View.GONE, false);
            }
        } else if (v == filter) {
            //firebase event when user visited filter
            FirebaseLogUtils.logEvent(mActivity, "salamatyab_filterVisited");
            //send data to filter alertdialog
            filterHealthItems();
        }else if (v == back_pressed){
            onBackPressed();
        }
    }

    /**
     * Change visibility of activity views when user wants
     * to show map or list
     *
     * @param linearVisibility : status of linear view component
     * @param rvVisibility     : status of recycler view component
     * @param isMapGone        : status of map
     */
    void setMapVisibility(int linearVisibility, int rvVisibility, boolean isMapGone) {
        linear.setVisibility(linearVisibility);
        recyclerView.setVisibility(rvVisibility);
        // Gives the list the full width and height with weight 1, so it fills the space whether
        // the map is shown or hidden.
        recyclerView.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, 1));
        setHealthItemVisibility();
        this.isMapGone = isMapGone;
    }

    @Override
    public void onCallViewClick(String phone) {
        showAlertToCall(phone);
        Log.v("phoneNumber",phone);
    }

    /**
     * Show alert dialog to help call user
     *
     * @param phone : health item phone number
     */
    public void showAlertToCall(String phone) {

        this.phone = phone;
        CustomAlertDialog.callAlert(phone, mActivity);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // Request code 1 matches the code passed to requestPermissionsSafely in
        // checkLocationToRunHealthFinder and onActivityResult.
        switch (requestCode) {
                //read location permission
                case 1:
                    // CustomAlertDialog.callAlert asks for CALL_PHONE under code 1 too: once
                    // granted, the call alert shows again; no search runs.
                    if (permissions.length > 0 && Manifest.permission.CALL_PHONE.equals(permissions[0])) {
                        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                            showAlertToCall(phone);
                        break;
                    }
                    try {
                        // An empty grantResults array means the request was cancelled, and it is
                        // handled the same as a denial.
                        if (grantResults.length > 0
                                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                            //get current user location
                            long_lat = LocationUtils.getLatLong(mActivity);
                            //set user location in global current point - long/lat
                            currentPoint = new LatLng(
                                    long_lat.get("latitude"),
                                    long_lat.get("longitude"));
                            //request to server for get near health items
                            getHealthItemsFromServer(currentPoint);
                            //firebase event when user granted the permission
                            FirebaseLogUtils.logPermissionEvent(this, "contact_permission_access", true);

                        } else
                            //firebase event when user denied the permission
                            FirebaseLogUtils.logPermissionEvent(this, "contact_permission_access", false);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }

    /**
     * Set spinner selected position
     *
     * @param workInterval_pos   : current selected position of work interval spinner
     * @param healthItemType_pos : current selected position of health item type spinner
     * @param searchZone_pos     : current selected position of search zone spinner
     */
    private void setSpinnerPos(int workInterval_pos,
                               int healthItemType_pos,
                               int searchZone_pos) {

        this.workInterval_pos = workInterval_pos;
        this.healthItemType_pos = healthItemType_pos;
        this.searchZone_pos = searchZone_pos;
    }

    /**
     * use to fill spinners in alert dialog to filter pharmacy items
     */
    public void filterHealthItems() {
        try {
            //initialize dialog builder
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mActivity);

            //inflate pharmacy filter view
            View dialogView = getLayoutInflater().inflate(R.layout.filter_pharmacies, null);
            //initialize filter view
            initSpinnersView(dialogView);
            //set adapter for filter spinners
            setSpinnersAdapter();

            //set view in dialog
            dialogBuilder.setView(dialogView);
            final AlertDialog alertDialog = dialogBuilder.create();
            alertDialog.show();

            // filterButton was just bound by initSpinnersView to the button in this dialog's view.
            // Each time the dialog opens, the spinner and button fields are rebound to that
            // dialog's views.
            filterButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    //store spinners positions
                    setSpinnerPos(
                            work_interval.getSelectedItemPosition(),
                            healthItem_type.getSelectedItemPosition(),
                            search_zone.getSelectedItemPosition());
                    //get selected value of pharmacy type spinner
                    String healthItemTypeValue = Constants.healthItemTypeValue[healthItem_type.getSelectedItemPosition()];
                    //get selected value of pharmacy working interval spinner
                    String workIntervalValue = Constants.workIntervalValue[work_interval.getSelectedItemPosition()];
                    //build string for search items in server
                    activityType = activityType(healthItemTypeValue, workIntervalValue);

                    //update camera position in selected zone
                    cameraZoom = Constants.cameraZoneValue[search_zone.getSelectedItemPosition()];
                    //get current selected zone item distance from recuest search items
                    currentRadius = Constants.searchZoneValue[search_zone.getSelectedItemPosition()];
                    //refresh map
                    getHealthItemsFromServer(currentPoint);
                    //close dialog
                    alertDialog.dismiss();
                }
            });
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * initialize views of filter layout
     *
     * @param dialogView : view of filter alertdialog
     */
    private void initSpinnersView(View dialogView) {
        search_zone = dialogView.findViewById(R.id.search_zone);
        work_interval = dialogView.findViewById(R.id.work_interval);
        healthItem_type = dialogView.findViewById(R.id.healthItem_type);
        filterButton = dialogView.findViewById(R.id.filter);
    }

    /**
     * configure filter spinner for adding adapter and recover saved data
     */
    private void setSpinnersAdapter() {
        //fill search zone spinner
        ArrayAdapter<String> search_zone_spinner_adapter =
                new ArrayAdapter<String>(
                        mActivity,
                        android.R.layout.simple_spinner_dropdown_item,
                        Constants.searchZone);

        //fill work interval spinner
        ArrayAdapter<String> work_interval_spinner_adapter =
                new ArrayAdapter<String>(
                        mActivity,
                        android.R.layout.simple_spinner_dropdown_item,
                        Constants.workInterval);

        //fill health item type spinner
        ArrayAdapter<String> healthItem_type_spinner_adapter =
                new ArrayAdapter<String>(
                        mActivity,
                        android.R.layout.simple_spinner_dropdown_item,
                        Constants.healthItemType);

        //now add adapter in spinner
        search_zone.setAdapter(search_zone_spinner_adapter);
        work_interval.setAdapter(work_interval_spinner_adapter);
        healthItem_type.setAdapter(healthItem_type_spinner_adapter);

        //select search zone spinner item if it selected before
        if (searchZone_pos != -1)
            search_zone.setSelection(searchZone_pos);
        //select work interval spinner item if it selected before
        if (workInterval_pos != -1)
            work_interval.setSelection(workInterval_pos);
        //select health item type spinner item if it selected before
        if (healthItemType_pos != -1)
            healthItem_type.setSelection(healthItemType_pos);

    }

    /**
     * generate string that request server
     *
     * @param type : selected string in pharmacy type spinner
     * @param work : selected string in work interval spinner
     * @return activity type string
     */
    private String activityType(String type, String work) {
        // Builds the activity type from the two filter values with a fixed leading "00". For
        // example type "01" and work "02" give "00-01-02". The default field value "00-00-00" is
        // what is sent before the filter is used.
        return "00-" + type + "-" + work;//return activity type with default param
    }

    @Override
    public void onMapLongClick(LatLng point) {
        try {
            //update current point base on selected location
            setCurrentPoint(point);
            //get new near ph items from server
            getHealthItemsFromServer(point);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * get near pharmacies from server
     *
     * @param point : current point base on longitude and latitude
     */

    private void getHealthItemsFromServer(LatLng point) {
        try {
            JSONObject answer = JsonUtils.createAnswer(
                    point.longitude,
                    point.latitude,
                    currentRadius,
                    activityType,
                    partyType
            );



            if (isLocationItemsEnable(answer)) {
                new RequestHealthFinder(
                        MapActivity.this, new ApiSuccessCB() {
                    @Override
                    public void onSuccess(BaseApi service) {
                        // The response body is mapped to ResultHealthItems, and res.result
                        // replaces the whole list. The adapter holds this same list object, so the
                        // list is cleared and refilled in place rather than replaced.
                        ResultHealthItems res = new Gson().fromJson(service.resJson.toString(), ResultHealthItems.class);
                        healthItems.clear();
                        healthItems.addAll(res.result);

                        // Recycled holders are dropped before notifyDataSetChanged so that no row
                        // built for the old list is reused as it is.
                        recyclerView.getRecycledViewPool().clear();
                        adapter.notifyDataSetChanged();

                        setHealthItemVisibility();

                        health_locations.clear();
                        //clear map and add new markers
                        if (mMap != null)
                            mMap.clear();
                        fillHealthLocations();
                        // Redraws through onMapReady with the stored map, so the camera, the
                        // current-location marker and the item markers all come from the new list.
                        // If the map is not ready yet, mMap is null and the NullPointerException
                        // inside onMapReady is caught there, so nothing is drawn until the real
                        // callback arrives.
                        onMapReady(mMap);
                    }
                }, new ApiErrorCB() {
                    @Override
                    public void onError(Exception e) {
                        e.printStackTrace();
                        Log.e("RequestErr", e.getMessage());

                    }
                },
                    "YOUR_HEALTH_FINDER_TOKEN",
                    answer
                ).execute();

            }
        }  catch (Exception e){
            e.printStackTrace();

        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_maps;
    }

    @Override
    protected int getToolbarTitle() {
        return 0;
    }

    @Override
    protected int getToolbarMenuLayout() {
        return 0;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        recyclerView = getViewById(R.id.healthItemRecyclerView);
        linear = getViewById(R.id.linear);
        map_icon = getViewById(R.id.switch_map_list);
        filter = getViewById(R.id.filter);
        textView_no_health_item = getViewById(R.id.textView_no_health_item);
        mapFragment = (SupportMapFragment)
                getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
        back_pressed = getViewById(R.id.back_pressed);
    }

    @Override
    protected void setListener() {
        map_icon.setOnClickListener(this);
        filter.setOnClickListener(this);
        back_pressed.setOnClickListener(this);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        //initialize health items data set
        healthItems = new ArrayList<HealthItem>();
        //check gps tracking service
        gpsTracker = new GPSTracker(mActivity);
        //initialize and start get current user location thread
        lbsThread = new LbsThread(mActivity);
        lbsThread.start();
        //get party type
        getPartyTypeFromPreviousActivity();
        //initialize recycler view
        initRecyclerView();
        //check location permission to run health finder for show near locations
        checkLocationToRunHealthFinder();

    }

    /**
     * check user state about location
     */
    private void checkLocationToRunHealthFinder() {
        //check gps tracking state
        if (isGPSTrackingEnabled()) {
            //check location permission
            if (hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
                //get user current location
                runHealthFinder();
            } else
                requestPermissionsSafely(new String[]
                        {
                                Manifest.permission.ACCESS_FINE_LOCATION
                        }
                        , 1);
        } else {
            // Shown when GPS tracking is off; no search is started from here.
            new CustomAlertDialog(mActivity).showLocationPermissionAlertDialog();
        }
    }

    /**
     * get user location and send it to server for search near items
     */
    private void runHealthFinder() {
        try {
            //start thread to get fresh user location
            lbsThread.lbsCall();
            //get user current location
            long_lat = LocationUtils.getLatLong(mActivity);
            //set user location in global current point - long/lat
            currentPoint = new LatLng(
                    long_lat.get("latitude"),
                    long_lat.get("longitude"));
            //request to server for get near health items
            getHealthItemsFromServer(currentPoint);

        } catch (Exception e) {
            e.printStackTrace();
            // Any failure to read the location, including a missing latitude or longitude key,
            // shows the empty-list message instead.
            hasNotLocationState();
        }
    }

    /**
     * check user location and permission to allow creating the request
     *
     * @param answer
     * @return : boolean value to give permission to create body for request
     */
    private boolean isLocationItemsEnable(JSONObject answer) {
        // The request is only sent when a device location was read and neither coordinate is
        // exactly 0, and the fine location permission is held. A long click on the map still needs
        // this device fix, even though the request uses the clicked point.
        return answer != null
                && long_lat != null
                && long_lat.size() > 0
                && long_lat.get("latitude") != 0
                && long_lat.get("longitude") != 0
                && hasPermission(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * get result of user select option in setting
     * this override called when user select one of option's : Ok or Cancel
     *
     * @param requestCode : request code that send to onActivityResult
     * @param resultCode  : current state of requested permission
     * @param data        : result data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            //user clicked into lbs setting
            case 1:
                // Code 1 here is the result coming back from the location settings screen. If the
                // permission is still missing it is asked for again; otherwise the search runs.
                if (!hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    requestPermissionsSafely(new String[]
                            {
                                    Manifest.permission.ACCESS_FINE_LOCATION
                            }
                            , 1);
                } else
                    runHealthFinder();
                break;

        }

    }


    //end of on activity result

    /**
     * initialize recycler view
     */
    private void initRecyclerView() {
        try {
            //set data to adapter
            adapter = new HealthItemAdapter(healthItems, this, this, this);
            //assign adapter to recycler view
            recyclerView.setAdapter(adapter);
            //set layout manager
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onMapReady(GoogleMap googleMap) {
        try {
            mMap = googleMap;
            //set listener on map for catch long click
            mMap.setOnMapLongClickListener(this);
            //change camera position with current location
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(currentPoint, cameraZoom));
            //animate camera changing
            mMap.animateCamera(CameraUpdateFactory.zoomTo(cameraZoom), 2000, null);
            // Needs the location permission at runtime; without it a SecurityException is thrown
            // before any marker is added, and the catch below only logs it.
            mMap.setMyLocationEnabled(true);
            //if map load get completed to add markers in that
            if (mMap != null) {
                //add current location marker
                mMap.addMarker(new MarkerOptions()
                        .position(currentPoint)
                        .title(getString(R.string.current_location)));

                //add near health items marker
                if (health_locations.size() > 0) {
                    // Marker i takes its title and tel from healthItems.get(i), so this relies on
                    // health_locations being filled from healthItems in the same order. Clearing
                    // health_locations before filling it again keeps the two lists the same
                    // length.
                    for (int i = 0; i < health_locations.size(); i++) {
                        //skip draw marker for current
                        //add marker
                        if (!currentPoint.equals(health_locations.get(i)))
                            mMap.addMarker(new MarkerOptions()
                                    .position(health_locations.get(i))
                                    .title(healthItems.get(i).title)
                                    .snippet(healthItems.get(i).tel)
                                    .icon(BitmapDescriptorFactory.fromResource(//change marker icon
                                            R.drawable.ic_location_on_green_500_24dp)));

                    }
                }
            }
        }catch (SecurityException e){
            e.printStackTrace();
            Log.e("SecurityException",e.getMessage());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Only recentres on the tapped item and redraws the existing markers; no new request is sent.
     * mMap is used without a null check, so this assumes the map is already ready.
     */
    @Override
    public void onClick(int position) {
        //change current point base on selected health item
        setCurrentPoint(
                Double.valueOf(healthItems.get(position).latitude),
                Double.valueOf(healthItems.get(position).longitude)
        );
        //clear map markers
        mMap.clear();
        //refresh map with new current point
        onMapReady(mMap);
    }

    /**
     * update current point value
     *
     * @param latitude  : current latitude
     * @param longitude : current longitude
     */
    void setCurrentPoint(double latitude, double longitude) {
        currentPoint = new LatLng(latitude, longitude);
    }

    /**
     * update current point value
     *
     * @param point : current point
     */
    void setCurrentPoint(LatLng point) {
        currentPoint = point;
    }

    /**
     * get data what called from first activity for process re request to server
     */
    private void getPartyTypeFromPreviousActivity() {
        try {
            // A missing extras bundle throws here and shows the empty-list message; partyType then
            // stays null for every request.
            this.partyType = getIntent().getExtras().getString("PartyType");
        } catch (Exception e) {
            e.printStackTrace();
            hasNotLocationState();
        }

    }

    /**
     * Shows the no-items message whenever the list is empty, after a search result and when
     * switching views.
     */
    private void setHealthItemVisibility() {
        if (healthItems.size() > 0)
            //hide no pharmacy item message
            hasLocationState();
        else
            //show no pharmacy item message
            hasNotLocationState();
    }

    private void hasLocationState() {
        textView_no_health_item.setVisibility(View.GONE);
    }

    private void hasNotLocationState() {
        textView_no_health_item.setVisibility(View.VISIBLE);
    }

    @Override
    public void onReportViewClick(String pharmacyCode, String pharmacyName) {
        runReportActivity(pharmacyCode, pharmacyName);
    }

    /**
     * call report_activity and send pharmacy information
     *
     * @param pharmacyCode
     * @param pharmacyName
     */
    private void runReportActivity(String pharmacyCode, String pharmacyName) {
        // The pharmacy code and name are nested in a Bundle under the key "BUNDLE", so
        // ReportActivity must read them from that bundle and not from the top-level extras.
        Intent intent = new Intent(MapActivity.this, ReportActivity.class);
        Bundle args = new Bundle();
        args.putString("pharmacyCode", pharmacyCode);
        args.putString("pharmacyName", pharmacyName);
        intent.putExtra("BUNDLE", args);
        startActivity(intent);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }



}
