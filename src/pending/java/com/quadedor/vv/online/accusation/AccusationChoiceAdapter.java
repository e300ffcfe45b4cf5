/*
 * Shows the report reasons of one AccusationData as a toggle list and submits the chosen ones.
 * Each row click flips the checked flag on the shared AccusationTitleData and updates a parallel
 * checked list, which decides whether the host's confirm button is enabled. Choosing the others
 * entry instead closes the host and opens the edit dialog with the same data. The confirm handler
 * checks the network, writes the checked list into AccusationData, submits through AccusationUtil,
 * closes the host and may post a delete event. themeType 1 selects the light layout, colours and
 * event class; any other value selects the dark set.
 */
package com.quadedor.vv.online.accusation;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.ToastUtils;
import com.quadedor.vv.baselibrary.utils.NetworkUtils;
import com.vivo.base_library.utils.ListUtils;
import com.quadedor.vv.online.R;
import com.quadedor.vv.online.accusation.fragment.AccusationEditDialogFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import event.VideoDeleteEvent;
import event.FeedDeleteEvent;

public class AccusationChoiceAdapter extends RecyclerView.Adapter<AccusationChoiceAdapter.AccusationChoiceViewHolder> {

    private Context context;

    /**
     * Points at accusationData.rawTitleList itself, not a copy, so checked flags set here are
     * visible to anyone holding that AccusationData. It stays null when no data is given, and the
     * list then shows zero rows.
     */
    private List titleList;

    /**
     * Created lazily on the first toggle. It holds the same AccusationTitleData instances as
     * titleList, in the order they were checked.
     */
    private List checkedTitles;

    /**
     * Created and laid out by the host view; this adapter only toggles its enabled state and
     * installs its click handler.
     */
    private TextView confirmButton;

    private AccusationData accusationData;

    private AccusationEditDialogFragment editDialogFragment;

    // 主题颜色
    private int themeType;

    public AccusationCloseListener closeListener;

    public AccusationChoiceAdapter(Context mContext, TextView confirmButton,
            AccusationData accusationData, AccusationCloseListener closeListener, int themeType) {
        this.context = mContext;
        this.confirmButton = confirmButton;
        this.accusationData = accusationData;
        if (accusationData != null) {
            titleList = accusationData.rawTitleList;
        }
        this.themeType = themeType;
        this.closeListener=closeListener;
    }

    /**
     * Keeps checkedTitles in step with a toggle, then enables confirm only while at least one
     * reason is checked. remove relies on AccusationTitleData's default identity equality, so only
     * the exact instance toggled off is dropped. Example: check A, check B, uncheck A leaves [B]
     * and confirm stays enabled; unchecking B as well disables it.
     */
    private void updateCheckedTitle(AccusationTitleData data, boolean ischeck) {
        if (data == null) {
            return;
        }
        if (checkedTitles == null) {
            checkedTitles = new ArrayList();
        }
        if (ischeck) {
            checkedTitles.add(data);
        } else {
            checkedTitles.remove(data);
        }

        if (checkedTitles != null && checkedTitles.size() > 0) {
            confirmButton.setEnabled(true);
        } else {
            confirmButton.setEnabled(false);
        }
        // 点击其他时，自动弹出举报编辑页面
        String other = ResourceUtils.getString(R.string.accusation_others);
        // The others entry is recognised by comparing its text with the localized resource string,
        // and only when it is being checked; unchecking it takes no extra action.
        if (TextUtils.equals(other, data.getTitle()) && ischeck) {
            if(closeListener!=null){
                closeListener.onCloseDialog();
            }
            AccusationData mAccusationData = this.accusationData;
            // mAccusationData is the same object as accusationData, so this writes the checked
            // list into the caller's AccusationData before the edit dialog receives it.
            mAccusationData.checkedTitleList = checkedTitles;

            AccusationEditDialogFragment accusationDialog = AccusationEditDialogFragment.newInstance(
                    mAccusationData, themeType);
            // The cast below requires the adapter's context to be a FragmentActivity; any other
            // context throws ClassCastException.
            if (!accusationDialog.isAdded()) {
                accusationDialog.showDialog(
                        ((FragmentActivity) context).getSupportFragmentManager(),
                        "accusationEditDialogFragment");
            }
            editDialogFragment = accusationDialog;
        }
    }

    @Override
    public int getItemCount() {
        if (titleList == null) {
            return 0;
        }
        return titleList.size();

    }

