/*
 * Stand-in for the LINE SDK (a sign-in service, not served): starts the login in the LINE app and
 * reads the user from the result that app sends back.
 */
package com.linecorp.linesdk.internal;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.linecorp.linesdk.LineProfile;
import com.linecorp.linesdk.LoginListener;
import com.linecorp.linesdk.Scope;
import com.linecorp.linesdk.auth.LineAuthenticationParams;
import com.linecorp.linesdk.auth.LineLoginResult;

import java.util.ArrayList;
import java.util.List;

public class LoginHandler {
    public static final int REQUEST_CODE_LOGIN = 1;
    public static final String LINE_APP = "jp.naver.line.android";
    /** The result's extras, as the LINE app sends them back. */
    public static final String EXTRA_USER_ID = "userId";
    public static final String EXTRA_DISPLAY_NAME = "displayName";
    public static final String EXTRA_PICTURE_URL = "pictureUrl";

    public final List<LoginListener> loginListeners = new ArrayList<>();

    public static Intent getLoginIntent(Activity activity, boolean onlyWebLogin, String channelId, LineAuthenticationParams params) {
        ArrayList<String> scopes = new ArrayList<>();
        for (Scope scope : params.getScopes()) {
            scopes.add(scope.getCode());
        }
        return new Intent(Intent.ACTION_VIEW, Uri.parse("lineauth://authorize"))
                .setPackage(LINE_APP)
                .putExtra("channelId", channelId)
                .putExtra("onlyWebLogin", onlyWebLogin)
                .putStringArrayListExtra("scopes", scopes);
    }

    boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE_LOGIN) {
            return false;
        }
        String userId = data == null ? null : data.getStringExtra(EXTRA_USER_ID);
        if (resultCode != Activity.RESULT_OK || userId == null) {
            for (LoginListener listener : loginListeners) {
                listener.onLoginFailure(new LineLoginResult(null));
            }
            return true;
        }
        String pictureUrl = data.getStringExtra(EXTRA_PICTURE_URL);
        LineProfile profile = new LineProfile(userId, data.getStringExtra(EXTRA_DISPLAY_NAME),
                pictureUrl == null ? null : Uri.parse(pictureUrl));
        for (LoginListener listener : loginListeners) {
            listener.onLoginSuccess(new LineLoginResult(profile));
        }
        return true;
    }
}
