package app.compat;

import java.sql.Date;
import java.sql.Timestamp;

import app.adapter.DateAdapterType;

/**
 * Holds the java.sql date types and their adapters if java.sql is available at runtime.
 */
public abstract class SqlDateTypes {

  /**
   * Whether or not dates from java.sql package are supported
   */
  public static final boolean SUPPORTED;

  /**
   * SqlDateType for java.sql.Date.class if we have access, otherwise <code>null</code>
   */
  public static SqlDateType dateType;
  /**
   * SqlDateType for java.sql.Timestamp.class if we have access, otherwise <code>null</code>
   */
  public static SqlDateType timestampType;

  /**
   * Date adapter if we have access, otherwise <code>null</code>
   */
  public static DateAdapterType dateAdapter;
  /**
   * Time adapter if we have access, otherwise <code>null</code>
   */
  public static DateAdapterType timeAdapter;
  /**
   * Timestamp adapter if we have access, otherwise <code>null</code>
   */
  public static DateAdapterType timestampAdapter;

  static {
    boolean supported;
    try {
      Class.forName("java.sql.Date");
      supported = true;
    } catch (ClassNotFoundException e) {
      supported = false;
    }
    SUPPORTED = supported;

    if (supported) {
      dateType = new SqlDateType(java.sql.Date.class, 0);
      timestampType = new SqlDateType(java.sql.Timestamp.class, 1);
      dateAdapter = DateAdapterType.DATE;
      timeAdapter = DateAdapterType.TIME;
      timestampAdapter = DateAdapterType.TIMESTAMP;
    } else {
      dateType = null;
      timestampType = null;
      dateAdapter = null;
      timeAdapter = null;
      timestampAdapter = null;
    }
  }
}
