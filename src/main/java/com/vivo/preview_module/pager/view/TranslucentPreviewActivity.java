package com.vivo.preview_module.pager.view;

/**
 * Description： 用于查看全屏半透明预览图
 */
public final class TranslucentPreviewActivity extends PreviewActivity {

    /**
     * Always true, so this preview is shown over a see-through window instead of an opaque one;
     * the window itself is see-through by its theme.
     */
    protected boolean isTranslucent() {
        return true;
    }
}
