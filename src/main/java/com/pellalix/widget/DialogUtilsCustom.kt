/*
 * Shows a two-button confirm dialog on an Activity in one of two styles: a stock AlertDialog built
 * with builder buttons, or a non-cancelable dialog inflated from a custom layout with its own
 * title, content and buttons. Both styles send presses to a DialogCallback, with onPositiveClick
 * for the positive button and onNegativeClick, which receives the dialog, for the negative one.
 * Both build and show their dialog inside runOnUiThread. addBounceEffect gives the custom buttons
 * a press-scale animation through a touch listener that leaves click handling to the click
 * listeners.
 */
package com.pellalix.widget

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.pellalix.channelagent.ResourceIds

/**
 * The class has no fields, so one instance can serve any number of activities and calls.
 */
class DialogUtilsCustom {
    // ===========================================
    // 1. 简单的 AlertDialog.Builder 工具方法
    // ===========================================

    fun showDialog(
        activity: Activity,
        title: String?,
        message: String?,
        positiveText: String?,
        negativeText: String?,
        callback: DialogCallback
    ) {
        // The builder is created again on every call, so each call uses its own title, message,
        // button texts, callback and activity.
        val builder = AlertDialog.Builder(activity)
            .setMessage(message)
            .setTitle(title)
            .setPositiveButton(positiveText) { _, _ -> callback.onPositiveClick() }
            .setNegativeButton(negativeText) { dialog, _ -> callback.onNegativeClick(dialog) }
        // Showing is posted to the UI thread so callers on other threads can use this method.
        activity.runOnUiThread { builder.create().show() }
    }

    // ===========================================
    // 2. 自定义布局 Dialog 方法
    // ===========================================

    fun showCustomLayoutDialog(
        activity: Activity,
        title: String,
        content: String,
        positiveText: String = "确定",
        negativeText: String = "取消",
        callback: DialogCallback
    ) {
        // Inflation and every view access sit inside the posted block because views must be
        // created and changed on the UI thread.
        activity.runOnUiThread {
            // 1. 创建自定义视图
            val inflater = LayoutInflater.from(activity)
            // A null root with attach=false leaves the view unparented so setView can take it;
            // root layout params from the XML are not applied.
            val customView: View = inflater.inflate(ResourceIds.layout.dialog_custom, null, false)

            // 2. 获取视图中的组件
            val tvTitle: TextView = customView.findViewById(ResourceIds.id.dialog_title)!!
            // The !! operator makes a missing id throw NullPointerException here, inside the
            // posted block, before the dialog is shown.
            val tvContent: TextView = customView.findViewById(ResourceIds.id.dialog_content)!!
            val btnPositive: Button = customView.findViewById(ResourceIds.id.dialog_positive)!!
            val btnNegative: Button = customView.findViewById(ResourceIds.id.dialog_negative)!!

            // 3. 添加弹性按钮效果
            addBounceEffect(btnPositive)
            // These touch listeners coexist with the click listeners set below because the touch
            // listener returns false.
            addBounceEffect(btnNegative)

            // 4. 设置数据
            tvTitle.text = title
            tvContent.text = content
            btnPositive.text = positiveText
            // The defaults "确定" and "取消" apply only when the caller omits the argument.
            btnNegative.text = negativeText

            // 5. 创建 Dialog
            val alertDialog = AlertDialog.Builder(activity, ResourceIds.style.CustomDialog)
                .setView(customView)
                .setCancelable(false)
                .create()

            // 设置背景透明
            alertDialog.window?.setBackgroundDrawableResource(android.R.color.transparent)

            // 6. 设置按钮监听
            btnPositive.setOnClickListener {
                // The callback runs while the dialog is still showing; the dismiss after it runs
                // regardless.
                callback.onPositiveClick()
                // setCancelable(false) blocks back-press and outside-touch dismissal, so these two
                // dismiss calls are the only ways this method closes the dialog.
                alertDialog.dismiss()
            }
            btnNegative.setOnClickListener {
                // The dialog is passed so the callback can act on it; the dismiss below still
                // follows.
                callback.onNegativeClick(alertDialog)
                alertDialog.dismiss()
            }

            // Show is called last, after every listener is attached.
            alertDialog.show()
        }
    }

    // ===========================================
    // 3. 辅助方法
    // ===========================================

    /**
     * 添加弹性按钮效果（回弹缩放）
     */
    fun addBounceEffect(view: View) {
        view.setOnTouchListener { btn, event ->
            when (event.action) {
                // For example, a press shrinks the view to 92% over 80 ms, and release restores
                // 100% over the same 80 ms.
                MotionEvent.ACTION_DOWN -> {
                    // 按下时缩小
                    btn.animate().scaleX(0.92f).scaleY(0.92f)
                        .setDuration(80).start()
                }
                // CANCEL is included so the button still springs back when the gesture is taken
                // away, such as by a parent intercepting it.
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    // 释放时弹回
                    btn.animate().scaleX(1.0f).scaleY(1.0f)
                        .setDuration(80).start()
                }
            }
            false // 返回 false，不消费事件，以便 OnClickListener 能够触发
        }
    }

    // ===========================================
    // 4. 回调接口
    // ===========================================

    interface DialogCallback {
        /**
         * The builder variant passes the DialogInterface from its click handler, and the custom
         * variant passes its AlertDialog.
         */
        fun onNegativeClick(dialog: DialogInterface?)

        /**
         * This callback gets no dialog argument; both variants close the dialog themselves around
         * the call.
         */
        fun onPositiveClick()
    }
}
