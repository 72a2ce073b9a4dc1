/*
 * Receives the result of a WeChat payment. The SDK object is created in onCreate and is given each
 * incoming intent, both the first one and any later one from onNewIntent, and it calls back onReq
 * or onResp. Only pay responses are acted on: error code 0 shows success, any other code shows
 * failure, and the screen then closes.
 */
package com.star.carcard.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{
	
	private IWXAPI api;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
    }

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
    	// Replacing the stored intent keeps getIntent() in step with the intent just passed to the
    	// SDK.
    	setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.d("MicroMsg.SDKSample.WXPayEntryActivity", "onPayFinish, errCode = " + resp.errCode);
		int ErrCode = resp.errCode;
		String result = String.valueOf(ErrCode);		
		
		// 5: pay response
		if (resp.getType() == 5) {
			if(result.equals("0")){
				Toast.makeText(this, "支付成功！", Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(this, "支付失败！", Toast.LENGTH_SHORT).show();
			}
			finish();
		}
	}
	
}
