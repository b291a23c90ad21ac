/*
 * Declares the SDK's Retrofit endpoints, each returning an RxJava Observable of the raw
 * ResponseBody, so each caller parses the reply bytes itself. Only init has a fixed relative path;
 * every other method takes its target as an @Url argument, which Retrofit resolves against the
 * base URL when relative and uses as is when absolute. Each signed method puts the caller's
 * signature string in the header named by SIGN. With Retrofit's RxJava adapter no request is sent
 * until the returned Observable is subscribed.
 */
package com.elmeza.sdk.net;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * The SDK's server calls. Every body is the gzip JSON of a request model, sent with its sign header;
 * init goes to the base URL, every other call to a URL from init's api_list.
 */
public interface ApiService {

    /**
     * Header name shared by every signed method below, so changing this value renames the header
     * on all of them at once.
     */
    String SIGN = "sign";

    /**
     * The only path fixed in the interface: the relative path "init" is appended to the base URL
     * the Retrofit instance was built with.
     */
    @POST("init")
    Observable<ResponseBody> init(@Header(SIGN) String sign, @Body RequestBody body);

    @POST
    Observable<ResponseBody> redirectInit(@Url String url, @Header(SIGN) String sign, @Body RequestBody body);

    @POST
    Observable<ResponseBody> login(@Url String url, @Header(SIGN) String sign, @Body RequestBody body);

    @POST
    Observable<ResponseBody> register(@Url String url, @Header(SIGN) String sign, @Body RequestBody body);

    @POST
    Observable<ResponseBody> getVerificationCode(@Url String url, @Header(SIGN) String sign, @Body RequestBody body);

    @POST
    Observable<ResponseBody> bindPhone(@Url String url, @Header(SIGN) String sign, @Body RequestBody body);

    @POST
    Observable<ResponseBody> recoverPwd(@Url String url, @Header(SIGN) String sign, @Body RequestBody body);

    @POST
    Observable<ResponseBody> createOrder(@Url String url, @Header(SIGN) String sign, @Body RequestBody body);

    @POST
    Observable<ResponseBody> checkOrderState(@Url String url, @Header(SIGN) String sign, @Body RequestBody body);

    @POST
    Observable<ResponseBody> sendRoleInfo(@Url String url, @Header(SIGN) String sign, @Body RequestBody body);

    @POST
    Observable<ResponseBody> adView(@Url String url, @Header(SIGN) String sign, @Body RequestBody body);

    @POST
    Observable<ResponseBody> subscribe(@Url String url, @Header(SIGN) String sign, @Body RequestBody body);

    @POST
    Observable<ResponseBody> installReferrer(@Url String url, @Header(SIGN) String sign, @Body RequestBody body);

    @POST
    Observable<ResponseBody> fusionIdReport(@Url String url, @Header(SIGN) String sign, @Body RequestBody body);

    @POST
    Observable<ResponseBody> accountRemove(@Url String url, @Header(SIGN) String sign, @Body RequestBody body);

    @POST
    Observable<ResponseBody> testReport(@Url String url, @Header(SIGN) String sign, @Body RequestBody body);

    @POST
    Observable<ResponseBody> googleBind(@Url String url, @Header(SIGN) String sign, @Body RequestBody body);

    @POST
    Observable<ResponseBody> fbBind(@Url String url, @Header(SIGN) String sign, @Body RequestBody body);

    @POST
    Observable<ResponseBody> vkBind(@Url String url, @Header(SIGN) String sign, @Body RequestBody body);

    @POST
    Observable<ResponseBody> translate(@Url String url, @Header(SIGN) String sign, @Body RequestBody body);

    /** Plain JSON, no sign. */
    @POST
    Observable<ResponseBody> serverNotifyCheckOrder(@Url String url, @Body RequestBody body);
}
