// Stand-in for the Facebook SDK's CallbackManager. The stand-in dialogs answer their callbacks
// directly, so no activity result belongs to Facebook here.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return (requestCode, resultCode, data) -> false;
        }
    }
}
