/*
 * Passes a finished social-account bind back to the page by running wybind_success_callback() in
 * the JsBridge's WebView through a javascript: URL.
 */
package app.login;

import android.webkit.WebView;

import com.elmeza.api.info.FbUserInfo;
import com.elmeza.api.info.GoogleUserInfo;
import com.elmeza.api.info.VkUserInfo;
import com.elmeza.api.listener.CallBackListener;

public final class WebLoginCallback implements CallBackListener {

	/** 0 for Facebook binding, 2 for Google binding, otherwise VK binding. */
	public final int type;

	public final JsBridge bridge;

	public WebLoginCallback(JsBridge jsBridge, int i) {
		this.type = i;
		this.bridge = jsBridge;
	}

	private final void reportStart(String data) {
	}

	private final void reportError(String data) {
	}

	@Override
	public final void onFail(String data) {
		// Bind failures are not passed on to the page.
	}

	@Override
	public final void onSuccess(Object data) {
		// The three branches act the same way; type only picks the user-info class the result is
		// cast to, so a tag that does not match the result throws ClassCastException.
		switch (type) {
			case 0:
				FbUserInfo fbUserInfo = (FbUserInfo) data;
				// With no WebView on the bridge the success is not passed on.
				android.webkit.WebView webView = bridge.webView;
				if (webView != null) {
					webView.loadUrl("javascript:wybind_success_callback()");
				}
				break;
			case 2:
				GoogleUserInfo googleUserInfo = (GoogleUserInfo) data;
				android.webkit.WebView webView3 = bridge.webView;
				if (webView3 != null) {
					webView3.loadUrl("javascript:wybind_success_callback()");
				}
				break;
			default:
				VkUserInfo vkUserInfo = (VkUserInfo) data;
				android.webkit.WebView webView2 = bridge.webView;
				if (webView2 != null) {
					webView2.loadUrl("javascript:wybind_success_callback()");
				}
				break;
		}
	}
}
