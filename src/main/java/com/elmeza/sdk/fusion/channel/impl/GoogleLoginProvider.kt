/*
 * Signs a user in with Google, or binds a Google account, through Android Credential Manager, then
 * passes the Google ID and ID token to the SDK's fusion login or bind call. fusionInit checks that
 * both credential libraries load, reads the client ID resource and builds a GetGoogleIdOption
 * request. fusionLogin or fusionBind then sends that request asynchronously, and the result comes
 * back on a single-thread executor. On success handleSignIn takes the Google ID token and sends it
 * to xxLogin or bindGoogle, depending on the mIsBind flag saved by the latest fusionLogin call. If
 * the first attempt finds no credential, the request is rebuilt once with a
 * GetSignInWithGoogleOption and retried; other errors go to the bind listener or the login
 * callback.
 */
package com.elmeza.sdk.fusion.channel.impl

import android.app.Activity
import android.content.Context
import android.os.CancellationSignal
import android.os.Looper
import android.text.TextUtils
import androidx.credentials.ClearCredentialStateRequest
import androidx.credentials.CredentialManager
import androidx.credentials.CredentialManagerCallback
import androidx.credentials.CustomCredential
import androidx.credentials.GetCredentialRequest
import androidx.credentials.GetCredentialResponse
import androidx.credentials.PasswordCredential
import androidx.credentials.PublicKeyCredential
import androidx.credentials.exceptions.ClearCredentialException
import androidx.credentials.exceptions.GetCredentialException
import androidx.credentials.exceptions.NoCredentialException
import com.google.android.libraries.identity.googleid.GetGoogleIdOption
import com.google.android.libraries.identity.googleid.GetSignInWithGoogleOption
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import com.elmeza.api.Osxg_Middle
import com.elmeza.api.Osxg_SDK
import com.elmeza.api.info.XUserInfo
import com.elmeza.api.listener.CallBackListener
import com.elmeza.sdk.fusion.FusionApiClient
import com.elmeza.sdk.fusion.FusionUtil
import com.elmeza.sdk.utils.Utils
import app.login.DefaultFusionListener
import app.login.SdkUtils
import app.login.ToastUtil
import java.security.SecureRandom
import java.util.Base64
import java.util.concurrent.Executors
import org.json.JSONException
import org.json.JSONObject

