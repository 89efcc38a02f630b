/*
 * Loads the details of one prescription request and lists the pharmacies that replied. getData
 * reads an "id" argument, and getDetails fetches the detail with RequestGetDetailRequest. Gson
 * turns the nested "result" object into ResultDetail. parseResultDetail then shows the request
 * comment and base64 image, builds ContactPharmacy objects and fills the RecyclerView. Tapping a
 * row opens ReqContactFragment with that pharmacy, and tapping the image opens
 * ReqFullScreenFragment with the base64 string. resultDetail, pharmacies and b64 stay unset until
 * a response succeeds.
 */
package com.ixdetro.shamimsalamat.ui.finder.prescription.fragment.request.list;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixdetro.shamimsalamat.R;
import com.ixdetro.shamimsalamat.api.base.BaseApi;
import com.ixdetro.shamimsalamat.api.callbacks.ApiErrorCB;
import com.ixdetro.shamimsalamat.api.callbacks.ApiSuccessCB;
import com.ixdetro.shamimsalamat.api.requests.RequestGetDetailRequest;
import com.ixdetro.shamimsalamat.model.pojo.ContactPharmacy;
import com.ixdetro.shamimsalamat.model.result.requests.ResultDetail;
import com.ixdetro.shamimsalamat.tools.listener.RecyclerItemClickListener;
import com.ixdetro.shamimsalamat.tools.utils.BitmapUtils;
import com.ixdetro.shamimsalamat.tools.utils.FontUtils;
import com.ixdetro.shamimsalamat.tools.utils.ToastUtils;
import com.ixdetro.shamimsalamat.ui._base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ReqDetailFragment extends BaseFragment {
    /**
     * Request id from the "id" argument, appended to the query string of the detail URL.
     */
    String id;
    TextView state, desc;
    ImageView image;
    RecyclerView requestRecyclerView;
    /**
     * Null until the detail request succeeds, then read by the adapter and the image click
     * handler.
     */
    ResultDetail resultDetail;
    /**
     * Base64 file content of the request, passed on as the "b64" argument of the full-screen view.
     */
    String b64;
    /**
     * Filled in the same order as resultDetail.response, so an adapter row position indexes both
     * lists.
     */
    List<ContactPharmacy> pharmacies;

    @Override
    protected void setListener() {
        image.setOnClickListener(this);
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
        return R.layout.fragment_request_detail;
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
        state = getViewById(R.id.state);
        desc = getViewById(R.id.desc);
        image = getViewById(R.id.image);

        requestRecyclerView = getViewById(R.id.requestRecyclerView);

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        getData();
    }

    @Override
    public void onClick(View v) {
        try {
            // Before a response arrives, resultDetail is null; the exception is caught and shown
            // as a toast. Once loaded, the image opens full screen only when the file content is
            // non-empty.
            if (resultDetail.request.getFileContent() != null && !resultDetail.request.getFileContent().equals("")) {
                Bundle bundle = new Bundle();
                bundle.putString("b64", b64);
                mActivity.addFragment(ReqFullScreenFragment.class, bundle, R.id.fragment_prescription_finder, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToast(getContext(), e.getMessage());
            Log.e("imageOnClick", e.getMessage());
        }

    }

    private void getData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("id")) {
                id = bundle.getString("id");
                getDetails();
            }
        }
    }

    private void getDetails() {

        final String url = "/khadamate-salamat/daru-request-detail-mobile?id=" + id;

        new RequestGetDetailRequest(getContext(), new ApiSuccessCB() {
            @Override
            public void onSuccess(BaseApi response) {
                try {


                    // The payload is nested twice, as resJson.result.result, and only the inner
                    // object is parsed.
                    JSONObject jsonObject = response.resJson.getJSONObject("result");
                    resultDetail = new Gson().fromJson(jsonObject.getJSONObject("result").toString(), ResultDetail.class);
                    parseResultDetail(resultDetail);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showToast(mActivity, e.getMessage());
                    Log.e("getDetail", e.getMessage());
                }
            }
        }, new ApiErrorCB() {
            @Override
            public void onError(Exception e) {
                e.printStackTrace();
                ToastUtils.showToast(mActivity, e.getMessage());
            }
        }, "YOUR_API_KEY", url).execute();
    }

    private void parseResultDetail(ResultDetail resultDetail) {

        pharmacies = new ArrayList<>();

        if (resultDetail.response.size() > 0) {
            for (int i = 0; i < resultDetail.response.size(); i++) {
                ContactPharmacy pharmacy = new ContactPharmacy();
                pharmacy.setComment(resultDetail.response.get(i).comment);
                pharmacy.setAddress(resultDetail.response.get(i).address);
                pharmacy.setDate(resultDetail.response.get(i).date);
                pharmacy.setLatitude(resultDetail.response.get(i).latitude);
                pharmacy.setLongitude(resultDetail.response.get(i).longitude);
                pharmacy.setPhone(resultDetail.response.get(i).phone);
                // The numeric status becomes a text label here, so ReqContactFragment shows the
                // label, not the code.
                pharmacy.setStatus(getStringStatus(resultDetail.response.get(i).status));
                pharmacy.setTitle(resultDetail.response.get(i).title);
                // Radius belongs to the request, so every pharmacy gets the same value. A
                // non-numeric string throws NumberFormatException, which the catch in onSuccess
                // reports.
                if (resultDetail.request.getRadius() != null)
                    pharmacy.setRadius(Integer.valueOf(resultDetail.request.getRadius()));


                pharmacies.add(pharmacy);

            }
        }


        // The desc view keeps its layout text unless the comment is non-empty.
        if (resultDetail.request.getComment() != null && !resultDetail.request.getComment().equals(""))
            desc.setText(resultDetail.request.getComment());

        // Stored even when null or empty; onClick checks the content before opening the
        // full-screen view.
        b64 = resultDetail.request.getFileContent();
        try {
            if (resultDetail.request.getFileContent() != null && !resultDetail.request.getFileContent().equals("")) {
                // A decode failure is only logged, and the image view keeps whatever it showed
                // before.
                image.setImageBitmap(BitmapUtils.convertB64toBitmap(resultDetail.request.getFileContent()));
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("convertB64toBitmap", e.getMessage());
        }


        // Runs after pharmacies is built, so every row a click can report has a matching entry.
        setRecycleView();

    }

    private void setRecycleView() {
        requestRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        CustomAdapter adapter = new CustomAdapter(getContext());

        requestRecyclerView.setAdapter(adapter);

        requestRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(mActivity, requestRecyclerView ,new RecyclerItemClickListener.OnItemClickListener() {
            @Override public void onItemClick(View view, int position) {
                Bundle bundle = new Bundle();
                // The row position indexes pharmacies, which matches the adapter's order.
                bundle.putSerializable("contactPharmacy",pharmacies.get(position));
                mActivity.addFragment(ReqContactFragment.class, bundle, R.id.fragment_prescription_finder, true);
            }

            @Override public void onLongItemClick(View view, int position) {

            }
        }));

    }

    @Override
    public void onDestroy() {
        // Sets the toolbar to title_activity_my_requests as this screen goes away.
        actionBar.setTitle(FontUtils.textWithFont(mActivity, R.string.title_activity_my_requests));
        super.onDestroy();
    }


    /**
     * Reads resultDetail.response directly rather than pharmacies; both have the same length and
     * order.
     */
    class CustomAdapter extends RecyclerView.Adapter<CustomAdapter.MyViewHolder> {
        private LayoutInflater inflater;
        MyViewHolder holder;

        CustomAdapter(Context context) {
            inflater = LayoutInflater.from(context);


        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.row_response_layout, parent, false);
            holder = new MyViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            holder.title.setText(resultDetail.response.get(position).title);
            // Shows the same label text that parseResultDetail stored in each pharmacy.
            holder.status.setText(getStringStatus(resultDetail.response.get(position).status));
        }

        @Override
        public int getItemCount() {
            return resultDetail.response.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            TextView title;
            TextView status;
            CardView card;

            MyViewHolder(View itemView) {
                super(itemView);
                title = itemView.findViewById(R.id.title);
                status = itemView.findViewById(R.id.status);
                card = itemView.findViewById(R.id.card);

            }
        }
    }

    /**
     * Maps status codes 1 to 4 to labels. For example, 3 gives the alternative string, and any
     * other code gives an empty string.
     */
    public String getStringStatus(int status) {
        String myString = "";
        switch (status) {
            case 1:
                myString = getString(R.string.all_exists);
                break;
            case 2:
                myString = getString(R.string.some_exists);
                break;
            case 3:
                myString = getString(R.string.alternative);
                break;
            case 4:
                myString = getString(R.string.help);
                break;
        }

        return myString;
    }
}
