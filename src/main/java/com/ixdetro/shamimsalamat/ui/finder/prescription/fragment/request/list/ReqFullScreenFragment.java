/*
 * Shows a request image full screen in a TouchImageView. If the arguments hold a "b64" string, it
 * is decoded with BitmapUtils. Otherwise, a serialized ImageToPass under "image" is loaded with
 * Picasso, showing a no_image placeholder. Any failure is only printed.
 */
package com.ixdetro.shamimsalamat.ui.finder.prescription.fragment.request.list;

import android.os.Bundle;

import com.squareup.picasso.Picasso;
import com.ixdetro.shamimsalamat.R;
import com.ixdetro.shamimsalamat.model.pojo.ImageToPass;
import com.ixdetro.shamimsalamat.tools.utils.BitmapUtils;
import com.ixdetro.shamimsalamat.tools.view.custom.TouchImageView;
import com.ixdetro.shamimsalamat.ui._base.BaseFragment;

public class ReqFullScreenFragment extends BaseFragment{

    ImageToPass image;
    TouchImageView image_full_screen;
    String b64 = "";

    @Override
    protected void setListener() {

    }

    @Override
    protected int getToolbarIcon() {
        return 0;
    }

    @Override
    protected int getToolbarTitle() {
        return R.string.req_desc;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_image_full_screen;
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
        image_full_screen=getViewById(R.id.image_full_screen);
    }


    @Override
    protected void processLogic(Bundle savedInstanceState) {
        getImageAndDisplay();
    }

    private void getImageAndDisplay(){
        try {
            Bundle bundle = getArguments();
            if (bundle != null) {
                // The "b64" key, which ReqDetailFragment passes, is checked first. Without it, a
                // missing "image" entry makes image null, and the resulting exception is caught
                // below.
                if (bundle.containsKey("b64")){
                    b64 = bundle.getString("b64");
                    image_full_screen.setImageBitmap(BitmapUtils.convertB64toBitmap(b64));
                }else {
                    image = (ImageToPass) bundle.getSerializable("image");
                    // The no_image placeholder is shown until Picasso finishes loading the image.
                    Picasso.with(mActivity).load(image.getImage()).placeholder(R.drawable.no_image).into(image_full_screen);
                }
            }
        }catch (Exception e){
            // On any failure the view stays blank, and the error is only printed to the log.
            e.printStackTrace();
        }
    }
}
