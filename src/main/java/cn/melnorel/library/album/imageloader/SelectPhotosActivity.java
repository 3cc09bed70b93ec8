package cn.melnorel.library.album.imageloader;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.melnorel.library.album.R;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 从相册多选图片。
 * 传入 extra "mCount"（还可选的张数），以 RESULT_OK 返回 extra "photos"（String[] 图片路径）。
 */
public class SelectPhotosActivity extends Activity implements View.OnClickListener {

	/** 还可以选择的张数 */
	private int mCount;

	private GridView mGridView;
	private TextView mChooseDir;
	private TextView mTotalCount;
	private TextView mDone;
	private View mBottomLy;
	private PopupWindow mDirPopup;

	/** 文件夹：第一个为全部图片 */
	private List<ImageFolder> mFolders = new ArrayList<ImageFolder>();
	private ImageFolder mCurrentFolder;
	private List<String> mSelected = new ArrayList<String>();

	private PhotoAdapter mAdapter;
	private DisplayImageOptions mOptions;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_photos);
		mCount = getIntent().getIntExtra("mCount", 9);

		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
		}
		mOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.pictures_no)
				.showImageOnFail(R.drawable.pictures_no)
				.cacheInMemory(true)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();

		((TextView) findViewById(R.id.tv_part_title_name)).setText("选择图片");
		findViewById(R.id.iv_title_bar_left).setOnClickListener(this);
		mDone = (TextView) findViewById(R.id.tv_title_bar_right);
		mDone.setOnClickListener(this);
		mGridView = (GridView) findViewById(R.id.id_gridView);
		mChooseDir = (TextView) findViewById(R.id.id_choose_dir);
		mTotalCount = (TextView) findViewById(R.id.id_total_count);
		mBottomLy = findViewById(R.id.id_bottom_ly);
		mBottomLy.setOnClickListener(this);

		mAdapter = new PhotoAdapter();
		mGridView.setAdapter(mAdapter);
		updateDone();
		new ScanTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR); // not behind the SMS countdown, which holds the serial executor for a minute
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.iv_title_bar_left) {
			finish();
		} else if (id == R.id.tv_title_bar_right) {
			Intent data = new Intent();
			data.putExtra("photos", mSelected.toArray(new String[mSelected.size()]));
			setResult(RESULT_OK, data);
			finish();
		} else if (id == R.id.id_bottom_ly) {
			showDirPopup();
		}
	}

	private void updateDone() {
		mDone.setText("完成(" + mSelected.size() + "/" + mCount + ")");
	}

	private void showFolder(ImageFolder folder) {
		mCurrentFolder = folder;
		mChooseDir.setText(folder.name);
		mTotalCount.setText(folder.paths.size() + "张");
		mAdapter.notifyDataSetChanged();
	}

	private void showDirPopup() {
		if (mFolders.isEmpty()) {
			return;
		}
		if (mDirPopup == null) {
			View view = LayoutInflater.from(this).inflate(R.layout.list_dir, null);
			ListView listView = (ListView) view.findViewById(R.id.id_list_dir);
			final FolderAdapter folderAdapter = new FolderAdapter();
			listView.setAdapter(folderAdapter);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					showFolder(mFolders.get(position));
					folderAdapter.notifyDataSetChanged();
					mDirPopup.dismiss();
				}
			});
			int height = (int) (getResources().getDisplayMetrics().heightPixels * 0.7);
			mDirPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, height, true);
			mDirPopup.setBackgroundDrawable(new BitmapDrawable());
			mDirPopup.setOutsideTouchable(true);
			mDirPopup.setAnimationStyle(R.style.anim_popup_dir);
		}
		mDirPopup.showAsDropDown(mBottomLy, 0, 0);
	}

	/**
	 * 扫描手机中的图片，按所在文件夹分组
	 */
	private class ScanTask extends AsyncTask<Void, Void, List<ImageFolder>> {

		@Override
		protected List<ImageFolder> doInBackground(Void... params) {
			List<ImageFolder> folders = new ArrayList<ImageFolder>();
			ImageFolder all = new ImageFolder("所有图片");
			folders.add(all);
			Map<String, ImageFolder> byDir = new LinkedHashMap<String, ImageFolder>();
			Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					new String[]{MediaStore.Images.Media.DATA},
					MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?",
					new String[]{"image/jpeg", "image/png"},
					MediaStore.Images.Media.DATE_MODIFIED + " desc");
			if (cursor != null) {
				while (cursor.moveToNext()) {
					String path = cursor.getString(0);
					File dir = new File(path).getParentFile();
					if (dir == null) {
						continue;
					}
					ImageFolder folder = byDir.get(dir.getAbsolutePath());
					if (folder == null) {
						folder = new ImageFolder(dir.getName());
						byDir.put(dir.getAbsolutePath(), folder);
					}
					folder.paths.add(path);
					all.paths.add(path);
				}
				cursor.close();
			}
			folders.addAll(byDir.values());
			return folders;
		}

		@Override
		protected void onPostExecute(List<ImageFolder> folders) {
			mFolders = folders;
			showFolder(folders.get(0));
		}
	}

	static class ImageFolder {
		final String name;
		final List<String> paths = new ArrayList<String>();

		ImageFolder(String name) {
			this.name = name;
		}
	}

	private class PhotoAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mCurrentFolder == null ? 0 : mCurrentFolder.paths.size();
		}

		@Override
		public Object getItem(int position) {
			return mCurrentFolder.paths.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(SelectPhotosActivity.this).inflate(R.layout.grid_item, parent, false);
			}
			final ImageView image = (ImageView) convertView.findViewById(R.id.id_item_image);
			final ImageView select = (ImageView) convertView.findViewById(R.id.id_item_select);
			final String path = mCurrentFolder.paths.get(position);
			ImageLoader.getInstance().displayImage("file://" + path, image, mOptions);
			showSelected(image, select, mSelected.contains(path));
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mSelected.contains(path)) {
						mSelected.remove(path);
					} else if (mSelected.size() >= mCount) {
						Toast.makeText(SelectPhotosActivity.this, "最多只能选择" + mCount + "张图片", Toast.LENGTH_SHORT).show();
						return;
					} else {
						mSelected.add(path);
					}
					showSelected(image, select, mSelected.contains(path));
					updateDone();
				}
			});
			return convertView;
		}

		private void showSelected(ImageView image, ImageView select, boolean selected) {
			if (selected) {
				select.setImageResource(R.drawable.pictures_selected);
				image.setColorFilter(Color.parseColor("#77000000"));
			} else {
				select.setImageResource(R.drawable.picture_unselected);
				image.setColorFilter(null);
			}
		}
	}

	private class FolderAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mFolders.size();
		}

		@Override
		public Object getItem(int position) {
			return mFolders.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Context context = SelectPhotosActivity.this;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.list_dir_item, parent, false);
			}
			ImageFolder folder = mFolders.get(position);
			ImageView image = (ImageView) convertView.findViewById(R.id.id_dir_item_image);
			if (folder.paths.isEmpty()) {
				image.setImageResource(R.drawable.pictures_no);
			} else {
				ImageLoader.getInstance().displayImage("file://" + folder.paths.get(0), image, mOptions);
			}
			((TextView) convertView.findViewById(R.id.id_dir_item_name)).setText(folder.name);
			((TextView) convertView.findViewById(R.id.id_dir_item_count)).setText(folder.paths.size() + "张");
			convertView.findViewById(R.id.item_select).setVisibility(folder == mCurrentFolder ? View.VISIBLE : View.INVISIBLE);
			return convertView;
		}
	}
}
