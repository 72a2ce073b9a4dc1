// Stand-in for the WeChat SDK's BaseReq (no registry serves that SDK): a request from WeChat. The
// stand-in IWXAPI never receives one.
package com.tencent.mm.sdk.modelbase;

public class BaseReq {
}
