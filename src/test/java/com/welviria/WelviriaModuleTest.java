/*
 * Drives the Welviria module's Facebook and Line logins end to end under Robolectric. Each test
 * calls the module, takes the login activity it started for a result, checks the permissions or
 * scopes asked for, then feeds back the result intent the SDK's login activity would return.
 * sdkLogin takes 1 for Facebook and 2 for Line.
 */
package com.welviria;

import static com.welviria.RunningApp.module;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookActivity;
import com.facebook.Profile;
import com.facebook.login.LoginClient;
import com.facebook.react.bridge.ReadableMap;
import com.linecorp.linesdk.internal.LoginHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WelviriaModuleTest {
    private MainActivity activity;
    private WelviriaModule welviria;
    private final RunningApp.JsPromise promise = new RunningApp.JsPromise();
    /**
     * Shares the promise's values list, so assertions read what the module resolved.
     */
    private final List<Object> resolved = promise.values;

    @Before
    public void startApp() {
        // The Facebook SDK keeps the current token in static state, so a token left by an earlier
        // test is cleared first.
        AccessToken.setCurrentAccessToken(null);
        activity = RunningApp.start();
        welviria = module("Welviria");
    }

    @Test
    public void facebookLoginResolvesTheProfile() {
        welviria.sdkLogin(1, promise);
        Intent login = facebookLogin("public_profile", "email");
        Profile profile = new Profile("1001", "Ann", null, "Lee", "Ann Lee", null, null);
        // Set before the result arrives; the resolved user is built from this current profile.
        Profile.setCurrentProfile(profile);

        // A token result that carries the module's own request is what FacebookActivity hands back
        // on success.
        facebookReturns(login, Activity.RESULT_OK, LoginClient.Result.createTokenResult(request(login), token(login)));

        ReadableMap user = (ReadableMap) resolved.get(0);
        // The module puts the name in both email and fullName, and the avatar is the 100 x 100
        // picture uri.
        assertEquals(profile.getProfilePictureUri(100, 100).toString(), user.getString("avatar"));
        assertEquals("Ann Lee", user.getString("email"));
        assertEquals("Ann Lee", user.getString("fullName"));
        assertEquals("1001", user.getString("openid"));
        assertEquals("facebook", user.getString("type"));
    }

    @Test
    public void facebookCancelOnlyLogsAndAnAuthorisationErrorLogsOut() {
        welviria.sdkLogin(1, promise);
        Intent login = facebookLogin("public_profile", "email");
        // A cancel resolves nothing and leaves the promise pending.
        facebookReturns(login, Activity.RESULT_CANCELED, LoginClient.Result.createCancelResult(request(login), "cancel"));
        assertTrue(resolved.isEmpty());

        // A token is set first so the next step can show the error clearing it.
        AccessToken.setCurrentAccessToken(token(login));
        welviria.sdkLogin(1, promise);
        login = facebookLogin("public_profile", "email");
        facebookReturns(login, Activity.RESULT_OK, LoginClient.Result.createErrorResult(request(login), "denied", null));
        assertTrue(resolved.isEmpty());
        // The error logs the user out, which clears the current access token.
        assertNull(AccessToken.getCurrentAccessToken());
    }

    @Test
    public void facebookPageAuthResolvesTheAccessToken() {
        welviria.facebookPageAuth(promise);
        // The page permissions plus public_profile and email; containsAll lets the request carry
        // more.
        Intent login = facebookLogin("pages_show_list", "pages_messaging", "page_events", "pages_read_engagement",
                "pages_manage_metadata", "pages_read_user_content", "pages_manage_engagement", "public_profile", "email");

        facebookReturns(login, Activity.RESULT_OK, LoginClient.Result.createTokenResult(request(login), token(login)));

        assertEquals(Collections.singletonList("page-token"), resolved);
    }

    @Test
    public void lineLoginResolvesTheProfile() {
        welviria.sdkLogin(2, promise);

        // Line returns the user id, display name and picture url as extras; the picture becomes
        // avatar, and the name fills email and fullName.
        lineReturns(Activity.RESULT_OK, "U42", "Ann", "https://profile.example/ann.jpg");

        ReadableMap user = (ReadableMap) resolved.get(0);
        assertEquals("https://profile.example/ann.jpg", user.getString("avatar"));
        assertEquals("Ann", user.getString("email"));
        assertEquals("Ann", user.getString("fullName"));
        assertEquals("U42", user.getString("openid"));
        assertEquals("line", user.getString("type"));
    }

    @Test
    public void lineBranches() {
        RunningApp.JsPromise first = new RunningApp.JsPromise();
        // A separate promise, so the check below can tell whether this first call was ever
        // resolved.
        welviria.sdkLogin(2, first);
        lineReturns(Activity.RESULT_CANCELED, null, null, null);
        assertTrue("a failure only logs", first.values.isEmpty());

        welviria.sdkLogin(2, promise);
        lineReturns(Activity.RESULT_OK, "U42", "Ann", null);

        assertTrue("the second call replaced the first one's listener", first.values.isEmpty());
        ReadableMap user = (ReadableMap) resolved.get(0);
        List<String> keys = new ArrayList<>();
        user.getEntryIterator().forEachRemaining(entry -> keys.add(entry.getKey()));
        // With no picture the key is left out rather than set to null, so the test lists the keys.
        assertFalse("no picture, no avatar", keys.contains("avatar"));
        assertEquals("U42", user.getString("openid"));
    }

    private void lineReturns(int resultCode, String userId, String name, String picture) {
        // Each login request is taken from the shadow's record of started activities and answered
        // once.
        Intent login = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The login goes to the Line app and asks only for the profile scope.
        assertEquals(LoginHandler.LINE_APP, login.getPackage());
        assertEquals(Arrays.asList("profile"), login.getStringArrayListExtra("scopes"));
        Intent data = new Intent()
                .putExtra(LoginHandler.EXTRA_USER_ID, userId)
                .putExtra(LoginHandler.EXTRA_DISPLAY_NAME, name)
                .putExtra(LoginHandler.EXTRA_PICTURE_URL, picture);
        // receiveResult calls onActivityResult with the request code the login was started with.
        shadowOf(activity).receiveResult(login, resultCode, data);
    }

    private Intent facebookLogin(String... permissions) {
        Intent login = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Facebook login runs in FacebookActivity, and the request travels inside its intent.
        assertEquals(FacebookActivity.class.getName(), login.getComponent().getClassName());
        // Every listed permission must be asked for; extra ones are allowed.
        assertTrue(request(login).getPermissions().containsAll(Arrays.asList(permissions)));
        return login;
    }

    private void facebookReturns(Intent login, int resultCode, LoginClient.Result result) {
        // The result sits under the extra key that FacebookActivity's login fragment uses for
        // results.
        shadowOf(activity).receiveResult(login, resultCode, new Intent().putExtra("com.facebook.LoginFragment:Result", result));
    }

    private static LoginClient.Request request(Intent login) {
        // The parcelled request is kept in a bundle extra under "request".
        return login.getBundleExtra("com.facebook.LoginFragment:Request").getParcelable("request");
    }

    private static AccessToken token(Intent login) {
        // Grants exactly the permissions the request asked for, for the app's Facebook id and user
        // 1001, matching the profile; "page-token" is the string facebookPageAuth should resolve.
        return new AccessToken("page-token", RuntimeEnvironment.getApplication().getString(R.string.facebook_app_id),
                "1001", request(login).getPermissions(), null, null, AccessTokenSource.FACEBOOK_APPLICATION_WEB,
                null, null, null);
    }
}
