/*
 * Generic result callback: a typed payload on success or a message on failure.
 */
package com.elmeza.api.listener;

public interface CallBackListener<Any> {
    void onSuccess(Any arg);
    void onFail(String msg);
}
