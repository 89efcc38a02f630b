package com.ixdetro.shamimsalamat.ui.home.fragment.transaction;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixdetro.shamimsalamat.R;
import com.ixdetro.shamimsalamat.api.base.BaseApi;
import com.ixdetro.shamimsalamat.api.callbacks.ApiErrorCB;
import com.ixdetro.shamimsalamat.api.callbacks.ApiSuccessCB;
import com.ixdetro.shamimsalamat.api.requests.RequestGetTransaction;
import com.ixdetro.shamimsalamat.model.pojo.Transaction;
import com.ixdetro.shamimsalamat.model.result.requests.ResultGetTransaction;
import com.ixdetro.shamimsalamat.model.row.TransactionRowModel;
import com.ixdetro.shamimsalamat.tools.listener.EndlessRvScrollListener;
import com.ixdetro.shamimsalamat.tools.utils.Utility;
import com.ixdetro.shamimsalamat.tools.view.custom.DividerItemDecoration;
import com.ixdetro.shamimsalamat.ui._base.BaseFragment;
import com.ixdetro.shamimsalamat.ui._base.BaseRvAdapter;
import com.ixdetro.shamimsalamat.ui._base.LoadMorRvAdapter;
import com.ixdetro.shamimsalamat.ui._rv.adapter.TransactionAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Root of the transactions tab: the account's balance, the way into the services screen and the
 * paged transaction list, limit rows at a time; an empty page ends the list and a failed one
 * offers a retry.
 */
public class TransactionsFragment extends BaseFragment implements BaseRvAdapter.ItemClickListener, LoadMorRvAdapter.RetryLoadMoreListener {

    TextView balance;
    Button services;
    RecyclerView recyclerView;
    TransactionAdapter adapter;
    List<TransactionRowModel> list = new ArrayList<>();
    /**
     * Page size: each request asks for this many rows, starting at list.size().
     */
    int limit = 8;

    @Override
    protected void setListener() {
        services.setOnClickListener(this);
    }

    @Override
    protected int getToolbarIcon() {
        return 0;
    }

    @Override
    protected int getToolbarTitle() {
        return R.string.transactions;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_transactions;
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
        balance = getViewById(R.id.balance);
        services = getViewById(R.id.services);
        recyclerView = getViewById(R.id.recyclerView);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // Fresh list on every call, so the first request's offset starts again at 0.
        list = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter shares this list. Pages are appended to it directly and then announced with
        // notifyDataSetChanged.
        adapter = new TransactionAdapter(mActivity, list, this, this);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new EndlessRvScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page) {
                // Footer back to progress before the request, in case the last one failed.
                adapter.startLoadMore();
                getTransactions();
            }
        });
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        getTransactions();
    }

    /**
     * Asks for the page after the rows already shown.
     */
    private void getTransactions() {
        // Sends offset list.size() and count limit, e.g. with 16 rows shown it asks for 8 rows
        // from offset 16.
        new RequestGetTransaction(getContext(), new ApiSuccessCB() {
            @Override
            public void onSuccess(BaseApi service) {
                ResultGetTransaction result = new Gson().fromJson(service.resJson.toString(), ResultGetTransaction.class);
                // The balance is divided by 10 and shown with the toman label, e.g. 125000 gives
                // 12500.
                balance.setText(mActivity.getString(R.string.balance) + " "
                        + Utility.setCommaSeparatorToPrice(result.balance / 10) + " " + mActivity.getString(R.string.toman));
                // An empty page is taken as the end: the footer is removed and nothing is
                // appended. The balance above is still updated.
                if (result.data.isEmpty()) {
                    adapter.onReachEnd();
                    return;
                }
                for (Transaction t : result.data)
                    list.add(new TransactionRowModel(t.date, t.description, t.price, t.transactionType));
                adapter.notifyDataSetChanged();
            }
        }, new ApiErrorCB() {
            @Override
            public void onError(Exception e) {
                e.printStackTrace();
                // The footer switches to retry. Because list.size() has not changed, a retry asks
                // for the same offset again.
                adapter.onLoadMoreFailed();
            }
        }, "YOUR_API_TOKEN", list.size(), limit).execute();
    }

    @Override
    public void onClick(View v) {
        if (v == services)
            mActivity.pushFragment(TransactionPricingFragment.class, null, R.id.fragment_home, true);
    }

    @Override
    public void onItemClick(View view, int position) {
    }

    @Override
    public void onRetryLoadMore() {
        // The adapter has already put the footer back to progress before calling this.
        getTransactions();
    }
}
