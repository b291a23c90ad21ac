/*
 * Sends gzip-compressed, signed JSON requests through one Retrofit ApiService built in the
 * constructor, choosing the full URL on each call. Each request method resolves its URL with
 * resolveUrl, which prefers an SdkConfig field and otherwise falls back to a key in
 * ConfigHolder.config; an empty result shows a long toast instead of sending. Requests run on the
 * io scheduler and deliver to the given observer on the main thread. login, createOrder and
 * requestVerificationCode also retry through RetryTransformer, and checkOrder does not. Callers
 * reach the shared instance through getInstance.
 */
package app.login;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import com.elmeza.sdk.net.ApiService;
import com.elmeza.sdk.utils.Utils;

import java.util.concurrent.TimeUnit;

public final class HttpClient {
    public static volatile HttpClient instance = null;
    public final ApiService apiService;

    public final void login(String token, String type, ResponseObserver observer) {
        String baseUrl = "";
        // type is parsed as an integer and picks the endpoint key: 0 guest, 1 login, 3 mobile, 4
        // token, 6 one-click; any other number leaves baseUrl empty, and a non-numeric type throws
        // NumberFormatException.
        switch (Integer.valueOf(type)) {
            case 0:
                baseUrl = resolveUrl("BaseUrlGuestLogin", SdkConfig.avatarUrl);
                break;
            case 1:
                baseUrl = resolveUrl("BaseUrlLogin", SdkConfig.nickname);
                break;
            case 3:
                baseUrl = resolveUrl("BaseUrlMobileLogin", SdkConfig.accessToken);
                break;
            case 4:
                baseUrl = resolveUrl("BaseUrlTokenLogin", SdkConfig.realName);
                // Token login falls back to the plain login URL when neither its SdkConfig field
                // nor its config key yields one.
                if (TextUtils.isEmpty(baseUrl) && !TextUtils.isEmpty(resolveUrl("BaseUrlLogin", SdkConfig.nickname))) {
                    baseUrl = resolveUrl("BaseUrlLogin", SdkConfig.nickname);
                }
                break;
            case 6:
                baseUrl = resolveUrl("BaseUrlOneClickLogin", SdkConfig.refreshToken);
                break;
        }
        // Compressing first lets signHash cover exactly the bytes that become the request body.
        byte[] compress = SdkUtils.gzipCompress(token);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), compress);
        // With an empty URL nothing is subscribed, so the observer is never called and none of its
        // view callbacks run.
        if (!TextUtils.isEmpty(baseUrl)) {
            this.apiService.login(baseUrl, SdkUtils.signHash(compress), body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).retryWhen(new RetryTransformer()).subscribe(observer);
        } else {
            ToastUtil.toastLong(Utils.getString(Utils.getIdentifier("wy_parameter_error", "string")));
        }
    }

    public final void checkOrder(String str, ResponseObserver responseObserver) {
        String resolveUrl = resolveUrl("BaseUrlCheckOrder", SdkConfig.sign);
        byte[] gzipCompress = SdkUtils.gzipCompress(str);
        RequestBody create = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gzipCompress);
        if (!TextUtils.isEmpty(resolveUrl)) {
            // Order checks get no retry here; LoginCallback instead polls again after a delay
            // while the order is unpaid.
            this.apiService.checkOrderState(resolveUrl, SdkUtils.signHash(gzipCompress), create).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(responseObserver);
        } else {
            ToastUtil.toastLong(Utils.getString(Utils.getIdentifier("wy_check_order_fail_parameter_error", "string")));
        }
    }

    /**
     * Takes a plain RxJava Observer instead of a ResponseObserver, but follows the same resolve,
     * compress, sign and retry steps as login.
     */
    public final void createOrder(String str, Observer observer) {
        String resolveUrl = resolveUrl("BaseUrlCreateOrder", SdkConfig.ticket);
        byte[] gzipCompress = SdkUtils.gzipCompress(str);
        RequestBody create = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gzipCompress);
        if (!TextUtils.isEmpty(resolveUrl)) {
            this.apiService.createOrder(resolveUrl, SdkUtils.signHash(gzipCompress), create).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).retryWhen(new RetryTransformer()).subscribe(observer);
        } else {
            ToastUtil.toastLong(Utils.getString(Utils.getIdentifier("wy_create_order_parameter_error", "string")));
        }
    }

    public final void requestVerificationCode(String str, ResponseObserver responseObserver) {
        String resolveUrl = resolveUrl("BaseUrlSmscode", SdkConfig.openId);
        byte[] gzipCompress = SdkUtils.gzipCompress(str);
        RequestBody create = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gzipCompress);
        if (!TextUtils.isEmpty(resolveUrl)) {
            this.apiService.getVerificationCode(resolveUrl, SdkUtils.signHash(gzipCompress), create).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).retryWhen(new RetryTransformer()).subscribe(responseObserver);
        } else {
            ToastUtil.toastLong(Utils.getString(Utils.getIdentifier("wy_get_code_parameter_error", "string")));
        }
    }

    /**
     * Double-checked locking on the volatile field builds the client, and so the ApiService, only
     * once per process.
     */
    public static HttpClient getInstance() {
        if (instance == null) {
            synchronized (HttpClient.class) {
                if (instance == null) {
                    instance = new HttpClient();
                }
            }
        }
        return instance;
    }

    public HttpClient() {
        OkHttpClient okHttpClient = new OkHttpClient.Builder().build();
        OkHttpClient.Builder builder = okHttpClient.newBuilder();
        // Timeouts of 8000 ms for read, write and connect apply to every call made through
        // apiService.
        builder.readTimeout(8000, TimeUnit.MILLISECONDS);
        builder.writeTimeout(8000, TimeUnit.MILLISECONDS);
        builder.connectTimeout(8000, TimeUnit.MILLISECONDS);
        // Lenient Gson accepts slightly malformed JSON when converting bodies.
        Gson gson = new GsonBuilder().setLenient().create();
        // The setting sdk.base.url (ending in "/") points init at a server; the default is a placeholder.
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder().baseUrl(System.getProperty("sdk.base.url", "https://api.sdkhost.example/")).client(builder.build());
        if (gson == null) {
            throw new NullPointerException("gson == null");
        }
        // RxJava2CallAdapterFactory lets ApiService methods return Observables, which the request
        // methods above subscribe to.
        this.apiService = retrofitBuilder.addConverterFactory(GsonConverterFactory.create(gson)).addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build().create(ApiService.class);
    }

    // The explicit value wins, then the stored config entry for the key.
    public static String resolveUrl(String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            return value;
        }
        LoginStore config = ConfigHolder.config;
        // An empty config entry counts as missing, so callers get either a non-empty URL or
        // exactly ""; a null value is treated like an empty one.
        if (!TextUtils.isEmpty(config.getString2(key))) {
            return config.getString2(key);
        }
        return "";
    }
}
