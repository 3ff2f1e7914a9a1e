/*
 * Plays a remote video in a loop over a still thumbnail, and lets the user like it, download it to
 * external storage, or download it and set it as a live wallpaper. onCreate reads the item's id,
 * type, tab and URLs from intent extras, builds the video URL from baseUrl plus the "imgeview"
 * extra, and passes it to initViews, which sets up the player and the buttons. On API 23 and up,
 * the download and wallpaper buttons first ask for storage permission, and
 * onRequestPermissionsResult starts the matching work. Both background tasks write
 * Pictures/Wallpapers/<folderName>/<videoId>.mp4, and the wallpaper path then copies that file to
 * whd_video.mp4 in the same folder before calling VideoLiveWallpaper.setToWallpaper. One shared
 * Handler posts the runnables that switch the controls overlay and the immersive system UI flags.
 * Leaving the screen goes through exitWithAd, which may show an interstitial ad before finishing.
 */
package colection.wallpaper.hd;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import app.data.local.database.FavoriteDatabase;
import app.data.local.model.FavoriteItem;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.channels.FileChannel;
import java.util.Random;

/**
 * The current item's identity fields are read once in onCreate, and the favorite table lookups and
 * every file path in this class key off them, so they must not change while a download is running.
 */
public class FullVideoScreenActivity extends AppCompatActivity {

    /**
     * Created with no Looper argument, so it binds to the thread that builds the activity, the
     * main thread; every runnable posted here may therefore touch views.
     */
    private final Handler handler = new Handler();
    private View controlsView;
    private SimpleExoPlayerView videoView;
    private ProgressBar progressBar;
    /**
     * Set to true in onCreate and flipped by hideControls and showControls; updateControlsRunnable
     * reads it when it runs, not when it is posted, so the last value set before it runs wins.
     */
    private boolean controlsVisible;
    /**
     * Built in initViews; it stays null if player setup threw, which is why onDestroy checks it
     * before releasing.
     */
    private SimpleExoPlayer player;
    private ImageView thumbnailView;
    /**
     * Shared by both download tasks: each onPreExecute replaces it with a new dialog, and
     * onPostExecute dismisses whichever one is current.
     */
    ProgressDialog progressDialog;
    private InterstitialAd interstitialAd;
    private TextView txtBack;
    private TextView txtSetBackground;
    private TextView txtDownload;
    private TextView txtLike;
    /**
     * Parsed from the same "id" extra as videoIdText; the int form names the downloaded file, and
     * the text form is the favorite database key.
     */
    int videoId;
    String videoIdText;
    String bgType;
    private View videoFrame;
    /**
     * Zero means the item is not in favorites, and any other value is treated as liked.
     */
    int likeStatus;
    private String baseUrl = UrlConstants.baseUrl;
    String thumbUrl = "";
    String imageUrl = "";
    String audioType = "";
    String likeFlag = "";
    String tabName = "";
    String videoUrl = "";
    /**
     * Subfolder under Pictures/Wallpapers; onCreate sets it to "video" before any path that uses
     * it is built.
     */
    public String folderName = "";
    /**
     * The last custom toast, kept so that showToast can cancel it before a new one appears.
     */
    private Toast toast;

