/*
 * Keeps one MQTT push connection for the SDK and turns each pushed JSON message into a
 * notification, dialog, popup, marquee, sidebar action or review/payment hook. Broker settings
 * come from an HTTP subscription endpoint (retrySubscribe → subscribe), are stored by init in
 * static fields, and then drive connect, which subscribes to every delivered topic in sub once
 * connected. Failed connects, failed subscriptions and lost connections go to retryConnect, which
 * waits on a single-thread scheduler and then either reconnects or, when no host is stored,
 * requests settings again. Lifecycle calls toggle one topic marked "exit": handleAppBackground
 * unsubscribes it, and handleAppForeground resubscribes it or reconnects. The isOffLine and
 * isInBackgroundSub flags, written by message and lifecycle handlers, decide whether
 * connectionLost reconnects.
 */
package com.elmeza.sdk.subscribe;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.elmeza.api.Osxg_Middle;
import com.google.gson.Gson;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import com.elmeza.sdk.fusion.FusionUtil;
import com.elmeza.sdk.net.req.ReqSubscribe.ReqSubscribeBody;
import com.elmeza.sdk.net.result.ResultSubscribe.ResultSubscribeBody;
import com.elmeza.sdk.net.result.ResultSubscribe.ResultSubscribePayloadTopics;
import com.elmeza.sdk.subscribe.MqttLibs.connect.ConnectCommand;
import com.elmeza.sdk.subscribe.MqttLibs.connect.DisconnectCommand;
import com.elmeza.sdk.subscribe.MqttLibs.connect.MqttManager;
import com.elmeza.sdk.subscribe.MqttLibs.connect.PubCommand;
import com.elmeza.sdk.subscribe.MqttLibs.connect.SubsCommand;
import com.elmeza.sdk.subscribe.MqttLibs.connect.UnsubCommand;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import com.elmeza.sdk.subscribe.MqttMessage.MqttMessageBody;
import com.elmeza.sdk.subscribe.MqttMessage.MqttMessageButtons;
import com.elmeza.sdk.subscribe.MqttMessage.MqttMessageClick;
import com.elmeza.sdk.ui.CustomMyDialog;
import com.elmeza.sdk.ui.usercenter.CenterMagnetView;
import com.elmeza.sdk.utils.NotificationUtils;
import com.elmeza.sdk.utils.Utils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;

import app.login.ConfigHolder;
import app.login.HttpClient;
import app.login.ImageLoader;
import app.login.ResponseObserver;
import app.login.RetryTransformer;
import app.login.SdkConfig;
import app.login.SdkRequestFactory;
import app.login.SdkUtils;
import app.login.ToastUtil;

/**
 * Used as a process-wide singleton; broker settings are static, so every caller and callback sees
 * the values from the last successful init.
 */
public class SubMqttService {

    /**
     * Created lazily by getInstance under a class-level lock.
     */
    private static SubMqttService sInstance;

    /**
     * Empty until init runs; connect returns at once while HOST, PORT, USERNAME or PASSWORD is
     * empty, and retryConnect treats an empty HOST as "no settings yet" and requests them again.
     */
    private static String HOST = "";
    private static String PORT = "";
    private static String USERNAME = "";
    private static String PASSWORD = "";
    private static String[] PUBLISH_TOPIC = new String[0];
    /**
     * RESPONSE_TOPIC and QOS are parallel arrays: QOS[i] is the QoS for RESPONSE_TOPIC[i], and sub
     * needs both to be non-empty.
     */
    private static String[] RESPONSE_TOPIC = new String[0];
    private static int[] QOS = new int[0];
    /**
     * Heartbeat interval handed to ConnectCommand; stays 60 unless the settings response gives
     * keep_alive.
     */
    private static int KEEPALIVE = 60;
    private static String CLIENTID = "";
    public static final String WEB_GAME_URL = "webGameUrl";
    /**
     * Built once and reconfigured on every connect, so reconnects reuse the same command object.
     */
    private ConnectCommand connectCommand;
    /**
     * The one topic whose settings entry is marked "exit"; it is also in RESPONSE_TOPIC. A QoS of
     * -1 means no such topic, and subUnTopic needs it to be 0 or more.
     */
    private static String UNSUBSCRIBE_TOPICS = "";
    private static int UNSUBSCRIBE_QOS = -1;
    /**
     * Jump target shared by all buttons of the current alert; alertType stores the decoded URL of
     * the last button that has one.
     */
    private String dialogJumpUrl = "";
    /**
     * The alert now on screen; alertType dismisses it before building a replacement.
     */
    private CustomMyDialog mDialog;
    /**
     * Single-thread, so delayed reconnect attempts run one after another. disconnect shuts it down
     * and retryConnect builds a new one when it finds it shut down.
     */
    private ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
    /**
     * Set by a server "offline" message and cleared when a connect succeeds; while true,
     * connectionLost and subUnTopic do not reconnect by themselves.
     */
    private boolean isOffLine = false;
    private boolean isInBackgroundSub = false; // 标记APP是否处于后台
    /**
     * Exponent for the offline back-off in isNetworkAvailable. It grows only when a scheduled
     * retry finds no network and resets to 0 once the network is back.
     */
    private int retryCount = 0; // 网络不可用次数计数器，用于指数退避

