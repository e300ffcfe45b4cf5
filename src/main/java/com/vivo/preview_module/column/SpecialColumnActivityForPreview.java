/*
 * Shows one special column's images as a vertical list of cards and opens the column's image pages
 * at a tapped card. onCreate reads the topic id and entry point from the intent, binds an adapter
 * to mImages, then requests the column. The server's answer is copied into that same list on the
 * UI thread and registered under the column's key, so the adapter and the image pages see one list
 * instance. Both item-click forms of the adapter callback lead to openSpecialColumnDetail with the
 * card's position.
 */
package com.vivo.preview_module.column;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.base_library.beans.interfaces.ViewTypeChecker;
import com.vivo.base_library.okhttp.OkHttpProxy;
import com.vivo.base_library.okhttp.SynoLorData;
import com.vivo.base_library.utils.ActivityRequestBuilder;
import com.vivo.base_library.utils.IntentExtraUtils;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.StatusBarUtils;
import com.vivo.magazine.ui.IMagazineSettingsActivity;
import com.vivo.preview_module.R;
import com.vivo.preview_module.activity.ShownWhenLockedActivity;

import java.util.ArrayList;
import java.util.List;

import app.shared.GlobalStaticDataListManager;
import dd.SpecialColumnNavigator;

/**
 * A special column's page: its title and its images, one card each, from the server (by the
 * column's "topic_id"). The list is held under "SynoLorList" + topic id, where the column's image
 * pages read it; a card opens those pages at its image.
 */
public class SpecialColumnActivityForPreview extends ShownWhenLockedActivity implements IMagazineSettingsActivity {
    private static final String TAG = "SpecialColumnActivity";
    /** Opened from the app's own pages rather than over the lock screen. */
    protected boolean mForUi;
    /** Where the column was first opened from ("KEY_FIRST_FROM", else "KEY_START_FROM"). */
    protected int mFirstFrom;
    private int mTopicId;
    /**
     * Created once and only refilled in place. The adapter holds this instance, and so does the
     * shared list manager after a load, so replacing it would leave them on old data.
     */
    private final List<SynoLorData.TopicImageData> mImages = new ArrayList<>();
    private ColumnDetailFlowAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vivo_magazine_column_page_activity);
        mTopicId = IntentExtraUtils.getIntExtra(getIntent(), "topic_id");
        mFirstFrom = IntentExtraUtils.getIntExtraOrDefault(getIntent(), "KEY_FIRST_FROM",
                IntentExtraUtils.getIntExtra(getIntent(), "KEY_START_FROM"));
        ((TextView) findViewById(R.id.column_page_title)).setText(IntentExtraUtils.getStringExtra(getIntent(), "topic_title"));
        RecyclerView list = findViewById(R.id.column_page_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        // The adapter reads mImages directly, so it starts empty and shows the images once
        // showImages fills the list.
        mAdapter = new ColumnDetailFlowAdapter(this, mImages, new ColumnDetailFlowAdapter.Callback() {
            @Override
            public void onItemClick(SynoLorData.TopicImageData data, int position) {
                openSpecialColumnDetail(position);
            }

            @Override
            public void onItemClick(View itemView, int position, Object item) {
                openSpecialColumnDetail(position);
            }

            @Override
            public void onItemBound(View view, int position, Object item) {
            }

            @Override
            public void onUnlocked() {
            }
        }, new ViewTypeChecker<>());
        list.setAdapter(mAdapter);
        initUi();
        // Loaded after the adapter is attached, so the refresh in showImages reaches a list
        // already bound to the view.
        loadColumn();
    }

    /** The page lies under a see-through status bar. */
    protected void initUi() {
        StatusBarUtils.applyImmersiveStatusBar(this);
    }

    /** Opens the column's image pages at the image of this position. */
    protected void openSpecialColumnDetail(int position) {
        Bundle b = new Bundle();
        b.putInt("position", position);
        b.putInt("KEY_FIRST_FROM", mFirstFrom);
        // Only the position and entry point travel in the bundle; the images are the list
        // registered in showImages.
        new SpecialColumnNavigator(this).navigate(this, b, 6001);
    }

    @Override
    public boolean needShowWhenLocked() {
        // With mForUi at its default false, the page is shown over the lock screen.
        return !mForUi;
    }

    private void loadColumn() {
        ActivityRequestBuilder.UrlRequest request = new ActivityRequestBuilder(this).buildColumnImgsRequest(mTopicId);
        OkHttpProxy.get().enequeRequest(request.url, request.formBody, SynoLorData.class,
                new OkHttpProxy.Callback<SynoLorData>() {
                    @Override
                    public void onResponse(SynoLorData response) {
                        // A null answer, or one whose dataEmpty(0) check holds, leaves the list
                        // empty; it is only logged, and nothing is shown to the user.
                        if (response == null || response.dataEmpty(0)) {
                            LogUtils2.info(TAG, "column " + mTopicId + " has no images");
                            return;
                        }
                        // The list and adapter are only changed on the UI thread, whatever thread
                        // this callback runs on.
                        runOnUiThread(() -> showImages(response.getDataList()));
                    }

                    @Override
                    public void onFailure(String error) {
                        // A failed request is only logged; the page keeps its title and an empty
                        // list.
                        LogUtils2.error(TAG, "loadColumn: " + error);
                    }
                });
    }

    private void showImages(List<SynoLorData.TopicImageData> images) {
        // The answer can arrive after the page is closing or gone; then the list is left as it was
        // and nothing is registered.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        mImages.clear();
        mImages.addAll(images);
        // Registered again on each load under the column's key, for example "SynoLorList42" for
        // topic 42, so the image pages read the same items the cards show.
        GlobalStaticDataListManager.getInstance().addList("SynoLorList" + mTopicId, mImages);
        mAdapter.notifyDataSetChanged();
    }
}
