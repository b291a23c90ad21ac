/*
 * Wraps a cursor over stored account rows and turns the current row into a UserInfo, reading each
 * field by its column name.
 */
package app.login;

import android.database.Cursor;
import android.database.CursorWrapper;

import com.elmeza.api.info.UserInfo;

/**
 * sqlite
 */
public final class AccountCursor extends CursorWrapper {

    public AccountCursor(Cursor cursor) {
        super(cursor);
    }

    /**
     * 读取当前行的账号信息
     */
    public final UserInfo readUserInfo(){
        // Each column index is looked up by name on every call; any exception from a lookup or a
        // read is logged and null is returned, so callers must check the result for null.
        try {
            String uid = getString(getColumnIndex("uid"));
            String account = getString(getColumnIndex("account"));
            String pwd = getString(getColumnIndex("pwd"));
            String token = getString(getColumnIndex("token"));
            String loginType = getString(getColumnIndex("login_type"));
            String phone = getString(getColumnIndex("phone"));
            long timestamp = getLong(getColumnIndex("timestamp"));
            //整理成 userInfo对象
            return new UserInfo(uid, account, pwd, token,
                    loginType, phone, timestamp);
        } catch (Exception e) {
            SdkUtils.logError("getAccountInfo error:" + e);

        }
        return null;
    }

}
