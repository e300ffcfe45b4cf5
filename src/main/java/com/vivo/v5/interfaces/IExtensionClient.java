/*
 * Callback contract from the web core to its host: navigation and frame events, reader and picture
 * modes, image saving, custom fullscreen views, file chooser, touch and top-controls updates, and
 * dialog creation. Several methods return a boolean to the core instead of void. Each method,
 * including the one in the nested CustomViewCallback, is marked ReflectCall with minVersion 0.
 */
package com.vivo.v5.interfaces;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.ValueCallback;

import androidx.annotation.Keep;

import com.vivo.v5.common.service.ReflectCall;

@Keep
public interface IExtensionClient {

    @ReflectCall(minVersion=0)
    void didLoadInSameDocument(String url, int tilte);

    @ReflectCall(minVersion=0)
    void onNewNavigationEntryAdded(int pos);

    @ReflectCall(minVersion=0)
    void onNavigationEntryIndexChangedByBackForward(int backward);

    @ReflectCall(minVersion=0)
    void onTtsInitialized(boolean success);

    @ReflectCall(minVersion=0)
    void requestSwitchTab(int id);

    @ReflectCall(minVersion=0)
    void onSetPageJointCurrentFrameUrl(String link_url);

    @ReflectCall(minVersion=0)
    void onFillCodeSuccessed(boolean bResult);

    @ReflectCall(minVersion=0)
    void onReceivedQRCodeResultFromLongPress(String qrcode);

    @ReflectCall(minVersion=0)
    void didFirstFrameOnResume();

    @ReflectCall(minVersion=0)
    void didFirstMessageForFrame();
    @ReflectCall(minVersion=0)
    boolean handleGotoUrl(String url);
    @ReflectCall(minVersion=0)
    boolean handleWebSearch(String query);
    @ReflectCall(minVersion=0)
    void displayReaderModeMenu(boolean isDisplay);
    @ReflectCall(minVersion=0)
    void documentAvailableInMainFrame();

    /**
     * Takes a boolean array, which lets the implementation write a flag back to the caller
     * alongside the returned builder.
     */
    @ReflectCall(minVersion=0)
    AlertDialog.Builder createInnerDialogBuilder(boolean[] isForceNormalDialog);

    @ReflectCall(minVersion=0)
    void onTouchEventAck(MotionEvent ev, boolean touchEventConsumed, boolean syncTouchEventConsumed, boolean touchMoveHandledScroll);
    @ReflectCall(minVersion=0)
    void onTopControlsChanged(float topControlsOffsetY, float contentOffsetY, float overdrawBottomHeight);
    @ReflectCall(minVersion=0)
    void registerAutofillText(int unused);
    @ReflectCall(minVersion=0)
    void onMainFrameHeadersReceived(String url, boolean isHttps);

    @ReflectCall(minVersion=0)
    void gotoPictureMode(String allImageUrls, String currentImageUrl);

    /**
     * gotoReaderMode and hasReaderMode each come in a no-argument form and a form carrying extra
     * details in a Bundle.
     */
    @ReflectCall(minVersion=0)
    void gotoReaderMode();

    @ReflectCall(minVersion=0)
    void hasReaderMode();

    @ReflectCall(minVersion=0)
    void gotoReaderMode(boolean isNovel, String iframeUrl, Bundle v5NovelChapterInfo);

    @ReflectCall(minVersion=0)
    void hasReaderMode(boolean hasMenu, String version, Bundle data);

    /**
     * Two readerModeInfo overloads share the first five strings: one ends with an update count,
     * the other with the current chapter's name and number.
     */
    @ReflectCall(minVersion=0)
    void readerModeInfo(String readmodeTitle, String readmodeAuthor, String readmodeType,
                        String readmodeImage, String readmodeDesc, int updateNum);

    @ReflectCall(minVersion=0)
    void readerModeInfo(String readmodeTitle, String readmodeAuthor, String readmodeType,
                        String readmodeImage, String readmodeDesc, String currentChapterName, int currentChapterNum);

    @ReflectCall(minVersion=0)
    void sendReaderModeNovelListInfo(String chapterName, int chapterNum);

    @ReflectCall(minVersion=0)
    void readerModeRetryLoad();

    @ReflectCall(minVersion=0)
    void onReceivedResponseStatus(int statusCode, int frameTreeNodeId);

    @ReflectCall(minVersion=0)
    void readerModeCurrentPageAndOffset(int currentPage, int maximumPage, int offset);

    @ReflectCall(minVersion=0)
    void readerModeCurrentPage(int currentPage);

    @ReflectCall(minVersion=0)
    void callbackSetReaderModeBackgroundColor(int autoTheme);

    @ReflectCall(minVersion=0)
    void addPictureModeImage(String url);

    /**
     * The completion callback carries a long id that the failure callback lacks.
     */
    @ReflectCall(minVersion=0)
    void onSaveImageCompleted(String filePath, String url, String fileName, String pageRefer, long id);
    @ReflectCall(minVersion=0)
    void onSaveImageFailed(String filePath, String url, String fileName, String pageRefer);
    @ReflectCall(minVersion=0)
    boolean onPromptUserToSavePassword();

    @ReflectCall(minVersion=0)
    void openLinkInNewWebView(String url, String methodCode, String postData);

    @ReflectCall(minVersion=0)
    void onLoadPreReadPage(String url);

    @ReflectCall(minVersion=0)
    boolean onRenderProcessGone();

    /**
     * The callback type here resolves to the nested CustomViewCallback below, not to the Android
     * WebChromeClient one.
     */
    @ReflectCall(minVersion=0)
    boolean onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback);
    @ReflectCall(minVersion=0)
    boolean onHideCustomView();

    /**
     * Accept types arrive as one String and capture as a boolean, and results come back as a
     * String array through the callback.
     */
    @ReflectCall(minVersion=0)
    void showFileChooser(ValueCallback<String[]> valueCallback, String acceptTypes, boolean capture);

    /**
     * Declared without public, but a member type of an interface is implicitly public and static.
     */
    @Keep
    interface CustomViewCallback {
        @ReflectCall(minVersion=0)
        void onCustomViewHidden();
    }
}