class GoogleLoginProvider : DefaultFusionListener {
    private var cancellationSignal: CancellationSignal? = null
    /**
     * Stays null until fusionInit builds it with a usable client ID; initGoogleSignInOption may
     * later replace it with the sign-in-button variant.
     */
    private var request: GetCredentialRequest? = null
    private var credentialManager: CredentialManager? = null
    private var context: Context? = null
    var googleClientID: String = ""
    private var mActivity: Activity? = null
    private var src = "google"
    /**
     * These three flags are copied from each fusionLogin call and read later by the async
     * callbacks, so a second call before the first returns overwrites what the first callback
     * sees.
     */
    private var mIsApiLogin: Boolean = false
    private var mIsClickLogin: Boolean = false
    private var mIsBind: Boolean = false
    /**
     * Stays false until fusionInit runs, so a login before init reports that there is no Google
     * service.
     */
    private var isGoogleLoginPackage = false
    private val sdkPath = "androidx.credentials.CredentialManager"
    private val sdkPath2 = "com.google.android.libraries.identity.googleid.GetGoogleIdOption"
    private lateinit var getGoogleIdOption: GetGoogleIdOption
    /**
     * Credential callbacks run on this background thread rather than the main thread, which is why
     * loginCallBack checks the looper before failing.
     */
    private val executor = Executors.newSingleThreadExecutor()
    /**
     * While this is false, a NoCredentialException triggers the one-time fallback. Only
     * initGoogleIdOption resets it, so after a fallback, later logins keep the sign-in option and
     * report NoCredentialException as a failure.
     */
    private var isSignInOption = false
    /**
     * 32 random bytes encode to 43 URL-safe Base64 characters, because 256 bits divided by 6 bits
     * per character rounds up to 43 and padding is dropped.
     */
    private fun generateNonce(): String {
        val random = SecureRandom()
        val bytes = ByteArray(32) // 例如，使用32字节（256位）
        random.nextBytes(bytes)
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes)
    }

    /**
     * Reuses the login flow with isBind true, so a token is sent to bindGoogle and any failure
     * goes to the Google bind listener.
     */
    override fun fusionBind(activity: Activity) {
        if (isGoogleLoginPackage) {
            fusionLogin(activity, false, false, true)
        } else {
            ToastUtil.toastLong("google bind fail,msg:There is no google service!")
            Osxg_SDK.sCallBackListenerGoogleBind?.onFail("google bind fail,msg:There is no google service!")
        }
    }

    /**
     * Must run before login or bind. An empty client ID or "0" only logs an error and leaves
     * request null, so a later fusionLogin reports "google client id is not set".
     */
    override fun fusionInit(context: Context) {
        isGoogleLoginPackage = isGooglePackage()
        if (isGoogleLoginPackage) {
            googleClientID = Utils.getString(Utils.getIdentifier("wy_google_client_id", "string"))
            if (!TextUtils.isEmpty(googleClientID) && googleClientID != "0") {
                initGoogleIdOption()
            } else {
                SdkUtils.logError("google 登录初始化失败:$googleClientID")
            }
        }
    }

    constructor(context: Context) : super() {
        this.context = context
    }

    constructor() : super()

    /**
     * Requires fusionInit to have built a request; with an empty or "0" client ID the request
     * stays null and the call reports a failure.
     */
    override fun fusionLogin(activity: Activity, isApiLogin: Boolean, isClickLogin: Boolean, isBind: Boolean) {
        if (isGoogleLoginPackage) {
            // These are stored before the request is sent, because handleSignIn, handleFailure and
            // the fallback retry read them after the call returns.
            mActivity = activity
            mIsApiLogin = isApiLogin
            mIsClickLogin = isClickLogin
            mIsBind = isBind
            val currentRequest = request
            if (currentRequest == null) {
                reportFailure("google client id is not set")
                return
            }
            // A new manager is created on every login. fusionLogout clears state through whichever
            // one was created last.
            credentialManager = CredentialManager.create(Utils.getContext())
            credentialManager!!.getCredentialAsync(
                activity,
                currentRequest,
                cancellationSignal,
                executor,
                object : CredentialManagerCallback<GetCredentialResponse, GetCredentialException> {
                    override fun onResult(result: GetCredentialResponse) {
                        handleSignIn(activity, result)
                    }

                    // Runs on the executor thread; handleFailure either retries with the fallback
                    // option or reports the error.
                    override fun onError(e: GetCredentialException) {
                        SdkUtils.logError("google signInResult:failed code=$e")
                        handleFailure(e)
                    }
                })
        } else {
            loginCallBack(false, null, "There is no Google login service")
        }
    }

    /**
     * Does nothing useful unless a login has already created credentialManager. Success and
     * failure are only logged and no callback fires.
     */
    override fun fusionLogout(activity: Activity) {
        if (isGoogleLoginPackage) {
            val clearRequest = ClearCredentialStateRequest()
            val signal = CancellationSignal()
            signal.setOnCancelListener(LoginCancelListener(1))
            credentialManager?.clearCredentialStateAsync(
                clearRequest,
                signal,
                executor,
                object : CredentialManagerCallback<Void?, ClearCredentialException> {
                    override fun onResult(result: Void?) {
                        SdkUtils.logError("google logout success")
                    }

                    override fun onError(e: ClearCredentialException) {
                        SdkUtils.logError("google logout fail:$e")
                    }
                })
        } else {
            SdkUtils.logError("google logout fail:There is no Google login service")
        }
    }

    /**
     * For example, on a device with no saved Google account the first request fails with
     * NoCredentialException while isSignInOption is false, so the sign-in option is built and
     * login is retried. If that also fails, the error goes to reportFailure.
     */
    private fun handleFailure(e: GetCredentialException) {
        SdkUtils.logError("google signInResult fail:$e")
        when {
            e is NoCredentialException && !isSignInOption -> {
                initGoogleSignInOption()
            }

            else -> reportFailure(e.message)
        }
    }

    /** A failed bind goes to the bind listener, a failed login to the login callback. */
    private fun reportFailure(msg: String?) {
        if (mIsBind) {
            Osxg_SDK.sCallBackListenerGoogleBind?.onFail(msg)
        } else {
            loginCallBack(false, null, msg)
        }
    }


    /**
     * Only a CustomCredential of the Google ID token type moves on to login or bind. Passkey and
     * password results are logged and no login or bind callback is called.
     */
    private fun handleSignIn(activity: Activity, result: GetCredentialResponse) {
        // Handle the successfully returned credential.
        val credential = result.credential
        when (credential) {
            is PublicKeyCredential -> {
                val responseJson = credential.authenticationResponseJson
                SdkUtils.logError("google signInResult:success response=$responseJson")
            }

            is PasswordCredential -> {
                val username = credential.id
                SdkUtils.logError("google signInResult:success username=$username")
            }

            is CustomCredential -> {
                if (credential.type == GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL) {
                    // Use googleIdTokenCredential and extract the ID to validate and
                    // authenticate on your server.
                    val googleIdTokenCredential = GoogleIdTokenCredential.createFrom(credential.data)
                    val id = googleIdTokenCredential.id
                    val idToken = googleIdTokenCredential.idToken
                    // put throws JSONException here. When binding, the bind listener hears about
                    // it; for a login it is only logged.
                    try {
                        val userInfo = JSONObject().apply {
                            put("id", id)
                            put("name", googleIdTokenCredential.displayName)
                            put("photo", googleIdTokenCredential.profilePictureUri)
                            put("token", idToken)
                        }
                        SdkUtils.logError("google signInResult:success,id:$id")
                        // The bind flag saved by fusionLogin decides whether the token links an
                        // account or signs in.
                        if (mIsBind) {
                            FusionApiClient.getInstance().bindGoogle(src, id, idToken)
                        } else {
                            xxLogin(activity, mIsApiLogin, id, idToken)
                        }
                    } catch (e1: JSONException) {
                        if (mIsBind) {
                            Osxg_SDK.sCallBackListenerGoogleBind?.onFail("google signInResult:failed code=$e1")
                        }
                        SdkUtils.logError("google signInResult:failed code=$e1")
                    }
                } else {
                    // Catch any unrecognized custom credential type here.
                    if (mIsBind) {
                        Osxg_SDK.sCallBackListenerGoogleBind?.onFail("Unexpected type of credential:")
                    }
                    SdkUtils.logError("Unexpected type of credential")
                }
            }

            else -> {
                // Catch any unrecognized credential type here.
                if (mIsBind) {
                    Osxg_SDK.sCallBackListenerGoogleBind?.onFail("Unexpected type of credential")
                }
                SdkUtils.logError("Unexpected type of credential:None")
            }
        }
    }

    /**
     * Builds the default request with the server client ID and arms the NoCredential fallback by
     * clearing isSignInOption. fusionInit filters empty IDs first, so the throw is reached only if
     * this is called from elsewhere.
     */
    private fun initGoogleIdOption() {
        if (googleClientID.isNotEmpty() && googleClientID.isNotEmpty() && googleClientID.isNotEmpty()) {
            getGoogleIdOption = GetGoogleIdOption.Builder()
                .setServerClientId(googleClientID)
                .build()
            request = GetCredentialRequest.Builder()
                .addCredentialOption(getGoogleIdOption)
                .build()

            cancellationSignal = CancellationSignal()
            cancellationSignal?.setOnCancelListener(LoginCancelListener(2))
            isSignInOption = false
            SdkUtils.logError("google 登录初始化成功")
        } else {
            throw IllegalArgumentException("serverClientId should not be empty")
        }
    }

    /**
     * Replaces the request with the sign-in-with-Google option, marks the fallback as used and
     * reruns fusionLogin with the saved flags on the executor thread. mActivity was set before the
     * first request, so the non-null assertion holds on this path.
     */
    private fun initGoogleSignInOption() {
        // Google 登录请求选项
        val googleSignInOption: GetSignInWithGoogleOption =
            GetSignInWithGoogleOption.Builder(googleClientID)
                .build()

        request = GetCredentialRequest.Builder()
            .addCredentialOption(googleSignInOption)
            .build()
        cancellationSignal = CancellationSignal()
        cancellationSignal?.setOnCancelListener(LoginCancelListener(0))
        isSignInOption = true
        SdkUtils.logError("google 登录初始化成功")

        fusionLogin(mActivity!!, mIsApiLogin, mIsClickLogin, mIsBind)
    }


    /**
     * Both the Credential Manager class and the Google ID option class must be loadable; otherwise
     * login, bind and logout report that there is no service.
     */
    private fun isGooglePackage(): Boolean {
        return FusionUtil.getInstance().isClassAvailable(sdkPath) && FusionUtil.getInstance()
            .isClassAvailable(sdkPath2)
    }


    /**
     * Success is passed on the calling thread. A failure message gets the localized wy_login_fail
     * text plus ",msg:" in front, so "google client id is not set" arrives as that text followed
     * by ",msg:google client id is not set". Off the main thread the failure is posted through
     * mActivity, and nothing is sent if no activity was stored.
     */
    private fun loginCallBack(isSuccess: Boolean, userInfo: XUserInfo?, msg: String?) {
        if (isSuccess) {
            val httpCallBackListener = Osxg_Middle.sLoginCallbackListener ?: return
            httpCallBackListener.onSuccess(userInfo)
        } else if (Looper.myLooper() == Looper.getMainLooper()) {
            Osxg_Middle.sLoginCallbackListener?.onFail(
                Utils.getString(
                    Utils.getIdentifier(
                        "wy_login_fail",
                        "string"
                    )
                ) + ",msg:" + msg
            )
        } else {
            mActivity?.runOnUiThread {
                Osxg_Middle.sLoginCallbackListener?.onFail(
                    Utils.getString(
                        Utils.getIdentifier(
                            "wy_login_fail",
                            "string"
                        )
                    ) + ",msg:" + msg
                )
            }
        }
    }

    /**
     * Sends the provider name "google", the client ID, the Google user ID and the ID token to the
     * SDK's fusion login. Its result is relayed through loginCallBack, with an empty message on
     * success.
     */
    fun xxLogin(activity: Activity, isApiLogin: Boolean, id: String, token: String) {
        Osxg_SDK.fusionSdkLogin(
            activity,
            isApiLogin,
            src,
            googleClientID,
            id,
            token,
            null,
            object : CallBackListener<XUserInfo?> {
                override fun onSuccess(xUserInfo: XUserInfo?) {
                    loginCallBack(true, xUserInfo, "")
                }

                override fun onFail(msg: String?) {
                    loginCallBack(false, null, msg)
                }
            })
    }

    /**
     * These static entry points only write a log line; none of them touches a request, signal or
     * credential state. The ID login and sign-in variants log identical text.
     */
    companion object {
        /**
         * 取消GoogleId登录
         */
        @JvmStatic
        fun cancelGoogleIdLogin() {
            logGoogleIdCancel()
        }

        /**
         * 取消Google登录
         */
        @JvmStatic
        fun cancelGoogleSignInLogin() {
            logGoogleSignInCancel()
        }
        /**
         * 取消Google登出
         */
        @JvmStatic
        fun cancelGoogleLogout() {
            logGoogleLogoutCancel()
        }

        private fun logGoogleLogoutCancel() {
            SdkUtils.logError("google 取消登出")
        }


        private fun logGoogleIdCancel() {
            SdkUtils.logError("google 取消登录")
        }

        private fun logGoogleSignInCancel() {
            SdkUtils.logError("google 取消登录")
        }
    }
}
