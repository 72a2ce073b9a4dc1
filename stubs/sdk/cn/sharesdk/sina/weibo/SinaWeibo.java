// Stand-in for ShareSDK's SinaWeibo platform (no registry serves ShareSDK): its name, under which
// ShareSDK.getPlatform gives the platform.
package cn.sharesdk.sina.weibo;

public class SinaWeibo {
	public static final String NAME = "SinaWeibo";
}
