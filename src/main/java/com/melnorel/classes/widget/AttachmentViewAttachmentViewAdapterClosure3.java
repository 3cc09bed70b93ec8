/*
 * Click handler for one image attachment cell. Browse mode opens the image browser at this
 * position. Other modes route the click by position the same way the voice cell does, except that
 * a tap in add mode also opens the browser.
 */
package com.melnorel.classes.widget;

import android.view.View;

class AttachmentViewAttachmentViewAdapterClosure3 implements View.OnClickListener {

			final int position;	
			
			final AttachmentViewAdapter adapter;
			
			AttachmentViewAttachmentViewAdapterClosure3(AttachmentViewAdapter adapter,int position){
				this.adapter = adapter;
				this.position = position;
			}

			@Override
			public void onClick(View v) {
			    if (adapter.attachmentView.Mode == AttachmentView.MODE_BROWSE) {
						adapter.attachmentView.showImageBrowser(position);
				} else {// MODE_ADD 或 MODE_DELETE
			    	if (adapter.getCount() == 1) {
			    		adapter.attachmentView.mDialog.show();
			    	} else {
					    // Positions below the list size are attachments: they are removed in
					    // delete mode and shown in the browser otherwise.
					    if (position < adapter.attachmentView.attachmentList.size()) {						    	
					    	if (adapter.attachmentView.Mode == AttachmentView.MODE_DELETE) {
					    		  if (!(adapter.attachmentView.attachmentList.get(position) == null)) {
										adapter.attachmentView.attachmentList.remove(position);
										if(adapter.attachmentView.attachmentList.size() == 0){
											adapter.attachmentView.Mode = AttachmentView.MODE_ADD;
										}
										adapter.attachmentView.mAdapter.notifyDataSetChanged();
								   }
					    	}else{
					    		adapter.attachmentView.showImageBrowser(position);
					    	}
				        } else if (position == adapter.getCount() - 1) {
						    if (adapter.attachmentView.Mode == AttachmentView.MODE_DELETE) {
						    	adapter.attachmentView.setMode(AttachmentView.MODE_ADD);
						    } else{
						    	adapter.attachmentView.setMode(AttachmentView.MODE_DELETE);
						    }
						} else if(position == adapter.getCount() - 2){
					    	adapter.attachmentView.mDialog.show();
					    }
			    	}//if
				}
		    }//method
	    }
