/*
 * Hosts the Cocos2d-x game as its Android activity: it loads the native game library, sets up SDKs
 * in onCreate and forwards lifecycle events to them in paired resume/pause, start/stop and
 * create/destroy steps. The latest instance is published through sCurrentActivity, which other
 * classes such as EmailSender use to start activities and post to the UI thread. onActivityResult
 * routes results by request code: codes issued by startIntentWithCppCallBack go back to native
 * code as JSON, code 1001 goes to the purchase bridge, and all others go to Facebook. The first
 * setContentView call stacks the game view under a loading layer and a full-screen splash that
 * hideSplash later removes.
 */
package com.midera.motorworldcarfactory;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieSyncManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.adjust.sdk.Adjust;
import com.android.vending.util.IabHelper;
import com.android.vending.util.IabResult;
import com.android.vending.util.PublicKeyObfuscator;
import com.supersonic.mediationsdk.integration.IntegrationHelper;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import net.hockeyapp.android.Constants;
import net.hockeyapp.android.CrashManager;
import net.hockeyapp.android.CrashManagerListener;
import net.hockeyapp.android.NativeCrashManager;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONObject;

public class CarFabricBox2D extends Cocos2dxActivity
{
	// ===========================================================
	// Core
	// ===========================================================

	protected PlatformInterface mPlatformInterface;
	protected InternetConnection mInternetConnection;
	/**
	 * Set in onCreate and never cleared, so it points at the most recently created activity and is
	 * null before the first onCreate.
	 */
	public static CarFabricBox2D sCurrentActivity = null;
	private ImageView        	splash;
   	private View             	loadingLayout = null;
   	private RelativeLayout   	gameViewLayer = null;
   	/**
   	 * Maps request codes issued by startIntentWithCppCallBack to native callback handles; entries
   	 * stay in the map after their result arrives.
   	 */
   	private Map<Integer, Long> 	activitiesCallback = new HashMap();
   	/**
   	 * Next request code to hand out; starting at 2048 keeps issued codes above the purchase code
   	 * 1001.
   	 */
   	private int					lastRequestCode = 2048; 
   	// ===========================================================
	// Static
	// ===========================================================

	static
    {
        // Loads the native game library when the class is first loaded, before any native method
        // below can be called.
        System.loadLibrary("game");
    }

	// ===========================================================
	// Constants
	// ===========================================================

	private final static String TAG = CarFabricBox2D.class.getSimpleName();
	private static final int MY_PERMISSIONS_REQUEST_GET_ACCOUNTS = 10000;
	
	// ===========================================================
	// Fields
	// ===========================================================

	private static boolean showSplash = true;

	public IabHelper mHelper;

