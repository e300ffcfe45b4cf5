/*
 * Shows a rotating brand slogan in the space revealed when the web view is dragged down, and
 * reports once per drag when the slogan is fully revealed. The constructor builds a padded,
 * centered slogan TextView and installs a drag listener. On each drag start the listener picks day
 * or night colors, shifts the text by the page's top offset and shows the next slogan from a list
 * loaded lazily from core resources. Release snaps the web view back, and position updates trigger
 * the report through a reflected method cached in a shared static holder. Slogans, resource colors
 * and reporting are used only when V5Loader.useV5() is true.
 */
package com.vivo.v5.extension.immersive;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.v5.common.core.CoreManager;
import com.vivo.v5.extension.ExtensionHolder;
import com.vivo.v5.interfaces.extension.ICoreResources;
import com.vivo.v5.webkit.V5Loader;
import com.vivo.v5.webkit.WebView;
import com.vivo.v5.webkit.ServiceProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@Keep
public class ImmersiveBrandsPanel extends ImmersivePanel {
    TextView mSloganTextView;
    int mMaxOffsetDistance;
    /**
     * Loaded on first use by getSlogans and null until then; becomes an empty list when the
     * resource array is missing.
     */
    List<String> mBrandSlogans;
    /**
     * Position of the next slogan to show; wraps modulo the list size and is reset to 0 whenever
     * the list is reloaded.
     */
    int mSloganIndex = 0;
    ICoreResources mV5Resources;

    public ImmersiveBrandsPanel(@NonNull Context context) {
        this(context, null);
    }

