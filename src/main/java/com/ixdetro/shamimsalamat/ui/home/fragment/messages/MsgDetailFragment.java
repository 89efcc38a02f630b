package com.ixdetro.shamimsalamat.ui.home.fragment.messages;

import android.os.Bundle;
import android.widget.TextView;

import com.ixdetro.shamimsalamat.R;
import com.ixdetro.shamimsalamat.model.pojo.Message;
import com.ixdetro.shamimsalamat.tools.utils.FontUtils;
import com.ixdetro.shamimsalamat.ui._base.BaseFragment;

/**
 * Shows one inbox message passed in under the "message" argument key.
 */
public class MsgDetailFragment extends BaseFragment {

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Opened by add over the inbox, so the inbox title is restored on the way back.
        actionBar.setTitle(FontUtils.textWithFont(mActivity, R.string.messages));
    }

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
        return R.layout.fragment_message_detail;
    }

    @Override
    protected int getToolbarMenuLayout() {
        return 0;
    }

    @Override
    protected boolean hasToolbarBackPressedBtn() {
        // Back is offered because the fragment opens over the inbox, which stays underneath.
        return true;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // Needs a Message under "message". A fragment created without it fails on the first field
        // read below.
        Message message = (Message) getArguments().getSerializable("message");
        ((TextView) getViewById(R.id.title)).setText(message.title);
        ((TextView) getViewById(R.id.message)).setText(message.message);
        ((TextView) getViewById(R.id.date)).setText(message.createdAt);
    }
}
