/*
 * Shows the videos of one category, whose name arrives in the launching intent's "cat_name" extra,
 * in a list. onCreate first builds and starts loading an interstitial ad, then fetches the
 * category's videos as JSON through the shared Volley queue. The items fill the shared static list
 * Default.categoriesvideo, which a new SingleListAdapter wraps. Tapping an item records its index
 * in Default.video_pos, opens SingleVideoplayActivity and shows the ad if it has finished loading.
 * Each time the ad closes, another one is loaded for the next tap.
 */
package solnenor.funnyvideostatus.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import solnenor.funnyvideostatus.R;
import solnenor.funnyvideostatus.adapter.SingleListAdapter;
import solnenor.funnyvideostatus.global.Default;
import solnenor.funnyvideostatus.global.Globals;
import solnenor.funnyvideostatus.model.SingleVideoModel;

public class CategoryVideoActivity extends Activity {

    private ListView lvVideo;

    private SingleListAdapter adapter;
    private TextView tabname;
    String categoryName;
    /**
     * Created once in onCreate and reused for every tap; its listener reloads it after each close.
     */
    private InterstitialAd mInterstitialAdMob;


    Activity activity = this;


    /**
     * Grabs one frame from the video at videoUrl with MediaMetadataRetriever. Any exception from
     * setDataSource or getFrameAtTime is caught and printed, so the result is null in that case
     * rather than an error. The retriever is released in finally on both the success and failure
     * paths.
     */
    private Bitmap getBitmapFromURL(String videoUrl) throws IOException {
        MediaMetadataRetriever mediaMetadataRetriever = null;
        Bitmap bitmap = null;
        try {
            mediaMetadataRetriever = new MediaMetadataRetriever();
            // From API 14 the overload that takes a header map is used, here with an empty map;
            // older versions use the single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
                mediaMetadataRetriever.setDataSource(videoUrl, new HashMap<String, String>());
            else
                mediaMetadataRetriever.setDataSource(videoUrl);
            bitmap = mediaMetadataRetriever.getFrameAtTime();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (mediaMetadataRetriever != null) {
                mediaMetadataRetriever.release();
            }
        }
        return bitmap;
    }

    /**
     * The category name is URI-encoded so spaces or '&' cannot break the query; for example, "Love
     * Song" becomes "Love%20Song". Volley delivers the response on the main thread, which is why
     * the listener can set the ListView's adapter directly.
     */
    private void getList() {

        RequestQueue queue = Globals.getRequestQueue(activity);
        String url = "http://videostatus.example/app/djVideoStatus?category=" + Uri.encode(categoryName);
        JsonObjectRequest jsonobjectrequst = new JsonObjectRequest(Request.Method.GET, url, new JSONObject(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (response != null) {
                    try {
                        // If "data" is missing, this throws before the clear, so the shared list
                        // keeps its previous contents and no new adapter is set.
                        JSONArray jsonArray = response.getJSONArray("data");
                        Default.categoriesvideo.clear();

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);


                            // If an item lacks either key, getString throws partway through the
                            // loop, leaving the list partly filled and the adapter unchanged.
                            String title = jsonObject.getString("videostatus_name");
                            String imageUrl = jsonObject.getString("videostatus_url");

                            Default.categoriesvideo.add(new SingleVideoModel(title, imageUrl));

                        }
                        // A fresh adapter over the same shared list replaces the one detached in
                        // notifyAdapter.
                        adapter = new SingleListAdapter(activity, Default.categoriesvideo);
                        lvVideo.setAdapter(adapter);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures are only logged, so the list stays empty or keeps whatever it last
                // showed.
                Log.e("Error", "Error: " + error.getMessage());
            }
        });

        queue.add(jsonobjectrequst);
    }

    /**
     * Needs mInterstitialAdMob to be set already, which is why onCreate calls showAdmobFullAd
     * before this.
     */
    private void loadAdmobAd() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mInterstitialAdMob.loadAd(adRequest);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_single);
        mInterstitialAdMob = showAdmobFullAd();
        loadAdmobAd();
        // The launching intent must carry extras; the name is used both for the request and for
        // the title.
        categoryName = getIntent().getExtras().getString("cat_name");
        tabname = findViewById(R.id.tabname);
        lvVideo = findViewById(R.id.lvVideo);
        // In a fresh onCreate the adapter field is still null, so this only detaches the list.
        // Because it is called on the main thread, runOnUiThread runs it immediately, before
        // getList.
        notifyAdapter();
        getList();
        tabname.setText(categoryName);

        lvVideo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stored statically so the started activity can find out which entry was chosen.
                Default.video_pos = position;
                Intent intent = new Intent(activity, SingleVideoplayActivity.class);
                intent.putExtra("fragment", 2);
                startActivity(intent);
                // The ad is shown only if loading finished, after the player activity has been
                // started; otherwise the tap just opens the player.
                showAdmobInterstitial();
            }
        });


    }

    private void notifyAdapter() {
        // Detach the list's adapter and refresh the old one, if any
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                lvVideo.setAdapter(null);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    ///////////////////////////////////////////////// INTERSTITIAL AD ////////////////////////////////////////////////////////////
    private InterstitialAd showAdmobFullAd() {
        // Only configures the ad and its listener; the actual loading is done by loadAdmobAd.
        InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_inter));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {
                // Loading again after close means the next tap can show a fresh ad.
                loadAdmobAd();
            }

            @Override
            public void onAdOpened() {
            }
        });

        return interstitialAd;
    }

    private void showAdmobInterstitial() {
        if (mInterstitialAdMob != null && mInterstitialAdMob.isLoaded()) {
            mInterstitialAdMob.show();
        }

    }
}
