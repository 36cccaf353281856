/*
 * Signs a user in through Facebook or LINE from React Native and hands the outcome to JavaScript
 * through a Promise. A JavaScript call to sdkLogin or facebookPageAuth adds an activity-result
 * listener, sets up SDK callbacks and launches the provider's login screen. The screen's result
 * returns through mActivityEventListener, which passes it to the Facebook CallbackManager and, for
 * request code 1, to the LINE LoginDelegate. The callbacks then resolve the Promise with a map of
 * profile fields or, for page authorization, with the access token string. sdkLogin keeps its
 * Promise in a field that loginFB reads later, so a second call before the first finishes replaces
 * it.
 */
package com.welviria;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.linecorp.linesdk.LoginDelegate;
import com.linecorp.linesdk.LoginListener;
import com.linecorp.linesdk.Scope;
import com.linecorp.linesdk.auth.LineAuthenticationParams;
import com.linecorp.linesdk.auth.LineLoginResult;
import com.linecorp.linesdk.internal.LoginDelegateImpl;
import com.linecorp.linesdk.internal.LoginHandler;
import com.welviria.bean.UserInfo;
import com.welviria.utils.CommonUtils;

import java.util.Arrays;
import java.util.Collections;

public class WelviriaModule extends ReactContextBaseJavaModule {

    /**
     * Static, so every instance uses the context of the most recently constructed module to add
     * its activity-result listener.
     */
    public static ReactApplicationContext reactApplicationContext;
    private CallbackManager callbackManager = CallbackManager.Factory.create();
    /**
     * Only activity results with this request code are forwarded to the LINE delegate.
     */
    private static final int REQUEST_CODE = 1;
    private static final String TAG="WelviriaModule";

    /**
     * Set by sdkLogin and resolved by loginFB once the Facebook profile is read; facebookPageAuth
     * never touches it.
     */
    private Promise promise;
    private LoginDelegate loginDelegate = LoginDelegate.Factory.create();

    public WelviriaModule(ReactApplicationContext reactContext) {
        super(reactContext);
        reactApplicationContext = reactContext;
    }

    private final ActivityEventListener mActivityEventListener = new ActivityEventListener() {

        public void onActivityResult(Activity activity, final int requestCode, final int resultCode, final Intent intent) {
            callbackManager.onActivityResult(requestCode, resultCode, intent);

            // Facebook has already seen the result at this point; a request code of 1 also reaches
            // the LINE delegate, and any other code is logged as unsupported.
            if(requestCode == REQUEST_CODE) {
                loginDelegate.onActivityResult(requestCode, resultCode, intent);
            }else {
                Log.e("ERROR", "Unsupported Request");
            }
       }

        @Override
        public void onNewIntent(Intent intent) {
        }
    };

