/*
 * Wraps Facebook SDK login and sharing behind one lazily created shared instance. shareFeedContent
 * checks canShare2fb: with a current access token it opens the share dialog at once; otherwise it
 * starts an AccessTokenTracker, begins login, and opens the share dialog when the tracker reports
 * a token change. login and share each create a new CallbackManager kept in a field, and the host
 * Activity must pass its onActivityResult here so those managers deliver outcomes to the
 * registered callbacks. A finished login clears its manager; a finished share stops and clears the
 * tracker.
 */
package com.facebook.net;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.CalleTo.Common.UrlDef;
import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.widget.ShareDialog;
import com.mb.library.app.App;

import java.util.Arrays;
import java.util.Set;

public class Facebook {

    private ShareDialog shareDialog;
    /**
     * Set by share and never cleared, so onActivityResult keeps forwarding to the latest share
     * manager.
     */
    private CallbackManager callbackManager = null;
    /**
     * Set by login and cleared once any login outcome arrives; null means no login is waiting for
     * a result.
     */
    private CallbackManager loginCallbackManager = null;

    /**
     * Set only on the login-first path of shareFeedContent; stopped by its own callback, then
     * stopped again and cleared by any share outcome.
     */
    private AccessTokenTracker accessTokenTracker ;
    private static Facebook mInstance = null;
    private Facebook(){

    }
    /**
     * Creates the instance on the first call and returns that same object afterwards; the private
     * constructor makes this the only way to get one.
     */
    public static Facebook getInstance() {
        if (mInstance == null) {
            mInstance = new Facebook();
        }
        return mInstance;
    }

    /**
     * The caller's callback receives only the share outcome; the login callback below has empty
     * bodies, so login results are not passed on and the share runs only after the tracker sees a
     * token change.
     */
    public void shareFeedContent(final Activity activity,final ShareContent aShareContent,final FacebookCallback<Sharer.Result> callback) {
        if(canShare2fb()){
            System.out.println("fb share...");
            share(activity, aShareContent, callback);
        }else{
            // log in first, then share once the access token arrives
            accessTokenTracker = new AccessTokenTracker() {
                @Override
                protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken newAccessToken) {
                    if(App.currentEnvironment != config.BuildConfig.BuildType.RELEASE) {
                        System.out.println("fb.. onCurrentAccessTokenChanged...");
                    }
                    if (oldAccessToken != null) {
                        if(App.currentEnvironment != config.BuildConfig.BuildType.RELEASE) {
                            System.out.println("fb.. oldAccessToken...");
                        }
                    }
                    if (newAccessToken != null) {
                        if(App.currentEnvironment != config.BuildConfig.BuildType.RELEASE) {
                            System.out.println("fb.. newAccessToken...");
                        }
                    }
                    // Stopping first keeps a later token change, such as a refresh, from opening
                    // another share dialog.
                    accessTokenTracker.stopTracking();
                    share(activity, aShareContent, callback);
                }
            };
            accessTokenTracker.startTracking();
            // getInstance returns this same object, so this call sets the loginCallbackManager
            // field that onActivityResult forwards to.
            getInstance().login(activity, new FacebookCallback<LoginResult>() {
                @Override
                public void onSuccess(LoginResult loginResult) {
                }

                @Override
                public void onCancel() {
                }

                @Override
                public void onError(FacebookException e) {
                }
            });

        }
    }

    /**
     * Replaces any earlier login manager with a new one, registers it with the SDK's LoginManager,
     * then starts login asking for the public_profile and user_friends read permissions;
     * loginCallback may be null.
     */
    public void login(final Activity activity,final FacebookCallback<LoginResult> loginCallback) {
        loginCallbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(loginCallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                if(App.currentEnvironment != config.BuildConfig.BuildType.RELEASE) {
                    System.out.println("fb..login.. onSuccess...");
                }
                if(loginCallback!=null) {
                    loginCallback.onSuccess(loginResult);
                }
                // Dropping the manager after the outcome makes onActivityResult stop forwarding
                // login results.
                if(loginCallbackManager!=null){
                    loginCallbackManager = null;
                }
            }

            @Override
            public void onCancel() {
                if(App.currentEnvironment != config.BuildConfig.BuildType.RELEASE) {
                    System.out.println("fb..login.. onCancel...");
                }
                if(loginCallback!=null) {
                    loginCallback.onCancel();
                }
                if(loginCallbackManager!=null){
                    loginCallbackManager = null;
                }
            }

            @Override
            public void onError(FacebookException e) {
                if(App.currentEnvironment != config.BuildConfig.BuildType.RELEASE) {
                    System.out.println("fb..login.. onError...");
                }
                // The stack trace is printed in every build type, unlike the debug lines guarded
                // by currentEnvironment.
                e.printStackTrace();
                if(loginCallback!=null) {
                    loginCallback.onError(e);
                }
                if(loginCallbackManager!=null){
                    loginCallbackManager = null;
                }
            }
        });
        System.out.println("fb.. logInWithReadPermissions...");
        LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile", "user_friends"));

    }

    /**
     * Returns true whenever a current access token exists, even without publish_actions, which
     * only logs a warning. Example: a token holding just public_profile logs the warning and still
     * returns true; no token returns false.
     */
    public boolean canShare2fb(){
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        boolean enableShareButton = accessToken != null;
        if (enableShareButton) {
            Set<String> permissions = accessToken.getPermissions();
            if (permissions == null || !permissions.contains("publish_actions")) {
                Log.w("ShareApi",
                        "The publish_actions permissions are missing, the share will fail unless this app was authorized to publish in another installation.");
            }
        }
        return enableShareButton ;
    }

   /**
    * Creates a fresh callback manager and dialog on each call; every outcome stops and clears any
    * access token tracker before forwarding to the caller's callback, which may be null.
    */
   private void share(final Activity activity,ShareContent shareContent,final FacebookCallback<Sharer.Result> callback){
        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(activity);
        ShareDialog.show(activity, shareContent);
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                if(App.currentEnvironment != config.BuildConfig.BuildType.RELEASE) {
                    System.out.println("fb..share.. onSuccess...");
                }
                if(accessTokenTracker!=null){
                    accessTokenTracker.stopTracking();
                    accessTokenTracker = null;
                }
                if(callback!=null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onCancel() {
                if(App.currentEnvironment != config.BuildConfig.BuildType.RELEASE) {
                    System.out.println("fb..share.. onCancel...");
                }
                if(accessTokenTracker!=null){
                    accessTokenTracker.stopTracking();
                    accessTokenTracker = null;
                }
                if(callback!=null) {
                    callback.onCancel();
                }
            }

            @Override
            public void onError(FacebookException e) {
                if(App.currentEnvironment != config.BuildConfig.BuildType.RELEASE) {
                    System.out.println("fb..share.. onError...");
                }
                e.printStackTrace();
                if(accessTokenTracker!=null){
                    accessTokenTracker.stopTracking();
                    accessTokenTracker = null;
                }
                if(callback!=null) {
                    callback.onError(e);
                }
            }
        });
    }

    /**
     * Must be called from the host Activity's onActivityResult; each manager is skipped while
     * null, so before any login or share this does nothing beyond the debug print.
     */
    public void onActivityResult(int requestCode,int resultCode,Intent data) {
        if(App.currentEnvironment != config.BuildConfig.BuildType.RELEASE) {
            System.out.println("Facebook onActivityResult");
        }
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
        if (loginCallbackManager != null){
            loginCallbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }
}
