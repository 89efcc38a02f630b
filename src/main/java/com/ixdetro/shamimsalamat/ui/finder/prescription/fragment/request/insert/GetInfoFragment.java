/*
 * Collects a prescription as a photo, a gallery image or a text note, then moves on to picking a
 * location. The upload and capture buttons start the gallery picker or the camera, asking for
 * camera permission first on Marshmallow and later; onActivityResult routes each result by request
 * code to code that shows the image and stores its file path in picturePath. The next button
 * checks storage permission when an image is set, then disableButtonAndGoToLocation requires a
 * note or image and GPS tracking before nextStep packs both into a PrescriptionModel and opens
 * SelectLocationFragment, asking for fine location first if needed.
 */
package com.ixdetro.shamimsalamat.ui.finder.prescription.fragment.request.insert;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixdetro.shamimsalamat.R;
import com.ixdetro.shamimsalamat.background.service.GPSTracker;
import com.ixdetro.shamimsalamat.model.pojo.PrescriptionModel;
import com.ixdetro.shamimsalamat.tools.utils.CustomAlertDialog;
import com.ixdetro.shamimsalamat.tools.utils.CustomProgressDialog;
import com.ixdetro.shamimsalamat.tools.utils.ThreadUtils;
import com.ixdetro.shamimsalamat.tools.utils.Utility;
import com.ixdetro.shamimsalamat.ui._base.BaseFragment;

