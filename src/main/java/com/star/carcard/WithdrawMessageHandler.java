/*
 * Handles the replies to the withdrawal screen's network requests by reading "type", "state" and
 * "content" from the message bundle. Every handled type first hides the progress section and
 * clears the activity's thread flag. State 1 is then treated as a network error and state 2 as a
 * failure with its own message. State 0 moves on to the next step: opening dialogs, starting other
 * screens, or calling back into withdrawActivity through requestWithdraw and submitWithdraw. The
 * dialog listeners created here receive this handler so they can reach the same activity.
 */
package com.star.carcard;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import org.selrivo.AppUtils;

class WithdrawMessageHandler extends Handler {

	final withdrawActivity activity;
	
	/**
	 * super() binds the handler to the Looper of the thread that builds it, so handleMessage runs
	 * on that thread. Because it touches views and Toasts, that thread has to be the UI thread.
	 */
	WithdrawMessageHandler(withdrawActivity activity)
	{
		super();
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) 
	{
    	// Missing keys read as 0 for the ints and null for content, so a message with an empty
    	// bundle has type 0 and falls through to default.
    	int msgType = msg.getData().getInt("type");
    	int result_code = msg.getData().getInt("state");
    	String returnValue = msg.getData().getString("content");
    	// Content of exactly "666" sets the logon pref to "1" and nothing is dispatched. Any other
    	// content, null included, sets it to "0" and goes on to the switch.
    	if("666".equals(returnValue))
    		activity.myglobal.setPref("ta_logon", "1");
        else
        {
        	activity.myglobal.setPref("ta_logon", "0");
    	
    	// 取消掉请求后不再对返回数据进行处理
    	if(activity.mContext == null)
       		activity.setThread_flag(false);
    	else
    	{
    	switch(msgType)
		{
		case 7:				// 支付密码校验
    		if(activity.progressSection != null)
    			activity.progressSection.setVisibility(View.GONE);
			activity.setThread_flag(false);
			if(result_code == 1)
			{
				Toast.makeText(activity.mContext, "网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
			}
			else if(result_code == 2)
			{
				Toast.makeText(activity.mContext, "你输入的密码不对！", Toast.LENGTH_SHORT).show();
			}
			else if(result_code == 0)
			{
				// The typed password is read from the dialog and stored globally before the dialog
				// is dismissed, and only then is the withdrawal request sent.
				activity.myglobal.payPassword = activity.payDialog.accountInput.getText().toString();
				activity.payDialog.dismiss();
				
				activity.requestWithdraw();
			}
		break;
		case 8:				// 检查是否已设置支付密码
    		if(activity.progressSection != null)
    			activity.progressSection.setVisibility(View.GONE);
			activity.setThread_flag(false);
			if(result_code == 1)
			{
				Toast.makeText(activity.mContext, "网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
			}
			else if(result_code == 2)
			{
				// State 2 opens the password-setting screen with type 3 and call_type 1, and its
				// result comes back under request code 4.
				Intent intent = new Intent(activity.mContext, SettingPasswordActivity.class);
				intent.putExtra("type", 3);
				intent.putExtra("call_type", 1);
				activity.startActivityForResult(intent, 4);
			}
			else if(result_code == 0)
			{
				// State 0 builds a new pay-password dialog, passing the activity for both trailing
				// arguments. Case 7 later reads and dismisses this same payDialog field.
				activity.payDialog = new ConfirmDialog(activity.mContext, R.style.Theme_Transparent, "pay_password", activity, activity);
				activity.payDialog.show();
			}
		break;
		case 20:
    		if(activity.progressSection != null)
    			activity.progressSection.setVisibility(View.GONE);
			activity.setThread_flag(false);
			if(result_code == 1)
			{
				Toast.makeText(activity.mContext, "网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
			}
			else if(result_code == 2)
			{
				Toast.makeText(activity.mContext, "不能收取数据。", Toast.LENGTH_SHORT).show();
			}
			else if(result_code == 0)
			{
				Intent intent = new Intent(activity.mContext, AccountActivity.class);
				// call_type is passed here as the string "0", unlike the int extras used
				// elsewhere, so the receiver has to read it as a String.
				intent.putExtra("call_type", "0");
				activity.startActivity(intent);
			}
		break;
    	case 25:					// 添加他行银行账号
    		if(activity.progressSection != null)
    			activity.progressSection.setVisibility(View.GONE);
			activity.setThread_flag(false);
			if(result_code == 1)
				Toast.makeText(activity.mContext, "网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
			else if(result_code == 2)
			{
				Toast.makeText(activity.mContext, "不能收取数据。", Toast.LENGTH_SHORT).show();
			}
			else if(result_code == 0)
			{
				Intent intent = new Intent(activity.mContext, addZBankActivity.class);
        		// Content "-2" sets set_idcard to false, and any other value, null included, sets
        		// it to true.
        		if(returnValue != null && returnValue.equals("-2"))
        		{
        			// 数据库中有身份证号
        			intent.putExtra("set_idcard", false);
        		}
        		else
        		{
        			// 数据库中没有身份证号
        			intent.putExtra("set_idcard", true);
        		}
        		intent.putExtra("account", activity.myglobal.info1);
				activity.startActivityForResult(intent, 24);
			}
    	break;
		case 38:
    		if(activity.progressSection != null)
    			activity.progressSection.setVisibility(View.GONE);
    		activity.setThread_flag(false);
			if(result_code == 1)
			{
				Toast.makeText(activity.mContext, "网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
			}
			else if(result_code == 2)
			{
				Toast.makeText(activity.mContext, "不能收取数据。", Toast.LENGTH_SHORT).show();
			}
			else if(result_code == 0)
			{
				// An empty bank account list opens the add-bank screen under request code 23,
				// otherwise the bank list opens under 21. Both get the current withdrawType as
				// call_mode.
				if(activity.myglobal.bankAccountList.size() == 0)
				{	// 还没设置
					Intent intent = new Intent(activity.mContext, addBankActivity.class);
	            	intent.putExtra("call_mode", activity.withdrawType);
	  		  		activity.startActivityForResult(intent, 23);
				}
				else
				{	// 银行信息列表
					Intent intent = new Intent(activity.mContext, myBankActivity.class);
	            	intent.putExtra("call_mode", activity.withdrawType);
	  		  		activity.startActivityForResult(intent, 21);
				}
			}
		break;
		case 41:			// 提现
    		if(activity.progressSection != null)
    			activity.progressSection.setVisibility(View.GONE);
			activity.setThread_flag(false);
			if(result_code == 1)
			{
				Toast.makeText(activity.mContext, "网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
			}
			else if(result_code == 2)
			{
				Toast.makeText(activity.mContext, "请检查网络是否正常或您输入的金额是否正确！", Toast.LENGTH_SHORT).show();
			}
			else if(result_code == 0)
			{
				// A success state can still carry an error code in content. "-2", "-3", "-4" and
				// "-5" each get their own message, and any other non-null value counts as an
				// accepted application.
				if(returnValue != null)
	     		{
	     			if(returnValue.equals("-2"))
	        		{
	        			Toast.makeText(activity.mContext, "支付密码不对！", Toast.LENGTH_SHORT).show();
	        		}
	        		else if(returnValue.equals("-3"))
	        		{
	        			Toast.makeText(activity.mContext, "您的人民币不够！", Toast.LENGTH_SHORT).show();
	        		}
	        		else if(returnValue.equals("-4"))
	        		{
	        			// The "-4" and "-5" dialogs close the screen without setting a result,
	        			// whereas the acceptance dialog sets RESULT_OK first.
	        			AppUtils.showAlertWithAction(activity.mContext, "提示", "请检查您的个人资料是否已全部完善或完全属实！", "确认", new FinishOnClickListener2(this));
	        		}
	        		else if(returnValue.equals("-5"))
	        		{
	        			AppUtils.showAlertWithAction(activity.mContext, "提示", "您今天的经验算力不足，目前可提现为" + activity.myglobal.info3 + "经验算力，累计可提现人民币为：" + activity.myglobal.info4 + "元。", "确认", new FinishOnCancelListener(this));
	        		}
	        		else
	        			AppUtils.showAlertWithAction(activity.mContext, "提示", "提现申请已成功进入排队状态，车主币财务将会在7个工作日内完成审核！请注意观察您的提现记录状态！", "确认", new SetResultAndFinishListener(this));
    			}
    			else
    			{
    				// State 0 with null content gets the same message as state 2.
    				Toast.makeText(activity.mContext, "请检查网络是否正常或您输入的金额是否正确！", Toast.LENGTH_SHORT).show();
    			}
    		}
		break;
    	case 50:
    		if(activity.progressSection != null)
    			activity.progressSection.setVisibility(View.GONE);
			activity.setThread_flag(false);
			if(result_code == 1)
			{
				Toast.makeText(activity.mContext, "网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
			}
			else if(result_code == 2)
			{
				Toast.makeText(activity.mContext, "不能收取数据！", Toast.LENGTH_SHORT).show();
			}
			else if(result_code == 0)
			{
				Intent intent = new Intent(activity.mContext, chattingActivity.class);
				// The support chat is opened with defaultBankType as the selected member index and
				// call_type 2.
				intent.putExtra("selectedMemberIdx", activity.defaultBankType);
				intent.putExtra("selectedMemberName", "提现客服");
				intent.putExtra("call_type", 2);
				activity.startActivity(intent);
			}
		break;
        case 166:
    		if(activity.progressSection != null)
    			activity.progressSection.setVisibility(View.GONE);
			activity.setThread_flag(false);
			if(result_code == 1)
			{
				Toast.makeText(activity.mContext, "网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
			}
			else if(result_code == 2)
			{
				// State 2 shows a confirm dialog whose OK button sends request 20 through
				// RetryRequestListener. The cancel listener is null.
				AppUtils.showConfirmDialog(activity.mContext, "提示", "请检查您的个人资料是否已全部完善或完全属实！", "确定", "取消",
	    		 		new RetryRequestListener(this), null);
			}
			else if(result_code == 0)
			{
				// State 0 hands over to the activity's submitWithdraw.
				activity.submitWithdraw();
			}
		break;
		// Unknown types are ignored and leave the progress section and the thread flag as they
		// were.
		default:
		break;
		}
    	}
        }
	}

}
