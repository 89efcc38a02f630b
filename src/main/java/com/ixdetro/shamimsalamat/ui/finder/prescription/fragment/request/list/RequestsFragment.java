/*
 * Shows the user's prescription requests as a list that loads 8 rows at a time from the server as
 * the user scrolls. Each page is parsed with Gson and turned into row models appended to data,
 * while the matching request ids are appended to ids in the same order, so a tapped position finds
 * its id. Scrolling near the end calls loadMore, which advances offset by limit before fetching. A
 * failed fetch marks the adapter's load as failed, and a retry refetches the same offset. The add
 * button opens GetInfoFragment and a tapped row opens ReqDetailFragment, both in the
 * fragment_prescription_finder container.
 */
package com.ixdetro.shamimsalamat.ui.finder.prescription.fragment.request.list;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.google.gson.Gson;
import com.ixdetro.shamimsalamat.R;
import com.ixdetro.shamimsalamat.api.base.BaseApi;
import com.ixdetro.shamimsalamat.api.callbacks.ApiErrorCB;
import com.ixdetro.shamimsalamat.api.callbacks.ApiSuccessCB;
import com.ixdetro.shamimsalamat.api.requests.RequestGetMyRequests;
import com.ixdetro.shamimsalamat.model.pojo.Requests;
import com.ixdetro.shamimsalamat.model.result.health.advice.SModel;
import com.ixdetro.shamimsalamat.model.result.requests.ResultGetMyRequests;
import com.ixdetro.shamimsalamat.model.row.RequestsRowModel;
import com.ixdetro.shamimsalamat.tools.listener.EndlessRvScrollListener;
import com.ixdetro.shamimsalamat.tools.listener.OnRecyclerViewItemClick;
import com.ixdetro.shamimsalamat.tools.listener.RecyclerItemClickListener;
import com.ixdetro.shamimsalamat.tools.utils.FirebaseLogUtils;
import com.ixdetro.shamimsalamat.tools.view.custom.DividerItemDecoration;
import com.ixdetro.shamimsalamat.ui._base.BaseFragment;
import com.ixdetro.shamimsalamat.ui._base.BaseRvAdapter;
import com.ixdetro.shamimsalamat.ui._base.LoadMorRvAdapter;
import com.ixdetro.shamimsalamat.ui._rv.adapter.MyReqAdapter;
import com.ixdetro.shamimsalamat.ui.finder.prescription.fragment.request.insert.GetInfoFragment;
import com.ixdetro.shamimsalamat.ui.vas.VasDialog;

import java.util.ArrayList;
import java.util.List;

public class RequestsFragment extends BaseFragment implements OnRecyclerViewItemClick, BaseRvAdapter.ItemClickListener, LoadMorRvAdapter.RetryLoadMoreListener {
    /**
     * Page number last handed over by the scroll listener; it is only stored and logged, while the
     * request itself is driven by offset.
     */
    private int currentPage;
    RecyclerView myRequestsRecyclerView ;
    Button add_prescription_btn ;
    /**
     * Rows shown by the adapter; replaced with a new empty list in processLogic and otherwise only
     * appended to.
     */
    List<RequestsRowModel>  data ;
    /**
     * Request ids kept parallel to data: index i here belongs to row i there, which the item click
     * relies on.
     */
    List<String>  ids ;
    MyReqAdapter adapter ;
    /**
     * limit is the page size sent to the server; offset is the first row of the most recently
     * requested page, e.g. 0, then 8, then 16 after two load-mores.
     */
    int limit= 8 , offset=0 ;
    /**
     * Makes the subscription popup a one-time check per fragment instance; processLogic does not
     * reset it, so rebuilding the view does not show the popup again.
     */
    private boolean isRegChecked = false;

    @Override
    protected int getToolbarIcon() {
        return 0;
    }

    @Override
    protected int getToolbarTitle() {
        return R.string.title_activity_my_requests;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_my_requests;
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
        myRequestsRecyclerView = getViewById(R.id.myRequestsRecyclerView);
        add_prescription_btn = getViewById(R.id.add_prescription_btn);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        FirebaseLogUtils.logEvent(mActivity, "noskheyab_visited");
        data = new ArrayList<>();
        ids = new ArrayList<>();
        // The view, and with it the list, is built anew when the screen comes back from the back
        // stack, so the paging starts again from the first page.
        offset = 0;
        getRequestsFromServer(offset);
        setRecyclerView();
    }

    @Override
    protected void setListener() {
        add_prescription_btn.setOnClickListener(this);
    }

    /**
     * Runs on every loaded page, but only the first response reporting no subscription sets the
     * flag; if that response has no sModel, the flag is still set and no dialog is shown later.
     */
    private void checkRegistration(ResultGetMyRequests result) {
        //SHOW VAS POPUP
        if (!result.subscribed){
            if (!isRegChecked){
                isRegChecked = true;
                SModel vas = result.sModel;
                if(vas != null)
                    VasDialog.newInstance(
                            vas.getService(),
                            vas.getUrl(),
                            vas.getImageUrl(),
                            vas.getTitle(),
                            vas.getDetail(),
                            vas.getbText()
                    ).show(getFragmentManager());
            }
        }
    }



