// Stand-in for the WeChat SDK's BaseReq (no registry serves that SDK): a request between the app and
// WeChat, of a type (5: payment). The stand-in IWXAPI never receives one; sendReq sends one.
package com.tencent.mm.sdk.modelbase;

/**
 * Concrete here, with getType 0; the WeChat SDK's BaseReq is abstract.
 */
public class BaseReq {
	public int getType() {
		return 0;
	}
}
