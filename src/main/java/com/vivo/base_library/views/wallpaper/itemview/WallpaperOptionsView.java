/*
 * Shows the like button, the like count and the more-menu button for one wallpaper, and keeps them
 * in step with like changes made anywhere else. update() stores the wallpaper, then sets the icon
 * and layout visibility, and then sets the count text and the spoken description. While the view
 * is attached, a LikeManager listener watches for changes to the same image id. It writes the new
 * state into the stored wallpaper's priority and redraws the icon on the main thread. A priority
 * of 1 means liked. In that state the count is set INVISIBLE rather than GONE, so the layout keeps
 * its size.
 */
package com.vivo.base_library.views.wallpaper.itemview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.vivo.base_library.R;
import com.vivo.base_library.utils.AccessibilityUtils;
import com.vivo.base_library.utils.BuildFeatures;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.MagazineUiUtils;
import com.vivo.base_library.utils.ThreadDispatcher;
import com.vivo.base_library.utils.ViewAlphaUtil;
import com.vivo.base_library.views.LikeNumberTextView;
import com.vivo.magazine.BaseWallpaperInfo;

import like.LikeListener;
import like.LikeManager;

public class WallpaperOptionsView extends BaseLinearLayout implements View.OnClickListener {

    private static final String TAG = "WallpaperOptionsView";
    //点赞
    ImageView mLikeView;
    //点赞数
    LikeNumberTextView mLikeNumber;
    ViewGroup mLikeLayout;
    //更多按钮
    ImageView mMenuBtn;
    //选项事件监听
    private OptionsListener mListener;
    private BaseWallpaperInfo mWallpaperInfo;

    /**
     * Only events whose image id matches the stored wallpaper are used. The callback can arrive on
     * any thread, so the redraw is posted through ThreadDispatcher. The count text and the
     * description are not changed here; only updateLikeText changes them.
     */
    private LikeListener mLikerObserver = like -> {
        if (like != null && mWallpaperInfo != null &&!TextUtils.isEmpty(like.getImageId()) &&
                like.getImageId().equals(mWallpaperInfo.getImageId())) {
            mWallpaperInfo.priority = like.isLike() ? 1 : 0;
            ThreadDispatcher.getInstance().postMain(new Runnable() {
                @Override
                public void run() {
                    updateLikeViewImpl(mWallpaperInfo);
                }
            });
        }
    };

    public WallpaperOptionsView(Context context) {
        super(context);
    }

    public WallpaperOptionsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WallpaperOptionsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public WallpaperOptionsView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Picks the icon from the like flag and the count string. An unliked item with a count of 0,
     * or with an empty count, returns early with the "nothing yet" icon. A count that parseInt
     * rejects, such as "1.2W", is logged and treated like any non-zero count. For example,
     * like=true with "5" returns ic_icon_liked_os14 when isRomAtLeast14() is true.
     */
    public static int getLikeDrawableId(boolean like, String like_num) {
        int likeIcon;
        int unLikeIcon;
        try {
            int likeNumber = TextUtils.isEmpty(like_num) ? 0 : Integer.parseInt(like_num);
            if (likeNumber == 0 && !like) {
                return BuildFeatures.isRomAtLeast13() ? R.drawable.vivo_magazine_like_os14 : R.drawable.vivo_magazine_unlike_default;
            }
        } catch (Exception e) {
            LogUtils2.debug(TAG, "parseInt mLikeNumber error " + e);
        }


        if (BuildFeatures.isRomAtLeast14()) {
            unLikeIcon = R.drawable.ic_icon_not_liked_os14;
            likeIcon = R.drawable.ic_icon_liked_os14;
        }else if (BuildFeatures.isRomAtLeast13()) {
            unLikeIcon = R.drawable.ic_icon_not_liked_os14;
            likeIcon = R.drawable.vivo_magazine_like_click_default_os12;
        } else {
            unLikeIcon = R.drawable.vivo_magazine_like_default;
            likeIcon = R.drawable.vivo_magazine_like_click_default;
        }
        int likeDrawableId = like ? likeIcon : unLikeIcon;
        return likeDrawableId;
    }

