/*
 * Lists downloaded videos from a folder on external storage named by Globals.Edit_Folder_name and
 * plays a tapped one in a full-screen dialog. getList clears the shared static list
 * Default.downloadedvideo and refills it through listAllVideos, then a DownloadListAdapter wraps
 * that list. The click handler reads the path at the same position from that list, so the adapter
 * and the dialog index the same data.
 */
package solnenor.funnyvideostatus.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import java.io.File;

import solnenor.funnyvideostatus.R;
import solnenor.funnyvideostatus.adapter.DownloadListAdapter;
import solnenor.funnyvideostatus.global.Default;
import solnenor.funnyvideostatus.global.Globals;

public class DownloadVideoActivity extends Activity {
    private ListView lvVideo;


    Activity activity = this;

    private DownloadListAdapter adapter;
    private TextView tabname;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_single);

        tabname = findViewById(R.id.tabname);
        lvVideo = findViewById(R.id.lvVideo);

        notifyAdapter();
        getList();
        tabname.setText("Downloaded Videos");

        lvVideo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openVideoDialog(position);
            }
        });

    }


    /**
     * Clearing first keeps the list from collecting duplicates when the activity is recreated.
     */
    private void getList() {

        Default.downloadedvideo.clear();
        listAllVideos(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + Globals.Edit_Folder_name + "/"));
        adapter = new DownloadListAdapter(activity, Default.downloadedvideo);
        lvVideo.setAdapter(adapter);



    }

    /**
     * Not recursive. listFiles returns null when the folder does not exist or cannot be read, in
     * which case nothing is added. The array is walked from its last element to its first, but
     * listFiles gives no guaranteed order, so this reversal is not a sort.
     */
    public static void listAllVideos(File directory) {
        File[] files = directory.listFiles();
        if (files != null) {
            for (int i = files.length - 1; i >= 0; --i) {
                File file = files[i];
                String path = file.toString();

                Log.d("" + file.length(), "" + file.length());
                long fileSize = file.length();
                // Files of 1024 bytes or less are skipped; for example, a 1024-byte file is left
                // out and a 1025-byte one is kept.
                if (fileSize > 1024) {

                    // This is a substring match on the whole path and is case-sensitive, so
                    // "clip.mp4.tmp" passes while "CLIP.MP4" does not.
                    if (file.toString().contains(".mp4")) {
                        Default.downloadedvideo.add(path);
                    }


                } else {
                    Log.i("Invalid Image", "Delete Image");
                }


                System.out.println(path);
            }
        } else {
            System.out.println("Empty Folder");
        }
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

    /**
     * Builds a translucent, title-less, full-screen dialog sized to the whole display; the 1.0
     * factors keep the full pixel size. A touch outside the dialog dismisses it.
     */
    private void openVideoDialog(final int position) {

        final Dialog videoDialog = new Dialog(activity, android.R.style.Theme_Translucent);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int height = (int) (displaymetrics.heightPixels * 1.0);
        int width = (int) (displaymetrics.widthPixels * 1.0);
        videoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        videoDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        videoDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        videoDialog.setContentView(R.layout.fullscreenimage);
        videoDialog.getWindow().setLayout(width, height);
        videoDialog.setCanceledOnTouchOutside(true);

        VideoView videoView = videoDialog.findViewById(R.id.imgDisplay);
        // Clipping to the outline is only available from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) videoView.setClipToOutline(true);
        // The stored entry is a plain file path, which is parsed directly as the video URI.
        videoView.setVideoURI(Uri.parse(Default.downloadedvideo.get(position)));
        videoView.start();

        videoDialog.show();
    }

}
