/*
 * A follow-guide panel with a "not interested" action and a follow button, bound to one
 * OnlineVideo through initData. Only the constructor that takes attributes sets the context and
 * inflates the layout, and initData uses the views that constructor finds. initData picks the
 * negative label from the uploader-scene flag. Its click records the video's uploader as disliked
 * through AlgDataManager, keyed by the mapped source name and user id. The follow button gets an
 * InterestUpData with scene id "10". Its first state comes from InterestManager's cache when one
 * exists for that user, and otherwise from the video's followed field.
 */
package com.quadedor.vv.online.view;


import com.quadedor.vv.online.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.quadedor.vv.baselibrary.ui.listener.BaseClickListener;

import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.ViewUtils2;
import com.quadedor.vv.commonconfig.onlineswitch.SourceEnum;
import com.quadedor.vv.online.interest.InterestManager;
import com.quadedor.vv.online.interest.InterestUpData;
import com.quadedor.vv.online.interest.widget.CommonInterestView;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.report.alg.data.UpData;

import com.quadedor.vv.report.alg.AlgDataManager;

/**
 * 关注引导弹框布局
 *
 */
public class FollowGuideLayout extends LinearLayout {
    private TextView mNoInterestView;
    private CommonInterestView mInterestView;
    /**
     * Read only inside initData when choosing the label, so setUploaderScene must come first to
     * take effect.
     */
    private Boolean mIsUploaderScene = false;
    private Context mContext;
    private OnFollowGuideListener mFollowGuideListener;

    public interface OnFollowGuideListener {

    }

    public FollowGuideLayout(Context context) {
        super(context);
    }

    public FollowGuideLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.follow_guide_layout, this);
        mNoInterestView = findViewById(R.id.not_interest_view);
        ViewUtils2.setBold(mNoInterestView);
        mInterestView = findViewById(R.id.interest_view);
    }

    public void initData(final OnlineVideo video) {
        // A null video leaves every view as it was.
        if (video == null) {
            return;
        }
        mNoInterestView.setText(ResourceUtils.getString(mIsUploaderScene ? R.string.follow_guide_negative_uploader_text
                : R.string.vv_base_feedback_text));
        mNoInterestView.setOnClickListener(new BaseClickListener() {
            @Override
            public void onClick(View v) {
                // The source name is worked out when the click happens, from the video captured at
                // bind time.
                String source = SourceEnum.getNameByMapping(video.source);
                AlgDataManager.getInstance().addDislikeUploader(new UpData(source, video.userId));
            }
        });

        mInterestView.setInterestNormalTextSize(15);
        InterestUpData interestUpData = new InterestUpData(video.userId, true, video.source);
        // The scene id is kept as the string "10".
        interestUpData.sceneId = String.valueOf(10);

        mInterestView.setUpData(interestUpData);
        // Only followed == 1 counts as followed; any other value starts as not followed.
        boolean currentFollowState = video.followed == 1;
        // prefer the cached follow state when one exists for this user
        boolean hasCachedFollowState = InterestManager.getInstance().hasCachedFollowState(video.userId);
        if (hasCachedFollowState) {
            currentFollowState = InterestManager.getInstance().getCachedFollowState(video.userId);
        }
        mInterestView.bindInterestData(currentFollowState);
        mInterestView.setFollowIconClick(() -> {
        });
        mInterestView.setFollowStateChangeListener(follow -> {
        });
    }

    public void setFollowGuideListener(final OnFollowGuideListener followGuideListener) {
        mFollowGuideListener = followGuideListener;
    }

    /**
     * Affects only the label set by the next initData call.
     */
    public void setUploaderScene(Boolean flag) {
        mIsUploaderScene = flag;
    }
}
