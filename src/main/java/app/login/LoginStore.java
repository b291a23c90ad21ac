/*
 * Holds either preferences or a loading dialog in two untyped fields, and each method casts them
 * to the type it expects. There are two shared instances, prefsStore and loadingStore.
 * ResponseObserver and loadLoginMethod put a LoadingDialog in both fields, and dismissLoading
 * closes it and clears them. The preference methods cast the same fields to SharedPreferences and
 * its Editor instead. Calling a preference method while the fields hold a dialog, or the other way
 * round, throws ClassCastException, so a caller must know which role an instance plays.
 */
package app.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import lifecycle.ActivityStack;

import com.elmeza.api.Osxg_Middle;
import com.google.gson.Gson;
import com.elmeza.sdk.net.result.ResultInit.ResultInitConfigAdaptionSkin.ResultInitSkinLogin;
import com.elmeza.sdk.utils.Utils;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 配置
 */
public final class LoginStore {
    public Object prefsOrDialog;
    public Object editorOrDialog;

    public Object getSavedLoginMethod() {
        Gson gson = new Gson();
        SharedPreferences sharedPreferences = (SharedPreferences) prefsOrDialog;
        // Both the JSON and the class name must be present, and the class name must match
        // ResultInitSkinLogin; otherwise null is returned. A parse failure is printed and also
        // yields null.
        String saveJsonString = sharedPreferences.getString("wyLoginMethod", null);
        String savedClassName = sharedPreferences.getString("wyLoginMethod_class_name", null);

            if (saveJsonString != null && savedClassName != null && savedClassName.equals(ResultInitSkinLogin.class.getName())) {
                try {
                    return gson.fromJson(saveJsonString, ResultInitSkinLogin.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        return null;
    }
    public void loadLoginMethod(Activity activity) {

        // A null activity falls back to Osxg_Middle.mainActivity and then to the stack's current
        // activity; if both are null, nothing is shown.
        if (activity == null) {
            if (Osxg_Middle.mainActivity != null) {
                activity = Osxg_Middle.mainActivity;
            } else if (ActivityStack.getInstance().getCurrentActivity() != null) {
                activity = ActivityStack.getInstance().getCurrentActivity();
            }
        }
        if (activity != null) {
            // An existing dialog is reused, which is why its tips and message are reset to empty
            // below.
            if(prefsOrDialog == null){
                prefsOrDialog = new LoadingDialog(activity,Utils.getStyleId("wy_loading_no_black_theme"));
            }
            ((LoadingDialog) prefsOrDialog).setCancelable(true);
            ((LoadingDialog) prefsOrDialog).setCanceledOnTouchOutside(true);
            // Both fields now point at the same dialog; dismissLoading relies on this when it
            // reads the spinner through editorOrDialog after clearing prefsOrDialog.
            editorOrDialog = (LoadingDialog)prefsOrDialog;

            ((LoadingDialog) editorOrDialog).tips = "";
            ((LoadingDialog) editorOrDialog).message = "";
            // Showing on a finishing activity is skipped, and any other show failure is logged,
            // not thrown.
            if (!activity.isFinishing()) {
                try {
                    ((LoadingDialog) prefsOrDialog).show();
                } catch (Exception e) {
                    SdkUtils.logLong(e.getMessage());
                }
            }

        }
    }

    /**
     * commit() writes synchronously, and its boolean result is ignored.
     */
    public void saveString(String key, String value) {
        ((SharedPreferences.Editor) editorOrDialog).putString(key, value).commit();
    }
    /**
     * All entries go into one JSONObject wrapped in a one-element array. Example: {a=1, b=2} is
     * stored as [{"a":1,"b":2}]. An entry that the JSONObject rejects is dropped without notice.
     */
    public void saveMap(String key, LinkedHashMap hashMap) {
        //使用JsonArray格式
        JSONArray array = new JSONArray();
        Iterator iterator = hashMap.entrySet().iterator();
        JSONObject jsonObject = new JSONObject();

        while (iterator.hasNext()) {
            Map.Entry next = (Map.Entry) iterator.next();
            try {
                jsonObject.put((String) next.getKey(), next.getValue());
            } catch (JSONException ignored) {
            }
        }
        array.put(jsonObject);
        ((SharedPreferences.Editor) editorOrDialog).putString(key, array.toString()).commit();
    }

    public String getString2(String key) {
        // A missing key reads back as an empty string, not null.
        String data = ((SharedPreferences) prefsOrDialog).getString(key, "");
        return data;
    }

    public Long getNoRemindTime() {
        // Returns 0 when no time has been stored.
        return ((SharedPreferences) prefsOrDialog).getLong("key_no_remind_again_time", 0);
    }

    public void dismissLoading() {
        // Does nothing when no dialog is held, so a second call after a dismissal is a no-op.
        Dialog loadingDialog = (LoadingDialog) prefsOrDialog;
        if (loadingDialog != null) {
            // The dismiss is skipped when the dialog's context is reported destroyed, but the
            // fields are still cleared.
            if(!Utils.isDestroy(loadingDialog.getContext())){
                try {
                    ((LoadingDialog) prefsOrDialog).dismiss();
                } catch(Exception e){
                    SdkUtils.logLong(""+e);
                }
            }
            prefsOrDialog = null;
            // The spinner is stopped through editorOrDialog, which loadLoginMethod and
            // ResponseObserver set to the same dialog as prefsOrDialog.
            LoadingDialog shownDialog = (LoadingDialog) editorOrDialog;
            LoadingDrawable spinner1 = shownDialog.spinner;
            if (spinner1 != null) {
                spinner1.stop();
            } else {
                ImageView circleView = shownDialog.circleView;
                if (circleView != null) {
                    Drawable drawable = circleView.getDrawable();
                    if (drawable instanceof Animatable) {
                        ((Animatable) drawable).stop();
                    } else {
                        // For a spinner that rotates the view, the rotation is animated back to 0
                        // over 300 ms.
                        shownDialog.circleView.animate().rotation(0).setDuration(300);
                    }
                }
            }
            editorOrDialog = null;
        }
    }
    /**
     * The two instances keep separate fields; ResponseObserver shows and dismisses its dialog only
     * through loadingStore.
     */
    public static final LoginStore prefsStore = new LoginStore();
    public static final LoginStore loadingStore = new LoginStore();

}
