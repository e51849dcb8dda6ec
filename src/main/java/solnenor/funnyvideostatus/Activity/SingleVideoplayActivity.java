/*
 * Plays one video taken from one of three shared static lists, shows that list's other entries so
 * playback can be switched, and downloads the current video to external storage so it can be
 * shared. The int extra "fragment" becomes sourceType, which picks Default.singlevideo (0),
 * Default.latestvideo (1) or Default.categoriesvideo (2). Default.video_pos indexes into that list
 * in LoadVideo, in the item-click handlers and in the download task. Tapping the download icon
 * runs ProgressBack, whose background step streams the file through downloadFile. Its UI step then
 * hides the up-next area and reveals share rows that send downloadedFile through ACTION_SEND. A
 * DownloadManager completion receiver, registered from onResume to onPause, performs the same
 * visibility swap for the download ids it receives.
 */
package solnenor.funnyvideostatus.Activity;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.facebook.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

import solnenor.funnyvideostatus.R;
import solnenor.funnyvideostatus.adapter.SingleVideoListRelatedAdapter3;
import solnenor.funnyvideostatus.adapter.VLRItemClickListener;
import solnenor.funnyvideostatus.global.Default;
import solnenor.funnyvideostatus.global.Globals;
import solnenor.funnyvideostatus.view.HorizontalListView;

public class SingleVideoplayActivity extends AppCompatActivity implements VLRItemClickListener{

    /**
     * Plays the current video; its URI is replaced in place whenever a related item is tapped, so
     * one view serves every video shown on this screen.
     */
    VideoView videoView;

    private Uri attachmentUri;
    /**
     * Selects which shared list in Default backs this screen: 0 for singlevideo, 1 for
     * latestvideo, 2 for categoriesvideo; for any other value no branch matches and no list is
     * used.
     */
    int sourceType;
    ImageView downloadImage;
    TextView titleView;
    Animation blinkAnimation;
    /**
     * Target of every share row; written by downloadFile only after a complete transfer, or by the
     * file-scheme branch of openDownloadedAttachment.
     */
    File downloadedFile;
    private ProgressDialog progressDialog;
    HorizontalListView relatedList;
    /**
     * Guards the download icon: true until ProgressBack.onPostExecute sees a saved file, after
     * which taps are ignored.
     */
    private boolean isdownload = true;
    LinearLayout moreShareLayout;

    LinearLayout upNextLayout ,shareLayout,whatsappLayout, facebookLayout,instagramLayout, snapchatLayout,
            messengerLayout, twitterLayout, googleLayout;

    private InterstitialAd interstitialAdFB;
    /**
     * Wait dialog created in ProgressBack.onPreExecute and dismissed either in onPostExecute or by
     * the download-complete receiver.
     */
    private ProgressDialog mProgressDialog;