    /**
     * Called for each successful page, first and later ones alike. A non-empty page adds one row
     * per request, joining the date, id, response count and status with localized labels; an empty
     * page tells the adapter there is nothing more to load.
     */
    private void fillWithData(ResultGetMyRequests result) {

        checkRegistration(result);

        Requests requests = result.result ;

        // A null requests or requests.result throws here. The exception is caught in onSuccess,
        // which tells the adapter the load failed, so the page is not added and a retry is offered.
        if (!requests.result.isEmpty()) {

            for (int i = 0; i < requests.result.size(); i++) {
                RequestsRowModel newData = new RequestsRowModel(
                        requests.result.get(i).request_date,
                        getString(R.string.prescription) + " " + requests.result.get(i).id,
                        requests.result.get(i).response_count + " " + getString(R.string.response),
                        getString(R.string.state) + " " + requests.result.get(i).status );

                // Row and id are added in the same step so data and ids stay aligned.
                data.add(newData);
                ids.add(requests.result.get(i).id);
            }
            adapter.notifyDataSetChanged();
        } else {
            adapter.onReachEnd();
        }
    }





    private void setRecyclerView(){
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        myRequestsRecyclerView.setLayoutManager(linearLayoutManager);
        adapter = new MyReqAdapter(data,mActivity,this,this);
        myRequestsRecyclerView.setAdapter(adapter);

        // The listener works out the next page number from the layout manager; loadMore only logs
        // it and steps offset for the query instead.
        EndlessRvScrollListener scrollListener = new EndlessRvScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page) {
                Log.v("currentPage", "" + currentPage);
                Log.v("loadMorePage", "" + page);
                currentPage = page;
                loadMore(page);
            }
        };
        myRequestsRecyclerView.addOnScrollListener(scrollListener);

        // Row taps come through this touch listener; the position indexes ids to pick the request,
        // which is passed to the detail screen under the key "id".
        myRequestsRecyclerView.addOnItemTouchListener(
                new RecyclerItemClickListener(mActivity, myRequestsRecyclerView ,new RecyclerItemClickListener.OnItemClickListener() {
                    @Override public void onItemClick(View view, int position) {
                        try{
                            Bundle bundle=new Bundle();
                            bundle.putString("id",ids.get(position));
                            mActivity.addFragment(ReqDetailFragment.class,bundle,R.id.fragment_prescription_finder, true);
                        }
                        catch (IndexOutOfBoundsException e){
                            e.printStackTrace();
                        }
                    }

                    @Override public void onLongItemClick(View view, int position) {
                    }
                })
        );

        myRequestsRecyclerView.addItemDecoration(new DividerItemDecoration(mActivity, DividerItemDecoration.VERTICAL));

        myRequestsRecyclerView.setHasFixedSize(true);
        myRequestsRecyclerView.setItemAnimator(new DefaultItemAnimator());


    }


    /**
     * Builds the paged query from the given offset and the fixed limit. A parse failure on success
     * and a network error both tell the adapter the load failed, so it can offer a retry.
     */
    private void getRequestsFromServer(int offset) {


        // With offset 8 and the limit of 8, the query string ends in "?offset=8&limit=8&v4=true",
        // asking for the second page.
        String serviceUrl =  "/khadamate-salamat/daru-requests-mobile" + "?offset=" + offset + "&limit=" + limit
                + "&v4=true";
        new RequestGetMyRequests(mActivity, new ApiSuccessCB() {
            @Override
            public void onSuccess(BaseApi service) {
                try {
                    ResultGetMyRequests result = new Gson().fromJson(service.resJson.toString(), ResultGetMyRequests.class);
                    fillWithData(result);

                } catch (Exception e) {
                    e.printStackTrace();
                    adapter.onLoadMoreFailed();
                }


            }

        }, new ApiErrorCB() {
            @Override
            public void onError(Exception e) {
                e.printStackTrace();
                adapter.onLoadMoreFailed();
            }
        }, "YOUR_API_TOKEN", serviceUrl).execute();


    }


    @Override
    public void onClick(int position) {

    }

    @Override
    public void onClick(View v) {
        // Only the add button is handled here; any other view routed to this method does nothing.
        if (v == add_prescription_btn) {
            FirebaseLogUtils.logEvent(mActivity, "noskheyabNewRequest_visited");
            mActivity.pushFragment(GetInfoFragment.class,R.id.fragment_prescription_finder);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        Log.v("loadMore", "onItemClick");
    }

    /**
     * offset was already advanced by loadMore before the failed fetch, so this refetches the same
     * page rather than skipping it.
     */
    @Override
    public void onRetryLoadMore() {
        Log.v("loadMore", "onRetryLoadMore");
        getRequestsFromServer(offset);
    }
    /**
     * Puts the adapter in its loading state, then moves offset forward by one page before the
     * request, so the first load-more asks for offset 8.
     */
    private void loadMore(final int page) {

        adapter.startLoadMore();

        Log.v("loadMoreRequestsPage" , "" + page);

        offset +=  limit;
        getRequestsFromServer(offset);
    }
}
