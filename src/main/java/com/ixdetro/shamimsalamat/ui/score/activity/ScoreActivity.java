/*
 * Hosts the score screen: it inflates a layout that holds a single container, and when the base
 * activity runs its processing step it pushes ScoreFragment into that container, which does all
 * the loading and display.
 */
package com.ixdetro.shamimsalamat.ui.score.activity;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.ixdetro.shamimsalamat.R;
import com.ixdetro.shamimsalamat.ui._base.BaseActivity;
import com.ixdetro.shamimsalamat.ui.score.fragment.ScoreFragment;

public class ScoreActivity extends BaseActivity {
    FrameLayout fragment_score;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_score;
    }

    @Override
    protected int getToolbarTitle() {
        // Zero is returned here instead of a title resource, while the hosted fragment declares
        // R.string.lottery as its own toolbar title.
        return 0;
    }

    @Override
    protected int getToolbarMenuLayout() {
        return 0;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        fragment_score = getViewById(R.id.fragment_score);

    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        pushFragment(ScoreFragment.class, R.id.fragment_score);
    }

}
