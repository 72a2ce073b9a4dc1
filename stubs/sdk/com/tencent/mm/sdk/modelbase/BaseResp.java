// Stand-in for the WeChat SDK's BaseResp: WeChat's answer to a request of a type (5: payment),
// with its error code (0: done, -2: cancelled by the user).
package com.tencent.mm.sdk.modelbase;

public class BaseResp {
	public int errCode;
	private final int type;

	public BaseResp(int type, int errCode) {
		this.type = type;
		this.errCode = errCode;
	}

	public int getType() {
		return type;
	}
}
