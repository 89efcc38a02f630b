/*
 * Shows the user's prescriptions as a list that is fetched from the server in pages of eight rows.
 * processLogic creates the empty data list, starts the first request at offset 0, and then builds
 * the RecyclerView, whose adapter is given that same list. Each response is parsed with Gson, and
 * fillWithData appends its rows to data and notifies the adapter. Scrolling near the end calls
 * loadNextDataFromApi with the current item count as the next offset. Tapping a row opens the
 * detail screen for that row's tracking code, and a list that is still empty after a response is
 * swapped for an empty-state text.
 */
package com.ixdetro.shamimsalamat.ui.health.doc.fragment.prescription;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixdetro.shamimsalamat.R;
import com.ixdetro.shamimsalamat.api.base.BaseApi;
import com.ixdetro.shamimsalamat.api.callbacks.ApiErrorCB;
import com.ixdetro.shamimsalamat.api.callbacks.ApiSuccessCB;
import com.ixdetro.shamimsalamat.api.requests.RequestGetPrescriptionList;
import com.ixdetro.shamimsalamat.model.result.health.advice.SModel;
import com.ixdetro.shamimsalamat.model.result.health.doc.result.ResultPrescriptionList;
import com.ixdetro.shamimsalamat.model.row.PrescriptionListRowModel;
import com.ixdetro.shamimsalamat.model.row.PricingRowModel;
import com.ixdetro.shamimsalamat.tools.listener.EndlessRecyclerViewScrollListener;
import com.ixdetro.shamimsalamat.tools.listener.OnRecyclerViewItemClick;
import com.ixdetro.shamimsalamat.tools.listener.RecyclerItemClickListener;
import com.ixdetro.shamimsalamat.tools.utils.FirebaseLogUtils;
import com.ixdetro.shamimsalamat.tools.utils.ToastUtils;
import com.ixdetro.shamimsalamat.ui._base.BaseFragment;
import com.ixdetro.shamimsalamat.ui._rv.adapter.PrescriptionListAdapter;
import com.ixdetro.shamimsalamat.ui.home.fragment.transaction.TransactionPricingFragment;
import com.ixdetro.shamimsalamat.ui.vas.VasDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PrescriptionListFragment extends BaseFragment implements OnRecyclerViewItemClick{

    RecyclerView prescriptionListRecyclerView;

    PrescriptionListAdapter adapter;

    /**
     * Handed to the adapter in setRecyclerView. fillWithData appends to it and
     * runPrescriptionDetail reads rows from it by adapter position, so it must stay in display
     * order.
     */
    List<PrescriptionListRowModel> data;
    TextView empty_drug_list;
    LinearLayout drug_content;

    EndlessRecyclerViewScrollListener scrollListener;

    /**
     * Page size sent as "limit". Offsets are item counts, so after two full pages the next request
     * asks for limit 8 at offset 16.
     */
    int limit = 8;
    /**
     * Rebuilt by createJson before every request, and read by the request that
     * getPrescriptionListFromServer creates straight afterwards.
     */
    JSONObject jsonObject;

    @Override
    protected void setListener() {

    }

    @Override
    protected int getToolbarIcon() {
        return 0;
    }

    @Override
    protected int getToolbarTitle() {
        return R.string.my_drugs;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_prescription_list;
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
        prescriptionListRecyclerView =  getViewById(R.id.prescriptionListRecyclerView);
        empty_drug_list = getViewById(R.id.empty_drug_list);
        drug_content = getViewById(R.id.drug_content);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        FirebaseLogUtils.logEvent(mActivity, "myPriscriptionsPage_visited");

        data = new ArrayList<>();
        // The response handler calls adapter.notifyDataSetChanged, and the adapter is only created
        // in setRecyclerView, so the response must not be handled before the next line has run.
        getPrescriptionListFromServer(0); // first page starts at offset 0
        setRecyclerView();
    }

    //================== JSON NEEDED PARAMS ==========================
    private void createJson(String limit, String offset) {
        // Builds a fresh object for each page, for example {"limit":"8","offset":"16","v4":true}.
        // limit and offset go in as strings and v4 as a boolean; if a put throws, the exception is
        // printed and the object keeps only the keys added so far.
        jsonObject = new JSONObject();
        try {
            jsonObject.put("limit", limit);
            jsonObject.put("offset", offset);
            jsonObject.put("v4", true);
            Log.v("presList", jsonObject.toString());

        }catch (Exception e){
            e.printStackTrace();
        }
    }


    //================= GET PRESCRIPTION LIST =========================
    private void getPrescriptionListFromServer(int offset){

        // Writes the jsonObject field that is passed as the request body below.
        createJson(
                String.valueOf(limit), String.valueOf(offset)
        );

        new RequestGetPrescriptionList(
                getContext(),

                new ApiSuccessCB() {
                    @Override
                    public void onSuccess(BaseApi service) {
                        try {
                            // Any parse or UI failure in this block is caught and printed, so a
                            // bad page adds nothing and shows no message.
                            ResultPrescriptionList resultPrescriptionList = new Gson().fromJson(service.resJson.toString(), ResultPrescriptionList.class);
                            fillWithData(resultPrescriptionList);

                            // Checked after fillWithData, so the empty state appears only when no
                            // page has produced a row so far. This code never shows the list again
                            // once it has been hidden.
                            if (PrescriptionListFragment.this.data.size() == 0){
                                drug_content.setVisibility(View.GONE);
                                empty_drug_list.setVisibility(View.VISIBLE);
                            }

                            // Runs on every page response, but isRegChecked limits the dialog to
                            // one offer.
                            checkRegistration(resultPrescriptionList);

                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                    }
                },

                new ApiErrorCB() {

                    @Override
                    public void onError(Exception e) {
                        e.printStackTrace();
                        ToastUtils.showToast(getContext() ,e.getMessage());
                    }
                },

                "YOUR_CONNECTION_KEY",
                "/parvande-salamat/prescription-list",
                jsonObject
        ).execute();
    }

    /**
     * Set on the first unsubscribed response, even when that response has no sModel, so later
     * pages never show the subscription dialog.
     */
    private boolean isRegChecked = false;

    private void checkRegistration(ResultPrescriptionList result) {
        if (!result.subscribed && !isRegChecked){
            isRegChecked = true;
            SModel sModel = result.sModel;
            if (sModel!=null)
                VasDialog.newInstance(sModel.getService(),
                        sModel.getUrl(),
                        sModel.getImageUrl(),
                        sModel.getTitle(),
                        sModel.getDetail(),
                        sModel.getbText()).show(getFragmentManager());
        }
    }

    /**
     * Positive button opens the pricing screen for the product; cancel also finishes the host
     * activity, leaving this screen altogether.
     */
    private void chargeOrNot(final PricingRowModel product, String message) {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
        // Setting Dialog Message
        alertDialog.setMessage(message);
        // On pressing subscription button
        alertDialog.setPositiveButton(R.string.subscription, new DialogInterface.OnClickListener(){
            public void onClick(DialogInterface dialog,int which) {
                startPricingFragment(product);
            }
        });

        // on pressing cancel button
        alertDialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                getActivity().finish();
            }
        });
        // Showing Alert Message
        alertDialog.show();
    }

    /**
     * The product travels as a Serializable under "product" and goes into the R.id.fragment
     * container.
     */
    private void startPricingFragment(PricingRowModel product) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("product", product);
        mActivity.pushFragment(TransactionPricingFragment.class, bundle, R.id.fragment , true);
    }

    /**
     * A null or empty result leaves data and the adapter untouched, so the empty check in the
     * caller still sees the earlier total. Each server row becomes one row model, with an empty
     * string passed as the second constructor argument.
     */
    private void fillWithData(ResultPrescriptionList resultPrescriptionList){

        if (resultPrescriptionList.result != null){
            if (!resultPrescriptionList.result.isEmpty()){
                for (int i = 0 ; i < resultPrescriptionList.result.size() ; i++){

                    PrescriptionListRowModel item = new PrescriptionListRowModel(
                        resultPrescriptionList.result.get(i).admissionDate,
                        "",
                        resultPrescriptionList.result.get(i).pharmacyName,
                        resultPrescriptionList.result.get(i).trackingCode,
                        resultPrescriptionList.result.get(i).payableByPatient);
                    data.add(item);
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void setRecyclerView(){

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        prescriptionListRecyclerView.setLayoutManager(linearLayoutManager);

        adapter = new PrescriptionListAdapter(data, this);
        prescriptionListRecyclerView.setAdapter(adapter);

        // totalItemsCount is the number of rows the layout manager already holds, and it is used
        // directly as the next offset; page is only logged.
        scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                Log.v("_page", ""+page);
                loadNextDataFromApi(totalItemsCount);
            }
        };
        prescriptionListRecyclerView.addOnScrollListener(scrollListener);



        // Row taps reach runPrescriptionDetail both from this touch listener and from the
        // adapter's onClick callback below.
        prescriptionListRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(mActivity, prescriptionListRecyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                runPrescriptionDetail(position);
            }

            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));

    }


    @Override
    public void onClick(int position) {
        runPrescriptionDetail(position);
    }

    /**
     * Passes the row's tracking_code under "trackingCode"; only a NullPointerException is caught
     * and printed.
     */
    private void runPrescriptionDetail(int position){
        try {
            Bundle bundle = new Bundle();
            bundle.putString("trackingCode", data.get(position).tracking_code);
            mActivity.addFragment(PrescriptionDetailFragment.class, bundle, R.id.fragment, true);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the request for the next page and then posts a range-insert notification. The range
     * runs from the adapter count read at call time to data.size() at the moment the posted task
     * runs.
     */
    public void loadNextDataFromApi(int offset) {
        getPrescriptionListFromServer(offset); // request the next page starting at the current item count
        int curSize = adapter.getItemCount();
        mContentView.post(new Runnable() {
            @Override
            public void run() {
                adapter.notifyItemRangeInserted(curSize, data.size() - curSize);
            }
        });
    }

}
