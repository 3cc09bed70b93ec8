package com.melnorel.classes.third.emchat.task;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;

import com.melnorel.classes.R;
import com.melnorel.classes.third.emchat.utils.ImageCache;
import com.melnorel.classes.third.emchat.widget.photoview.PhotoView;

/** Decodes a local image scaled down to about reqWidth x reqHeight, caches it and shows it. */
public class LoadLocalBigImgTask extends AsyncTask<Void, Void, Bitmap> {

	private final Activity activity;
	private final String path;
	private final PhotoView photoView;
	private final ProgressBar pb;
	private final int reqWidth;
	private final int reqHeight;

	public LoadLocalBigImgTask(Activity activity, String path, PhotoView photoView, ProgressBar pb, int reqWidth, int reqHeight) {
		this.activity = activity;
		this.path = path;
		this.photoView = photoView;
		this.pb = pb;
		this.reqWidth = reqWidth;
		this.reqHeight = reqHeight;
	}

	@Override
	protected void onPreExecute() {
		pb.setVisibility(View.VISIBLE);
	}

	@Override
	protected Bitmap doInBackground(Void... params) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sampleSize = 1;
		while (options.outWidth / (sampleSize * 2) >= reqWidth && options.outHeight / (sampleSize * 2) >= reqHeight) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(path, options);
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		pb.setVisibility(View.GONE);
		if (activity.isFinishing()) {
			return;
		}
		if (bitmap != null) {
			ImageCache.getInstance().put(path, bitmap);
			photoView.setImageBitmap(bitmap);
		} else {
			photoView.setImageResource(R.drawable.default_avatar);
		}
	}
}
