/*
 * Reports one identifier as an id_type/id_value pair with the app, device and sdk descriptions and
 * a timestamp; unlike the bodies with a user field, it identifies no user.
 */
package com.elmeza.sdk.net.req.ReqFusionIdReport;

import com.elmeza.sdk.net.req.ReqPublicBody.ReqBodyApp;
import com.elmeza.sdk.net.req.ReqPublicBody.ReqBodyDevice;
import com.elmeza.sdk.net.req.ReqPublicBody.ReqBodySdk;

public class ReqFusionIdReportBody {

    /**
     * id_type and id_value are independent strings; nothing here checks that a value fits its
     * type.
     */
    private String id_type;
    private String id_value;
    private ReqBodyApp app;
    private ReqBodyDevice device;
    private ReqBodySdk sdk;
    private String timestamp;

    public void setId_type(String id_type) {
        this.id_type = id_type;
    }

    public void setId_value(String id_value) {
        this.id_value = id_value;
    }

    public void setApp(ReqBodyApp app) {
        this.app = app;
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
}
