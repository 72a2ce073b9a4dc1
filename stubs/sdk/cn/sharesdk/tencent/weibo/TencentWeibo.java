// Stand-in for ShareSDK's TencentWeibo platform (no registry serves ShareSDK): its name, under which
// ShareSDK.getPlatform gives the platform.
package cn.sharesdk.tencent.weibo;

public class TencentWeibo {
	public static final String NAME = "TencentWeibo";
}
