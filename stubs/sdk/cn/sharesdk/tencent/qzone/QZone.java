// Stand-in for ShareSDK's QZone platform (no registry serves ShareSDK): its name, under which
// ShareSDK.getPlatform gives the platform.
package cn.sharesdk.tencent.qzone;

public class QZone {
	public static final String NAME = "QZone";
}
