// Stand-in for the Facebook SDK's LoginButton: a button whose click logs in through LoginManager
// with the button's read permissions.
package com.facebook.login.widget;

import android.app.Activity;
import android.content.Context;
import android.widget.Button;

import com.facebook.login.LoginManager;

import java.util.ArrayList;
import java.util.List;

public class LoginButton extends Button {
    private List<String> permissions = new ArrayList<>();

    public LoginButton(Context context) {
        super(context);
        setOnClickListener(v -> LoginManager.getInstance().logIn(
                context instanceof Activity ? (Activity) context : null, permissions));
    }

    public void setPermissions(List<String> permissions) {
        this.permissions = permissions;
    }
}
