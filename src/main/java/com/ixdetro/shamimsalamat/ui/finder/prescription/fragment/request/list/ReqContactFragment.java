/*
 * Shows one pharmacy's reply to a prescription request. processLogic reads a serialized
 * ContactPharmacy from the arguments, then fillData puts its fields into text views and initMap
 * centres a map on its coordinates with a marker. The call button opens a call dialog for the
 * pharmacy's number. The MapView is created in initMap, and onResume, onPause and onDestroy pass
 * it the later lifecycle calls. The phone field keeps the last number offered, so a permission
 * result with request code 1 can show the dialog again.
 */
package com.ixdetro.shamimsalamat.ui.finder.prescription.fragment.request.list;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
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
import com.ixdetro.shamimsalamat.R;
import com.ixdetro.shamimsalamat.model.pojo.ContactPharmacy;
import com.ixdetro.shamimsalamat.tools.utils.CustomAlertDialog;
import com.ixdetro.shamimsalamat.tools.utils.FontUtils;
import com.ixdetro.shamimsalamat.tools.utils.ToastUtils;
import com.ixdetro.shamimsalamat.ui._base.BaseFragment;

public class ReqContactFragment extends BaseFragment {
    /**
     * Last number passed to showAlertToCall, read again by onRequestPermissionsResult when a
     * permission result comes back.
     */
    String phone;
    ContactPharmacy contactPharmacy;

    TextView pharmacy_title,
            pharmacy_phone,
            pharmacy_address,
            pharmacy_comment,
            pharmacy_date,
            pharmacy_status;

    Button call;

    private
    GoogleMap mMap;

    MapView mMapView;
    /**
     * Set in fillData before initMap runs, so the map-ready callback can place the marker and
     * camera on it.
     */
    LatLng currentPoint;
    @Override
    protected void setListener() {
        // The fragment is the click listener; onClick acts only when the clicked view is this
        // button.
        call.setOnClickListener(this);
    }

    @Override
    protected int getToolbarIcon() {
            return 0;
            }

    @Override
    protected int getToolbarTitle() {
            return R.string.contact_info;
            }

    @Override
    protected int getLayoutResource() {
            return R.layout.fragment_contact_pharmacy;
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
        pharmacy_title = getViewById(R.id.pharmacy_name);
        pharmacy_comment = getViewById(R.id.pharmacy_response);
        pharmacy_date = getViewById(R.id.pharmacy_date);
        pharmacy_status = getViewById(R.id.pharmacy_help);
            pharmacy_phone = getViewById(R.id.pharmacy_phone);
            pharmacy_address = getViewById(R.id.pharmacy_address);
            call = getViewById(R.id.call);
        mMapView = getViewById(R.id.mapView);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // Without arguments or without the "contactPharmacy" key, the text views stay empty and
        // initMap is never reached.
        getContactPharmacyModel(savedInstanceState);
    }
    private void fillData(Bundle savedInstanceState){
        pharmacy_title.setText(contactPharmacy.title);
        pharmacy_address.setText(contactPharmacy.address);
        pharmacy_comment.setText(contactPharmacy.comment);
        pharmacy_date.setText(contactPharmacy.date);
        pharmacy_status.setText(contactPharmacy.status);
        pharmacy_phone.setText(contactPharmacy.phone);
        pharmacy_address.setText(contactPharmacy.address);

        // Built from the pharmacy's latitude and longitude and read later by the async map
        // callback.
        currentPoint = new LatLng(contactPharmacy.latitude, contactPharmacy.longitude);

        initMap(savedInstanceState);

    }

    @Override
    public void onDestroy() {
        // Sets the toolbar back to req_desc, the title of ReqDetailFragment, which is the screen
        // that adds this one.
        actionBar.setTitle(FontUtils.textWithFont(mActivity, R.string.req_desc));
        super.onDestroy();
        mMapView.onDestroy();
    }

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
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            // Only request code 1 is handled. A grant shows the call dialog for the saved phone,
            // and an empty result array counts as a denial and shows a toast.
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    CustomAlertDialog.callAlert(phone, getContext());
                } else
                    ToastUtils.showToast(getContext(), R.string.permission_denied);
        }

    }

    @Override
    public void onClick(View v) {
        // Does nothing when contactPharmacy is null, which happens when no argument was passed.
        if (v == call)
            if (contactPharmacy != null)
                showAlertToCall(contactPharmacy.phone);
    }

    public void showAlertToCall(String phone) {
        // Saved so the permission callback can reuse the same number.
        this.phone = phone;
        CustomAlertDialog.callAlert(phone, getContext());
    }

    private void initMap(Bundle savedInstanceState) {
        // The host fragment forwards these lifecycle calls to the MapView by hand (onResume,
        // onPause and onDestroy pass on the later ones). onResume is called at once, so the map
        // renders as soon as the data is filled in.
        mMapView.onCreate(savedInstanceState);
        mMapView.onResume();

        try {
            // A failure is only printed, and map setup continues.
            MapsInitializer.initialize(getActivity().getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }

        mMapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                mMap = googleMap;

                try {
                    // Without location permission this throws SecurityException; catching it lets
                    // the marker and camera still be set.
                    mMap.setMyLocationEnabled(true);
                } catch (SecurityException e) {
                    e.printStackTrace();
                    Log.e("securityException", e.getMessage());
                }

                googleMap.addMarker(new MarkerOptions().position(currentPoint).title(mActivity.getString(R.string.current_location)));
                // Zoom level 15 centred on the pharmacy, applied with an animation rather than a
                // jump.
                CameraPosition cameraPosition = new CameraPosition.Builder().target(currentPoint).zoom(15).build();
                googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

            }
        });
    }


    private void getContactPharmacyModel(Bundle savedInstanceState){
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("contactPharmacy")) {
                contactPharmacy = (ContactPharmacy) bundle.getSerializable("contactPharmacy");
                fillData(savedInstanceState);
            }
        }
    }

}
