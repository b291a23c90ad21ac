/*
 * Android application that, when the process creates it, runs a one-time setup of the shared
 * utility context and pre-initializes the channel providers. It also hides the floating center
 * ball whenever the app's UI is hidden. appInit is the single setup path and is called from
 * onCreate with this instance.
 */
package com.elmeza.api;

import android.app.Application;
import android.content.Context;
import androidx.multidex.MultiDexApplication;

import com.elmeza.sdk.fusion.FusionUtil;
import com.elmeza.sdk.utils.Utils;

import app.login.SdkConfig;
import app.login.SdkUtils;
import app.login.ToastUtil;

public class Osxg_Application extends MultiDexApplication {

    private static volatile Osxg_Application sInstance;
    private boolean isInit = false;

    // 使用双重验证
    public static Osxg_Application getInstance() {
        // Double-checked locking: the unlocked check skips the lock once an instance exists, and
        // the second check under the lock stops two racing threads from each creating one.
        if (sInstance == null) {
            synchronized (Osxg_Application.class) {
                if (sInstance == null) {
                    sInstance = new Osxg_Application();
                }
            }
        }
        return sInstance;
    }

    /**
     * sdk初始化
     */
    public void appInit(Application application) {
        if (null != application) {
            if (!isInit) {
                // The flag is set before the setup calls, so a repeated call on this instance
                // skips setup.
                isInit = true;
                Utils.init(application);
                SdkUtils.logError("application init:" + SdkConfig.sdkVersion);
                //预先初始化sdk
                FusionUtil.getInstance().initChannelProviders(Utils.getContext());
            }
        } else {
            ToastUtil.toastLong("application参数错误: app is null");
        }
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appInit(this);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        switch (level) {
            // Only TRIM_MEMORY_UI_HIDDEN is handled here; every other level is just passed to
            // super.
            case TRIM_MEMORY_UI_HIDDEN: //隐藏界面时隐藏悬浮按钮
                Osxg_Middle.hideCenterBall();
                break;
        }
    }
}