    private void updateLikeViewImpl(BaseWallpaperInfo wallpaperInfo) {
        LogUtils2.info(TAG, "updateLikeViewImpl");
        // The whole like area is hidden when the wallpaper has no title or no content.
        mLikeLayout.setVisibility(TextUtils.isEmpty(wallpaperInfo.getTitle()) || TextUtils.isEmpty(wallpaperInfo.getContent()) ? GONE : VISIBLE);

        boolean like = wallpaperInfo.getPriority() == 1;
        mLikeNumber.setVisibility(like ? INVISIBLE : VISIBLE);
        int likeDrawableId = getLikeDrawableId(like, wallpaperInfo.getLikeNumber());
        Drawable likeDrawable = getResources().getDrawable(likeDrawableId);
        if (likeDrawable != null) {
            // Auto-mirroring lets the icon flip in right-to-left layouts.
            likeDrawable.setAutoMirrored(true);
            mLikeView.setImageDrawable(likeDrawable);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.magazine_wallpaper_options_layout;
    }

    @Override
    protected void init(Context context) {
        setOrientation(LinearLayout.HORIZONTAL);
        mLikeView = findViewById(R.id.wallpaper_like);
        mLikeNumber = findViewById(R.id.like_num);
        mLikeLayout = findViewById(R.id.like_layout);
        mMenuBtn = findViewById(R.id.menu);
        ViewAlphaUtil.setTouchAlphaListener(mLikeView);
        // Draws the like icon in a software layer.
        mLikeView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        MagazineUiUtils.setLikeIcon(mLikeView);
        ViewAlphaUtil.setTouchAlphaListener(mLikeNumber);
        MagazineUiUtils.setMoreIcon(mMenuBtn);
        AccessibilityUtils.setButtonAccessibility(mMenuBtn);
        AccessibilityUtils.setButtonAccessibility(mLikeView);
        mMenuBtn.setOnClickListener(this);
        mLikeLayout.setOnClickListener(this);
        mLikeNumber.setOnClickListener(this);
        mLikeView.setOnClickListener(this);
    }

    /**
     * Registration is paired with removal in onDetachedFromWindow, so a detached view stops
     * receiving like events.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        LikeManager.getInstance().addListener(mLikerObserver);
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LikeManager.getInstance().removeListener(mLikerObserver);
    }

    public void setListener(OptionsListener listener) {
    }

    public void update(BaseWallpaperInfo wallpaperInfo) {
        if (wallpaperInfo == null) {
            return;
        }
        // The info must be stored first, because updateLikeText reads mWallpaperInfo and not its
        // argument.
        mWallpaperInfo = wallpaperInfo;
        updateLikeViewImpl(wallpaperInfo);
        updateLikeText();
    }

    /**
     * Builds the TalkBack text from the count as it is displayed, not from the raw number. An
     * empty count is read as "0". The check for "W" ignores case, but replace strips only an
     * uppercase W. For example, "1.2W" becomes "1.2" and is formatted into the thumb string.
     * Otherwise the text is the favorite label plus the number, and when liked it gets ", " plus
     * the has-favorite string. Format or resource errors are logged and leave the description
     * unchanged.
     */
    protected void updateLikeTalkback(boolean like) {
        try {
        String numberStr = mLikeNumber.getText().toString();
        if (TextUtils.isEmpty(numberStr)) {
            numberStr = "0";
        }

            if (numberStr.toUpperCase().contains("W")) {
                String talkbackPlace = numberStr.replace("W", "");
                if (like) {
                    AccessibilityUtils.setContentDescription(mLikeView, String.format(getResources().getString(R.string.vivo_magazine_talkback_no_thumb_end_v2), talkbackPlace));
                } else {
                    AccessibilityUtils.setContentDescription(mLikeView, String.format(getResources().getString(R.string.vivo_magazine_talkback_thumb_end_v2), talkbackPlace));
                }
            } else {
                String likeString = getContext().getString(R.string.vivo_preview_favorite);
                String content = likeString + numberStr;
                if (!like) {
                    AccessibilityUtils.setContentDescription(mLikeView, content);
                } else {
                    String hasLikeString = getContext().getString(R.string.vivo_preview_has_favorite);
                    AccessibilityUtils.setContentDescription(mLikeView, content + "," + hasLikeString);
                }
            }
        } catch (Exception e) {
            LogUtils2.error(TAG, "updateLikeTalkback  e " + e);
        }
    }

    protected void updateLikeText() {
        if (mWallpaperInfo == null) {
            return;
        }
        if (TextUtils.isEmpty(mWallpaperInfo.getLikeNumber())) {
            // An empty count is written back into the shared wallpaper object as "0". Later
            // readers, including getLikeDrawableId, then see "0".
            mWallpaperInfo.setLikeNumber("0");
        }
        mLikeNumber.setVisibility(mWallpaperInfo.getPriority() == 1 ? INVISIBLE : VISIBLE);
        mLikeNumber.setLikeNumber(mWallpaperInfo.getLikeNumber());
        updateLikeTalkback(mWallpaperInfo.getPriority() == 1);
    }

    public interface OptionsListener {
    }
}