public class GetInfoFragment extends BaseFragment implements View.OnClickListener {

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_prescription_finder;
    }

    @Override
    protected int getToolbarMenuLayout() {
        return 0;
    }

    @Override
    protected int getToolbarIcon() {
        return 0;
    }

    @Override
    protected int getToolbarTitle() {
        return R.string.title_activity_prescription_finder;
    }

    @Override
    protected boolean hasToolbarBackPressedBtn() {
        return true;
    }


    /*===============Prescription Views==========*/
    ImageView prescription_imageView;
    RelativeLayout uploads_layout;
    Button upload_img, capture_img;
    EditText input_prescription_description;
    Button next_step;

    /*===============value Fields==========*/
    int RESULT_LOAD_IMAGE = 1;
    /**
     * The two activity-result codes differ from each other; permission codes are matched only in
     * onRequestPermissionsResult, so REQUEST_PERMISSION_CAMERA can share the value 1 with
     * RESULT_LOAD_IMAGE.
     */
    int TAKE_PHOTO_CODE = 0;
    final int REQUEST_PERMISSION_CAMERA = 1;
    /**
     * Local file path of the chosen image, or null when none; it decides whether next step asks
     * for storage permission and whether isAllowed passes without a note.
     */
    String picturePath = null;
    boolean allowed = false;
    final int LOCATION_CODE_REQUEST = 11;
    final int READ_WRITE_REQUEST = 22;

    /*===============class and Bundle Fields==========*/
    private Bundle bundle;

    @Override
    protected void initView(Bundle savedInstanceState) {

        prescription_imageView = getViewById(R.id.prescription_imageView);
        uploads_layout = getViewById(R.id.uploads_layout);
        upload_img = getViewById(R.id.upload_img);
        capture_img = getViewById(R.id.capture_img);
        input_prescription_description = getViewById(R.id.input_prescription_description);
        next_step = getViewById(R.id.next_step);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    protected void setListener() {

        next_step.setOnClickListener(this);
        upload_img.setOnClickListener(this);
        capture_img.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        if (view == upload_img)
            selectImageFromGallery();
        else if (view == capture_img) {
            if (!Utility.isMarshmallowOrAbove())
                runCamera();
            else {
                if (!mActivity.hasPermission(Manifest.permission.CAMERA))
                    mActivity.requestPermissionsSafely(new String[]{Manifest.permission.CAMERA}, REQUEST_PERMISSION_CAMERA);
                else runCamera();
            }
        }else if (view == next_step){
            // Storage permission is requested only when an image path is set on Marshmallow or
            // later; a note-only request goes straight on.
            if (picturePath != null){
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!mActivity.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) || !mActivity.hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        mActivity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                                READ_WRITE_REQUEST);
                    } else {
                        disableButtonAndGoToLocation();
                    }
                } else {
                    disableButtonAndGoToLocation();
                }
            }else{
                disableButtonAndGoToLocation();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Each granted request resumes the step that waited for it; a denied camera or location
        // request shows an error, while a denied storage request shows nothing.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_PERMISSION_CAMERA:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    runCamera();
                else
                    onError(R.string.camera_permission_denied);
                break;
            case LOCATION_CODE_REQUEST:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    mActivity.pushFragment(SelectLocationFragment.class, bundle, R.id.fragment_prescription_finder, true);
                else
                    onError(R.string.permission_denied);
                break;
            case READ_WRITE_REQUEST:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    disableButtonAndGoToLocation();

                break;
        }
    }

    public boolean isAllowed() {
        // Passes when the note is non-empty or an image path is set: && binds tighter than ||, so
        // an empty note with a picked image gives true. The answer is also kept in allowed.
        if (input_prescription_description != null && !input_prescription_description.getText().toString().equals("") || picturePath != null)
            allowed = true;
        else
            allowed = false;
        return allowed;
    }

    /**
     * The bundle field is filled before the permission request because the LOCATION_CODE_REQUEST
     * branch of onRequestPermissionsResult pushes that same bundle. Comment and path may each be
     * empty or null.
     */
    public void nextStep() {

        PrescriptionModel prescription = new PrescriptionModel();
        prescription.setComment(input_prescription_description.getText().toString());
        prescription.setFileContent(picturePath);

        bundle = new Bundle();
        bundle.putSerializable("prescription_key_obj", prescription);
        hideKeyboard();

        if (mActivity.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION))
            mActivity.pushFragment(SelectLocationFragment.class, bundle, R.id.fragment_prescription_finder, true);
        else
            mActivity.requestPermissionsSafely(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, LOCATION_CODE_REQUEST);
    }

    private void selectImageFromGallery() {
        // Picks from the external image store; the result comes back under RESULT_LOAD_IMAGE.
        Intent galleryIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(galleryIntent, RESULT_LOAD_IMAGE);
    }

    private void setImage(Uri imgUri) {
        uploads_layout.setVisibility(View.GONE);
        prescription_imageView.setVisibility(View.VISIBLE);
        prescription_imageView.setImageURI(imgUri);
        prescription_imageView.setBackgroundResource(R.drawable.shape);
    }

    private void setImage(Bitmap bitmap) {
        uploads_layout.setVisibility(View.GONE);
        prescription_imageView.setVisibility(View.VISIBLE);
        prescription_imageView.setImageBitmap(bitmap);
        prescription_imageView.setBackgroundResource(R.drawable.shape);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled picks and results without an Intent are ignored, keeping any earlier image and
        // path.
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == TAKE_PHOTO_CODE)
                addTakenPicToImageViewAndSetPath(data);
            else if (requestCode == RESULT_LOAD_IMAGE)
                setPath(data.getData());
        }

    }

    private void addTakenPicToImageViewAndSetPath(Intent data) {
        Uri imageUri = null;
        try {
            imageUri = data.getData();
            // Shows the full image behind the returned URI; its path is looked up afterwards by
            // setPicturePath.
            final Bitmap selectedImage = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), imageUri);
            setImage(selectedImage);
        } catch (NullPointerException e) {
            // no content uri returned, fall back to the thumbnail in the extras, saved to the
            // device's images so that it has a path to send
            e.printStackTrace();
            Bitmap photo = (Bitmap) data.getExtras().get("data");
            setImage(photo);
            picturePath = null;
            imageUri = Utility.getImageUri(mActivity, photo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even on the thumbnail path; a thumbnail that could not be saved leaves no path, so
        // an earlier pick is not sent in its place.
        setPicturePath(imageUri);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        hideKeyboard();
    }

    /**
     * Reads the DATA column of the picked gallery item as its file path and shows the image only
     * after that; a null cursor or an exception leaves the earlier path.
     */
    private void setPath(Uri imageUri) {
        String[] filePathColumn = {MediaStore.Images.Media.DATA};
        Cursor cursor = null;
        try {
            cursor = getActivity().getContentResolver().query(imageUri, filePathColumn, null, null, null);
            if (cursor != null) {
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                picturePath = cursor.getString(columnIndex);
                setImage(imageUri);
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("uploadImg", e.getMessage());
            if (cursor != null)
                cursor.close();
        }
    }

    private void setPicturePath(Uri imageUri) {
        // Same DATA-column lookup as setPath but without showing the image, which the caller has
        // already done.
        if (imageUri != null) {
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            Cursor cursor = getActivity().getContentResolver().query(imageUri, filePathColumn, null, null, null);
            if (cursor != null) {
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                picturePath = cursor.getString(columnIndex);
                cursor.close();
            }
        }
    }

    private void runCamera() {
        // Without an output URI extra, the camera app may return only a small thumbnail bitmap in
        // the data extra rather than a content URI.
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(cameraIntent, TAKE_PHOTO_CODE);
    }


    /**
     * Shows a wait dialog; with GPS tracking on it disables the next button, runs nextStep, and
     * after 5000 ms dismisses the dialog and re-enables the button, so taps in that time are not
     * taken. With GPS off it shows a location alert instead.
     */
    private void disableButtonAndGoToLocation() {
        if (isAllowed()) {
            final CustomProgressDialog progressDialog = new CustomProgressDialog(getContext());
            progressDialog.showProgressDialog(R.string.plz_wait, false);
            GPSTracker gpsTracker = new GPSTracker(getContext());
            if (gpsTracker.getIsGPSTrackingEnabled()) {
                next_step.setEnabled(false);
                nextStep();
                ThreadUtils.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.getProgressDialog().dismiss();
                        next_step.setEnabled(true);
                    }
                }, 5000);


            } else {
                progressDialog.getProgressDialog().dismiss();
                new CustomAlertDialog(getContext()).showLocationPermissionAlertDialog();
            }
        } else {
            onError(R.string.fill_at_least_one_field);
        }
    }



}
