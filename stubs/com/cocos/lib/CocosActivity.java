// Stand-in for the Cocos engine's activity: a plain Activity that loads no native engine. Like the
// engine's activity it is a LifecycleOwner (VK ID sign-in needs one); its state follows the activity's.
package com.cocos.lib;

import android.app.Activity;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

public class CocosActivity extends Activity implements LifecycleOwner {
    private final Lifecycle lifecycle = new Lifecycle() {
        @Override
        public void addObserver(LifecycleObserver observer) {
        }

        @Override
        public void removeObserver(LifecycleObserver observer) {
        }

        @Override
        public State getCurrentState() {
            return isDestroyed() ? State.DESTROYED : isFinishing() ? State.CREATED : State.RESUMED;
        }
    };

    @Override
    public Lifecycle getLifecycle() {
        return lifecycle;
    }
}
