/*
 * Covers the screens outside the market and the map: the violation query, the QR scanner, the
 * album, the web view with its links and downloads, sharing, group joining and the product
 * gallery. Most tests seed or read rows through d.server.store, act through the AppDriver and then
 * check both the screen and the stored rows. Scans skip the real camera: scan builds a grey frame
 * holding a QR code with frame and passes it straight to the scanner's preview callback. Intents
 * meant for other apps are read from d.outside, and album tests first fill the app's photo list
 * with album, as the album screen expects.
 */
package com.star.carcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.webkit.WebView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import org.json.simple.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.selrivo.ApiRequest;
import org.selrivo.MyGlobal;
import org.selrivo.items.PhotoItem;

/** The violation query, QR scan, album photos, web pages and sharing, against the stand-in (MiscArea). */
@RunWith(RobolectricTestRunner.class)
public class MiscTest {
	@Rule
	public final AppDriver d = new AppDriver();

	/** The mall's 违章 button opens the query; a seeded plate with its frame number shows its records' count, fines and points. */
	@Test
	public void aSeededPlateGivesItsRecordsAndTotals() {
		// The query opens with 京 as its province, so the plate typed here is only the part after
		// it.
		d.launch(carcardTestActivity.class, new Intent(d.app, carcardTestActivity.class).putExtra("title", "违 章"));
		d.until(() -> "京".equals(d.text(R.id.tarea_sel)));
		d.type(R.id.etCarNum, "A12345");
		d.type(R.id.etCarNum1, "123456");
		d.click(R.id.btnSend);
		d.await(carcardTestResultActivity.class);
		// The result shows the province and the typed letters joined as one plate.
		assertEquals("车牌号 : 京A12345", d.text(R.id.t_carnum));
		assertEquals("违规 : 2条", d.text(R.id.t_count));
		assertEquals("罚款 : 300元", d.text(R.id.t_money));
		assertEquals("扣分 : 3分", d.text(R.id.t_fen));
	}

	/** The form's checks (the plate's letter names a city of the province, six frame digits) and the API's refusal of a frame number. */
	@Test
	public void theQueryRefusesWrongPlatesAndFrameNumbers() {
		d.launch(carcardTestActivity.class);
		d.until(() -> "京".equals(d.text(R.id.tarea_sel)));
		// Each case gives plate, frame digits and expected toast. The first two fail the form's
		// own checks; the third passes them and is refused by the API.
		String[][] cases = {{"B12345", "123456", "请输入正确的车牌号！"}, {"A12345", "3456", "请输入后6位车架号！"},
				{"A12345", "654321", "车架号不正确"}};
		for (String[] each : cases) {
			d.type(R.id.etCarNum, each[0]);
			d.type(R.id.etCarNum1, each[1]);
			d.click(R.id.btnSend);
			d.awaitToast(each[2]);
		}
		// No case may leave the form for the result screen.
		assertTrue(d.front() instanceof carcardTestActivity);
	}

	@Test
	public void commonQuestionsOpenTheHelpList() {
		d.launch(carcardTestActivity.class);
		d.click(R.id.l_help);
		d.await(carcardTestHelpActivity.class);
		d.awaitText("如何处理违章？");
		d.awaitText("车架号在哪里？");
	}

	/** Holds a QR code of this text before the scanner's camera, as a preview frame. */
	private void scan(CaptureActivity scan, String text) throws Exception {
		// The frame is made at the camera's own preview size, so the decoder gets a buffer of the
		// length it expects.
		android.hardware.Camera.Size size = scan.camera.getParameters().getPreviewSize();
		// The test calls the scanner's preview callback itself with the built frame, instead of
		// waiting for the camera.
		scan.previewCallback.onPreviewFrame(frame(text, size.width, size.height), scan.camera);
		d.until(() -> true);
	}

