package app.suppress.legacy

/**
 * The Android SDK version the app runs on.
 */
internal object SdkVersion {
    @JvmField
    val sdkVersion: Int? = android.os.Build.VERSION.SDK_INT
}
