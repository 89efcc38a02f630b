package com.ixdetro.shamimsalamat.tools.utils;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.ixdetro.shamimsalamat.R;
import com.ixdetro.shamimsalamat.tools.enums.ImageUploadType;
import com.ixdetro.shamimsalamat.tools.listener.OnUploadImgItemClickListener;

/**
 * Asks where a picture comes from: the camera or the gallery. The choice goes to the listener
 * and the dialog closes.
 */
public class UploadImageDialog extends Dialog implements View.OnClickListener {

    /**
     * Never checked for null, so a tap on either choice needs a listener here.
     */
    private OnUploadImgItemClickListener listener;

    private View camera, gallery;

    public UploadImageDialog(Activity activity, OnUploadImgItemClickListener listener) {
        super(activity);
        this.listener = listener;
        // This has to come before setContentView in onCreate; Android refuses to change window
        // features once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_upload_image);
        camera = findViewById(R.id.upload_image_camera);
        gallery = findViewById(R.id.upload_image_gallery);
        camera.setOnClickListener(this);
        gallery.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view == camera)
            listener.onClick(ImageUploadType.Capture);
        else if (view == gallery)
            listener.onClick(ImageUploadType.Gallery);
        // The dialog closes after either choice, so the listener cannot count on it still showing.
        dismiss();
    }
}
