/*
 * Shows a web payment page inside a fragment and decides what happens when the page or the user
 * leaves it. onCreate reads the order id, pay URL and display flags from the arguments.
 * onCreateView inflates and binds the views, onActivityCreated configures the WebView and loads
 * the URL, and onResume may rotate the container for landscape. Page navigations pass through
 * shouldOverrideUrlLoading, which hands intent and non-web schemes to other apps. The close
 * button, the draggable back button (after a confirm dialog) and the game-return URL all end in
 * handleClose. The order id is shared with other code through the static Osxg_Middle.xodId.
 */
package com.elmeza.sdk.user.colt.wsl;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.elmeza.api.Osxg_Middle;
import com.elmeza.api.info.XPayInfo;
import com.elmeza.sdk.base.BaseFragment;
import com.elmeza.sdk.ui.CommonDialog;
import com.elmeza.sdk.utils.Utils;
import com.ironsource.StringResources;
import com.safedk.android.utils.Logger;

import java.net.URISyntaxException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import app.login.JsBridge;
import app.login.SdkUtils;
import app.login.ToastUtil;

public class WslFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Bound in onCreateView, destroyed and nulled in onDestroyView.
     */
    private WebView webView;
    private String payUrl;
    private XPayInfo paymentInfo;
    private ImageView closeButton;
    private Button backButton2;
    private RelativeLayout container;
    /**
     * Raw screen coordinates of the last press on the back button, used at release to tell a tap
     * from a drag.
     */
    private int touchDownX;
    private int touchDownY;
    /**
     * Top-left position the back button is moved to while dragging, so that the finger sits at its
     * centre.
     */
    private int dragX;
    private int dragY;
    private boolean showWebPay = false;
    private boolean showBack = false;
    /**
     * Set by handleClose so the close path runs once even if several triggers fire.
     */
    private boolean payClosed = false;
    /**
     * Set once the container is turned, so later onResume calls do not rotate it again.
     */
    private boolean rotated = false;
    private boolean followScreen = false;
    /**
     * Schemes the WebView loads itself; any other scheme is sent to an outside app.
     */
    private List allowedSchemes = Arrays.asList("http", "https");

    // Turns the container by -90 degrees so the pay page is shown upright in landscape.
    private void rotateContainer() {
        // outMetrics is filled but not read by the rest of the method.
        DisplayMetrics outMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        int width = container.getWidth();
        int height = container.getHeight();
        // Swaps the sides so the box is tall. For a 1920x1080 landscape container, params become
        // 1080 wide and 1920 tall and are pivoted at (540, 960). The translation is (420, -420),
        // which centres the tall box, so after the -90 degree turn it fills the original 1920x1080
        // area.
        int newheight = Math.min(width, height);
        int newwidth = Math.max(width, height);
        ViewGroup.LayoutParams params = container
                .getLayoutParams();
        params.width = newheight;
        params.height = newwidth;
        container.setLayoutParams(params);
        container.setRotation(-90.0f);
        container.setPivotX(newheight / 2.0f);
        container.setPivotY(newwidth / 2.0f);
        container.setTranslationX((width - newheight) / 2.0f);
        container.setTranslationY((height - newwidth) / 2.0f);
        rotated = true;
    }

    public static WslFragment newInstance() {
        return new WslFragment();
    }

    /**
     * Replaces this fragment with the order status screen, passing the shared order id under the
     * same string key that onCreate reads.
     */
    private void showOrderStatus() {
        CheckXodStatusFragment statusFragment = new CheckXodStatusFragment();
        Bundle args = new Bundle();
        args.putString(Utils.getString(Utils.getIdentifier("wy_order_id", "string")), Osxg_Middle.xodId);
        statusFragment.setArguments(args);
        SdkUtils.replaceFragment(getFragmentManager(), statusFragment, Utils.getIdentifier("wy_base_fragment", "id"));
    }

    private void showExitConfirm(){
        // Rapid repeat taps are ignored, and the dialog is shown only when called on the main
        // thread.
        if (!Utils.isFastDoubleClick() && Looper.myLooper() == Looper.getMainLooper()) {
            new CommonDialog(
                    getActivity(),
                    true,
                    Utils.getIdentifier("wy_my_dialog", "style"),
                    Utils.getString(Utils.getIdentifier("wy_confirm_exit", "string"))+"？",
                    new CommonDialog.OnCloseListener() {
                        @Override
                        public void onClick(Dialog dialog, boolean z) {
                            // z is true for the confirm button; the dialog is dismissed whichever
                            // button was pressed.
                            if (z) {
                                closeFromOutside(WslFragment.this);
                            }
                            dialog.dismiss();
                        }
                    }).setSureText(Utils.getString(Utils.getIdentifier("wy_game_confirm", "string"))).setCancelText(Utils.getString(Utils.getIdentifier("wy_game_cancel", "string"))).setTitleText(Utils.getString(Utils.getIdentifier("wy_warm_prompt", "string"))).show();
        }
    }

    /**
     * Lets the back button be dragged around the screen. Because onTouch returns true for every
     * event, a tap is recognised here instead of through the click listener.
     */
    public class DragTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()){
                case MotionEvent.ACTION_DOWN:
                    touchDownX = (int) event.getRawX();
                    touchDownY = (int) event.getRawY();
                    // ACTION_DOWN only records the position; the button moves on the first
                    // ACTION_MOVE.
                    dragX = touchDownX - backButton2.getWidth() / 2;
                    dragY = touchDownY - backButton2.getHeight() / 2;
                    // Clamps the top edge to 0. For example, with a 100 px button a press at y=30
                    // gives dragY=0 instead of -20.
                    if(touchDownY < backButton2.getHeight() / 2){
                        dragY = 0;
                    }
                    // Clamps the bottom edge. On a 1920 px high screen with a 100 px button,
                    // y=1850 gives dragY=1820.
                    if(touchDownY > SdkUtils.getScreenHeight() -backButton2.getHeight()){
                        dragY = SdkUtils.getScreenHeight() - backButton2.getHeight();
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    int moveX = (int)event.getRawX();
                    int moveY = (int)event.getRawY();
                    dragX = moveX - backButton2.getWidth() / 2;
                    dragY = moveY - backButton2.getHeight() / 2;
                    if(moveY < backButton2.getHeight() / 2){
                        dragY = 0;
                    }
                    if(moveY > SdkUtils.getScreenHeight() -backButton2.getHeight()){
                        dragY = SdkUtils.getScreenHeight() - backButton2.getHeight();
                    }
                    backButton2.setX(dragX);
                    backButton2.setY(dragY);
                    break;
                case MotionEvent.ACTION_UP:
                    // A release close to the press point counts as a click.
                    int x = (int)event.getRawX();
                    int y = (int)event.getRawY();
                    // Both axes must stay within the system touch slop; any larger move counts as
                    // a drag and does not open the exit dialog.
                    if(Math.abs(x - touchDownX) < ViewConfiguration.get(Utils.getContext()).getScaledTouchSlop()
                            && Math.abs(y - touchDownY) < ViewConfiguration.get(Utils.getContext()).getScaledTouchSlop()){
                        onPayBack();
                    }
                    break;
            }
            return true;
        }
    }

    private void handleClose() {
        if (payClosed) {
            return;
        }
        // With an order id, the order status screen replaces this fragment. Without one, or when
        // the web page was never shown, Osxg_Middle.removeXodActivity is called instead.
        if (showWebPay && !TextUtils.isEmpty(Osxg_Middle.xodId)) {
            this.showOrderStatus();
        } else {
            Osxg_Middle.removeXodActivity();
        }
        this.payClosed = true;
    }


    /**
     * Sends the URL to the com.android.vending package unless useMarket is false and that package
     * cannot handle it, in which case any matching app is used. If starting fails, the URL is
     * opened with a plain view intent and any error from that is ignored.
     */
    public static void openUrl(Context context, String url, boolean useMarket) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            if (!useMarket && !canHandleWithPackage(context, intent, "com.android.vending")) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startFromContext(context, intent);
                return;
            }
            intent.setPackage("com.android.vending");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startFromContext(context, intent);
        } catch (Exception e) {
            try {
                openUrlInBrowser(context, url, true);
            } catch (Exception e2) {
            }
        }

    }

    private void bindViews(View view){
        this.container = (RelativeLayout) view.findViewById(Utils.getIdentifier("wy_wsl_colt_ll", "id"));
        this.webView = (WebView) view.findViewById(Utils.getIdentifier("wy_pay_wv", "id"));
        this.closeButton = (ImageView) view.findViewById(Utils.getIdentifier("wy_close_btn", "id"));
        this.backButton2 = (Button) view.findViewById(Utils.getIdentifier("wy_spl_pay_back", "id"));
        this.closeButton.setOnClickListener(this);
        this.backButton2.setOnClickListener(this);
        if (!this.showWebPay) {
            this.container.setVisibility(View.GONE);
            return;
        }
        if (!this.showBack) {
            this.backButton2.setVisibility(View.GONE);
        } else {
            this.backButton2.setVisibility(View.VISIBLE);
        }
        backButton2.setOnTouchListener(new DragTouchListener());
    }

    public static void closeFromOutside(WslFragment s) {
        s.handleClose();
    }

    /**
     * Returns true if any default-category activity that resolves the intent belongs to the target
     * package.
     */
    public static boolean canHandleWithPackage(Context context, Intent intent, String target) {
        Iterator<ResolveInfo> it = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).iterator();
        while (it.hasNext()) {
            if (it.next().activityInfo.packageName.equals(target)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true when the URL was handled outside the WebView and should not be loaded. Empty or
     * unparsable URLs return false and are left to the caller.
     */
    private boolean handleUrlOverride(WebView s, String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        if (uri == null) {
            return false;
        }
        // An intent: URL is started directly if some activity can resolve it. Otherwise a toast
        // asks the user to install the client and the browser_fallback_url extra is tried.
        if ("intent".equals(uri.getScheme())) {
            try {
                Intent intent = parseWebIntent(uri.toString());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (Utils.getContext().getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                    startFromActivity(getActivity(), parseWebIntent(uri.toString()));
                    return true;
                }
                ToastUtil.toastLong(Utils.getString(Utils.getIdentifier("wy_check_client_install", "string")));
                String fallback = intent.getStringExtra("browser_fallback_url");
                if (!TextUtils.isEmpty(fallback)) {
                    if (fallback.startsWith("market://")) {
                        openUrl(getActivity(), fallback, false);
                        return true;
                    }
                    // A web fallback is loaded into the same WebView; fallbacks with other schemes
                    // are dropped.
                    if (allowedSchemes.contains(Uri.parse(fallback).getScheme())) {
                        s.loadUrl(fallback);
                    }
                    return false;
                }
            } catch (Exception e) {
            }
        }
        // Reached for non-web schemes, and also for intent: URLs that failed to parse or have no
        // fallback. These are handed to an outside viewer.
        if (!allowedSchemes.contains(uri.getScheme())) {
            openUrlInBrowser(getActivity(), url, true);
            return true;
        }
        return false;
    }

    /**
     * Clearing the component and selector and adding the browsable category make the intent
     * resolve only through its action, data and categories, rather than naming a specific
     * activity.
     */
    private static Intent parseWebIntent(String uri) throws URISyntaxException {
        Intent intent = Intent.parseUri(uri, Intent.URI_INTENT_SCHEME);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setComponent(null);
        intent.setSelector(null);
        return intent;
    }

    /**
     * Static entry used by the anonymous WebViewClient to reach the private method.
     */
    public static boolean handleUrlOverrideOf(WslFragment s, WebView webView, String url) {
        return s.handleUrlOverride(webView, url);
    }

    public static void openUrlInBrowser(Context context, String url, boolean newTask) {
        // A null context or empty URL does nothing. Start failures are swallowed, so the caller
        // gets no signal.
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            if (newTask) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            startFromContext(context, intent);
        } catch (Exception ignore) {
        }
    }

    /**
     * Needs webView from onCreateView, which is why it runs from onActivityCreated.
     */
    private void setupWebView(){
        WebView webView = this.webView;
        webView.setScrollContainer(true);
        webView.setVerticalScrollBarEnabled(true);
        webView.setHorizontalScrollBarEnabled(true);
        webView.requestFocus(View.FOCUS_DOWN);
        // Scripts in the page can call the JsBridge object under the name WyGameSdk.
        webView.addJavascriptInterface(new JsBridge(getActivity(), webView), "WyGameSdk");
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSupportMultipleWindows(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(true);
        settings.setDisplayZoomControls(false);
        settings.setTextZoom(100);
        settings.setSaveFormData(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setAllowFileAccess(true);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        try {
            // Removes these named interfaces in case they exist on the WebView; any failure is
            // ignored.
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
        } catch (Exception e) {
        }
        WebView.enableSlowWholeDocumentDraw();
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView webView, String url, String message, JsResult result) {
                return super.onJsAlert(webView, url, message, result);
            }

            @Override
            public boolean onJsConfirm(WebView webView, String url, String message, JsResult result) {
                return super.onJsConfirm(webView, url, message, result);
            }

            @Override
            public boolean onJsPrompt(WebView webView, String url, String message, String defaultValue, JsPromptResult result) {
                return super.onJsPrompt(webView, url, message, defaultValue, result);
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(webView, request, error);
                SdkUtils.logError("onReceivedError:" + error.getDescription());
            }

            @Override
            public void onReceivedHttpError(WebView webView, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(webView, request, errorResponse);
                SdkUtils.logError("onReceivedHttpError:" + errorResponse.getStatusCode());
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The page signals "back to game" by loading the configured return URL.
                if (StringResources.isPartOf("wy_return_game", "string", url)) {
                    WslFragment.closeFromOutside(WslFragment.this);
                    return true;
                }
                if (WslFragment.handleUrlOverrideOf(WslFragment.this, view, url)) {
                    return true;
                }
                // Web URLs fall to the default handling, so the WebView loads them itself;
                // everything else is blocked here.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    return super.shouldOverrideUrlLoading(view, url);
                }
                return true;
            }
        });
        webView.loadUrl(payUrl);
    }

    /**
     * Posting defers the rotation until the container has been laid out, so getWidth and getHeight
     * are not zero.
     */
    private void adjustOrientation(){
        if (this.rotated) {
            return;
        }
        container.post(new Runnable() {
            @Override
            public void run() {
                rotateContainer();
            }
        });
    }

    private void onPayBack(){
        SdkUtils.logError("click pay back");
        showExitConfirm();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupWebView();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Only the close button is handled here. Taps on the back button are handled by
        // DragTouchListener.
        if (id == Utils.getIdentifier("wy_close_btn", "id")) {
            SdkUtils.logError("click pay close");
            this.handleClose();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing arguments leave the fields null or false. With showWebPay false, bindViews hides
        // the container and onResume closes at once.
        Bundle args = getArguments();
        if (args != null) {
            // Written to the shared static so showOrderStatus and handleClose see the same order.
            Osxg_Middle.xodId = args.getString(Utils.getString(Utils.getIdentifier("wy_order_id", "string")));
            payUrl = args.getString(Utils.getString(Utils.getIdentifier("wy_key_pay_url", "string")));
            paymentInfo = args.getParcelable("paymentInfo");
            showWebPay = args.getBoolean("is_show_web_pay");
            showBack = args.getBoolean("is_show_back");
            followScreen = args.getBoolean("is_follow_screen");
        }
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(Utils.getIdentifier("osxg_dialog_wsl_xod", "layout"), container, false);
        view.setOnTouchListener(this);
        bindViews(view);
        return view;
    }

    /**
     * A null intent is ignored after logging.
     */
    public static void startFromActivity(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }

    /**
     * A non-Activity context needs FLAG_ACTIVITY_NEW_TASK on the intent; the callers in this class
     * add it.
     */
    public static void startFromContext(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rotation applies only in landscape and only when the arguments did not ask to follow the
        // screen; errors are logged and do not stop the resume.
        if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                && !followScreen) {
            try {
                this.adjustOrientation();
            } catch (Exception t) {
                SdkUtils.logError("adjustOrientation error:" + t);
            }
        }
        if (!this.showWebPay) {
            this.handleClose();
        }
    }

    @Override
    public void onDestroyView() {
        // Destroys the WebView before the view hierarchy is released and drops the reference, so
        // later calls see null.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroyView();
    }
}
