/*
 * Assembles a translation request from the shared app, device, SDK and user blocks plus the
 * translation payload and a timestamp. It has the same layout as the test report body with an
 * extra user block. Every part is held by reference through plain setters and getters and is null
 * until set.
 */
package com.elmeza.sdk.net.req.ReqTranslate;

import com.elmeza.sdk.net.req.ReqPublicBody.ReqBodyApp;
import com.elmeza.sdk.net.req.ReqPublicBody.ReqBodyDevice;
import com.elmeza.sdk.net.req.ReqPublicBody.ReqBodySdk;
import com.elmeza.sdk.net.req.ReqPublicBody.ReqBodyUser;

public class ReqTranslateBody {

    /**
     * 游戏信息
     */
    private ReqBodyApp app;

    /**
     * 翻译的数据
     * {@link ReqTranslateData}
     * */
    private ReqTranslateData data;

    /**
     * 设备参数
     */
    private ReqBodyDevice device;

    /**
     * SDK参数
     * */
    private ReqBodySdk sdk;

    /**
     * 当前时间戳
     */
    private String timestamp;

    /**
     * 用户登陆信息
     * {@link ReqBodyUser}
     * */
    private ReqBodyUser user;


    public ReqBodyApp getApp() {
        return app;
    }

    public ReqTranslateData getData() {
        return data;
    }

    public ReqBodyDevice getDevice() {
        return device;
    }

    public ReqBodySdk getSdk() {
        return sdk;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public ReqBodyUser getUser() {
        return user;
    }

    public void setApp(ReqBodyApp app) {
        this.app = app;
    }

    /**
     * The payload bundles source and target language codes with the list of texts, see
     * ReqTranslateData.
     */
    public void setData(ReqTranslateData data) {
        this.data = data;
    }

    public void setDevice(ReqBodyDevice device) {
        this.device = device;
    }

    public void setSdk(ReqBodySdk sdk) {
        this.sdk = sdk;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Login details travel in this separate block, apart from the device and SDK data.
     */
    public void setUser(ReqBodyUser user) {
        this.user = user;
    }
}
