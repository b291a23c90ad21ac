/*
 * Turns JSON messages from the game side into actions on the hosting MainActivity: exiting,
 * restarting, showing tip or restart dialogs, opening a URL and updating the loading view's
 * progress. onMessage parses each message with Gson and branches on its type. Dialogs and URL
 * opening are moved to the UI thread, and most messages are also posted on EventBus. The loading
 * view created by showLoading is state shared with setProTipText and removeLoadPage, so
 * showLoading must run before removeLoadPage. Back presses are reported through GameNotifier, and
 * pkgData builds the startup package JSON from an asset plus device values.
 */
package com.pellalix.presenter

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Process
import android.util.Log
import android.view.WindowInsets
import android.widget.FrameLayout
import com.pellalix.channelagent.PackAgeInfo
import com.pellalix.channelagent.ProTipTextInfo
import com.pellalix.channelagent.TipInfo
import com.pellalix.contract.MainContract
import com.pellalix.event.MessageInfo
import com.pellalix.ui.MainActivity
import com.pellalix.utils.GameNotifier
import com.pellalix.widget.DialogUtilsCustom
import com.pellalix.widget.LoadingView
import com.google.gson.Gson
import com.safedk.android.utils.Logger
import org.greenrobot.eventbus.EventBus
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.util.Locale
import kotlin.system.exitProcess

class MainPresenter(private val context: Context) : MainContract.Presenter {

    /**
     * Runs the clipboard write on the UI thread, so callers on any thread can use it.
     */
    override fun copyText(text: String?) {
        (context as MainActivity).runOnUiThread {
            copyToClipboard(text)
        }
    }

    private fun copyToClipboard(text: String?) {
        val clipboardManager =
            (context as MainActivity).getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Replaces whatever the clipboard held with this text.
        clipboardManager.text = text
    }

    /**
     * Messages reaching the end of this method are also posted to the default EventBus; "OpenUrl" returns early
     * and is not.
     */
    fun onMessage(msgData: String?) {
        // The type field picks the branch below; a type not listed falls through to the
        // setProTipText check and the EventBus post.
        val messageObj = Gson().fromJson(msgData, MessageInfo::class.java) as MessageInfo
        when (messageObj.type) {
            "exitGameNoTip" -> {
                (context as MainActivity).finish()
                // finish alone would leave the process alive; exitProcess(0) ends it at once, so
                // nothing after this line runs.
                exitProcess(0)
            }

            "ShowTip" -> {
                val tipInfo = Gson().fromJson(
                    messageObj.msg,
                    TipInfo::class.java
                ) as TipInfo
                (context as MainActivity).runOnUiThread {
                    showTipDialog(
                        tipInfo
                    )
                }
            }

            "reStartGameNoTip" -> {
                val context = context
                // Relaunches the same activity class as the context; NEW_TASK with CLEAR_TASK
                // starts it in a fresh task with the old activities removed.
                val i = Intent(context, context::class.java)
                i.flags =
                    Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                safeStartActivity(context, i)
                // Kills the current process after the launch is requested, so the activity comes
                // back up in a new process.
                Process.killProcess(Process.myPid())
            }

            "reStartGame" -> {
                val reStartTipInfo = Gson().fromJson(
                    messageObj.msg,
                    TipInfo::class.java
                ) as TipInfo
                (context as MainActivity).runOnUiThread {
                    showRestartDialog(
                        reStartTipInfo
                    )
                }
            }

            "OpenUrl" -> {
                (context as MainActivity).runOnUiThread { openUrl(messageObj) }
                // Returning here keeps OpenUrl messages off EventBus.
                return
            }
        }
        // Checked after the when block so this message still reaches the EventBus post below; the
        // loading view is updated on the calling thread.
        if (messageObj.type == "setProTipText2") {
            val proData = Gson().fromJson(
                messageObj.msg,
                ProTipTextInfo::class.java
            ) as ProTipTextInfo
            setProTipText(proData)
        }
        // Subscribers on the default bus receive the parsed MessageInfo, not the raw JSON string.
        EventBus.getDefault().post(messageObj)
    }

    private fun openUrl(messageObj: MessageInfo) {
        val i = Intent()
        // The msg field is used as the URI, and ACTION_VIEW lets the system pick an app to handle
        // it.
        i.data = Uri.parse(messageObj.msg)
        i.action = Intent.ACTION_VIEW
        safeStartActivity(context as MainActivity, i)
    }

    private fun showTipDialog(t1: TipInfo?) {
        // Each field is turned into a String, so a null field shows as the text "null".
        DialogUtilsCustom().showCustomLayoutDialog(
            context as Activity,
            t1!!.title.toString() + "",
            t1.msg.toString() + "",
            t1.textConfirm.toString() + "",
            t1.textCencel.toString() + "",
            object : DialogUtilsCustom.DialogCallback {
                override fun onPositiveClick() {
                    // isReStart chooses between relaunching the activity in a new task and
                    // finishing it and exiting the process.
                    if (t1.isReStart) {
                        val context = context
                        val i = Intent(context, context::class.java)
                        i.flags =
                            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                        context.startActivity(i)
                        Process.killProcess(Process.myPid())
                    } else {
                        (context as MainActivity).finish()
                        System.exit(0)
                    }
                }

                override fun onNegativeClick(dialog: DialogInterface?) {
                    // The negative button only closes the dialog; the game keeps running.
                    if (dialog == null) {
                        return
                    }
                    dialog.cancel()
                }
            }
        )
    }

