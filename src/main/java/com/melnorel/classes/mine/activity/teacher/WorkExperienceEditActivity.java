/*
 * Edit screen for one work-experience record, used both to add and to update. BindData reads the
 * "id" extra: zero means a new record and hides the delete button, while a nonzero id loads the
 * record from the local database. On save, newly added attachments are uploaded first, and their
 * ids are joined into attachments. realSaveData then sends an add or an update, and its
 * continuations finish the screen with RESULT_OK. The progress wheel shown on save is closed by
 * those continuations. Delete goes through a confirmation dialog and PositiveClickListener.
 */
package com.melnorel.classes.mine.activity.teacher;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import bolts.Task;

import com.melnorel.classes.R;
import com.melnorel.classes.activity.BaseActivity;
import com.melnorel.classes.api.AttachmentApi;
import com.melnorel.classes.entity.Attachment;
import com.melnorel.classes.entity.AttachmentListResult;
import com.melnorel.classes.entity.WorkExperienceResult;
import com.melnorel.classes.mine.database.MineDatabaseHelper;
import com.melnorel.classes.mine.request.WorkExperienceApi;
import com.melnorel.classes.util.BaseResult;
import com.melnorel.classes.util.ImageCompressor;
import com.melnorel.classes.util.StringUtils;
import com.melnorel.classes.util.ToastUtils;
import com.melnorel.classes.widget.AFinalDialog;
import com.melnorel.classes.widget.AttachmentView;
import com.melnorel.classes.widget.ProgressWheel;

import java.util.List;

public class WorkExperienceEditActivity extends BaseActivity implements View.OnClickListener{

	MineDatabaseHelper dbHelper = MineDatabaseHelper.getInstance();
	EditText et_content = null;
	/**
	 * Starts blank, so a new record keeps id 0; BindData replaces it when editing.
	 */
	WorkExperienceResult.WorkExperience item = new WorkExperienceResult.WorkExperience();
	Button btn_delete = null;
	AttachmentView ah_msg;
	List<Attachment> attachmentList;
	/**
	 * Comma-separated attachment ids, rebuilt on each save and also filled by UploadContinuation.
	 */
	StringBuffer attachments;
	AttachmentListResult attachmentListResult = null;
	ProgressWheel progressWheel;
	/**
	 * Record id taken from the intent, where 0 means adding. PositiveClickListener reads it to
	 * delete the record.
	 */
	long id;

	@Override
	public void onEndCreate(Bundle savedInstanceState) {
		// requestWindowFeature must be called before setContentView adds content, which is why it
		// comes first.
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_mine_work_experience_edit);
		super.onEndCreate(savedInstanceState);
		setTitle(getString(R.string.mine_title_work_experience_edit));
		showPreImage();
		setNextButtonText(getString(R.string.next));
		setNextButtonClick(this);

