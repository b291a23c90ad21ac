/*
 * Declares the calls an agent implements to receive user info, lifecycle, creation, login, message
 * and behaviour events, plus requests named Mai and Advert. initEventBus is declared apart from
 * the event handlers.
 */
package com.pellalix.interfaces

import com.pellalix.channelagent.AdRequest
import com.pellalix.channelagent.MaiRequest
import com.pellalix.channelagent.UserInfo
import com.pellalix.event.BehaveiousInfo
import com.pellalix.event.CreateEvent
import com.pellalix.event.LifecycleEvent
import com.pellalix.event.LoginEvent
import com.pellalix.event.MessageInfo

interface MainAgentInter {
    fun getUserInfo(userInfo: UserInfo)
    fun initEventBus()
    fun Mai(maiRequest: MaiRequest)
    fun onLifecycleEvent(lifecycleEvent: LifecycleEvent)
    fun onCreateEvent(createEvent: CreateEvent)
    fun onMessage(msg: MessageInfo)
    fun onLoginEvent(loginEvent: LoginEvent)
    fun Advert(adRequest: AdRequest)
    fun onDotEvent(behaveiousInfo: BehaveiousInfo)
}
