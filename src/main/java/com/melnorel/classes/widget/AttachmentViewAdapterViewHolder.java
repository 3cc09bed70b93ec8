/*
 * Per-cell holder of the views an AttachmentViewAdapter cell uses, covering both image cells and
 * voice cells, plus the adapter it belongs to.
 */
package com.melnorel.classes.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class AttachmentViewAdapterViewHolder {
			
	        final AttachmentViewAdapter adapter;
		
		    AttachmentViewAdapterViewHolder(AttachmentViewAdapter adapter){
		    	this.adapter = adapter;
		    }
		
		    /**
			 * 正方形图片
			 */
			ImageView ivImg;

			/**
			 * 正方形View,即背景
			 */
			View vSquare;

			/**
			 * 左上角删除按钮
			 */
			ImageView ivDel;

			/**
			 * 包含了ImageView，TextView的组合视图
			 */
			View vVoice;

			/**
			 * 语音文件，播放的Icon
			 */
			ImageView ivVoice;

			/**
			 * 语音文件时长
			 */
			TextView tvVoice;
	    }
