/*
 * WebView that reports page load errors and HTML file-input requests to a listener. When a page
 * asks for a file, it keeps the WebView's callback and builds a GET_CONTENT intent limited to
 * mUploadableFileTypes. It then asks the listener to start that intent. The host must pass the
 * result to onActivityResult, which answers the callback. With no listener set, errors go
 * unreported and no file chooser opens.
 */
package com.evlazo.android.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class FokusOnWebview extends WebView {
	private static final int REQUEST_CODE_FILE_CHOOSER = 1;

	private OnFokusOnWebViewListener mOnFokusOnWebViewListener;
	private String mUploadableFileTypes = "*/*";
	private ValueCallback<Uri[]> mFilePathCallback;

	public interface OnFokusOnWebViewListener {
		void fokusOnWebViewOpenFileChooser(int requestCode, Intent fileChooserIntent);
		void fokusOnWebViewOnReceivedError(int errorCode);
	}

	public FokusOnWebview(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				if (mOnFokusOnWebViewListener != null)
					mOnFokusOnWebViewListener.fokusOnWebViewOnReceivedError(errorCode);
			}
		});
		setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
				if (mOnFokusOnWebViewListener == null)
					return false;
				// Kept until onActivityResult answers it.
				mFilePathCallback = filePathCallback;
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType("*/*");
				intent.putExtra(Intent.EXTRA_MIME_TYPES, mUploadableFileTypes.split("\\|"));
				mOnFokusOnWebViewListener.fokusOnWebViewOpenFileChooser(REQUEST_CODE_FILE_CHOOSER, intent);
				return true;
			}
		});
	}

	public void setUploadableFileTypes(String uploadableFileTypes) {
		mUploadableFileTypes = uploadableFileTypes;
	}

	public void setOnFokusWebViewListener(OnFokusOnWebViewListener listener) {
		mOnFokusOnWebViewListener = listener;
	}

	public void removeOnFokusWebViewListener() {
		mOnFokusOnWebViewListener = null;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (requestCode == REQUEST_CODE_FILE_CHOOSER && mFilePathCallback != null) {
			// Only intent.getData() is read, so at most one URI is returned.
			boolean picked = resultCode == Activity.RESULT_OK && intent != null && intent.getData() != null;
			// null means cancelled or empty. The callback is cleared after this one answer so
			// later results are ignored.
			mFilePathCallback.onReceiveValue(picked ? new Uri[]{intent.getData()} : null);
			mFilePathCallback = null;
		}
	}
}
