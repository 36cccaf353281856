/*
 * Stand-in for the LINE SDK (a sign-in service, not served): told how a login ended.
 */
package com.linecorp.linesdk;

import com.linecorp.linesdk.auth.LineLoginResult;

public interface LoginListener {
    void onLoginSuccess(LineLoginResult result);

    void onLoginFailure(LineLoginResult result);
}
