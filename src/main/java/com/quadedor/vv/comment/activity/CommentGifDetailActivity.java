/*
 * Full-screen viewer for one comment emoji or GIF that the user can pinch to zoom. onCreate reads
 * the emoji and source ids from the Intent before calling super, and initNetworkLayout binds the
 * views, wires the back and detail buttons and starts the image load with GifLoadCallback. That
 * callback installs TouchZoomListener on the root view once the image loads, or hides the image on
 * failure. onResume records the image's first layout size, which bounds zooming to between half
 * and double that size.
 */
package com.quadedor.vv.comment.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quadedor.vv.baselibrary.imageloader.DisplayOptions;
import com.quadedor.vv.baselibrary.imageloader.ImageLoader;
import com.quadedor.vv.baselibrary.imageloader.ImageLoaderStrategy;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.ui.activity.BaseActivity;
import com.quadedor.vv.baselibrary.utils.NightModeUtils;
import com.quadedor.vv.baselibrary.utils.StatusBarUtils;
import com.quadedor.vv.baselibrary.view.os.CommonVNetErrorPageView;
import com.quadedor.vv.comment.edit.GifDetailMoreDialog;
import com.quadedor.vv.comment.edit.model.CommentEditImageEmoji;
import com.quadedor.vv.comment.manager.CommentViewManager;
import com.quadedor.vv.export.R;
import com.torviria.core.utils.VViewUtils;

public class CommentGifDetailActivity extends BaseActivity {

    ImageView gifDetailImage;
    View rootView2;
    private ImageView smallBackButton;
    private ImageView detailButton;
    CommonVNetErrorPageView errorPageView;
    private String emojiId;
    private String emojiUrl;
    private int fileType;

    /**
     * Sentinel -1 means not captured yet; onResume stores the size once, so the zoom bounds stay
     * tied to the first size seen.
     */
    private int originalWidth = -1;
    private int originalHeight = -1;

    /**
     * The two option sets differ only in placeholder and error drawable; night mode picks one when
     * the load starts.
     */
    private final DisplayOptions normalOptions;

    private final DisplayOptions nightOptions;

    /**
     * Both option sets use disk and memory cache and center-crop scaling.
     */
    public CommentGifDetailActivity(){
        DisplayOptions.Builder builder = new DisplayOptions.Builder();
        builder.useDiskCache = true;
        builder.useMemoryCache = true;
        builder.errorResId = R.drawable.vv_comment_shape_bg_edit_emoji;
        builder.placeholderResId = R.drawable.vv_comment_shape_bg_edit_emoji;
        builder.scaleType = ImageView.ScaleType.CENTER_CROP;
        normalOptions = builder.build();

        DisplayOptions.Builder builder1 = new DisplayOptions.Builder();
        builder1.useDiskCache = true;
        builder1.useMemoryCache = true;
        builder1.errorResId = R.drawable.vv_comment_shape_bg_edit_emoji_night;
        builder1.placeholderResId = R.drawable.vv_comment_shape_bg_edit_emoji_night;
        builder1.scaleType = ImageView.ScaleType.CENTER_CROP;
        nightOptions = builder1.build();
    }

    private int emojiSource;
    private String videoId;
    private String commentId;

    @Override
    public final boolean isDarkModeAware() {
        return true;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // Missing extras fall back to null for strings and -1 for file_type and emoji_source.
        Intent intent = getIntent();
        if (intent != null) {
            emojiId = intent.getStringExtra("emoji_id");
            emojiUrl = intent.getStringExtra("emoji_url");
            fileType = intent.getIntExtra("file_type", -1);
            emojiSource = intent.getIntExtra("emoji_source", -1);
            videoId = intent.getStringExtra("video_id");
            commentId = intent.getStringExtra("comment_id");
        }
        // Extras are read before super.onCreate so the fields are already set for anything
        // super.onCreate triggers.
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Relies on gifDetailImage having been bound by initNetworkLayout before the first resume.
        ViewGroup.LayoutParams layoutParams = gifDetailImage.getLayoutParams();
        if (originalWidth == -1) {
            originalWidth = layoutParams.width;
        }
        if (originalHeight == -1) {
            originalHeight = layoutParams.height;
        }
    }


    @Override
    public final boolean isSwipeBackEnabled() {
        return true;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.vv_comment_gif_detail_activity_layout;
    }

