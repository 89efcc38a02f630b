/*
 * Collects a complaint about a pharmacy and posts it to the server. The user picks one of six
 * complaint types from a two-column grid, sets a rating, may type a note and may attach a gallery
 * image, which is read from its file path, shrunk, compressed to JPEG and held as Base64. Pressing
 * confirm checks that a rating was given, builds a FeedBack from the arguments and these fields,
 * and sends it with RequestSendFeedBack. A reply whose success field is "ok" closes the host
 * activity. The fields set in onClick, onRatingChanged and convert are the shared state that is
 * read at send time.
 */
package com.ixdetro.shamimsalamat.ui.report.fragment;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdetro.shamimsalamat.R;
import com.ixdetro.shamimsalamat.api.base.BaseApi;
import com.ixdetro.shamimsalamat.api.callbacks.ApiErrorCB;
import com.ixdetro.shamimsalamat.api.callbacks.ApiSuccessCB;
import com.ixdetro.shamimsalamat.api.requests.RequestSendFeedBack;
import com.ixdetro.shamimsalamat.model.pojo.FeedBack;
import com.ixdetro.shamimsalamat.model.row.FeedBackTypeModel;
import com.ixdetro.shamimsalamat.tools.listener.OnRecyclerViewItemClick;
import com.ixdetro.shamimsalamat.tools.utils.BitmapUtils;
import com.ixdetro.shamimsalamat.tools.utils.FirebaseLogUtils;
import com.ixdetro.shamimsalamat.tools.utils.ToastUtils;
import com.ixdetro.shamimsalamat.tools.view.animation.CustomAnimation;
import com.ixdetro.shamimsalamat.ui._base.BaseFragment;
import com.ixdetro.shamimsalamat.ui._rv.adapter.FeedBackTypeAdapter;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class FeedBackFragment extends BaseFragment implements View.OnClickListener, OnRecyclerViewItemClick, RatingBar.OnRatingBarChangeListener {
    Button confirm, upload_img;
    RatingBar ratingBar;
    RecyclerView recyclerView;
    /**
     * -1 marks that no rating has been reported yet, and validate rejects the form until
     * onRatingChanged replaces it.
     */
    float rate = -1;
    TextView pharmacy_name;
    RelativeLayout uploads_layout;
    ImageView prescription_imageView;
    EditText note;
    List<FeedBackTypeModel> data = new ArrayList<>();
    FeedBackTypeAdapter adapter;

    String pharmacyCode, pharmacyName, trackingCode;
    FeedBack feedBack;
    /**
     * Grid position of the chosen complaint type; 0, the first entry, is used when the user never
     * taps one.
     */
    int selectedItem = 0;
    /**
     * Request code passed to startActivityForResult and matched again in onActivityResult.
     */
    int RESULT_LOAD_IMAGE = 1;
    String picturePath = "";
    /**
     * Encoded image for the request; it stays null when no image was picked or decoding threw, and
     * then no image is sent.
     */
    String b64 = null;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_feedback;
    }

    @Override
    protected int getToolbarTitle() {
        return R.string.report;
    }

    @Override
    protected int getToolbarIcon() {
        return 0;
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
        confirm = getViewById(R.id.confirm);
        ratingBar = getViewById(R.id.ratingBar);
        recyclerView = getViewById(R.id.recyclerView);
        prescription_imageView = getViewById(R.id.prescription_imageView);
        pharmacy_name = getViewById(R.id.pharmacy_name);
        uploads_layout = getViewById(R.id.uploads_layout);
        note = getViewById(R.id.note);
        upload_img= getViewById(R.id.upload_img);
    }

    @Override
    protected void setListener() {
        confirm.setOnClickListener(this);
        ratingBar.setOnRatingBarChangeListener(this);
        uploads_layout.setOnClickListener(this);
        prescription_imageView.setOnClickListener(this);
        upload_img.setOnClickListener(this);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        FirebaseLogUtils.logEvent(mActivity, "complaintPage_visited");
        getArgs();
        // -1 matches no position, so the first build shows all six types unhighlighted.
        generateData(-1);
        adapter = new FeedBackTypeAdapter(data, this);
        recyclerView.setAdapter(adapter);
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);

        pharmacy_name.setText(pharmacyName);
    }

    /**
     * Keys missing from the arguments leave their fields null, and pharmacyCode and trackingCode
     * go into the request as they are.
     */
    private void getArgs() {
        try {
            Bundle bundle = getArguments();
            if (bundle != null) {
                pharmacyCode = getArguments().getString("pharmacyCode");
                pharmacyName = getArguments().getString("pharmacyName");
                trackingCode = bundle.getString("trackingCode");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds data in place rather than replacing it, which keeps the same list object that was
     * passed to the adapter. Only the entry whose index equals selectedItemPos gets a true
     * highlight flag; for example, selectedItemPos 2 gives false, false, true, false, false,
     * false. The order of the six entries fixes the positions that prepareDataToSend turns into
     * type numbers.
     */
    private void generateData(int selectedItemPos) {
        data.clear();

        List<Boolean> bgColors = new ArrayList<>();

        for (int i = 0; i < 6; i++) {
            boolean bgColor;
            if (i == selectedItemPos) {
                bgColor = true;
            } else {
                bgColor = false;
            }

            bgColors.add(bgColor);
        }

        List<FeedBackTypeModel> types = new ArrayList<>();

        types.add(new FeedBackTypeModel(getString(R.string.sms_not_received), android.R.drawable.ic_menu_report_image, bgColors.get(0)));
        types.add(new FeedBackTypeModel(getString(R.string.wrong_drug_count), android.R.drawable.ic_menu_report_image, bgColors.get(1)));
        types.add(new FeedBackTypeModel(getString(R.string.wrong_drug_type), android.R.drawable.ic_menu_report_image, bgColors.get(2)));
        types.add(new FeedBackTypeModel(getString(R.string.wrong_drug_dose), android.R.drawable.ic_menu_report_image, bgColors.get(3)));
        types.add(new FeedBackTypeModel(getString(R.string.wrong_drug_cost), android.R.drawable.ic_menu_report_image, bgColors.get(4)));
        types.add(new FeedBackTypeModel(getString(R.string.other_reason), android.R.drawable.ic_menu_report_image, bgColors.get(5)));

        data.addAll(types);
    }

    @Override
    public void onClick(int position) {
        // Stored before the rebuild so that prepareDataToSend later uses the tapped position.
        selectedItem = position;
        generateData(position);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        // findViewById checks the view's own id first, so each comparison holds when the clicked
        // view carries that id; all three image targets open the gallery.
        if (view == view.findViewById(R.id.uploads_layout) || view == view.findViewById(R.id.upload_img) || view == view.findViewById(R.id.prescription_imageView)) {
            selectImageFromGallery();
        } else if (view == view.findViewById(R.id.confirm)) {
            if (validate()) {
                prepareDataToSend();
            } else {
                // Only a missing rating blocks sending: a toast is shown and the rating bar is
                // shaken to point at it.
                ToastUtils.showToast(getContext(), R.string.rate_toast);
                CustomAnimation.shakeView(ratingBar, 2, 0);
            }
        }
    }

    private void selectImageFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        startActivityForResult(intent, RESULT_LOAD_IMAGE);
    }

    /**
     * Swaps the empty upload area for the preview and gives the preview a gray background taken
     * from R.drawable.shape; the cast assumes that resource inflates to a GradientDrawable.
     */
    private void setImage(Uri selectedImage) {
        uploads_layout.setVisibility(View.GONE);
        prescription_imageView.setVisibility(View.VISIBLE);
        prescription_imageView.setImageURI(selectedImage);
        prescription_imageView.setBackgroundResource(R.drawable.shape);
        GradientDrawable drawable = (GradientDrawable) prescription_imageView.getBackground();
        drawable.setColor(Color.GRAY);
        convert();
    }

    /**
     * The picked image is scaled down with a 500 limit, compressed to JPEG at quality 60, and kept
     * as Base64 for the request; on any failure b64 is cleared and the user is told.
     */
    private void convert() {
        try {
            Bitmap bm = BitmapFactory.decodeFile(picturePath);
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            bm = BitmapUtils.scaleDown(bm, 500, false);
            bm.compress(Bitmap.CompressFormat.JPEG, 60, byteArrayOutputStream);
            // The bitmap is recycled once its bytes are in the stream, which frees its pixel
            // memory before the Base64 string is built.
            bm.recycle();
            byte[] byteArray = byteArrayOutputStream.toByteArray();

            // Base64.DEFAULT inserts line breaks into the output, so the request carries a
            // multi-line string.
            b64 = Base64.encodeToString(byteArray, Base64.DEFAULT);
            Log.v("b64", b64);
        } catch (Exception e) {
            e.printStackTrace();
            b64 = null;
            ToastUtils.showToast(getContext(), R.string.image_not_readable);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            // An image too large to decode is reported with the error's own message instead of the
            // fixed unreadable-image text.
            ToastUtils.showToast(getContext(), e.getMessage());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Cursor cursor = null;
        try {
            if (requestCode == RESULT_LOAD_IMAGE && resultCode == Activity.RESULT_OK && data != null) {
                Uri selectedImage = data.getData();
                // The file path is resolved through the media store DATA column; if the cursor or
                // column yields nothing, the exception is caught below, the cursor is closed and no
                // image is set.
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                cursor = getActivity().getContentResolver().query(selectedImage,
                        filePathColumn, null, null, null);
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                picturePath = cursor.getString(columnIndex);
                cursor.close();
                // Runs only after picturePath is stored, because setImage calls convert, which
                // decodes that path.
                setImage(selectedImage);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("uploadImg", e.getMessage());
            if (cursor != null)
                cursor.close();
        }
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // fromUser is ignored, so changes made in code count as well as those made by the user.
        rate = ratingBar.getRating();
    }

    private void prepareDataToSend() {
        feedBack = new FeedBack();
        feedBack.setPharmacyCode(pharmacyCode);
        feedBack.setPrescriptionCode(trackingCode);
        // The cast truncates a fractional rating; for example, 3.5 becomes 3.
        feedBack.setRating((int) rate);
        feedBack.setReview(note.getText().toString());
        // Positions 0 to 4 map to types 1 to 5, while the last position, 5, maps to type 9.
        if (selectedItem < 5) {
            feedBack.setType(selectedItem + 1);
        } else {
            feedBack.setType(selectedItem + 4);
        }
        // Without a picked image, the request has no image field set.
        if (b64 != null) {
            feedBack.setImage(b64);
        }
        sendFeedBack();
    }

    private boolean validate() {
        boolean valid = false;

        // Any reported rating passes, including 0, since only the initial -1 fails.
        if (rate >= 0) {
            valid = true;
        }

        return valid;
    }

    private void sendFeedBack() {
        // Sends the FeedBack built in prepareDataToSend, so it must be called only after that
        // object exists.
        new RequestSendFeedBack(getContext(), new ApiSuccessCB() {
            @Override
            public void onSuccess(BaseApi service) {
                try {
                    // Only a success value of "ok" counts. Any other reply, or a missing field
                    // that throws into the catch, leaves the form open with no message.
                    if (service.resJson.get("success").toString().equals("ok")) {
                        FirebaseLogUtils.logEvent(mActivity, "complaintPage_sent");
                        ToastUtils.showToast(getContext(), R.string.feedback_success_toast);
                        // Finishing the host activity closes the form along with ReportActivity.
                        getActivity().finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The raw reply is logged whether or not it signalled success.
                Log.v("sendFeedBack", service.resJson.toString());
            }
        }, new ApiErrorCB() {
            @Override
            public void onError(Exception e) {
                e.printStackTrace();
                // A failed request shows the exception's message and keeps the form open for
                // another try.
                ToastUtils.showToast(getContext(), e.getMessage());
            }
        }, "YOUR_API_KEY", feedBack).execute();
    }
}
