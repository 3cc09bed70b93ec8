/*
 * Reads incoming SMS PDUs and fills the validation-code field with the code extracted from a
 * matching message.
 */
package com.melnorel.classes.desktop.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsMessage;
import android.text.TextUtils;

class RegisterActivity$1 extends BroadcastReceiver {
	final RegisterActivity activity;

	RegisterActivity$1(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Object[] pdus = (Object[]) intent.getExtras().get("pdus");
		for (Object pdu : pdus) {
			SmsMessage sms = SmsMessage.createFromPdu((byte[]) pdu);
			String content = sms.getMessageBody();
			// patternCode2 only acts as a filter that must yield non-empty text. The text written
			// into the field comes from patternCode, and a later matching PDU overwrites an
			// earlier one.
			if (!TextUtils.isEmpty(sms.getOriginatingAddress())
					&& !TextUtils.isEmpty(activity.patternCode2(content))) {
				String code = activity.patternCode(content);
				if (!TextUtils.isEmpty(code)) {
					activity.etValidateCode.setText(code);
				}
			}
		}
	}
}
