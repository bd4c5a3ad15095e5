/*
 * Connects native game code to the Facebook SDK. Native code calls the static entry points, or the
 * graph methods on an instance, and each result comes back through a native onCompleted method
 * with the long callback handle it was given. Login, invite, share and game request flows all
 * register on the shared CallbackManager. For that reason init must run first, and the hosting
 * activity must pass its activity results to onActivityResult before any of those callbacks can
 * fire. Graph requests report through the instance's native method, and analytics and purchase
 * events go through AppEventsLogger on the current activity.
 */
package com.midera.motorworldcarfactory;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.internal.BundleJSONConverter;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.AppInviteContent;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.AppInviteDialog;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.ShareDialog;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Currency;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class jniFacebook
{
	
	/**
	 * Shared by every dialog and login flow here. It is created in init and replaced in
	 * checkWritePermissionsJNI, and onActivityResult passes results to whichever instance is
	 * current at that moment.
	 */
	private static CallbackManager callbackManager;
	private static String TAG = "jniFacebook";
	
	/**
	 * Native-side address given to the constructor; this class only stores it and logs it.
	 */
	public int m_addr = 0;
	
	public jniFacebook( int _addr ) 
	{
		Log.v( TAG, "addr = " + String.valueOf(_addr) );
		m_addr =_addr;
	}

	/**
	 * Must run before the other methods. It initializes the SDK with the given context and creates
	 * the CallbackManager that every dialog and login flow registers on.
	 */
	public static void init ( Context _context )
	{
		FacebookSdk.sdkInitialize(_context );
		callbackManager = CallbackManager.Factory.create();
	}
	
	/**
	 * Reports true at once if the current token already holds publish_actions. Otherwise it starts
	 * a publish-permission login and reports later. The callback handle goes back unchanged to
	 * onCompletedCheckWritePermissionsJNI, so native code can match each answer to its request.
	 */
	public static void checkWritePermissionsJNI(final long callback)
	{
		AccessToken accessToken = AccessToken.getCurrentAccessToken();
		if (accessToken != null && accessToken.getPermissions().contains("publish_actions"))
		{
			onCompletedCheckWritePermissionsJNI(true, callback);
		}
		else
		{
			// Callback registration
			callbackManager = CallbackManager.Factory.create();
			// A fresh CallbackManager replaces the shared one before registering. From then on,
			// onActivityResult only reaches registrations made on this new manager.
			LoginManager.getInstance().registerCallback(callbackManager,
					new FacebookCallback<LoginResult>()
					{
						@Override
						public void onSuccess(LoginResult loginResult)
						{
							Log.v("facebook", "checkWritePermissions onSuccess");
							AccessToken accessToken = loginResult.getAccessToken();
							Set<String> permissions = accessToken.getPermissions();
							// A successful login is not enough, because the user may decline the
							// permission. The granted set is checked again, and false is reported
							// if publish_actions is missing.
							if (permissions.contains("publish_actions"))
							{
								onCompletedCheckWritePermissionsJNI(true, callback);
							}
							else
							{
								onCompletedCheckWritePermissionsJNI(false, callback);
							}
						}

						@Override
						public void onCancel()
						{
							Log.v("facebook", "checkWritePermissions onCancel");
							// Cancel and error both report false, the same result as a declined
							// permission.
							onCompletedCheckWritePermissionsJNI(false, callback);
						}

						@Override
						public void onError(FacebookException exception)
						{
							Log.v("facebook", "checkWritePermissions onError");
							onCompletedCheckWritePermissionsJNI(false, callback);
						}
					});
			// Opens the login UI on the current activity. The outcome arrives later through
			// onActivityResult and the callback registered above.
			LoginManager.getInstance().logInWithPublishPermissions(
				CarFabricBox2D.sCurrentActivity,
				Arrays.asList("publish_actions"));
		}
	}
	
	/**
	 * Needs a current session, as do getAppId and getExpire; isSessionValid reports whether one
	 * exists.
	 */
	public static String getAccessToken()
	{
		return AccessToken.getCurrentAccessToken().getToken();
	}
	
	/**
	 * Same shape as checkWritePermissionsJNI, but for the read permission user_friends, and it
	 * registers on the existing callbackManager instead of creating one. tryWithoutWebView does
	 * not choose a login path here; it is passed back to native code unchanged as the first
	 * argument.
	 */
	public static void connectJNI(final boolean tryWithoutWebView, final long callback)
	{
		Log.v("facebook", "facebook connectJNI");
		AccessToken accessToken = AccessToken.getCurrentAccessToken();
		if (accessToken != null && accessToken.getPermissions().contains("user_friends") )
		{
			onCompletedFacebookLoginJNI(tryWithoutWebView, true, callback);
		}
		else
		{
			//Callback registration
			LoginManager.getInstance().registerCallback(callbackManager,
				new FacebookCallback<LoginResult>()
				{
					@Override
					public void onSuccess(LoginResult loginResult)
					{
						Log.v("facebook", "connectJNI onSuccess");
						AccessToken accessToken = loginResult.getAccessToken();
						Set<String> permissions = accessToken.getPermissions();
						// The second argument is true only when user_friends was actually granted,
						// so a successful login without it still reports false.
						if (permissions.contains("user_friends")) {
							// Normal access
							onCompletedFacebookLoginJNI(tryWithoutWebView, true, callback);
						} else {
							onCompletedFacebookLoginJNI(tryWithoutWebView, false, callback);
						}
					}

					@Override
					public void onCancel()
					{
						Log.v("facebook", "connectJNI onCancel");
						onCompletedFacebookLoginJNI(tryWithoutWebView, false, callback);
					}

					@Override
					public void onError(FacebookException exception)
					{
						Log.v("facebook", "connectJNI onError");
						onCompletedFacebookLoginJNI(tryWithoutWebView, false, callback);
					}
				});
			LoginManager.getInstance().logInWithReadPermissions(
					CarFabricBox2D.sCurrentActivity,
					Arrays.asList("user_friends"));
		}
	}
	
	/**
	 * True whenever any token is present, whatever its permissions or expiry time.
	 */
	public static boolean isSessionValid()
	{
		return AccessToken.getCurrentAccessToken() != null;
	}
	
	/**
	 * Receives the raw response text of each graph request made by this instance.
	 */
	public native void onCompletedFacebookGraphPathJNI( String _data );
	
	/**
	 * Overload without parameters; JSONObjectToBundle receives null in this case.
	 */
	public boolean runForGraphPathJNI( String _what, String _method)
	{
		return this.requestFacebookGraphPath( _what, null, _method);
	}
	
	public boolean runForGraphPathJNI( String _what, JSONObject _params, String _method)
	{
		return this.requestFacebookGraphPath ( _what, _params, _method );
	}
	
	/**
	 * Converts the JSON parameters to a Bundle, builds a request with the current token and runs
	 * it asynchronously. Returning true only means the request was queued; the outcome reaches
	 * native code later as the raw response text. _method must exactly match an HttpMethod
	 * constant name such as "GET" or "POST", because valueOf throws IllegalArgumentException for
	 * any other text.
	 */
	public boolean requestFacebookGraphPath( String _what, JSONObject _params, String _method) 
	{
        Bundle parameters = PlatformInterface.JSONObjectToBundle(_params);
        
        GraphRequest.Callback graphCallback = new GraphRequest.Callback() {
			
			@Override
			public void onCompleted(GraphResponse response)
			{
				onCompletedFacebookGraphPathJNI( response.getRawResponse() );
			}
		};
		
		GraphRequest request = new GraphRequest(
	            AccessToken.getCurrentAccessToken(),
	            _what,
	            parameters, //may pass null if no parameter
	            HttpMethod.valueOf(_method),
	            graphCallback
	        );
		request.executeAsync();
        return true;
	}
	
	/**
	 * Shows the app invite dialog and reports through onCompletedFacebookInviteFriendsJNI. Success
	 * is true only from onSuccess. The invite count is always passed as 0, because the dialog
	 * result is not read.
	 */
	public static void inviteFriendsJNI(final long callback)
	{
		Log.v("facebook", "inviteFriendsJNI: " + callback);
		AppInviteDialog appInviteDialog = new AppInviteDialog(CarFabricBox2D.sCurrentActivity);
		appInviteDialog.registerCallback(callbackManager, new FacebookCallback<AppInviteDialog.Result>()
		{
			@Override
			public void onSuccess(AppInviteDialog.Result result)
			{
				Log.v("facebook", "inviteFriendsJNI onSuccess");
				onCompletedFacebookInviteFriendsJNI(true, 0, callback);
			}

			@Override
			public void onCancel()
			{
				Log.v("facebook", "inviteFriendsJNI onCancel");
				onCompletedFacebookInviteFriendsJNI(false, 0, callback);
			}

			@Override
			public void onError(FacebookException error)
			{
				Log.v("facebook", "inviteFriendsJNI onError: " + error.getMessage());
				onCompletedFacebookInviteFriendsJNI(false, 0, callback);
			}
		});
		AppInviteContent content =
				new AppInviteContent.Builder()
					.setApplinkUrl("https://fb.me/YOUR_APP_LINK_ID")
					.build();
		// The dialog's outcome reaches the callback above only through onActivityResult on the
		// shared callbackManager.
		appInviteDialog.show(content);
	}
	
	public static String getAppId()
	{
		return AccessToken.getCurrentAccessToken().getApplicationId();
	}
	
	public static long getExpire()
	{
		// Expiry time in milliseconds since the epoch, as returned by Date.getTime.
		return AccessToken.getCurrentAccessToken().getExpires().getTime();
	}

	/**
	 * Native receivers. Each one gets back the long callback handle that was passed to the Java
	 * call that started the flow.
	 */
	public static native void onCompletedFacebookLoginJNI(boolean success_or_cancel, boolean permissionsOK, long callback);
    public static native void onCompletedFacebookInviteFriendsJNI(boolean success_or_cancel, int nb_invites,long callback);
    public static native void onCompletedFacebookShareLinkJNI(boolean success_or_cancel,long callback);
    public static native void onCompletedCheckWritePermissionsJNI(boolean success_or_cancel,long callback);
	
	/**
	 * Clears the SDK's login state and always returns true.
	 */
	public static boolean logoutJNI()
	{
		Log.d(TAG, "***logoutJNI");
		LoginManager.getInstance().logOut();
		return true;
	}
	
	/**
	 * Builds a game request to one user from _data, which must contain "message" and "actionType".
	 * A missing key throws JSONException, which is caught and printed, so no dialog appears. This
	 * dialog's outcome is only logged and never reported to native code.
	 */
	public static void sendRequestJNI(String _user_id, JSONObject _data,String _callback)
	{
		 try {
			 GameRequestContent.Builder builder = new GameRequestContent.Builder()
			  .setMessage(_data.getString("message"))
			  .setTo(_user_id);
			 String action_type = _data.getString("actionType");
			 
			 // Maps the game's action names to SDK action types: "send" to SEND, "challenge" to
			 // TURN, "help" to ASKFOR. Any other value leaves the action type unset.
			 if( "send".equals(action_type))
			 {
				 builder.setActionType(GameRequestContent.ActionType.SEND);
			 }
			 else if( "challenge".equals(action_type))
			 {
				 builder.setActionType(GameRequestContent.ActionType.TURN);
			 }
			 else if( "help".equals(action_type))
			 {
				 builder.setActionType(GameRequestContent.ActionType.ASKFOR);
			 }
			 // An objectId is attached only for "send" and "help". For example,
			 // {"actionType":"help","objectId":"x"} sets it, while "challenge" with the same
			 // objectId ignores it.
			 if(_data.has("objectId") &&	("help".equals(action_type) || "send".equals(action_type)))
			 {
				 builder.setObjectId(_data.getString("objectId"));
			 }
			 
            GameRequestContent content = builder.build();
 		   	GameRequestDialog requestDialog = new GameRequestDialog(CarFabricBox2D.sCurrentActivity);
		    requestDialog.registerCallback(callbackManager, new FacebookCallback<GameRequestDialog.Result>()
		    {

				@Override
				public void onSuccess(GameRequestDialog.Result result) 
				{
					Log.v("facebook", "sendRequestJNI onSuccess");
				}

				@Override
				public void onCancel() 
				{
					Log.v("facebook", "sendRequestJNI onCancel");
				}

				@Override
				public void onError(FacebookException error)
				{
					Log.v("facebook", "sendRequestJNI onError: " + error.getMessage() );
				}
				
		    });
		    requestDialog.show(content);
		    
		 	
		 } catch (JSONException e) {
			 e.printStackTrace();
		 }
	}
	
	/**
	 * Shares url with msg as the quote; _title is not used. The result goes to
	 * onCompletedFacebookShareLinkJNI, and it is true only from onSuccess.
	 */
	public static void shareLinkJNI(String _title, String url, String msg, final long callback)
	{

	    ShareLinkContent shareLinkContent = new ShareLinkContent.Builder()
	    .setQuote(msg)
	    .setContentUrl(Uri.parse(url))
	    .build();

	    ShareDialog shareDialog = new ShareDialog(CarFabricBox2D.sCurrentActivity);
	    shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>()
	    {

		    @Override
		    public void onError(FacebookException error) 
		    {
			    Log.v("facebook", "shareLinkJNI onError: " + error.getMessage());
		    	onCompletedFacebookShareLinkJNI(false,callback);
		    }

		    @Override
		    public void onCancel() 
		    {
		    	Log.v("facebook", "shareLinkJNI onCancel");
		    	onCompletedFacebookShareLinkJNI(false,callback);
		    }

		    @Override
		    public void onSuccess(Sharer.Result result)
		    {
		    	Log.v("facebook", "shareLinkJNI onSuccess");
		    	onCompletedFacebookShareLinkJNI(true,callback);
		    }
	    });
	    shareDialog.show(shareLinkContent);
	}
	
	public static void startSession()
	{    
		// activateApp here and deactivateApp in endSession mark the app as active and inactive for
		// app event analytics.
		AppEventsLogger.activateApp(CarFabricBox2D.sCurrentActivity);
	}
	
	public static void endSession()
	{
		AppEventsLogger.deactivateApp(CarFabricBox2D.sCurrentActivity);
	}  
	
	/**
	 * Converts params to a Bundle with BundleJSONConverter. If conversion fails, the exception is
	 * printed and the event is dropped.
	 */
	public static void reportEvent(String eventName, JSONObject params) {
		try {
			AppEventsLogger logger = AppEventsLogger.newLogger(CarFabricBox2D.sCurrentActivity);
			logger.logEvent(eventName, BundleJSONConverter.convertToBundle(params));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Logs the amount as a purchase in US dollars. productID is not included in the logged event.
	 */
	public static void reportPurchase(String productID, double amount) {
		Currency currency = Currency.getInstance("USD");
		AppEventsLogger logger = AppEventsLogger.newLogger(CarFabricBox2D.sCurrentActivity);
		logger.logPurchase(BigDecimal.valueOf(amount), currency);
	}
	
	public static Activity getActivity()
	{
		return CarFabricBox2D.sCurrentActivity;
	}

	/**
	 * The only path by which login, invite, share and request results reach their registered
	 * callbacks. It passes them to whichever CallbackManager is current.
	 */
	public static void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		Log.v("facebook", "facebook onActivityResult");
		callbackManager.onActivityResult(requestCode, resultCode, data);
	}

	public static Context getContext()
	{
		return CarFabricBox2D.getContext();
	}
}
