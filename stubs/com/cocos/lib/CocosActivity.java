// Stand-in for the Cocos engine's activity: a plain Activity that loads no native engine.
package com.cocos.lib;

import android.app.Activity;

public class CocosActivity extends Activity {
}
