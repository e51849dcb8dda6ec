/*
 * Holds app-wide constants and helpers. These are backend URLs and path pieces, preference key
 * names, static lists of app entries, one lazily created Volley queue, a connectivity check and
 * wrappers around SharedPreferences. The int helpers use a preference file named after the
 * package. The string and boolean helpers use a file named after the app_name string. A value is
 * therefore only readable through the getter that matches the setter used to write it.
 */
package solnenor.funnyvideostatus.global;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;

import solnenor.funnyvideostatus.R;
import solnenor.funnyvideostatus.model.AppList;

public class Globals {

    public static String strURL = "http://videoapps.example/backend/service/";

    public static String Edit_Folder_name = "Funny Video Status";

    /**
     * Sent as app_id by SendAppToken.
     */
    public static String APP_ID = "162";
    public static String splashstr = "app_link/publisher_splash";
    public static String exitstr = "app_link/publisher_exit";

    public static String accountLink;
    public static String url;
    public static String privacyPolicy;

    public static boolean isRate;

    /**
     * SendAppToken sets this preference key to true after a successful post.
     */
    public static final String TOKEN = "token";

    public static final String SENT_TOKEN_TO_SERVER = "sentTokenToServer";

    public static final String SPLASH_JSON = "splash_json";
    public static final String EXIT_JSON = "exit_json";

    public static ArrayList<AppList> splashAppList = new ArrayList<>();
    public static ArrayList<AppList> exitAppList = new ArrayList<>();
    public static ArrayList<AppList> shareFourList = new ArrayList<>();

    private static RequestQueue requestQueue;

    /**
     * One request queue for the whole app, so its dispatcher threads start only once.
     */
    public static synchronized RequestQueue getRequestQueue(Context context) {
        // The check and the creation sit under the class lock, so concurrent first calls still
        // build a single queue. Using the application context keeps the queue from holding on to
        // an activity.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }


    public static Boolean CheckNet(Context context) {
        NetworkInfo activeNetwork = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, and that counts as offline.
        boolean isConnected = activeNetwork != null && activeNetwork.isConnected();
        return isConnected;
    }

    public static void setPref(Context mContext, String pKey, int pValue) {
        SharedPreferences.Editor e = mContext.getSharedPreferences(mContext
                .getPackageName(), Context.MODE_PRIVATE).edit();
        e.putInt(pKey, pValue);
        // apply writes to disk in the background and reports no result.
        e.apply();
    }

    public static void setPrefString(Context mContext, String pKey,
                                     String pValue) {
        SharedPreferences.Editor e = mContext.getSharedPreferences(
                mContext.getString(R.string.app_name), Context.MODE_PRIVATE).edit();
        e.putString(pKey, pValue);
        // commit writes synchronously, and its success result is ignored.
        e.commit();
    }

    public static void setPrefBoolean(Context mContext, String pKey,
                                      boolean pValue) {
        SharedPreferences.Editor e = mContext.getSharedPreferences(
                mContext.getString(R.string.app_name), Context.MODE_PRIVATE).edit();
        e.putBoolean(pKey, pValue);
        e.commit();
    }

    public static int getPref(Context mContext, String pKey) {
        SharedPreferences prefs = mContext.getSharedPreferences(mContext
                .getPackageName(), Context.MODE_PRIVATE);
        // A missing key reads as 1, not 0.
        return prefs.getInt(pKey, 1);
    }

    public static boolean getPrefBoolean(Context mContext, String pKey) {
        // A null context yields false instead of throwing; the int getter has no such check.
        if (mContext != null) {
            SharedPreferences prefs = mContext.getSharedPreferences(
                    mContext.getString(R.string.app_name), Context.MODE_PRIVATE);
            return prefs.getBoolean(pKey, false);
        } else {
            return false;
        }
    }

    public static String getPrefString(Context mContext, String pKey) {
        if (mContext != null) {
            SharedPreferences prefs = mContext.getSharedPreferences(
                    mContext.getString(R.string.app_name), Context.MODE_PRIVATE);
            // A missing key, like a null context, yields the empty string.
            return prefs.getString(pKey, "");
        } else {
            return "";
        }
    }

}