    /**
     * Uses the same dialog layout as showTipDialog, but confirming always restarts.
     */
    private fun showRestartDialog(t1: TipInfo?) {
        val dialog = DialogUtilsCustom()
        dialog.showCustomLayoutDialog(
            context as Activity,
            t1!!.title.toString() + "",
            t1.msg.toString() + "",
            t1.textConfirm.toString() + "",
            t1.textCencel.toString() + "",
            object : DialogUtilsCustom.DialogCallback {
                override fun onPositiveClick() {
                    val context = context
                    val i = Intent(context, context::class.java)
                    i.flags =
                        Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    safeStartActivity(context as MainActivity, i)
                    Process.killProcess(Process.myPid())
                }

                override fun onNegativeClick(dialog: DialogInterface?) {
                    if (dialog == null) {
                        return
                    }
                    dialog.cancel()
                }
            }
        )
    }

    /**
     * Two presses under 800 ms apart send exitGameTip; any other press records its time and sends
     * backPressed. Example: a press at 10000 stores 10000 and sends backPressed; a press at 10500
     * gives elapsed 500, resets the time to 0 and sends exitGameTip; a third press then starts
     * over because the stored time is 0.
     */
    fun onKeyDown() {
        val t1 = System.currentTimeMillis()
        val elapsed = t1 - _onExitTime
        // The non-zero check keeps the first press after startup, or after an exit request, from
        // counting as a double press.
        if (_onExitTime != 0L && elapsed < 800) {
            _onExitTime = 0
            if (elapsed < 800) {
                GameNotifier.sendMessageClient("exitGameTip", "")
                return
            }
        } else {
            _onExitTime = t1
        }
        GameNotifier.sendMessageClient("backPressed", "")
    }

    /**
     * Reads the asset PackageInfo.txt, overlays three device values on it and returns it as JSON;
     * an IOException gives an empty string.
     */
    val pkgData: String
        get() {
            val gson = Gson()
            val assets = context.resources.assets
            Log.i("Yl", "initGame")
            try {
                val inputReader = InputStreamReader(assets.open("PackageInfo.txt"))
                val bufReader = BufferedReader(inputReader)
                var line: String?
                var result = ""
                // Lines are joined with no separator, so line breaks are dropped before parsing.
                while ((bufReader.readLine().also { line = it }) != null) {
                    result += line
                }
                inputReader.close()
                bufReader.close()
                val packAgeInfo =
                    gson.fromJson(result, PackAgeInfo::class.java) as PackAgeInfo
                // inseid gets the display cutout inset of the activity's current window; passing
                // null makes getSafeTop look up the insets itself.
                packAgeInfo.inseid = getSafeTop(null)
                packAgeInfo.language = Locale.getDefault().toString()
                packAgeInfo.applicationId = context.packageName
                return gson.toJson(packAgeInfo)
            } catch (e: IOException) {
                e.printStackTrace()
            }
            return ""
        }

    /**
     * Creates a new LoadingView covering the whole activity (-1 is MATCH_PARENT for width and
     * height) and keeps it for later updates and removal.
     */
    override fun showLoading() {
        loadingView = LoadingView(context)
        val activityLayout = FrameLayout.LayoutParams(-1, -1)
        (context as MainActivity).addContentView(loadingView, activityLayout)
        loadingView!!.show()
    }

    override fun removeLoadPage() {
        // Requires showLoading to have run first, since loadingView is null until then.
        loadingView!!.removeLoadComplete()
    }

    fun setProTipText(proData: ProTipTextInfo) {
        // Progress updates that arrive before showLoading are dropped.
        if (loadingView == null) {
            return
        }
        loadingView!!.updateHotMoreProgress(proData)
    }

    /**
     * Returns the first positive cutout inset, checked in the order top, bottom, left, right, or
     * else 0. Below API 28, or with no insets or no cutout, the result is 0. Example: a cutout
     * with top 0 and left 80 returns 80.
     */
    fun getSafeTop(windowInsets: WindowInsets?): Int {
        if (Build.VERSION.SDK_INT >= 28) {
            var windowInsets1 = windowInsets
            if (windowInsets == null) {
                // Falls back to the decor view's root insets, which are null until the view is
                // attached.
                windowInsets1 = (context as MainActivity).window.decorView.rootWindowInsets
            }
            if (windowInsets1 != null) {
                val displayCutout = windowInsets1.displayCutout
                if (displayCutout != null) {
                    if (displayCutout.safeInsetTop > 0) {
                        return displayCutout.safeInsetTop
                    }
                    if (displayCutout.safeInsetBottom > 0) {
                        return displayCutout.safeInsetBottom
                    }
                    if (displayCutout.safeInsetLeft > 0) {
                        return displayCutout.safeInsetLeft
                    }
                    if (displayCutout.safeInsetRight > 0) {
                        return displayCutout.safeInsetRight
                    }
                }
            }
        }
        return 0
    }

    private var loadingView: LoadingView? = null

    companion object {
        /**
         * Kept in the companion object, so all MainPresenter instances share the last-press time.
         */
        private var _onExitTime: Long = 0

        // Logs the call, then starts the activity; a null intent is ignored.
        fun safeStartActivity(context: Context, i: Intent?) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V")
            i ?: return
            context.startActivity(i)
        }
    }
}
