package com.pellalix.event

/**
 * Posted by the game's Login call.
 */
class LoginEvent
