/*
 * Bridges native game code to Google Play Games through one static instance that setup() creates,
 * along with a GoogleApiClient that reports back to this same instance. The public static entry
 * points return early until that instance exists, and most of them also require a connected
 * client. They turn in-game names into Play Games ids by reading string resources named with the
 * ggp_ prefix. A sign-out flag kept in the activity's preferences is cleared by connect() and set
 * by signOut() or by a cancelled sign-in screen; while it is set, autoConnect() and unforced
 * signIn() do nothing. Results go to native code through JNI methods, along with the long callback
 * handle that the caller supplied.
 */
package com.midera.motorworldcarfactory;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.games.achievement.Achievements;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class MWGameCenterManager implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {
    private static final String TAG = "MWGameCenterManager";
    /**
     * An in-game name such as first_car is stored as the string resource ggp_first_car, and that
     * resource's value is the Play Games id.
     */
    private static final String GGP_IDENTIFIER= "ggp_";

    /**
     * Stays null until setup() runs; each static method checks it first.
     */
    private static MWGameCenterManager instance = null;

    private GoogleApiClient mGoogleApiClient;
    /**
     * Set while a sign-in resolution screen launched from onConnectionFailed is open, so a second
     * failure does not launch another.
     */
    private static boolean mResolvingError = false;
    /**
     * Set when the sign-in screen returns neither OK nor cancel; it blocks signIn and autoConnect
     * until setup() runs again.
     */
    private static boolean mConnectionError = false;
    /**
     * Request codes for startActivityForResult; onActivityResult acts only on RC_SIGN_IN.
     */
    private static int RC_SIGN_IN = 9001;
    private static int REQUEST_ACHIEVEMENTS = 9002;
    private static int REQUEST_LEADERBOARD = 9003;

    private Activity activity;

    /**
     * Native handle stored by signIn and passed to onSignInJNI when the connection succeeds; it is
     * 0 if signIn was never called.
     */
    private long loginCallback = 0;

    public native static void onSignInJNI(long callback);
    public native static void onCompleteloadAchievementsJNI(long callback, String arrayStr);
    public native static void onSignOutJNI(long callback);

    public static MWGameCenterManager getInstance() {
        return instance;
    }

    /**
     * Reverse lookup: scans every R.string field with the ggp_ prefix, reads its value and returns
     * the field name without the prefix when the value equals the id. For example, a field
     * ggp_first_car whose value matches gives first_car. If nothing matches, it returns "".
     */
    private static String getAchievementInGameName(String achievementId) {
        Field[] fields = R.string.class.getFields();
        for (int i = 0; i < fields.length; i++) {
            String name = fields[i].getName();
            if (name.startsWith(GGP_IDENTIFIER)) {
                // getIdentifier gives 0 for a missing name, so getString throws, and the catch
                // treats that as an empty value.
                int res = instance.activity.getResources().getIdentifier(name, "string", instance.activity.getPackageName());
                String value = "";
                try {
                    value = instance.activity.getResources().getString(res);
                } catch (Resources.NotFoundException err) {
                    value = "";
                }

                if (value.equals(achievementId)) {
                    return name.substring(GGP_IDENTIFIER.length());
                }
            }
        }

        return "";
    }

    public static boolean isGPGSupported() {
        return true;
    }

    public static String getGooglePlayId() {
        // getCurrentPlayerId needs a connected client, hence the sign-in check.
        if (instance == null || !isSignedIn()) {
            return "";
        }
        return Games.Players.getCurrentPlayerId(instance.mGoogleApiClient);
    }

    public static boolean isSignedIn() {
        if (instance != null && instance.mGoogleApiClient != null) {
            return instance.mGoogleApiClient.isConnected();
        }
        return false;
    }

    /**
     * forcePlatformSignin overrides the stored sign-out flag, for a sign-in the player asked for
     * explicitly. The callback is stored for onConnected, which runs after the asynchronous
     * connect completes.
     */
    public static void signIn(long callback, boolean forcePlatformSignin) {
        if (instance == null || mConnectionError) {
            return;
        }
        boolean wasSignedOut = instance.activity.getPreferences(Activity.MODE_PRIVATE).getBoolean(instance.activity.getString(R.string.ggp_signed_out), false);
        if (wasSignedOut && !forcePlatformSignin) {
            return;
        }
        instance.connect();
        instance.loginCallback = callback;
    }

    public static void signOut(long callback) {
        if (instance == null || !isSignedIn()) {
            return;
        }

        // A SecurityException from signOut is ignored so that the disconnect, the native callback
        // and the saved flag still happen.
        try {
            Games.signOut(instance.mGoogleApiClient);
        } catch (SecurityException e) {
        }
        instance.mGoogleApiClient.disconnect();

        onSignOutJNI(callback);
        // Records the sign-out so that later autoConnect or unforced signIn calls do not
        // reconnect.
        instance.saveSignOutPreferences();
    }

    public static void postAchievement(String achievementId) {
        if (instance == null || !isSignedIn()) {
            return;
        }
        // achievementId is the in-game name; a name without a ggp_ resource throws
        // NotFoundException, and the catch skips it without effect.
        int res = instance.activity.getResources().getIdentifier(GGP_IDENTIFIER + achievementId, "string", instance.activity.getPackageName());
        String value = "";
        try {
            value = instance.activity.getResources().getString(res);
            Games.Achievements.unlock(instance.mGoogleApiClient, value);
        } catch (Resources.NotFoundException err) {
        }
    }

    public static void loadAchievements(final long callback) {
        if (instance == null || !isSignedIn()) {
            return;
        }
        // Runs on a background thread because await blocks for up to 60 seconds.
        AsyncTask.execute(new Runnable() {

            @Override
            public void run() {
                  Achievements.LoadAchievementsResult res = Games.Achievements.load(instance.mGoogleApiClient, false).await(60, TimeUnit.SECONDS);
                // A non-zero status code means failure; the result is released and the native
                // callback is never called.
                if (res.getStatus().getStatusCode() != 0) { res.release(); return; }
                AchievementBuffer achievementBuffer = res.getAchievements();
                int size = achievementBuffer.getCount();
                boolean unlocked = false;
                JSONObject result = new JSONObject();
                for (int i = 0; i < size; i++) {
                    Achievement item = achievementBuffer.get(i);
                    String key = item.getAchievementId();
                    unlocked = item.getState() == Achievement.STATE_UNLOCKED;
                    try {
                        // Keys are in-game names, for example {"first_car":true}. Ids with no ggp_
                        // resource all map to "", so the last such id wins.
                        result.put(getAchievementInGameName(key), unlocked);
                    } catch(JSONException err) {
                        err.printStackTrace();
                    }
                }
                // The JSON is already built, so both buffers can be released before native code is
                // called.
                achievementBuffer.release();
                res.release();
                MWGameCenterManager.onCompleteloadAchievementsJNI(callback, result.toString());
            }
        });
    }

    public static void showAchievements() {
        if (instance == null) {
            return;
        }
        Intent intent = Games.Achievements.getAchievementsIntent(instance.mGoogleApiClient);
        instance.activity.startActivityForResult(intent, REQUEST_ACHIEVEMENTS);
    }

    public static void submitScore(String boardId, int value ) {
        if (instance == null || !isSignedIn()) {
            return;
        }
        // Same name-to-id mapping as postAchievement; an unknown board name submits nothing.
        int res = instance.activity.getResources().getIdentifier(GGP_IDENTIFIER + boardId, "string", instance.activity.getPackageName());
        String leaderboardId = "";
        try {
            leaderboardId = instance.activity.getResources().getString(res);
            Games.Leaderboards.submitScore(instance.mGoogleApiClient, leaderboardId, value);
        } catch (Resources.NotFoundException err) {
        }
    }

    public static void showLeaderboard(String boardId) {
        if (instance == null) {
            return;
        }
        Intent intent;

        // An empty boardId opens the list of all leaderboards; otherwise the named board opens,
        // and an unknown name opens nothing.
        if (boardId.isEmpty()) {
            intent = Games.Leaderboards.getAllLeaderboardsIntent(instance.mGoogleApiClient);
            instance.activity.startActivityForResult(intent, REQUEST_LEADERBOARD);
        } else {
            int res = instance.activity.getResources().getIdentifier(GGP_IDENTIFIER + boardId, "string", instance.activity.getPackageName());
            String value = "";
            try {
                value = instance.activity.getResources().getString(res);
                intent = Games.Leaderboards.getLeaderboardIntent(instance.mGoogleApiClient, value);
                instance.activity.startActivityForResult(intent, REQUEST_LEADERBOARD);
            } catch (Resources.NotFoundException err) {
            }
        }
    }

    /**
     * Can be called again: it keeps the instance, resets both error flags and replaces the client.
     * The client is built on CarFabricBox2D.sCurrentActivity, while the passed activity is used
     * for resources, preferences and launching screens.
     */
    public static void setup(Activity activity) {
        Log.v(TAG,"setup");
        if (instance == null) {
            instance = new MWGameCenterManager();
        }

        mResolvingError = false;
        mConnectionError = false;
        instance.mGoogleApiClient = new GoogleApiClient.Builder(CarFabricBox2D.sCurrentActivity)
                    .addConnectionCallbacks(instance)
                    .addOnConnectionFailedListener(instance)
                    .addApi(Games.API).addScope(Games.SCOPE_GAMES)
                    .build();
        instance.activity = activity;
    }

    /**
     * The host activity must forward its results here, or a finished sign-in resolution never
     * reconnects. Cancel is saved as a sign-out so that the prompt is not shown again
     * automatically.
     */
    public void onActivityResult(int request, int response, Intent data, Activity activity) {
        if (request == RC_SIGN_IN) {
            mResolvingError = false;
            if (response == Activity.RESULT_OK) {
                connect();
            } else if (response == Activity.RESULT_CANCELED) {
                saveSignOutPreferences();
            } else {
                mConnectionError = true;
            }
        }
    }

    private void saveSignOutPreferences() {
        SharedPreferences.Editor editor = instance.activity.getPreferences(Activity.MODE_PRIVATE).edit();
        editor.putBoolean(instance.activity.getString(R.string.ggp_signed_out), true);
        editor.commit();
    }

    /**
     * The sign-out flag is cleared when the connection is attempted, before it is known to
     * succeed.
     */
    private void connect() {
        if (!mGoogleApiClient.isConnected()) {
            mGoogleApiClient.connect();
            SharedPreferences.Editor editor = instance.activity.getPreferences(Activity.MODE_PRIVATE).edit();
            editor.putBoolean(instance.activity.getString(R.string.ggp_signed_out), false);
            editor.commit();
        }
    }

    /**
     * Reconnects only if the player has not signed out and no sign-in error has been recorded.
     */
    public void autoConnect() {
        if (mGoogleApiClient != null && !mGoogleApiClient.isConnected() && !mConnectionError) {
            boolean wasSignedOut = activity.getPreferences(Activity.MODE_PRIVATE).getBoolean(activity.getString(R.string.ggp_signed_out), false);
            if (!wasSignedOut) {
                connect();
            }
        }
    }

    /**
     * Leaves both flags unchanged, so a later autoConnect can reconnect.
     */
    public void disconnect() {
        if (mGoogleApiClient != null) {
            if (mGoogleApiClient.isConnected()) {
                mGoogleApiClient.disconnect();
            }
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
        Log.v(TAG,"onConnected");
        onSignInJNI(loginCallback);
    }

    @Override
    public void onConnectionSuspended(int cause) {
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        Log.v(TAG,"onConnectionFailed : " + result.toString());
        if (!mResolvingError) {
            // Only failures with a resolution launch the sign-in screen, and its result returns
            // through onActivityResult with RC_SIGN_IN. Other failures are only logged.
            if (!mGoogleApiClient.isConnecting() && result.hasResolution()) {
                try {
                    mResolvingError = true;
                    result.startResolutionForResult(CarFabricBox2D.sCurrentActivity, RC_SIGN_IN);
                } catch (IntentSender.SendIntentException e) {
                    // There was an error with the resolution intent. Try again.
                    mResolvingError = false;
                    connect();
                }
            }
        }
    }
}
