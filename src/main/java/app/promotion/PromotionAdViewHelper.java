/*
 * Fills a horizontal promotion row from a PromotionAdItem and styles the subtitle shown beside it.
 * bindPromotionViews rebuilds the container's children. Valid image URLs become ImageViews whose
 * drawables arrive asynchronously through ImageLoader and are shrunk to the icon height by
 * loadPromotionImage. These are followed by one coloured TextView per text entry. updateSubTitle
 * applies the subtitle text, its colour and an optional tinted rounded background, while the
 * public bind methods decide which views are visible and whether the subtitle goes to the
 * promotion text view or to a separate tag view.
 */
package app.promotion;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.base_library.utils.CornerDrawUtils;
import com.vivo.base_library.utils.ListUtils;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.DimenUtil2;
import com.vivo.base_library.utils.ViewUtil;
import com.torviria.core.utils.VViewUtils;
import com.vivo.magazine.service_module.ad.parcelable.PromotionAdItem;

import android.webkit.URLUtil;

import app.magazine3.ImageLoader;

public class PromotionAdViewHelper {
    /**
     * Runs in the image-load callback. Only images taller than maxHeight dp are scaled, and they
     * keep their aspect ratio. For example, a 120x60 px drawable with maxHeight 14 at density 3
     * gets a 42 px target and a scale of 0.7, ending at 84x42; smaller images keep their intrinsic
     * size.
     */
    private static void loadPromotionImage(TextView textView, int maxHeight, ImageView iv, Drawable resource) {
        if (resource == null) {
            return;
        }
        try {
            float targetHeight = DimenUtil2.dp2px(textView.getContext(), maxHeight);
            int drawableIntrinsicWidth = resource.getIntrinsicWidth();
            int drawableIntrinsicHeight = resource.getIntrinsicHeight();
            if (drawableIntrinsicHeight > targetHeight) {
                float scale = targetHeight / drawableIntrinsicHeight;
                drawableIntrinsicWidth = (int) (drawableIntrinsicWidth * scale);
                drawableIntrinsicHeight = (int) targetHeight;
            }

            resource.setBounds(0, 0, drawableIntrinsicWidth, drawableIntrinsicHeight);
            // The cast holds because bindPromotionViews gives each ImageView LinearLayout params
            // before loading.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) iv.getLayoutParams();
            lp.width = drawableIntrinsicWidth;
            lp.height = drawableIntrinsicHeight;
            iv.setLayoutParams(lp);

            iv.setImageDrawable(resource);
        } catch (Exception e) {
            LogUtils2.e("PromotionAdViewHelper", "promotionImageView :e " + e);
        }
    }
    /**
     * Clears the container first so rebinding a reused row starts empty; the container is made
     * visible when a child is added and is never hidden here.
     */
    private void bindPromotionViews(PromotionAdItem promotionContent, TextView promotionTextView, LinearLayout promotionContainer, int promotionTextSize, int promotionIconHeight) {
        promotionContainer.removeAllViews();
        promotionContainer.setGravity(Gravity.CENTER_VERTICAL);
        // At most one image is shown when any promotion text exists; with no text, every valid
        // image may be shown.
        int imageNum = 1;
        //渲染图片内容
        if (!ListUtils.isEmpty(promotionContent.getPromotionImageList())) {
            if (ListUtils.isEmpty(promotionContent.getPromotionTextList())) {
                imageNum = promotionContent.getPromotionImageList().size();
            }
            int imageIndex = 0;
            for (int i = 0; i < promotionContent.getPromotionImageList().size(); i++) {
                String url = promotionContent.getPromotionImageList().get(i);
                if (TextUtils.isEmpty(url) || !URLUtil.isValidUrl(url)) {
                    continue;
                }
                // Only valid URLs count toward the cap; for example, with texts present and URLs
                // [bad, u1, u2], u1 is shown and the loop stops at u2.
                imageIndex++;
                if (imageIndex > imageNum) {
                    break;
                }
                ImageView promotionImageView = new ImageView(promotionTextView.getContext());
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        DimenUtil2.dp2px(promotionTextView.getContext(), promotionIconHeight));
                // A 6 dp start margin separates each child from the one before it; the first child
                // gets none.
                if (promotionContainer.getChildCount() > 0) {
                    lp.setMarginStart(DimenUtil2.dp2px(promotionTextView.getContext(), 6));
                }
                promotionImageView.setLayoutParams(lp);
                // The view is added now with the icon height and wrap-content width, then resized
                // when the drawable arrives.
                ImageLoader.loadDrawable(promotionTextView.getContext(), url, true, resource -> loadPromotionImage(promotionTextView, promotionIconHeight, promotionImageView, resource));
                promotionContainer.addView(promotionImageView);
                promotionContainer.setVisibility(View.VISIBLE);
            }
        }

