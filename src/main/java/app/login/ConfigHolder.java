/*
 * Opens the shared preferences file named by the wy_config string resource once, at class load,
 * and keeps it with an editor in a LoginStore that HttpClient.resolveUrl reads as fallback config.
 */
package app.login;

import android.content.Context;
import android.content.SharedPreferences;

import com.elmeza.sdk.utils.Utils;

public abstract class ConfigHolder {
    public static final LoginStore config;

    static {
        LoginStore loginStore = new LoginStore();
        Context context = Utils.getContext();
        String name = Utils.getString(Utils.getIdentifier("wy_config", "string"));
        loginStore.prefsOrDialog = context.getSharedPreferences(name, 0);
        loginStore.editorOrDialog = ((SharedPreferences) loginStore.prefsOrDialog).edit();
        config = loginStore;
    }
}
