// Stand-in for ShareSDK's WechatMoments platform (no registry serves ShareSDK): its name, under which
// ShareSDK.getPlatform gives the platform.
package cn.sharesdk.wechat.moments;

public class WechatMoments {
	public static final String NAME = "WechatMoments";
}
