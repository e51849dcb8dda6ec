/*
 * Fetches a list of promoted apps over HTTP with Volley, caches the raw JSON response in
 * preferences and hands parsed AppList objects back to the caller. SelectAllApps queues a GET
 * request. Its success callback stores the body, copies two link fields into Globals, converts the
 * data array with SetAppListPropertiesFromJSONArray and reports through AppListListener. Request
 * errors, parse exceptions and a false status all report null instead of a list, so listeners must
 * treat null as no list.
 */
package solnenor.funnyvideostatus.parser;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import solnenor.funnyvideostatus.global.Globals;
import solnenor.funnyvideostatus.model.AppList;

public class AppListJSONParser {

    /**
     * Reassigned from the context at each report rather than set once, so the context passed in
     * must implement AppListListener.
     */
    AppListListener listener;

    /**
     * The exit flag picks which preference key caches the response. It is also passed unchanged to
     * the listener, so one implementer can tell the two requests apart.
     */
    public void SelectAllApps(final Context context, String STATE_URL, final boolean exit) {
        try {
            RequestQueue queue = Globals.getRequestQueue(context);
            // For example, with STATE_URL "apps" the request goes to strURL followed by apps, a
            // slash and APP_ID.
            String url = Globals.strURL + STATE_URL + "/" + Globals.APP_ID;

            final JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET,
                    url, new JSONObject(),
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                Log.e("reponse1", response.toString());

                                if (response != null) {
                                    // The body is cached before status is checked, so a response
                                    // with status false still overwrites the stored JSON.
                                    if (exit)
                                        Globals.setPrefString(context, Globals.EXIT_JSON, response.toString());
                                    else
                                        Globals.setPrefString(context, Globals.SPLASH_JSON, response.toString());

                                    // A missing status, privacy_link, ac_link or data key throws
                                    // here and falls to the catch below, which reports null.
                                    if (response.getBoolean("status")) {
                                        Globals.privacyPolicy = response.getString("privacy_link");
                                        Globals.accountLink = response.getString("ac_link");
                                        JSONArray jsonArray = response.getJSONArray("data");
                                        if (jsonArray != null) {
                                            listener = (AppListListener) context;
                                            // If any element fails to parse, the helper returns
                                            // null, and the listener receives it just as in the
                                            // failure cases.
                                            listener.OnAppListReceived(SetAppListPropertiesFromJSONArray(jsonArray), exit);
                                        } else {
                                            listener = (AppListListener) context;
                                            listener.OnAppListReceived(null, exit);
                                        }
                                    } else {
                                        listener = (AppListListener) context;
                                        listener.OnAppListReceived(null, exit);
                                    }
                                } else {
                                    listener = (AppListListener) context;
                                    listener.OnAppListReceived(null, exit);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                listener = (AppListListener) context;
                                listener.OnAppListReceived(null, exit);
                            }

                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            listener = (AppListListener) context;
                            listener.OnAppListReceived(null, exit);
                        }
                    });

            queue.add(jsObjRequest);
        } catch (Exception e) {
            e.printStackTrace();
            listener = (AppListListener) context;
            listener.OnAppListReceived(null, exit);
        }
    }

    /**
     * Maps each element's three string fields onto a new AppList, in array order. An empty array
     * yields an empty list, but one bad element discards the whole result.
     */
    public ArrayList<AppList> SetAppListPropertiesFromJSONArray(
            JSONArray appListArray) {
        ArrayList<AppList> appLists = new ArrayList<AppList>();

        try {
            for (int i = 0; i < appListArray.length(); i++) {
                AppList appList = new AppList();
                appList.setAppName(appListArray.getJSONObject(i)
                        .getString("application_name"));
                appList.setAppUrl(appListArray.getJSONObject(i)
                        .getString("application_link"));
                appList.setAppImage(appListArray.getJSONObject(i)
                        .getString("icon_link"));
                appLists.add(appList);
            }
        } catch (Exception e) {
            return null;
        }
        return appLists;
    }


    public interface AppListListener {
        void OnAppListReceived(ArrayList<AppList> appList, boolean exit);
    }
}
