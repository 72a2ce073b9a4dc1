package com.star.carcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.star.carcard.fragments.chattingfrag;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.util.ReflectionHelpers;
import org.selrivo.MyGlobal;
import org.selrivo.items.ChatMessage;

/**
 * Chat against the stand-in server: driver1 and driver2 are friends; each logs in in turn.
 * Robolectric's microphone gives silence, which the app's own recorder (RecMicToMp3) encodes into the voice file;
 * its camera recorder writes nothing, so the test writes the clip it would have written. Robolectric reads no media
 * file, so the test tells its MediaMetadataRetriever what the device would read from them (duration, a frame).
 */
@RunWith(RobolectricTestRunner.class)
public class ChatAreaTest {
	@Rule
	public final AppDriver d = new AppDriver();

	@Before
	public void setUp() {
		d.row("friends", "memberIdx", "1", "friendIdx", "2");
	}

	/** The friends hub's friend list: his profile (80), 发送信息 (50), the chat. */
	private chattingActivity chatWithFriend(String name) {
		d.launch(pengyoumainFragActivity.class);
		d.awaitText(name);
		d.click(name);
		d.await(friendInfoActivity.class);
		d.click("发送信息");
		return d.await(chattingActivity.class);
	}

	/** The friends hub's conversation list (54): the conversation whose last message is this (50), the chat. */
	private chattingActivity conversation(String lastMessage) {
		d.launch(pengyoumainFragActivity.class);
		d.awaitText(lastMessage);
		d.click(lastMessage);
		return d.await(chattingActivity.class);
	}

	/** Waits until the server has numbered each message the chat sent (the reply shows it). */
	private void delivered(chattingActivity chat) {
		d.until(() -> chat.messages.stream().noneMatch(ChatMessage::isHidden));
	}

	/** A text, a picture from the gallery (cropped), and a voice message held on 按住说话. */
	private void sendTextPictureVoice(chattingActivity chat, String text) throws IOException {
		d.type(R.id.etContent, text);
		d.click(R.id.btnSend);
		delivered(chat);
		d.click("+");
		d.click("图片");
		d.click("选择本地图片");
		d.pickAndCrop(60, 40, Color.RED);
		d.await(chattingActivity.class);
		delivered(chat);
		d.click("语音");
		int sent = chat.messages.size();
		View button = d.find("按住说话");
		File voice = new File(MyGlobal.appDataDir + "voice_record1.mp3");
		ShadowMediaMetadataRetriever.addMetadata(voice.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "2300");
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		d.until(() -> voice.length() > 0);
		button.dispatchTouchEvent(MotionEvent.obtain(0, 200, MotionEvent.ACTION_UP, 10, 10, 0));
		d.until(() -> chat.messages.size() == sent + 1);
		delivered(chat);
	}

	/** The kinds of the messages this member sent, in the chat's order (0 text, 2 picture, 3 voice). */
	private static String kinds(chattingActivity chat, String senderIdx) {
		StringBuilder kinds = new StringBuilder();
		for (ChatMessage message : chat.messages)
			if (message.getSenderMemberIdx().equals(senderIdx))
				kinds.append(message.getType());
		return kinds.toString();
	}

	/** The file a message points at, as the stand-in keeps it. */
	private byte[] file(ChatMessage message) {
		return (byte[]) d.server.store.object("uploads").get("file/" + message.getMsgContent().replaceAll(".*/", ""));
	}

	@Test
	public void twoMembersExchangeTextPictureAndVoiceAndEachSeesTheOthersInTheHistory() throws IOException {
		d.login("driver1", "pass1111");
		sendTextPictureVoice(chatWithFriend("driver2"), "周末一起练车吗？");

		d.login("driver2", "pass2222");
		chattingActivity chat = conversation("(语音)");
		assertEquals("023", kinds(chat, "1"));
		d.awaitText("周末一起练车吗？");
		assertTrue(file(chat.messages.get(1)).length > 0);
		assertTrue(chat.messages.get(2).getMsgContent().matches(".*/3_\\d+_1_2\\.mp3")); // 2.3 s, rounded up
		assertTrue(file(chat.messages.get(2)).length > 0);
		sendTextPictureVoice(chat, "好的，周六见");

		d.login("driver1", "pass1111");
		chat = conversation("(语音)");
		assertEquals("023", kinds(chat, "1"));
		assertEquals("023", kinds(chat, "2"));
		d.awaitText("好的，周六见");
	}