    @Override
    public void onBindViewHolder(AccusationChoiceViewHolder holder, final int position) {
        if (ListUtils.isEmpty(titleList)) {
            return;
        }

        // Only the title text is bound here; the checked colour and tick icon are changed solely
        // in the click handler below.
        String title = ((AccusationTitleData) titleList.get(position)).getTitle();
        if (title != null) {
            holder.titleView.setText(title);
        }

        holder.choiceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rereads the row from titleList at click time, using the position captured when
                // the row was bound.
                if (titleList == null) {
                    return;
                }
                AccusationTitleData choiceTitle = (AccusationTitleData) titleList.get(position);
                // A checked row reverts to the theme's unchecked colour and hides the tick; an
                // unchecked row takes feed_back_check in both themes and shows the tick. The data
                // flag is set before updateCheckedTitle runs, so the flag and the checked list
                // agree.
                if (choiceTitle.isChecked()) {
                    if (themeType == 1) {
                        holder.titleView.setTextColor(
                                ResourceUtils.getColor(R.color.feed_back_uncheck));
                    } else {
                        holder.titleView.setTextColor(ResourceUtils.getColor(R.color.accusation_popupview_text_color));
                    }
                    holder.tagIcon.setVisibility(View.GONE);
                    choiceTitle.setChecked(false);
                    updateCheckedTitle(choiceTitle, false);
                } else {
                    holder.titleView.setTextColor(
                            ResourceUtils.getColor(R.color.feed_back_check));
                    holder.tagIcon.setVisibility(View.VISIBLE);
                    choiceTitle.setChecked(true);
                    updateCheckedTitle(choiceTitle, true);
                }
            }
        });
        // setOnClickListener replaces any earlier handler, so each bind reinstalls the same
        // confirm logic and the most recent one is what runs.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a connection nothing is submitted and the host stays open.
                if (!NetworkUtils.isNetConnected()) {
                    ToastUtils.showToastText(ResourceUtils.getString(R.string.net_error));
                    return;
                }
                AccusationData mAccusationData = accusationData;
                // Shares the current checked list with AccusationData; if no row was ever toggled,
                // checkedTitles is still null here.
                mAccusationData.checkedTitleList = checkedTitles;
                // Sent with an empty remark; AccusationUtil joins the checked titles into the
                // report categories.
                AccusationUtil.submitAccusation(mAccusationData, "");
                if(closeListener!=null){
                    closeListener.onCloseDialog();
                }

                // A delete event is posted only when the caller asked for dispatch and the report
                // type is 0 or 1. themeType 1 posts VideoDeleteEvent and any other theme posts
                // FeedDeleteEvent; both carry videoId, type, dbId and needFeedDelete.
                if (accusationData.needDispatch) {
                    if (accusationData.accusationType == 0 || accusationData.accusationType == 1) {
                        if (themeType == 1) {
                            EventBus.getDefault().post(
                                    new VideoDeleteEvent(accusationData.videoId,
                                            accusationData.type, accusationData.dbId,
                                            accusationData.needFeedDelete));
                        } else {
                            EventBus.getDefault().post(
                                    new FeedDeleteEvent(accusationData.videoId,
                                            accusationData.type, accusationData.dbId,
                                            accusationData.needFeedDelete));
                        }
                    }
                }
                AccusationFollowUp.afterAccusation(accusationData);
            }
        });
    }

    @Override
    public AccusationChoiceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater mInflater = LayoutInflater.from(context);
        // themeType 1 inflates the light row layout; every other value, including the 2 used by
        // the full-screen popup, inflates the dark one.
        if (themeType == 1) {
            return new AccusationChoiceViewHolder(
                    mInflater.inflate(R.layout.accusation_item_content, parent, false));
        } else {
            return new AccusationChoiceViewHolder(
                    mInflater.inflate(R.layout.accusation_item_content_dark, parent, false));
        }
    }

    /**
     * Holds the title text, the tick icon and the clickable row container, looked up once per
     * inflated row.
     */
    public static class AccusationChoiceViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;

        private ImageView tagIcon;

        private View choiceLayout;

        public AccusationChoiceViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.accusation_item_tag_tv);
            tagIcon = itemView.findViewById(R.id.accusation_item_tag_iv);
            choiceLayout = itemView.findViewById(R.id.choice_layout);
        }
    }
}
