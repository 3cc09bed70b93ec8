/*
 * Shows a full-screen, swipeable pager of zoomable images whose URLs come from the launching
 * intent. onCreate calls initData to read the extras, then initViewPage to build the pager, then
 * moves to the page whose URL matches defaultImageUrl and attaches the dot indicator. Each page
 * shows a thumbnail while the full image loads with a spinner, and a single tap closes the
 * activity. imageViews holds each page's inflated view by position so destroyItem can remove it.
 */
package com.melnorel.classes.widget;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.melnorel.classes.R;
import com.melnorel.classes.util.ImageLoaderHelper;
import com.melnorel.classes.util.StringUtils;
import com.melnorel.classes.util.ToastUtils;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class ZoomImageViewActivity extends FragmentActivity {

	/**
	 * Sized to imageUrl in initData and stays null when no URLs arrive, which is what onCreate
	 * checks before building the pager.
	 */
	View[] imageViews = null;

	String[] imageUrl = null;
	
	/**
	 * Read at the same positions as imageUrl, so it must be at least as long; the whole array may
	 * be null.
	 */
	String[] thumbUrl = null;

	private String defaultImageUrl = null;
	/**
	 * Stays -1 when no URL matches defaultImageUrl, and the pager then opens at page 0.
	 */
	int defaultIndex = -1;

	HackyViewPager viewPager;

	PageIndicator mIndicator;
	private int lastIndex = 0;

	ProgressWheel progressWheel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_zoom);
		progressWheel = new ProgressWheel(this);

		initData();

		// With a missing or empty imageUrl extra no pager or indicator is set up and the screen
		// shows only the layout.
		if (imageViews != null && imageViews.length > 0) {

			initViewPage();
			if (StringUtils.isNotEmpty(this.defaultImageUrl)) {
				for (int i = 0; i < imageUrl.length; i++) {
					// Compares case-insensitively and keeps the first match, so "A.JPG" selects a
					// page whose URL is "a.jpg".
					if (imageUrl[i].toLowerCase().equals(defaultImageUrl.toLowerCase())) {
						defaultIndex = i;
						break;
					}
				}

				if (defaultIndex != -1) {
					viewPager.setCurrentItem(defaultIndex);
					lastIndex = defaultIndex;
				}
			}
			mIndicator = (CirclePageIndicatorView) findViewById(R.id.indicator);
			// Attached after setCurrentItem, so the indicator starts on the chosen page.
			mIndicator.setViewPager(viewPager);
		}

	}

	private void initData() {

		Intent intent = getIntent();
		imageUrl = intent.getStringArrayExtra("imageUrl");
		defaultImageUrl = intent.getStringExtra("defaultImageUrl");
		thumbUrl = intent.getStringArrayExtra("thumbUrl");

		if (imageUrl != null && imageUrl.length > 0) {
			imageViews = new View[imageUrl.length];
		}
	}

	private void initViewPage() {
		viewPager = (HackyViewPager) findViewById(R.id.fragment_zoom_view_pager);
		// Only the pages next to the current one stay alive; farther pages are destroyed and
		// loaded again when revisited.
		viewPager.setOffscreenPageLimit(1);
		viewPager.setAdapter(new PagerAdapter() {

			@Override
			public int getCount() {
				return imageUrl.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// Relies on instantiateItem having stored the view for this position.
				container.removeView(imageViews[position]);
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {

				// Inflated without a parent; it is added to the container further down.
				View view = LayoutInflater.from(ZoomImageViewActivity.this).inflate(R.layout.imagepagerlayout, null);

				final ImageView loadingImage = (ImageView) view.findViewById(R.id.loading_image);
				final ProgressBar spinner = (ProgressBar) view.findViewById(R.id.loading);

				final ZoomImageView zoomImageView = (ZoomImageView) view.findViewById(R.id.zoom_image);

				zoomImageView.setBackgroundColor(getResources().getColor(R.color.white));
				zoomImageView.setOnSingleClick(new ZoomImageView.ZoomSingleClick() {

					@Override
					public void singleClick() {
						ZoomImageViewActivity.this.finish();
					}
				});

				String cacheKey = imageUrl[position];

				if (thumbUrl != null && thumbUrl[position] != null) {
					if (thumbUrl[position].toLowerCase().contains("file:")) {
						Bitmap b = ImageLoaderHelper.getInstance().getImageLoader().loadImageSync(thumbUrl[position]);
						if (b != null) {
							loadingImage.setImageBitmap(b);
							cacheKey = "file:///" + cacheKey;
						}
					} else {
						ImageLoaderHelper.getInstance().getImageLoader().displayImage(thumbUrl[position], loadingImage);
					}
				}
				ImageLoaderHelper.getInstance().getImageLoader().displayImage(cacheKey, zoomImageView, ImageLoaderHelper.getBasicOptions(), new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {
						Log.e(ZoomImageViewActivity.this.getClass().getName(), "onLoadingStarted..");

						spinner.setVisibility(View.VISIBLE);
					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						Log.e(ZoomImageViewActivity.this.getClass().getName(), "onLoadingFailed..");
						// The thumbnail stays visible after a failure; only the spinner is hidden.
						ToastUtils.showToast(ZoomImageViewActivity.this, "图片加载失败,请稍后再试！");
						spinner.setVisibility(View.GONE);

					}

					// Switches the zoom view to matrix scaling and sets its mOnce flag before
					// hiding the thumbnail and spinner.
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						((ZoomImageView) view).setScaleType(ImageView.ScaleType.MATRIX);
						((ZoomImageView) view).mOnce = true;

						Log.e(ZoomImageViewActivity.this.getClass().getName(), "onLoadingComplete..");
						loadingImage.setVisibility(View.GONE);
						spinner.setVisibility(View.GONE);
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
						// Only logs; the spinner and thumbnail keep their state.
						Log.e(ZoomImageViewActivity.this.getClass().getName(), "onLoadingCancelled..");
					}
				});
				container.addView(view);

				// Kept so destroyItem can remove this exact view later.
				imageViews[position] = view;

				return view;
			}
		});
	}

}
