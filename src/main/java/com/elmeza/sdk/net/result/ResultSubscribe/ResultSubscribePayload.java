/*
 * Connection settings for a subscription: broker ip and port, credentials, keep-alive, client id
 * and a list of topics, which is null rather than empty when unset.
 */
package com.elmeza.sdk.net.result.ResultSubscribe;

import java.util.List;

public class ResultSubscribePayload {

    private String type;
    private String ip;
    /**
     * port and keep_alive are strings, while ConnectCommand.setPort and setKeepAlive take ints, so
     * they must be parsed first and a bad number fails at that step.
     */
    private String port;
    private String username;
    private String password;
    private String keep_alive;
    private String client_id;
    private List<ResultSubscribePayloadTopics> topics;

    public String getType() {
        return type;
    }

    public String getIp() {
        return ip;
    }

    public String getPort() {
        return port;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public String getKeep_alive() {
        return keep_alive;
    }

    public String getClient_id() {
        return client_id;
    }

    public List<ResultSubscribePayloadTopics> getTopics() {
        return topics;
    }
}
