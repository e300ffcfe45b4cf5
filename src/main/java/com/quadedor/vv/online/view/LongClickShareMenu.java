/*
 * Holds the state of one long-press menu and the ShareItem entries it can offer: static items for
 * share, feedback, report, speed, auto scroll, content detail and unlock, plus five shared speed
 * options. LongClickListener follows the shown dialog. A tap on a speed option marks that option
 * as the chosen one and posts a RatioEvent with the video id and the option's factor. Any other
 * tap goes to a ShareController that is created on the first such tap. Showing and dismissing the
 * dialog set and clear two static flags, and dismissing also clears dialogFragment and calls the
 * close listener.
 */
package com.quadedor.vv.online.view;

import android.content.Context;

import com.quadedor.vv.baselibrary.event.RatioEvent;
import com.quadedor.vv.online.R;
import com.quadedor.vv.online.report.LongClickReportBean;
import com.quadedor.vv.online.view.longclickdialog.LongClickConfig;
import com.quadedor.vv.online.view.longclickdialog.LongClickDialogFragment;
import com.quadedor.vv.share.ShareController;
import com.quadedor.vv.share.ShareItem;
import com.quadedor.vv.share.base.ShareEventListener;
import com.quadedor.vv.share.base.model.ShareData;
import com.quadedor.vv.share.dislike.stratyge.DislikeStrategy;
import com.quadedor.vv.share.dislike.stratyge.StrategyFactory;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The long-press menu of the short-video detail page: the page fills its item lists and shows it
 * through a LongClickDialogFragment; taps on share, feedback and report items run through the
 * share controller, and speed options change the play speed.
 */
public class LongClickShareMenu {

    /** Told when the menu closes. */
    public interface OnCloseListener {
        void onClose();
    }

    /** True while a long-press menu is showing. */
    public static boolean unlocked;
    /**
     * LongClickListener sets this together with unlocked. Because the flag is static, it tracks
     * the last dialog shown or dismissed by any menu instance.
     */
    public static boolean sLongClickPopupViewShowing;
    public static boolean pageFrom;

    /**
     * Shared by every menu, so a selected flag set on one of these items is still set when a later
     * menu is shown.
     */
    public static final List speedOptions = new ArrayList<>();
    /**
     * Each item takes an id, a label string, an icon drawable (0 where there is none) and two
     * strings that are passed on as given.
     */
    public static final ShareItem shareWx = new ShareItem(R.id.share_wx,
            R.string.long_click_share_to_wx, R.drawable.vv_share_cion_wechat,
            "com.tencent.mm.ui.tools.ShareImgUI", "com.quadedor.vv.share.wechat.ShareWXFriendActivity");
    public static final ShareItem negativeFeedback = new ShareItem(R.id.negative_feedback,
            R.string.vv_base_feedback_text, R.drawable.ugc_long_click_unlike, "negative_feedback", null);
    /**
     * Unlike its neighbours this field is not final, so it can be replaced at run time.
     */
    public static ShareItem accusation = new ShareItem(R.id.accusation,
            R.string.vv_base_comment_accusation, R.drawable.kxk_sdk_long_click_accusation, "accusation", null);
    public static final ShareItem playSpeed = new ShareItem(R.id.play_speed, R.string.ugc_play_speed,
            R.drawable.long_click_speed_unselected, "play_speed", null);
    public static final ShareItem autoScrollUp = new ShareItem(R.id.auto_scroll_up, R.string.vv_base_auto_scroll,
            R.drawable.long_click_auto_scorll, "auto_scroll_up", null);
    public static final ShareItem feedback = new ShareItem(R.id.feedback, R.string.vv_base_feedback,
            R.drawable.long_click_question_feedback, "feedback", null);
    public static final ShareItem contentDetail = new ShareItem(R.id.content_detail,
            R.string.long_click_content_detail, 0, "content_detail", null);
    public static final ShareItem unlockSettings = new ShareItem(R.id.unlock_settings,
            R.string.long_click_unlock_settings, 0, "unlock_settings", null);

    static {
        // Options are added from slowest (0.5f) to fastest (3.0f). The static block runs once per
        // class load, so the list never gains duplicates.
        speedOptions.add(new ShareItem(R.id.speed_slow, R.string.play_speed_slow, 0.5f));
        speedOptions.add(new ShareItem(R.id.speed_normal, R.string.play_speed_normal, 1.0f));
        speedOptions.add(new ShareItem(R.id.speed_fast, R.string.play_speed_fast, 1.5f));
        speedOptions.add(new ShareItem(R.id.speed_general_fast, R.string.play_speed_general_fast, 2.0f));
        speedOptions.add(new ShareItem(R.id.speed_express, R.string.play_speed_express, 3.0f));
    }

    public Context context;
    public int pageType;
    public ShareData shareData;
    public ShareEventListener shareTask;
    public LongClickReportBean reportBean;
    /** True when the current user uploaded the video. */
    public boolean dismissed;
    /**
     * Filled from outside; nothing in this class reads either list.
     */
    public final List pendingItems = new ArrayList<>();
    public final List hiddenItems = new ArrayList<>();
    /**
     * Fetches strategy 2 from the factory's singleton once per menu, when the menu is built.
     */
    public final DislikeStrategy dislikeStrategy = StrategyFactory.Holder.getInstance().getStrategy(2);
    public LongClickConfig longClickDialog;
    public LongClickDialogFragment dialogFragment;
    public OnCloseListener closeListener;
    /**
     * Created on the first tap that is not a speed option, then reused for the menu's later taps.
     */
    private ShareController shareController;

    /**
     * Only the context and page type are set here. shareData, shareTask, reportBean and the dialog
     * fields stay null until the page assigns them.
     */
    public LongClickShareMenu(Context context, int pageType) {
        this.context = context;
        this.pageType = pageType;
    }

    /** Handles one shown menu's show, taps and close for the given share data. */
    public static class LongClickListener implements LongClickConfig.DialogListener {
        private final LongClickShareMenu menu;
        private final ShareData shareData;

        /**
         * Taps use this shareData, not the menu's field, so the two can differ.
         */
        public LongClickListener(LongClickShareMenu menu, ShareData shareData) {
            this.menu = menu;
            this.shareData = shareData;
        }

        @Override
        public void onDialogShow() {
            // Both static flags are set together here and cleared together in onDialogDismiss.
            unlocked = true;
            sLongClickPopupViewShowing = true;
        }

        @Override
        public void onItemClick(ShareItem item) {
            if (speedOptions.contains(item)) {
                // Compares by identity, so only the tapped instance ends up selected. For example,
                // tapping the 1.5f option clears the other four and posts a RatioEvent with this
                // share data's id.
                for (Object o : speedOptions) {
                    ((ShareItem) o).selected = o == item;
                }
                EventBus.getDefault().post(new RatioEvent(shareData.id, item.weight));
                // Speed taps stop here and never reach the share controller.
                return;
            }
            if (menu.shareController == null) {
                menu.shareController = new ShareController(menu.context);
            }
            // The callback is copied again on every tap, so a shareTask assigned after the first
            // tap is still used.
            menu.shareController.shareCallback = menu.shareTask;
            menu.shareController.dispatchItem(shareData, item);
        }

        @Override
        public void onDialogDismiss() {
            unlocked = false;
            sLongClickPopupViewShowing = false;
            // Clears the reference so the menu no longer points at the dismissed dialog.
            menu.dialogFragment = null;
            // The close listener is optional. With none set, dismissing only resets the state
            // above.
            if (menu.closeListener != null) {
                menu.closeListener.onClose();
            }
        }
    }
}
