/*
 * Full-screen activity that shows a web page. It reads the page address from the launching
 * intent's "extra_url" extra, adds a web view that fills the container, loads the page, and
 * finishes when the close icon is tapped. The web view is created in onCreate and destroyed in
 * onDestroy, so the field is null before creation and after teardown.
 */
package com.quadedor.vv.ad.view.sixelements;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.quadedor.vv.ad.R;
import com.vivo.ic.multiwebview.CommonWebView;

public class AdPrivacyActivity extends AppCompatActivity {
    private CommonWebView webView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The theme is set before super.onCreate so that it applies to the views that
        // setContentView inflates.
        setTheme(R.style.kxk_ad_render_LibAppTheme);
        super.onCreate(savedInstanceState);
        //设置白色全屏
        getWindow().getDecorView().setSystemUiVisibility(10496);
        getWindow().setStatusBarColor(Color.WHITE);
        setContentView(R.layout.kxk_ad_render_privacy_activity);
        Intent intent = this.getIntent();
        if (intent == null) {
            finish();
            return;
        }
        String url = intent.getStringExtra("extra_url");
        RelativeLayout root = findViewById(R.id.web_view_container);
        webView = new CommonWebView(this);
        // The web view is built in code, then added to the container with match-parent width and
        // height so it covers the whole container.
        root.addView(webView, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        webView.loadUrl(url);

        findViewById(R.id.close_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This null check covers the early-finish path, where onCreate returned before the web
        // view was created.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }


}
