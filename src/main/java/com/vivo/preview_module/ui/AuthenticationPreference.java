/*
 * Settings row that shows a title and a dot image. The dot is visible only when the global setting
 * "authentication_settings" is 0 and the stored "new_user_by_db" value differs from the app's
 * current version name. AuthenticationSettings writes 1 to that setting when it opens, so
 * instances created after that hide the dot.
 */
package com.vivo.preview_module.ui;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.base_library.R;
import com.vivo.base_library.utils.CommonUtil2;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.SettingGlobalHolder;

public class AuthenticationPreference extends Preference {
    private Context context;
    private boolean isOldUser;
    private TextView titleText;
    private boolean showDot;
    private ImageView dot;

    public AuthenticationPreference(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public AuthenticationPreference(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        initialize(context);
    }

    public void initialize(Context context) {
        this.context = context;
        // Read once per instance; later changes to the setting are seen only by a new preference
        // instance.
        this.showDot = SettingGlobalHolder.getSystemSettingsManager().getInt(context, "authentication_settings", 0) == 0;
    }

    @Override
    protected void onBindView(View view) {
        ImageView imageView;
        super.onBindView(view);
        this.titleText = (TextView) view.findViewById(R.id.title);
        this.titleText.setText(R.string.vivo_magazine_authentication_cycle);
        this.dot = (ImageView) view.findViewById(R.id.dot);
        // Counts as old user when the stored value equals the current version name.
        this.isOldUser = CommonUtil2.getVersionNameWithContext(getContext()).equals(SettingGlobalHolder.getSystemSettingsManager().getStringOrDefault(getContext(), "new_user_by_db", ""));
        LogUtils2.debug("AuthenticationPreference", "is old user :" + (!this.isOldUser) + " should show dot :" + (!this.isOldUser && this.showDot));
        if (this.isOldUser || !this.showDot) {
            imageView = this.dot;
            imageView.setVisibility(View.GONE);
        } else {
            imageView = this.dot;
            imageView.setVisibility(View.VISIBLE);
        }
        // A visible but disabled dot is dimmed to 40% alpha. Every other case uses full alpha.
        if (imageView.getVisibility() == View.VISIBLE && !this.dot.isEnabled()) {
            this.dot.setAlpha(0.4f);
        } else {
            this.dot.setAlpha(1.0f);
        }
    }

    @Override
    protected View onCreateView(ViewGroup viewGroup) {
        super.onCreateView(viewGroup);
        // The view from super is discarded; the row comes from its own layout, inflated with the
        // context saved in initialize.
        return ((LayoutInflater) this.context.getSystemService("layout_inflater")).inflate(R.layout.vivo_settings_item_with_dot, viewGroup, false);
    }
}
