/*
 * Lets the member bind a phone number to the account. The user enters a phone, asks for a code
 * (request type 4), then submits the phone and code together (type 6). Both requests go through
 * ApiRequest to BindPhoneHandler and are guarded by the shared thread flag and a cancelable
 * progress dialog. While the screen exists the "bind_phone" preference is true, and a receiver
 * fills the code field from the "code" preference whenever the GetBindPhoneCode broadcast arrives.
 * Result code 21 from a started activity stores the phone as verified, saves the profile and
 * finishes with RESULT_OK.
 */
package com.star.carcard;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.selrivo.ApiRequest;
import org.selrivo.AppUtils;
import org.selrivo.base.MyBaseActivity;

public class banddingshoujiActivity extends MyBaseActivity
        implements  android.view.View.OnClickListener
{
    /**
     * Registered in onCreate and unregistered in onDestroy, the receiver ignores null intents and
     * other actions and reads the code from preferences rather than from the intent.
     */
    public class MyBroadcastReceiver extends BroadcastReceiver
    {
        public void onReceive(Context context, Intent intent)
        {
            String s;
            if(intent == null || intent.getAction() == null || !intent.getAction().equals("com.star.carcard.action.GetBindPhoneCode"))
            {
                return;
            } else
            {
                s = AppUtils.getPrefString(mContext, "code");
                codeInput.setText(s);
                return;
            }
        }
    }



    /**
     * agreed starts true, so both request buttons work until the agreement toggle is tapped.
     */
    public banddingshoujiActivity()
    {
        agreed = true;
        progressDialog = null;
        handler = new BindPhoneHandler(this);
    }


    /**
     * Only request code 21 is handled and the result code j is not checked; the phone saved is
     * whatever the field holds at that moment.
     */
    protected void onActivityResult(int i, int j, Intent intent)
    {
        super.onActivityResult(i, j, intent);
        if(i == 21)
        {
            myglobal.member.setPhoneNumber(phoneInput.getText().toString());
            myglobal.member.setPhoneVerified("1");
            AppUtils.saveUserProfile(mContext);
            setResult(-1);
            finish();
        }
    }

    public void onClick(View v)
    {
        InputMethodManager inputmethodmanager;
        switch(v.getId())
        {
            case R.id.btnBack:
                finish();
                return;

            // Checks run in order: agreement, a non-empty phone, the phone format, then the thread
            // flag, which drops taps while another request is running.
            case R.id.btnGetCode:
                if(!agreed)
                    return;
                if(phoneInput.getText().toString().equals(""))
                {
                    Toast.makeText(this, "\u8BF7\u8F93\u5165\u624B\u673A\u53F7\u7801\u3002", Toast.LENGTH_SHORT).show();
                    return;
                }
                if(!AppUtils.isValidPhone(phoneInput.getText().toString().trim()))
                {
                    Toast.makeText(mContext, "\u8BF7\u8F93\u5165\u6B63\u786E\u7684\u624B\u673A\u53F7\u7801\u3002", android.widget.Toast.LENGTH_SHORT).show();
                    return;
                }
                if(!getThread_flag())
                {
                    setThread_flag(true);
                    inputmethodmanager = (InputMethodManager)getSystemService("input_method");
                    inputmethodmanager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                    // The phone reaches ApiRequest through myglobal.requestId rather than as an
                    // argument, so it must be set before request() is called.
                    myglobal.requestId = phoneInput.getText().toString();
                    (new ApiRequest()).request(this, 4, null, handler);
                    progressDialog = ProgressDialog.show(this, "", "\u8BF7\u7A0D\u7B49!", true);
                    progressDialog.setCancelable(true);
                    return;
                } else
                {
                    return;
                }

            case R.id.btnBind:
                if(!agreed)
                    return;
                if(phoneInput.getText().toString().equals(""))
                {
                    Toast.makeText(this, "\u8BF7\u8F93\u5165\u624B\u673A\u53F7\u7801\u3002", Toast.LENGTH_SHORT).show();
                    return;
                }
                if(codeInput.getText().toString().equals(""))
                {
                    Toast.makeText(this, "\u8BF7\u8F93\u5165\u9A8C\u8BC1\u7801\u3002", Toast.LENGTH_SHORT).show();
                    return;
                }
                if(!getThread_flag())
                {
                    setThread_flag(true);
                    inputmethodmanager = (InputMethodManager)getSystemService("input_method");
                    inputmethodmanager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                    myglobal.requestId = phoneInput.getText().toString();
                    // For type 6, requestId2 carries the code alongside the phone in requestId.
                    myglobal.requestId2 = codeInput.getText().toString();
                    (new ApiRequest()).request(this, 6, null, handler);
                    progressDialog = ProgressDialog.show(this, "", "\u8BF7\u7A0D\u7B49!", true);
                    progressDialog.setCancelable(true);
                    return;
                } else
                {
                    return;
                }

            // The checkbox image and its surrounding layout both fall through to the toggle below,
            // while every other id returns before reaching it.
            case R.id.chkAgree:
            case R.id.loAgree:
                break;

            default:
                return;
        }
        // 切换同意勾选状态
        if(agreed)
        {
            agreed = false;
            agreeImage.setImageBitmap(null);
        } else
        {
            agreed = true;
            agreeImage.setImageResource(R.drawable.sel_icon);
        }
        return;
    }

    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        // Feature 1 is Window.FEATURE_NO_TITLE and must be requested before setContentView.
        requestWindowFeature(1);
        setContentView(R.layout.bangdingshouji_activity);
        LinearLayout linearlayout = (LinearLayout)findViewById(R.id.loAgree);
        ((RelativeLayout)findViewById(R.id.btnBack)).setOnClickListener(this);
        ((TextView)findViewById(R.id.tvTitle)).setText("\u4FEE\u6539\u624B\u673A\u53F7\u7801");
        ((Button)findViewById(R.id.btnGetCode)).setOnClickListener(this);
        bindButton = (Button)findViewById(R.id.btnBind);
        bindButton.setOnClickListener(this);
        agreeImage = (ImageView)findViewById(R.id.chkAgree);
        agreeImage.setOnClickListener(this);
        linearlayout.setOnClickListener(this);
        phoneInput = (EditText)findViewById(R.id.etPhoneNumber);
        codeInput = (EditText)findViewById(R.id.etCode);
        // The flag stays raised for the lifetime of this screen and is cleared in onDestroy; the
        // receiver registered next listens only for the GetBindPhoneCode action.
        AppUtils.setPrefBoolean(mContext, "bind_phone", true);
        IntentFilter intentfilter = new IntentFilter();
        intentfilter.addAction("com.star.carcard.action.GetBindPhoneCode");
        codeReceiver = new MyBroadcastReceiver();
        registerReceiver(codeReceiver, intentfilter);
    }

    protected void onDestroy()
    {
        AppUtils.setPrefBoolean(mContext, "bind_phone", false);
        if(codeReceiver != null)
            unregisterReceiver(codeReceiver);
        super.onDestroy();
    }

    EditText phoneInput;
    EditText codeInput;
    Button bindButton;
    ImageView agreeImage;
    boolean agreed;
    ProgressDialog progressDialog;
    MyBroadcastReceiver codeReceiver;
    /**
     * BindPhoneHandler receives the replies to both request types that onClick sends.
     */
    private Handler handler;
}
