/*
 * Shows the user's inbox messages as a vertical, paged list fetched from the "/inbox/messages-v2"
 * endpoint. processLogic starts the first request before initDataSet builds the adapter, so the
 * request callbacks depend on the adapter existing by the time they run. When scrolling nears the
 * end, EndlessRvScrollListener calls onLoadMore, which shows a loading row and requests another
 * page. An empty page tells the adapter the end is reached, and a failed request lets it offer a
 * retry. Two index-aligned lists are kept: display rows for the adapter and the raw Message
 * objects, which row and link clicks look up by position.
 */
package com.ixdetro.shamimsalamat.ui.home.fragment.messages;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.ixdetro.shamimsalamat.R;
import com.ixdetro.shamimsalamat.api.base.BaseApi;
import com.ixdetro.shamimsalamat.api.callbacks.ApiErrorCB;
import com.ixdetro.shamimsalamat.api.callbacks.ApiSuccessCB;
import com.ixdetro.shamimsalamat.api.requests.RequestGetMessages;
import com.ixdetro.shamimsalamat.model.pojo.Data;
import com.ixdetro.shamimsalamat.model.pojo.Message;
import com.ixdetro.shamimsalamat.model.pojo.MessageReqData;
import com.ixdetro.shamimsalamat.model.result.requests.ResultMessages;
import com.ixdetro.shamimsalamat.model.row.MessageRowModel;
import com.ixdetro.shamimsalamat.tools.listener.EndlessRvScrollListener;
import com.ixdetro.shamimsalamat.tools.listener.OnInboxRowListener;
import com.ixdetro.shamimsalamat.tools.utils.FirebaseLogUtils;
import com.ixdetro.shamimsalamat.tools.view.custom.DividerItemDecoration;
import com.ixdetro.shamimsalamat.ui._base.BaseFragment;
import com.ixdetro.shamimsalamat.ui._base.BaseRvAdapter;
import com.ixdetro.shamimsalamat.ui._base.LoadMorRvAdapter;
import com.ixdetro.shamimsalamat.ui._rv.adapter.InboxAdapter;

import java.util.ArrayList;
import java.util.List;

public class InboxFragment extends BaseFragment implements BaseRvAdapter.ItemClickListener, LoadMorRvAdapter.RetryLoadMoreListener, OnInboxRowListener {

    RecyclerView recyclerView;
    InboxAdapter adapter;
    /**
     * Display rows handed to the adapter; rows appended here appear after notifyDataSetChanged.
     * initDataSet replaces this list before giving it to the adapter.
     */
    List<MessageRowModel> list = new ArrayList<>();
    TextView empty_inbox;
    LinearLayout empty_inbox_layout;
    ResultMessages resultMessages;
    /**
     * Raw messages kept in the same order as list, so one position indexes both.
     */
    List<Message> messages = new ArrayList<>();
    /**
     * Offset sent with each request. It starts at 0 and loadMore sets it to the page number.
     */
    int offset = 0;
    /**
     * Page size sent with each request, 8 messages.
     */
    int limit = 8;
    private int currentPage;
    /**
     * Length of the raw "result" array in the latest response. setData loops this many times.
     */
    int messages_count;

    @Override
    protected void setListener() {

    }

    @Override
    protected int getToolbarIcon() {
        return 0;
    }

    @Override
    protected int getToolbarTitle() {
        return R.string.messages;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_inbox;
    }

    @Override
    protected int getToolbarMenuLayout() {
        return 0;
    }

    @Override
    protected boolean hasToolbarBackPressedBtn() {
        return false;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        empty_inbox = getViewById(R.id.empty_inbox);
        empty_inbox_layout = getViewById(R.id.empty_inbox_layout);
        recyclerView = getViewById(R.id.recyclerView);

    }

