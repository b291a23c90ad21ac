/*
 * Declares the main screen presenter's actions: copying text and showing or removing loading.
 */
package com.pellalix.contract

interface MainContract {
    interface Presenter {
        fun copyText(text: String?)
        fun showLoading()
        fun removeLoadPage()
    }
}
