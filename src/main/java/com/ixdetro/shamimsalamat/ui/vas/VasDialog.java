package com.ixdetro.shamimsalamat.ui.vas;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.ixdetro.shamimsalamat.R;
import com.ixdetro.shamimsalamat.ui._base.BaseDialog;

/**
 * Offer of the value-added (subscription) service described by an SModel; its button opens the
 * service's url.
 */
public class VasDialog extends BaseDialog implements View.OnClickListener {

    private static final String TAG = "VasDialog";

    private ImageView closeDialog;
    private Button okBtn;
    private String url;

    /**
     * All values go in the arguments bundle, which the framework keeps when the dialog is
     * recreated.
     */
    public static VasDialog newInstance(String service, String url, String imageUrl, String title, String detail, String bText) {
        VasDialog fragment = new VasDialog();
        Bundle args = new Bundle();
        args.putString("service", service);
        args.putString("url", url);
        args.putString("imageUrl", imageUrl);
        args.putString("title", title);
        args.putString("detail", detail);
        args.putString("bText", bText);
        fragment.setArguments(args);
        return fragment;
    }

    public void show(FragmentManager manager) {
        // Shown under TAG so it can be looked up by tag in the manager.
        super.show(manager, TAG);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.dialog_custom, container, false);
        // Docks the dialog at the bottom of the screen, centred horizontally.
        getDialog().getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        return mContentView;
    }

    @Override
    protected void setUp(View v) {
        Bundle args = getArguments();
        // Kept for onClick. It may be null or empty.
        url = args.getString("url");
        ((TextView) getViewById(R.id.title)).setText(args.getString("title"));
        ((TextView) getViewById(R.id.description)).setText(args.getString("detail"));
        okBtn = getViewById(R.id.okBtn);
        okBtn.setText(args.getString("bText"));
        closeDialog = getViewById(R.id.closeDialog);
        okBtn.setOnClickListener(this);
        closeDialog.setOnClickListener(this);
        // no_image shows while the image loads and if it fails.
        Picasso.with(getActivity()).load(args.getString("imageUrl")).
                error(R.drawable.no_image).
                placeholder(R.drawable.no_image).
                into((ImageView) getViewById(R.id.image));
    }

    @Override
    public void onClick(View view) {
        // Only okBtn opens the url, and only when one is set. Any click, close included, dismisses
        // the dialog.
        if (view == okBtn && url != null && !url.isEmpty()) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
        dismiss();
    }
}
