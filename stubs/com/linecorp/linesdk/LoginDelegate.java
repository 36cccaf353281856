/*
 * Stand-in for the LINE SDK (a sign-in service, not served): takes the login's activity result.
 */
package com.linecorp.linesdk;

import android.content.Intent;

import com.linecorp.linesdk.internal.LoginDelegateImpl;

public interface LoginDelegate {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static LoginDelegate create() {
            return new LoginDelegateImpl();
        }
    }
}