    /**
     * Binds the current video to videoView with a MediaController anchored to it; for example
     * sourceType 1 with video_pos 3 plays the URL of latestvideo entry 3. Setup errors are logged
     * rather than thrown.
     */
    private void LoadVideo() {

        try {
           MediaController mediaController = new MediaController(this);
            mediaController.setAnchorView(videoView);

            Uri uri = null;
            if(sourceType == 0) {
                 uri = Uri.parse(Default.singlevideo.get(Default.video_pos).getUrl());
            }else
            if(sourceType == 1){
                 uri = Uri.parse(Default.latestvideo.get(Default.video_pos).getUrl());
            }else
            if(sourceType == 2){
                uri = Uri.parse(Default.categoriesvideo.get(Default.video_pos).getUrl());
            }
            videoView.setMediaController(mediaController);
            videoView.setVideoURI(uri);
            videoView.requestFocus();
        } catch (Exception e) {
            Log.e("Error", e.getMessage());
            e.printStackTrace();
        }

        // Attached outside the try so it is set even if URI setup failed; start() here begins
        // playback once the media has been prepared.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                videoView.start();
            }
        });
    }


    /**
     * Acts only on ACTION_DOWNLOAD_COMPLETE; when the id extra is absent it defaults to 0, and the
     * lookup then runs with that id.
     */
    BroadcastReceiver downloadCompleteReceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action=intent.getAction();
            if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
                long downloadId=intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
                SingleVideoplayActivity.this.openDownloadedAttachment(context, downloadId);

                mProgressDialog.dismiss();
                Log.e("download Done", " yes");
            }
        }
    };

    /**
     * Looks up one DownloadManager entry by id and passes its local URI and MIME type to the
     * overload below only if its status is STATUS_SUCCESSFUL and the URI is non-null. An id with
     * no row, a pending or failed download, or a null URI does nothing. The cursor is closed
     * whether or not a row matched.
     */
    private void openDownloadedAttachment(final Context context, final long downloadId) {
        DownloadManager downloadManager=(DownloadManager)context.getSystemService(DOWNLOAD_SERVICE);
        DownloadManager.Query query=new DownloadManager.Query();
        query.setFilterById(downloadId);
        Cursor c=downloadManager.query(query);
        if (c.moveToFirst()) {
            int downloadStatus=c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            String downloadLocalUri=c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
            String downloadMimeType=c.getString(c.getColumnIndex(DownloadManager.COLUMN_MEDIA_TYPE));
            if ((downloadStatus == DownloadManager.STATUS_SUCCESSFUL) && downloadLocalUri != null) {
                openDownloadedAttachment(context, Uri.parse(downloadLocalUri), downloadMimeType);
            }
        }
        c.close();
    }


    /**
     * Acts only on file-scheme URIs: the path becomes downloadedFile, and the download icon and
     * up-next area give way to the share rows, the same visibility changes onPostExecute makes.
     * Content or null URIs change nothing, and the MIME type is not used.
     */
    private void openDownloadedAttachment(final Context context, Uri attachmentUri, final String attachmentMimeType) {

        // File Uri: keep the downloaded file and show the share options.
        if(attachmentUri!=null && "file".equals(attachmentUri.getScheme())) {
                    downloadedFile =new File(attachmentUri.getPath());

                    downloadImage.clearAnimation();
                    upNextLayout.setVisibility(View.GONE);
                    shareLayout.setVisibility(View.VISIBLE);
                    downloadImage.setVisibility(View.GONE);
        }
    }

    /**
     * Callback of VLRItemClickListener that repeats the item-click handlers in onCreate. It stores
     * position in Default.video_pos, so later downloads use it, then updates the title and
     * switches the VideoView to the new URL.
     */
    @Override
    public void VLRItemClick(String name, int position) {

        if(sourceType == 0){

            Default.video_pos = position;
            titleView.setText(Default.singlevideo.get(Default.video_pos).getName());
            videoView.clearFocus();
            Uri uri = Uri.parse(Default.singlevideo.get(Default.video_pos).getUrl());
            videoView.setVideoURI(uri);
            // VideoView.start() before preparation only records that playback is wanted, so the
            // new video begins once it has loaded.
            videoView.start();

        }else if(sourceType == 1){
            Default.video_pos = position;
            titleView.setText(Default.latestvideo.get(Default.video_pos).getName());
            videoView.clearFocus();

            Uri uri = Uri.parse(Default.latestvideo.get(Default.video_pos).getUrl());
            videoView.setVideoURI(uri);
            videoView.start();

        }else if(sourceType == 2){
            Default.video_pos = position;
            titleView.setText(Default.categoriesvideo.get(Default.video_pos).getName());
            videoView.clearFocus();
            Uri uri = Uri.parse(Default.categoriesvideo.get(Default.video_pos).getUrl());
            videoView.setVideoURI(uri);
            videoView.start();

        }

    }

    /**
     * Builds the download-wait dialog with a custom layout over a transparent window background,
     * so only that layout shows. It is non-cancelable, so back cannot dismiss it mid-transfer. A
     * BadTokenException from show(), raised when the activity's window is no longer valid, is
     * swallowed so the caller still gets a dialog.
     */
    public ProgressDialog createProgressDialog(Context context) {
        ProgressDialog dialog = new ProgressDialog(context);
        try {
            dialog.show();
        } catch (WindowManager.BadTokenException e) {
        }
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.save_progressdialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setMessage("Please Wait Until File Is Download....");
        return dialog;
    }




    /**
     * Runs on ProgressBack's worker thread. It streams videoUrl with a plain GET into a new .mp4
     * in Globals.Edit_Folder_name under external storage, then asks the media scanner to index it.
     * On any IOException it logs, deletes the partial file and returns without setting
     * downloadedFile, which onPostExecute reads as failure.
     */
    public void downloadFile(String videoUrl) {

        // Names the file from the current time: eight date digits, an underscore and six time
        // digits. Two downloads within the same second therefore map to the same file.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        File direct = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/"+Globals.Edit_Folder_name+"/");

        if (!direct.exists()) {
            // mkdirs also creates missing parent folders; its result is not checked, so a folder
            // that cannot be made surfaces as an IOException when the output stream opens.
            direct.mkdirs();
        }

        File file = new File(direct, timeStamp + ".mp4");

        try {

            URL url = new URL(videoUrl);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("GET");

            urlConnection.connect();

            // try-with-resources closes both streams, and the finally disconnects the connection,
            // even when reading or writing throws.
            try (FileOutputStream fileOutput = new FileOutputStream(file);
                 InputStream inputStream = urlConnection.getInputStream()) {

                // Copies up to 1,024 bytes per read until read() returns -1 at end of stream; a
                // 3,000-byte body could arrive as writes of 1,024, 1,024 and 952 bytes.
                byte[] buffer = new byte[1024];
                int bufferLength = 0;

                while ((bufferLength = inputStream.read(buffer)) > 0) {
                    fileOutput.write(buffer, 0, bufferLength);
                }
            } finally {
                urlConnection.disconnect();
            }

            // downloadedFile is set only once the whole video is saved; a failed transfer leaves
            // it null.
            downloadedFile = file;

        } catch (final IOException e) {
            Log.d("Error....", e.toString());
            file.delete();
            return;
        }
        // Reached only after success; the scan broadcast lets media apps find the new file through
        // the media store.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(downloadedFile));
        sendBroadcast(intent);

    }



    /**
     * Reads the source list from the "fragment" extra, then wires playback, the related list, the
     * download icon and the share rows. Window features must be requested before setContentView,
     * which is why the title and fullscreen settings come first.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_single_videoplay);

        Bundle extras = getIntent().getExtras();
        // An absent "fragment" key yields 0, which selects the singlevideo list.
        sourceType = extras.getInt("fragment");

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        titleView = findViewById(R.id.ttitle);
        blinkAnimation = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.blink);

        downloadImage = findViewById(R.id.downloadvideo);
        // The blink keeps drawing attention to the icon until a finished download clears it.
        downloadImage.startAnimation(blinkAnimation);
        relatedList = findViewById(R.id.rvVLR);



        videoView = findViewById(R.id.youtube_player_view);

        // Called only after videoView is looked up, since LoadVideo dereferences it.
        LoadVideo();

        upNextLayout = findViewById(R.id.llupnext);
        shareLayout = findViewById(R.id.llshare);
        whatsappLayout = findViewById(R.id.whatsapp);
        facebookLayout = findViewById(R.id.facebook);
        instagramLayout = findViewById(R.id.instagram);
        snapchatLayout = findViewById(R.id.snapchat);
        messengerLayout = findViewById(R.id.messanger);
        twitterLayout = findViewById(R.id.twitter);
        googleLayout = findViewById(R.id.google);
        moreShareLayout = findViewById(R.id.moreshare);

       // Each branch shows the current title and fills the related list from the same shared list
       // the video came from, so a tapped position indexes the right entry. Its click handler then
       // switches the video the same way VLRItemClick does.
       if(sourceType == 0) {
            titleView.setText(Default.singlevideo.get(Default.video_pos).getName());

            final SingleVideoListRelatedAdapter3 adapter = new SingleVideoListRelatedAdapter3(this,Default.singlevideo);
            relatedList.setAdapter(adapter);

           relatedList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
               @Override
               public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                   Default.video_pos = position;
                   titleView.setText(Default.singlevideo.get(Default.video_pos).getName());
                   videoView.clearFocus();
                   Uri uri = Uri.parse(Default.singlevideo.get(Default.video_pos).getUrl());
                   videoView.setVideoURI(uri);
                   videoView.start();
               }
           });
        } else if (sourceType == 1) {

            titleView.setText(Default.latestvideo.get(Default.video_pos).getName());

            final SingleVideoListRelatedAdapter3 adapter = new SingleVideoListRelatedAdapter3(this,Default.latestvideo);
            relatedList.setAdapter(adapter);

            relatedList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    Default.video_pos = position;
                    titleView.setText(Default.latestvideo.get(Default.video_pos).getName());
                    videoView.clearFocus();
                    Uri uri = Uri.parse(Default.latestvideo.get(Default.video_pos).getUrl());
                    videoView.setVideoURI(uri);
                    videoView.start();

                }
            });

        } else if (sourceType == 2) {

            titleView.setText(Default.categoriesvideo.get(Default.video_pos).getName());

            final SingleVideoListRelatedAdapter3 adapter = new SingleVideoListRelatedAdapter3(this,Default.categoriesvideo);
            relatedList.setAdapter(adapter);

            relatedList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    Default.video_pos = position;
                    titleView.setText(Default.categoriesvideo.get(Default.video_pos).getName());
                    videoView.clearFocus();
                    Uri uri = Uri.parse(Default.categoriesvideo.get(Default.video_pos).getUrl());
                    videoView.setVideoURI(uri);
                    videoView.start();

                }
            });


        }

        // Starts a new ProgressBack on each tap while isdownload is true; once a download has
        // succeeded, further taps do nothing.
        downloadImage.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("StaticFieldLeak")
            @Override
            public void onClick(View v) {
                if(isdownload) {
                        new ProgressBack().execute("");
               }
            }
        });

        //   ---------------------share section on the share layout--------------------

        final Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        // One ACTION_SEND intent is shared by every share row; each handler overwrites
        // EXTRA_STREAM, and all but the last also set a target package, before launching it.
        shareIntent.setType("video/*");
        // Every share also carries the app name and a store link built from this package's name as
        // text.
        shareIntent.putExtra(Intent.EXTRA_TEXT, Default.APP_NAME + " Create By : "
                + "https://play.google.com/store/apps/details?id=" + getPackageName());

        if(attachmentUri!= null){
            attachmentUri= FileProvider.getUriForFile(this, "com.package.name.fileprovider", downloadedFile);
        }


        whatsappLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // Uri.fromFile is evaluated at tap time, and the share rows become visible
                    // only after downloadedFile is set. If no app in the target package can take
                    // the intent, startActivity throws and the toast reports it.
                    shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(downloadedFile));
                    shareIntent.setPackage("com.whatsapp");
                    startActivity(shareIntent);
                } catch (Exception e) {
                    Toast.makeText(SingleVideoplayActivity.this, "Whatsapp doesn't installed", Toast.LENGTH_LONG)
                            .show();
                }
            }
        });

        facebookLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // Same pattern as the row above, with a different fixed target package.
                    shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(downloadedFile));
                    shareIntent.setPackage("com.facebook.katana");
                    startActivity(shareIntent);
                } catch (Exception e) {
                    Toast.makeText(SingleVideoplayActivity.this, "Facebook doesn't installed", Toast.LENGTH_LONG)
                            .show();
                }
            }
        });

        instagramLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(downloadedFile));
                    shareIntent.setPackage("com.instagram.android");
                    startActivity(shareIntent);
                } catch (Exception e) {
                    Toast.makeText(SingleVideoplayActivity.this, "Instagram doesn't installed", Toast.LENGTH_LONG)
                            .show();
                }
            }
        });

        snapchatLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(downloadedFile));
                    shareIntent.setPackage("com.snapchat.android");
                    startActivity(shareIntent);
                } catch (Exception e) {
                    Toast.makeText(SingleVideoplayActivity.this, "Snapchat doesn't installed", Toast.LENGTH_LONG)
                            .show();
                }
            }
        });

        messengerLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(downloadedFile));
                    shareIntent.setPackage("com.facebook.orca");
                    startActivity(shareIntent);
                } catch (Exception e) {
                    Toast.makeText(SingleVideoplayActivity.this, "Messanger doesn't installed", Toast.LENGTH_LONG)
                            .show();
                }
            }
        });
        // Same pattern again; only the package and the toast text differ.
        twitterLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(downloadedFile));
                    shareIntent.setPackage("com.twitter.android");
                    startActivity(shareIntent);
                } catch (Exception e) {
                    Toast.makeText(SingleVideoplayActivity.this, "Twitter doesn't installed", Toast.LENGTH_LONG)
                            .show();
                }
            }
        });

        googleLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(downloadedFile));
                    shareIntent.setPackage("com.google.android.apps.plus");
                    startActivity(shareIntent);
                } catch (Exception e) {
                    Toast.makeText(SingleVideoplayActivity.this, "Google + doesn't installed", Toast.LENGTH_LONG)
                            .show();
                }
            }
        });

        // Uses the system chooser instead of a fixed package, so the user picks any app that
        // accepts the video.
        moreShareLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                    shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(downloadedFile));
                    startActivity(Intent.createChooser(shareIntent, "Share Video using"));

            }
        });


    }


    /**
     * doInBackground runs downloadFile off the UI thread, while onPreExecute and onPostExecute
     * run on the UI thread and own mProgressDialog.
     */
    private class ProgressBack extends AsyncTask<String, Void, String> {

        /**
         * Downloads whichever entry Default.video_pos points to in the list for sourceType,
         * reading the position when the task runs. It always returns null, and success is
         * signalled through downloadedFile instead.
         */
        @Override
        protected String doInBackground(String... params) {

            String videoUrl = null ;

            if(sourceType == 0){
                videoUrl = Default.singlevideo.get(Default.video_pos).getUrl();

                downloadFile(videoUrl);

            }else if(sourceType == 1){
                videoUrl = Default.latestvideo.get(Default.video_pos).getUrl();

                downloadFile(videoUrl);


            }
            else if(sourceType == 2) {
                videoUrl = Default.categoriesvideo.get(Default.video_pos).getUrl();

                downloadFile(videoUrl);
            }

            return null;

        }


        /**
         * Runs on the UI thread after the transfer. A saved video swaps the up-next area for the
         * share rows and blocks further downloads; a failed one leaves the download button.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Dismissed before the outcome check, so the dialog closes on failure as well.
            mProgressDialog.dismiss();
            if (downloadedFile == null) {
                Toast.makeText(SingleVideoplayActivity.this, "Video Download Failed", Toast.LENGTH_LONG).show();
                return;
            }

            // Set only on success, so after a failed attempt the icon can be tapped again to
            // retry.
            isdownload = false;
            downloadImage.clearAnimation();
            upNextLayout.setVisibility(View.GONE);
            shareLayout.setVisibility(View.VISIBLE);
            downloadImage.setVisibility(View.GONE);
            Toast.makeText(SingleVideoplayActivity.this, "your Video is Downloaded", Toast.LENGTH_LONG).show();

        }

        /**
         * Runs on the UI thread before doInBackground, so the dialog is showing before any
         * transfer starts.
         */
        @Override
        protected void onPreExecute() {
            mProgressDialog = createProgressDialog(SingleVideoplayActivity.this);
            mProgressDialog.show();
        }
    }

    /**
     * Pairs with the registration in onResume; unregistering a receiver that is not registered
     * throws IllegalArgumentException, so the two calls must stay balanced.
     */
    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(downloadCompleteReceiver);
    }

    /**
     * Listens for DownloadManager completion only while the activity is in the foreground;
     * completions that arrive while it is paused are not seen here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        registerReceiver(downloadCompleteReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

    }
}
