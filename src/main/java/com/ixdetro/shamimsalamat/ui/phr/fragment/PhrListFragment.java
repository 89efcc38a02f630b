/*
 * Lists the user's records page by page, adds new ones that arrive over the event bus, and deletes
 * them from a row menu. processLogic requests page 1 once, and setData appends each reply to
 * phrList. The adapter, the paging code, the event handler and delete all share that list.
 * EndlessRecyclerViewScrollListener calls loadNextDataFromApi near the end of the list, and it
 * asks for the next page only when the row count reaches the next multiple of 20. The fragment
 * stays on GlobalBus from onCreate to onDestroy, so a record added on the insert screen reaches
 * this list while the list is off screen. Tapping a row opens PhrDetailFragment, and the button
 * opens PhrInsertFragment.
 */
package com.ixdetro.shamimsalamat.ui.phr.fragment;

import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixdetro.shamimsalamat.R;
import com.ixdetro.shamimsalamat.api.base.BaseApi;
import com.ixdetro.shamimsalamat.api.callbacks.ApiErrorCB;
import com.ixdetro.shamimsalamat.api.callbacks.ApiSuccessCB;
import com.ixdetro.shamimsalamat.api.requests.RequestDeletePhr;
import com.ixdetro.shamimsalamat.api.requests.RequestGetPhrList;
import com.ixdetro.shamimsalamat.model.pojo.Phr;
import com.ixdetro.shamimsalamat.model.result.phr.ResultGetPhr;
import com.ixdetro.shamimsalamat.tools.eventbus.EventUpdatePhr;
import com.ixdetro.shamimsalamat.tools.eventbus.GlobalBus;
import com.ixdetro.shamimsalamat.tools.listener.EndlessRecyclerViewScrollListener;
import com.ixdetro.shamimsalamat.tools.listener.OnRecyclerViewItemClick;
import com.ixdetro.shamimsalamat.tools.listener.PlaceInfoListener;
import com.ixdetro.shamimsalamat.tools.utils.FirebaseLogUtils;
import com.ixdetro.shamimsalamat.tools.utils.ToastUtils;
import com.ixdetro.shamimsalamat.ui._base.BaseFragment;
import com.ixdetro.shamimsalamat.ui._rv.adapter.PhrListAdapter;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class PhrListFragment extends BaseFragment implements View.OnClickListener, PlaceInfoListener, OnRecyclerViewItemClick {


    RecyclerView recyclerView;
    PhrListAdapter adapter;
    FloatingActionButton addPhr;
    TextView no_phr_record;
    List<Phr> phrList;
    /**
     * Holds only the latest page reply; each reply replaces it.
     */
    ResultGetPhr PHRs;
    EndlessRecyclerViewScrollListener scrollListener;
    /**
     * The last page requested; loadNextDataFromApi compares it against the row count.
     */
    int page = 1;


    @Override
    protected void setListener() {
        addPhr.setOnClickListener(this);
    }

    @Override
    protected int getToolbarIcon() {
        return 0;
    }

    @Override
    protected int getToolbarTitle() {
        return R.string.phr;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_phr_list;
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
        addPhr = getViewById(R.id.addPhr);
        no_phr_record = getViewById(R.id.no_phr_record);

        recyclerView = getViewById(R.id.recyclerView);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        FirebaseLogUtils.logEvent(mActivity,"phrList_visited");

        // The view is built again when the list comes back from the back stack; the rows loaded
        // so far stay, and only the first build asks for a page.
        if (phrList != null) {
            initRecyclerViewData();
            return;
        }
        phrList = new ArrayList<>();
        initRecyclerViewData();
        requestGetPhr(page);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here, not in view setup, keeps events coming while the insert screen covers
        // this list. onDestroy unregisters.
        GlobalBus.getBus().register(this);
    }

    /**
     * A record added by PhrInsertFragment, posted by the host activity: it goes on top, where
     * the server lists the newest record.
     */
    @Subscribe
    public void onUpdatePhr(EventUpdatePhr event) {
        phrList.add(0, event.getPhr());
        no_phr_record.setVisibility(View.GONE);
        adapter.notifyItemInserted(0);
    }


    private void initRecyclerViewData() {
        // The adapter and scroll listener are built again on each view build, but over the same
        // phrList, so rows already loaded come back without a reload.
        adapter = new PhrListAdapter(phrList, mActivity, this, this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);

        scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                Log.v("_page", page + "");
                // The listener's own page number is only logged; paging goes by the fragment's
                // page field and the row count.
                loadNextDataFromApi(totalItemsCount);
            }
        };
        recyclerView.addOnScrollListener(scrollListener);
    }


    private void requestGetPhr(int page) {
        new RequestGetPhrList(mActivity, new ApiSuccessCB() {
            @Override
            public void onSuccess(BaseApi service) {
                Log.v("requestGetPhr", service.resJson.toString());
                PHRs = new Gson().fromJson(service.resJson.toString(), ResultGetPhr.class);
                setData();
            }
        }, new ApiErrorCB() {
            @Override
            public void onError(Exception e) {
                e.printStackTrace();
                Log.e("requestGetPhr", e.getMessage());
            }
        }, page).execute();
    }


    private void setData() {

        try {
            // An empty page shows the "no record" text only when no earlier page listed records.
            if (PHRs == null || PHRs.getResponse().isEmpty()) {
                if (phrList.isEmpty())
                    no_phr_record.setVisibility(View.VISIBLE);
            } else {
                // Rows are appended, so earlier pages keep their places. The recycled view pool is
                // cleared before the full redraw.
                phrList.addAll(PHRs.getResponse());
                recyclerView.getRecycledViewPool().clear();
                adapter.notifyDataSetChanged();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public void loadNextDataFromApi(int offset) {
        try {
            // 20 records per page
            if (offset / 20 == page) {
                // Example: page 1 with 20 rows gives 20 / 20 = 1, so page 2 is asked for. At 35
                // rows, 35 / 20 = 1 no longer equals 2, so nothing is asked again. After a short
                // page 2, say 27 rows, 27 / 20 = 1 never reaches 2, so loading stops.
                page += 1;
                requestGetPhr(page);
            }

            // The request above is asynchronous. If its reply has not arrived when the posted
            // runnable runs, the reported range is empty, and setData's full redraw shows the new
            // rows later.
            final int curSize = adapter.getItemCount();

            mContentView.post(new Runnable() {
                @Override
                public void run() {
                    // Only rows added since curSize are reported. The call is posted so it runs
                    // outside the scroll callback.
                    adapter.notifyItemRangeInserted(curSize, phrList.size() - curSize);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View view) {

        if (view == addPhr) {
            mActivity.pushFragment(PhrInsertFragment.class, null, R.id.fragment, true);
        }

    }


    @Override
    public void onPopupMenuClick(View view, int pos) {

        PopupMenu popup = new PopupMenu(getContext(), view);
        // pos is the row position when the menu was opened; the javadoc on requestDeletePhr covers
        // rows that shift later.
        popup.getMenuInflater().inflate(R.menu.popup_phr, popup.getMenu());


        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {

                switch (item.getItemId()) {

                    // Delete is the only item handled; any other item returns false.
                    case R.id.delete_phr:
                        requestDeletePhr(pos);
                        return true;


                    default:

                }

                return false;
            }
        });


        popup.show();


    }

    @Override
    public void onClick(int position) {
        try {
            FirebaseLogUtils.logEvent(mActivity,"phrList_selected");
            if (phrList != null || !phrList.isEmpty()) {
                Bundle bundle = new Bundle();
                // get throws for a position out of range, and the catch below swallows it so no
                // detail screen opens.
                bundle.putSerializable("phr", phrList.get(position));
                mActivity.addFragment(PhrDetailFragment.class, bundle, R.id.fragment, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The record is kept until the server replies, and removeAt drops the row it is at by then,
     * even if rows shifted in between.
     */
    private void requestDeletePhr(final  int index) {
        // The record is read now, while index still points at the tapped row.
        final Phr phr = phrList.get(index);
        new RequestDeletePhr(mActivity, new ApiSuccessCB() {
            @Override
            public void onSuccess(BaseApi service) {
                Log.v("requestDeletePhr", service.resJson.toString());
                adapter.removeAt(phrList.indexOf(phr));

                ToastUtils.showToast(mActivity,R.string.delete_phr_successful);
            }
        }, new ApiErrorCB() {
            @Override
            public void onError(Exception e) {
                e.printStackTrace();
                Log.e("requestDeletePhr", e.getMessage());
            }
        }, phr.getId()).execute();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so the bus keeps no reference to a destroyed
        // fragment.
        GlobalBus.getBus().unregister(this);
    }
}
