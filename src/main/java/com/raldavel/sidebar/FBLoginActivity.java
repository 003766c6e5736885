/*
 * Adds a Facebook login footer to the main screen's drawer list and keeps a FacebookUser in step
 * with the Facebook session. addFacebookButton wires up three sources of login state: the login
 * button's callback, an AccessTokenTracker that reports logouts, and an immediate check of the
 * current token. Each path that finds a token passes it to handleSuccessfulLogin, which fetches
 * the profile asynchronously and pushes it into fbUser and the label.
 */
package com.raldavel.sidebar;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.chivee.raldavel.R;
import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.raldavel.core.MainCore;
import com.raldavel.util.ObjectTransporter;

import org.json.JSONObject;

public class FBLoginActivity extends Activity {

    LoginButton loginButton;
    AccessTokenTracker accessTokenTracker;
    TextView loginInfo;

    String id;
    String name;
    String email;

    FacebookUser fbUser = new FacebookUser();

    /**
     * onCreate creates no views, so all UI comes from this method. It inflates the footer through
     * MainCore.sActivity and dereferences it at once, so that activity must be set before the
     * call.
     */
    public void addFacebookButton() {
        MainCore core = MainCore.sActivity;
        LayoutInflater inflater = (LayoutInflater) core.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = inflater.inflate(R.layout.fblogin, null);
        core.getDrawerList().addFooterView(view);

        loginButton = (LoginButton) view.findViewById(R.id.login_button);
        loginInfo = (TextView) view.findViewById(R.id.login_info);

        loginButton.setReadPermissions("public_profile");
        loginButton.setReadPermissions("email");

        ObjectTransporter ot = ObjectTransporter.getObjectTransporter();
        // The callback is registered on the CallbackManager shared through ObjectTransporter.
        // Login results reach it only when that manager is handed the login activity's result.
        CallbackManager fbCallbackManager = ot.fbCallbackManager;


        loginButton.registerCallback(fbCallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                handleSuccessfulLogin(loginResult.getAccessToken());

                String message = "User ID: "
                        + loginResult.getAccessToken().getUserId();
                Log.d("DEBUG", "Success: " + message);
            }

            @Override
            public void onCancel() {
                Log.d("DEBUG", "on Login Cancel");
                loginInfo.setText("Please Login");
            }

            @Override
            public void onError(FacebookException exception) {
                Log.d("FBLoginActivity", exception.toString());
                loginInfo.setText("Please Login again");
            }
        });

        // Only the change to a null token is handled here, by clearing the label and marking
        // fbUser logged out. New logins arrive through the button callback instead.
        accessTokenTracker = new AccessTokenTracker() {
            @Override
            protected void onCurrentAccessTokenChanged(AccessToken accessToken, AccessToken accessToken2) {
                if (accessToken2 == null) {
                    // User logged out
                    loginInfo.setText("");
                    fbUser.setUserLoggedIn(false);
                }
            }
        };

        accessTokenTracker.startTracking();

        // Covers a token left from an earlier session, since the button callback fires only on a
        // fresh login.
        boolean loggedIn = checkAndProcessUserLogin();
        // FacebookUser acts only when a false flag arrives while it is marked logged in. With no
        // current token, this switches the customer id to the device-based one.
        fbUser.setUserLoggedIn(loggedIn);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.d("FBLoginActivity", "onCreate called");

    }

    /**
     * newMeRequest runs asynchronously, so the fields, fbUser and label are updated later in the
     * callback. They are not updated at all when the response carries no JSON object.
     */
    private void handleSuccessfulLogin(AccessToken accessToken) {
        GraphRequest request = GraphRequest.newMeRequest(accessToken, new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject object, GraphResponse response) {

                if (object != null) {
                    // optString yields an empty string for a missing key. A profile without an
                    // email therefore leaves email empty, and FacebookUser falls back to the id.
                    id = object.optString("id");
                    name = object.optString("name");
                    email = object.optString("email");
                    fbUser.setUserProfile(id, name, email);
                    loginInfo.setText(name);
                }
            }
        });

        request.executeAsync();
    }

    private boolean checkAndProcessUserLogin() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if (accessToken != null) {
            handleSuccessfulLogin(accessToken);
            return true; //User is logged in
        }
        loginInfo.setText("");
        return false;
    }

    public boolean isUserLoggedIn() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if (accessToken != null) {
            return true;
        }
        return false;
    }
}
