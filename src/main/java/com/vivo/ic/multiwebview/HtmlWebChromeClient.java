package com.vivo.ic.multiwebview;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;

import com.vivo.ic.webkit.WebChromeClient;
import com.vivo.ic.webkit.WebView;

/**
 * The chrome client of the app's web pages: tells the page host's WebCallBack of progress and
 * title, keeps the full-screen view a page shows, and picks the files a page's file input asks
 * for through the host Activity (its result comes back through onActivityResult).
 */
public class HtmlWebChromeClient extends WebChromeClient {
    /** A full-screen view covers its container. */
    public static final FrameLayout.LayoutParams COVER_SCREEN_PARAMS = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    /** The request code of the file chooser the client starts. */
    public static final int REQUEST_CODE_FILE_CHOOSER = 0x7f01;

    protected Context mContext;
    protected View mCustomView;
    protected CustomViewCallback mCustomViewCallback;
    protected WebCallBack mWebCallBack;
    private ValueCallback<Uri[]> mFilePathCallback;

    public HtmlWebChromeClient(Context context) {
        mContext = context;
    }

    public void setWebCallBack(WebCallBack webCallBack) {
        mWebCallBack = webCallBack;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (mWebCallBack != null) {
            mWebCallBack.onProgressChanged(newProgress);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        if (mWebCallBack != null) {
            mWebCallBack.onReceivedTitle(title);
        }
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        if (!(mContext instanceof Activity) || fileChooserParams == null) {
            return false;
        }
        if (mFilePathCallback != null) {
            mFilePathCallback.onReceiveValue(null);
        }
        mFilePathCallback = filePathCallback;
        try {
            ((Activity) mContext).startActivityForResult(fileChooserParams.createIntent(), REQUEST_CODE_FILE_CHOOSER);
        } catch (ActivityNotFoundException e) {
            mFilePathCallback = null;
            return false;
        }
        return true;
    }

    /** Hands the files the chooser picked (none when it was cancelled) to the page that asked. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE_FILE_CHOOSER || mFilePathCallback == null) {
            return;
        }
        Uri[] result = null;
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (data.getClipData() != null) {
                result = new Uri[data.getClipData().getItemCount()];
                for (int i = 0; i < result.length; i++) {
                    result[i] = data.getClipData().getItemAt(i).getUri();
                }
            } else if (data.getData() != null) {
                result = new Uri[]{data.getData()};
            }
        }
        mFilePathCallback.onReceiveValue(result);
        mFilePathCallback = null;
    }
}
