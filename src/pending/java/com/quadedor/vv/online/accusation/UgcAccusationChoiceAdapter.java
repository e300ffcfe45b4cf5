/*
 * Lists the reasons a video can be accused of, taken from AccusationData.rawTitleList, and acts on
 * a tapped row. Every tap first makes that row the only selected title. On the "others" row it
 * closes the dialog and opens CommonEditActivity with the data and type 1; on any other row it
 * checks the network, may ask for a login check, then submits. The submission records the selected
 * title on the data, closes the dialog, runs the follow-up handling, sends the accusation, posts a
 * VideoDeleteEvent and reports negative feedback to ShareSdk. selectedTitles is state shared
 * between the click handler and the submit step.
 */
package com.quadedor.vv.online.accusation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.base_library.utils.ListUtils;
import com.quadedor.vv.baselibrary.utils.NetworkUtils;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.ToastUtils;
import com.quadedor.vv.baselibrary.utils.ViewUtils2;
import com.quadedor.vv.online.R;
import com.quadedor.vv.online.ui.CommonEditActivity;
import com.quadedor.vv.share.ShareSdk;

import com.vivo.analytics.event.params.ParamsBuilder;

import java.util.ArrayList;
import java.util.List;

import event.VideoDeleteEvent;

import org.greenrobot.eventbus.EventBus;
import com.quadedor.vv.online.interest.widget.LoginCallback;
import login.LoginManager;
import dispatch.ActionDispatcher;
import com.quadedor.vv.baselibrary.ui.listener.BaseClickListener;

public class UgcAccusationChoiceAdapter extends RecyclerView.Adapter<UgcAccusationChoiceAdapter.AccusationChoiceViewHolder> {

    private Context context;
    /**
     * Raw list shared with accusationData and read by position; it is null when the adapter is
     * built with null data.
     */
    private List titleList;
    public AccusationCloseListener closeListener;
    /**
     * Holds at most one title after selectTitle. This list object is assigned to
     * accusationData.checkedTitleList, so later selections change the list the data already holds.
     */
    private List selectedTitles = new ArrayList();
    private AccusationData accusationData;

    public UgcAccusationChoiceAdapter(Context context, AccusationData accusationData, AccusationCloseListener closeListener) {
        this.context = context;
        this.accusationData = accusationData;
        if (accusationData != null) {
            titleList = accusationData.rawTitleList;
        }
        this.closeListener = closeListener;
    }

