/*
 * Shows an exit screen: Yes returns RESULT_OK and finishes, No relaunches SplashActivity, and the
 * back key is ignored. A grid of promoted apps is filled from Globals.exitAppList and then from a
 * fresh AppListJSONParser request that reports back through OnAppListReceived when online, or from
 * JSON cached in preferences when offline. A visit counter kept in preferences drives a rate-us
 * dialog shown one second after opening unless the user has rated. A NetworkChangeReceiver is
 * registered in onResume and unregistered in onPause.
 */
package solnenor.funnyvideostatus.Activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import solnenor.funnyvideostatus.R;
import solnenor.funnyvideostatus.adapter.AppListAdapterBack;
import solnenor.funnyvideostatus.global.Globals;
import solnenor.funnyvideostatus.model.AppList;
import solnenor.funnyvideostatus.parser.AppListJSONParser;
import solnenor.funnyvideostatus.reciever.NetworkChangeReceiver;

public class ExitActivity extends AppCompatActivity implements AppListJSONParser.AppListListener {

    GridView appGrid;
    private TextView no, yes;
    AppListJSONParser appListParser;
    ArrayList<AppList> appList;
    private TextView txtPrivacyPolicy;
    BroadcastReceiver networkReceiver;
    /**
     * Static copy of the "dialog_count" preference; the preference is the source it is reloaded
     * from.
     */
    public static int dialogCount = 0;