	@Test
	public void aGroupChatReachesAllMembers() {
		d.row("groups", "groupIdx", "7", "groupName", "周末练车群", "creater", "1", "maxCount", "40");
		d.row("groupMembers", "groupIdx", "7", "memberIdx", "1");
		d.row("groupMembers", "groupIdx", "7", "memberIdx", "2");
		d.row("groupMembers", "groupIdx", "7", "memberIdx", "201");
		d.login("driver1", "pass1111");
		d.launch(pengyoumainFragActivity.class);
		d.awaitText("群聊");
		d.click("群聊");
		d.click("选择一个群");
		d.await(selectGroupActivity.class);
		d.awaitText("周末练车群");
		d.click("周末练车群");
		chattingActivity chat = d.await(chattingActivity.class);
		assertTrue(chat.isGroup);
		d.type(R.id.etContent, "大家好");
		d.click(R.id.btnSend);
		delivered(chat);

		for (String[] member : new String[][] {{"driver2", "pass2222"}, {"车友小王", "pass0201"}}) {
			d.login(member[0], member[1]);
			chat = conversation("大家好");
			assertTrue(chat.isGroup);
			assertEquals("7", chat.memberIdx);
			assertEquals("0", kinds(chat, "1"));
		}
	}

	@Test
	public void aVideoRecordedForTheChatIsSent() throws IOException {
		d.login("driver1", "pass1111");
		chattingActivity chat = chatWithFriend("driver2");
		for (int i = 0; i < 2; i++) { // the second clip gives no frame, so no thumbnail can be made of it
			d.click("+");
			d.click("视频");
			d.click("拍摄视频");
			videoCaptureActivity camera = d.await(videoCaptureActivity.class);
			d.click("录制");
			String path = camera.getIntent().getStringExtra("save_path");
			Files.write(new File(path).toPath(), new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
			ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "32");
			ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "24");
			ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
			if (i == 0)
				ShadowMediaMetadataRetriever.addFrame(path, 1500000, Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888));
			d.click("录制");
			d.click("发送");
			d.await(chattingActivity.class);
			delivered(chat); // the upload's reply (58)
			ChatMessage video = chat.messages.get(i);
			assertEquals(5, video.getType());
			List<Map<String, Object>> stored = d.server.store.select("messages", "msgIdx", video.getMsgIdx());
			assertEquals("5", stored.get(0).get("kind"));
			assertEquals("2", stored.get(0).get("recverIdx"));
			assertEquals(12, file(video).length);
			assertFalse(chat.videoSending);
		}
		assertTrue(new File(chat.messages.get(0).getLocalPath()).length() > 0); // the first one's thumbnail
	}

	@Test
	public void olderMessagesLoadWhenTheHistoryIsPulledDown() {
		for (int i = 1; i <= 25; i++)
			d.row("messages", "msgIdx", String.valueOf(i), "senderIdx", "2", "recverIdx", "1", "chatType", "0", "kind", "0",
					"content", "第" + i + "条", "msgDate", "2024-05-01 10:00:00");
		d.login("driver1", "pass1111");
		chattingActivity chat = conversation("第25条");
		assertEquals(20, chat.messages.size());
		assertEquals("第6条", chat.messages.get(0).getMsgContent());
		// pulled down from the top: the list calls its refresh listener
		ReflectionHelpers.<PullToRefreshBase.OnRefreshListener<ListView>>getField(chat.pullListView, "mOnRefreshListener").onRefresh(chat.pullListView);
		d.until(() -> chat.messages.size() == 25);
		assertEquals("第1条", chat.messages.get(0).getMsgContent());
		assertEquals("第25条", chat.messages.get(24).getMsgContent());
	}

	@Test
	public void aConversationDeletedAboveOthersLeavesTheRowsBelowOpeningTheirOwnChats() {
		d.row("messages", "msgIdx", "1", "senderIdx", "2", "recverIdx", "1", "chatType", "0", "kind", "0", "content", "甲", "msgDate", "2024-05-01 10:00:00");
		d.row("messages", "msgIdx", "2", "senderIdx", "201", "recverIdx", "1", "chatType", "0", "kind", "0", "content", "乙", "msgDate", "2024-05-01 10:01:00");
		d.row("messages", "msgIdx", "3", "senderIdx", "202", "recverIdx", "1", "chatType", "0", "kind", "0", "content", "丙", "msgDate", "2024-05-01 10:02:00");
		d.login("driver1", "pass1111");
		d.launch(pengyoumainFragActivity.class);
		d.awaitText("甲");
		d.longClick("丙"); // the newest, at the top
		synchronized (d.server.store) { // a tap on the last row while the delete is on its way is not taken
			d.click("是");
			d.click("甲");
		}
		d.until(() -> d.find("丙") == null);
		d.click("甲"); // the last row
		assertEquals("2", d.await(chattingActivity.class).memberIdx);
	}

	@Test
	public void aConversationDeletedWhileTheSearchHidesItsRowLeavesTheListTakingLongPresses() {
		d.row("messages", "msgIdx", "1", "senderIdx", "2", "recverIdx", "1", "chatType", "0", "kind", "0", "content", "甲", "msgDate", "2024-05-01 10:00:00");
		d.row("messages", "msgIdx", "2", "senderIdx", "201", "recverIdx", "1", "chatType", "0", "kind", "0", "content", "乙", "msgDate", "2024-05-01 10:01:00");
		d.login("driver1", "pass1111");
		pengyoumainFragActivity hub = d.launch(pengyoumainFragActivity.class);
		d.awaitText("甲");
		d.longClick("甲"); // the older, at the bottom
		synchronized (d.server.store) { // holds the reply until the search has left one row
			d.click("是");
			d.type(R.id.searchText, "201");
		}
		chattingfrag chats = (chattingfrag) hub.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":0");
		d.until(() -> !chats.isBusy()); // the delete has answered: long presses are taken again
	}

	@Test
	public void aMessageToAGroupOneHasLeftIsTakenBackWithAMessage() {
		d.row("groups", "groupIdx", "7", "groupName", "周末练车群", "creater", "2", "maxCount", "40");
		d.row("groupMembers", "groupIdx", "7", "memberIdx", "1");
		d.login("driver1", "pass1111");
		d.launch(pengyoumainFragActivity.class);
		d.awaitText("群聊");
		d.click("群聊");
		d.click("选择一个群");
		d.awaitText("周末练车群");
		d.click("周末练车群");
		chattingActivity chat = d.await(chattingActivity.class);
		d.server.store.table("groupMembers").clear(); // driver2 removed him meanwhile
		d.type(R.id.etContent, "还有人吗");
		d.click(R.id.btnSend);
		d.awaitToast("不能发送消息！");
		assertTrue(chat.messages.isEmpty());
		assertTrue(d.server.store.table("messages").isEmpty());
	}

	@Test
	@Config(qualifiers = "h800dp") // the friend list shows driver2 below 车友小王
	public void aNameCardAndAPlaceAreSentForwardedAndDeleted() {
		d.row("friends", "memberIdx", "1", "friendIdx", "201");
		d.locate(39.90, 116.40);
		d.login("driver1", "pass1111");
		chattingActivity chat = chatWithFriend("driver2");
		d.click("+");
		d.click("名片");
		d.await(selectFriend1Activity.class);
		d.awaitText("车友小王");
		d.click("车友小王");
		d.await(chattingActivity.class);
		delivered(chat);
		d.until(() -> chat.locationFixed);
		d.click("+");
		d.click("位置");
		delivered(chat);
		assertEquals("1 201 车友小王|4 我的位置(116.4,39.9)", stored("2"));

		d.longClick("我的位置");
		d.click("转发");
		d.await(selectFriend1Activity.class);
		d.awaitText("车友小王");
		d.click("车友小王");
		d.await(chattingActivity.class);
		d.until(() -> stored("201").equals("4 我的位置(116.4,39.9)"));
		d.longClick("车友小王");
		d.click("删除消息");
		d.until(() -> chat.messages.size() == 1);
		assertEquals("[1]", d.server.store.find("messages", "msgIdx", "1").get("_hiddenFor").toString());
	}

	/** The kinds and contents of the messages sent to this member, as the stand-in keeps them. */
	private String stored(String recverIdx) {
		StringBuilder messages = new StringBuilder();
		for (Map<String, Object> message : d.server.store.select("messages", "recverIdx", recverIdx))
			messages.append(messages.length() == 0 ? "" : "|").append(message.get("kind")).append(' ').append(message.get("content"));
		return messages.toString();
	}

	@Test
	public void aMessagePushedWhileTheChatIsOpenShowsInIt() {
		d.login("driver1", "pass1111");
		chattingActivity chat = chatWithFriend("driver2");
		d.app.sendBroadcast(new Intent("com.baidu.android.pushservice.action.MESSAGE").putExtra("message_string",
				"{\"msgType\":\"3\",\"msgIdx\":\"8\",\"senderIdx\":\"2\",\"senderName\":\"driver2\",\"memberIdx\":\"1\","
						+ "\"content\":\"我到楼下了\",\"isFriendRequest\":\"0\",\"msgDate\":\"2024-05-01 10:00:00\"}"));
		d.awaitText("我到楼下了");
		assertEquals("2", chat.messages.get(0).getSenderMemberIdx());
		assertTrue(d.app.unreadMessages.isEmpty());
	}
}