        //渲染文字内容
        if (!ListUtils.isEmpty(promotionContent.getPromotionTextList()) && !ListUtils.isEmpty(promotionContent.getPromotionTextColorList()) && promotionContent.getPromotionTextList().size() == promotionContent.getPromotionTextColorList().size()) {
            // Texts are rendered only when the text and colour lists are both non-empty and the
            // same size, pairing entries by index; a pair with an empty text or colour is skipped.
            for (int index = 0; index < promotionContent.getPromotionTextList().size(); index++) {
                String text = promotionContent.getPromotionTextList().get(index);
                String promotionTextColor = promotionContent.getPromotionTextColorList().get(index);
                if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(promotionTextColor)) {
                    // Starts from the fallback colour. The colour "#929292", in any letter case,
                    // keeps the fallback, and an unparseable colour is logged and also keeps it.
                    int textColor = Color.parseColor("#78000000");
                    if (!"#929292".equalsIgnoreCase(promotionTextColor)) {
                        try {
                            textColor = Color.parseColor(promotionTextColor);
                        } catch (Exception e) {
                            LogUtils2.e("PromotionAdViewHelper", "parseColor promotionTextColor:e " + e);
                        }
                    }
                    TextView promotionText = new TextView(promotionTextView.getContext());
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    if (promotionContainer.getChildCount() > 0) {
                        lp.setMarginStart(DimenUtil2.dp2px(promotionTextView.getContext(), 6));
                    }
                    promotionText.setLayoutParams(lp);
                    promotionText.setText(text);
                    promotionText.setMaxLines(1);
                    promotionText.setIncludeFontPadding(false);
                    promotionText.setEllipsize(TextUtils.TruncateAt.END);
                    promotionText.setTextColor(textColor);
                    ViewUtil.setDefaultTypeface(promotionText);
                    promotionContainer.addView(promotionText);
                    promotionContainer.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // When texts are missing or mismatched but images were added, an invisible, empty,
            // zero-width TextView is appended after them; with no images nothing is added, so the
            // container stays empty.
            if (promotionContainer.getChildCount() > 0) {
                TextView promotionText = new TextView(promotionTextView.getContext());
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
                promotionText.setVisibility(View.INVISIBLE);
                promotionText.setLayoutParams(lp);
                promotionText.setText("");
                promotionText.setMaxLines(1);
                promotionText.setIncludeFontPadding(false);
                promotionText.setEllipsize(TextUtils.TruncateAt.END);
                ViewUtil.setDefaultTypeface(promotionText);
                promotionContainer.addView(promotionText);
            }
        }


    }
    /**
     * Hides the view when the subtitle is empty but does not show it otherwise; callers set
     * visibility before calling.
     */
    private void updateSubTitle(PromotionAdItem promotionContent, TextView promotionText) {
        if (TextUtils.isEmpty(promotionContent.getSubTitle())) {
            promotionText.setVisibility(View.GONE);
        }
        promotionText.setText(promotionContent.getSubTitle());
        int subTitleColor;
        // The background is drawn only when the item asks for it and a non-empty colour parses; an
        // empty or unparseable colour falls back to the default colour and drops the background.
        boolean isNeedRenderSubTitleBackground = promotionContent.isNeedRenderSubTitleBackground();

        try {
            if (!TextUtils.isEmpty(promotionContent.getSubTitleColor())) {
                subTitleColor = Color.parseColor(promotionContent.getSubTitleColor());
            } else {
                subTitleColor = Color.parseColor("#78000000");
                isNeedRenderSubTitleBackground = false;
            }
        } catch (Exception e) {
            LogUtils2.e("PromotionAdViewHelper", "updateSubTitleInfo parseColor getSubTitleColor: " + "" + ",e:" + e);
            subTitleColor = Color.parseColor("#78000000");
            isNeedRenderSubTitleBackground = false;
        }

        // The rounded background is tinted from the subtitle colour with 0.10f and gets 3 dp of
        // side padding; the else branch clears both so a reused view loses earlier styling.
        if (isNeedRenderSubTitleBackground) {
            Drawable bgDrawable = CornerDrawUtils.createRoundRectDrawable(DimenUtil2.dp2px(promotionText.getContext(), 60f), DimenUtil2.dp2px(promotionText.getContext(), 12f), DimenUtil2.dp2px(promotionText.getContext(), 2f), VViewUtils.colorPlusAlpha(subTitleColor, 0.10f));
            promotionText.setPadding(DimenUtil2.dp2px(promotionText.getContext(), 3), 0, DimenUtil2.dp2px(promotionText.getContext(), 3), 0);
            promotionText.setBackground(bgDrawable);
        } else {
            promotionText.setBackground(null);
            promotionText.setPadding(0, 0, 0, 0);
        }
        promotionText.setTextColor(subTitleColor);
    }


    /**
     * Returns without change when the item, promotionText or the container is null; newsTagView
     * may be null.
     */
    public void bindPromotionInfo(PromotionAdItem item, TextView promotionText, final TextView newsTagView, LinearLayout promotionLl) {
        if (item == null || promotionText == null || promotionLl == null) {
            return;
        }
        bindPromotionViews(item, promotionText, promotionLl, 12, 14);

        TextView subTitleTextView = promotionText;
        // When no promotion child was added, the subtitle moves to newsTagView if one is given;
        // the placeholder text view is added only after images, so it never makes an empty row
        // count as filled.
        if (promotionLl.getChildCount() == 0 && newsTagView != null) {
            promotionText.setVisibility(View.GONE);
            newsTagView.setVisibility(View.VISIBLE);
            subTitleTextView = newsTagView;
        } else {
            promotionText.setVisibility(View.VISIBLE);
            if (newsTagView != null) {
                newsTagView.setVisibility(View.GONE);
            }
        }

        updateSubTitle(item, subTitleTextView);
    }


    /**
     * Shows either the subtitle or the promotion row, never both: a non-empty subtitle hides the
     * container, otherwise the container is shown and rebuilt even if it ends up with no children.
     */
    public void bindSubTitleInfo(PromotionAdItem item, TextView promotionText, LinearLayout promotionLl) {
        if (item == null || promotionText == null || promotionLl == null) {
            return;
        }

        if (!TextUtils.isEmpty(item.getSubTitle())) {
            promotionLl.setVisibility(View.GONE);
            promotionText.setVisibility(View.VISIBLE);
            updateSubTitle(item, promotionText);
        } else {
            promotionLl.setVisibility(View.VISIBLE);
            promotionText.setVisibility(View.GONE);
            bindPromotionViews(item, promotionText, promotionLl, 12, 14);
        }
    }
}
