/*
 * Builds one bordered vertical row for a medical advice record and appends it to a target
 * LinearLayout. Callers chain the setters and then call adviceRowCreator. The activity must be set
 * first, because every TextView and LinearLayout is constructed from it. The data and the main
 * layout are read directly, so either one being null throws when the row is built. Each call to
 * adviceRowCreator adds one new row of three text cells, so several records can be shown by
 * calling setData again between calls.
 */
package com.ixdetro.shamimsalamat.tools.view.custom;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdetro.shamimsalamat.R;
import com.ixdetro.shamimsalamat.model.pojo.MedicalAdvice;
import com.ixdetro.shamimsalamat.tools.utils.StringUtils;
import com.ixdetro.shamimsalamat.ui.health.doc.fragment.advice.MedicalAdviceFragment;

public class MedicalAdviceRowCreator {
    private LinearLayout mainLayout;
    private MedicalAdviceFragment fragment;
    private Activity mActivity;
    private MedicalAdvice medicalAdvice;

    public MedicalAdviceRowCreator() {
    }

    /**
     * Returns a new empty creator rather than this one, so nothing set on the receiver carries
     * over.
     */
    public MedicalAdviceRowCreator create() {
        return new MedicalAdviceRowCreator();
    }

    public MedicalAdviceRowCreator setFragment(MedicalAdviceFragment fragment) {
        this.fragment = fragment;
        return this;
    }

    public MedicalAdviceRowCreator setActivity(Activity activity) {
        this.mActivity = activity;
        return this;
    }

    /**
     * Stored by reference and only read when adviceRowCreator runs, so it can be replaced between
     * rows.
     */
    public MedicalAdviceRowCreator setData(MedicalAdvice result) {
        this.medicalAdvice = result;
        return this;
    }

    public MedicalAdviceRowCreator setMainLayout(LinearLayout mainLayout) {
        this.mainLayout = mainLayout;
        return this;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private TextView textViewItem(String title) {
        // Each cell is a full-width, wrap-height TextView on a white fill; the margins and padding
        // are raw pixel values and are not scaled by screen density.
        TextView textView = new TextView(mActivity);
        textView.setText(title);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        lp.setMargins(5, 5, 5, 5);
        textView.setLayoutParams(lp);
        textView.setBackgroundColor(Color.WHITE);
        textView.setPadding(20, 20, 20, 20);
        return textView;
    }

    private LinearLayout createRowLayout() {
        LinearLayout linearLayout = new LinearLayout(mActivity);

        //LayoutParams
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        linearLayout.setLayoutParams(lp);

        // Vertical, so the three cells stack from top to bottom.
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        return linearLayout;
    }

    public MedicalAdviceRowCreator adviceRowCreator() {
        LinearLayout linearLayout = createRowLayout();

        //add texts
        linearLayout.addView(textViewItem(!StringUtils.isNullOrEmpty(medicalAdvice.drugNameEnglish)
                ? medicalAdvice.drugNameEnglish : "_"));
        linearLayout.addView(textViewItem(!StringUtils.isNullOrEmpty(medicalAdvice.drugNamePersian)
                ? medicalAdvice.drugNamePersian : "_"));
        linearLayout.addView(textViewItem(!StringUtils.isNullOrEmpty(medicalAdvice.info)
                ? medicalAdvice.info : "_"));

        addBorderToLayout(linearLayout);

        // Appends below any rows already in mainLayout, and returns this so calls can chain.
        mainLayout.addView(linearLayout);
        return this;
    }

    private void addBorderToLayout(LinearLayout linearLayout) {
        // No fill color is set, so only a stroke, if one is added, is drawn.
        GradientDrawable border = new GradientDrawable();
        // Context.getColor exists only from API 23, so on older devices no stroke is set and the
        // row has no visible border.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            border.setStroke(1, mActivity.getColor(R.color.aluminum));
        }
        // setBackground exists only from API 16, so older devices use setBackgroundDrawable
        // instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            linearLayout.setBackgroundDrawable(border);
        } else {
            linearLayout.setBackground(border);
        }
    }
}
