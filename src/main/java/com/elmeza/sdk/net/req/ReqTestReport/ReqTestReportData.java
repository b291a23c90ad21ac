/*
 * Holds a report entry as a type and a content string, with setters only.
 */
package com.elmeza.sdk.net.req.ReqTestReport;

public class ReqTestReportData {

    private String type;
    private String content;

    public void setType(String type) {
        this.type = type;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
