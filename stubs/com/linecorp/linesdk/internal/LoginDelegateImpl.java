/*
 * Stand-in for the LINE SDK (a sign-in service, not served): hands the login's activity result to its handler.
 */
package com.linecorp.linesdk.internal;

import android.content.Intent;

import com.linecorp.linesdk.LoginDelegate;

public class LoginDelegateImpl implements LoginDelegate {
    public LoginHandler loginHandler;

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return loginHandler != null && loginHandler.onActivityResult(requestCode, resultCode, data);
    }
}