    @Override
    public final void initNetworkLayout() {
        super.initNetworkLayout();
        errorPageView = findViewById(R.id.vv_comment_gif_detail_error_page);
        errorPageView.setOnRefreshListener(this::onNetworkRetry);
        rootView2 = findViewById(R.id.vv_comment_gif_detail_root);
        detailButton = (ImageView) findViewById(R.id.vv_comment_img_btn_detail);

        CommentViewManager.getInstance();
        // The detail button starts hidden, so its dialog branch runs only if something makes the
        // button visible again.
        if (detailButton != null) {
            detailButton.setVisibility(View.GONE);
        }

        smallBackButton = (ImageView) findViewById(R.id.vv_comment_img_btn_small_back);
        gifDetailImage = (ImageView) findViewById(R.id.gif_detail_image);
        // One listener serves both buttons and dispatches on view id: back finishes the activity,
        // detail opens GifDetailMoreDialog with the emoji fields and the video and comment ids
        // from the Intent.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                int id = view.getId();
                if (id == R.id.vv_comment_img_btn_small_back) {
                    finish();
                } else if (id == R.id.vv_comment_img_btn_detail) {
                    CommentEditImageEmoji imageEmoji = new CommentEditImageEmoji();
                    imageEmoji.emojiId = emojiId;
                    imageEmoji.emojiUrl = emojiUrl;
                    imageEmoji.emojiSource = emojiSource;
                    imageEmoji.fileType = fileType;
                    GifDetailMoreDialog dialog = new GifDetailMoreDialog(imageEmoji);
                    dialog.sourcePage = videoId;
                    dialog.sourceId = commentId;
                    dialog.showSafely(getSupportFragmentManager(), "");
                }
            }
        };
        detailButton.setOnClickListener(clickListener);
        smallBackButton.setOnClickListener(clickListener);

        // Pushes the title bar below the status bar with a top margin equal to the status bar
        // height.
        VViewUtils.setMarginTop(findViewById(R.id.vv_comment_img_activity_title_layout),
                StatusBarUtils.getStatusBarHeight());

        GifLoadCallback
                gifLoadListener = new GifLoadCallback(this);
        DisplayOptions displayOptions = NightModeUtils.isNightModeEnabled() ? nightOptions :
                normalOptions;

        // With no loader strategy the method returns before loading, so no load callback fires and
        // this path installs no zoom listener.
        ImageLoaderStrategy strategy = ImageLoader.getInstance().loader;
        if (strategy == null) {
            return;
        }
        strategy.displayWithCallback(this,emojiUrl, gifDetailImage,displayOptions,gifLoadListener);
    }

    /**
     * Pinch-zoom state machine: touchMode 0 is idle, 1 is one finger down, 2 is two fingers; only
     * moves in mode 2 resize the image, scaling the size captured at the second finger's down by
     * the ratio of current to starting finger distance.
     */
    final class TouchZoomListener implements View.OnTouchListener {
        private int touchMode = 0;
        private float startDistance;
        private int startWidth;
        private int startHeight;

        @Override
        public final boolean onTouch(View view, MotionEvent event) {
            if (gifDetailImage == null) {
                VideoLog.info("CommentGifDetailActivity", "TouchListener return for mGifDetail is null");
                return false;
            }
            // Masking strips the pointer index bits so ACTION_POINTER_DOWN and ACTION_POINTER_UP
            // match whichever finger caused them.
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    touchMode = 1;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (touchMode == 2) { // 双指触摸模式
                        float distance = fingerDistance(event);
                        // Distances of 10 px or less are skipped so nearly touching fingers do not
                        // yield extreme ratios.
                        if (distance > 10f) {
                            // Guards the division: a zero starting distance would make the scale
                            // infinite.
                            if (startDistance > 0) {
                                float scale = distance / startDistance;

                                ViewGroup.LayoutParams lp = gifDetailImage.getLayoutParams();
                                int newWidth = (int) (startWidth * scale);
                                int newHeight = (int) (startHeight * scale);
                                double minScale = 0.5;
                                int maxScale = 2;
                                // Resizes only while both dimensions stay within 0.5 to 2 times
                                // the original; e.g. original 400x300, fingers going from 100 to
                                // 250 px give scale 2.5 and 1000x750, and since 1000 exceeds 800
                                // the step is dropped and the last size stays.
                                if (newWidth >= originalWidth * minScale && newWidth <= originalWidth * maxScale && newHeight >= originalHeight * minScale && newHeight <= originalHeight * maxScale) {
                                    lp.width = newWidth;
                                    lp.height = newHeight;
                                    gifDetailImage.setLayoutParams(lp);
                                }
                            }
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                // Lifting any finger ends zooming; moving the remaining finger does nothing until
                // a second finger comes down again.
                case MotionEvent.ACTION_POINTER_UP:
                    touchMode = 0;
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    // Snapshotting the current size makes each new pinch scale from the size the
                    // previous pinch left, not from the original.
                    ViewGroup.LayoutParams lp = gifDetailImage.getLayoutParams();
                    startWidth = lp.width;
                    startHeight = lp.height;
                    touchMode = 2;
                    // 计算两个手指之间的距离，用于确定缩放比例
                    startDistance = fingerDistance(event);
                    break;
                default:
                    // Other actions, such as cancel, are consumed without changing touchMode.
                    return true;
            }
            return true;
        }
    }

    /**
     * Euclidean distance between pointers 0 and 1, e.g. (0,0) and (30,40) give 50; needs at least
     * two pointers, since getX(1) with one pointer throws.
     */
    public static float fingerDistance(MotionEvent ev) {
        float dx = ev.getX(1) - ev.getX(0);
        float dy = ev.getY(1) - ev.getY(0);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }
}
