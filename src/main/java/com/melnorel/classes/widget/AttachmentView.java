/*
 * Grid view that lists image and voice attachments and lets the user add, delete, view and play
 * them. The grid binds an AttachmentViewAdapter over attachmentList, and the listener classes read
 * and change Mode and the list directly, then call notifyDataSetChanged. Adding goes through
 * AddAttachmentDialog. Camera and album picks start activities for result, and the host Activity
 * must hand those results to addPicFromCamera or addPicFromLocal; voice recording finishes inside
 * the dialog. Playback goes through real_voice_file, which downloads a missing file once and then
 * calls playVoice; the host is expected to call onPause and onDestroy.
 */
package com.melnorel.classes.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import bolts.Continuation;
import bolts.Task;

import cn.melnorel.library.album.imageloader.SelectPhotosActivity;

import com.easemob.chat.EMChatManager;
import com.melnorel.classes.R;
import com.melnorel.classes.entity.Attachment;
import com.melnorel.classes.third.emchat.utils.CommonUtils;
import com.melnorel.classes.util.ImageCompressor;
import com.melnorel.classes.util.StorageDirectories;
import com.melnorel.classes.util.StringUtils;
import com.melnorel.classes.util.VoiceErrorListener;
import com.melnorel.classes.util.VoiceManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 这是一个AttachmentView，用来显示附件
 */
public class AttachmentView extends GridView {

	/**
	 * Modes read by the listener classes: browse only views and plays, delete removes a tapped
	 * attachment, and add is what Mode falls back to whenever the list becomes empty.
	 */
	public static final int MODE_BROWSE = 0;

	public static final int MODE_ADD = 1;

	public static final int MODE_DELETE = 2;

	/**
	 * Public and also written directly by the listener classes, not only through setMode.
	 */
	public int Mode = MODE_ADD;

	/**
	 * Backing list shared with the adapter and the listeners; each change made to it in this view
	 * is followed by notifyDataSetChanged or refresh so the grid redraws.
	 */
	List<Attachment> attachmentList = new ArrayList<Attachment>();

	/**
	 * Request codes passed to startActivityForResult; they come back to the host Activity's
	 * onActivityResult, which tells album results from camera results by them.
	 */
	public static final int RESULT_ALBUM = 100;

	public static final int RESULT_CAMERA = 200;
	
	/**
	 * Static, so shared by every AttachmentView: holds the keys of voice files being downloaded. A
	 * key is added before a download starts and removed when it ends, so a second tap on the same
	 * clip cannot start the same download again.
	 */
	public static Map<String,String> voice_load_handler = new HashMap<String, String>();//装载正在下载的语音的Key

	public AttachmentViewAdapter mAdapter = new AttachmentViewAdapter(this);

	Context context;

	String doublePoint;

	LayoutInflater inflater;

	AddAttachmentDialog mDialog;

	// 用来标记选取的照相后，照片的位置
	String picPath = null;

	/**
	 * cameraFile and picPath are set together by selectPicFromCamera before the camera opens, and
	 * addPicFromCamera reads them after it returns; both stay null until the first camera pick.
	 */
	File cameraFile = null;

	VoiceManager voiceUtils = null;

	private PowerManager.WakeLock wakeLock = null;

	Animation shake = null;// 摇动图片的效果
	
	/**
	 * Cap used only for album picks: selectPicFromLocal asks the picker for maxSize minus the
	 * current count.
	 */
	int maxSize = 15;

	/**
	 * Drawable[] of the animation showing when recording voice
	 */
	Drawable[] micImages = new Drawable[] {
			getResources().getDrawable(2130838055),
			getResources().getDrawable(2130838056),
			getResources().getDrawable(2130838057),
			getResources().getDrawable(2130838058),
			getResources().getDrawable(2130838059),
			getResources().getDrawable(2130838060),
			getResources().getDrawable(2130838061),
			getResources().getDrawable(2130838062),
			getResources().getDrawable(2130838063),
			getResources().getDrawable(2130838064),
			getResources().getDrawable(2130838065),
			getResources().getDrawable(2130838066),
			getResources().getDrawable(2130838067),
			getResources().getDrawable(2130838068) };
	AnimationDrawable voiceAnimation = null;

	/**
	 * Field initializers such as micImages run right after super(...) and before context is
	 * assigned, so they use the view's own resources; context must be stored before init(), which
	 * reads it.
	 */
	public AttachmentView(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public AttachmentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public AttachmentView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		init();
	}

