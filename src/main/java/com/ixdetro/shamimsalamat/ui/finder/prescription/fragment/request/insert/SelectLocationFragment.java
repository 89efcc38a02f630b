/*
 * Lets the user pick a point on a Google map for a prescription request, then builds and sends
 * that request as JSON. On load it reads the prescription from the fragment arguments and prepares
 * the map. When the map is ready it takes the device location as the first point and marks it, and
 * a long press moves the point. The confirm button reads the prescription's file path; an image
 * there is scaled, compressed to JPEG and Base64-encoded. After a one-second delay a JSON body
 * with the point is built and sent. The reply either opens a subscription dialog, goes home, or
 * shows the server's first message.
 */
package com.ixdetro.shamimsalamat.ui.finder.prescription.fragment.request.insert;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.ixdetro.shamimsalamat.R;
import com.ixdetro.shamimsalamat.api.base.BaseApi;
import com.ixdetro.shamimsalamat.api.callbacks.ApiErrorCB;
import com.ixdetro.shamimsalamat.api.callbacks.ApiSuccessCB;
import com.ixdetro.shamimsalamat.api.requests.RequestSendPrescription;
import com.ixdetro.shamimsalamat.model.pojo.PrescriptionModel;
import com.ixdetro.shamimsalamat.model.result.drugs.ResultSendPrescription;
import com.ixdetro.shamimsalamat.model.row.PricingRowModel;
import com.ixdetro.shamimsalamat.tools.utils.BitmapUtils;
import com.ixdetro.shamimsalamat.tools.utils.FirebaseLogUtils;
import com.ixdetro.shamimsalamat.tools.utils.LocationUtils;
import com.ixdetro.shamimsalamat.tools.utils.ToastUtils;
import com.ixdetro.shamimsalamat.tools.utils.Utility;
import com.ixdetro.shamimsalamat.ui._base.BaseFragment;
import com.ixdetro.shamimsalamat.ui.home.activity.HomeActivity;
import com.ixdetro.shamimsalamat.ui.home.fragment.transaction.TransactionPricingFragment;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the map's long-press listener and as the confirm button's click handler. Its own
 * onMapReady is not passed to getMapAsync; it is only called again after a long press, to redraw
 * the map.
 */
public class SelectLocationFragment extends BaseFragment implements OnMapReadyCallback, GoogleMap.OnMapLongClickListener {

    MapView mMapView;
    TextView address;
    PrescriptionModel prescription;
    private GoogleMap mMap;
    Button confirm;
    /**
     * Holds the point to send. It stays null until a device location is read or the user
     * long-presses the map, and onClick refuses to send while it is null.
     */
    LatLng currentPoint = null;
    /**
     * Latest file path given to prepareToSend; convertImageToBase64 reads the image from it.
     */
    String path;
    String b64;
    /**
     * JSON request body built by createAnswer; sendPrescription reads this field, so it must be
     * set before the request is created.
     */
    String answer = null;

