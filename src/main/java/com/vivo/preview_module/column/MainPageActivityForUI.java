/*
 * Main page variant whose initUi and initData hooks do nothing.
 */
package com.vivo.preview_module.column;

/**
 * 锁屏云壁纸主页面
 */
public class MainPageActivityForUI  extends MainPageActivityForPreview{


    @Override
    protected void initUi() {

    }

    @Override
    protected void initData() {

    }

}
