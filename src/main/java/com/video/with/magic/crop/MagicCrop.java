/*
 * Lets the user frame one image at the app's output size in one of two modes. Crop mode crops it
 * with an ImageCropView at the CropSpec's aspect ratio. Frame mode shows it whole in a fixed-ratio
 * frame over a blurred copy whose radius comes from the seek bar. cropMode decides which of the
 * two SaveCropTask captures. On submit the task gets the bitmap off the main thread, scales it to
 * MyApp1's outputWidth by outputHeight and writes it into the .Crop folder under the CropSpec
 * name. It then finishes with that path as the cropUrl result.
 */
package com.video.with.magic.crop;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.naver.android.helloyako.imagecrop.view.ImageCropView;
import com.renvomex.birthdayvideo.slideshow.MyApp1;
import com.renvomex.birthdayvideo.slideshow.R;
import com.video.with.magic.activity.MagicExport;

import imagetools.BlurHelper;
import imagetools.CropSpec;
import imagetools.Logger;

import storage.AppFiles;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.FutureTask;

public class MagicCrop extends Activity {

    public ImageCropView cropView;
    public ImageView submitButton, backButton, filterImage, previewImage;
    public TextView cutButton, fullButton;
    /**
     * croppedBitmap is the scaled result handed from SaveCropTask's background step to its
     * onPostExecute; originalBitmap is the decoded source used for the blurred backdrop.
     */
    public Bitmap croppedBitmap, originalBitmap;
    public CropSpec cropSpec;
    public MyApp1 app;
    public ProgressDialog progressDialog;

    public FrameLayout cropFrame;
    public SeekBar seekBar;
    public RelativeLayout cropLayout;
    public Uri imageUri;
    public String imagePath;

    /**
     * true for crop mode, false for the whole-image frame; read by updateCropMode and
     * SaveCropTask.
     */
    public boolean cropMode = true;

    public MagicCrop() {
    }

    /**
     * Highlights the chosen mode's button by first resetting both to vid_file_crop1, then switches
     * which layout is visible. The crop path reloads the image file on each call and throws
     * IllegalArgumentException if either spec dimension is 0 or less. If that happens when called
     * from onCreate, the activity fails to start. The frame path resets the seek bar to 10 and
     * redraws the blurred backdrop at radius 5.
     */
    public final void updateCropMode(boolean mode) {
        this.fullButton.setBackgroundResource(R.drawable.vid_file_crop1);
        this.cutButton.setBackgroundResource(R.drawable.vid_file_crop1);
        if (mode) {
            this.cutButton.setBackgroundResource(R.drawable.vid_file_crop2);
            this.cropView.setVisibility(View.VISIBLE);
            this.cropLayout.setVisibility(View.GONE);
            this.cropView.setImageFilePath(this.imagePath);
            ImageCropView imageCropView = this.cropView;
            CropSpec spec = this.cropSpec;
            int aspectWidth = spec.width;
            int aspectHeight = spec.height;
            if (aspectWidth <= 0 || aspectHeight <= 0) {
                throw new IllegalArgumentException("Cannot set aspect ratio value to a number less than or equal to 0.");
            }
            // Apply the spec's aspect ratio to the crop view and reset its matrix
            imageCropView.setAspectRatio(aspectWidth, aspectHeight);
            return;
        }
        this.fullButton.setBackgroundResource(R.drawable.vid_file_crop2);
        this.cropView.setVisibility(View.GONE);
        this.cropLayout.setVisibility(View.VISIBLE);
        this.seekBar.setProgress(10);
        BlurHelper blurHelper = new BlurHelper(getApplicationContext());
        blurHelper.bitmap = this.originalBitmap;
        blurHelper.radius = 5.0f;
        blurHelper.enabled = true;
        blurHelper.into(this.filterImage);
        this.previewImage.setImageURI(this.imageUri);
    }

    /**
     * A cancelled result carries no "cropUrl" extra.
     */
    public final void finishWithResult(String croppedImagePath, boolean isResultCancel) {
        Intent intent = new Intent();
        int resultCode = RESULT_OK;
        if (isResultCancel) {
            resultCode = RESULT_CANCELED;
        } else {
            intent.putExtra("cropUrl", croppedImagePath);
        }
        setResult(resultCode, intent);
        finish();
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        finishWithResult(null, true);
    }

