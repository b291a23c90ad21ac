/*
 * Holds one int setting, defaulting to 0, plus a volatile static slot for a shared instance.
 */
package app.login;

public final class SettingsHolder {
    public static volatile SettingsHolder instance;
    public int value;

    public SettingsHolder() {
        this(0);
    }

    public SettingsHolder(int value) {
        this.value = value;
    }
}
