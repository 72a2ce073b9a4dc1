// Stand-in for ShareSDK's WeChat WXAppExtendObject: the app's extra text in a WeChat message.
package cn.sharesdk.wechat.utils;

public class WXAppExtendObject implements WXMediaMessage.IMediaObject {
	public String extInfo;
}