    public ImmersiveBrandsPanel(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImmersiveBrandsPanel(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mSloganTextView = new TextView(context);
        mSloganTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        mSloganTextView.setGravity(Gravity.CENTER);
        float density = context.getResources().getDisplayMetrics().density;
        // density == 3.0  height == 78
        int py = (int) (26 * density);
        // Same padding above and below the text; onWebViewPositionChanged subtracts the bottom
        // padding again to find where the text itself ends.
        mSloganTextView.setPadding(0, py, 0, py);
        FrameLayout.LayoutParams sloganParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(mSloganTextView, sloganParam);
        // 50 dp in pixels, e.g. 150 at density 3.0.
        mMaxOffsetDistance = (int) (50 * getContext().getResources().getDisplayMetrics().density);

        // init drag listener
        setWebViewDragListener(new WebViewDragListener() {
            // Per-drag flag: cleared at each drag start and set once the reveal check passes, so
            // the shown report fires at most once per drag.
            boolean hasReportedShown = false;

            @Override
            public void onWebViewDragged(WebViewDragOperator webViewDragOperator) {
                if (webViewDragOperator == null || webViewDragOperator.getWebView() == null || webViewDragOperator.getWebView().isDestroyed()) {
                    return;
                }
                if (V5Loader.useV5()) {
                    WebView v5WebView = webViewDragOperator.getWebView();
                    // Theme type 1 selects the night resource names; any other value uses the day
                    // ones.
                    boolean isNight = v5WebView.getSettings().getExtension().getPageThemeType() == 1;
                    int textColorId = getWebCoreResources()
                            .getColorByName(isNight ? "brandslogan_text_color_night" : "brandslogan_text_color");
                    int backgroundColorId = getWebCoreResources()
                            .getColorByName(isNight ? "brandslogan_back_color_night" : "brandslogan_back_color");
                    mSloganTextView.setTextColor(textColorId);
                    setBackgroundColor(backgroundColorId);


                    // Shifts the text by the page's content top offset, so it starts below that
                    // offset rather than at the panel's top.
                    if (v5WebView.getExtension() != null) {
                        int contentTopOffset = v5WebView.getExtension().getWebViewEx().getContentTopOffset();
                        mSloganTextView.setTranslationY(contentTopOffset);
                    }
                    List<String> slogans = getSlogans();
                    // Shows the current slogan, then advances and wraps: with 3 slogans, index 2
                    // shows the third and becomes 0. An empty list fails the size check and leaves
                    // the text unchanged.
                    if (slogans.size() > mSloganIndex) {
                        String slogan = slogans.get(mSloganIndex);
                        mSloganTextView.setText(slogan);
                        mSloganIndex = (++mSloganIndex) % slogans.size();
                    }
                    hasReportedShown = false;
                } else {
                    // Outside V5 the colors are fixed values and no slogan is set.
                    mSloganTextView.setTextColor(Color.parseColor("#AAAAAA"));
                    setBackgroundColor(Color.parseColor("#F7F7F7"));
                }
            }

            @Override
            public void onWebViewReleased(WebViewDragOperator webViewDragOperator) {
                if (webViewDragOperator == null || webViewDragOperator.getWebView() == null || webViewDragOperator.getWebView().isDestroyed()) {
                    return;
                }
                // Snaps the dragged view back to the origin with animation once the user lets go.
                webViewDragOperator.setDraggedViewAt(0, 0, true);
            }

            @Override
            public void onWebViewPositionChanged(WebViewDragOperator webViewDragOperator, int left, int top, int dx, int dy) {
                if (webViewDragOperator == null || webViewDragOperator.getWebView() == null || webViewDragOperator.getWebView().isDestroyed()) {
                    return;
                }
                // Reveal test: the dragged view's top has passed the end of the text (bottom minus
                // bottom padding). At density 3 with a 51 px text line, bottom is 78 + 51 + 78 =
                // 207, so the report fires once top reaches 129.
                if (mSloganTextView != null
                        && top >= mSloganTextView.getBottom() - mSloganTextView.getPaddingBottom()
                        && V5Loader.useV5()) {
                    if (hasReportedShown) return;
                    WebView webView = webViewDragOperator.getWebView();
                    if (webView != null) {
                        String currentUrl = webView.getUrl();
                        if (!TextUtils.isEmpty(currentUrl)) {
                            // resolve the report method once and cache it
                            if (ExtensionHolder.holderFirst == null) {
                                // The lookup lives in a static shared by all panels, so the first
                                // panel to report resolves it for the rest.
                                ExtensionHolder.holderFirst =
                                        ServiceProvider.loadAdapter("extension.ReportManagerAdapter")
                                                .selectMethodSafe("reportBrandsShown", new Class[]{String.class});
                            }
                            ExtensionHolder.holderFirst.invoke(new Object[]{currentUrl});
                        }
                    }
                    // Set even when the URL is empty, so a page without a URL is not retried
                    // during this drag.
                    hasReportedShown = true;
                }
            }
        });
    }

    /**
     * Only the first call with a null list loads it; the single caller runs under useV5, where the
     * load always assigns a list.
     */
    private List<String> getSlogans() {
        if (mBrandSlogans == null) {
            loadBrandSlogansIfNeed();
        }
        return mBrandSlogans;
    }

    private void loadBrandSlogansIfNeed() {
        if (!V5Loader.useV5()) {
            return;
        }
        final ICoreResources webCoreResources = getWebCoreResources();
        String[] brandArray = null;
        // Browser app builds read a different slogan array than other host apps.
        boolean isR8Build = CoreManager.isBrowserApp();
        if (isR8Build) {
            brandArray = webCoreResources.getStringArrayByName("brands_slogans_browser");
        } else {
            brandArray = webCoreResources.getStringArrayByName("brands_slogans_common");
        }

        if (brandArray != null) {
            // Arrays.asList gives a fixed-size list backed by the resource array; the panel only
            // reads from it.
            mBrandSlogans = Arrays.asList(brandArray);
        } else {
            mBrandSlogans = new ArrayList<>();
        }
        // Restart the rotation, since the old index may be past the end of the new list.
        mSloganIndex = 0;
    }

    /**
     * Caches the first non-null core resources; a null result is fetched again on the next call.
     */
    protected ICoreResources getWebCoreResources() {
        if (mV5Resources != null) {
            return mV5Resources;
        }
        mV5Resources = ServiceProvider.getCoreResources();
        return mV5Resources;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawing is left entirely to FrameLayout.
        super.onDraw(canvas);
    }
}