    /**
     * Must run before logInWithReadPermissions so the login result finds this callback on
     * callbackManager. On success the user id from the new access token goes to loginFB; cancel
     * and error only log.
     */
    private void init(){
        LoginManager.getInstance().registerCallback(callbackManager ,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        AccessToken accessToken = loginResult.getAccessToken();
                        String userId =accessToken.getUserId();
                        loginFB(userId);
                        Log.d(TAG, "onSuccess: "+loginResult);
                    }

                    @Override
                    public void onCancel() {
                        Log.d(TAG, "onCancel: ");
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        if (exception instanceof FacebookAuthorizationException) {//如果是未授权异常，可以通过LoginManager.getInstance().logOut();退出
                            // Logging out clears the cached token so the next attempt starts
                            // without it; with no cached token there is nothing to clear.
                            if (AccessToken.getCurrentAccessToken() != null) {
                                LoginManager.getInstance().logOut();
                            }
                        }
                        Log.d(TAG, "onError: "+exception);
                        Log.d("KeyHash",  "onError: " + exception);
                    }
                });

    }
    /**
     * The map sent to JavaScript comes from the SDK's current Profile, not from openId, and it is
     * built and resolved only when a current Profile exists. Its avatar is the profile picture URI
     * at 100 by 100 pixels, and its type is always facebook.
     */
    private void loginFB(String openId) {
        UserInfo userInfo = new UserInfo();

        userInfo.setFacebookId(openId);
        Profile currentProfile = Profile.getCurrentProfile();
        if (currentProfile != null){
            Uri uri = currentProfile.getProfilePictureUri(100,100);
            userInfo.setAvatar(uri.toString());

            Log.d(TAG, "loginFB: 头像"+uri.toString());

            userInfo.setNickName(currentProfile.getName());
            userInfo.setFacebookId(currentProfile.getId());

            WritableMap params = Arguments.createMap();
            params.putString("avatar",uri.toString());
            params.putString("email",currentProfile.getName());
            params.putString("fullName",currentProfile.getName());
            params.putString("openid",currentProfile.getId());
            params.putString("type","facebook");
            Log.d(TAG, "facebook返回的参数"+params.toString());
            promise.resolve(params);
        }
    }

    // 1 是FB   2 是line
    @ReactMethod
    public void sdkLogin(int loginType,Promise promise) {

        // The Promise is stored first because the SDK callbacks finish after this method returns;
        // the listener must be registered before the login screen starts so that its result comes
        // back here.
        this.promise = promise;
        reactApplicationContext.addActivityEventListener(mActivityEventListener);

        // Values other than 1 and 2 start no login.
        if (loginType == 1){
            init();
            CommonUtils.getKeyHash(getCurrentActivity());
            AccessToken currentToken = AccessToken.getCurrentAccessToken();
            if (currentToken != null) {
                currentToken.isExpired();//token有效期
            }
            // NATIVE_WITH_FALLBACK tries the installed Facebook app first and falls back to a web
            // dialog.
            LoginManager.getInstance().setLoginBehavior(LoginBehavior.NATIVE_WITH_FALLBACK);
            LoginManager.getInstance().logInWithReadPermissions(
                    this.getCurrentActivity(),
                    Arrays.asList("public_profile", "email"));

        }else if (loginType == 2){

            // Reaches into the LINE SDK's internal delegate: a LoginHandler is created when absent
            // and its listeners are cleared, so after repeated calls only this call's listener,
            // holding this call's promise, receives the result.
            LoginDelegateImpl impl = (LoginDelegateImpl) loginDelegate;
            if (impl.loginHandler == null) {
                impl.loginHandler = new LoginHandler();
            }
            impl.loginHandler.loginListeners.clear();

            impl.loginHandler.loginListeners.add(new LoginListener() {
                @Override
                public void onLoginSuccess(LineLoginResult result) {
                    UserInfo userInfo = new UserInfo();
                    // Nothing is resolved unless the result carries a profile; when the profile
                    // has no picture URL the avatar key is left out of the map.
                    if (result.getLineProfile() != null){
                        WritableMap params = Arguments.createMap();
                        if (result.getLineProfile().getPictureUrl() != null){
                            params.putString("avatar",result.getLineProfile().getPictureUrl().toString());
                        }

                        params.putString("email",result.getLineProfile().getDisplayName());
                        params.putString("fullName",result.getLineProfile().getDisplayName());
                        params.putString("openid",result.getLineProfile().getUserId());
                        params.putString("type","line");

                        Log.d(TAG, "line返回的参数"+params.toString());
                        promise.resolve(params);
                        Log.d(TAG, "onLoginSuccess: line》》》》"+userInfo.getAvatar());
                        Log.d(TAG, "onLoginSuccess: line》》》》"+userInfo.getNickName());
                        Log.d(TAG, "onLoginSuccess: line》》》》"+userInfo.getLineId());
                    }
                }

                @Override
                public void onLoginFailure(LineLoginResult result) {
                    Log.d(TAG, "onLoginFailure: "+result);
                }
            });

            Intent loginIntent = LoginHandler.getLoginIntent(
                    getCurrentActivity(), true, "YOUR_LINE_CHANNEL_ID",
                    new LineAuthenticationParams.Builder()
                            .scopes(Collections.singletonList(Scope.PROFILE))
                            .build());

            // The result comes back through mActivityEventListener and reaches loginDelegate only
            // if LoginHandler.REQUEST_CODE_LOGIN equals REQUEST_CODE.
            getCurrentActivity().startActivityForResult(loginIntent, LoginHandler.REQUEST_CODE_LOGIN);

        }
    }



    /**
     * Requests page permissions plus public_profile and email. The promise passed in is captured
     * by this method's own callback and resolved with the raw access token string instead of a
     * profile map. The callback is registered on the same callbackManager that sdkLogin uses.
     */
    @ReactMethod
    public void facebookPageAuth(Promise promise) {

        reactApplicationContext.addActivityEventListener(mActivityEventListener);
        LoginManager.getInstance().registerCallback(callbackManager ,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        AccessToken accessToken = loginResult.getAccessToken();
                        String token =accessToken.getToken();
                        Log.d(TAG, "授权的token received");
                        promise.resolve(token);
                    }

                    @Override
                    public void onCancel() {
                        Log.d(TAG, "onCancel: ");
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        if (exception instanceof FacebookAuthorizationException) {//如果是未授权异常，可以通过LoginManager.getInstance().logOut();退出
                            if (AccessToken.getCurrentAccessToken() != null) {
                                LoginManager.getInstance().logOut();
                            }
                        }
                        Log.d(TAG, "onError: "+exception);
                        Log.d("KeyHash",  "onError: " + exception);
                    }
                });
        LoginManager.getInstance().setLoginBehavior(LoginBehavior.NATIVE_WITH_FALLBACK);
        LoginManager.getInstance().logInWithReadPermissions(
                this.getCurrentActivity(),
                Arrays.asList("pages_show_list","pages_messaging", "page_events","pages_read_engagement","pages_manage_metadata","pages_read_user_content",
                        "pages_manage_engagement","public_profile", "email"));


    }

    /**
     * React Native exposes this module to JavaScript under the name Welviria.
     */
    @Override
    public String getName() {
        return "Welviria";
    }


}
