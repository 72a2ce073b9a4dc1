package com.star.carcard;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.star.upload.FileUploadActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.selrivo.AppUtils;
import org.selrivo.crop.CropImage;

/** Posts, replies and rankings, through the app's screens against the stand-in's PostsArea. */
@RunWith(RobolectricTestRunner.class)
public class PostsTest {
	@Rule
	public final AppDriver d = new AppDriver();

	/** The member writes a post with this title and text and no photos, as the feed's 发表 button leads him to. */
	private void writePost(String title, String content) {
		d.launch(txtmainInputActivity.class);
		d.type(R.id.et_title, title);
		d.type(R.id.etContent, content);
		d.click(R.id.b_send);
		d.until(() -> !(d.front() instanceof txtmainInputActivity) && !(d.front() instanceof FileUploadActivity));
	}

	/** driver1 writes a post; driver2 logs in and opens it from the feed. */
	private txtdetailActivity driver2OpensAPostOfDriver1(String title) {
		d.login("driver1", "pass1111");
		writePost(title, "哪家洗得干净？");
		d.login("driver2", "pass2222");
		d.launch(txtmainActivity.class);
		d.awaitText(title);
		d.click(title);
		return d.await(txtdetailActivity.class);
	}

	@Test
	public void writeAPostWithTwoPhotosThatTheFeedShows() throws Exception {
		d.login("driver1", "pass1111");
		Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
		d.launch(txtmainActivity.class);
		d.click(R.id.i_input);
		txtmainInputActivity input = d.await(txtmainInputActivity.class);
		d.type(R.id.et_title, "周末洗车");
		d.type(R.id.etContent, "哪家洗得干净？");
		d.click(R.id.r_btnPicture);
		for (int i = 0; i < 2; i++) {
			String addTile = "ImageAdd" + i;
			d.until(() -> d.front().getWindow().getDecorView().findViewWithTag(addTile) != null);
			d.click(d.front().getWindow().getDecorView().findViewWithTag(addTile));
			d.await(ActionSheetActivity.class);
			d.click("拍  照");
			d.await(txtmainInputActivity.class); // the camera is outside the app: the test takes the photo
			try (FileOutputStream out = new FileOutputStream(input.myglobal.getPref("img_url_photo"))) {
				Bitmap.createBitmap(40, 40 + i, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
			}
			shadowOf(input).receiveResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), Activity.RESULT_OK, null);
			d.await(CropImage.class);
			d.click("保存");
			d.await(txtmainInputActivity.class);
		}
		List<String> photos = List.copyOf(input.myglobal.imagePaths);
		d.click(R.id.b_send);
		d.until(() -> d.front() instanceof txtmainActivity);
		d.awaitText("周末洗车");

