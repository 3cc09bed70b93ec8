/*
 * Shows one image full screen, chosen from the intent extras. A local file path wins if the file
 * exists; the image then comes from the memory cache or is decoded in a background task. Otherwise
 * a network URI is loaded through the image loader, and with neither the default avatar is shown.
 * Tapping the image closes the screen.
 */
package com.melnorel.classes.mine.activity;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ProgressBar;

import com.melnorel.classes.R;
import com.melnorel.classes.activity.BaseActivity;
import com.melnorel.classes.third.emchat.task.LoadLocalBigImgTask;
import com.melnorel.classes.third.emchat.utils.ImageCache;
import com.melnorel.classes.third.emchat.widget.photoview.PhotoView;
import com.melnorel.classes.util.ImageLoaderHelper;
import com.melnorel.classes.widget.ProgressWheel;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;

public class BigImageActivity extends BaseActivity {

    PhotoView photoView = null;

    Bitmap bitmap = null;

    ProgressBar loadLocalPb = null;

    @SuppressWarnings("deprecation")
    @Override
    public void onEndCreate(Bundle savedInstanceState) {
        setContentView(R.layout.big_image);

        String filePath = getIntent().getStringExtra("img_path");
        String imgUri = getIntent().getStringExtra("img_uri");
        String cacheImgUri = getIntent().getStringExtra("cache_img_uri");

        photoView = (PhotoView) findViewById(R.id.img);
        loadLocalPb = (ProgressBar) findViewById(R.id.pb_load_local);
        // 本地存在，直接显示本地的图片
        if (filePath != null && (new File(filePath)).exists()) {
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // The cache is keyed by the file path. A hit is shown at once and no task is started.
            bitmap = ImageCache.getInstance().get(filePath);
            if (bitmap == null) {
                // The task gets the view, the progress bar and a 640 by 960 size, and fills the
                // view itself.
                LoadLocalBigImgTask task = new LoadLocalBigImgTask(this, filePath, photoView, loadLocalPb, 640, 960);
                // From API 11, plain execute runs AsyncTasks one after another. The thread pool
                // lets this task run without waiting behind others.
                if (Build.VERSION.SDK_INT > 10) {
                    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                } else {
                    task.execute();
                }
            } else {
                photoView.setImageBitmap(bitmap);
            }
        } else if (imgUri != null) {// sdcard没有此图片的话，则去网络取
            // Only the presence of cache_img_uri is checked; its value is never read. When it is
            // present, a progress wheel is shown for this load.
            if (cacheImgUri != null) {
                final ProgressWheel progressWheel = new ProgressWheel(this);
                ImageLoaderHelper.getInstance().getImageLoader().displayImage(imgUri, photoView, ImageLoaderHelper.getBasicOptions(), new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        progressWheel.show();
                    }


                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        // Every end state, including failure and cancel, dismisses the wheel so it
                        // is not left on screen.
                        progressWheel.dismiss();
                    }


                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        progressWheel.dismiss();
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {
                        progressWheel.dismiss();
                    }
                });
            } else {
                photoView.setImageResource(R.drawable.default_avatar);
            }
            ImageLoaderHelper.getInstance().getImageLoader().displayImage(imgUri, photoView, ImageLoaderHelper.getBasicOptions());
        } else {
            photoView.setImageResource(R.drawable.default_avatar);
        }


        // Any tap on the image finishes the activity.
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                BigImageActivity.this.finish();
            }
        });

    }

}