	/** A camera frame (grey, one byte a pixel, of the preview's size) that shows this text as a QR code. */
	private static byte[] frame(String text, int width, int height) throws Exception {
		// The code is square, height by height, so it fits the frame's height and takes its left
		// part.
		BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, height, height);
		byte[] grey = new byte[width * height];
		for (int y = 0; y < height; y++)
			for (int x = 0; x < width; x++)
				grey[y * width + x] = x < height && code.get(x, y) ? 0 : (byte) 255;
		return grey;
	}

	@Test
	public void aFrameHoldingAMemberLinkOpensThatMember() throws Exception {
		d.login("driver1", "pass1111");
		scan(d.launch(CaptureActivity.class), "http://www.carclub.example/car_api/html5_friend/2");
		d.await(friendInfoActivity.class);
		// The link's last part, 2, becomes the account that is opened.
		assertEquals("2", d.app.friendInfo.getAccount());
		d.awaitText("driver2");
	}

	/** Opens the member's own album (his photos on the server, then the add button's entry) at its first photo. */
	private void album() {
		// The list is filled in the server's row order, each photo with an image address built
		// from its file name.
		for (Map<String, Object> row : d.server.store.select("albums", "memberIdx", "1")) {
			PhotoItem photo = new PhotoItem();
			photo.setPhotoFileName((String) row.get("photoFileName"));
			photo.setPhotoUrl(ApiRequest.getImageUrl(ApiRequest.IMAGE_TYPE_FILE, photo.getPhotoFileName(), 0, 0, 0));
			d.app.photoList.add(photo);
		}
		d.app.photoList.add(new PhotoItem());
		d.launch(ImageViewActivity.class, new Intent(d.app, ImageViewActivity.class).putExtra("call_type", 1).putExtra("index", 0));
		// Two seeded photos plus the empty entry read as "1 中 2", so the counter leaves the empty
		// entry out.
		d.awaitText("1 中 2");
	}

	/** The action sheet's 设为头像 on the album's first photo. */
	@Test
	public void anAlbumPhotoBecomesTheAvatar() {
		d.login("driver1", "pass1111");
		album();
		d.click(R.id.btnRight);
		d.await(ActionSheetActivity.class);
		d.click("设为头像");
		d.await(ImageViewActivity.class);
		d.awaitToast("设置头像成功！");
		// The avatar becomes the first photo's file name, the one shown at index 0.
		assertEquals("album_1_1.jpg", d.server.store.find("members", "memberIdx", "1").get("_face"));
	}

	/** The album's other actions: 从相册替换 (the picked picture, cropped, uploaded over the photo: 119) and 删除 (118). */
	@Test
	public void anAlbumPhotoIsReplacedThroughTheCropAndDeleted() throws Exception {
		d.login("driver1", "pass1111");
		album();
		d.click(R.id.btnRight);
		d.click("从相册替换");
		d.pickAndCrop(60, 40, Color.RED);
		d.await(ImageViewActivity.class);
		d.awaitToast("上传图片成功！");
		// The upload is stored under the same file name, so the replaced photo keeps its name in
		// the app's list as well.
		byte[] uploaded = (byte[]) d.server.store.object("uploads").get("file/album_1_1.jpg");
		assertEquals((byte) 0xFF, uploaded[0]); // a JPEG now
		assertEquals("album_1_1.jpg", d.app.photoList.get(0).getPhotoFileName());
		d.click(R.id.btnRight);
		d.click("删除");
		d.awaitToast("删除成功！");
		// After the delete one row is left, and the list's first photo moves on to the second one.
		assertEquals(1, d.server.store.select("albums", "memberIdx", "1").size());
		assertEquals("album_1_2.jpg", d.app.photoList.get(0).getPhotoFileName());
	}

	/** A page's links by their kind: tel: calls, mailto: writes a mail, an http link opens in the view and enables 后退. */
	@Test
	public void aPagesLinksOpenByTheirKind() {
		WebViewActivity web = d.launch(WebViewActivity.class, new Intent(d.app, WebViewActivity.class).putExtra("page_url", "www.carclub.example/news/1.html"));
		WebView view = web.webView;
		// The client is called directly with each address, as a page's link would trigger it.
		shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "tel:01012345678");
		d.until(() -> d.outside != null && Intent.ACTION_CALL.equals(d.outside.intent.getAction()));
		assertEquals("tel:01012345678", d.outside.intent.getDataString());
		shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "mailto:service@carclub.example");
		d.until(() -> Intent.ACTION_SENDTO.equals(d.outside.intent.getAction()));
		// Calls and mail go to other apps and load nothing into the view, so there is still no
		// history to go back to.
		assertTrue(!d.find(R.id.btn_backward).isEnabled());
		shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://www.carclub.example/news/2.html");
		// An http link loads into the same view, which adds history and so enables going back.
		assertEquals("http://www.carclub.example/news/2.html", shadowOf(view).getLastLoadedUrl());
		assertTrue(d.find(R.id.btn_backward).isEnabled());
	}

	/** A link in a page that the web view cannot show (the package), handed to its download listener as the WebView does. */
	@Test
	public void anApkLinkInAPageStartsTheDownload() throws Exception {
		String page = ApiRequest.baseUrl + "news/1.html", apk = ApiRequest.baseUrl + "uploads/app/carcard.apk";
		WebViewActivity web = d.launch(WebViewActivity.class, new Intent(d.app, WebViewActivity.class).putExtra("page_url", page).putExtra("call_type", 0));
		// The length 13 matches the 13 bytes of the "carcard 1.1.6" content checked below.
		shadowOf(web.webView).getDownloadListener().onDownloadStart(apk, "", "", "application/vnd.android.package-archive", 13);
		d.until(() -> d.outside != null);
		assertEquals("application/vnd.android.package-archive", d.outside.intent.getType());
		// This download is saved into the app's data directory.
		assertEquals("carcard 1.1.6", new String(Files.readAllBytes(new File(MyGlobal.appDataDir, "carcard.apk").toPath()), "UTF-8"));
		assertEquals("下载成功！", ShadowToast.getTextOfLatestToast());
	}

	/** A page address that is the package itself downloads it at once, with its progress, and installs it. */
	@Test
	public void aPackageAddressDownloadsAndInstalls() throws Exception {
		d.launch(WebViewActivity.class, new Intent(d.app, WebViewActivity.class).putExtra("page_url", ApiRequest.baseUrl + "uploads/app/carcard.apk"));
		d.until(() -> d.outside != null);
		// This download goes to the download directory, and the install intent points at that
		// file.
		assertEquals(Uri.fromFile(new File(MyGlobal.downloadDir, "carcard.apk")), d.outside.intent.getData());
		assertEquals("carcard 1.1.6", new String(Files.readAllBytes(new File(MyGlobal.downloadDir, "carcard.apk").toPath()), "UTF-8"));
	}

	/** A video's share screen, 发送给好友: the picker lists his friend driver2; 91 leaves the share with him, 92 registers it. */
	@Test
	public void sharingToAMemberReachesThem() {
		// Only driver1's side of the friendship is stored, which is enough for driver2 to be
		// listed.
		befriend("1", "2");
		d.login("driver1", "pass1111");
		d.launch(gridShareActivity.class, new Intent(d.app, gridShareActivity.class).putExtra("title", "雨天行车注意事项")
				.putExtra("content", "安全驾驶小贴士").putExtra("shareIdx", "1").putExtra("fileIdx", "1").putExtra("call_type", 2));
		d.click(R.id.loThird);
		d.await(selectFriend1Activity.class);
		d.awaitText("driver2");
		d.click("driver2");
		// Waits for both the share record and the share screen closing, since either can come
		// first.
		d.until(() -> !d.server.store.table("sharings").isEmpty() && !(d.front() instanceof gridShareActivity));
		Map<String, Object> share = d.server.store.find("shares", "toIdx", "2");
		assertEquals("1", share.get("fromIdx"));
		assertEquals("雨天行车注意事项", share.get("title"));
		assertEquals("video", d.server.store.table("sharings").get(0).get("platform"));
		// After sharing, the app returns to the main screen, not to the share screen.
		assertTrue(d.front() instanceof mainActivity);
	}

	/** A scan with nothing to ask the server: plain text in a dialog; a web page opens in the web view. */
	@Test
	public void plainTextAndWebPagesOpenByTheirKind() throws Exception {
		CaptureActivity scan = d.launch(CaptureActivity.class);
		scan(scan, "hello");
		// Plain text asks nothing of the server and is shown as it is.
		d.awaitText("扫描结果是hello");
		// The dialog must be closed before the same scanner takes the next frame.
		d.click("确认");
		scan(scan, "www.carclub.example/news/1.html");
		WebViewActivity web = d.await(WebViewActivity.class);
		assertEquals("http://www.carclub.example/news/1.html", web.url);
		// Opening a page finishes the scanner.
		assertTrue(scan.isFinishing());
	}

	/** An advert's video link (37): off Wi-Fi the dialog asks first; 土豪 plays it, and its 分享 shares it on 微信 (92). */
	@Test
	public void aVideoLinkPlaysTheAdvertsVideoAndSharesIt() throws Exception {
		d.login("driver1", "pass1111");
		scan(d.launch(CaptureActivity.class), "http://www.carclub.example/car_api/html5_video/1");
		d.awaitText("土豪");
		d.click("土豪");
		shipinActivity video = d.await(shipinActivity.class);
		// The video's address is the advert's file under the server's uploads.
		assertEquals(ApiRequest.baseUrl + "uploads/file/tips1.mp4", video.videoUrl);
		d.awaitText("安全驾驶小贴士");
		d.click("分享");
		d.await(gridShareActivity.class);
		d.click("微信");
		d.awaitText("雨天行车注意事项");
		d.click(R.id.confirm_ok_btn);
		d.await(shipinActivity.class);
		// The share made from the video is stored under its own platform value, "weixin".
		assertEquals("weixin", d.server.store.table("sharings").get(0).get("platform"));
	}

	/** A group's link (132) joins only through a friend who is in the group, then opens its chat (50). */
	@Test
	public void aGroupLinkJoinsThroughAFriendInTheGroup() throws Exception {
		JSONObject group = new JSONObject(), member = new JSONObject();
		group.put("groupIdx", "7");
		group.put("groupName", "车友群");
		group.put("creater", "2");
		group.put("maxCount", "40");
		d.server.store.table("groups").add(group);
		member.put("groupIdx", "7");
		member.put("memberIdx", "2");
		d.server.store.table("groupMembers").add(member);
		d.login("driver1", "pass1111");
		// Group 7's only member is driver2, the one named as inviting.
		String link = "http://www.carclub.example/car_api/html5_group/7/2"; // the group, then who invites
		CaptureActivity scan = d.launch(CaptureActivity.class);
		scan(scan, link);
		// driver1 is not yet a friend of driver2, so the first scan is refused and joins nothing.
		d.awaitToast("邀请人不是你的朋友！");
		befriend("1", "2");
		scan(scan, link);
		d.await(chattingActivity.class);
		d.awaitText("车友群");
		// Two members now: driver2 and the newly joined driver1.
		assertEquals(2, d.server.store.select("groupMembers", "groupIdx", "7").size());
	}

	private void befriend(String member, String friend) {
		// Stores one row only, from member to friend; the other direction is not added.
		JSONObject row = new JSONObject();
		row.put("memberIdx", member);
		row.put("friendIdx", friend);
		d.server.store.table("friends").add(row);
	}

	/** 分享 (from 我的): the invitation tip (231); 微信 writes the invitation, and sharing it registers the share (92). */
	@Test
	public void theShareScreenInvitesThroughAPlatform() {
		d.login("driver1", "pass1111");
		d.launch(shareActivity.class);
		// The invite reward in the text is read from the seeded rules, so the check holds whatever
		// that number is.
		d.awaitText("您已邀请0位好友，每邀请一位好友注册可得" + d.server.store.object("inviteRules").get("coinsPerInvite") + "邀请币");
		d.click(R.id.btnWeixin);
		d.await(fenxiangActivity.class);
		d.type(R.id.etContent, " ");
		d.click(R.id.btnShare);
		// A content of only a space is refused as empty, so the text is trimmed before the check.
		assertEquals("分享内容不能为空！", ShadowToast.getTextOfLatestToast());
		d.type(R.id.etContent, "这是我的邀请地址");
		d.click(R.id.btnShare);
		d.until(() -> !d.server.store.table("sharings").isEmpty());
		// The share through this screen is stored with platform "Wechat".
		assertEquals("Wechat", d.server.store.table("sharings").get(0).get("platform"));
	}

	/** A product's pictures (ProductDetailActivity's extras) open at the one asked for. */
	@Test
	public void theGalleryOpensAtThePictureAskedFor() {
		ArrayList<String> pictures = new ArrayList<>(Arrays.asList("p1.jpg", "p2.jpg", "p3.jpg"));
		d.launch(ImageViewActivity1.class, new Intent(d.app, ImageViewActivity1.class).putExtra("img_pos", "1").putExtra("call_type", "3").putStringArrayListExtra("arrImgName", pictures));
		// img_pos counts from 0, so position "1" is the second of the three pictures, shown as "2
		// of 3".
		d.awaitText("2 of 3");
	}
}
