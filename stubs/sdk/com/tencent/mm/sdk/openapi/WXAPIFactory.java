// Stand-in for the WeChat SDK's WXAPIFactory (no registry serves that SDK; WeChat and its payment
// service are not rebuilt). The IWXAPI it makes reads the answer's type from the intent's
// "command_type" extra (none: not an answer, nothing is called) and always answers that the user
// cancelled (errCode -2): no payment is ever made. sendReq gives WeChat's answer as WeChat does:
// it opens the app's <package>.wxapi.WXPayEntryActivity with the answer's type.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class WXAPIFactory {
	public static IWXAPI createWXAPI(final Context context, String appId) {
		return new IWXAPI() {
			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				int type = intent.getIntExtra("command_type", 0);
				if (type == 0)
					return false;
				handler.onResp(new BaseResp(type, -2));
				return true;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				context.startActivity(new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity")
						.putExtra("command_type", req.getType()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
				return true;
			}
		};
	}
}
