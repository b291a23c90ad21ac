/*
 * Holds the user name string of a password-reset result.
 */
package com.elmeza.sdk.net.result.ResultResetPwd;

public class ResultResetPwdUser {

    private String name;

    public String getName() {
        return name;
    }
}
