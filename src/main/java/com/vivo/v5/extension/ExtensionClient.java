/*
 * Provides the base client an app subclasses to receive web engine events: most hooks do nothing
 * and the boolean ones return fixed defaults. Custom-view requests arrive through the final
 * onShowCustomView, which wraps the engine's callback in the local CustomViewCallback type and
 * hands it to the overridable overload.
 */
package com.vivo.v5.extension;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.ValueCallback;

import androidx.annotation.Keep;

import com.vivo.v5.interfaces.IExtensionClient;

@Keep
public class ExtensionClient implements IExtensionClient {

    /**
     * Callback type handed to the overridable onShowCustomView; calling onCustomViewHidden
     * forwards to the engine's callback when one was given.
     */
    @Keep
    public interface CustomViewCallback {
        void onCustomViewHidden();
    }

    @Override
    public void didFirstFrameOnResume() {
    }

    @Override
    public void didLoadInSameDocument(final String url, final int type) {
    }

    @Override
    public void documentAvailableInMainFrame() {
    }

    /**
     * The reader-mode overloads are separate empty methods, so overriding one leaves the other
     * doing nothing.
     */
    @Override
    public void hasReaderMode() {
    }

    @Override
    public void hasReaderMode(final boolean is_enable_center, final String currentUrl,
            final Bundle bundle) {
    }

    @Override
    public void gotoReaderMode() {
    }

    @Override
    public void gotoReaderMode(final boolean is_enable_center, final String currentUrl,
            final Bundle bundle) {
    }

    @Override
    public void readerModeCurrentPage(int type) {
    }

    @Override
    public void readerModeCurrentPageAndOffset(int num, int offset, int type) {
    }

    @Override
    public void readerModeInfo(String title, String author, String introduction, String coverUrl,
            String category, int num) {
    }

    @Override
    public void readerModeInfo(String title, String author, String category, String reason,
            String nextUrl, String current_url, int type) {
    }

    @Override
    public void readerModeRetryLoad() {
    }

    @Override
    public void sendReaderModeNovelListInfo(final String data, final int type) {
    }

    @Override
    public void displayReaderModeMenu(final boolean enable) {
    }

    @Override
    public void openLinkInNewWebView(final String url, final String title, final String menu) {
    }

    /**
     * Answers at once with null, meaning no files were chosen, so the request completes without a
     * selection; a null callback is skipped.
     */
    @Override
    public void showFileChooser(final ValueCallback<String[]> filePathCallback,
            final String acceptType, final boolean isCapture) {
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(null);
        }
    }

    /**
     * Null means no custom builder is supplied; the isHandled array is left untouched.
     */
    @Override
    public AlertDialog.Builder createInnerDialogBuilder(boolean[] isHandled) {
        return null;
    }

    /**
     * Final so subclasses override the other overload instead; a new wrapper is made per call, and
     * it checks the captured engine callback for null each time the view is hidden.
     */
    @Override
    public final boolean onShowCustomView(View view, int requestedOrientation,
            final IExtensionClient.CustomViewCallback customViewCallback) {
        return onShowCustomView(view, requestedOrientation, new CustomViewCallback() {
            @Override
            public final void onCustomViewHidden() {
                IExtensionClient.CustomViewCallback callback = customViewCallback;
                if (callback != null) {
                    callback.onCustomViewHidden();
                }
            }
        });
    }

    /**
     * Override point for showing a custom view; the default returns false.
     */
    public boolean onShowCustomView(View view, int requestedOrientation,
            CustomViewCallback customViewCallback) {
        return false;
    }

    @Override
    public boolean onHideCustomView() {
        return false;
    }

    @Override
    public void onTouchEventAck(final MotionEvent event, final boolean toWebkit,
            final boolean hasWebContent, final boolean toClient) {
    }

    @Override
    public void onNewNavigationEntryAdded(int index) {
    }

    @Override
    public void onNavigationEntryIndexChangedByBackForward(int oldIndex) {
    }

    @Override
    public void onSetPageJointCurrentFrameUrl(String url) {
    }

    @Override
    public void onReceivedQRCodeResultFromLongPress(final String qrCodeUrl) {
    }

    @Override
    public void gotoPictureMode(final String title, final String content) {
    }

    @Override
    public void addPictureModeImage(final String url) {
    }

    @Override
    public void onReceivedResponseStatus(int index, int status) {
    }

    /**
     * Like every other boolean hook here except onRenderProcessGone, the default is false.
     */
    @Override
    public boolean onPromptUserToSavePassword() {
        return false;
    }

    @Override
    public void onSaveImageCompleted(String title, String url, String saveType, String captureMethod, long captureTimeConsuming) {
    }

    @Override
    public void onSaveImageFailed(String title, String url, String saveType, String captureMethod) {
    }

    @Override
    public void onFillCodeSuccessed(boolean isSuccessed) {
    }

    @Override
    public void onTopControlsChanged(float topControlsOffsetY, float topContentOffsetY, float topControlsMinHeight) {
    }

    @Override
    public void onTtsInitialized(boolean isSuccessed) {
    }

    @Override
    public void onMainFrameHeadersReceived(final String url, final boolean isSuccessed) {
    }

    @Override
    public boolean handleGotoUrl(String input) {
        return false;
    }

    @Override
    public boolean handleWebSearch(String input) {
        return false;
    }

    @Override
    public void requestSwitchTab(int index) {
    }

    @Override
    public void onLoadPreReadPage(String url) {
    }

    /**
     * The only boolean hook in this class whose default is true.
     */
    @Override
    public boolean onRenderProcessGone() {
        return true;
    }

    @Override
    public void registerAutofillText(int type) {
    }

    @Override
    public void callbackSetReaderModeBackgroundColor(int type) {
    }

    @Override
    public void didFirstMessageForFrame() {
    }
}
