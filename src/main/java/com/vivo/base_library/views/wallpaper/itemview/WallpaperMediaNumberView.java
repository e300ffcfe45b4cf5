/*
 * Shows either a media-account row, with a round icon and a name, or a provider text tag for a
 * wallpaper item. update shows the row only when the service name, the local head portrait and the
 * service id are all non-empty. Otherwise it hides the row and builds the tag from the content's
 * parsed source, a "v_" provider or a system wallpaper's provider, and hides the tag when none of
 * these applies. init gives the icon, the name and the row separate click handlers, and recycle
 * clears the icon and the name.
 */
package com.vivo.base_library.views.wallpaper.itemview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.vivo.base_library.R;
import com.vivo.base_library.utils.AccessibilityUtils;
import com.vivo.base_library.utils.CommonUtil2;
import com.vivo.base_library.utils.DensityUtil;
import com.vivo.base_library.utils.NightModeUtil;
import com.vivo.base_library.utils.SourceParser;
import com.vivo.base_library.utils.ViewAlphaUtil;
import com.vivo.base_library.views.CircleBorderImageView;
import com.vivo.base_library.views.wallpaper.Recyclable;
import com.vivo.magazine.BaseWallpaperInfo;

import app.magazine3.ImageLoader;

public class WallpaperMediaNumberView extends BaseFrameLayout implements Recyclable {
    //自媒体
    private BaseWallpaperInfo mWallpaperInfo;
    private TextView mWallpaperTag;
    private View mMediaNumberLayout;
    private CircleBorderImageView mMediaIcon;
    private TextView mMediaName;
    private MediaClickListener mListener;

    public WallpaperMediaNumberView(Context context) {
        super(context);
    }

    public WallpaperMediaNumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WallpaperMediaNumberView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public WallpaperMediaNumberView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
    private void onMediaClick(int type) {
    }
    @Override
    protected int getLayoutResId() {
        return R.layout.magazine_wallpaper_media_icon;
    }

    @Override
    protected void init(Context context) {
        mMediaNumberLayout = findViewById(R.id.media_number_info);
        mMediaIcon = findViewById(R.id.ivMediaIcon);
        mMediaName = findViewById(R.id.tvMediaName);
        mWallpaperTag = findViewById(R.id.wallpaper_tag);
        ViewAlphaUtil.setTouchAlphaForViews(mMediaName, mMediaNumberLayout);
        ViewAlphaUtil.setTouchAlphaForViews(mMediaIcon, mMediaNumberLayout);
        NightModeUtil.resetNightMode(mMediaNumberLayout);
        // Each of the three click targets passes its own value: 11, 12 or 13.
        mMediaIcon.setOnClickListener(view -> onMediaClick(11));
        mMediaName.setOnClickListener(view -> onMediaClick(12));
        mMediaNumberLayout.setOnClickListener(view -> onMediaClick(13));
    }

    @Override
    public void recycle() {
        // Visibility of the row and the tag is left unchanged; the next update sets both again.
        mMediaIcon.setImageBitmap(null);
        mMediaName.setText("");
    }

    public void setMediaClickListener(MediaClickListener listener) {
    }

    public void update(BaseWallpaperInfo bindingInfo) {
        if (bindingInfo == null) {
            return;
        }
        mWallpaperInfo = bindingInfo;
        // If any one of the three fields is empty, the text tag is used in place of the media row.
        if (TextUtils.isEmpty(bindingInfo.getCpServiceName()) || TextUtils.isEmpty(bindingInfo.getHeadPortraitLocal()) || TextUtils.isEmpty(bindingInfo.getCpServiceId())) {
            mMediaNumberLayout.setVisibility(View.GONE);
            mWallpaperTag.setVisibility(View.VISIBLE);
            String content = getResources().getString(R.string.vivo_magazine_provider);
            // A source parsed from the content comes first and takes priority over the provider.
            SourceParser.ParseResult result = SourceParser.parseSource(mWallpaperInfo.getContent());
            if (result != null) {
                mWallpaperTag.setText(content + result.value);
            } else if (!TextUtils.isEmpty(mWallpaperInfo.getProvider()) && mWallpaperInfo.getProvider().startsWith("v_")) {
                // Example: provider "v_abc" is shown as the provider label followed by "abc",
                // because substring(2) removes the prefix.
                mWallpaperTag.setText(content + mWallpaperInfo.getProvider().substring(2));
            } else if (!TextUtils.isEmpty(mWallpaperInfo.getProvider()) && mWallpaperInfo.isSystemWallpaper()) {
                // A system wallpaper shows its whole provider string; a provider without "v_" on
                // any other wallpaper falls through to the branch that hides the tag.
                mWallpaperTag.setText(content + mWallpaperInfo.getProvider());
            } else {
                // In this case neither the row nor the tag is shown.
                mWallpaperTag.setVisibility(View.GONE);
            }
        } else {
            mMediaNumberLayout.setVisibility(View.VISIBLE);
            mWallpaperTag.setVisibility(View.GONE);
            mMediaName.setText(bindingInfo.getCpServiceName());
            // The service name fills the format string, so TalkBack reads the row as one item that
            // names the account.
            AccessibilityUtils.setContentDescription(mMediaNumberLayout, String.format(getResources().getString(R.string.vivo_magazine_talkback_view_media_number_v2), bindingInfo.getCpServiceName()));
            AccessibilityUtils.setButtonAccessibility(mMediaNumberLayout);
            int[] size = CommonUtil2.getScreenSize(getContext());
            // The name may use the screen width minus 232 dp. For example, a 1080 px wide screen
            // where 232 dp converts to 696 px leaves 384 px.
            int maxW = size[0] - DensityUtil.dpToPx(getContext(), 232.0f);
            mMediaName.setMaxWidth(maxW);
            // The circle drawable is passed along with the local head portrait path as the
            // fallback image.
            ImageLoader.displayImage(mMediaIcon, bindingInfo.getHeadPortraitLocal(), R.drawable.vivo_magazine_circle_for_media_number);
        }
    }

    public interface MediaClickListener {
    }
}
