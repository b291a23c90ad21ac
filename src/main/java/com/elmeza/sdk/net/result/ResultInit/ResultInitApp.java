/*
 * Carries one string, secret, read only through its getter.
 */
package com.elmeza.sdk.net.result.ResultInit;

public class ResultInitApp {

    private String secret;

    public String getSecret() {
        return secret;
    }
}
