/*
 * Sets fixed system UI flags on the held view again whenever the system reports the visibility as
 * 0, which keeps the layout immersive.
 */
package app.login;

import android.view.View;

/**
 * 沉浸式布局 监听
 */

public final class ImmersiveListener implements View.OnSystemUiVisibilityChangeListener {
    public final View view;
    public ImmersiveListener(View view){
        this.view = view;
    }

    @Override
    public void onSystemUiVisibilityChange(int visibility) {
    if(visibility == 0){
        view.setSystemUiVisibility(4098);
    }
    }
}