    /**
     * Starts both lists afresh and wires the adapter, scroll paging, divider and animator. setData
     * appends to whichever lists exist when a response is handled.
     */
    private void  initDataSet(){
        list  = new ArrayList<>();
        messages  = new ArrayList<>();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        // This fragment is passed three times: as item-click, retry-load-more and inbox-row
        // listener.
        adapter = new InboxAdapter(mActivity, list,this, this, this);
        recyclerView.setAdapter(adapter);

        // The listener supplies a page number. It is stored in currentPage and passed on to
        // loadMore.
        EndlessRvScrollListener scrollListener = new EndlessRvScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page) {
                currentPage = page;
                loadMore(page);
            }
        };

        recyclerView.addOnScrollListener(scrollListener);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        FirebaseLogUtils.logEvent(mActivity , "inboxPage_visited");
        getMessages(offset);
        initDataSet();
    }

    /**
     * Shows the adapter's loading row, then requests with offset equal to page. For example, page
     * 2 sends offset 2 with limit 8.
     */
    private void loadMore(int page) {
        adapter.startLoadMore();
        Log.v("InboxLoadMorePage", page+"");
        offset = page;
        Log.v("InboxLoadMoreOffset" , offset+"");
        getMessages(offset);
    }

    private void getMessages(int offset) {

        String url = "/inbox/messages-v2";
        new RequestGetMessages(getContext(), new ApiSuccessCB() {
            @Override
            public void onSuccess(BaseApi service) {
                try {
                    // The raw array length decides the outcome. A length of 0 calls onReachEnd
                    // without parsing, and anything else is parsed into ResultMessages and
                    // appended.
                    messages_count = service.resJson.getJSONArray("result").length();
                    if (messages_count == 0){
                        adapter.onReachEnd();
                    }else{
                        resultMessages = new Gson().fromJson(service.resJson.toString(), ResultMessages.class);
                        setData(resultMessages);
                    }
                    Log.v("resultMessages", resultMessages.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new ApiErrorCB() {
            @Override
            public void onError(Exception e) {
                e.printStackTrace();
                // A failed request puts the adapter into its failed-load state. onRetryLoadMore
                // then repeats the request with the same offset.
                adapter.onLoadMoreFailed();
                Log.e("resultMessages", e.getMessage());
            }
        }, "YOUR_API_TOKEN", url, new MessageReqData(offset, limit)).execute();
    }

    /**
     * Opens MsgDetailFragment in the R.id.fragment_home container, with the Message at this
     * position passed as the "message" argument. An out-of-range position throws inside the try
     * and is only logged.
     */
    private void startDetailMessageFragment(int position) {
        try {

            Bundle bundle = new Bundle();
            bundle.putSerializable("message", messages.get(position));
            mActivity.addFragment(MsgDetailFragment.class, bundle, R.id.fragment_home, true);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void setData(ResultMessages resultMessages) {
        // Each result entry is appended to both lists in step, so a row's position matches its
        // Message. Afterwards the whole list is redrawn.
        if (!resultMessages.result.isEmpty()){
            for (int i = 0; i < messages_count; i++) {
                MessageRowModel model = new MessageRowModel(resultMessages.result.get(i).title, resultMessages.result.get(i).message, resultMessages.result.get(i).createdAt, resultMessages.result.get(i).data);
                list.add(model);
                messages.add(resultMessages.result.get(i));
            }
            adapter.notifyDataSetChanged();
        }else {
            adapter.onReachEnd();
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Only logs. Taps on message rows arrive through onInboxRowClick instead.
        Log.v("loadMore", "onItemClick");
    }

    @Override
    public void onRetryLoadMore() {
        Log.v("loadMore", "onRetryLoadMore");
        // Resends with the current offset, so the page that failed is requested again.
        getMessages(offset);
    }

    @Override
    public void onLinkClick(int position) {
        try {
            // Serializes the message's data field to a string and parses it into Data. Only the
            // "link" type is handled: Gson read its content as a LinkedTreeMap, whose "link"
            // string is opened with ACTION_VIEW. Other types do nothing, and any parse or cast
            // failure is only logged.
            Data data = new Gson().fromJson(messages.get(position).data.toString(), Data.class);
            if (data.getType().equals("link")){
                String link = (String) ((LinkedTreeMap)data.getContent()).get("link");
                Intent browserIntent = new Intent(Intent.ACTION_VIEW,  Uri.parse(link));
                startActivity(browserIntent);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onInboxRowClick(int position) {
        try {
            startDetailMessageFragment(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