	/**
	 * 初始化Adapter
	 */
	private void init() {
		doublePoint = context.getString(2131427729);
		this.inflater = LayoutInflater.from(context);
		initDialog();
		voiceUtils = VoiceManager.getInstance();
		wakeLock = ((PowerManager) context
				.getSystemService(Context.POWER_SERVICE)).newWakeLock(
				PowerManager.SCREEN_DIM_WAKE_LOCK, "shilipai");
		setAdapter(mAdapter);
		initAnimator();
	}

	/**
	 * 获得List<Attachment>对象
	 * 
	 * @return 返回List<Attachment>对象
	 */
	public List<Attachment> getAttachmentList() {
		return this.attachmentList;
	}

	/**
	 * 初始化添加对话框
	 */
	private void initDialog() {
		mDialog = new AddAttachmentDialog(context, 2131492941);
		// The add menu slides up from the bottom and closes on an outside touch.
		mDialog.getWindow().setGravity(Gravity.BOTTOM);
		mDialog.setCanceledOnTouchOutside(true);
	}

	/**
	 * 设置Mode
	 * 
	 * @param Mode
	 *            For example:MODE_ADD,MODE_DELETE,MODE_BROWSE
	 */
	public void setMode(int Mode) {
		// Browse always applies and redraws. Other modes cannot be entered while the list is
		// empty: Mode is forced to MODE_ADD, with no redraw. With items, a redraw happens only
		// when the mode really changes, so asking for MODE_DELETE twice redraws once.
		if (Mode==MODE_BROWSE) {
			this.Mode = Mode;
			mAdapter.notifyDataSetChanged();
		} else {			
			if(attachmentList.size() == 0){
				this.Mode = MODE_ADD;
			}else{
				if(this.Mode != Mode){
					this.Mode = Mode;
					mAdapter.notifyDataSetChanged();
				}
			}
		}
	}
	
