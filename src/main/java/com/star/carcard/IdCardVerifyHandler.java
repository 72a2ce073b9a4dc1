/*
 * Handles results of the ID-card verification request for IDCardVerifyActivity. Each message's
 * data holds an int "type", an int "state" and a string "content". Content "666" only sets
 * ta_logon to "1"; anything else sets it to "0" and goes on to the type switch. For type 9 it
 * closes the progress dialog, clears the thread flag and shows a toast for each state; on success
 * it stores the name, card number, birthday and sex in the global member, saves the profile, and
 * finishes with RESULT_OK.
 */
package com.star.carcard;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import org.selrivo.AppUtils;

class IdCardVerifyHandler extends Handler {
    final IDCardVerifyActivity activity ;
	
	IdCardVerifyHandler(IDCardVerifyActivity activity) {
		super();
		this.activity = activity ;
	}

	@Override
	public void handleMessage(Message msg) {
        int apiId, state;
        String content;
        
        apiId = msg.getData().getInt("type");
        state = msg.getData().getInt("state");
        content = msg.getData().getString("content");
        // Content is compared before anything else, so every message must carry a content string.
        if (content.equals("666"))
        	activity.myglobal.setPref("ta_logon", "1");
        else {
        	activity.myglobal.setPref("ta_logon", "0");
	    	switch (apiId) {
	    	case 9:
		        if (activity.prog != null) {
		        	activity.prog.dismiss();
		        	activity.prog = null;
		        }
				activity.setThread_flag(false);
		    	if (state == 1)
		            Toast.makeText(activity.mContext, "网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
		    	else if (state == 2)
		            Toast.makeText(activity.mContext, "不能保存身份证信息！", Toast.LENGTH_SHORT).show();
		        else if (state == 0) {
		            if (content != null) {
		                // On state 0, content "-2" or "-3" shows a rejection toast and leaves the
		                // switch, so the member is not updated and the activity stays open.
		                if (content.equals("-2")) {
		                    Toast.makeText(activity.mContext, "该身份证号码已经用了！", Toast.LENGTH_SHORT).show();
		                    break;
		                }
		                else if (content.equals("-3")) {
		                    Toast.makeText(activity.mContext, "一旦验证通过后就不能修改！", Toast.LENGTH_SHORT).show();
		                    break;
		                }
		            }
		        	Toast.makeText(activity.mContext, "身份证验证通过了！", Toast.LENGTH_SHORT).show();
		        	activity.myglobal.member.setMemberName(activity.memberName);
		        	activity.myglobal.member.setIdCardNumber(activity.cardNumber);
		        	activity.myglobal.member.setCardNumber(activity.cardNumber);
		        	activity.myglobal.member.setMemberBirthday(activity.birthday);
		        	activity.myglobal.member.setMale(activity.sex);
                    AppUtils.saveUserProfile(activity.mContext);
		
		            activity.setResult(Activity.RESULT_OK);
		        	activity.finish();
		        }
	    		break;
	    	}
        }
	}
}
