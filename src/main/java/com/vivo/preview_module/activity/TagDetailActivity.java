/*
 * Opens a tag's topic detail inside a SynoLorActivityTransformFragment, over the lock-screen
 * handling of its base activity. start puts the tag id, topic name, source, image id, magazine
 * type and wallpaper info into the intent. onCreate checks that the tag id is non-zero and the
 * topic name is non-empty, and otherwise finishes. When the parameters are valid, it copies them
 * into the fragment's arguments under the fragment's own keys. The activity finishes itself when
 * the fragment's jump handler reports onSaveState or onStop.
 */
package com.vivo.preview_module.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.base_library.utils.IntentUtil;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.magazine.BaseWallpaperInfo;
import com.vivo.magazine.classloader.util.ActivityStarter;
import com.vivo.preview_module.R;
import com.vivo.preview_module.flow.SynoLorActivityTransformFragment;
import com.vivo.preview_module.ui.BaseFragment;

import callback2.LifecycleAdapter;

public class TagDetailActivity extends ShownWhenLockedActivity {
    private boolean isParamsValid() {
        // A missing tagId reads as 0 and is rejected, as is an empty or missing topicName.
        int tagId = IntentUtil.getIntFromIntent(getIntent(), "tagId", 0);
        if (tagId == 0) {
            LogUtils2.error("LabelTopicDetailActivity", "initAndCheckData topicId == 0.");
            return false;
        } else if (TextUtils.isEmpty(IntentUtil.getStringFromIntent(getIntent(), "topicName"))) {
            LogUtils2.error("LabelTopicDetailActivity", "initAndCheckData topicName isEmpty.");
            return false;
        } else {
            return true;
        }
    }

    private void initFragment() {
        Bundle bundle = new Bundle();
        // The extras are copied under the keys the fragment reads; topicName goes into both
        // topic_title and topic_name, and req_time is the current time in milliseconds.
        bundle.putInt("tag_id", IntentUtil.getIntFromIntent(getIntent(), "tagId", 0));
        bundle.putString("topic_title", IntentUtil.getStringFromIntent(getIntent(), "topicName"));
        bundle.putString("topic_name", IntentUtil.getStringFromIntent(getIntent(), "topicName"));
        bundle.putString("topic_image_id", IntentUtil.getStringFromIntent(getIntent(), "imageId"));
        bundle.putString("source", IntentUtil.getStringFromIntent(getIntent(), "source"));
        bundle.putInt("magazine_type", IntentUtil.getIntFromIntent(getIntent(), "magazineType", 0));
        bundle.putString("req_time", "" + System.currentTimeMillis());
        bundle.putString("exp_type", "slide");
        bundle.putString("from", "from_topic_detail");
        bundle.putParcelable("WALLPAPER_INFO", IntentUtil.getParcelableExtra(getIntent(), "wallpaperInfo"));
        LogUtils2.debug("LabelTopicDetailActivity", "initView:,arguments:" + bundle);
        SynoLorActivityTransformFragment fragment = new SynoLorActivityTransformFragment();
        fragment.setArguments(bundle);
        // The page closes itself when the fragment's jump handler sees onSaveState or onStop.
        fragment.setJumpHandler(new LifecycleAdapter() {
            @Override
            public void onSaveState(Bundle outState) {
                super.onSaveState(outState);
                TagDetailActivity.this.finish();
            }

            @Override
            public void onStop() {
                super.onStop();
                TagDetailActivity.this.finish();
            }
        });
        BaseFragment.replaceFragment(this, R.id.label_topic_detail_fragment_container, fragment);
    }

    public static void start(Context context, int tagId, String topicName, String source, String imageId, int magazineType, BaseWallpaperInfo wallpaperInfo) {
        // A null context makes the call do nothing.
        if (context == null) {
            return;
        }
        // The extra keys here must match those read by isParamsValid and initFragment.
        Intent startLabelDetailIntent = new Intent(context, TagDetailActivity.class);
        startLabelDetailIntent.putExtra("tagId", tagId);
        startLabelDetailIntent.putExtra("topicName", topicName);
        startLabelDetailIntent.putExtra("source", source);
        startLabelDetailIntent.putExtra("imageId", imageId);
        startLabelDetailIntent.putExtra("magazineType", magazineType);
        startLabelDetailIntent.putExtra("wallpaperInfo", wallpaperInfo);
        ActivityStarter.startActivitySafely(context, startLabelDetailIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base setup of window state and dismiss helper runs before the layout is set; invalid
        // extras finish the page before any fragment is added.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_label_detail);
        if (!isParamsValid()) {
            finish();
        } else {
            initFragment();
        }
    }
}