	public FragmentManager getSupportFragmentManager()
	{
		return null;
	}

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	public void hideSplash()
	{
		// Posts to the UI thread so native or background code can call this; both views are
		// null-checked because they exist only after the first setContentView.
		runOnUiThread(new Runnable()
		{

			@Override
			public void run()
			{
				if (splash != null)
				{
					splash.setVisibility(View.GONE);
				}
				if (loadingLayout != null)
				{
					loadingLayout.setVisibility(View.GONE);
				}
			}
		});
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Game center sees every result first, before the request code is matched below.
		MWGameCenterManager.getInstance().onActivityResult(requestCode, resultCode, data, this);
		Log.v(TAG, "Event: onActivityResult " + requestCode );
		super.onActivityResult(requestCode, resultCode, data);
		// Result code reported when the games session has to be dropped
		if( resultCode == 10001) {
			MWGameCenterManager.signOut(0);
		}
		// Results for intents started through startIntentWithCppCallBack: the extras become a JSON
		// object, the data URI's encoded path is added under "uri", and the string goes to the
		// stored native callback. For example, request code 2048 registered with handle 42 sends
		// 42 and that JSON to onCompletedActivityJNI.
		if(activitiesCallback.containsKey(requestCode)){
			Log.v(TAG, "Event: onActivityResult activitiesCallback contains " + requestCode  );
			long cb = activitiesCallback.get(requestCode);
			Log.v(TAG, "Event: onActivityResult callback ="+cb );
			try{
				JSONObject jsonObject = PlatformInterface.BundleToJSONObject(data != null ? data.getExtras() : null);
				if(data != null && data.getData() != null)
					jsonObject.put("uri", data.getData().getEncodedPath() );
				if(jsonObject != null){					
					onCompletedActivityJNI(cb, jsonObject.toString());
				}
			}catch(Exception e){
				// JSON and native errors are only logged, so the rest of the result handling is
				// not interrupted.
				e.printStackTrace();
			}
		}else if(requestCode == 1001){
		       // Purchase result: a missing intent or a RESPONSE_CODE other than 0 reports
		       // failure, and success also needs resultCode RESULT_OK before the purchase data and
		       // signature are passed on.
		       int responseCode = (data != null) ? data.getIntExtra("RESPONSE_CODE", 0) : 0;

		       if (responseCode == 0) {
		    	   String purchaseData = (data != null) ? data.getStringExtra("INAPP_PURCHASE_DATA") : "";
		           String dataSignature = (data != null) ? data.getStringExtra("INAPP_DATA_SIGNATURE") : "";
		           // The callback extra is only logged here; the transaction bridge is not given
		           // it.
		           long callback = (data != null) ? data.getLongExtra("callback",0) : 0;
		           Log.v(TAG, "resultCode = " + resultCode + ", callback = " + callback );
		           if (resultCode == RESULT_OK){
		        	   jniOB.onTransactionFinished(true ,purchaseData, dataSignature);
		           }
		           else{
		        	   jniOB.onTransactionFinished(false ,null, null);
		           } 
		       }else{
		    	   jniOB.onTransactionFinished(false, null, null);
		       }
		}
		else{
			// Every other request code is left to the Facebook bridge.
			jniFacebook.onActivityResult(requestCode, resultCode, data);
		}
	}
	@Override
	public void  onConfigurationChanged(Configuration newConfig){
		Log.v(TAG, "Event: onConfigurationChanged" );
		super.onConfigurationChanged(newConfig);
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
	        Log.v(TAG, "Changed the orientation to LANDSCAPE");
	    }else if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
	        Log.v(TAG, "Changed the orientation to PORTRAIT");
	    }
		if(newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO){
			Log.v(TAG, "Keyboard slide out event " );
		}
		else if(newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES){
			Log.v(TAG, "Keyboard slide in event" );
		}
	}

	@Override
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Start time for the initialization duration logged at the end of onCreate.
		final long startTime = Calendar.getInstance().getTimeInMillis();
		// create the helper, passing it our context and the public key to
		// verify signatures with
		String base64Key = PublicKeyObfuscator.deObfuscate(getString(R.string.base64key));
		// mHelper is nulled in onDestroy, and the setup listener checks for that, so a setup
		// callback arriving after disposal does nothing.
		mHelper = new IabHelper(this, base64Key);

		// Start setup. This is asynchronous and the specified listener
		// will be called once setup completes.
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				Log.d(TAG, "Setup finished.");

				if (!result.isSuccess()) {
					// Oh noes, there was a problem.
					Log.e(TAG, "Problem setting up in-app billing: " + result);
					return;
				}

				// Have we been disposed of in the meantime? If so, quit.
				if (mHelper == null)
					return;
			}
		});

		// Facebook SDK
		jniFacebook.init(getApplicationContext());

		Log.i(TAG, "Helpshift services started");
		
		// Published before the remaining SDK setup, so getInstance and EmailSender can reach this
		// activity from this point on.
		sCurrentActivity = this;
		Log.v(TAG, "Event: onCreate");

		// Sensor landscape lets the game use both landscape directions; the API level check guards
		// the availability of that constant.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

		IntegrationHelper.validateIntegration(this);
		// Registers a connectivity receiver, which onDestroy unregisters.
		mInternetConnection = new InternetConnection(this);
		mPlatformInterface = new PlatformInterface();

		// Set activity settings
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// onCreate already runs on the UI thread, so runOnUiThread executes startSession at once
		// rather than deferring it.
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				startSession();
			}
		});
		
		try {
			// A failure creating the cookie sync instance is logged and startup continues.
			CookieSyncManager.createInstance(this);
		} catch (Exception e) {
			Log.e(TAG, "CookieSyncManager.createInstance error: " + e.toString());
		}
		IntentFilter intentFilter = new IntentFilter();

	    intentFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
	    intentFilter.addAction(Intent.ACTION_TIME_CHANGED);
	    // The receiver does nothing with time changes; it is kept in a static field so onDestroy
	    // can unregister it.
	    mTimeChangedReceiver = new BroadcastReceiver() {
	        public void onReceive(Context context, Intent intent) {
	        }
	    };
	    

	    registerReceiver(mTimeChangedReceiver, intentFilter);
	    
	 // HockeyApp native crash reporting
	    Constants.loadFromContext(this);
        // FILES_PATH is filled by loadFromContext, so that call has to come first; native crash
        // dumps are written there and then processed by handleDumpFiles.
        setUpBreakpad(Constants.FILES_PATH);
	    NativeCrashManager.handleDumpFiles(this, getString(R.string.hockey_app_id));

		 // Adjust
	    jniAdjust.onCreate();

	 // Everyplay
	    jniEveryplay.init();

	    jniOneSignal.init(this.getApplicationContext());
	    
	 // Game center
	    MWGameCenterManager.setup(this);
	    
	    long completedTime = Calendar.getInstance().getTimeInMillis();
		Log.d(TAG, "Android platform initialized in "+(completedTime-startTime));
	}

	@Override
	public Cocos2dxGLSurfaceView onCreateView()
	{

		return super.onCreateView();
	}

	@Override
	protected void onDestroy()
	{
		Log.v(TAG, "Event: onDestroy");

		try{
			// Unbinds the billing service only when it is bound and releases the helper; nulling
			// mHelper also silences a setup callback still in flight.
			if (jniOB.mService != null) {
		        unbindService(jniOB.mServiceConn);
		    }
			if (mHelper != null) {
				mHelper.dispose();
				mHelper = null;
			}
		}catch( Exception e ){
			e.printStackTrace();
		}
		
		// stopSession sits between two separately guarded blocks, so an exception in either block
		// skips neither it nor the later cleanup.
		stopSession();
		
		try{
			if( mTimeChangedReceiver != null )
				unregisterReceiver(mTimeChangedReceiver);
			// Any failure here is caught so super.onDestroy still runs.
			mInternetConnection.unregister(this);
		}catch( Exception e ){
			e.printStackTrace();
		}
		
		
		super.onDestroy();
	}

	/**
	 * Returns the most recently created activity, or null before the first onCreate; the field is
	 * not cleared on destroy.
	 */
	public static CarFabricBox2D getInstance(){
		return sCurrentActivity;
	}

	
	@Override
	protected void onNewIntent(final Intent intent)
	{
		Log.v(TAG, "Event: onNewIntent");
		super.onNewIntent(intent);
		// Replaces the stored intent so later getIntent calls see this one instead of the launch
		// intent.
		setIntent(intent);
		
		
		//PushWoosh
		jniPushWoosh.checkMessage(intent);
		
		// A deeplink extra is handed to native code as a local notification.
		if(intent.hasExtra("deeplink"))
			onLocalNotifReceived(intent.getStringExtra("deeplink"));
	}

	@Override
	public void onPause()
	{
		super.onPause();
		Log.v(TAG, "Event: onPause");
		// PushWoosh receivers and Adjust tracking are paused here and resumed in onResume, keeping
		// the registrations balanced.
		jniPushWoosh.unregisterReceivers();
		
		Adjust.onPause();
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState)
	{
	
		Log.v(TAG, "Event: onPostCreate");
		super.onPostCreate(savedInstanceState);
	}

	@Override
	protected void onPostResume()
	{
		Log.v(TAG, "Event: onPostResume");
		super.onPostResume();
	}

	@Override
    public void onRequestPermissionsResult(int requestCode,
            String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_GET_ACCOUNTS: {
            	// Cleared on any answer, granted or not, so the request can be shown again; native
            	// code is told only when the first permission is granted.
            	isRequestAccountDisplayed = false;
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) { 
                	onRequestAccountsPermissionJNI();
                } 
                return;
            }
        }
    }
	@Override
	protected void onRestart()
	{
		Log.v(TAG, "Event: onRestart");

		super.onRestart();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		Log.v(TAG, "Event: onRestoreInstanceState");
		super.onRestoreInstanceState(savedInstanceState);
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		Log.v(TAG, "Event: onResume");
		// Registers crash reporting on every resume, with stored crash reports uploaded
		// automatically.
		CrashManager.register(CarFabricBox2D.this,  getString(R.string.hockey_app_id), new CrashManagerListener() {
			@Override
			public boolean shouldAutoUploadCrashes() {
					return true;
			}						
		});
		
		jniPushWoosh.registerReceivers();
		
		Adjust.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		Log.v(TAG, "Event: onSaveInstanceState");
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onStart()
	{
	
		Log.v(TAG, "Event: onStart");
		super.onStart();
		// Game center connects when the activity becomes visible and disconnects in onStop.
		MWGameCenterManager.getInstance().autoConnect();		
	}

	@Override
	public void onStop()
	{
		Log.v(TAG, "Event: onStop");
		super.onStop();
		MWGameCenterManager.getInstance().disconnect();
	}

	@Override
	protected void onUserLeaveHint()
	{
		Log.v(TAG, "Event: onUserLeaveHint");
		super.onUserLeaveHint();
	}

	@Override
	public void setContentView(final View view)
	{
		// showSplash is static, so the splash stack is built only for the first setContentView in
		// the process; later calls, including those from a recreated activity, show the view alone
		// with no game layer.
		if( showSplash ){
			showSplash = false;

			view.setKeepScreenOn(true);		
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final ViewGroup parent = (ViewGroup) inflater.inflate(R.layout.splash, null);
			this.splash = (ImageView) parent.findViewById(R.id.splash);
			// The splash image is detached from its inflated parent so it can be added again on
			// top of the other layers.
			parent.removeViewInLayout(this.splash);
			
	        final View inflatedLayoutLoading= inflater.inflate(R.layout.loading, parent, false);
	        loadingLayout = inflatedLayoutLoading.findViewById(R.id.loading_layout);
	        loadingLayout.setVisibility(View.GONE);
	        
	        gameViewLayer = new RelativeLayout(CarFabricBox2D.this);
	        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	        gameViewLayer.setLayoutParams(layoutParams);
	        
	        
	        // Children are added bottom to top: game view, overlay layer, hidden loading layout,
	        // then the splash, which covers everything until hideSplash.
	        parent.addView(view);
	        parent.addView(gameViewLayer);
	        parent.addView(loadingLayout);
	        parent.addView(splash);
	        
			// The splash is stretched to fill the screen on a white background.
			ViewGroup.LayoutParams params = splash.getLayoutParams();
			params.width = ViewGroup.LayoutParams.MATCH_PARENT;
			params.height = ViewGroup.LayoutParams.MATCH_PARENT;
			splash.setLayoutParams(params);
			splash.setBackgroundColor(Color.WHITE);
			
			super.setContentView(parent);

		}
		else
		{
			// No overlay layer exists in this case, so any code using gameViewLayer must handle
			// null.
			gameViewLayer = null;
		 
			super.setContentView(view);
		}
	}
	
	public void startIntentWithCppCallBack(Intent intent, long cppCallback){
		// Post-increment issues the current code and then advances it, so the first call uses 2048
		// and the next uses 2049.
		int requestCode = lastRequestCode++;
		activitiesCallback.put(requestCode, cppCallback);
		startActivityForResult(intent, requestCode);
	}
	
	private static BroadcastReceiver mTimeChangedReceiver;

	// ===========================================================
	// Methods
	// ===========================================================
	
	protected void startSession()
	{
	}


	protected void stopSession()
	{
		
	}

	
	/**
	 * Reads the app's signing certificates and kills the process as soon as one lacks the expected
	 * fragment; lookup errors are only logged, and the app keeps running.
	 */
	private void verifySignature()
	{
		String        key          = "3082034930820231a00302010202045153e98c300d06092a864886f70d01010b05003054310c300a060355040613034348";
		PackageInfo   packageInfo;

		try
		{
			packageInfo    = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			Signature[] signs = packageInfo.signatures;

			for(Signature sign : signs)
			{
				if(!sign.toCharsString().contains(key))
				{

					// All went wrong here, just kill of the application
					android.os.Process.killProcess(android.os.Process.myPid());
					return;
				}
			}
		} 
		catch (Throwable e)
		{
			e.printStackTrace();
		}
	}
    
    public static String getDeviceId_2() {
	      // ANDROID_ID may be null, in which case an empty string is returned so callers never
	      // receive null.
	      String deviceId = Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
	      Log.d(TAG, "getDeviceId = " + deviceId);
	      if (deviceId == null) {
	          deviceId = "";
		}
		return deviceId;
	}
	
	public static String getUserId_2() {
		  // Returns the Google Play id from game center, or an empty string when there is none.
		  String userId = MWGameCenterManager.getGooglePlayId();
	      Log.d(TAG, "getUserId = " + userId);
	      if (userId == null) {
	          userId = "";
		}
		return userId;
	}

	
	/**
	 * Implemented in the native library; receives the directory where native crash dumps are
	 * written.
	 */
	private native void setUpBreakpad(String minidumpPath);

    public native static void onRequestAccountsPermissionJNI();
    public native static void onLocalNotifReceived(String args);
    /**
     * Delivers an activity result as a JSON string to the native callback registered for its
     * request code.
     */
    public native static void onCompletedActivityJNI(long callback,String eitem);
    
	
	private native void nativeCrash();
	/**
	 * Cleared in onRequestPermissionsResult when the account permission dialog is answered.
	 */
	boolean isRequestAccountDisplayed = false;
	
}