    @Override
    public AccusationChoiceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater mLayoutInflater = LayoutInflater.from(context);
        return new AccusationChoiceViewHolder(mLayoutInflater.inflate(R.layout.accusation_item_content_ugc, parent, false));
    }

    @Override
    public void onBindViewHolder(final AccusationChoiceViewHolder holder, final int position) {
        // Binding does nothing for an empty or null list or a null entry, so the holder keeps
        // whatever it showed before.
        if (ListUtils.isEmpty(titleList)) {
            return;
        }

        AccusationTitleData title = (AccusationTitleData) titleList.get(position);
        if (title == null) {
            return;
        }

        String titleText = title.getTitle();
        if (titleText != null) {
            holder.titleView.setText(titleText);
        }
        // Only the row whose title equals the "others" string shows the arrow, using the night or
        // day drawable from the current mode; every other row hides it so recycled holders do not
        // keep it.
        if (TextUtils.equals(ResourceUtils.getString(R.string.vv_base_accusation_others_ugc), titleText)) {
            holder.arrowView.setVisibility(View.VISIBLE);
            boolean isNightMode = ViewUtils2.isNightMode();
            holder.arrowView.setImageResource(isNightMode ? R.drawable.comment_accusation_arrow_night : R.drawable.comment_accusation_arrow);
        } else {
            holder.arrowView.setVisibility(View.GONE);
        }
        // The listener uses the position captured at bind time and re-reads the entry from
        // titleList when it is tapped.
        BaseClickListener clickListener = new BaseClickListener() {
            @Override
            public void onSingleClick(@NonNull View view) {
                if (titleList == null) {
                    return;
                }

                AccusationTitleData title = (AccusationTitleData) titleList.get(position);
                selectTitle(title, true);

                // The "others" row closes the dialog before it starts the editor, and passes the
                // data with the just-selected title, from_feedback false and accusation_type 1.
                if (TextUtils.equals(ResourceUtils.getString(R.string.vv_base_accusation_others_ugc), title.getTitle())) {
                    if (closeListener != null) {
                        closeListener.onCloseDialog();
                    }
                    accusationData.checkedTitleList = selectedTitles;
                    Bundle mBundle = new Bundle();
                    mBundle.putSerializable("accusation_data", accusationData);
                    mBundle.putBoolean("from_feedback", false);
                    mBundle.putInt("accusation_type", 1);
                    final Intent mIntent = new Intent(context, CommonEditActivity.class);
                    mIntent.putExtras(mBundle);
                    context.startActivity(mIntent);
                } else {
                    // Without a connection the user only gets a toast and nothing is submitted,
                    // although the row is already marked selected.
                    if (!NetworkUtils.isConnected()) {
                        ToastUtils.show(ResourceUtils.getString(R.string.net_error));
                        return;
                    }

                    // A login check is requested only when the manager needs one and nextVideoId
                    // is not yet checked; submission then waits for onSuccess, and a failure or
                    // cancel leaves it unsent.
                    if (LoginManager.getInstance().needCheck() && !LoginManager.getInstance().isChecked(accusationData.nextVideoId)) {
                        LoginCallback callBack = new LoginCallback() {

                            @Override
                            public void onSuccess(@Nullable Bundle bundle) {
                                submitAccusation();
                            }

                            @Override
                            public void onFail() {
                            }

                            @Override
                            public void onCancel() {
                            }
                        };

                        ActionDispatcher.getInstance().dispatch(1000, callBack, ParamsBuilder.getInstance().build(new Bundle(), context), accusationData.videoId);
                    } else {
                        submitAccusation();
                    }
                }
            }

        };
        holder.choiceLayout.setOnClickListener(clickListener);

    }

    /**
     * Keeps a single selection. For titles A, B and C, tapping B unchecks A, B and C, checks B and
     * leaves selectedTitles as [B]; passing false instead leaves the list empty. titleList must be
     * non-null here, which the click path checks before calling.
     */
    private void selectTitle(AccusationTitleData title, boolean selected) {

        if (title == null) {
            return;
        }

        if (selectedTitles == null) {
            selectedTitles = new ArrayList();
        }

        selectedTitles.clear();
        // Clear all selections first
        for (AccusationTitleData temp : (List<AccusationTitleData>) titleList) {
            temp.setChecked(false);
        }
        // Set new selection
        title.setChecked(selected);
        if (selected) {
            selectedTitles.add(title);
        } else {
            selectedTitles.remove(title);
        }
        // A full rebind redraws every row so the checked flags are shown again.
        notifyDataSetChanged();
    }
    private void submitAccusation() {
        // The selected list is attached before the dialog closes and before the follow-up and
        // submit calls read the data.
        accusationData.checkedTitleList = selectedTitles;
        if (closeListener != null) {
            closeListener.onCloseDialog();
        }
        AccusationFollowUp.handle(accusationData);
        afterSubmit();
        AccusationUtil.submitAccusation(accusationData, "");
        // The event carries videoId, type, dbId and needFeedDelete so that subscribers can remove
        // the video from what they show.
        EventBus.getDefault().post(new VideoDeleteEvent(accusationData.videoId, accusationData.type, accusationData.dbId, accusationData.needFeedDelete));
        ShareSdk.getInstance().onNegativeFeedback(accusationData.videoId);
    }

    private void afterSubmit() {
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so RecyclerView never calls onBindViewHolder with a
        // position.
        return titleList == null ? 0 : titleList.size();
    }

    /**
     * ViewHolder
     */
    public static class AccusationChoiceViewHolder extends RecyclerView.ViewHolder {

        private View choiceLayout;
        private TextView titleView;

        private ImageView arrowView;

        /**
         * Looks up the three views once per holder and then passes the layout and title to the
         * setup hooks, in that order.
         */
        public AccusationChoiceViewHolder(@NonNull View view) {
            super(view);
            titleView = view.findViewById(R.id.accusation_item_tag_tv);
            arrowView = view.findViewById(R.id.accusation_other_icon);

            choiceLayout = view.findViewById(R.id.choice_layout);
            setupLayout(choiceLayout);
            setupTitle(titleView);
        }


        public void setupTitle(TextView titleView) {
        }

        public void setupLayout(View choiceLayout) {
        }
    }
}
