/*
 * Shows the user's lottery score summary. processLogic logs a visit event and starts a
 * RequestScore call, and the success callback parses the JSON into ResultGetScore with Gson before
 * calling addData to fill the views. addData writes the total, loads the lottery image and builds
 * one row per score entry from views created in code. It may also open a VasDialog for users who
 * are not subscribed. The parsed result stays in the scores field, which onClick later reads for
 * the share link that the invite button sends through a system share chooser.
 */
package com.ixdetro.shamimsalamat.ui.score.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.ixdetro.shamimsalamat.R;
import com.ixdetro.shamimsalamat.api.base.BaseApi;
import com.ixdetro.shamimsalamat.api.callbacks.ApiErrorCB;
import com.ixdetro.shamimsalamat.api.callbacks.ApiSuccessCB;
import com.ixdetro.shamimsalamat.api.requests.RequestScore;
import com.ixdetro.shamimsalamat.model.result.health.advice.SModel;
import com.ixdetro.shamimsalamat.model.result.score.ResultGetScore;
import com.ixdetro.shamimsalamat.tools.utils.FirebaseLogUtils;
import com.ixdetro.shamimsalamat.ui._base.BaseFragment;
import com.ixdetro.shamimsalamat.ui.vas.VasDialog;

public class ScoreFragment extends BaseFragment {
    TextView total_score;
    Button invite_friends;
    LinearLayout scores_layout;
    /**
     * Stays null until a response is parsed, and both addData and onClick read it inside try
     * blocks, so a null value ends those methods without showing anything.
     */
    ResultGetScore scores;
    Button join_services;
    ImageView lottery_img;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_score;
    }

    @Override
    protected int getToolbarTitle() {
        return R.string.lottery;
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
    protected int getToolbarIcon() {
        return 0;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        total_score = getViewById(R.id.total_score);
        invite_friends = getViewById(R.id.invite_friends);
        scores_layout = getViewById(R.id.scores_layout);
        join_services = getViewById(R.id.join_services);
        lottery_img = getViewById(R.id.lottery_img);
    }

    @Override
    protected void setListener() {
        invite_friends.setOnClickListener(this);
        join_services.setOnClickListener(this);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        FirebaseLogUtils.logEvent(mActivity, "scorePage_visited");
        new RequestScore(mActivity, new ApiSuccessCB() {
            @Override
            public void onSuccess(BaseApi service) {
                Log.v("RequestScore", service.resJson.toString());
                try {
                    // If parsing throws, scores keeps its previous value and addData still runs;
                    // with no earlier value its first dereference throws and is caught inside
                    // addData.
                    scores = new Gson().fromJson(service.resJson.toString(), ResultGetScore.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                addData();
            }
        }, new ApiErrorCB() {
            @Override
            public void onError(Exception exp) {
                exp.printStackTrace();
                Log.e("RequestScore", exp.getMessage());
            }
        }).execute();
    }

    private void addData() {
        try {
            // The label is the localized total-score string, then " : ", then totalScore, e.g.
            // "Total score : 120" when the string reads "Total score" and totalScore is 120.
            total_score.setText(String.format(("%s%s%s"), mActivity.getString(R.string.total_score), " : ", scores.totalScore));
            // A top divider goes in first, then each entry adds a row and a divider beneath it, so
            // three entries add 1 + 3×2 = 7 views to scores_layout. Views are appended, not
            // replaced, so running this again would add the list a second time.
            View horizontalLine = horizontalLine();
            scores_layout.addView(horizontalLine);
            // Picasso shows no_image while the image loads and keeps it if the URL fails to load.
            Picasso.with(mActivity).load(scores.imageUrl).error(R.drawable.no_image).placeholder(R.drawable.no_image).into(lottery_img);
            for (int i = 0; i < scores.scores.size(); i++) {
                LinearLayout linearLayout = horizontalLinearLayout();
                linearLayout.addView(textView(scores.scores.get(i).name + " : "));
                linearLayout.addView(textView(scores.scores.get(i).score));
                scores_layout.addView(linearLayout);
                scores_layout.addView(horizontalLine());
            }

            // The VAS offer dialog appears only for unsubscribed users and only when the response
            // carried an sModel.
            if (!scores.subscribed) {
                SModel vas = scores.sModel;
                if (vas != null) {
                    VasDialog.newInstance(vas.getService(), vas.getUrl(), vas.getImageUrl(), vas.getTitle(), vas.getDetail(), vas.getbText()).show(getFragmentManager());
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each row spans the parent's width and lays its name and score text views side by side.
     */
    private LinearLayout horizontalLinearLayout() {
        LinearLayout linearLayout = new LinearLayout(mActivity);
        LinearLayout.LayoutParams LLParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayout.setLayoutParams(LLParams);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setWeightSum(2f);

        return linearLayout;

    }

    /**
     * Builds a wrap-content text view, and elevation is set only on Lollipop and later because
     * setElevation does not exist on earlier API levels.
     */
    private TextView textView(final String s) {
        LinearLayout.LayoutParams textViewLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        TextView textView = new TextView(mActivity);
        textView.setText(s);
        textView.setLayoutParams(textViewLP);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            textView.setElevation(4);
        return textView;


    }

    /**
     * The divider is full width and 2 pixels tall. Below Lollipop it gets no background, because
     * Context.getDrawable(int) needs API 21.
     */
    private View horizontalLine() {
        final View line = new View(mActivity);
        line.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 2));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            line.setBackground(mActivity.getDrawable(R.drawable.shadow));

        return line;

    }


    /**
     * Both buttons are routed here by setListener. The invite branch sends scores.link as plain
     * text through a chooser titled with the invite string.
     */
    @Override
    public void onClick(View view) {
        try {
            if (view == invite_friends) {
                FirebaseLogUtils.logEvent(mActivity, "scorePage_shareLinkClicked");
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, scores.link);
                startActivity(Intent.createChooser(intent, mActivity.getString(R.string.invite_friends)));

            } else if (view == join_services) {
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
