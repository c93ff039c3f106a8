/*
 * Stand-in for the Facebook SDK, a sign-in service that is not rebuilt here: Facebook's login button, a plain button here.
 */
package com.facebook.login.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class LoginButton extends Button {

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
