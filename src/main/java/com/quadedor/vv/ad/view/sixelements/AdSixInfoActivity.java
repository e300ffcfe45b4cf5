/*
 * Activity that lists an ad's detail entries. It takes an optional title and a parcelable list of
 * UgcAdPopItemBean from the launching intent and shows the list in a vertical RecyclerView through
 * UgcAdPopAdapter; the close icon finishes the activity. After the first layout pass, it
 * recomputes the top area's margin so the header clears the status bar when that area starts at
 * the very top of the screen.
 */
package com.quadedor.vv.ad.view.sixelements;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.ad.R;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.ScreenUtils;
import com.quadedor.vv.baselibrary.utils.StringUtils2;

import java.util.ArrayList;

public class AdSixInfoActivity extends AppCompatActivity {

    //顶部区域位于屏幕顶端时，上边距加上状态栏高度
    private void adjustTopMargin(RelativeLayout topAreaLayout) {
        // For example, if 25dp converts to 75px and the status bar is 72px, a top area whose
        // visible rect starts at y=0 gets a 147px margin, while a top area at any other position
        // keeps 75px.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)topAreaLayout.getLayoutParams();
        int orgTitleMargin = ResourceUtils.dpToPx(25);
        Rect parentRect = new Rect();
        // getGlobalVisibleRect only reports a real position once the view has been laid out, which
        // is why the caller runs this method through post().
        topAreaLayout.getGlobalVisibleRect(parentRect);
        int topMargin = orgTitleMargin;
        if (0 == parentRect.top) {
            int cutOutHeight = ScreenUtils.getStatusBarHeight(this);
            topMargin = orgTitleMargin + cutOutHeight;
        }
        params.topMargin = topMargin;

        topAreaLayout.setLayoutParams(params);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setTheme(R.style.kxk_ad_render_LibAppTheme);
        super.onCreate(savedInstanceState);
        //设置白色全屏
        getWindow().getDecorView().setSystemUiVisibility(10496);
        getWindow().setStatusBarColor(Color.WHITE);
        setContentView(R.layout.kxk_ad_render_activity_permission);
        Intent intent = this.getIntent();
        if (intent == null) {
            finish();
            return;
        }

        RelativeLayout topArea = findViewById(R.id.top_area);
        // The call is posted to the view's queue so the margin is computed after the view has been
        // measured and placed. If it ran directly in onCreate, the visible rect would not yet
        // reflect the layout.
        topArea.post(() -> {
            adjustTopMargin(topArea);
        });

        String title = intent.getStringExtra("extra_ads_title");
        // An empty or missing title leaves the text view with whatever text the layout already
        // holds.
        if(!StringUtils2.isEmpty(title)) {
            ((TextView)findViewById(R.id.ad_name)).setText(title);
        }

        // This is null when the extra is absent, and it is handed to the adapter exactly as read.
        ArrayList<UgcAdPopItemBean> bean = intent.getParcelableArrayListExtra("extra_ads_item");
        RecyclerView ad_info_list = findViewById(R.id.ad_recycleview);
        UgcAdPopAdapter ugcAdPopAdapter = new UgcAdPopAdapter(this, bean);
        ad_info_list.setAdapter(ugcAdPopAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        ad_info_list.setLayoutManager(linearLayoutManager);
        ugcAdPopAdapter.notifyDataSetChanged();

        findViewById(R.id.close_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }



}
