/*
 * Base presenter holding a nullable view and model; isViewAttached turns false once detachView
 * clears the view.
 */
package com.pellalix.base

open class BasePresenter<V, M> {
    var mView: V? = null
    var mModel: M? = null

    fun attachView(view: V) {
        mView = view
    }

    fun detachView() {
        mView = null
    }

    val isViewAttached: Boolean
        get() = mView != null
}
