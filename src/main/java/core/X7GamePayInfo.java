/*
 * Keeps one shared, mutable set of payment parameters. getInstance creates it lazily with
 * double-checked locking, and callers read and write the public fields directly, without
 * synchronization.
 */
package core;

/**
 * Holds the pay parameters of the last order's payment method (FusionApiClient.storePaymentParams).
 */
public class X7GamePayInfo {
    /**
     * volatile so that a thread that sees a non-null instance also sees it fully constructed.
     */
    private static volatile X7GamePayInfo instance;

    public String gameGuid;
    public String sign;
    public String gameAccessVersion;
    public String gameArea;
    public String gameLevel;
    public String gameOrderId;
    public String gameCurrency;
    public String gamePrice;
    public String gameRoleId;
    public String gameRoleName;
    public String notifyId;
    public String subject;

    public static X7GamePayInfo getInstance() {
        if (instance == null) {
            synchronized (X7GamePayInfo.class) {
                if (instance == null) {
                    instance = new X7GamePayInfo();
                }
            }
        }
        return instance;
    }
}
