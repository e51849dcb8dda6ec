/*
 * Fetches a list of videos from a backend, shows it in a ListView, opens a player screen on tap
 * and shows an interstitial ad. onCreateView builds and starts loading the ad, detaches any
 * adapter from the list, then sends a Volley request whose response refills the shared static
 * Default.singlevideo list and sets a new adapter over it. A tap stores the row position in the
 * static Default.video_pos, starts SingleVideoplayActivity and shows the ad if one has loaded.
 * Dismissing the ad loads the next one.
 */
package solnenor.funnyvideostatus.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import solnenor.funnyvideostatus.Activity.SingleVideoplayActivity;
import solnenor.funnyvideostatus.R;
import solnenor.funnyvideostatus.adapter.SingleListAdapter;
import solnenor.funnyvideostatus.global.Default;
import solnenor.funnyvideostatus.global.Globals;
import solnenor.funnyvideostatus.model.SingleVideoModel;

public class SingleListFragment extends Fragment {

    View rootView;

    public ListView lvVideo;

    private TextView tabname;

    private SingleListAdapter adapter;

    private InterstitialAd interstitialAdFB;
    /**
     * This is the ad the fragment creates, loads, reloads and shows. It stays null until
     * onCreateView calls initFBInterstitial, which is why the load and show methods test for null.
     */
    private InterstitialAd interstitialAd;

    /**
     * Grabs one frame of the video at videoUrl with MediaMetadataRetriever. Any failure, including
     * a bad URL, is caught and printed, so the caller gets null rather than an exception despite
     * the throws clause.
     */
    private Bitmap getBitmapFromURL(String videoUrl) throws IOException {

        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = null;
        try {
            retriever = new MediaMetadataRetriever();
            // The overload that takes a header map, passed here with no headers, exists only from
            // API 14.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
                retriever.setDataSource(videoUrl, new HashMap<String, String>());
            else
                retriever.setDataSource(videoUrl);
            bitmap = retriever.getFrameAtTime();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // Release runs on both success and failure, so the native retriever is freed on every
            // call.
            if (retriever != null) {
                retriever.release();
            }
        }
        return bitmap;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_single, container, false);

        // The ad object must exist before loadFBInterstitial runs, because its null check would
        // otherwise skip the load.
        initFBInterstitial(getActivity());
        loadFBInterstitial();

        tabname = rootView.findViewById(R.id.tabname);
        tabname.setText("Funny Videos");

        lvVideo = rootView.findViewById(R.id.lvVideo);
        // This runs at once because onCreateView is on the UI thread. It leaves the list empty
        // until the response from getList sets a fresh adapter.
        notifyAdapter();
        getList();

        lvVideo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int video_pos, long id) {
                // The tapped position reaches the next screen only through this static field; the
                // intent carries just the "fragment" extra. Because the adapter is built directly
                // from Default.singlevideo, the position is also the item's index in that list.
                Default.video_pos = video_pos;
                Intent intent = new Intent(getActivity(), SingleVideoplayActivity.class);
                intent.putExtra("fragment", 0);
                startActivity(intent);
                // If no ad has loaded yet, the tap only opens the player.
                showFBInterstitial();
            }
        });

        return rootView;
    }

    public void showFBInterstitial() {
        // Without a loaded ad this does nothing. A new ad is requested only after one is
        // dismissed.
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        }
    }

    private void getList() {
        // The response is expected to be an object whose "data" array holds items with
        // "videostatus_name" and "videostatus_url".
        String url = "http://videoapps.example/backend/app/djVideoStatus?category=Funny";
        RequestQueue requestQueue = Globals.getRequestQueue(getActivity());

        // An empty JSONObject is passed as the request body even though the method is GET.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, new JSONObject(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (response != null) {
                    try {
                        JSONObject jsonObject;
                        JSONArray array = response.getJSONArray("data");
                        // The list is cleared only after "data" is found, so a response without it
                        // leaves the previous contents in place.
                        Default.singlevideo.clear();
                        // If item 2 of 3 lacks a key, getString throws. The list then keeps only
                        // item 1, and no adapter is set, so the view stays empty.
                        for (int i = 0; i < array.length(); i++) {
                            jsonObject = array.getJSONObject(i);
                            String videostatus_name = jsonObject.getString("videostatus_name");
                            String videostatus_path = jsonObject.getString("videostatus_url");
                            Default.singlevideo.add(new SingleVideoModel(videostatus_name, videostatus_path));
                        }

                        // A new adapter is built on every response instead of notifying the old
                        // one.
                        adapter = new SingleListAdapter(getActivity(), Default.singlevideo);
                        lvVideo.setAdapter(adapter);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP failures are only logged, and the list stays empty.
                Log.e("Error", "Error: " + error.getMessage());
            }
        });

        requestQueue.add(jsonObjectRequest);
    }

    private void initFBInterstitial(Context context) {
        // The placement ID comes from the fb_inter string resource.
        interstitialAd = new InterstitialAd(getActivity(), context.getResources().getString(R.string.fb_inter));
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Loading again on dismiss keeps an ad ready for the next tap.
                loadFBInterstitial();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // A failed load is not retried, so this fragment requests no further ad until
                // onCreateView runs again.
                Log.e("ads error", " " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
    }

    private void loadFBInterstitial() {
        if (interstitialAd != null) {
            interstitialAd.loadAd();
        }
    }

    private void notifyAdapter() {
        // getActivity() must be non-null, so this works only while the fragment is attached.
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                // Detaching first makes the list show nothing. The notify that follows only
                // refreshes the old adapter object, which is no longer attached to the list.
                lvVideo.setAdapter(null);
                if (adapter != null)
                    adapter.notifyDataSetChanged();
            }
        });
    }
}