	/**
	 * 刷新
	 */
	public void refresh(){
		// Redraws only while the grid still uses mAdapter; if another adapter was set, nothing
		// happens.
		if(getAdapter() != null && mAdapter == getAdapter()){
			mAdapter.notifyDataSetChanged();
		}
	}
	/**
	 * 设置Attachment信息
	 * 
	 * @param list
	 *            List<Attachment>结构
	 */
	public void setAttachmentList(List<Attachment> list) {
		// Null or empty input leaves the current list as it is. Otherwise each entry is flagged as
		// a server resource, which changes the caller's objects, the whole list is replaced, and a
		// hidden view is made visible.
		if (list != null && list.size() != 0) {
			for (Attachment att : list) {
				att.setResource(true);
			}

			if(list.size() != 0){
				attachmentList.clear();				
			}
			
			attachmentList.addAll(list);
			mAdapter.notifyDataSetChanged();
			if(this.getVisibility() != View.VISIBLE){
				setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 从Attachments组件返回已有的附件信息Attachment数组（从服务器获取的现有附件）
	 * 
	 * @return 返回列表，Attachment实体的针对于文件操作的状态件的判别，需要靠该Attachment实体的resource属性
	 */
	public List<Attachment> getAttachmentsResource() {
		List<Attachment> list = new ArrayList<Attachment>();

		// The split relies on the resource flag: setAttachmentList sets it to true, while
		// addPicFromLocal and addPicFromCamera never set it.
		for (Attachment att : attachmentList) {
			if (att.isResource()) {
				list.add(att);
			}
		}

		return list;
	}

	/**
	 * 从Attachments组件返回已添加的附件信息Attachment数组（本地附件）
	 * 
	 * @return 返回列表，Attachment实体的针对于文件操作的状态件的判别，需要靠该Attachment实体的resource属性
	 */
	public List<Attachment> getAttachmentsAdded() {
		List<Attachment> list = new ArrayList<Attachment>();

		for (Attachment att : attachmentList) {
			if (!att.isResource()) {
				list.add(att);
			}
		}

		return list;
	}

	/**
	 * 从本地添加照片
	 * 
	 * @param data
	 *            包含所选图片路径的Intent
	 */
	public void addPicFromLocal(Intent data) {
		String[] pics;
		// The Intent must carry a "photos" string array; it is read without a null check, so a
		// missing extra fails at pics.length.
		pics = data.getStringArrayExtra("photos");
		int length = pics.length;
		for (int j = 0; j < length; j++) {
			if (StringUtils.isImageFile(pics[j])) {
				int index = pics[j].lastIndexOf("/");
				String name = pics[j].substring(index + 1);
				name = "shilipai_thumb_" + name;
				String tempThumbForLocalPic = StorageDirectories
						.getThumbImageDir() + "/" + name;
				if (tempThumbForLocalPic != null && attachmentList != null) {
					Attachment attachment = new Attachment();
					attachment.setUrl(pics[j]);
					attachment.setThumbnailUrl("file:///"
							+ tempThumbForLocalPic);
					attachment.setIsimage(true);
					attachmentList.add(attachment);
				}
			}
		}
		// One redraw for the whole batch.
		refresh();
	}


	/**
	 * 从相机中获得图片
	 */
	public void addPicFromCamera() {
		// 如果相机拍摄的原始路径存在，则创建缩略图
		if (cameraFile != null && cameraFile.exists()) {
			//创建缩略图
			String tempThumbForCamera = "";
			// This only runs once selectPicFromCamera has set cameraFile and the camera wrote that
			// file. If building the thumbnail throws, the path stays empty and no attachment is
			// added.
			try {				
				tempThumbForCamera = ImageCompressor.saveThumbnail(picPath);
			} catch (IOException e) {
				e.printStackTrace();
			}
			//如果缩略图创建成功
			if (tempThumbForCamera != "" && attachmentList != null) {
				Attachment attachment = new Attachment();
				attachment.setUrl(picPath);
				attachment.setThumbnailUrl("file:///" + tempThumbForCamera);
				attachment.setIsimage(true);
				attachmentList.add(attachment);
				refresh();
			}
		}
	}
	
	public void setMaxSize(int maxSize){
		// Zero and negative values both store 0.
		if(maxSize <= 0){
			this.maxSize = 0;
		}else{
			this.maxSize = maxSize;
		}
	}
	
	/**
	 * 获取设置的最大容量
	 * @return 最大容量
	 */
	public int getMaxSize(){
		return maxSize;
	}

	/**
	 * 添加附件对话框
	 */
	class AddAttachmentDialog extends Dialog implements
			android.view.View.OnClickListener {

		/**
		 * Built on the first voiceRecord call and reused afterwards, together with mHandler and
		 * ivVoiceReading.
		 */
		Dialog mRecordDialog = null;// 录音对话框

		Handler mHandler = null;// 录音播放动画的Handler

		ImageView ivVoiceReading = null;// 播放语音Dialog的图片

		/**
		 * 构造器
		 * 
		 * @param context
		 * @param theme
		 */
		public AddAttachmentDialog(Context context, int theme) {
			super(context, theme);
			// The cast requires an Activity context; any other Context throws ClassCastException
			// here, during the view's init.
			setOwnerActivity((Activity) context);
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(2130903165);
			findViewById(R.id.attachment_tv_attach).setOnClickListener(this);
			findViewById(R.id.attachment_tv_takephoto).setOnClickListener(this);
			findViewById(R.id.attachment_tv_uploadpic).setOnClickListener(this);
			findViewById(R.id.attachment_tv_voice).setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			// The menu closes first on every click, including the record dialog's finish and
			// cancel buttons, which share this listener.
			dismiss();
			switch (v.getId()) {
			case R.id.attachment_tv_voice:
				voiceRecord();
				break;
			case R.id.btn_finish:
				if (mRecordDialog != null) {
					mRecordDialog.dismiss();
				}
				// true keeps the recording: a non-null Attachment is appended and the grid
				// redrawn.
				Attachment attachment = AttachmentView.this.voiceUtils
						.stopRecording(true);
				if (attachment != null) {
					AttachmentView.this.attachmentList.add(attachment);
					AttachmentView.this.mAdapter.notifyDataSetChanged();
				}
				break;
			case R.id.btn_cancel:
				if (mRecordDialog != null) {
					mRecordDialog.dismiss();
				}
				// false drops the recording; the return value is not used.
				AttachmentView.this.voiceUtils.stopRecording(false);
				break;
			case R.id.attachment_tv_takephoto:
				selectPicFromCamera();
				break;
			case R.id.attachment_tv_uploadpic:
				selectPicFromLocal();
				break;
			default:
				break;
			}
		}

		/**
		 * 录制语音
		 */
		private void voiceRecord() {
			// Recording needs a live chat connection, or it returns silently. With a connection
			// but no SD card, it shows a toast and returns.
			if (EMChatManager.getInstance().isConnected()) {
				if (!CommonUtils.isExitsSdcard()) {
					String st4 = getResources().getString(2131427412);
					Toast.makeText(AttachmentView.this.context, st4, Toast.LENGTH_SHORT).show();
					return;
				}
			} else {
				return;
			}
			
			// Created once: later recordings reuse this dialog, its button listeners and the
			// handler.
			if (mRecordDialog == null) {
				// 录音Dialog初始化
				mRecordDialog = new Dialog(AttachmentView.this.context,
						2131492938);
				View view = AttachmentView.this.inflater.inflate(2130903168, null);
				mRecordDialog.setContentView(view);
				view.findViewById(R.id.btn_cancel).setOnClickListener(this);
				view.findViewById(R.id.btn_finish).setOnClickListener(this);
				ivVoiceReading = (ImageView) view.findViewById(R.id.iv_voiceReading);
				mRecordDialog.setCanceledOnTouchOutside(false);
				mHandler = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						// msg.what picks the mic frame, so it must lie in 0 to 13, the range of
						// the fourteen micImages entries.
						ivVoiceReading.setImageDrawable(AttachmentView.this.micImages[msg.what]);
					}
				};
			}
			
			// The recorder is set up again for every recording with the shared handler. Its error
			// callback shows a toast and closes the record dialog if it is open.
			voiceUtils.initRecorder(mHandler, new VoiceErrorListener() {

				@Override
				public void Error(String string) {
					Toast.makeText(AttachmentView.this.context,
							2131427954,
							Toast.LENGTH_SHORT).show();
					if (mRecordDialog != null && mRecordDialog.isShowing()) {
						mRecordDialog.dismiss();
					}
				}
			});

			// The dialog is shown before startRecording; its finish or cancel button is what stops
			// the recorder.
			mRecordDialog.show();
			voiceUtils.startRecording();
		}

		/**
		 * 调用相机拍照
		 */
		public void selectPicFromCamera() {
			// Without an SD card it returns without opening the camera.
			if (!CommonUtils.isExitsSdcard()) {
				getResources().getString(2131427977);
				return;
			}

			// The file name is "shilipai", the current time in milliseconds and .jpg, so shots
			// taken at different milliseconds get different files; picPath keeps the absolute path
			// for addPicFromCamera.
			cameraFile = new File(StorageDirectories.getImageCacheDir(),
					"shilipai" + System.currentTimeMillis() + ".jpg");
			picPath = cameraFile.getAbsolutePath();
			
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// EXTRA_OUTPUT makes the camera app write the full image to cameraFile, which is why
			// addPicFromCamera reads that file and not the result data.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
			((Activity) AttachmentView.this.context).startActivityForResult(intent, RESULT_CAMERA);
		}

		/**
		 * 从相册选择图片
		 */
		public void selectPicFromLocal() {
			Intent intent = new Intent(AttachmentView.this.context, SelectPhotosActivity.class);
			// mCount is the number of free slots, counting voice entries too: maxSize 15 with 4
			// attachments gives 11.
			intent.putExtra("mCount", maxSize - attachmentList.size());
			((Activity) AttachmentView.this.context)
					.startActivityForResult(intent, RESULT_ALBUM);
		}

	}

	/**
	 * 播放语音文件
	 * @param attch  语音附件
	 * @param adpt  附件列表的Adapter
	 */
	final void playVoice(final Attachment attch, final AttachmentViewAdapter adpt) {
		// The default location is the voice cache dir plus the key. When the chat service is
		// connected and the same key exists in the current user's voice folder, that copy is used
		// instead.
		String path = StorageDirectories.getVoiceCachePath() + "/" + attch.getKey();
		
		if (EMChatManager.getInstance().isConnected()) {
			String path2 = "/storage/sdcard0/Android/data/com.melnorel.classes/"+ "EASEMOB_APPKEY/"+EMChatManager.getInstance().getCurrentUser()+"/voice/";
			File file = new File(path2, attch.getKey());
			if (file.exists()){
				path = "/storage/sdcard0/Android/data/com.melnorel.classes/" + "EASEMOB_APPKEY/" + EMChatManager.getInstance().getCurrentUser() + "/voice/" + attch.getKey();
	        } 
		}

		// Nothing happens if the chosen file is missing. Otherwise the player gets a listener that
		// toasts on failure, starts on path, and a VoiceTask is started with this view, the
		// attachment and the adapter.
		if (new File(path).exists()) {
			voiceUtils.initPlayer(new VoiceErrorListener() {

				@Override
				public void Error(String string) {
					Toast.makeText(context,"播放失败",Toast.LENGTH_SHORT).show();
				}
			});

			voiceUtils.play(path);
			new VoiceTask(this, attch, adpt).execute();
		}
	}
	
	/**
	 * 本地存在语音文件时直接播放，否则先下载再播放
	 */
	final void real_voice_file(final Attachment attch, final AttachmentViewAdapter adpt){
        // The path is resolved the same way as in playVoice, so the existence check below looks at
        // the file playVoice will play.
        String path = StorageDirectories.getVoiceCachePath() + "/" + attch.getKey();
        
        if (EMChatManager.getInstance().isConnected()) {
        	String path2 = "/storage/sdcard0/Android/data/com.melnorel.classes/"+"EASEMOB_APPKEY/"+EMChatManager.getInstance().getCurrentUser()+"/voice/";
        	File file = new File(path2, attch.getKey());
     		if (file.exists()){
     			path = "/storage/sdcard0/Android/data/com.melnorel.classes/" + "EASEMOB_APPKEY/" + EMChatManager.getInstance().getCurrentUser() + "/voice/" + attch.getKey();
             } 
        }
        
		// A non-empty entry means a download of this key is running, so the tap is ignored.
		if (voice_load_handler.get(attch.getKey()) == null || voice_load_handler.get(attch.getKey()).equals("")) {//不在下载中
			if(!new File(path).exists()) {			
				// The key is marked before the download starts, so taps that come before it ends
				// go to the ignore branch.
				voice_load_handler.put(attch.getKey(),attch.getKey());
				// The continuation runs on the UI thread, so playVoice can touch views. Both
				// outcomes clear the mark, and only a true result plays.
				voiceUtils.downloadFileAsync(attch.getUrl(),path).continueWith(new Continuation<Boolean, Object>() {
							@Override
							public Object then(Task<Boolean> task) {
								boolean finished = task.getResult();
								if (finished) {
									//开始播放
									playVoice(attch,adpt);								
									voice_load_handler.remove(attch.getKey());
									Log.e("down_voice", "true");
								} else {									
									voice_load_handler.remove(attch.getKey());
									Log.e("down_voice", "false");
								}
								return null;
							}
						},Task.UI_THREAD_EXECUTOR);
			}else{
				//开始播放
				playVoice(attch,adpt);
				Log.e("down_voice", "play_voice");
			}			
		}else{//正在下载，则不做任何事情
			Log.e("down_voice", "...Ing");
		}		
	}

	/**
	 * 停止播放语音
	 */
	final void stopVoice() {
		voiceUtils.stopPlaying();
	}

	/**
	 * 当前类被销毁时执行的工作
	 */
	public void onDestroy() {
		// A background thread deletes every file in the public Pictures folder whose name starts
		// with "shilipai". Indices are collected in one pass and deleted in a second. The method
		// returns before the deletion ends.
		new Thread(new Runnable() {

			@Override
			public void run() {
				File file = Environment
						.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
				if (file.exists()) {
					File[] files = file.listFiles();
					List<Integer> list = new ArrayList<Integer>();
					for (int i = 0; i < files.length; i++) {
						if (files[i].getName().startsWith("shilipai")) {
							list.add(i);
						}
					}
					for (Integer i : list) {
						files[i].delete();
					}
				}
			}
		}).start();
	}

	/**
	 * 在所在Activity的onPause()中调用，停止正在播放的语音
	 */
	public void onPause() {
		// Stops only when something is playing.
		if (voiceUtils.isPlaying()) {
			stopVoice();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// An AT_MOST spec with a huge size lets the grid report the height of all its rows instead
		// of scrolling. The value is shifted right by 2 because MeasureSpec keeps only 30 bits for
		// the size.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

	/**
	 * 初始化动画
	 */
	private void initAnimator() {
		shake = AnimationUtils.loadAnimation(context, 2130968615);
		// fillAfter keeps the animation's final transformation applied after it ends.
		shake.reset();
		shake.setFillAfter(true);
	}

	/**
	 * 显示图片浏览器
	 * 
	 * @param position
	 *            选择图片的位置
	 */
	final void showImageBrowser(int position) {
		Intent intent = new Intent(context, ZoomImageViewActivity.class);
		intent.putExtra("showGallery", 1);
		// An empty list opens nothing. Both arrays span the whole list, so indexes match grid
		// positions, and non-image entries leave null at their index. position must lie inside the
		// list, because get(position) gives the image shown first.
		if (attachmentList != null && attachmentList.size() > 0) {
			String[] strUrl = new String[attachmentList.size()];
			String[] strThumb = new String[attachmentList.size()];

			for (int i = 0; i < attachmentList.size(); i++) {
				if (attachmentList.get(i).isIsimage()) {
					strUrl[i] = attachmentList.get(i).getUrl();
					strThumb[i] = attachmentList.get(i).getThumbnailUrl();
				}
			}
			intent.putExtra("imageUrl", strUrl);// 传图片真实路径
			intent.putExtra("thumbUrl", strThumb);// 传缩略图路径
			intent.putExtra("defaultImageUrl", attachmentList.get(position).getUrl());// 传默认图片
			context.startActivity(intent);
		}
	}
}
