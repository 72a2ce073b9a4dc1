// Stand-in for the WeChat SDK's WXAPIFactory (no registry serves that SDK; WeChat and its payment
// service are not rebuilt). The IWXAPI it makes reads the answer's type from the intent's
// "command_type" extra (none: not an answer, nothing is called) and always answers that the user
// cancelled (errCode -2): no payment is ever made.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class WXAPIFactory {
	public static IWXAPI createWXAPI(Context context, String appId) {
		return new IWXAPI() {
			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				int type = intent.getIntExtra("command_type", 0);
				if (type == 0)
					return false;
				handler.onResp(new BaseResp(type, -2));
				return true;
			}
		};
	}
}
