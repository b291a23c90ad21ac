package com.pellalix

import com.cocos.game.BaseAgent
import com.elmeza.api.Osxg_Application

/**
 * The app's Application: the SDK's own set-up, then the agent named by string agent_class is created
 * and registered on the bus before MainActivity starts.
 */
class App : Osxg_Application() {
    override fun onCreate() {
        super.onCreate()
        @Suppress("UNCHECKED_CAST")
        val agentClass = Class.forName(getString(R.string.agent_class)) as Class<BaseAgent>
        BaseAgent.getInstance(agentClass).initEventBus()
    }
}
