package com.vivo.preview_module.faq;

/**
 * 常见问题页面
 */
public final class FAQActivityForUI extends FAQActivityForPreview {
    /**
     * chore:如Preview不做处理，界面元素需要在预览界面隐藏。则在对应UI层Activity实现此方法。
     * 参考 {@link FAQActivityForPreview#initUi()}，实现对应的业务逻辑。
     */
    @Override
    protected void initUi() {

    }
}
