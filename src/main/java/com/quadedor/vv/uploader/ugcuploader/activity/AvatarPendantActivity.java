/*
 * Hosts avatar-frame pages in one container. It reads the preselected frame id from the intent and
 * loads an AvatarFrameFragment as the root unless one is already present. On back it goes from a
 * MyAvatarFrameFragment to a fresh frame list instead of closing.
 */
package com.quadedor.vv.uploader.ugcuploader.activity;

import android.content.Intent;
import android.os.Bundle;

import com.quadedor.vv.baselibrary.utils.ViewUtils2;
import com.quadedor.vv.online.util.UgcSupportActivity;
import com.quadedor.vv.uploader.R;
import com.quadedor.vv.uploader.ugcuploader.fragment.AvatarFrameFragment;
import com.quadedor.vv.uploader.ugcuploader.fragment.MyAvatarFrameFragment;

public class AvatarPendantActivity extends UgcSupportActivity{
    private AvatarFrameFragment frameFragment;
    private String frameId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_avatar_pendant;
    }

    @Override
    protected void readPageKeyFromIntent() {
        super.readPageKeyFromIntent();
        applyStatusBarStyle();
        Intent intent = getIntent();
        if (intent!=null){
            frameId = intent.getStringExtra("avatar_frame_id");
        }
    }

    @Override
    protected void onInitFinished() {
        super.onInitFinished();
        ViewUtils2.fitSystemBars(findViewById(R.id.detail_container));
        frameFragment = (AvatarFrameFragment) findFragment(AvatarFrameFragment.class);
        // Skipping when a fragment is found avoids stacking a second root over the existing one.
        if(frameFragment == null){
            loadRootFragment(R.id.detail_container, AvatarFrameFragment.newInstance(frameId));
        }
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void handleBack() {
        super.handleBack();
        // From MyAvatarFrameFragment, back starts a new AvatarFrameFragment with an empty frame
        // id, passing 2; from any other top page the activity finishes.
        if(getTopFragment() instanceof MyAvatarFrameFragment){
            startFragment(AvatarFrameFragment.newInstance(""), 2);
        }else{
            finish();
        }
    }
}
