package com.pellalix.event

import com.pellalix.ui.MainActivity

/**
 * Posted at the end of MainActivity.onCreate, once the activity is set up.
 */
class CreateEvent(val activity: MainActivity)