    @Override
    @SuppressLint("NewApi")
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vid_magic_crop);
        this.cutButton = findViewById(R.id.cut_crop_img);
        this.fullButton = findViewById(R.id.full_crop_img);
        this.backButton = findViewById(R.id.back_crop_img);
        this.cropView = findViewById(R.id.magicCropView);
        this.submitButton = findViewById(R.id.submit_crop_img);
        this.previewImage = findViewById(R.id.magicCropView4);
        this.filterImage = findViewById(R.id.magicCropView3);
        this.cropFrame = findViewById(R.id.magicCropView2);
        this.cropLayout = findViewById(R.id.magicCropView1);
        this.seekBar = findViewById(R.id.magicSeekBar);
        this.app = MyApp1.instance;
        // The mUrl extra's toString() is used directly as a file path, both for decodeFile and for
        // the crop view; if the extra is missing, imageUri is null and the toString call below
        // throws.
        imageUri = (Uri) getIntent().getParcelableExtra("mUrl");
        int imageHeight = this.app.outputHeight;
        StringBuilder tmp = new StringBuilder();
        tmp.append("image");
        tmp.append(MagicExport.currentIndex);
        tmp.append(".png");
        // The file name is image, then MagicExport.currentIndex, then .png, e.g. image3.png for
        // index 3; the constructor takes the height before the name and the width after it.
        this.cropSpec = new CropSpec(imageHeight, tmp.toString(), this.app.outputWidth);
        imagePath = imageUri.toString();
        originalBitmap = BitmapFactory.decodeFile(imagePath, new BitmapFactory.Options());
        RelativeLayout.LayoutParams parms = (RelativeLayout.LayoutParams) this.cropFrame.getLayoutParams();
        int width = Resources.getSystem().getDisplayMetrics().widthPixels;
        int height = Resources.getSystem().getDisplayMetrics().heightPixels;
        // Fits the frame to the screen at the spec's ratio using integer math. In portrait it
        // takes the full width: a 1080 px screen with spec width 720 and height 1280 gives
        // 1280*1080/720 = 1920 px tall. In landscape it takes the full height and scales the width
        // the same way.
        if (width < height) {
            parms.width = width;
            CropSpec spec = this.cropSpec;
            parms.height = (spec.height * width) / spec.width;
        } else {
            CropSpec spec2 = this.cropSpec;
            parms.width = (spec2.width * height) / spec2.height;
            parms.height = height;
        }
        int specWidth = this.cropSpec.width;
        int specHeight = this.cropSpec.height;
        int frameWidth = parms.width;
        this.cropFrame.setLayoutParams(parms);
        // Runs once with cropMode true, so the activity opens in crop mode.
        updateCropMode(this.cropMode);
        this.cutButton.setOnClickListener(new CropModeClickListener());
        this.fullButton.setOnClickListener(new FullModeClickListener());
        this.submitButton.setOnClickListener(new SubmitClickListener());
        this.backButton.setOnClickListener(new BackClickListener());
        // setMin exists only from API 26; below that the minimum stays 0, which
        // onStopTrackingTouch maps to 1.
        if (Build.VERSION.SDK_INT >= 26) {
            this.seekBar.setMin(1);
        }
        this.seekBar.setMax(25);
        this.seekBar.setProgress(10);
        this.seekBar.setOnSeekBarChangeListener(new CropSizeSeekBarListener());
        // Shown by SaveCropTask before the save and cancelled after it; it cannot be dismissed, so
        // the user waits for the write.
        this.progressDialog = new ProgressDialog(this, android.R.style.Theme_DeviceDefault_Light_Dialog);
        this.progressDialog.setMessage("Please wait...");
        this.progressDialog.setCancelable(false);
        this.progressDialog.setCanceledOnTouchOutside(false);
    }

    public final class CropModeClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View v) {
            // Crop mode hides the seek bar, since the blur it drives exists only in frame mode.
            MagicCrop.this.seekBar.setVisibility(View.GONE);
            MagicCrop.this.cropMode = true;
            MagicCrop activity = MagicCrop.this;

            activity.updateCropMode(MagicCrop.this.cropMode);
        }
    }

    public final class FullModeClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View v) {
            MagicCrop.this.seekBar.setVisibility(View.VISIBLE);
            MagicCrop.this.cropMode = false;
            MagicCrop activity = MagicCrop.this;

            activity.updateCropMode(MagicCrop.this.cropMode);
        }
    }

    public final class SubmitClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View v) {
            new SaveCropTask().execute(new Void[0]);
        }
    }

    public final class BackClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View v) {
            // The back button and system back share onBackPressed's path.
            MagicCrop.this.onBackPressed();
        }
    }

    public final class CropSizeSeekBarListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public final void onProgressChanged(SeekBar seekBar, int progress, boolean flag) {
        }

        @Override
        public final void onStartTrackingTouch(SeekBar seekBar) {
        }

        /**
         * Re-blurs only when a drag ends, not on every progress change. The radius is the progress
         * capped at 25, so 10 gives 10 and 25 gives 25. A progress of 0, possible below API 26,
         * becomes 1 before the check, so the 0-or-less branch is never reached from here.
         */
        @Override
        public final void onStopTrackingTouch(SeekBar seekBar) {
            int cropSize = seekBar.getProgress();
            if (cropSize == 0) {
                cropSize = 1;
            }
            BlurHelper blurHelper = new BlurHelper(MagicCrop.this.getApplicationContext());
            blurHelper.bitmap = MagicCrop.this.originalBitmap;
            blurHelper.radius = ((float) cropSize >= 25.0f || ((float) cropSize) <= 0.0f) ? 25.0f : (float) cropSize;
            blurHelper.enabled = true;
            blurHelper.into(MagicCrop.this.filterImage);
        }
    }

    /**
     * onPreExecute and onPostExecute run on the main thread and doInBackground on a worker thread;
     * croppedBitmap carries the result between them.
     */
    public final class SaveCropTask extends AsyncTask<Void, Void, Void> {
        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            MagicCrop.this.progressDialog.show();
            // Hiding submit keeps a second tap from starting another save; it is not shown again
            // because onPostExecute finishes the activity.
            MagicCrop.this.submitButton.setVisibility(View.GONE);
        }

        @Override
        public final Void doInBackground(Void... params) {
            Bitmap sourcefinalBitmap;
            if (MagicCrop.this.cropMode) {
                // getCroppedImage is called here from the worker thread.
                sourcefinalBitmap = MagicCrop.this.cropView.getCroppedImage();
            } else {
                // The views are measured, laid out and drawn on the UI thread, which owns them.
                FutureTask<Bitmap> frameShot = new FutureTask<>(() -> {
                    // Measures the frame at its current measured size with EXACTLY and lays it out
                    // at its current position. It then draws the frame into a bitmap of that size;
                    // translating by minus the scroll offsets puts the visible area at the
                    // bitmap's origin.
                    MagicCrop.this.cropFrame.measure(View.MeasureSpec.makeMeasureSpec(MagicCrop.this.cropFrame.getMeasuredWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(MagicCrop.this.cropFrame.getMeasuredHeight(), View.MeasureSpec.EXACTLY));
                    MagicCrop.this.cropFrame.layout(MagicCrop.this.cropFrame.getLeft(), MagicCrop.this.cropFrame.getTop(), MagicCrop.this.cropFrame.getLeft() + MagicCrop.this.cropFrame.getMeasuredWidth(), MagicCrop.this.cropFrame.getTop() + MagicCrop.this.cropFrame.getMeasuredHeight());
                    Bitmap frameBitmap = Bitmap.createBitmap(MagicCrop.this.cropFrame.getWidth(), MagicCrop.this.cropFrame.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(frameBitmap);
                    canvas.translate((float) (-MagicCrop.this.cropFrame.getScrollX()), (float) (-MagicCrop.this.cropFrame.getScrollY()));
                    MagicCrop.this.cropFrame.draw(canvas);
                    return frameBitmap;
                });
                // runOnUiThread posts the task, and get() blocks this worker until the task has
                // run; a failure inside it is rethrown wrapped in a RuntimeException.
                MagicCrop.this.runOnUiThread(frameShot);
                try {
                    sourcefinalBitmap = frameShot.get();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
            MagicCrop activity = MagicCrop.this;
            // Both paths are scaled to exactly outputWidth by outputHeight with filtering, so the
            // saved image has the app's output size whatever the source resolution.
            activity.croppedBitmap = Bitmap.createScaledBitmap(sourcefinalBitmap, MagicCrop.this.app.outputWidth, MagicCrop.this.app.outputHeight, true);
            return null;
        }

        @Override
        @SuppressLint({"ShowToast"})
        public final void onPostExecute(Void result) {
            super.onPostExecute(result);
            MagicCrop activity = MagicCrop.this;

            String fname = MagicCrop.this.cropSpec.fileName;
            Bitmap finalBitmap = MagicCrop.this.croppedBitmap;
            String path = null;
            // Output goes to .Crop under the app directory, which is created if missing; an
            // existing file with the same name is deleted first, so each index keeps one current
            // image.
            File dirPath = new File(AppFiles.getAppDir(activity), ".Crop");
            String copy_ImageDirPath = dirPath.getAbsolutePath();
            File myDir = new File(copy_ImageDirPath);
            if (!myDir.exists()) {
                myDir.mkdirs();
            }
            File file = new File(myDir, fname);
            try {
                if (file.exists()) {
                    file.delete();
                }
                Logger.log(fname + " == " + file.getAbsolutePath());
                // Written as JPEG at quality 100; if the stream cannot be opened or written, the
                // exception is printed and path stays null.
                FileOutputStream out = new FileOutputStream(file);
                finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.close();
                path = file.getAbsolutePath();
                Logger.log("Image : " + path);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e2) {
                e2.printStackTrace();
            }
            // If writing failed, path is still null and the crop goes back as cancelled.
            MagicCrop.this.finishWithResult(path, path == null);
            if (MagicCrop.this.progressDialog != null | MagicCrop.this.progressDialog.isShowing()) {
                MagicCrop.this.progressDialog.cancel();
            }
        }
    }
}
