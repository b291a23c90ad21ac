/*
 * Groups the parts of a test report request: the shared app, device and SDK blocks, the report
 * payload and a timestamp string. Each part is set on its own and read back unchanged, and any
 * part never set stays null.
 */
package com.elmeza.sdk.net.req.ReqTestReport;

import com.elmeza.sdk.net.req.ReqPublicBody.ReqBodyApp;
import com.elmeza.sdk.net.req.ReqPublicBody.ReqBodyDevice;
import com.elmeza.sdk.net.req.ReqPublicBody.ReqBodySdk;

public class ReqTestReportBody {

    /**
     * 游戏信息
     */
    private ReqBodyApp app;

    /**
     * 测试上报的数据
     * {@link ReqTestReportData}
     * */
    private ReqTestReportData data;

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


    public ReqBodyApp getApp() {
        return app;
    }

    public ReqTestReportData getData() {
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

    public void setApp(ReqBodyApp app) {
        this.app = app;
    }

    /**
     * Stores the payload object by reference, so later changes to that ReqTestReportData object
     * show through getData.
     */
    public void setData(ReqTestReportData data) {
        this.data = data;
    }

    public void setDevice(ReqBodyDevice device) {
        this.device = device;
    }

    public void setSdk(ReqBodySdk sdk) {
        this.sdk = sdk;
    }

    /**
     * The timestamp is a plain string; no clock is read here.
     */
    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
