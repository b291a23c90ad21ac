/*
 * Opens one of two SQLite databases, both at schema version 1, picked by the type passed in. The
 * constructor names the file wkorder.db for type 1 and account.db for any other value, while
 * onCreate and onUpgrade act on the account table for type 0 and on the wkorder table for any
 * other value.
 */
package app.login;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库助手类
 */
public final class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Matches case 0 in onCreate and onUpgrade, the account-table branch.
     */
    public static final int TYPE_ACCOUNT = 0;

    public final int type;

    public DatabaseHelper(Context context, int type) {
        super(context, type == 1 ? "wkorder.db" : "account.db", null, 1);
        this.type = type;
    }

    private void upgradeAccountTable(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    private void upgradeWkorderTable(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        switch (type) {
            case 0:
                // AUTOINCREMENT keeps SQLite from reusing an _id after rows are deleted.
                db.execSQL("CREATE TABLE account( _id INTEGER PRIMARY KEY AUTOINCREMENT,uid TEXT,account TEXT,pwd TEXT,token TEXT,login_type TEXT,phone TEXT,timestamp INTEGER)");
                break;
            default:
                db.execSQL("CREATE TABLE wkorder( _id INTEGER PRIMARY KEY AUTOINCREMENT,cp_order_id TEXT,cp_order_state integer)");
                break;
        }
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        switch (type) {
            case 0:
                upgradeAccountTable(db, oldVersion, newVersion);
                break;
            default:
                upgradeWkorderTable(db, oldVersion, newVersion);
                break;
        }
    }
}
