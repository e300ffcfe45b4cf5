/*
 * A screen where the user picks one mark option from a three-column grid, adds a description and
 * commits. getIntentData reads the video, author, source and tag type from the arguments. initData
 * fetches the options for that tag type and fills the adapter. Item clicks go through selectItem,
 * which keeps at most one option checked. The commit button calls submitMark, which posts the
 * choice with the current task id and closes the activity on success. The description title's
 * colored spans are built in initContentView and rebuilt on each configuration change.
 */
package com.quadedor.vv.online.checkmode;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.CommonGridLayoutManager;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.ViewUtils;
import com.quadedor.vv.baselibrary.utils.ToastUtils;
import com.vivo.base_library.utils.ListUtils;
import com.quadedor.vv.baselibrary.utils.ViewAdaptUtils;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.online.R;
import com.quadedor.vv.online.util.UgcSupportFragment;

import java.util.List;

import com.quadedor.vv.baselibrary.ui.listener.BaseClickListener;

public class CheckModeMarkFragment extends UgcSupportFragment {

    private String videoId;
    private String authorId;
    private String source;
    private int tagType;
    private RecyclerView recyclerView;
    private CheckModeMarkInput input;
    private CheckModeMarkAdapter adapter;
    /**
     * Raw list of CheckModeMarkBean items, set from the fetch response and null until that fetch
     * returns data.
     */
    private List markList;
    /**
     * -1 means nothing is selected. Otherwise it is the index in markList of the checked option.
     */
    private int selectedPosition = -1;
    private EditText editText;

    private void submitMark() {
        // Committing without a choice only shows a toast and sends nothing.
        if (selectedPosition == -1) {
            ToastUtils.show(R.string.check_mode_mark_null);
            return;
        }
        CheckModeMarkCommitInput markCommitInput = new CheckModeMarkCommitInput();
        // Sends the chosen option's issueType, not its issueName.
        markCommitInput.tagIssueTask = ((CheckModeMarkBean) markList.get(selectedPosition)).issueType;
        markCommitInput.desc = editText.getText().toString();
        markCommitInput.tagType = tagType;
        markCommitInput.authorId = authorId;
        markCommitInput.videoId = videoId;
        markCommitInput.source = source;
        // The task id is read from the shared task holder at commit time.
        markCommitInput.taskId = CheckModeTaskHolder.getInstance().getTaskId();

        EasyNet.startRequest(SlideBarAdSource.MARK_COMMIT_URL, markCommitInput, new INetCallback<Object>() {
            @Override
            public void onFailure(NetException exception) {
            }

            @Override
            public void onSuccess(NetResponse<Object> response) {
                // The fragment may have left its activity by the time the response arrives, so
                // finish is called only if one is still attached. The success toast shows either
                // way.
                if (getActivity() != null) {
                    getActivity().finish();
                }
                ToastUtils.show(R.string.check_mode_mark_success);
            }
        });

    }

    public static CheckModeMarkFragment newInstance(String videoId, String authorId, String source, int tagType) {
        CheckModeMarkFragment fragment = new CheckModeMarkFragment();
        Bundle args = new Bundle();
        // These keys must match the ones read in getIntentData.
        args.putString("video_id", videoId);
        args.putString("author_id", authorId);
        args.putString("source", source);
        args.putInt("tag_type", tagType);
        fragment.setArguments(args);
        return fragment;
    }

    private void onBackClick(View view) {
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    private void selectItem(int position) {
        // Tapping the option that is already selected does nothing, so an option cannot be
        // deselected by tapping it again.
        if (selectedPosition == position) {
            return;
        }
        // Unchecks and redraws the old choice first. For example, moving from 2 to 5 refreshes
        // both item 2 and item 5.
        if (selectedPosition != -1) {
            ((CheckModeMarkBean) markList.get(selectedPosition)).isCheck = false;
            adapter.notifyItemChanged(selectedPosition);
        }
        ((CheckModeMarkBean) markList.get(position)).isCheck = true;
        adapter.notifyItemChanged(position);
        selectedPosition = position;
    }

    private void adjustSoftInputMode() {
        if (null != getActivity()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
    }

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_check_mode_mark_layout;
    }

    @Override
    protected void getIntentData() {
        super.getIntentData();
        Bundle args = getArguments();
        if (args != null) {
            videoId = args.getString("video_id");
            authorId = args.getString("author_id");
            source = args.getString("source");
            // A missing tag type defaults to 0, which also becomes the type of the list request.
            tagType = args.getInt("tag_type", 0);
        }
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        View root = findViewById(R.id.root_view);
        ViewAdaptUtils.adaptView(root);
        onUiModeChanged();
        adjustSoftInputMode();
        TextView des = (TextView) findViewById(R.id.description_title);
        SpannableStringBuilder builder = new SpannableStringBuilder(ResourceUtils.getString(R.string.vv_base_feedback_description_title));
        // Colors characters 0 to 3 with the title color and character 4 in red, so the title
        // string must be at least five characters long.
        builder.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.ugc_feedback_title_color)), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(Color.RED), 4, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        des.setText(builder);
        ViewAdaptUtils.adaptView(des);
        editText = (EditText) findViewById(R.id.edit_text);
        ((ImageView) findViewById(R.id.iv_back)).setOnClickListener(this::onBackClick);
        recyclerView = (RecyclerView) findViewById(R.id.mark_list);
        // The three columns here match the modulo-3 column logic in CheckModeMarkItemDecoration.
        recyclerView.setLayoutManager(new CommonGridLayoutManager(mActivity, 3));
        recyclerView.addItemDecoration(new CheckModeMarkItemDecoration());
        // The listener receives an item position from the delegate and passes it to selectItem.
        adapter = new CheckModeMarkAdapter(mActivity, position -> selectItem(position));
        recyclerView.setAdapter(adapter);
        TextView commit = (TextView) findViewById(R.id.commit_btn);
        ViewUtils.bindClick(commit, commit, new BaseClickListener() {
            @Override
            public void onClick(View view) {
                super.onClick(view);
                // Calls submitMark after the base listener's own onClick.
                submitMark();
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        input = new CheckModeMarkInput();
        // The option list is requested for the tag type taken from the arguments.
        input.type = tagType;
        EasyNet.startRequest(SlideBarAdSource.MARK_LIST_URL, input, new INetCallback<List<CheckModeMarkBean>>() {
            @Override
            public void onFailure(NetException exception) {
            }

            @Override
            public void onSuccess(NetResponse<List<CheckModeMarkBean>> response) {
                // A null response or an empty list leaves markList null and the grid empty, so
                // commit keeps showing the no-selection toast.
                if (response == null || ListUtils.isEmpty(response.getData())) {
                    return;
                }
                markList = response.getData();
                adapter.setData(markList);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected boolean needHandleConfigChange() {
        return true;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        TextView des = (TextView) findViewById(R.id.description_title);
        // Rebuilds the title spans so the colors are resolved again from resources under the new
        // configuration, for example after a night-mode switch.
        SpannableStringBuilder builder = new SpannableStringBuilder(ResourceUtils.getString(R.string.vv_base_feedback_description_title));
        builder.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.ugc_feedback_title_color)), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(Color.RED), 4, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        des.setText(builder);
    }
}
