/*
 * Shows promoted apps in a three-column grid, with a button into MainActivity. While the TOKEN
 * preference reads false, each creation sends the app token. Online, the list comes from
 * AppListJSONParser, which answers through OnAppListReceived. Offline, it is parsed from JSON text
 * saved in preferences. The static Globals.splashAppList keeps the last online answer, so a later
 * visit shows it at once while the new request runs. A connectivity receiver lives only between
 * onResume and onPause.
 */
package solnenor.funnyvideostatus.Activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import solnenor.funnyvideostatus.R;
import solnenor.funnyvideostatus.adapter.AppListAdapterSplash;
import solnenor.funnyvideostatus.global.Globals;
import solnenor.funnyvideostatus.global.SendAppToken;
import solnenor.funnyvideostatus.model.AppList;
import solnenor.funnyvideostatus.parser.AppListJSONParser;
import solnenor.funnyvideostatus.reciever.NetworkChangeReceiver;

/**
 * Launcher screen: shows the publisher's promoted apps and a "Start" button into the app. The
 * first start registers the install with the backend.
 */
public class SplashActivity extends AppCompatActivity implements AppListJSONParser.AppListListener {

    RecyclerView appRecycler;
    AppListJSONParser appListParser;
    BroadcastReceiver networkReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        appRecycler = findViewById(R.id.rvAppList);
        appRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        appListParser = new AppListJSONParser();

        // Runs on every creation until the TOKEN preference reads true.
        if (!Globals.getPrefBoolean(this, Globals.TOKEN)) {
            new SendAppToken(this).execute("DEMO");
        }

        findViewById(R.id.btnStart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
            }
        });
        setNetworkdetail();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume. Each resume creates a fresh receiver, so the
        // one removed here is always the one registered last.
        unregisterReceiver(networkReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        networkReceiver = new NetworkChangeReceiver(this);
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * When online, the kept list is shown at once and then refreshed. When offline, the list
     * comes from the JSON saved under "splash_json".
     */
    public void setNetworkdetail() {
        if (Globals.CheckNet(this)) {
            // Showing the kept list first fills the grid at once; OnAppListReceived later replaces
            // the adapter with the fresh answer.
            if (Globals.splashAppList.size() > 0) {
                setRecyclerView(Globals.splashAppList);
            }
            // false is the exit flag, which comes back unchanged in OnAppListReceived; this screen
            // does not use it.
            appListParser.SelectAllApps(SplashActivity.this, Globals.splashstr, false);
        } else {
            try {
                // Saved text that is not valid JSON, or that lacks status or data, throws
                // JSONException and leaves the grid without an adapter.
                JSONObject jsonObject = new JSONObject(Globals.getPrefString(this, Globals.SPLASH_JSON));
                if (jsonObject.getBoolean("status")) {
                    ArrayList<AppList> arrayAppList = appListParser.SetAppListPropertiesFromJSONArray(jsonObject.getJSONArray("data"));
                    // The parser gives null when any entry is malformed, so one bad entry leaves
                    // the grid empty.
                    if (arrayAppList != null) {
                        setRecyclerView(arrayAppList);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void setRecyclerView(ArrayList<AppList> arrayAppList) {
        appRecycler.setAdapter(new AppListAdapterSplash(this, arrayAppList));
    }

    @Override
    public void OnAppListReceived(ArrayList<AppList> arrayAppList, boolean exit) {
        // A null answer is stored as an empty list, so the static field is never null when
        // setNetworkdetail checks its size.
        Globals.splashAppList = arrayAppList != null ? arrayAppList : new ArrayList<AppList>();
        setRecyclerView(Globals.splashAppList);
    }
}