		et_content = (EditText) findViewById(R.id.et_content);
        btn_delete=(Button) this.findViewById(R.id.btn_delete);
		if(btn_delete!=null){
			btn_delete.setOnClickListener(this);
		}
		ah_msg = (AttachmentView) findViewById(R.id.ah_msg);
		progressWheel = new ProgressWheel(this);
		BindData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.tv_next:
				// Empty text only shows a toast; no request is sent.
				if(StringUtils.isEmpty(et_content.getText().toString())){
					ToastUtils.show(this, getString(R.string.mine_please_input_work_experience));
				}
                else{
					// Copying id here means that a record missing from the database, whose item
					// was replaced by a blank one, still takes the update path.
					item.setId(id);
                    item.setDescription(et_content.getText().toString());
					progressWheel.show();
                    // A new buffer on each press keeps ids from an earlier attempt out of the
                    // list.
                    attachments = new StringBuffer();
                    attachmentList = ah_msg.getAttachmentsAdded();
                    // There are three cases. New attachments are uploaded first, and
                    // UploadContinuation saves afterwards. With no attachments at all, the record
                    // is saved with no id list. With only existing attachments, their ids are
                    // joined here.
                    if (attachmentList != null && attachmentList.size() > 0) {
                        AttachmentApi api = new AttachmentApi();
                        for (Attachment attachment : attachmentList) {
                            Log.e("Attachment", attachment.getUrl());
                            // Each image's URL is replaced by the path ImageCompressor returns, so
                            // the compressed copy is uploaded.
                            if (attachment.isIsimage()) {
                                attachment.setUrl(ImageCompressor.compressToFile(attachment.getUrl(), 80, 1280));
                            }
                        }
                        api.uploadAttachments(attachmentList).continueWith(new UploadContinuation(this), Task.UI_THREAD_EXECUTOR);
                    } else if (ah_msg.getAttachmentsResource() == null || ah_msg.getAttachmentsResource().size() == 0) {
                        realSaveData();
                    } else {
                        for (Attachment attachment : ah_msg.getAttachmentsResource()) {
                            attachments.append(attachment.getId()).append(",");
                        }
                        // Drops the trailing comma: for example, "3,7," becomes "3,7".
                        int index = attachments.lastIndexOf(",");
                        attachments.delete(index, index + 1);
                        realSaveData();
                    }
				}
				break;
            case R.id.btn_delete:
                // Only the dialog's OK button sends the delete request.
                AFinalDialog dialog = new AFinalDialog(this);
                dialog.SetOnNegativeButtonClickListener(new NegativeClickListener(this));
                dialog.SetOnPositiveButtonClickListener(new PositiveClickListener(this));
                dialog.SetTitle("提示");
                dialog.SetContent("确认删除选择的经历/成果信息？");
                dialog.SetSure("确定");
                dialog.SetCancel("取消");
                dialog.Show(dialog);
				break;
		}
	}

    /**
     * Package-private so UploadContinuation can call it after uploading. An empty buffer leaves
     * the item's attachment ids as they were. Id 0 adds and any other id updates, and each path
     * closes the progress wheel in a second continueWith step.
     */
    final void realSaveData() {
        WorkExperienceApi api = new WorkExperienceApi();
        if(attachments!=null&&attachments.length()>0){
			item.setAttachmentids(attachments.toString());
		}
		if(item.getId()==0) {
            Task<BaseResult> task = api.addWorkExperience(this.item);
            task.continueWith(new AddResultContinuation(this), Task.UI_THREAD_EXECUTOR).continueWith(new AddDismissContinuation(this), Task.UI_THREAD_EXECUTOR);
        }
        else{
            Task<BaseResult> task = api.updateWorkExperience(this.item);
            task.continueWith(new UpdateResultContinuation(this), Task.UI_THREAD_EXECUTOR).continueWith(new UpdateDismissContinuation(this), Task.UI_THREAD_EXECUTOR);
        }
    }

	private  void BindData(){
		Intent intent = getIntent();
		if(intent!=null){
			// If there is no intent, id stays 0 and the screen adds a new record.
			id = intent.getLongExtra("id", 0);
		}
		if(id!=0){
			setNextButtonText(getString(R.string.save));
			// The record is loaded from the local database, not from the server.
			item = dbHelper.getWorkExperience(id);
			if(item!=null){
				et_content.setText(item.getDescription());
				ah_msg.setAttachmentList(item.getAttachments());
			}else{
				item = new WorkExperienceResult.WorkExperience();
			}
		}else{
            findViewById(R.id.btn_delete).setVisibility(View.GONE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request codes 100 and 200 pass a picked image or a camera shot to the attachment view;
		// cancelled results are ignored.
		if (resultCode == RESULT_OK) {
			switch (requestCode){
				case 100:
					ah_msg.addPicFromLocal(data);
					break;
				case 200:
					ah_msg.addPicFromCamera();
					break;
			}
		}
	}
}
