/*
 * Shows one kind of collection in a single fragment under a title. The integer extra "from"
 * selects the kind, and createContentFragment maps codes 1 to 7 to a fragment and a title string.
 * initViews then adds that fragment into the container. These codes differ from the type codes set
 * in MineCollectionsActivity: here 3 is location and 4 is topic. createContentFragment reads
 * collectionType, so readArguments must run before initViews.
 */
package com.quadedor.vv.uploader.minecollections;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.quadedor.vv.baselibrary.ui.activity.BaseActivity;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.ViewUtils;
import com.quadedor.vv.baselibrary.utils.ViewUtils2;
import com.quadedor.vv.uploader.R;
import com.quadedor.vv.uploader.minecollections.fragment.AggregationCollectionsFragment;
import com.quadedor.vv.uploader.minecollections.fragment.LocationCollectionsFragment;
import com.quadedor.vv.uploader.minecollections.fragment.MusicCollectionsFragment;
import com.quadedor.vv.uploader.minecollections.fragment.PropCollectionsFragment;
import com.quadedor.vv.uploader.minecollections.fragment.TemplateCollectionsFragment;
import com.quadedor.vv.uploader.minecollections.fragment.TopicCollectionsFragment;
import com.quadedor.vv.uploader.minecollections.fragment.VideoCollectionsFragment;

import com.quadedor.vv.baselibrary.ui.listener.BaseClickListener;
import com.quadedor.vv.baselibrary.utils.ActivityUtils2;

public class UploaderCollectionActivity extends BaseActivity {

    private Fragment contentFragment;
    private TextView titleView;
    private String titleText;
    /**
     * Taken from the "from" extra, defaulting to 0 when the extra is missing.
     */
    private int collectionType;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_uploader_collections;
    }

    @Override
    protected void readArguments() {
        super.readArguments();
        // Applies the status bar style while the arguments are read, before initViews runs.
        ActivityUtils2.setStatusBarStyle(this);
        collectionType = getIntent().getIntExtra("from", 0);
    }

    @Override
    protected void initViews() {
        super.initViews();
        ViewUtils2.fitSystemBars(findViewById(R.id.root_view));
        final ImageView back = (ImageView) findViewById(R.id.mine_collections_back);
        ViewUtils.bindClick(back, back, new BaseClickListener() {
            @Override
            public void onSingleClick(View v) {
                finish();
            }
        });
        // Must run before setText, because it fills in titleText.
        createContentFragment();
        titleView = (TextView) findViewById(R.id.collections_title);
        titleView.setText(titleText);

        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager == null) {
            return;
        }
        // commitAllowingStateLoss commits even if the activity state was already saved, though the
        // addition may then be missing after a state restore.
        fragmentManager.beginTransaction()
                .add(R.id.relative_container, contentFragment)
                .commitAllowingStateLoss();
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected boolean isDarkModeAware() {
        return true;
    }

    /**
     * Sets contentFragment and titleText together for codes 1 to 7: 1 video, 2 aggregation, 3
     * location, 4 topic, 5 music, 6 prop, 7 template. For any other value, neither field is
     * assigned.
     */
    private void createContentFragment() {
        if (collectionType == 1) {
            contentFragment = VideoCollectionsFragment.newInstance();
            titleText = ResourceUtils.getString(R.string.mine_collections_video);
        } else if (collectionType == 2) {
            contentFragment = AggregationCollectionsFragment.newInstance();
            titleText = ResourceUtils.getString(R.string.vv_base_collection);
        } else if (collectionType == 3) {
            contentFragment = LocationCollectionsFragment.newInstance();
            titleText = ResourceUtils.getString(R.string.mine_collections_location);
        } else if (collectionType == 4) {
            contentFragment = TopicCollectionsFragment.newInstance();
            titleText = ResourceUtils.getString(R.string.mine_collections_topic);
        } else if (collectionType == 5) {
            contentFragment = MusicCollectionsFragment.newInstance();
            titleText = ResourceUtils.getString(R.string.mine_collections_music);
        } else if (collectionType == 6) {
            contentFragment = PropCollectionsFragment.newInstance();
            titleText = ResourceUtils.getString(R.string.mine_collections_prop);
        } else if (collectionType == 7) {
            contentFragment = TemplateCollectionsFragment.newInstance();
            titleText = ResourceUtils.getString(R.string.mine_collections_template);
        }
    }
}
