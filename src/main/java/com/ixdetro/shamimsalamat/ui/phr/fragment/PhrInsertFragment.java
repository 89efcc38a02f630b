/*
 * Lets the user write a note and space-separated tags, attach images from the camera or gallery,
 * and send a new record. Each picked image is added to the preview list, scaled down, compressed
 * to JPEG, Base64-encoded and uploaded at once. The URL each upload returns is collected in
 * imagesToSend. uploadsInFlight counts unanswered uploads, and the send button only shows a wait
 * toast while it is above zero, so the insert carries only URLs from uploads that already
 * finished. A successful insert keeps the parsed record and pops the back stack, and onDestroy
 * then passes that record to the host activity.
 */
package com.ixdetro.shamimsalamat.ui.phr.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixdetro.shamimsalamat.R;
import com.ixdetro.shamimsalamat.api.base.BaseApi;
import com.ixdetro.shamimsalamat.api.callbacks.ApiErrorCB;
import com.ixdetro.shamimsalamat.api.callbacks.ApiSuccessCB;
import com.ixdetro.shamimsalamat.api.requests.RequestInsertPhrRec;
import com.ixdetro.shamimsalamat.api.requests.RequestUploadPhrFile;
import com.ixdetro.shamimsalamat.model.pojo.Phr;
import com.ixdetro.shamimsalamat.model.result.phr.ResultUploadFile;
import com.ixdetro.shamimsalamat.tools.enums.ImageUploadType;
import com.ixdetro.shamimsalamat.tools.listener.OnUploadImgItemClickListener;
import com.ixdetro.shamimsalamat.tools.utils.BitmapUtils;
import com.ixdetro.shamimsalamat.tools.utils.FirebaseLogUtils;
import com.ixdetro.shamimsalamat.tools.utils.ToastUtils;
import com.ixdetro.shamimsalamat.tools.utils.UploadImageDialog;
import com.ixdetro.shamimsalamat.tools.utils.Utility;
import com.ixdetro.shamimsalamat.ui._base.BaseFragment;
import com.ixdetro.shamimsalamat.ui._rv.adapter.ImageToUploadAdapter;
import com.ixdetro.shamimsalamat.ui.health.doc.activity.HealthDocActivity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PhrInsertFragment extends BaseFragment implements View.OnClickListener, OnUploadImgItemClickListener {


    EditText note, tags;

    Button buttonSend, upload;


    /**
     * images holds the picked Uris the preview adapter shows, and imagesToSend holds the server
     * URLs. A failed upload adds to the first list but not to the second, so the two can differ in
     * length.
     */
    List<Uri> images;

    List<String> imagesToSend, tagsToSend;

    RecyclerView recyclerView;
    TextView no_phr_image;
    ImageToUploadAdapter adapter;


    /**
     * Request codes for startActivityForResult, which onActivityResult uses to tell a camera
     * result (0) from a gallery result (1). REQUEST_PERMISSION_CAMERA is also 1, but it comes back
     * through onRequestPermissionsResult, so the two do not meet.
     */
    int RESULT_LOAD_IMAGE = 1, TAKE_PHOTO_CODE = 0;
    /**
     * b64 holds only the latest encoded image. requestUpload reads it when it is called, so
     * convertToB64 sets it right before each upload.
     */
    String b64, picturePath = null;
    final int REQUEST_PERMISSION_CAMERA = 1;
    /**
     * Set only after a successful insert, so onDestroy posts nothing when the user leaves without
     * sending or the send fails.
     */
    Phr phr = null;
    /**
     * Image uploads sent and not yet answered; send waits until there are none.
     */
    int uploadsInFlight = 0;




    @Override
    protected void setListener() {
        buttonSend.setOnClickListener(this);
        upload.setOnClickListener(this);
    }

    @Override
    protected int getToolbarIcon() {
        return 0;
    }

    @Override
    protected int getToolbarTitle() {
        return R.string.add_phr;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_phr_add;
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
        note = getViewById(R.id.note);
        tags = getViewById(R.id.tags);
        no_phr_image = getViewById(R.id.no_phr_image);
        buttonSend = getViewById(R.id.buttonSend);
        upload = getViewById(R.id.upload);
        recyclerView = getViewById(R.id.recyclerView);
    }


    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // newObjects must run first, because initDataSet hands the images list to the adapter.
        // Later adds reach the preview through notifyDataSetChanged on that same list.
        newObjects();
        initDataSet();
    }


    private void newObjects() {
        images = new ArrayList<Uri>();
        imagesToSend = new ArrayList<String>();
        tagsToSend = new ArrayList<String>();
    }


    private void requestInsertPhr() {
        FirebaseLogUtils.logEvent(mActivity, "phrListNewRequest_visited");
        // The request carries the note text, the URLs collected so far, and getTags(), which is
        // null when the tags field is empty.
        new RequestInsertPhrRec(getActivity(), new ApiSuccessCB() {
            @Override
            public void onSuccess(BaseApi service) {
                Log.v("requestInsertPhr", service.resJson.toString());
                FirebaseLogUtils.logEvent(mActivity, "phrListNewRequest_requestSent");

                try {
                    // The record is read from the reply's "response" object. A missing key or a
                    // parse failure lands in the catch, shows the failure toast and leaves the
                    // screen open with phr still null.
                    phr = new Gson().fromJson(service.resJson.getJSONObject("response").toString(), Phr.class);
                    ToastUtils.showToast(mActivity, R.string.insert_phr_successful);
                    // Popping the back stack leaves this screen, and the phr stored above is what
                    // onDestroy later posts.
                    mActivity.getSupportFragmentManager().popBackStack();
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showToast(mActivity, R.string.insert_phr_unsuccessful);
                }
            }
        }, new ApiErrorCB() {
            @Override
            public void onError(Exception e) {
                Log.v("requestInsertPhr", e.getMessage());
                ToastUtils.showToast(mActivity, R.string.insert_phr_unsuccessful);

            }
        }, "YOUR_PHR_API_KEY", note.getText().toString(), imagesToSend, getTags()).execute();
    }


    /**
     * Splits on runs of whitespace, so "a  b" gives ["a","b"]. Returns null, not an empty list,
     * when the field is empty. Each send refills tagsToSend, so earlier tags do not repeat.
     */
    private List<String> getTags() {
        String[] splited;
        if (!tags.getText().toString().equals("")) {
            splited = tags.getText().toString().split("\\s+");
            tagsToSend.clear();
            Collections.addAll(tagsToSend, splited);

            return tagsToSend;
        }
        return null;
    }

    private void initDataSet() {
        adapter = new ImageToUploadAdapter(images, mActivity);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));

    }


    @Override
    public void onClick(View view) {
        if (view == buttonSend) {
            // Example: two images picked and one reply received gives uploadsInFlight 1, so the
            // tap only shows plz_wait. The tap sends once both replies, success or error, have
            // arrived.
            if (uploadsInFlight > 0)
                ToastUtils.showToast(mActivity, R.string.plz_wait);
            else
                requestInsertPhr();
        } else if (view == upload) {
            // Camera permission is asked before the dialog even if the user will pick the gallery.
            // When it is granted, onRequestPermissionsResult starts the camera directly and skips
            // the dialog.
            if (!checkCameraPermission()) {
                ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.CAMERA}, REQUEST_PERMISSION_CAMERA);
            } else {
                UploadImageDialog dialog = new UploadImageDialog(mActivity, this);
                // Clears the window background so only the dialog's own layout is drawn.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.show();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (phr != null) {
            ((HealthDocActivity) mActivity).postEvent(phr);
        }
    }

    @Override
    public void onClick(Enum type) {

        // The type comes from UploadImageDialog; any value other than Capture or Gallery does
        // nothing.
        if (type.equals(ImageUploadType.Capture)) {
            runCamera();
        } else if (type.equals(ImageUploadType.Gallery)) {
            selectImageFromGallery();
        }
    }


    public boolean checkCameraPermission() {
        return mActivity.checkCallingOrSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.e("Req Code", "" + requestCode);
        switch (requestCode) {
            case REQUEST_PERMISSION_CAMERA: {
                // An empty grantResults array, as when the request is cancelled, counts as a
                // denial and only logs.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    runCamera();
                } else {
                    Log.v("permission", "no");
                }
                break;
            }
        }
    }


    private void selectImageFromGallery() {
        Intent galleryIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(galleryIntent, RESULT_LOAD_IMAGE);
    }

    private void runCamera() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(cameraIntent, TAKE_PHOTO_CODE);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick or a result without an intent is ignored, and no image is added.
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == TAKE_PHOTO_CODE) {
                addTakenPicToImageViewAndSetPath(data);
            } else if (requestCode == RESULT_LOAD_IMAGE) {
                setPath(data.getData());
            }
        }
    }


    private void addTakenPicToImageViewAndSetPath(Intent data) {
        Bitmap bitmap = null;
        try {
            // A NullPointerException on the Uri route falls back to the bitmap in the intent's
            // "data" extra, and any other failure leaves bitmap null.
            Uri imageUri = data.getData();
            bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), imageUri);
        } catch (NullPointerException e) {
            e.printStackTrace();
            bitmap = (Bitmap) data.getExtras().get("data");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Utility.getImageUri turns the bitmap into a Uri, so a camera shot then follows the same
        // path as a gallery pick.
        setPath(Utility.getImageUri(mActivity, bitmap));
    }


    private void setPath(Uri imageUri) {
        // MediaStore.Images.Media.DATA is the column that holds the file path for a media Uri.
        String[] filePathColumn = {MediaStore.Images.Media.DATA};
        try {
            Cursor cursor = getActivity().getContentResolver().query(imageUri, filePathColumn, null, null, null);
            if (cursor != null) {
                // picturePath is only recorded; the upload reads the stream from the Uri. An empty
                // cursor or one without the column records no path.
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                if (cursor.moveToFirst() && columnIndex >= 0)
                    picturePath = cursor.getString(columnIndex);
                cursor.close();
            }

            // The Uri goes into the preview list before the image is read and encoded.
            images.add(imageUri);
            // convertToB64 reads the whole stream before returning, so closing it right after is
            // safe for the decode.
            InputStream imageStream = mActivity.getContentResolver().openInputStream(imageUri);
            convertToB64(imageStream);
            imageStream.close();

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("uploadImg", e.getMessage());

        }
    }


    private void requestUpload() {
        // The count goes up before execute, so a send tap made before the reply already sees this
        // upload as pending.
        uploadsInFlight++;
        new RequestUploadPhrFile(mActivity, new ApiSuccessCB() {
            @Override
            public void onSuccess(BaseApi service) {
                // The count goes down on both the success and the error path, so a failed upload
                // does not block sending.
                uploadsInFlight--;
                ResultUploadFile result = new Gson().fromJson(service.resJson.toString(), ResultUploadFile.class);
                // URLs are appended as the replies arrive, so their order follows the order of the
                // replies, not the order of the picks.
                imagesToSend.add(result.getUrl());
                Log.v("requestUpload", service.resJson.toString());

            }
        }, new ApiErrorCB() {
            @Override
            public void onError(Exception e) {
                uploadsInFlight--;
                e.printStackTrace();
                Log.v("requestUpload", e.getMessage());
                ToastUtils.showToast(mActivity, R.string.upload_phr_image_unsuccessful);
            }
        }, b64).execute();
    }


    private void updateUi() {
        // Once any image has been added, the "no image" text stays hidden.
        no_phr_image.setVisibility(View.GONE);
        adapter.notifyDataSetChanged();
    }


    private void convertToB64(InputStream imageStream) {
        Bitmap bm;
        try {
            bm = BitmapFactory.decodeStream(imageStream);

            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // BitmapUtils.scaleDown runs with 500 before compressing. JPEG quality 60 on a 0–100
            // scale then shrinks the upload further.
            bm = BitmapUtils.scaleDown(bm, 500, false);
            bm.compress(Bitmap.CompressFormat.JPEG, 60, byteArrayOutputStream);
            // The pixels are no longer needed once the JPEG bytes are in the stream.
            bm.recycle();

            // Base64.DEFAULT breaks the output into lines, and the upload sends the text as it is.
            b64 = Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);
            Log.v("b64", b64);

            // An exception anywhere above skips both the preview refresh and the upload, so that
            // image adds nothing to uploadsInFlight or to imagesToSend.
            updateUi();
            requestUpload();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            ToastUtils.showToast(getContext(), e.getMessage());

        }
    }


}
