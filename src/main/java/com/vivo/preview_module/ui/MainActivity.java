/*
 * Minimal screen with one button that starts the local-wallpaper-add action through
 * ActivityStarter2.startActivitySafely; no state is kept.
 */
package com.vivo.preview_module.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.vivo.base_library.utils.ActivityStarter2;
import com.vivo.preview_module.R;

public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Button button = findViewById(R.id.button1);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Implicit intent with no component, so the system resolves which activity handles
                // this action.
                Intent localTheme = new Intent("vivo.intent.action.magazine.wallpaper_add_local");
                ActivityStarter2.startActivitySafely(MainActivity.this, localTheme);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
