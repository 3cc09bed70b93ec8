/*
 * Remove-button listener for one cell: deletes the attachment at its fixed position, resets Mode
 * to MODE_ADD once the list is empty, and redraws through the view's adapter.
 */
package com.melnorel.classes.widget;

import android.view.View;

/**
 * Attachment中移除按钮的Listener对象
 *
 */
class AttachmentViewAttachmentViewAdapterClosure implements View.OnClickListener {

			final int position;
			
			final AttachmentViewAdapter adapter;
			
			AttachmentViewAttachmentViewAdapterClosure(AttachmentViewAdapter adapter,int position){
					this.adapter = adapter;
					this.position = position;
			}
			
			@Override
			public void onClick(View arg0) {
			    // The position is fixed when the listener is built, so it only matches while the
			    // list is unchanged; the redraw lets cells bind again.
			    if (!(adapter.attachmentView.attachmentList.get(position) == null)) {
						adapter.attachmentView.attachmentList.remove(position);

						if(adapter.attachmentView.attachmentList.size() == 0){
							adapter.attachmentView.Mode = AttachmentView.MODE_ADD;						
						}
						adapter.attachmentView.mAdapter.notifyDataSetChanged();
			   }//if
			}//method
			
	    }
