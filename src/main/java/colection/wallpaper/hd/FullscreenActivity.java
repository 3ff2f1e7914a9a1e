/*
 * Shows one wallpaper image full screen and lets the user set it as the home or lock screen
 * wallpaper, save it to shared storage, or toggle it as a favorite. onCreate reads the image's id,
 * category and URLs from the intent extras and builds the remote URL and a storage folder name.
 * initViews then wires the buttons and starts LoadImageTask to fetch the preview. Each action runs
 * in its own AsyncTask: onPreExecute shows a dialog, and onPostExecute, on the main thread,
 * dismisses it, restores immersive mode through the shared handler and reports the result in a
 * custom toast. Tapping the image flips controlsVisible, and updateControlsRunnable shows or hides
 * the control bar and banner ad together.
 */
package colection.wallpaper.hd;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import app.data.local.database.FavoriteDatabase;
import app.data.local.model.FavoriteItem;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import image.loader.core.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Random;

public class FullscreenActivity extends AppCompatActivity {
    private TextView backText;
    private TextView downloadText;
    private TextView likeText;

    private TextView setBackgroundText;
    private LinearLayout buttonGroup;
    private AdView adView;
    private ImageView imageView;

    private TextView setLockScreenText;
    private TextView setScreenText;
    private ProgressBar progressBar;
    private InterstitialAd interstitialAd;
    /**
     * Created in the constructor with no looper argument, so it posts to the thread that builds
     * the activity; every runnable below runs there and may touch views.
     */
    private final Handler handler;
    private View imageContainer;
    private View controlsLayout;
    /**
     * Holds the last custom toast so showToast can cancel it before showing the next one.
     */
    private Toast toast;
    /**
     * Each task's onPreExecute replaces these dialogs, and the matching onPostExecute dismisses
     * the one it created.
     */
    ProgressDialog downloadDialog;
    ProgressDialog progressDialog;
    /**
     * Shared by showControls, hideControls, toggleControls and updateControlsRunnable; it starts
     * true in onCreate, so the first tap hides the controls.
     */
    private boolean controlsVisible;
    String fullUrl, imageId , thumbUrl, imageUrl, audioType, likeFlag , tabView , bgType ;
    /**
     * likedState is 0 when the favorites database has no row for this image; any other value is
     * shown as liked. imageNumber is the numeric id, used as the saved file's name.
     */
    int likedState, imageNumber;
    private String baseUrl;
    public String folderName;

    /**
     * Copies in 1024-byte chunks until read returns -1 at end of stream. It closes neither stream,
     * so the caller must close both.
     */
    private void copyStream(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[1024];
        while (true) {
            int bytesRead = input.read(buffer);
            if (bytesRead == -1) {
                return;
            }
            output.write(buffer, 0, bytesRead);
        }
    }

    /**
     * Resolves path against the external storage root and returns true if the directory already
     * exists or mkdirs created it; the result is not checked by the caller in this file.
     */
    public boolean createFolder(String path) {
        File file = new File(Environment.getExternalStorageDirectory().getPath(), path);
        if (file.exists()) {
            return true;
        }
        return file.mkdirs();
    }

    /**
     * Saves the image at params[0] to external storage. Success is judged only by the saved flag,
     * which is set after the copy, close and media scan all finish without throwing.
     */
    private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
        /**
         * Written on the background thread and read in onPostExecute, which AsyncTask runs after
         * doInBackground returns.
         */
        private boolean saved;

        private DownloadImageTask() {
        }

