package com.melnorel.classes.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.melnorel.classes.R;
import com.melnorel.classes.util.FileUtils;

import java.io.File;

/**
 * 选择图片的弹出框：拍照或从相册选取，CROP为true时裁剪成正方形（头像）。
 * 返回 resultCode 100，extra "filePath" 为本地图片路径。
 */
public class SelectPicPopupWindow extends Activity implements View.OnClickListener {

	private static final int REQUEST_CAMERA = 1;
	private static final int REQUEST_ALBUM = 2;
	private static final int REQUEST_CROP = 3;

	private boolean crop;
	private File cameraFile;
	private File cropFile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.popupwindow_select_pic);
		crop = getIntent().getBooleanExtra("CROP", false);
		String savedCamera = savedInstanceState == null ? null : savedInstanceState.getString("cameraFile");
		if (savedCamera != null) {
			cameraFile = new File(savedCamera);
		}
		String savedCrop = savedInstanceState == null ? null : savedInstanceState.getString("cropFile");
		if (savedCrop != null) {
			cropFile = new File(savedCrop);
		}
		findViewById(R.id.btn_take_photo).setOnClickListener(this);
		findViewById(R.id.btn_pick_photo).setOnClickListener(this);
		findViewById(R.id.btn_cancel).setOnClickListener(this);
		findViewById(R.id.pop_layout).setOnClickListener(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (cameraFile != null) {
			outState.putString("cameraFile", cameraFile.getAbsolutePath());
		}
		if (cropFile != null) {
			outState.putString("cropFile", cropFile.getAbsolutePath());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_take_photo:
				cameraFile = FileUtils.createImageFile();
				Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
				startActivityForResult(camera, REQUEST_CAMERA);
				break;
			case R.id.btn_pick_photo:
				Intent album = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				album.setType("image/*");
				startActivityForResult(album, REQUEST_ALBUM);
				break;
			default:
				finish();
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
			case REQUEST_CAMERA:
				picked(cameraFile.getAbsolutePath());
				break;
			case REQUEST_ALBUM:
				picked(getPath(data.getData()));
				break;
			case REQUEST_CROP:
				returnPath(cropFile.getAbsolutePath());
				break;
		}
	}

	private void picked(String path) {
		if (!crop || path == null) {
			returnPath(path);
			return;
		}
		cropFile = FileUtils.createImageFile();
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(Uri.fromFile(new File(path)), "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra("scale", true);
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cropFile));
		if (intent.resolveActivity(getPackageManager()) != null) {
			startActivityForResult(intent, REQUEST_CROP);
		} else {
			// 没有可用的裁剪程序时直接返回原图
			returnPath(path);
		}
	}

	private String getPath(Uri uri) {
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		String path = null;
		Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				path = cursor.getString(0);
			}
			cursor.close();
		}
		return path;
	}

	private void returnPath(String path) {
		Intent intent = new Intent();
		intent.putExtra("filePath", path);
		setResult(100, intent);
		finish();
	}
}