    @Override
    protected void setListener() {
        confirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == confirm) {
            // With no known or long-pressed point there is nothing to send from yet.
            if (currentPoint == null) {
                onError(R.string.choose_location_on_map);
                return;
            }
            // The button is disabled so a second tap cannot send a second request; it is enabled
            // again when sending fails.
            v.setEnabled(false);
            // An empty or null file path sends the request without an image; any other path is
            // encoded first.
            prepareToSend(prescription.getFileContent());
        }
    }

    @Override
    protected int getToolbarIcon() {
        return 0;
    }

    @Override
    protected int getToolbarTitle() {
        return R.string.title_activity_select_location;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_select_location_map;
    }

    @Override
    protected int getToolbarMenuLayout() {
        return 0;
    }

    @Override
    protected boolean hasToolbarBackPressedBtn() {
        return true;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mMapView = getViewById(R.id.mapView);
        address = getViewById(R.id.address);
        confirm = getViewById(R.id.confirm);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // The prescription is read before the map is set up, but it is only used later, when
        // confirm is tapped.
        getPrescriptionData();
        prepareMap(savedInstanceState);
    }

    private void getUsrLocation() {

        // If no location is available (null or empty map), currentPoint stays as it was, so no
        // marker is drawn until the user long-presses.
        HashMap<String, Double> long_lat = LocationUtils.getLatLong(mActivity);
        if (long_lat != null && long_lat.size() > 0) {

            currentPoint = new LatLng(long_lat.get("latitude"), long_lat.get("longitude"));
            setAddress(currentPoint.latitude, currentPoint.longitude);
        }
    }

    private void getPrescriptionData() {
        try {
            // If the arguments are missing or hold another type, the exception is only printed and
            // prescription stays null.
            prescription = (PrescriptionModel) getArguments().getSerializable("prescription_key_obj");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    private void setAddress(double latitude, double longitude) {
        // Shows the label followed by the address text for the point, for example the address
        // string plus " : " plus whatever LocationUtils returns for those coordinates.
        address.setText(
                getString(R.string.address) + " : " +
                        LocationUtils.getAddress(mActivity, latitude, longitude));
    }

    private void prepareMap(Bundle savedInstanceState) {
        // A MapView renders only after the host forwards onCreate and onResume to it. The saved
        // state is passed here, and later resumes come from the onResume override.
        mMapView.onCreate(savedInstanceState);
        mMapView.onResume();

        try {
            // Initializing the maps library lets factories such as CameraUpdateFactory be used; a
            // failure is only printed.
            MapsInitializer.initialize(getActivity().getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Inside the anonymous callback, this would be the callback, so the fragment is captured
        // to register it as the long-press listener.
        SelectLocationFragment fragment = this;
        mMapView.getMapAsync(new OnMapReadyCallback() {

            @Override
            public void onMapReady(GoogleMap googleMap) {

                // The location is read only once the map exists, so the marker check below can
                // already see it.
                getUsrLocation();

                mMap = googleMap;
                mMap.setOnMapLongClickListener(fragment);
                try {
                    // Without location permission this throws SecurityException. The error is
                    // logged and the map still works, but the my-location layer is not shown.
                    mMap.setMyLocationEnabled(true);
                } catch (SecurityException e) {
                    e.printStackTrace();
                    Log.e("securityException", e.getMessage());
                }

                // For dropping a marker at a point on the Map
                if (currentPoint != null) {
                    googleMap.addMarker(new MarkerOptions().position(currentPoint).title(mActivity.getString(R.string.current_location)));

                    // For zooming automatically to the location of the marker
                    CameraPosition cameraPosition = new CameraPosition.Builder().target(currentPoint).zoom(15).build();
                    googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                }
            }
        });

    }

    @Override
    public void onMapLongClick(LatLng point) {

        // A long press replaces the point, wipes all markers and redraws through the fragment's
        // onMapReady, so there is only ever one marker. The address text is updated last.
        currentPoint = point;
        mMap.clear();
        onMapReady(mMap);

        setAddress(currentPoint.latitude, currentPoint.longitude);
    }

    private void preparePrescription(final String imageEncoded) {

        android.os.Handler handler = new android.os.Handler();
        // The answer is built one second later on the thread that created this Handler.
        // currentPoint is read at that moment; onClick has made sure there is one.
        handler.postDelayed(new Runnable() {
            public void run() {
                try {

                    // Longitude is passed before latitude, matching createAnswer's parameter
                    // order. The radius is fixed at 500, and both city ids are 0.
                    answer = createAnswer(imageEncoded, prescription.getComment(),
                            currentPoint.longitude, currentPoint.latitude, 500, 0, 0);

                    sendPrescription();

                    Log.v("createAnswer", answer);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("createAnswer", e.getMessage());
                    confirm.setEnabled(true);
                }
            }
        }, 1_000);
    }

    private void startPricingFragment(PricingRowModel product) {
        Bundle bundle = new Bundle();
        // TransactionPricingFragment receives the product under the key "product" and is pushed
        // into the prescription finder container.
        bundle.putSerializable("product", product);
        mActivity.pushFragment(TransactionPricingFragment.class, bundle, R.id.fragment_prescription_finder, true);
    }

    private void chargeDialog(final PricingRowModel product, String msg) {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mActivity);

        alertDialog.setMessage(msg);

        // Subscribing opens the pricing screen for the product sent by the server; cancelling just
        // closes the dialog.
        alertDialog.setPositiveButton(R.string.subscription, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                startPricingFragment(product);
            }
        });

        alertDialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        alertDialog.show();
    }

    public void prepareToSend(String path) {

        this.path = path;

        // Example: a null path or "" leads to preparePrescription(""), so FileContent is sent as
        // an empty string.
        if (path == null || path.equals("")) {
            preparePrescription("");
        } else {
            convertImageToBase64();
        }
    }

    private void convertImageToBase64() {

        try {
            // The image is decoded at full size before scaling; a very large file can run out of
            // memory, which the second catch handles.
            Bitmap bm = BitmapFactory.decodeFile(path);
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // The bitmap is scaled down and compressed to JPEG quality 60 before Base64 encoding,
            // which keeps the request body small. If decodeFile cannot read the path it returns
            // null, and the NullPointerException lands in the generic catch, which tells the user;
            // nothing is sent.
            bm = BitmapUtils.scaleDown(bm, 500, false);
            bm.compress(Bitmap.CompressFormat.JPEG, 60, byteArrayOutputStream);
            bm.recycle();
            b64 = Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);

            Log.v("b64", b64);

            preparePrescription(b64);
        } catch (Exception e) {
            e.printStackTrace();
            onError(R.string.image_not_readable);
            confirm.setEnabled(true);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            ToastUtils.showToast(getContext(), e.getMessage());
            confirm.setEnabled(true);
        }
    }

    private void sendPrescription() {

        // The "init" event is logged before the request starts, whatever the outcome turns out to
        // be.
        FirebaseLogUtils.logEvent(mActivity, "noskheyabNewRequest_requestSentInit");

        new RequestSendPrescription(getContext(), new ApiSuccessCB() {
            @Override
            public void onSuccess(BaseApi service) {

                Log.v("sendPrescription", String.valueOf(service.resJson));
                // An answer has come, so the button takes a tap again; on success the app goes home.
                confirm.setEnabled(true);

                try {
                    // The reply has either an "error" key or a "result" object.
                    if (service.resJson.has("error")) {

                        FirebaseLogUtils.logSendPrescriptionEvent(mActivity, false);

                        // Only "not_registered" leads to a dialog; any other error value is just
                        // logged as a failed send, and nothing is shown to the user.
                        if (service.resJson.get("error").equals("not_registered")) {

                            // The server's "product" object is mapped by Gson onto PricingRowModel
                            // so the dialog can offer that plan.
                            PricingRowModel product = new Gson().fromJson(service.resJson.getJSONObject("product").toString(), PricingRowModel.class);
                            chargeDialog(product, service.resJson.get("errorMsg").toString());
                        }

                    } else {

                        FirebaseLogUtils.logSendPrescriptionEvent(mActivity, true);

                        JSONObject result = service.resJson.getJSONObject("result");

                        ResultSendPrescription sendResult = new Gson().fromJson(result.toString(), ResultSendPrescription.class);

                        // On success every activity is finished and HomeActivity starts. The first
                        // message is shown in both cases; an empty message list throws, and that
                        // is caught and logged below.
                        if (sendResult.Success)
                            Utility.runActivityAndFinishAllActivities(getActivity(), HomeActivity.class);

                        ToastUtils.showToast(getContext(), sendResult.Messages.get(0).Message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("sendPrescription", e.getMessage());
                }
            }
        }, new ApiErrorCB() {
            @Override
            public void onError(Exception ex) {
                ex.printStackTrace();
                // A failed request enables the button again so the user can retry, and shows the
                // exception message.
                confirm.setEnabled(true);
                ToastUtils.showToast(getContext(), ex.getMessage());
                Log.e("sendPrescription", ex.getMessage());
            }
        },
                "YOUR_API_KEY",
                answer

        ).execute();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        mMap.setOnMapLongClickListener(this);
        // currentPoint must be set before this is called, which onMapLongClick does. The camera
        // jumps to the point at zoom 15, then a 2000 ms zoom animation to the same level runs.
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(currentPoint, 15));
        googleMap.animateCamera(CameraUpdateFactory.zoomTo(15),
                2000,
                null);

        try {
            mMap.setMyLocationEnabled(true);
        } catch (SecurityException e) {
            e.printStackTrace();
            Log.e("SecurityException", e.getMessage());
        }

        // For dropping a marker at a point on the Map
        if (mMap != null)
            mMap.addMarker(new MarkerOptions().position(currentPoint).title(getString(R.string.current_location)));


    }

    // Forward lifecycle events to the MapView
    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mMapView.onLowMemory();
    }

    private String createAnswer(String fileContent, String comment, double longitude,
                                double latitude, double radius, int mainCityId, int cityID) {
        // Example: comment "x", longitude 51.4 and latitude 35.7 give FileContent, Comment "x",
        // Longitude 51.4, Latitude 35.7, Radius 500, MainCityId 0, CityID 0 and v4 true.
        JSONObject answer = new JSONObject();
        try {
            answer.put("FileContent", fileContent);
            answer.put("Comment", comment);
            answer.put("Longitude", longitude);
            answer.put("Latitude", latitude);
            answer.put("Radius", radius);
            answer.put("MainCityId", mainCityId);
            answer.put("CityID", cityID);
            answer.put("v4", true);

        } catch (JSONException e) {
            // On a JSONException the fields put so far stay in the object, and that partial JSON
            // is still returned.
            e.printStackTrace();
        }
        return answer.toString();
    }

}
