/*
 * Static helpers shared across the SDK: they keep the application context set by init, resolve
 * resources by name, validate and convert strings, read and write the "wkorder" table through
 * DatabaseHelper, launch activities, throttle rapid repeated clicks and copy login data into
 * SdkConfig fields. Nearly every method goes through getContext, which throws until init has run,
 * so init must be called first. Click throttling keeps two timestamps that all callers share, one
 * for general clicks and one for login.
 */
package com.elmeza.sdk.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.elmeza.api.info.UserInfo;
import com.elmeza.sdk.net.result.ResultLogin.ResultLoginBody;
import com.safedk.android.utils.Logger;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.login.AccountCursor;
import app.login.SdkConfig;
import app.login.SdkUtils;
import app.login.DatabaseHelper;
import app.login.ToastUtil;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;

public class Utils {


    public static String WKSDK_VERSION = "3.7.40";

    /**
     * Last click times in milliseconds; both start at 0, so the first check after startup is never
     * throttled.
     */
    private static long lastClickTime;
    private static long lastClickLoginTime;
    /**
     * Holds the application context, which init stores in place of whatever context it is given;
     * resource lookups and database helpers below read it.
     */
    @SuppressLint("StaticFieldLeak")
    private static Context sContext;


    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static <T> T checkNotNull(T obj) {
        return Objects.requireNonNull(obj);
    }

    /**
     * Rejects null, empty and whitespace-only strings, exactly "0", and any string holding a NUL
     * character; the "0" test runs on the untrimmed text, so " 0" is accepted.
     */
    public static boolean checkStringValidity(String src) {
        if (TextUtils.isEmpty(src)) return false;
        return !TextUtils.isEmpty(src.trim()) && !src.equals("0") && !src.contains("\0");
    }


    public static Context getContext() {
        if (sContext == null)
            throw new NullPointerException("please invoke the wy application method first");
        return sContext;
    }

    public static int getColor(int resource) {

        Context context = Utils.getContext();
        if (context == null && resource == 0) {
            return Color.BLACK;
        }
        return context.getColor(resource);
    }


    public static String getString(int resource) {
        try {
            // A resource id of 0, which getIdentifier returns for unknown names, throws
            // NotFoundException and so yields "" after logging.
            String src = Utils.getContext().getString(resource);
            return src;
        } catch (Resources.NotFoundException e) {
            SdkUtils.logError("getString error:" + e);
        }
        return "";
    }

    public static int getInt(int resource) {
        try {
            // Returns 0 when the integer resource is missing.
            return Utils.getContext().getResources().getInteger(resource);
        } catch (Resources.NotFoundException ex) {
            SdkUtils.logError("getInt error:" + ex);
            return 0;
        }
    }

    /**
     * Looks the name up in this app's package and returns 0 when nothing matches.
     */
    public static int getIdentifier(String name, String defType) {
        return Utils.getContext().getResources().
                getIdentifier(name, defType, sContext.getPackageName());
    }


    public static float getDimen(int id) {
        return Utils.getContext().getResources().getDimension(id);
    }


    /**
     * Unlike the single-argument overload, a missing resource throws here instead of returning "".
     */
    public static String getString(int resource, Object... args) {
        return Utils.getContext().getString(resource, args);
    }

    public static boolean isMatcher(String str) {
        // The pattern comes from a string resource and is compiled on every call; matches requires
        // the whole input to match, and if the resource is missing the empty pattern accepts only
        // "".
        Pattern p = Pattern.compile(Utils.getString(Utils.getIdentifier("wy_regex", "string")));
        Matcher m = p.matcher(str);
        return m.matches();
    }

