/*
 * Gives each FusionApi callback an empty body, so a subclass overrides only the hooks it needs.
 * The lifecycle, login, payment, reporting, sharing and ads hooks do nothing; the boolean queries
 * return false, the string getters return an empty string and the init device extension returns
 * null. The class is abstract, so it must be subclassed before it can be used.
 */
package app.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import com.elmeza.api.info.XAdsInfo;
import com.elmeza.api.info.XPayInfo;
import com.elmeza.api.info.XRoleInfo;
import com.elmeza.sdk.net.req.ReqInit.ReqInitExtend;

import java.util.Map;

/**
 * Default implementation of FusionApi that does nothing.
 */
public abstract class DefaultFusionListener implements FusionApi {

    @Override
    public void fusionInit(Context context){
    }

    @Override
    public void fusionOnResume(Activity activity){

    }

    @Override
    public void fusionOnPause(Activity activity) {

    }

    @Override
    public void fusionOnNewIntent(Activity activity, Intent intent) {

    }

    @Override
    public void fusionOnStart(Activity activity) {

    }

    @Override
    public void fusionOnStop(Activity activity) {

    }

    @Override
    public void fusionOnDestroy(Activity activity) {

    }

    @Override
    public void fusionOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void fusionOnCreate(Activity activity, Bundle savedInstanceState) {
    }

    /**
     * Always returns false here; a subclass that takes over the exit flow must override this.
     */
    @Override
    public boolean fusionExitGame(Activity activity) {
        return false;
    }

    @Override
    public void fusionLogin(Activity activity, boolean showDialog, boolean showDialogCanClose, boolean canDestory) {

    }

    /**
     * Defaults to false, so code that branches on this flag takes the false branch unless a
     * subclass overrides it.
     */
    @Override
    public boolean fusionIsCpl() {
        return false;
    }

    @Override
    public void fusionBind(Activity activity) {
    }

    @Override
    public void fusionColt(Activity activity, String onlyId, XPayInfo xPayInfo) {

    }

    @Override
    public void fusionQueryHistory(String onlyId) {
    }

    @Override
    public void fusionLogout(Activity activity) {

    }

    @Override
    public void fusionReport(String action,String roleId,String itemId,String num,String money,String reason,String level, String roleName) {

    }

    @Override
    public void fusionReportCpLogin() {

    }

    @Override
    public void fusionReportRoleInfo(XRoleInfo roleInfo,String reType) {

    }


    @Override
    public void fusionFacebookInvite(Activity activity, String gameName) {

    }

    @Override
    public void fusionFacebookSendSms(Activity activity, String phone, String message) {

    }

    @Override
    public void fusionFacebookSystemShare(Activity activity, String message, String image) {

    }

    @Override
    public void fusionShowRuStReview(Activity activity) {

    }

    /**
     * Returns an empty string, never null.
     */
    @Override
    public String fusionGetAdjustAdid() {
        return "";
    }

    @Override
    public void fusionSetAdjustLog(boolean state) {

    }

    @Override
    public void fusionGetGoogleInstallReferrer() {

    }

    /**
     * Returns an empty string, never null.
     */
    @Override
    public String fusionGetAppsflyerUid() {
        return "";
    }

    @Override
    public void fusionCheckFbLogin() {

    }

    @Override
    public void fusionFocusOnPage(Activity activity, String productId) {

    }

    public String fusionGetOaid2() {
        return "";
    }

    @Override
    public void fusionShowAds(Activity activity, ViewGroup container, XAdsInfo.AdsType adsType, Map<String, Object> params) {

    }

    @Override
    public void fusionShowLinkFacebook(Activity activity, String title, String content, String link) {

    }

    @Override
    public void fusionUrlResolveToClick(String url) {

    }

    public void fusionSetAppsFlyerOaid(String oaid) {

    }

    @Override
    public void fusionIdReport(String templateId) {

    }

    /**
     * Returns null, so a caller that builds init request data must handle a missing device
     * extension.
     */
    @Override
    public ReqInitExtend fusionGetInitDeviceExtend() {
        return null;
    }
}