    private SubMqttService() {
    }

    /**
     * Double-checked creation: the outer null test skips the lock after the first call, and the
     * inner test stops two threads that both passed the outer test from making two instances.
     */
    public static SubMqttService getInstance() {
        if (sInstance == null) {
            synchronized (SubMqttService.class) {
                if (sInstance == null) {
                    sInstance = new SubMqttService();
                }
            }
        }
        return sInstance;
    }

    // 保存服务端下发的连接配置
    private void init(String hostC, String portC, String userNameC, String passwordC, int keepAliveC,
                      String clientIDC, String[] subcribeTopicC, int[] qosLevelC,
                      String unsubscribeTopic, int unsubscribeQos) {
        // Replaces every setting at once; its only caller is the success path of subscribe, right
        // before connect.
        HOST = hostC;
        PORT = portC;
        USERNAME = userNameC;
        PASSWORD = passwordC;
        KEEPALIVE = keepAliveC;
        CLIENTID = clientIDC;
        RESPONSE_TOPIC = subcribeTopicC;
        QOS = qosLevelC;
        UNSUBSCRIBE_TOPICS = unsubscribeTopic;
        UNSUBSCRIBE_QOS = unsubscribeQos;
    }

    // 连接mqtt
    private void connect() {
        // 只有在配置完整且未连接时才执行
        if (TextUtils.isEmpty(HOST) || TextUtils.isEmpty(PORT) || TextUtils.isEmpty(USERNAME) || TextUtils.isEmpty(PASSWORD) || MqttManager.getInstance().isConneect()) return;
        // isNetworkAvailable has a side effect: when there is no network it schedules a delayed
        // retry itself, so here connect just returns.
        if (isNetworkAvailable()) {
            try {
                if (connectCommand == null) connectCommand = new ConnectCommand();
                // PORT is kept as the server's string and parsed here. Clean session means the
                // broker keeps no subscriptions between connections, which is why onSuccess calls
                // sub after every connect. setMessageListener routes incoming messages to
                // callback.
                connectCommand.setClientId(CLIENTID)//Client
                        .setServer(HOST)//Host
                        .setPort(Integer.parseInt(PORT))//Port
                        .setUserNameAndPassword(USERNAME, PASSWORD) //UserName and Password
                        .setKeepAlive(KEEPALIVE)//heartbeat interval
                        .setTimeout(10) //linkTimeOut
                        .setCleanSession(true)
                        .setTraceEnabled(false).setMessageListener(callback);

                // The manager gets the application context before connect is called on it.
                MqttManager.getInstance().setContext(Utils.getContext());
                MqttManager.getInstance().connect(connectCommand, new IMqttActionListener() {
                    @Override
                    public void onSuccess(IMqttToken asyncActionToken) {
                        SdkUtils.logError("Connect onSuccess() ");

                        // A successful connect ends a server-forced offline period, so
                        // connectionLost may reconnect again after this.
                        isOffLine = false;
                        // Subscribes to every stored topic, including the "exit" topic, after each
                        // connect.
                        sub();
                    }

                    @Override
                    public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                        SdkUtils.logTest("onFailure(): " + asyncActionToken + "    exception:" + exception.toString());
                        // A failed connect is retried after 2000 ms through the shared scheduler.
                        retryConnect(2000);
                    }
                });
            } catch (MqttException e) {
                e.printStackTrace();
            }
        }
    }

    // 订阅
    private void sub()  {
        try {
            // Needs a live connection and non-empty topic and QoS arrays. Otherwise it
            // disconnects, which also shuts down the scheduler until the next retryConnect
            // rebuilds it.
            if (MqttManager.getInstance().isConneect() && RESPONSE_TOPIC.length > 0 && QOS.length > 0) {
                MqttManager.getInstance().subs(new SubsCommand().setmQos(QOS).setmTopic(RESPONSE_TOPIC), new IMqttActionListener() {
                    @Override
                    public void onSuccess(IMqttToken asyncActionToken) {
                        SdkUtils.logError("sub onSuccess() ");
                    }

                    @Override
                    public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                        SdkUtils.logError("sub onFailure() ");
                        // retryConnect ends in connect, which returns early while the client still
                        // reports a connection, so this retry only acts once the connection has
                        // dropped.
                        retryConnect(2000);
                    }
                });
            } else {
                SdkUtils.logError("sub 失败，MqttManager未连接");
                disconnect();
            }
        } catch (MqttException e) {
            e.printStackTrace();
        }
    }

    /**
     * Foreground half of the "exit" topic toggle: it resubscribes that single topic when it exists
     * and has a QoS of 0 or more. When disconnected and not forced offline, it schedules a
     * reconnect after 1000 ms.
     */
    public void subUnTopic() {
        try {
            if (MqttManager.getInstance().isConneect()) {
                if (!TextUtils.isEmpty(UNSUBSCRIBE_TOPICS) && UNSUBSCRIBE_QOS >= 0) {
                    MqttManager.getInstance().subs(new SubsCommand().setmQos(new int[]{UNSUBSCRIBE_QOS}).setmTopic(new String[]{UNSUBSCRIBE_TOPICS}), new IMqttActionListener() {
                        @Override
                        public void onSuccess(IMqttToken asyncActionToken) {
                            SdkUtils.logError("前台在线订阅 onSuccess() ");
                        }

                        @Override
                        public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                            SdkUtils.logError("前台在线订阅 onFailure() ");
                        }
                    });
                }
            } else {
                if (!isOffLine) {
                    SdkUtils.logError("回到前台 断线重连");
                    retryConnect(1000);
                }
            }
        } catch (MqttException e) {
            e.printStackTrace();
            SdkUtils.logError("前台在线订阅 e:" + e);
        }
    }

    /**
     * Background half of the toggle: it removes only the "exit" topic, so the other topics stay
     * subscribed. It does nothing while disconnected.
     */
    public void unSub() {
        try {
            if (MqttManager.getInstance().isConneect()) {
                if (!TextUtils.isEmpty(UNSUBSCRIBE_TOPICS)) {
                    MqttManager.getInstance().unSub(new UnsubCommand().setTopic(UNSUBSCRIBE_TOPICS), new IMqttActionListener() {
                        @Override
                        public void onSuccess(IMqttToken asyncActionToken) {
                            SdkUtils.logError("后台在线订阅 onSuccess() ");
                        }

                        @Override
                        public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                            SdkUtils.logError("后台在线订阅 onFailure() ");
                        }
                    });
                }
            }
        } catch (MqttException e) {
            SdkUtils.logError("后台在线订阅 e：" + e);
        }
    }

    public void handleAppBackground() {
        // Set before unSub so that a connection lost while in the background is not reconnected by
        // connectionLost.
        isInBackgroundSub = true;
        unSub();
    }

    public void handleAppForeground() {
        isInBackgroundSub = false;
        // When disconnected, connect runs the full connect-then-sub path, which subscribes the
        // "exit" topic again along with the rest, so subUnTopic is not needed.
        if (!MqttManager.getInstance().isConneect()) {
            connect();
            return;
        }
        subUnTopic();
    }

    // 发布消息
    public void pub() throws MqttException {
                MqttManager.getInstance().pub(new PubCommand()
                        .setMessage("哈哈哈，我来了")
                        .setQos(1)
                        .setTopic("/demo-host.example/mqttlibs")
                        .setRetained(false), new IMqttActionListener() {
                    @Override
                    public void onSuccess(IMqttToken asyncActionToken) {
                        SdkUtils.logLong("onSuccess() ");
                    }

                    @Override
                    public void onFailure(IMqttToken asyncActionToken, Throwable exception) {

                    }
                });

    }

    // 断开连接
    public void disconnect() {
        // The client is asked to disconnect only while connected. The scheduler is shut down in
        // either case, after which it takes no new tasks until retryConnect replaces it.
        if (MqttManager.getInstance().isConneect()) {
            try {
                MqttManager.getInstance().disConnect(new DisconnectCommand().setQuiesceTimeout(1), new IMqttActionListener() {
                    @Override
                    public void onSuccess(IMqttToken asyncActionToken) {
                        SdkUtils.logError("disConnect onSuccess() ");
                    }

                    @Override
                    public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                        SdkUtils.logError("disConnect onFailure() ："+exception.toString());
                    }
                });
            } catch (MqttException e) {
                e.printStackTrace();
            }
        }

        if (scheduler != null && !scheduler.isShutdown()) {
            SdkUtils.logLong("scheduler 清空");
            scheduler.shutdown();
        }
    }

    private String getClientId() {
        String deviceSerial = Build.SERIAL;
        SdkUtils.logLong("getClientId() " + deviceSerial);
        if (TextUtils.isEmpty(deviceSerial)) deviceSerial = "222222";
        return deviceSerial;
    }

    // 检查网络状况
    private boolean isNetworkAvailable() {
        // Returns the current network state. When offline it also schedules the next attempt, so
        // callers only need to stop on false.
        boolean networkAvailable = SdkUtils.isNetworkAvailable();
        if (!networkAvailable) {
            SdkUtils.logError("网络不可用，稍后重试...");
            // 动态计算重试延时：3000ms * 2^retryCount，最大60秒
            int retryDelay = (int) Math.min(3000 * Math.pow(2, retryCount), 60000);
            SdkUtils.logError("重试延时:" + retryDelay);
            retryConnect(retryDelay);
        } else {
            retryCount = 0; // 网络恢复，重置计数
        }
        return networkAvailable;
    }

    /**
     * Posts the signed, gzip-compressed user request to the subscription endpoint. Only an "ok"
     * response with an "mqtt" payload that has a topics list leads to init and connect.
     */
    private void subscribe(String userId, String token) {
        // Nothing is sent when neither SdkConfig.subscribeUrl nor the "BaseUrlSubscribe" config
        // entry is set.
        if (TextUtils.isEmpty(SdkConfig.subscribeUrl) && TextUtils.isEmpty(ConfigHolder.config.getString2("BaseUrlSubscribe"))) return;
        HttpClient client = HttpClient.getInstance();
        SdkRequestFactory.getInstance();
        ReqSubscribeBody reqSubscribeBody = new ReqSubscribeBody();
        // Request timestamp in whole seconds since the epoch.
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        reqSubscribeBody.setUser(SdkRequestFactory.buildUserBody(userId, token));
        reqSubscribeBody.setTimestamp(time);
        String json = SdkRequestFactory.toJson2(reqSubscribeBody);
        ResponseObserver<ResponseBody> observer = new ResponseObserver<ResponseBody>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
            }

            @Override
            public void onNext(@NonNull ResponseBody responseBody) {
                super.onNext(responseBody);
                try {
                    // Read after super.onNext, so the base observer handles the raw response
                    // first.
                    ResultSubscribeBody body = getBody(ResultSubscribeBody.class);
                    if(body != null){

                        // Any other status, a missing payload, a payload type other than "mqtt" or
                        // a missing topics list is ignored without a message; only a null body
                        // shows the network-error toast.
                        if (body.getStatus().equals("ok")) {
                            String ip = "";
                            String port = "";
                            String username = "";
                            String password = "";
                            int keepAlive = 60;
                            String client_id = "";
                            String[] subcribeTopic;
                            int[] qosLevel;
                            if (body.getPayload() != null) {
                                if (body.getPayload().getType() != null) {
                                    if (body.getPayload().getType().equals("mqtt")) {
                                        ip = body.getPayload().getIp();
                                        port = body.getPayload().getPort();
                                        username = body.getPayload().getUsername();
                                        password = body.getPayload().getPassword();
                                        // keep_alive comes as a string; when it is absent the
                                        // default of 60 is used.
                                        keepAlive = body.getPayload().getKeep_alive() != null ? Integer.parseInt(body.getPayload().getKeep_alive()) : 60;
                                        client_id = body.getPayload().getClient_id();
                                        if (body.getPayload().getTopics() != null) {
                                            List<ResultSubscribePayloadTopics> topicsList = body.getPayload().getTopics();
                                            subcribeTopic = new String[topicsList.size()];
                                            qosLevel = new int[topicsList.size()];
                                            String unsubscribeTopic = "";
                                            int unSubscribeQos = -1;
                                            // Example: topics [{A, qos "1"}, {B, qos "0",
                                            // unsubscribe "exit"}] give subcribeTopic [A, B],
                                            // qosLevel [1, 0], unsubscribeTopic B and
                                            // unSubscribeQos 0. If several topics say "exit", the
                                            // last one wins.
                                            for (int i = 0; i < topicsList.size(); i++) {
                                                subcribeTopic[i] = topicsList.get(i).getTopic();
                                                qosLevel[i] = Integer.parseInt(topicsList.get(i).getQos());
                                                if (!TextUtils.isEmpty(topicsList.get(i).getUnsubscribe()) && topicsList.get(i).getUnsubscribe().equals("exit")) {
                                                    unsubscribeTopic = topicsList.get(i).getTopic();
                                                    unSubscribeQos = Integer.parseInt(topicsList.get(i).getQos());
                                                }
                                            }
                                            // 订阅mqtt
                                            init(ip, port, username, password, keepAlive, client_id, subcribeTopic, qosLevel, unsubscribeTopic, unSubscribeQos);
                                            connect();
                                        }
                                    }
                                }
                            }
                        }
                    } else ToastUtil.toastLong(Utils.getString(Utils.getIdentifier("wy_net_work_error", "string")));

                } catch (Exception e) {
                    // Any parse failure, such as a non-numeric qos or keep_alive, lands here, so
                    // init and connect are skipped for that response.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                super.onError(e);
            }

            @Override
            public void onComplete() {
                super.onComplete();
            }
        };
        String baseUrl = HttpClient.resolveUrl("BaseUrlSubscribe", SdkConfig.subscribeUrl);
        // The JSON is gzip-compressed, and signHash is computed over the same compressed bytes
        // that go into the body.
        byte[] bytes = SdkUtils.gzipCompress(json);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), bytes);
        if (!TextUtils.isEmpty(baseUrl)) {
            // The request runs on the io scheduler and onNext runs on the Android main thread, so
            // init and connect start there. RetryTransformer decides whether a failed request is
            // sent again.
            client.apiService.subscribe(baseUrl,SdkUtils.signHash(bytes), requestBody)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .retryWhen(new RetryTransformer())
                    .subscribe(observer);
        } else SdkUtils.logLong("subscribe error");
    }

    /**
     * 用默认的用户信息补全空参数后请求订阅配置
     */
    public void retrySubscribe(String userId, String token) {
        // Empty arguments fall back to the stored login; retryConnect passes "" for both to rely
        // on this. Without both values no request is made.
        if (TextUtils.isEmpty(userId)) userId = SdkConfig.userId;
        if (TextUtils.isEmpty(token)) token = SdkConfig.loginToken;
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(token)) return;
        subscribe(userId, token);
    }

    /**
     * 延时重连
     */
    private void retryConnect(int retryDelay) {
        // disconnect may have shut the scheduler down, and a shut-down executor rejects new tasks,
        // so a fresh one is made first.
        if (scheduler.isShutdown() || scheduler.isTerminated()) scheduler = Executors.newSingleThreadScheduledExecutor();
        scheduler.schedule(new Runnable() {
            @Override
            public void run() {
                // 检查网络是否可用，若可用则执行重连
                if (isNetworkAvailable()) {
                    // 已有连接配置则直接连接，否则重新请求订阅配置
                    if (!TextUtils.isEmpty(HOST)) connect();
                    else { // 重新订阅逻辑
                        // With no stored host, new settings are requested, but only while the
                        // client is not connected.
                        if (isNetworkAvailable() && !MqttManager.getInstance().isConneect()) retrySubscribe("", "");
                    }
                } else {
                    retryCount++; // 网络不可用，增加计数
                    SdkUtils.logError("mqtt retryConnect 网络不可用");
                }
            }
        }, retryDelay, TimeUnit.MILLISECONDS);
    }

    // 回调中收到推送的消息进行解析、执行
    private MqttCallback callback = new MqttCallback() {
        @Override
        public void connectionLost(Throwable cause) {
            SdkUtils.logError("断开连接");
            // Reconnects after 2000 ms only when not forced offline, not logged out, logged in and
            // in the foreground; any other state stays disconnected and is logged.
            if (!isOffLine && !Osxg_Middle.sIsLogout && Osxg_Middle.sIsLoginSuccess && !isInBackgroundSub) retryConnect(2000);
            else {
                SdkUtils.logError("不重连,isOffLine:" + isOffLine + " isLogout:" + Osxg_Middle.sIsLogout + ",sIsLoginSuccess:" + Osxg_Middle.sIsLoginSuccess + ",isInBackgroundSub:" + isInBackgroundSub);
            }
        }

        @Override
        public void messageArrived(String topic, MqttMessage message) throws Exception {
            // The payload is read as UTF-8 JSON. Gson gives null for an empty payload, and such
            // messages are dropped.
            String msgRes = new String(message.getPayload(), "UTF-8");
            Gson gson = new Gson();

            MqttMessageBody mqttMessageBody = gson.fromJson(msgRes, MqttMessageBody.class);
            if (mqttMessageBody == null) return;
            String type = mqttMessageBody.getType();
            SdkUtils.logError("mqtt消息:" + type);
            // Dispatches on the message's type string; types not listed here are ignored.
            switch (type) {
                case "system":
                    // 主动推送消息通知栏
                    systemPushMessage(mqttMessageBody);
                    break;
                case "alert":
                    // SDK Alert功能
                    alertType(mqttMessageBody);
                    break;
                case "popup":
                    // floatBall Popup消息
                    popupType(mqttMessageBody);
                    break;
                case "red_dot":
                    // floatBall Red_dot消息
                    redDotType(mqttMessageBody);
                    break;
                case "offline":
                    // 被动下线消息
                    offLine(mqttMessageBody);
                    break;
                case "marquee":
                    // 跑马灯样式消息
                    marqueeType(mqttMessageBody);
                    break;
                case "google_review":
                    // google应用内评论
                    FusionUtil.getInstance().showGoogleReview();
                    break;
                case "ru_review":
                    // 应用内评论
                    FusionUtil.getInstance().showRuStReview();
                    break;
                case "ucenter":
                    // 打开或关闭用户中心抽屉
                    uCenter(mqttMessageBody);
                    break;
                case "unconsume_order":
                    // 回收未消耗订单
                    FusionUtil.getInstance().reportGooglePay("mqtt");
                    break;
            }
        }

        @Override
        public void deliveryComplete(IMqttDeliveryToken token) {

        }
    };

    /**
     * "open" opens the sidebar at the decoded URL, or with an empty URL when none is given;
     * "close" removes it; any other action does nothing.
     */
    private void uCenter(MqttMessageBody mqttMessageBody) {
        String action = "";
        String url = "";
        if (mqttMessageBody.getAction() != null) action = mqttMessageBody.getAction();
        if (mqttMessageBody.getUrl() != null) url = Utils.decodeText(mqttMessageBody.getUrl());
        if (action.equals("open")) {
            if (!TextUtils.isEmpty(url)) CenterMagnetView.openSidebar(url, "");
            else CenterMagnetView.openSidebar("", "");
        } else if (action.equals("close")) CenterMagnetView.removeSidebar();
    }

    private void marqueeType(MqttMessageBody mqttMessageBody) {
        String text = "";
        String count = "";
        String position = "";
        String direction = "";
        String textColor = "";
        String backgroundColor = "";
        String transparency = "";
        String textSize = "";
        String action = "";
        String jumpUrl = "";
        if (mqttMessageBody.getSpeed() != null) text = mqttMessageBody.getSpeed();
        if (mqttMessageBody.getCount() != null) count = mqttMessageBody.getCount();
        if (mqttMessageBody.getPosition() != null) position = mqttMessageBody.getPosition();
        if (mqttMessageBody.getDirection() != null) direction = mqttMessageBody.getDirection();
        // Each nested style value keeps its "" default when any level on its path is missing.
        if (mqttMessageBody.getStyle() != null) {
            if (mqttMessageBody.getStyle().getText() != null) {
                if (mqttMessageBody.getStyle().getText().getColor() != null) textColor = mqttMessageBody.getStyle().getText().getColor();
                if (mqttMessageBody.getStyle().getText().getFont() != null) {
                    if (mqttMessageBody.getStyle().getText().getFont().getSize() != null) textSize = mqttMessageBody.getStyle().getText().getFont().getSize();
                }
            }
            if (mqttMessageBody.getStyle().getBackground() != null) {
                if (mqttMessageBody.getStyle().getBackground().getColor() != null) backgroundColor = mqttMessageBody.getStyle().getBackground().getColor();
                if (mqttMessageBody.getStyle().getBackground().getAlpha() != null) transparency = mqttMessageBody.getStyle().getBackground().getAlpha();
            }
        }
        MqttMessageClick click = mqttMessageBody.getClick();
        if (click != null) {
            if (mqttMessageBody.getClick().getAction() != null) {
                // Only "jump" is kept; any other click action leaves action empty, so isJump is
                // false, while jumpUrl is still passed on.
                if (mqttMessageBody.getClick().getAction().equals("jump")) action = "jump";
            }
            if (mqttMessageBody.getClick().getUrl() != null) jumpUrl = Utils.decodeText(mqttMessageBody.getClick().getUrl());
        }
        boolean isJump = action.equals("jump");
        String message = "";
        if (mqttMessageBody.getMessage() != null) message = mqttMessageBody.getMessage();
        Osxg_Middle.initMarqee(Utils.getContext(), text, count, position, direction, textColor, backgroundColor, transparency, textSize, isJump, jumpUrl, message);
    }

    /**
     * Shows a dialog with one to three buttons. Labels and actions fill their three slots
     * separately, in list order, skipping buttons without that field, so a label slot and an
     * action slot can come from different buttons. Example: [{label "OK"}, {label "Go", click
     * {action "jump"}}] gives labels OK/Go but actions jump/"". Nothing is shown without buttons
     * or without a main activity.
     */
    private void alertType(MqttMessageBody mqttMessageBody) {
        if (mqttMessageBody.getButtons() != null) {
            List<MqttMessageButtons> buttons = mqttMessageBody.getButtons();
            int size = buttons.size();
            if (size > 0) {
                String btnOneAction = "";
                String btnTwoAction = "";
                String btnThreeAction = "";
                String btnOneLabel = "";
                String btnTwoLabel = "";
                String btnThreeLabel = "";
                for (MqttMessageButtons button : buttons) {
                    // 按钮文案
                    if (button.getLabel() != null) {
                        if (TextUtils.isEmpty(btnOneLabel)) btnOneLabel = button.getLabel();
                        else if (TextUtils.isEmpty(btnTwoLabel)) btnTwoLabel = button.getLabel();
                        else if (TextUtils.isEmpty(btnThreeLabel)) btnThreeLabel = button.getLabel();
                    }
                    // 按钮功能
                    if (button.getClick() != null) {
                        if (button.getClick().getAction() != null) {
                            if (TextUtils.isEmpty(btnOneAction)) btnOneAction = button.getClick().getAction();
                            else if (TextUtils.isEmpty(btnTwoAction)) btnTwoAction = button.getClick().getAction();
                            else if (TextUtils.isEmpty(btnThreeAction)) btnThreeAction = button.getClick().getAction();
                        }
                        // All buttons share one jump URL: the decoded URL of the last button that
                        // has one.
                        if (button.getClick().getUrl() != null) dialogJumpUrl = Utils.decodeText(button.getClick().getUrl());
                    }
                }
                String messageTitle = mqttMessageBody.getTitle();
                String message = mqttMessageBody.getMessage();
                if (Osxg_Middle.mainActivity != null) {
                    // Only one alert is on screen at a time; the previous one is closed first.
                    if (mDialog != null && mDialog.isShowing()) mDialog.dismiss();
                    // Final copies so the click listeners below can capture the slot actions.
                    final String oneAction = btnOneAction;
                    final String twoAction = btnTwoAction;
                    final String threeAction = btnThreeAction;
                    (mDialog = new CustomMyDialog(size, Osxg_Middle.mainActivity, messageTitle, message, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // 处理返回值
                            btnAction(oneAction);
                            mDialog.dismiss();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // 处理确定值
                            btnAction(twoAction);
                            mDialog.dismiss();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // 处理三值
                            btnAction(threeAction);
                            mDialog.dismiss();
                        }
                    }, btnOneLabel, btnTwoLabel, btnThreeLabel)).consumeBackKey();
                    // Touching outside does not close the dialog; it closes through its buttons,
                    // each of which dismisses it after running its action.
                    mDialog.setCanceledOnTouchOutside(false);
                    mDialog.show();
                }
            }
        }
    }

    /**
     * "jump" opens the shared dialogJumpUrl when it is set; "exit" removes the floating ball and
     * then ends this app's own process; any other value, including "", does nothing.
     */
    private void btnAction(String action) {
        switch (action) {
            case "jump":
                if (!TextUtils.isEmpty(dialogJumpUrl)) SdkUtils.openLink(dialogJumpUrl);
                break;
            case "exit":
                Osxg_Middle.removeCenterBall();
                android.os.Process.killProcess(android.os.Process.myPid());
                break;
        }
    }

    /**
     * A retry of "0" disconnects and stays offline. Any other value is a delay in seconds before
     * reconnecting, for example "5" → 5000 ms. isOffLine is set first so that connectionLost does
     * not reconnect in the meantime. Without a retry field nothing happens.
     */
    private void offLine(MqttMessageBody mqttMessageBody) {
        if (mqttMessageBody.getRetry() != null) {
            isOffLine = true;
            String retry = mqttMessageBody.getRetry();
            if (retry.equals("0")) {
                if (MqttManager.getInstance().isConneect()) disconnect();
            }
            else {
                // disconnect shuts the scheduler down, so the retryConnect call that follows
                // builds a new one.
                disconnect();
                retryConnect(Integer.parseInt(retry) * 1000);
            }
        }
    }

    private void popupType(MqttMessageBody mqttMessageBody) {
        // Each flag is "1" for true; any other value means false.
        boolean is_alpha = mqttMessageBody.getIs_alpha().equals("1");
        boolean is_can_back = mqttMessageBody.getClose_button().equals("1");
        boolean close_docker = false;
        if (mqttMessageBody.getClose_docker() != null) close_docker = mqttMessageBody.getClose_docker().equals("1");
        String orientation = "0";
        if (mqttMessageBody.getStyle() != null && mqttMessageBody.getStyle().getLandscape() != null) orientation = mqttMessageBody.getStyle().getLandscape();
        int width = 0;
        int height = 0;
        if (mqttMessageBody.getStyle() != null) {
            // Width and height arrive as dp strings, for example "300", and are converted to
            // pixels with dpToPx; without a style both stay 0.
            width = SdkUtils.dpToPx(Integer.parseInt(mqttMessageBody.getStyle().getWidth()));
            height = SdkUtils.dpToPx(Integer.parseInt(mqttMessageBody.getStyle().getHeight()));
        }
        String jumpUrl = Utils.decodeText(mqttMessageBody.getUrl());
        boolean is_outside_close = true; // 默认为点击蒙层关闭
        // Tapping the shade closes the popup unless shade_close is exactly "0".
        if (mqttMessageBody.getShade_close() != null) if (mqttMessageBody.getShade_close().equals("0")) is_outside_close = false;
        boolean can_back = true; // 默认可返回
        if (mqttMessageBody.getIs_can_back() != null) can_back = mqttMessageBody.getIs_can_back().equals("1");
        // Only a non-empty decoded URL shows the popup, and the sidebar is removed first.
        if (!TextUtils.isEmpty(jumpUrl)) {
            CenterMagnetView.removeSidebar(); // 先移除sidebar
            Osxg_Middle.initPopup(width, height, jumpUrl, is_outside_close, is_alpha, is_can_back, orientation,
                    close_docker, can_back);
        }
    }

    private void redDotType(MqttMessageBody mqttMessageBody) {
        String action = mqttMessageBody.getAction();
        // Passes the URL, or "" when it is null or empty, together with the action to the
        // floating-ball notification.
        String jumpUrl = mqttMessageBody.getUrl() != null && !TextUtils.isEmpty(mqttMessageBody.getUrl()) ? mqttMessageBody.getUrl() : "";
        Osxg_Middle.floatBallNotification(action, jumpUrl);
    }

    /**
     * Shows the notification prompt when a main activity exists. A notification is posted only
     * when the decoded icon URL starts with "http"; the icon download runs on its own thread
     * because Android does not allow network calls on the main thread.
     */
    private void systemPushMessage(final MqttMessageBody mqttMessageBody) {
        if (Osxg_Middle.mainActivity != null) {
            NotificationUtils.showNotificationPrompt(Osxg_Middle.mainActivity);
        }
        if (mqttMessageBody.getIcon_url() != null) {
            String iconUrl = Utils.decodeText(mqttMessageBody.getIcon_url());
            if (!TextUtils.isEmpty(iconUrl) && iconUrl.startsWith("http")) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String title = "";
                        String message = "";
                        if (mqttMessageBody.getTitle() != null) title = mqttMessageBody.getTitle();
                        if (mqttMessageBody.getMessage() != null) message = mqttMessageBody.getMessage();

                        // 下载通知图标
                        String imageUrl = mqttMessageBody.getIcon_url();
                        ConcurrentHashMap cache = ImageLoader.bitmapCache;
                        Bitmap bitmap = null;
                        try {
                            URL url = new URL(imageUrl);
                            if (imageUrl.contains("https://")) {
                                URLConnection conn = (HttpsURLConnection) url.openConnection();
                                conn.setConnectTimeout(6000);
                                conn.setDoInput(true);
                                conn.setUseCaches(false);
                                InputStream is = conn.getInputStream();
                                bitmap = BitmapFactory.decodeStream(is);
                                is.close();
                            } else {
                                URLConnection conn = (HttpURLConnection) url.openConnection();
                                conn.setConnectTimeout(6000);
                                conn.setDoInput(true);
                                conn.setUseCaches(false);
                                InputStream is = conn.getInputStream();
                                bitmap = BitmapFactory.decodeStream(is);
                                is.close();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        NotificationUtils mNotificationUtils = new NotificationUtils(Utils.getContext());
                        mNotificationUtils.showNotification(title, message, bitmap);
                    }
                }).start();
            }
        }
    }
}