    /**
     * Hides the status and navigation bars in sticky immersive mode; the LAYOUT flags keep the
     * content laid out as if the bars were gone, so the video does not resize when the bars
     * briefly reappear.
     */
    private final Runnable hideSystemUiRunnable = new Runnable() {
        @SuppressLint("InlinedApi")
        @Override
        public void run() {
            videoFrame.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LOW_PROFILE
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            );
        }
    };

    private final Runnable updateControlsRunnable = new Runnable() {
        @SuppressLint("InlinedApi")
        @Override
        public void run() {
            if (controlsVisible) {
                controlsView.setVisibility(View.VISIBLE);
            } else if (!controlsVisible) {
                controlsView.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Shows the action bar, when there is one, and the controls overlay; showControls and both
     * tasks' onPostExecute cancel any pending run of it.
     */
    private final Runnable restoreControlsRunnable = new Runnable() {
        @Override
        public void run() {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.show();
            }
            controlsView.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Reads in 1 KB chunks until read returns -1, writing only bytesRead bytes each time, so a
     * short last chunk of, say, 300 bytes writes no stale bytes from the previous pass. Neither
     * stream is closed here; the caller owns both.
     */
    private void copyStream(InputStream input, OutputStream output) throws IOException {
        int bytesRead;
        byte[] buffer = new byte[1024];
        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
    }

    private void hideControls() {
        controlsVisible = false;
        // A zero delay still goes through the message queue, so the overlay changes on the next
        // loop pass, not during this call.
        handler.postDelayed(updateControlsRunnable, 0);
    }

    /**
     * Starts loading the interstitial at once; exitWithAd shows it only if loading has finished by
     * the time the user leaves. All listener callbacks are empty.
     */
    private void setupAds() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.popup_ads));
        interstitialAd.loadAd(new AdRequest.Builder().build());
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }
        });
    }

    /**
     * Must run after setContentView and after videoIdText, bgType and tabName are set, because it
     * queries the favorite table with them before it looks up any view.
     */
    private void initViews(String urlPath) {
        FavoriteDatabase mdb = new FavoriteDatabase(this);
        likeStatus = mdb.checkFavorite(videoIdText, bgType, tabName);
        progressBar = findViewById(R.id.progressBar);
        videoView = findViewById(R.id.video_view);
        thumbnailView = findViewById(R.id.videoView_thumbnail);
        txtBack = findViewById(R.id.txtBack);
        txtSetBackground = findViewById(R.id.txtSetBackground);
        txtDownload = findViewById(R.id.txtDownload);
        txtLike = findViewById(R.id.txtLike);
        TextView txt_setLockScreen = findViewById(R.id.txtSetLockScreen);
        TextView txtSetScreen = findViewById(R.id.txtSetScreen);
        // Glide's frame option is given in microseconds, so the thumbnail is the frame at 1 ms; it
        // stays visible until the player reports STATE_READY.
        RequestOptions requestOptions = new RequestOptions().frame(1000);
        Glide.with(getApplicationContext()).asBitmap().load(urlPath).apply(requestOptions).into(thumbnailView);
        try {
            // Adaptive track selection is driven by the bandwidth meter, and the extractor source
            // streams the file over HTTP; any exception in this block is only logged, which leaves
            // the thumbnail in place with no playback.
            DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
            AdaptiveTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
            player = ExoPlayerFactory.newSimpleInstance(this, new DefaultTrackSelector(videoTrackSelectionFactory));
            Uri videoUri = Uri.parse(urlPath);
            DefaultHttpDataSourceFactory dataSourceFactory = new DefaultHttpDataSourceFactory("exoplayer_video");
            DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
            ExtractorMediaSource videoSource = new ExtractorMediaSource(videoUri, dataSourceFactory, extractorsFactory, null, null);
            videoView.setPlayer(player);
            // ExoPlayer's own playback controls are turned off; the activity's overlay is used
            // instead.
            videoView.setUseController(false);
            player.prepare(videoSource);
            player.setPlayWhenReady(true);
            player.addListener(new ExoPlayer.EventListener() {
                @Override
                public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                    // Ending seeks to zero while playWhenReady stays true, so the video loops; the
                    // first READY state removes the thumbnail and the spinner to reveal the video.
                    switch (playbackState) {
                        // Restart from the beginning once playback ends
                        case SimpleExoPlayer.STATE_ENDED:
                            player.seekTo(0);
                            break;
                        case SimpleExoPlayer.STATE_READY: {
                            thumbnailView.setVisibility(View.GONE);
                            if (progressBar != null)
                                progressBar.setVisibility(View.GONE);
                            player.setPlayWhenReady(true);
                            break;
                        }
                        default:
                            break;
                    }
                }

                @Override
                public void onPlaybackParametersChanged(PlaybackParameters metadata) {
                }

                @Override
                public void onTimelineChanged(Timeline timeline, Object manifest) {
                }

                @Override
                public void onLoadingChanged(boolean isLoading) {
                }

                @Override
                public void onPlayerError(ExoPlaybackException error) {
                }

                @Override
                public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
                }

                @Override
                public void onPositionDiscontinuity() {
                }
            });
        } catch (Exception e) {
            Log.e("NHV", "Error : " + e.toString());
        }
        // The likeStatus queried above sets the starting look: zero gives the plain tint and the
        // layout's text, and any other value gives yellow with "LIKED".
        if (likeStatus == 0) {
            tintDrawables(txtLike, R.color.list_text);
        } else {
            tintDrawables(txtLike, R.color.colorYelow);
            txtLike.setText("LIKED");
        }
        txtBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        txtSetBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only API 23+ makes the request. The wallpaper work then starts from
                // onRequestPermissionsResult with code 102, so both codes must stay matched.
                // Below API 23 the permission is granted at install, so it starts here.
                String[] perminsionAll = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(perminsionAll, 102);
                } else {
                    setLiveWallpaper(videoUrl);
                }
            }
        });
        txtDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From API 23 the download starts from onRequestPermissionsResult with code 101, so
                // this code and the one there must match. Below API 23 it starts here.
                String[] perminsionAll = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(perminsionAll, 101);
                } else {
                    new DownloadVideoTask().execute(videoUrl);
                }
            }
        });
        txtLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The table is queried again on every tap instead of trusting the field, so a
                // change made elsewhere is picked up. Adding stores tabName as well, but deleting
                // matches only the id and bgType.
                FavoriteDatabase mdb = new FavoriteDatabase(FullVideoScreenActivity.this);
                likeStatus = mdb.checkFavorite(videoIdText, bgType, tabName);
                if (likeStatus == 0) {
                    mdb.addFavorite(new FavoriteItem(tabName, bgType, videoIdText, thumbUrl, imageUrl, audioType, likeFlag));
                    tintDrawables(txtLike, R.color.colorYelow);
                    txtLike.setText("LIKED");
                } else {
                    mdb.deleteFavorite(videoIdText, bgType);
                    tintDrawables(txtLike, R.color.list_text);
                    txtLike.setText("LIKE");
                }
            }
        });
    }

    /**
     * Puts an SRC_IN color filter on each non-null compound drawable (left, top, right, bottom),
     * which keeps each drawable's shape and replaces its color. This runs only on API 23 and up,
     * where Context.getColor(int) exists; on older versions the drawables keep their colors. Any
     * TextView can be passed, despite the parameter name.
     */
    private void tintDrawables(TextView txtLike, int color) {
        Drawable[] drawables = txtLike.getCompoundDrawables();
        for (Drawable drawable : drawables) {
            if (drawable == null) continue;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                drawable.setColorFilter(new PorterDuffColorFilter(getColor(color), PorterDuff.Mode.SRC_IN));
            }
        }
    }

    /**
     * Cancels any pending restore, then posts the immersive flags and the overlay update; both
     * posts have zero delay and run in the order they were posted.
     */
    @SuppressLint("InlinedApi")
    private void showControls() {
        handler.removeCallbacks(restoreControlsRunnable);
        handler.postDelayed(hideSystemUiRunnable, 0);
        controlsVisible = true;
        handler.postDelayed(updateControlsRunnable, 0);
    }

    /**
     * nextInt(99) returns 0 to 98, and the check accepts 1 to 79, which is 79 of 99 values, about
     * 80%, so most exits show a loaded ad. finish runs in every case, with the ad's own activity
     * shown on top.
     */
    private void exitWithAd() {
        Random rndom = new Random();
        int randomInt = rndom.nextInt(99);
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            if (randomInt > 0 && randomInt < 80) {
                interstitialAd.show();
            }

        }
        this.finish();
    }

    private void toggleControls() {
        if (controlsVisible) {
            hideControls();
        } else {
            showControls();
        }
    }

    /**
     * Opening the FileOutputStream creates or truncates the destination, and transferTo then
     * copies the source's whole size starting at offset 0. IOExceptions are printed, not rethrown,
     * so callers go on to set the wallpaper whatever happened here.
     */
    public void copyFile(File sourceFile, File destFile)  {
        FileInputStream fileInputStream = null;
        FileOutputStream fileOutputStream = null;
        FileChannel inChannel = null;
        FileChannel outChannel = null;
        try{
            fileInputStream = new FileInputStream(sourceFile);fileOutputStream = new FileOutputStream(destFile);
            File file = new File(destFile, "");
            if (!file.getCanonicalPath().startsWith(destFile.getCanonicalPath())) {
                Toast.makeText(getApplicationContext(),"Archive security error",Toast.LENGTH_SHORT).show();
                outChannel = null;
            } else {
                inChannel = fileInputStream.getChannel();
                outChannel = fileOutputStream.getChannel();
                inChannel.transferTo(0, inChannel.size(), outChannel);
            }
        } catch(IOException fileNotFoundException){
            fileNotFoundException.printStackTrace();
        }
        finally{
            try {
                if (fileInputStream != null) {
                    fileInputStream.close();
                }
                if (inChannel != null) {
                    inChannel.close();
                }
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
                if (outChannel != null) {
                    outChannel.close();
                }
            } catch(IOException fileNotFoundException){
                fileNotFoundException.printStackTrace();
            }
        }
    }

    /**
     * The path is relative to the external storage root. mkdirs also creates any missing parents,
     * and the method returns true when the folder exists afterwards.
     */
    public boolean ensureDirectory(String path) {
        String savePath = Environment.getExternalStorageDirectory().getPath();
        File dir = new File(savePath, path);
        return (dir.exists() || dir.mkdirs());
    }

    /**
     * With videoId 42 and folderName "video", this checks .../Pictures/Wallpapers/video/42.mp4. If
     * that file is missing, it asks for confirmation and downloads from url; if it is there, it
     * copies it to whd_video.mp4 and sets the wallpaper at once. url is used only in the download
     * branch.
     */
    public void setLiveWallpaper(final String url) {
        File videoFile = new File(Environment.getExternalStorageDirectory() +  "/Pictures/Wallpapers/" + folderName + "/" + videoId + ".mp4");
        if(!videoFile.exists()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(FullVideoScreenActivity.this);
            builder.setIcon(R.drawable.ic_menu_video)
                    .setTitle("Wallpaper Live 4K!")
                    .setMessage("Do you want download video to set live walpaper?")
                    .setNeutralButton("Cancel",new DialogInterface.OnClickListener(){
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).setPositiveButton("Download, to Install!", new DialogInterface.OnClickListener(){
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    new DownloadAndSetWallpaperTask().execute(url);
                }
            });

            // The dialog is shown before its buttons are fetched, because AlertDialog creates its
            // button views only when it is built and shown.
            AlertDialog dialog  =  builder.create();
            dialog.show();
            Button buttonCancel
                    = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
            buttonCancel.setBackgroundColor(Color.BLUE);
            buttonCancel.setTextColor(Color.YELLOW);
            Button buttonYes
                    = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
            buttonYes.setTextColor(Color.MAGENTA);
        } else {
            String filePath = Environment.getExternalStorageDirectory().toString() +  "/Pictures/Wallpapers/" + folderName + "/" + videoId + ".mp4";
            File sourceFile = new File(filePath);
            // Both branches write the same fixed-name copy, so it always holds the most recently
            // chosen video.
            File destFile = new File(Environment.getExternalStorageDirectory().toString() + "/Pictures/Wallpapers/" + folderName + "/whd_video.mp4");
            copyFile(sourceFile, destFile);
            VideoLiveWallpaper.setToWallpaper(this);
        }
    }

    /**
     * Inflates the custom toast layout and cancels the previous toast first, so quick repeated
     * messages replace each other instead of queuing. Any exception is swallowed, so a failure
     * shows nothing.
     */
    public void showToast(String message){
        try {
            Context act = getApplicationContext();
            LayoutInflater inflater = getLayoutInflater();
            View toastlayout = inflater.inflate(R.layout.toat, null);
            TextView tv = toastlayout.findViewById(R.id.toast_tv);
            if (toast != null) {
                toast.cancel();
                toast = null;
            }
            toast = new Toast(act);
            toast.setView(toastlayout);
            tv.setText(message);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.show();
        } catch (Exception e){

        }
    }

    /**
     * Streams the URL to the video file on a background thread; onPostExecute then reports the
     * result on the UI thread, based only on the saved flag.
     */
    private class DownloadVideoTask extends AsyncTask<String, Void, Bitmap> {
        private boolean saved;

        /**
         * Broadcasts ACTION_MEDIA_SCANNER_SCAN_FILE with the file's URI so that the media scanner
         * indexes the new file and gallery apps can list it.
         */
        public void scanFile(Context context, String imageFilePath) {
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            File file = new File(imageFilePath);
            Uri contentUri = Uri.fromFile(file);
            mediaScanIntent.setData(contentUri);
            context.sendBroadcast(mediaScanIntent);
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            // params[0] is the video URL, despite the variable's name.
            String imageUrl = params[0];
            Bitmap b = null;
            try {
                InputStream inputStream = new URL(imageUrl).openStream();
                String imageFilePath;
                try {
                    // The folder is created before the output stream is opened, because
                    // FileOutputStream does not create missing parent directories.
                    ensureDirectory("Pictures/Wallpapers/" + folderName);
                    OutputStream writer = new FileOutputStream(Environment.getExternalStorageDirectory().toString() +  "/Pictures/Wallpapers/" + folderName + "/" + videoId + ".mp4");
                    copyStream(inputStream, writer);
                    inputStream.close();
                    inputStream = null;
                    writer.flush();
                    writer.close();
                    imageFilePath = Environment.getExternalStorageDirectory().toString() +  "/Pictures/Wallpapers/" + folderName + "/" + videoId + ".mp4";
                    scanFile(getApplicationContext(), imageFilePath);
                    // Set only after the write, the close and the scan broadcast have all finished
                    // without an exception.
                    saved = true;
                } catch (Exception e) {
                    // A file cut short would pass for a saved video, so it is removed.
                    new File(Environment.getExternalStorageDirectory().toString() +  "/Pictures/Wallpapers/" + folderName + "/" + videoId + ".mp4").delete();
                }
                b = BitmapFactory.decodeStream(inputStream);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return b;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // Cancels any pending restore and posts the immersive flags again as the dialog goes
            // away.
            handler.removeCallbacks(restoreControlsRunnable);
            handler.postDelayed(hideSystemUiRunnable, 0);
            progressDialog.dismiss();
            if (!saved) {
                showToast("Download error!");
                return;
            }
            Toast.makeText(getApplicationContext(), "Download successful", Toast.LENGTH_LONG).show();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(FullVideoScreenActivity.this);
            progressDialog.setMessage("Downloading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }


    /**
     * Runs the same download as DownloadVideoTask into the same file; only onPostExecute differs,
     * going on to set the wallpaper when the download succeeds.
     */
    private class DownloadAndSetWallpaperTask extends AsyncTask<String, Void, Bitmap> {
        private boolean saved;

        public void scanFile(Context context, String imageFilePath) {
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            File file = new File(imageFilePath);
            Uri contentUri = Uri.fromFile(file);
            mediaScanIntent.setData(contentUri);
            context.sendBroadcast(mediaScanIntent);
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            String imageUrl = params[0];
            Bitmap b = null;
            try {
                InputStream inputStream = new URL(imageUrl).openStream();
                String imageFilePath;
                try {
                    ensureDirectory("Pictures/Wallpapers/" + folderName);
                    OutputStream writer = new FileOutputStream(Environment.getExternalStorageDirectory().toString() +  "/Pictures/Wallpapers/" + folderName + "/" + videoId + ".mp4");
                    copyStream(inputStream, writer);
                    inputStream.close();
                    inputStream = null;
                    writer.flush();
                    writer.close();
                    imageFilePath = Environment.getExternalStorageDirectory().toString() +  "/Pictures/Wallpapers/" + folderName + "/" + videoId + ".mp4";
                    scanFile(getApplicationContext(), imageFilePath);
                    saved = true;
                } catch (Exception e) {
                    // A file cut short would pass for a saved video, so it is removed.
                    new File(Environment.getExternalStorageDirectory().toString() +  "/Pictures/Wallpapers/" + folderName + "/" + videoId + ".mp4").delete();
                }
                b = BitmapFactory.decodeStream(inputStream);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return b;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            handler.removeCallbacks(restoreControlsRunnable);
            handler.postDelayed(hideSystemUiRunnable, 0);
            progressDialog.dismiss();
            // On failure, the partial file has already been deleted in doInBackground, so nothing
            // is copied and the wallpaper is left as it was.
            if (!saved) {
                showToast("Download error!");
                return;
            }
            // These are the same steps as the existing-file branch of setLiveWallpaper; the copy
            // runs here on the UI thread.
            String imageFilePath = Environment.getExternalStorageDirectory().toString() +  "/Pictures/Wallpapers/" + folderName + "/" + videoId + ".mp4";
            File sourceFile = new File(imageFilePath);
            File destFile = new File(Environment.getExternalStorageDirectory().toString() +  "/Pictures/Wallpapers/" + folderName + "/whd_video.mp4");
            copyFile(sourceFile, destFile);
            VideoLiveWallpaper.setToWallpaper(FullVideoScreenActivity.this);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(FullVideoScreenActivity.this);
            progressDialog.setMessage("Downloading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    /**
     * The on-screen back label takes the same exit path as the back key.
     */
    public void goBack(){
        exitWithAd();
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, and exitWithAd then may show the interstitial.
        super.onBackPressed();
        exitWithAd();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_video_screen);
        controlsVisible = true;
        controlsView = findViewById(R.id.fullscreen_content_controls);
        videoFrame = findViewById(R.id.frame_video_view);
        LinearLayout ll = findViewById(R.id.btn_group1);
        Bundle extras = getIntent().getExtras();
        videoId = Integer.parseInt(extras.getString("id"));
        bgType = extras.getString("bgType");
        videoIdText = extras.getString("id");
        thumbUrl = extras.getString("imgethumb");
        imageUrl = extras.getString("imgeview");
        audioType = extras.getString("typeaudio");
        likeFlag = extras.getString("like");
        tabName = extras.getString("tabView");
        int countItemListView = Integer.parseInt(extras.getString("countItemListView"));
        folderName = "video";
        // Plain concatenation with no separator added, so imageUrl must continue exactly where
        // baseUrl ends.
        videoUrl = (baseUrl + imageUrl);
        initViews(videoUrl);
        setupAds();
        // The overlay starts visible, and this call also applies the immersive flags as soon as
        // the screen opens.
        showControls();
        videoFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleControls();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Releasing the player frees its decoders and network loading; player is null when setup
        // failed in initViews.
        super.onDestroy();
        if (player != null) {
            player.release();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState){
        super.onPostCreate(savedInstanceState);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 101: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    new DownloadVideoTask().execute(videoUrl);
                } else {
                    Toast.makeText(getApplicationContext(), "Permission denied", Toast.LENGTH_LONG).show();
                }
                return;
            }
            case 102: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setLiveWallpaper(videoUrl);
                } else {
                    Toast.makeText(getApplicationContext(), "Permission denied", Toast.LENGTH_LONG).show();
                }
                return;
            }
        }
    }
}
