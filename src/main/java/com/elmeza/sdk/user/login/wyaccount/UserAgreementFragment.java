/*
 * Shows either the user agreement or the privacy policy from a configured address, as plain text
 * fetched on a background thread or as a page in a WebView. onCreateView reads the isUserPrivacy
 * argument before initViews, so that flag picks SdkConfig.appleCode (privacy) or
 * SdkConfig.huaweiCode (agreement). An address ending in ".txt" is fetched with
 * MarqueTextView.fetchText, and the result is passed to handler2, which sets it on the scrollable
 * text view. Any other address goes through loadAgreementUrl, which records the host that the
 * WebViewClient later compares to decide whether the WyGameSdk bridge stays attached.
 */
package com.elmeza.sdk.user.login.wyaccount;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elmeza.sdk.base.BaseFragment;
import com.elmeza.sdk.utils.MarqueTextView;
import com.elmeza.sdk.utils.Utils;

import app.login.JsBridge;
import app.login.SdkConfig;
import app.login.SdkUtils;

public class UserAgreementFragment extends BaseFragment 
		implements View.OnClickListener{

	private LinearLayout rootLayout;
	private TextView titleText;

	private TextView agreementTitle;
	private ScrollView scrollView;
	private WebView webView;
	private Button backButton3;

	/**
	 * The flag must be set before initViews runs, because it decides both the title and which
	 * address is loaded.
	 */
	private boolean isUserPrivacy = false;
	private TextView contentText;

	private JsBridge jsBridge;
	/**
	 * This stays null until loadAgreementUrl runs, and while it is null every navigation removes
	 * the bridge.
	 */
	private String agreementHost;

	public static UserAgreementFragment newInstance() {
		UserAgreementFragment fragment = new UserAgreementFragment();
		return fragment;
	}

	private void initViews(View view) {

		rootLayout = view.findViewById(Utils.getIdentifier("wy_root_ll", "id"));

		agreementTitle = view.findViewById(Utils.getIdentifier("wy_user_agreement_title_tv", "id"));
		titleText = view.findViewById(Utils.getIdentifier("wy_title_tv", "id"));
		webView = view.findViewById(Utils.getIdentifier("wy_user_agreement_web", "id"));

		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		jsBridge = new JsBridge(this.getActivity());
		// The bridge is attached before any address is known; loadAgreementUrl removes it again
		// when the address is not https or has no host.
		webView.addJavascriptInterface(jsBridge, "WyGameSdk");
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		//设置滚动条，否则auto不显示
		webView.setScrollContainer(true);
		webView.setVerticalScrollBarEnabled(true);
		webView.setHorizontalScrollBarEnabled(true);

		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

		//开启 DOM storage API 功能
		webView.getSettings().setDomStorageEnabled(true);
		webView.requestFocus(View.FOCUS_DOWN);
		// Only http and https links are loaded; any other scheme is blocked.
		// The SDK bridge is only available to https pages on the agreement's own host.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// An https link whose host equals agreementHost, ignoring case, keeps the bridge,
				// while an http link to that same host loses it. Any non-http scheme returns true,
				// so the WebView does not load it at all.
				if(url.startsWith("http://") || url.startsWith("https://")){
					String host = Uri.parse(url).getHost();
					if (url.startsWith("https://") && agreementHost != null && agreementHost.equalsIgnoreCase(host)) {
						view.addJavascriptInterface(jsBridge, "WyGameSdk");
					} else {
						view.removeJavascriptInterface("WyGameSdk");
					}
					// The default WebViewClient returns false here, which lets the WebView load
					// the link itself.
					return super.shouldOverrideUrlLoading(view, url);
				}else{
					return true;
				}

			}
		});
		scrollView = view.findViewById(Utils.getIdentifier("wy_user_agreement_scroll", "id"));
		contentText = view.findViewById(Utils.getIdentifier("wy_user_agreement_tv", "id"));
		backButton3 = view.findViewById(Utils.getIdentifier("wy_back_login_btn", "id"));
		backButton3.setOnClickListener(this);
		if(isUserPrivacy) {
			agreementTitle.setText(Utils.getString(Utils.getIdentifier("wy_user_privacy", "string")));
			if(!TextUtils.isEmpty(SdkConfig.appleCode)){
				if(SdkConfig.appleCode.endsWith(".txt")){
					webView.setVisibility(View.GONE);
					scrollView.setVisibility(View.VISIBLE);
					// The fetch runs off the main thread and posts its result through handler2.
					// what is 1 for privacy and 0 for the agreement, and the handler treats both
					// the same way.
					new Thread(new Runnable() {
						@Override
						public void run() {
							String result = MarqueTextView.fetchText(SdkConfig.appleCode);
							Message msg = new Message();
							msg.what = 1;
							msg.obj = result;
							getHandler(UserAgreementFragment.this).sendMessage(msg);
						}}).start();
				}else{
					webView.setVisibility(View.VISIBLE);
					scrollView.setVisibility(View.GONE);
					loadAgreementUrl(SdkConfig.appleCode);
				}
			}
		}else{
			agreementTitle.setText(Utils.getString(Utils.getIdentifier("wy_user_agreement", "string")));
			if(!TextUtils.isEmpty(SdkConfig.huaweiCode)){
				if(SdkConfig.huaweiCode.endsWith(".txt")){
					webView.setVisibility(View.GONE);
					scrollView.setVisibility(View.VISIBLE);
					new Thread(new Runnable() {
						@Override
						public void run() {
							String result = MarqueTextView.fetchText(SdkConfig.huaweiCode);
							Message msg = new Message();
							msg.what = 0;
							msg.obj = result;
							getHandler(UserAgreementFragment.this).sendMessage(msg);
						}}).start();
				}else{
					webView.setVisibility(View.VISIBLE);
					scrollView.setVisibility(View.GONE);
					loadAgreementUrl(SdkConfig.huaweiCode);
				}
			}
		}
		titleText.setText(SdkUtils.getAppName());

		SdkUtils.applyRoundBackground(rootLayout);
		SdkUtils.applyThemeColor(backButton3);
	}

	private void loadAgreementUrl(String url) {
		// The host is taken from the same address that is loaded, so later navigations are
		// compared against the page's own starting host.
		agreementHost = Uri.parse(url).getHost();
		if (agreementHost == null || !url.startsWith("https://")) {
			webView.removeJavascriptInterface("WyGameSdk");
		}
		webView.loadUrl(url);
	}

	private static TextView getContentText(UserAgreementFragment fragment) {
		return fragment.contentText;
	}

	/**
	 * Built without an explicit Looper, so it delivers on the thread that created the fragment. An
	 * empty or null result leaves the text unchanged, and returning true marks every message as
	 * handled.
	 */
	private final Handler handler2 = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			if(msg.what == 1 || msg.what == 0){
				String result = (String) msg.obj;
				if(!TextUtils.isEmpty(result)){
					getContentText(UserAgreementFragment.this).setMovementMethod(ScrollingMovementMethod.getInstance());
					getContentText(UserAgreementFragment.this).setText(result);
				}
			}
			return true;
		}
	});
	/**
	 * A static accessor lets the anonymous Runnable in initViews reach the handler through the
	 * fragment reference.
	 */
	private static Handler getHandler(UserAgreementFragment fragment){
		return fragment.handler2;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = null;

		view = inflater.inflate(Utils.getIdentifier("osxg_dialog_user_agreement", "layout"), container, false);
		view.setOnTouchListener(this);

		// The arguments are read before initViews so the privacy flag is already set when the
		// content is chosen.
		Bundle args = getArguments();
		if (args != null) {
			isUserPrivacy = args.getBoolean("isUserPrivacy", false);
		}
		initViews(view);

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}


	@Override
	public void onClick(View view) {
		// The id is resolved by name at run time and compared with the clicked view's id, so only
		// the back button triggers goBack.
		if(view.getId() == Utils.getIdentifier("wy_back_login_btn", "id")){
			goBack();
		}
	}
}
