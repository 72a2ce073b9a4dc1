// Stand-in for ShareSDK's Renren platform (no registry serves ShareSDK): its name, under which
// ShareSDK.getPlatform gives the platform.
package cn.sharesdk.renren;

public class Renren {
	public static final String NAME = "Renren";
}
