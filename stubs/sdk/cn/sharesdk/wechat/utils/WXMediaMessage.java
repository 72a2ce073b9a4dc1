// Stand-in for ShareSDK's WeChat WXMediaMessage (no registry serves it): a message from WeChat and
// what it carries.
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {
	public IMediaObject mediaObject;

	public interface IMediaObject {
	}
}
