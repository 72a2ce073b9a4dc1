// Stand-in for the WeChat SDK's PayReq (no registry serves that SDK): a payment request that
// IWXAPI.sendReq hands to WeChat; type 5, the type of its answer.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * It lacks the nonceStr and sign fields that WeChat's PayReq has.
 */
public class PayReq extends BaseReq {
	public String appId, partnerId, prepayId, packageValue, timeStamp;

	@Override
	public int getType() {
		return 5;
	}
}