    /**
     * Empty on purpose in effect: the user must leave through the Yes or No button.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_exit);

        rateUs();
        appListParser = new AppListJSONParser();
        bindConfirmExit();
        setNetworkdetail();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, which creates a new receiver on every resume.
        unregisterReceiver(networkReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        networkReceiver = new NetworkChangeReceiver(this);
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    private void rateUs() {
        // Worked trace: a stored count of 3 becomes 4. On the next visit, 4 resets to 0 and clears
        // isRated, and then becomes 1. So after rating, the prompt returns on the fifth later
        // visit.
        if (Globals.getPref(ExitActivity.this, "dialog_count") == 4) {
            Globals.setPref(ExitActivity.this, "dialog_count", 0);
            dialogCount = 0;
            Globals.setPrefBoolean(ExitActivity.this, "isRated", false);
        }
        // The count is reloaded from prefs, so visits in earlier launches count too, and this visit
        // is stored.
        dialogCount = Globals.getPref(ExitActivity.this, "dialog_count");
        Globals.setPref(ExitActivity.this, "dialog_count", ++dialogCount);

        if (!Globals.getPrefBoolean(ExitActivity.this, "isRated")) {

            // The one-second delay runs after onCreate. The isFinishing check skips the dialog if
            // Yes or No already finished the activity.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()) {
                        showDialog();
                    }


                }
            }, 1000);
        }
    }

    private void bindConfirmExit() {
        appList = new ArrayList<>();
        appGrid = findViewById(R.id.gvAppList);
        no = findViewById(R.id.btnNo);
        yes = findViewById(R.id.btnYes);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });
        txtPrivacyPolicy = findViewById(R.id.txtPrivacyPolicy);
        txtPrivacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page opens only when online and a link is known. The same "No Internet
                // Connection.." toast appears when the link is null.
                if (Globals.CheckNet(ExitActivity.this) && Globals.privacyPolicy != null) {
                    Intent intent = new Intent(ExitActivity.this, WebActivity.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(ExitActivity.this, "No Internet Connection..", Toast.LENGTH_SHORT).show();
                }
            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(ExitActivity.this, SplashActivity.class);
                startActivity(intent);
                finish();
            }

        });

        appGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // The position indexes appList, the same list the grid's adapter wraps. A URL
                    // no app can handle raises ActivityNotFoundException, which is answered with a
                    // toast.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appList.get(position).getAppUrl())));
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(ExitActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();

                }
            }
        });


    }


    public void setNetworkdetail() {
        if (Globals.CheckNet(this)) {

            // The cached list is shown at once and then replaced when the fresh request answers.
            if (Globals.exitAppList.size() > 0) {
                setRecyclerView(Globals.exitAppList);
            }
            requestAppListExit();

        } else {

            showMoreApps();
        }
    }

    private void requestAppListExit() {
        appListParser.SelectAllApps(ExitActivity.this, Globals.exitstr, true);
    }

    /**
     * Copies into the appList field, which is shared by the adapter and the click handler; the
     * clear makes repeated calls replace the items rather than append them. The adapter is set
     * through runOnUiThread because the callback may arrive off the main thread.
     */
    private void setRecyclerView(ArrayList<AppList> arrayAppList) {
        appList.clear();
        for (int i = 0; i < arrayAppList.size(); i++) {
            appList.add(arrayAppList.get(i));
            Log.d("size", "setRecyclerView: " + appList.size());
        }
        final AppListAdapterBack objAdapter = new AppListAdapterBack(ExitActivity.this, appList);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                appGrid.setAdapter(objAdapter);
            }
        });
        appGrid.setVisibility(View.VISIBLE);
    }

    private void showMoreApps() {

        // Offline fallback using the last JSON saved under Globals.EXIT_JSON. A missing "status"
        // makes getBoolean throw, which is caught, so the grid stays empty.
        String json = Globals.getPrefString(ExitActivity.this, Globals.EXIT_JSON);
        if (!TextUtils.isEmpty(json)) {
            try {

                JSONObject jsonObject = new JSONObject(json);
                boolean status = jsonObject.getBoolean("status");
                if (status) {
                    // optString returns "" rather than null for a missing key, so it is the
                    // isEmpty test that keeps an empty value from overwriting the global link.
                    if (jsonObject.optString("ac_link") != null && !TextUtils.isEmpty(jsonObject.optString("ac_link"))) {
                        Globals.accountLink = jsonObject.optString("ac_link");
                    }
                    if (jsonObject.optString("privacy_link") != null && !TextUtils.isEmpty(jsonObject.optString("privacy_link"))) {
                        Globals.privacyPolicy = jsonObject.optString("privacy_link");
                    }
                    JSONArray listArray = jsonObject.getJSONArray("data");
                    if (listArray.length() != 0) {
                        ArrayList<AppList> arrayAppList = appListParser.SetAppListPropertiesFromJSONArray(listArray);
                        setRecyclerView(arrayAppList);
                    }

                }


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void OnAppListReceived(ArrayList<AppList> arrayAppList, boolean isFromURL) {
        // A null or empty result replaces the global cache with an empty list, which also empties
        // the grid.
        if (arrayAppList != null && arrayAppList.size() > 0) {
            Globals.exitAppList = arrayAppList;
            setRecyclerView(arrayAppList);
        } else {
            Globals.exitAppList = new ArrayList<AppList>();
            setRecyclerView(Globals.exitAppList);
        }
    }
    public void showDialog() {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int height = (int) (displaymetrics.heightPixels * 1.0);
        int width = (int) (displaymetrics.widthPixels * 1.0);
        // Not cancelable, so only the two views below close the dialog; back and outside touches
        // do nothing.
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        dialog.getWindow().setLayout(width, height);
        dialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
        dialog.setContentView(R.layout.rateus1);
        LinearLayout ivRateIcon = dialog.findViewById(R.id.ivRateIcon);
        TextView mRemindme = dialog.findViewById(R.id.txtReminmeLater);
        Animation aniBlink = AnimationUtils.loadAnimation(this, R.anim.blink);
        ivRateIcon.setAnimation(aniBlink);
        ivRateIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gotoStore();

                // Rating resets the counter and sets isRated, which suppresses the prompt until
                // the counter next reaches 4.
                dialogCount = 0;
                Globals.setPref(ExitActivity.this, "dialog_count", 0);
                Globals.setPrefBoolean(ExitActivity.this, "isRated", true);
                dialog.dismiss();
            }
        });

        mRemindme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving isRated false with the count at 0 means the prompt appears again on the
                // next visit.
                dialogCount = 0;
                Globals.setPrefBoolean(ExitActivity.this, "isRated", false);
                Globals.setPref(ExitActivity.this, "dialog_count", 0);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public void gotoStore() {
        // The market scheme with this app's package name opens its store page; if no app handles
        // the intent, a toast is shown instead.
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
    }
}