    public static String decodeText(String str) {
        try {
            // Also turns "+" into a space; "" is returned only if UTF-8 were unsupported.
            return URLDecoder.decode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String encoderText(String str) {
        // Spaces become "+" and other reserved characters become percent escapes.
        try {
            return URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Returns the first row the account query yields, or null when there are no saved accounts;
     * the cursor is closed in both cases.
     */
    public static UserInfo getLastLoginAccount() {
        AccountCursor cursor = new AccountCursor(SdkUtils.queryAccounts());
        UserInfo ui = null;
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            ui = cursor.readUserInfo();
        }
        cursor.close();
        return ui;
    }

    public static boolean isAllDigits(String value) {
        if (value == null || value.isEmpty()) {
            return false;
        }
        // The whole string must be digits: "123" passes, while "-1", "1.5" and "" fail.
        return Pattern.matches("\\d+", value);
    }

    public static void deleteOrderData(String cpOrderID) {
        // Opens database version 1, deletes every row with this order id and closes the helper.
        DatabaseHelper helper = new DatabaseHelper(Utils.getContext(), 1);
        SQLiteDatabase db = helper.getWritableDatabase();
        db.delete("wkorder",
                "cp_order_id = ?", new String[]{cpOrderID});
        helper.close();
    }

    public static void insertCPOrderIDToDb(String cpOrderID, int cpOrederState) {
        ContentValues values = new ContentValues();
        values.put("cp_order_id", cpOrderID);
        values.put("cp_order_state", cpOrederState);
        DatabaseHelper helper = new DatabaseHelper(Utils.getContext(), 1);
        SQLiteDatabase db = helper.getWritableDatabase();

        // Updates the state when a row with this order id already exists, otherwise inserts one,
        // so each id keeps one row through this method.
        Cursor order = db.query("wkorder", null, "cp_order_id = ?", new String[]{cpOrderID}, null, null, null);
        if (order.getCount() > 0) {
            db.update("wkorder", values, "cp_order_id = ?", new String[]{cpOrderID});
        } else {
            db.insert("wkorder", null, values);
        }
        order.close();
        helper.close();


    }

    public static int getStyleId(String str) {
        // Returns 0 before init instead of letting getContext throw.
        if (sContext == null) {
            return 0;
        }
        return Utils.getIdentifier(str, "style");
    }

    public static List<String> getWkOrderState() {
        List<String> list = new ArrayList<>();
        DatabaseHelper helper = new DatabaseHelper(Utils.getContext(), 1);
        SQLiteDatabase db = helper.getWritableDatabase();
        // Collects the second column of each row, ordered by cp_order_id descending; on an empty
        // table moveToFirst leaves the cursor after the last row, so the list comes back empty.
        Cursor order = db.query("wkorder", null, null, null, null, null, "cp_order_id DESC");
        try {
            order.moveToFirst();
            while (!order.isAfterLast()) {
                String cpOrderID = order.getString(1);
                list.add(cpOrderID);
                order.moveToNext();
            }
        } finally {

            order.close();
            helper.close();

        }


        return list;
    }

    public static boolean isNumeric(String str) {
        // The pattern also matches the empty string, so "" counts as numeric.
        Pattern pattern = Pattern.compile("[0-9]*");
        // A dot is accepted only after the first character, only once and with digits after it:
        // "12.5" splits into two parts and "125" matches, "12." splits into one part and fails,
        // and ".5" falls to the else branch and fails on the dot.
        if (str.indexOf(".") > 0) {
            if (str.indexOf(".") == str.lastIndexOf(".") && str.split("\\.").length == 2) { //判断是否有小数点
                return pattern.matcher(str.replace(".", "")).matches();
            } else {
                return false;
            }
        } else {
            return pattern.matcher(str).matches();
        }
    }

    public static boolean onlyConsistsOf(String content, String string) {
        // Every character of content must appear somewhere in string, so content "aab" with string
        // "ab" passes, and an empty content passes.
        for (int i = 0; i < content.length(); i++) {
            if (-1 == string.indexOf(content.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean isApkInDebug() {
        try {
            ApplicationInfo info = Utils.getContext().getApplicationInfo();
            // True when the app's manifest marks it debuggable.
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            return false;
        }
    }


    public static boolean isAppForeground() {
        ActivityManager am = (ActivityManager) Utils.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> tasks = am.getRunningAppProcesses();
        String packageName = Utils.getContext().getPackageName();
        if (tasks != null && !tasks.isEmpty()) {
            Iterator iterator = tasks.iterator();
            while (iterator.hasNext()) {
                ActivityManager.RunningAppProcessInfo ti = (ActivityManager.RunningAppProcessInfo) iterator.next();
                // 100 is the value of RunningAppProcessInfo.IMPORTANCE_FOREGROUND; only a process
                // named exactly like the package counts, so extra processes with suffixed names
                // are ignored.
                if (ti.processName.equals(packageName) && 100 == ti.importance) {
                    return true;
                }
            }
        }

        return false;
    }


    public static boolean isFirstLogin() {
        Cursor user = SdkUtils.queryAccounts();
        int count = user.getCount();
        user.close();
        // True when no account has been saved.
        return count <= 0;

    }

    public static boolean isMobile(String mobile) {
        if (TextUtils.isEmpty(mobile)) return false;
        // Accepts only "1" followed by exactly ten digits, eleven in total; a leading "+86" or any
        // space fails.
        return mobile.matches("^(1)\\d{10}$");
    }

    public static boolean isPhoneNumberValid(String phone, String region) {
        PhoneNumberUtil validator = PhoneNumberUtil.getInstance();

        try {
            // Parses with the given default region and checks the number with the phone number
            // library; a parse failure is printed and yields false.
            return validator.isValidNumber(validator.parse(phone, region));
        } catch (NumberParseException e) {
            System.err.println("isPhoneNumberValid NumberParseException was thrown: " + e.toString());
        }
        return false;
    }

    public static int parseColor(String color) {
        try {
            return Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            // An unparsable color string falls back to the "wy_white" color resource.
            return Utils.getColor(Utils.getIdentifier("wy_white", "color"));
        }
    }



    public static boolean isDestroy(Activity activity) {
        // A finishing activity also counts as destroyed, even though the logged message speaks
        // only of null.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            SdkUtils.logLong("activity is null");
            return true;
        } else {
            return false;
        }
    }

    public static boolean isDestroy(Context context) {
        if (context == null) {
            SdkUtils.logLong("context is null");
            return true;
        }
        // A context that is not an Activity, such as the application context, is always treated as
        // alive.
        return !(context instanceof Activity) ? false : isDestroy((Activity) context);
    }

    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - Utils.lastClickTime;
        // The timestamp is refreshed even when a click is rejected, so steady taps 600 ms apart
        // keep being rejected: a call at 600 ms and another at 1200 ms each differ by 600 from the
        // one before.
        if (timeD < 1000) {
            Utils.lastClickTime = time;
            SdkUtils.logError("频繁点击");
            return true;
        }
        Utils.lastClickTime = time;
        return false;
    }

    public static boolean isFastDoubleClickLogin() {
        long time = System.currentTimeMillis();
        // Uses its own timestamp, so login throttling does not interact with isFastDoubleClick.
        long timeD = time - Utils.lastClickLoginTime;
        if (timeD < 1000) {
            Utils.lastClickLoginTime = time;
            SdkUtils.logError("登录频繁点击");
            return true;
        }
        Utils.lastClickLoginTime = time;
        return false;
    }



    public static void openGooglePlayPage(String appPkg) {
        try {
            if (TextUtils.isEmpty(appPkg)) {
                SdkUtils.logError("appPkg is empty");
                return;
            }

            // The intent is limited to the Play Store app; if that app is missing, starting it
            // throws and the catch below only logs.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + appPkg));
            intent.setPackage("com.android.vending"); // Google Play 商店的包名
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivityLogged(Utils.getContext(), intent);



        } catch (Exception ex) {
            SdkUtils.logError("openGooglePlayPage error:" + ex);
            ex.printStackTrace();
        }
    }

    public static void openUrl(String url) {
        // Any URL starting with "http", https included, is opened in a browsable activity; other
        // text only shows a toast.
        if (url.startsWith("http")) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivityLogged(Utils.getContext(), intent);
            } catch (Exception ex) {
                SdkUtils.logError("openUrl error:" + ex);
                ToastUtil.toastShort("openUrl 接口异常:" + ex);
            }
        } else {
            ToastUtil.toastShort("参数异常:" + url);
        }
    }

    public static void startActivityLogged(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        // The context must be able to start an activity, which is why the callers here add
        // FLAG_ACTIVITY_NEW_TASK.
        context.startActivity(intent);
    }

    public static int toInt(Object obj) {
        if (obj == null) {
            return 0;
        }
        // Null gives 0; other objects are parsed from toString, so "12" gives 12 while "1.5" or
        // "abc" give 0.
        return toInt(obj.toString(), 0);
    }

    public static int toInt(String obj, int defaultValue) {
        try {
            // A null or unparsable string is logged and defaultValue is returned.
            return Integer.parseInt(obj);
        } catch (Exception ex) {
            SdkUtils.logLong("" + ex);
        }
        return defaultValue;
    }


    /**
     * Checks the runtime class, inherited public methods included, first for a public method of
     * that name taking a Map, then for one taking no arguments; a null parameter array means no
     * parameters.
     */
    public boolean isSupportFunction(String name) {
        try {
            Class<?> clazz = getClass();
            clazz.getMethod(name, Map.class);
            return true;
        } catch (NoSuchMethodException e) {
            try {
                Class<?> clazz = getClass();
                clazz.getMethod(name, null);
                return true;
            } catch (NoSuchMethodException ex) {
                return false;
            }
        }


    }


    private static void bindPort(String host, int port) throws Exception {
        Socket s = new Socket();
        // Binding throws when the address and port are already taken, which isPortAvailable relies
        // on.
        s.bind(new InetSocketAddress(host, port));
        s.close();
    }

    /**
     * The port must bind both on the wildcard address and on the local host address; any
     * exception, including a failed host lookup, gives false, and the answer holds only at the
     * moment of the check.
     */
    public static boolean isPortAvailable(int port) {
        try {
            /**
             * 同时验证本机两种host是否被占用
             */
            bindPort("0.0.0.0", port);
            bindPort(InetAddress.getLocalHost().getHostAddress(), port);
            return true;

        } catch (Exception e) {

        }
        return false;

    }





    public static String getAppMetaData(String key) {
        try {
            // 获取应用程序的 ApplicationInfo 对象
            ApplicationInfo applicationInfo = Utils.getContext().getPackageManager().getApplicationInfo(Utils.getContext().getPackageName(), PackageManager.GET_META_DATA);
            // 根据键获取相应的 meta-data
            Bundle metaData = applicationInfo.metaData;
            // Integer, String, Boolean and Float values are turned into text, so an integer 5
            // gives "5"; a missing key, any other type or a lookup failure gives "".
            if (metaData != null) {
                Object value = metaData.get(key);
                if (value instanceof Integer) {
                    return String.valueOf((int) value);
                } else if (value instanceof String) {
                    return String.valueOf((String) value);
                } else if (value instanceof Boolean) {
                    // 如果值为 Boolean 类型，转换为字符串返回
                    return value.toString();
                } else if (value instanceof Float) {
                    // 如果值为 Float 类型，转换为字符串返回
                    return value.toString();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static void printFields(Object obj) {
        Class<?> clazz = obj.getClass();
        // Only fields declared on the runtime class itself are logged, private ones included;
        // inherited fields are skipped.
        Field[] fields = clazz.getDeclaredFields();

        for (Field field : fields) {
            field.setAccessible(true); // 允许访问私有字段

            try {
                Object value = field.get(obj); // 获取字段的值
                SdkUtils.logError(clazz.getName() +  "的字段属性：" + field.getName() + " = " + value);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    public static void setGlobalConfig(ResultLoginBody body, UserInfo currentAccount){
        // A login body with a user takes priority over currentAccount, even when its fields are
        // null; each null field leaves the earlier SdkConfig value in place, and with neither
        // source nothing changes.
        if (body != null && body.getUser() != null ) {
            if (body.getUser().getId() != null) {
                SdkConfig.userId = body.getUser().getId();
            }
            if (body.getUser().getToken() != null) {
                SdkConfig.loginToken = body.getUser().getToken();
            }
            if (body.getUser().getName() != null) {
                SdkConfig.accountName = body.getUser().getName();
            }
        } else if (currentAccount != null) {
            if (currentAccount.getUid() != null) {
                SdkConfig.userId =  currentAccount.getUid();
            }
            if (currentAccount.getToken() != null) {
                SdkConfig.loginToken = currentAccount.getToken();
            }
            if (currentAccount.getAccount() != null) {
                SdkConfig.accountName = currentAccount.getAccount();
            }
        }
    }

    @SuppressLint("WrongConstant")
    public static int[] getResourceDeclareStyleableIntArray(String name) {
        try {
            // Finds the public field with exactly this name in the app's R$styleable class, which
            // has to sit under the app's package name; a missing class or field gives null.
            Class<?> clazz =  Class.forName(Utils.getContext().getPackageName() + ".R$styleable");
            Field[] fields = clazz.getFields();
            for(Field field : fields){
                String left = field.getName();
                if(left.equals(name)){
                    return (int[]) field.get(null);
                }
            }

        } catch (Throwable igone) {
            return null;
        }
        return null;
    }
}