        /**
         * Broadcasts the media scanner intent for the new file so that gallery apps list it
         * without waiting for a full rescan.
         */
        public void scanFile(Context context, String filePath) {
            Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
            intent.setData(Uri.fromFile(new File(filePath)));
            context.sendBroadcast(intent);
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            Bitmap bitmap = null;
            try {
                InputStream openStream = new URL(params[0]).openStream();
                try {
                    FullscreenActivity.this.createFolder("Pictures/Wallpapers/"+folderName);
                    // Example: bgType "dongvat" with tabView "new" gives folderName "animal_new",
                    // so the file becomes <external storage>/Pictures/Wallpapers/animal_new/42.jpg
                    // for image id 42. A second download of the same id overwrites it.
                    FileOutputStream fileOutputStream = new FileOutputStream(Environment.getExternalStorageDirectory().toString() + "/Pictures/Wallpapers/" +folderName + "/" + imageNumber + ".jpg");
                    FullscreenActivity.this.copyStream(openStream, fileOutputStream);
                    openStream.close();
                    openStream = null;
                    fileOutputStream.flush();
                    fileOutputStream.close();
                    Context applicationContext = FullscreenActivity.this.getApplicationContext();
                    scanFile(applicationContext, Environment.getExternalStorageDirectory().toString() + "/Pictures/Wallpapers/"+folderName+ "/" + imageNumber + ".jpg");
                    this.saved = true;
                } catch (Exception unused) {
                    // The error is shown from onPostExecute, on the main thread.
                }
                // The bitmap returned here is not used by onPostExecute, which reports only from
                // the saved flag.
                return BitmapFactory.decodeStream(openStream);
            } catch (Exception e) {
                e.printStackTrace();
                return bitmap;
            }
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // Drops any pending hideActionBarRunnable and posts hideSystemUiRunnable with no
            // delay, so immersive mode is restored once the dialog is gone; both wallpaper tasks
            // do the same.
            FullscreenActivity.this.handler.removeCallbacks(FullscreenActivity.this.hideActionBarRunnable);
            FullscreenActivity.this.handler.postDelayed(FullscreenActivity.this.hideSystemUiRunnable, 0);
            FullscreenActivity.this.downloadDialog.dismiss();
            if (!this.saved) {
                FullscreenActivity.this.showToast("Download error!");
                return;
            }
            Toast.makeText(FullscreenActivity.this.getApplicationContext(), "Download successful", Toast.LENGTH_LONG).show();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            FullscreenActivity.this.downloadDialog = new ProgressDialog(FullscreenActivity.this);
            FullscreenActivity.this.downloadDialog.setMessage("Downloading...");
            // The dialog cannot be dismissed by the user, so it stays until onPostExecute runs.
            FullscreenActivity.this.downloadDialog.setCancelable(false);
            FullscreenActivity.this.downloadDialog.show();
            // Runs after the dialog is shown, so an interstitial, if one is shown, appears over
            // the download dialog.
            FullscreenActivity.this.maybeShowAd();
        }
    }

    /**
     * Creates and starts loading the interstitial as soon as the activity starts, so that
     * maybeShowAd and exitWithAd can find it loaded later. The listener callbacks do nothing.
     */
    private void setupAds() {
        this.interstitialAd = new InterstitialAd(this);
        this.interstitialAd.setAdUnitId(getString(R.string.popup_ads));
        this.interstitialAd.loadAd(new AdRequest.Builder().build());
        this.interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdOpened() {
            }
        });
    }

    private void maybeShowAd() {
        // nextInt(99) returns 0 to 98, and only 1 to 59 pass, so a loaded ad is shown for 59 of
        // the 99 values.
        int next = new Random().nextInt(99);
        if (this.interstitialAd != null && this.interstitialAd.isLoaded() && next > 0 && next < 60) {
            this.interstitialAd.show();
        }
    }

    private void exitWithAd() {
        int next = new Random().nextInt(99);
        // Here only 1 to 49 pass, 49 of the 99 values; finish runs whether or not the ad is shown.
        if (this.interstitialAd != null && this.interstitialAd.isLoaded() && next > 0 && next < 50) {
            this.interstitialAd.show();
        }
        finish();
    }

    /**
     * Fetches fullUrl through ImageLoader and sets it as the system wallpaper; the execute
     * arguments are ignored.
     */
    private class SetWallpaperTask extends AsyncTask<String, Void, Bitmap> {
        private SetWallpaperTask() {
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            try {
                return ImageLoader.with(FullscreenActivity.this.getApplicationContext()).load(FullscreenActivity.this.fullUrl).get();
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            FullscreenActivity.this.handler.removeCallbacks(FullscreenActivity.this.hideActionBarRunnable);
            FullscreenActivity.this.handler.postDelayed(FullscreenActivity.this.hideSystemUiRunnable, 0);
            try {
                // A null bitmap is turned into an IOException so that failed loads and failed
                // setBitmap calls take the same path: dismiss the dialog and show the error toast.
                if (bitmap == null) {
                    throw new IOException("The image could not be loaded");
                }
                WallpaperManager.getInstance(FullscreenActivity.this.getBaseContext()).setBitmap(bitmap);
                FullscreenActivity.this.progressDialog.dismiss();
                FullscreenActivity.this.showToast("Set wallpaper successfully!");
            } catch (IOException e) {
                e.printStackTrace();
                FullscreenActivity.this.progressDialog.dismiss();
                FullscreenActivity.this.showToast("Set wallpaper error!");
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            FullscreenActivity.this.progressDialog = new ProgressDialog(FullscreenActivity.this);
            FullscreenActivity.this.progressDialog.setMessage("Please wait...");
            // Cancelling this dialog only closes it, because no cancel listener is set; the task
            // keeps running and still applies the wallpaper.
            FullscreenActivity.this.progressDialog.setCancelable(true);
            FullscreenActivity.this.progressDialog.show();
        }
    }

    private class SetLockScreenTask extends AsyncTask<String, Void, Bitmap> {
        private SetLockScreenTask() {
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            try {
                return ImageLoader.with(FullscreenActivity.this.getApplicationContext()).load(FullscreenActivity.this.fullUrl).get();
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            FullscreenActivity.this.handler.removeCallbacks(FullscreenActivity.this.hideActionBarRunnable);
            FullscreenActivity.this.handler.postDelayed(FullscreenActivity.this.hideSystemUiRunnable, 0);
            try {
                if (bitmap == null) {
                    throw new IOException("The image could not be loaded");
                }
                WallpaperManager instance = WallpaperManager.getInstance(FullscreenActivity.this.getBaseContext());
                // Per-screen wallpaper flags exist from API 24. There, a null crop hint uses the
                // whole bitmap, true allows backup, and FLAG_LOCK changes only the lock screen.
                // Older versions fall back to the single shared wallpaper.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    instance.setBitmap(bitmap, null, true, WallpaperManager.FLAG_LOCK);
                } else {
                    instance.setBitmap(bitmap);
                }
                FullscreenActivity.this.progressDialog.dismiss();
                FullscreenActivity.this.showToast("Set lock screen successfully!");
            } catch (IOException e) {
                e.printStackTrace();
                FullscreenActivity.this.progressDialog.dismiss();
                FullscreenActivity.this.showToast("Set lock screen error!");
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            FullscreenActivity.this.progressDialog = new ProgressDialog(FullscreenActivity.this);
            FullscreenActivity.this.progressDialog.setMessage("Please wait...");
            FullscreenActivity.this.progressDialog.setCancelable(true);
            FullscreenActivity.this.progressDialog.show();
        }
    }

        /**
         * Loads the preview for params[0]; the second execute argument is not read.
         */
        private class LoadImageTask extends AsyncTask<String, Void, Bitmap> {
            private LoadImageTask() {
            }

            @Override
            protected Bitmap doInBackground(String... params) {
                Bitmap bitmap;
                // Any IOException from opening or reading the URL gives a null bitmap, and
                // try-with-resources closes the stream either way.
                try (InputStream input = (InputStream) new URL(params[0]).getContent()) {
                    bitmap = BitmapFactory.decodeStream(input);
                } catch (IOException e) {
                    bitmap = null;
                }
                return bitmap;
            }

            @Override
            @SuppressLint("WrongThread")
            protected void onPostExecute(Bitmap bitmap) {
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                try {
                    // The bitmap is re-encoded as PNG bytes so Glide can center-crop it into
                    // imageView. A null bitmap throws here and is swallowed, which leaves the
                    // image empty, but the progress bar is still hidden below.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
                    Glide.with(FullscreenActivity.this.getApplicationContext()).load(byteArrayOutputStream.toByteArray()).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().into(FullscreenActivity.this.imageView);
                } catch (Exception e) {
                }
                if (FullscreenActivity.this.progressBar != null) {
                    FullscreenActivity.this.progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }
        }

    private void initViews(String url) {
        // Reads the favorite state before the like button is styled, so its tint and label match
        // the database when the screen opens.
        this.likedState = new FavoriteDatabase(this).checkFavorite(this.imageId, this.bgType, this.tabView);
        this.imageView = findViewById(R.id.imageView);
        this.backText = findViewById(R.id.txtBack);
        this.setBackgroundText = findViewById(R.id.txtSetBackground);
        this.downloadText = findViewById(R.id.txtDownload);
        this.likeText = findViewById(R.id.txtLike);
        this.setLockScreenText = findViewById(R.id.txtSetLockScreen);
        this.setScreenText = findViewById(R.id.txtSetScreen);
        this.progressBar = findViewById(R.id.progressBar);
        if (this.likedState == 0) {
            tintDrawables(this.likeText, R.color.list_text);
        } else {
            tintDrawables(this.likeText, R.color.colorYelow);
            this.likeText.setText("LIKED");
        }
        this.backText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FullscreenActivity.this.onCloseClicked();
            }
        });
        this.setBackgroundText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From API 24 the button group slides up so the user can choose home or lock
                // screen. Older versions have no lock-only option, so the wallpaper is set at
                // once.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                FullscreenActivity.this.buttonGroup.setVisibility(View.VISIBLE);
                FullscreenActivity.this.animateOnScreen(FullscreenActivity.this.buttonGroup);
                }else {
                new SetWallpaperTask().execute(new String[0]);
                }
            }
        });
        this.setScreenText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new SetWallpaperTask().execute(new String[0]);
            }
        });
        this.setLockScreenText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new SetLockScreenTask().execute(new String[0]);
            }
        });
        this.downloadText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] permissions = {"android.permission.WRITE_EXTERNAL_STORAGE"};
                // From API 23 the download starts from onRequestPermissionsResult. Below that the
                // permission is granted at install, so the download starts here.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Request code 101 is matched in onRequestPermissionsResult, which starts the
                    // download once the permission is granted.
                    FullscreenActivity.this.requestPermissions(permissions, 101);
                } else {
                    new DownloadImageTask().execute(new String[]{FullscreenActivity.this.fullUrl});
                }
            }
        });
        this.likeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FavoriteDatabase database = new FavoriteDatabase(FullscreenActivity.this);
                // Re-reads the database on each tap instead of trusting the cached likedState, so
                // the toggle follows the stored state.
                FullscreenActivity.this.likedState = database.checkFavorite(FullscreenActivity.this.imageId, FullscreenActivity.this.bgType, FullscreenActivity.this.tabView);
                if (FullscreenActivity.this.likedState == 0) {
                    database.addFavorite(new FavoriteItem(FullscreenActivity.this.tabView, FullscreenActivity.this.bgType, FullscreenActivity.this.imageId, FullscreenActivity.this.thumbUrl, FullscreenActivity.this.imageUrl, FullscreenActivity.this.audioType, FullscreenActivity.this.likeFlag));
                    FullscreenActivity.this.tintDrawables(FullscreenActivity.this.likeText, R.color.colorYelow);
                    FullscreenActivity.this.likeText.setText("LIKED");
                    return;
                }
                // Deletion is keyed by imageId and bgType only, while the lookup above also uses
                // tabView.
                database.deleteFavorite(FullscreenActivity.this.imageId, FullscreenActivity.this.bgType);
                FullscreenActivity.this.tintDrawables(FullscreenActivity.this.likeText, R.color.list_text);
                FullscreenActivity.this.likeText.setText("LIKE");
            }
        });
        // Started last, after every listener is set; the progress bar stays visible until its
        // onPostExecute hides it.
        new LoadImageTask().execute(new String[]{url, "loading..."});
    }

    /**
     * Applies an SRC_IN filter to each non-null compound drawable, which replaces its color and
     * keeps its alpha shape. Context.getColor(int) exists only from API 23, so older devices keep
     * the original colors.
     */
    private void tintDrawables(TextView textView, int color) {
        Drawable[] compoundDrawables = textView.getCompoundDrawables();
        for (Drawable drawable : compoundDrawables) {
            if (drawable != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                drawable.setColorFilter(new PorterDuffColorFilter(getColor(color), PorterDuff.Mode.SRC_IN));
            }
        }
    }

    private void hideControls() {
        this.controlsVisible = false;
        // Posting with zero delay runs the update on a later pass of the main loop, after the
        // current click handling ends.
        this.handler.postDelayed(this.updateControlsRunnable, 0);
    }

    private final Runnable updateControlsRunnable;
    private final Runnable hideSystemUiRunnable;
    private final Runnable hideActionBarRunnable;

    /**
     * Only builds fields. The runnables read imageContainer, controlsLayout and adView, which
     * onCreate assigns, so none of them may run before onCreate has found those views.
     */
    public FullscreenActivity() {
        this.handler = new Handler();
        this.hideSystemUiRunnable = new Runnable() {
            @Override
            @SuppressLint("InlinedApi")
            public void run() {
                // Immersive fullscreen: hide navigation and status bars
                FullscreenActivity.this.imageContainer.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            }
        };
        this.updateControlsRunnable = new Runnable() {
            @Override
            @SuppressLint("InlinedApi")
            public void run() {
               // Shows or hides the control layout and the banner ad together, following
               // controlsVisible at the moment the runnable runs, not when it was posted.
               if (FullscreenActivity.this.controlsVisible) {
                    FullscreenActivity.this.controlsLayout.setVisibility(View.VISIBLE);
                    FullscreenActivity.this.adView.setVisibility(View.VISIBLE);
                    return;
                } else if (!FullscreenActivity.this.controlsVisible) {
                    FullscreenActivity.this.controlsLayout.setVisibility(View.GONE);
                    FullscreenActivity.this.adView.setVisibility(View.GONE);
                    return;
                } else {
                    return;
                }
            }
        };
        this.baseUrl = UrlConstants.baseUrl;
        // The string fields start empty instead of null until onCreate overwrites them from the
        // extras.
        this.thumbUrl = "";
        this.imageUrl = "";
        this.audioType = "";
        this.likeFlag = "";
        this.tabView = "";
        this.fullUrl = "";
        this.folderName = "";
        // Shows the support action bar, if there is one, and the control layout.
        this.hideActionBarRunnable = new Runnable() {
            @Override
            public void run() {
                ActionBar supportActionBar = FullscreenActivity.this.getSupportActionBar();
                if (supportActionBar != null) {
                    supportActionBar.show();
                }
                FullscreenActivity.this.controlsLayout.setVisibility(View.VISIBLE);
            }
        };
    }

    @SuppressLint("InlinedApi")
    private void showControls() {
        // Cancels any pending hideActionBarRunnable, reapplies immersive mode, then shows the
        // controls through updateControlsRunnable.
        this.handler.removeCallbacks(this.hideActionBarRunnable);
        this.handler.postDelayed(this.hideSystemUiRunnable, 0);
        this.controlsVisible = true;
        this.handler.postDelayed(this.updateControlsRunnable, 0);
    }

    private void toggleControls() {
        if (this.controlsVisible) {
            hideControls();
        } else {
            showControls();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_fullscreen);
        // Set before showControls runs, so the first update shows the controls and the first tap
        // hides them.
        this.controlsVisible = true;
        this.controlsLayout = findViewById(R.id.fullscreen_content_controls);
        // imageContainer refers to the same view as imageView, so tapping the image toggles the
        // controls and receives the immersive flags.
        this.imageContainer = findViewById(R.id.imageView);
        this.buttonGroup = findViewById(R.id.btn_group1);
        this.adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        this.adView.loadAd(adRequest);
        // The banner is hidden if loading fails and shown when it loads. updateControlsRunnable
        // also changes its visibility whenever the controls are toggled.
        this.adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                FullscreenActivity.this.adView.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded() {
                FullscreenActivity.this.adView.setVisibility(View.VISIBLE);
            }
        });
        Bundle extras = getIntent().getExtras();
        // The "id" extra must be a decimal integer string, or parseInt throws and onCreate fails.
        // Missing extras also fail here, because extras would be null.
        this.imageNumber = Integer.parseInt(extras.getString("id"));
        this.bgType = extras.getString("bgType");
        this.imageId = extras.getString("id");
        this.thumbUrl = extras.getString("imgethumb");
        this.imageUrl = extras.getString("imgeview");
        this.audioType = extras.getString("typeaudio");
        this.likeFlag = extras.getString("like");
        this.tabView = extras.getString("tabView");
        Integer.parseInt(extras.getString("countItemListView"));
        // Four category codes are mapped to folder names and any other bgType is used as is. Then
        // tabView is appended after an underscore; for example, "truutuong" with tabView "top"
        // gives "abstract_top".
        this.folderName = this.bgType;
        if (this.bgType.equals("hoathinh")) {
            this.folderName = "anime";
        }
        if (this.bgType.equals("truutuong")) {
            this.folderName = "abstract";
        }
        if (this.bgType.equals("dongvat")) {
            this.folderName = "animal";
        }

        if (this.bgType.equals("giangsinh")) {
            this.folderName = "chrismast";
        }
        this.folderName = this.folderName + "_" + this.tabView;
        // fullUrl is used for the preview, the wallpaper tasks and the download, so it must be
        // built before initViews and before any button can be tapped.
        this.fullUrl = this.baseUrl + this.imageUrl;
        initViews(this.fullUrl);
        setupAds();
        showControls();
        this.imageContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FullscreenActivity.this.toggleControls();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 101 must match the request code passed to requestPermissions in the download click
        // handler.
        if (requestCode == 101) {
            // Only the first result is checked because exactly one permission is requested; an
            // empty array, which Android returns when the request is interrupted, counts as a
            // denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                new DownloadImageTask().execute(new String[]{this.fullUrl});
            } else {
                Toast.makeText(getApplicationContext(), "Permission denied", Toast.LENGTH_LONG).show();
            }
        }
    }

    public void showToast(String message) {
        try {
            Context applicationContext = getApplicationContext();
            // Inflates the custom toast layout on each call. Cancelling the previous toast first
            // keeps quick messages from queuing, and any exception is swallowed so that a failed
            // toast cannot crash a task's onPostExecute.
            View inflate = getLayoutInflater().inflate(R.layout.toat, null);
            TextView textView = inflate.findViewById(R.id.toast_tv);
            if (this.toast != null) {
                this.toast.cancel();
                this.toast = null;
            }
            this.toast = new Toast(applicationContext);
            this.toast.setView(inflate);
            textView.setText(message);
            this.toast.setGravity(Gravity.CENTER, 0, 0);
            this.toast.setDuration(Toast.LENGTH_SHORT);
            this.toast.show();
        } catch (Exception unused) {
        }
    }

    public void animateOnScreen(View view) {
        // Animates the view's y from the screen height, just below the visible area, up to 126
        // pixels from the top; on a 1920-pixel-high display it slides from 1920 to 126 with a
        // decelerating curve.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "y", getScreenHeight(), 126);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.start();
    }

    /**
     * Returns the default display's height in pixels, used as the start of the slide-in animation.
     */
    int getScreenHeight() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }

    /**
     * Called from the back text; it may show an interstitial and always finishes the activity.
     */
    public void onCloseClicked() {
        exitWithAd();
    }

    @Override
    public void onBackPressed() {
        // The superclass call finishes the activity by default, and exitWithAd then may show an
        // interstitial and calls finish again.
        super.onBackPressed();
        exitWithAd();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // Only delegates to the superclass; the controls are first shown from onCreate.
        super.onPostCreate(savedInstanceState);
    }
}
