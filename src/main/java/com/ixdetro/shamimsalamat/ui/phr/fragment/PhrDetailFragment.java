/*
 * Shows one record that arrives as a serialized Phr under the "phr" argument. The note and date
 * are shown as text, the images in a one-column grid and the tags in a five-column grid.
 * processLogic reads the argument first and builds the lists and text only when a record came
 * through. Tapping an image wraps its string in an ImageToPass and pushes ReqFullScreenFragment.
 * On destroy the action bar title is set back to the list screen's title.
 */
package com.ixdetro.shamimsalamat.ui.phr.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.ixdetro.shamimsalamat.R;
import com.ixdetro.shamimsalamat.model.pojo.ImageToPass;
import com.ixdetro.shamimsalamat.model.pojo.Phr;
import com.ixdetro.shamimsalamat.tools.listener.RecyclerItemClickListener;
import com.ixdetro.shamimsalamat.tools.utils.FontUtils;
import com.ixdetro.shamimsalamat.ui._base.BaseFragment;
import com.ixdetro.shamimsalamat.ui._rv.adapter.PhrImagesAdapter;
import com.ixdetro.shamimsalamat.ui._rv.adapter.PhrTagsAdapter;
import com.ixdetro.shamimsalamat.ui.finder.prescription.fragment.request.list.ReqFullScreenFragment;

import java.util.ArrayList;
import java.util.List;

public class PhrDetailFragment extends BaseFragment {

    RecyclerView image_recyclerView,tag_recyclerView;
    PhrImagesAdapter imagesAdapter;
    PhrTagsAdapter tagsAdapter;
    Phr phr;

    TextView note,date;

    @Override
    protected void setListener() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This screen's own title is phr_detail, so the title is put back to R.string.phr, the
        // title PhrListFragment uses, when the screen goes away.
        actionBar.setTitle(FontUtils.textWithFont(mActivity, R.string.phr));
    }

    @Override
    protected int getToolbarIcon() {
        return 0;
    }

    @Override
    protected int getToolbarTitle() {
        return R.string.phr_detail;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_phr_detail;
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
        date = getViewById(R.id.date);
        image_recyclerView = getViewById(R.id.recyclerView);
        tag_recyclerView = getViewById(R.id.tag_recyclerView);

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // getArgs leaves phr null when the arguments are missing or hold no Phr, and then the
        // views stay empty.
        getArgs();

        if (phr != null) {
            initDataSet();
            addData();
        }
    }


    private void addData() {
        note.setText(phr.getNote());
        date.setText(phr.getDate());
    }


    private void getArgs() {
        try {
            // Both a null arguments bundle and a value of another type throw here, and the catch
            // below turns either into a null phr.
            phr = (Phr) getArguments().getSerializable("phr");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @SuppressLint("ResourceType")
    private void initDataSet() {
        imagesAdapter = new PhrImagesAdapter(phr, mActivity);
        image_recyclerView.setAdapter(imagesAdapter);
        image_recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        image_recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), image_recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes phr's image list. When the record has no images, position 0 is
                // the placeholder entry added at the end of initDataSet, so tapping it opens that
                // entry.
                ImageToPass image = new ImageToPass("image",phr.getImages().get(position));
                Bundle bundle = new Bundle();
                bundle.putSerializable("image",image);
                mActivity.pushFragment(ReqFullScreenFragment.class,bundle,R.id.fragment,true);
            }

            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));


        tagsAdapter = new PhrTagsAdapter(phr, mActivity);
        tag_recyclerView.setAdapter(tagsAdapter);
        // Five spans, so the tags wrap five to a row.
        tag_recyclerView.setLayoutManager(new StaggeredGridLayoutManager(5, StaggeredGridLayoutManager.VERTICAL));


        // With no tags the tag list takes no space at all, not just blank space.
        if (phr.getTags().isEmpty()) {
            tag_recyclerView.setVisibility(View.GONE);
        }


        // An empty image list is replaced by one entry, which is the string mActivity.getString
        // returns for the no_image drawable id. This getString call is why the method carries
        // @SuppressLint("ResourceType"). notifyDataSetChanged then asks the image list to redraw.
        if (phr.getImages().isEmpty()) {
            List<String> images = new ArrayList<String>();
            images.add(mActivity.getString(R.drawable.no_image));
            phr.setImages(images);
            imagesAdapter.notifyDataSetChanged();
        }


    }


}