		String[] names = ((String) d.server.store.find("talks", "talkTitle", "周末洗车").get("talkImg")).split(",");
		assertEquals(2, names.length);
		for (int i = 0; i < 2; i++) // the photos where the feed loads them
			try (InputStream in = new URL(AppUtils.buildImageUrl("talk_pic", names[i], 90, 90)).openStream()) {
				assertArrayEquals(Files.readAllBytes(new File(photos.get(i)).toPath()), in.readAllBytes());
			}
		ViewGroup images = row("周末洗车").findViewById(R.id.li_image_frame);
		assertEquals(1, images.getChildCount()); // one row of up to three photos
		assertEquals(View.VISIBLE, images.findViewById(R.id.ivTalkImg1).getVisibility());
		assertEquals(View.GONE, images.findViewById(R.id.ivTalkImg2).getVisibility());
	}

	@Test
	public void theFeedShowsFourPhotosInTwoRows() {
		d.login("driver1", "pass1111");
		writePost("周末洗车", "哪家洗得干净？");
		d.server.store.find("talks", "talkTitle", "周末洗车").put("talkImg", "1_1.jpg,1_2.jpg,1_3.jpg,1_4.jpg");
		d.launch(txtmainActivity.class);
		d.awaitText("周末洗车");
		ViewGroup images = row("周末洗车").findViewById(R.id.li_image_frame);
		assertEquals(2, images.getChildCount()); // rows of three: the fourth photo in a second row
		assertEquals(View.VISIBLE, images.getChildAt(1).findViewById(R.id.ivTalkImg0).getVisibility());
		assertEquals(View.GONE, images.getChildAt(1).findViewById(R.id.ivTalkImg1).getVisibility());
	}

	/** The phone's media store, as far as the camera's file output needs it: a scanned file keeps its file URI. */
	public static class MediaStoreStandIn extends AppDriver.Provider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}
	}

	/** Where the phone is, as the app keeps it once located (the nearby posts send it; a post carries it). */
	private void locate(String longitude, String latitude) {
		d.app.setPref("txt_longitude", longitude);
		d.app.setPref("txt_latitude", latitude);
	}

	/** The visible texts of this tab of the feed (its ViewPager's fragment). */
	private String tab(int position) {
		View page = ((FragmentActivity) d.front()).getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.pager + ":" + position).getView();
		return texts(page, new StringBuilder()).toString();
	}

	private static StringBuilder texts(View view, StringBuilder into) {
		if (view.getVisibility() == View.VISIBLE && view instanceof TextView)
			into.append('[').append(((TextView) view).getText()).append(']');
		if (view.getVisibility() == View.VISIBLE && view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				texts(((ViewGroup) view).getChildAt(i), into);
		return into;
	}

	@Test
	public void theFeedListsFiltersAndShowsViewedAndNearbyPosts() {
		d.login("driver1", "pass1111");
		locate("104.0600", "30.6700");
		writePost("周末洗车", "哪家洗得干净？");
		locate("", "");
		writePost("驾校推荐", "科目二难吗");
		d.login("driver2", "pass2222");
		locate("104.0700", "30.6600");
		d.launch(txtmainActivity.class);
		d.until(() -> tab(0).contains("[驾校推荐]") && tab(0).contains("[周末洗车]"));
		assertEquals(View.VISIBLE, d.find(R.id.i_mark).getVisibility()); // the seed's notices are new to him (261)
		d.type(R.id.searchText, "洗车");
		d.until(() -> !tab(0).contains("[驾校推荐]"));
		assertTrue(tab(0).contains("[周末洗车]"));

		d.click("周末洗车");
		d.await(txtdetailActivity.class);
		d.click(R.id.btnBack);
		d.click("最近访问");
		d.until(() -> tab(1).contains("[周末洗车]"));
		assertFalse(tab(1).contains("[驾校推荐]"));
		d.click("附近");
		d.until(() -> tab(2).contains("[周末洗车]"));
		assertFalse(tab(2).contains("[驾校推荐]"));
		assertTrue(tab(2), tab(2).contains("[1.4km]"));
	}

	@Test
	public void anotherMemberPraisesAPostAndKeepsItAsFavouriteThenTakesBoth() {
		driver2OpensAPostOfDriver1("周末洗车");
		d.click(R.id.r_ok);
		d.until(() -> ((TextView) d.find(R.id.t_ok)).getText().toString().equals("1"));
		assertEquals("2", d.server.store.find("talkPraises", "talkIdx", "1").get("memberIdx"));
		d.click(R.id.i_store);
		d.until(() -> d.server.store.find("talkStores", "talkIdx", "1") != null);
		assertEquals("2", d.server.store.find("talkStores", "talkIdx", "1").get("memberIdx"));

		d.click(R.id.r_ok); // praised: a second tap takes the praise back (140)
		d.until(() -> ((TextView) d.find(R.id.t_ok)).getText().toString().equals("0"));
		assertNull(d.server.store.find("talkPraises", "talkIdx", "1"));
		d.click(R.id.i_store); // a favourite: a second tap drops it (217)
		d.until(() -> d.server.store.find("talkStores", "talkIdx", "1") == null);
		d.click(R.id.b_chat); // 私信: a chat with its author
		assertEquals("1", d.await(chattingActivity.class).getIntent().getStringExtra("selectedMemberIdx"));
	}

	@Test
	public void praiseAndReplyFailWithAMessageOnceThePostIsGone() {
		driver2OpensAPostOfDriver1("周末洗车");
		d.click(R.id.r_feedback);
		ReviewTalkActivity replies = d.await(ReviewTalkActivity.class);
		d.until(() -> !replies.getThread_flag());
		d.server.store.table("talks").clear(); // its author deletes it meanwhile
		d.type(R.id.etContent, "安心洗车行不错");
		d.click(R.id.btnSend);
		d.awaitToast("失败。");
		d.click(R.id.btnBack);
		d.await(txtdetailActivity.class);
		ShadowToast.reset();
		d.click(R.id.r_ok);
		d.awaitToast("失败。");
		assertEquals("0", ((TextView) d.find(R.id.t_ok)).getText().toString());
	}

	@Test
	public void aPostNeedsATitleAndTextOrPhotos() {
		d.login("driver1", "pass1111");
		d.launch(txtmainInputActivity.class);
		d.type(R.id.etContent, "哪家洗得干净？");
		d.click(R.id.b_send);
		assertEquals("请填写标题！", ShadowToast.getTextOfLatestToast());
		d.type(R.id.et_title, "周末洗车");
		d.type(R.id.etContent, "");
		d.click(R.id.b_send);
		assertEquals("内容不能为空！", ShadowToast.getTextOfLatestToast());
		assertTrue(d.front() instanceof txtmainInputActivity);
		assertTrue(d.server.store.table("talks").isEmpty());
	}

	@Test
	public void theAuthorDeletesHisPost() {
		d.login("driver1", "pass1111");
		writePost("周末洗车", "哪家洗得干净？");
		d.launch(txtmainActivity.class);
		d.awaitText("周末洗车");
		d.click("周末洗车");
		d.await(txtdetailActivity.class);
		d.click(R.id.b_del);
		d.click("是");
		d.await(txtmainActivity.class);
		d.until(() -> d.find("周末洗车") == null);
		assertNull(d.server.store.find("talks", "talkTitle", "周末洗车"));
	}

	/** The list row that shows this text. */
	private View row(String text) {
		View row = d.find(text);
		while (!(row.getParent() instanceof AdapterView))
			row = (View) row.getParent();
		return row;
	}

	/** driver2 replies to the post in front through its replies screen (回复). */
	private void reply(String text) {
		d.click(R.id.r_feedback);
		ReviewTalkActivity replies = d.await(ReviewTalkActivity.class);
		d.until(() -> !replies.getThread_flag()); // 141 has answered: a tap while it loads sends nothing
		d.type(R.id.etContent, text);
		d.click(R.id.btnSend);
		d.until(() -> d.server.store.find("talkReviews", "trContent", text) != null);
		d.awaitText(text);
	}

	@Test
	public void anotherMemberRepliesToAPostAndDeletesHisReply() {
		driver2OpensAPostOfDriver1("周末洗车");
		reply("安心洗车行不错");
		Map<String, Object> review = d.server.store.find("talkReviews", "trContent", "安心洗车行不错");
		assertEquals("2", review.get("memberIdx"));
		assertEquals("1", d.server.store.find("talks", "talkTitle", "周末洗车").get("evaluteNums"));

		d.click(row("安心洗车行不错").findViewById(R.id.i_del));
		d.click("是");
		d.until(() -> d.find("安心洗车行不错") == null);
		assertNull(d.server.store.find("talkReviews", "trContent", "安心洗车行不错"));
	}

	@Test
	public void theAuthorSeesTheReplyUnderHisPostsAndAnswersIt() {
		driver2OpensAPostOfDriver1("周末洗车");
		reply("安心洗车行不错");
		d.login("driver1", "pass1111");
		d.launch(woderinfoActivity.class);
		d.awaitText("周末洗车"); // 回复我的: his posts that others replied to
		d.click("周末洗车");
		ReviewTalkActivity replies = d.await(ReviewTalkActivity.class);
		d.awaitText("安心洗车行不错");
		View row = row("安心洗车行不错");
		int position = replies.listView.getPositionForView(row);
		replies.listView.getOnItemLongClickListener().onItemLongClick(replies.listView, row, position, position);
		d.awaitText("回 复");
		d.click("回 复");
		d.type(R.id.etContent, "谢谢推荐");
		d.click(R.id.btnSend);
		d.until(() -> "谢谢推荐".equals(d.server.store.find("talkReviews", "trContent", "安心洗车行不错").get("trReview")));
		d.awaitText("谢谢推荐");
	}

	@Test
	public void rankingsListTheMembersByInvitations() {
		for (String name : new String[] { "driver1", "driver2" }) // they live where the phone is (the geocoder's 成都市)
			d.member(name).put("currentAddress", "四川省成都市武侯区");
		d.member("driver2").put("_inviter", "1"); // driver1 invited driver2
		d.login("driver1", "pass1111");
		d.app.setPref("location_city", "成都市");
		d.launch(woderOderActivity.class);
		d.awaitText("driver2"); // tab 邀请排行 (201), most invitations first
		assertEquals("1", ((TextView) row("driver1").findViewById(R.id.t_callcount)).getText().toString());
		assertEquals("0", ((TextView) row("driver2").findViewById(R.id.t_callcount)).getText().toString());
		assertEquals("1", ((TextView) d.find(R.id.t_call)).getText().toString()); // his own figures: one invitee,
		assertEquals("2", ((TextView) d.find(R.id.t_profit)).getText().toString()); // "2.00" earned, shown without ".00"
		d.click("driver2"); // a member's row opens nothing, and leaves the page not loading
		View page = row("driver2");
		while (page.findViewById(R.id.section_progress) == null)
			page = (View) page.getParent();
		assertEquals(View.GONE, page.findViewById(R.id.section_progress).getVisibility());
	}
}
