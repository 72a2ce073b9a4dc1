package com.star.carcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.provider.ContactsContract;
import android.telephony.SmsManager;
import android.widget.GridView;
import android.widget.ListView;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.Map;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.util.ReflectionHelpers;

/**
 * Friends, groups and people nearby against the stand-in server, from the friends hub
 * (pengyoumainFragActivity, as 我的 opens it). driver1 and driver2 log in in turn; members 201-203 live nearby.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendsAreaTest {
	/**
	 * JUnit builds a new test instance, and so a new AppDriver, for each test, and runs it as a
	 * rule around that test.
	 */
	@Rule
	public final AppDriver d = new AppDriver();

	/**
	 * The login comes before the launch, so the hub loads its lists for the account just logged
	 * in.
	 */
	private pengyoumainFragActivity hub(String account, String password) {
		d.login(account, password);
		return d.launch(pengyoumainFragActivity.class);
	}

	@Test
	public void oneFindsTheOtherSendsARequestTheOtherAcceptsAndBothSeeEachOther() {
		hub("driver1", "pass1111");
		// Each step waits for its text first, since a screen fills only after the server answers.
		d.awaitText("搜索长号");
		d.click("搜索长号");
		d.await(SearchListActivity.class);
		// Searches for member number 2, the index driver2 has in the seeded friends rows, and
		// submits with the option button.
		d.type(R.id.etSearch, "2");
		d.click(R.id.loOption);
		d.awaitText("driver2");
		d.click("添加");
		d.awaitText("添加朋友请求发送了！");
		d.click("确定");

		// Switching accounts: driver2 logs in and relaunches the hub, where driver1's pending
		// request shows under 新的朋友.
		hub("driver2", "pass2222");
		d.awaitText("新的朋友");
		d.click("新的朋友");
		d.await(newFriendActivity.class);
		d.awaitText("driver1");
		// 接受 opens a confirmation; the first 确定 confirms it and the second dismisses the success
		// dialog.
		d.click("接受");
		d.click("确定");
		d.awaitText("允许朋友请求成功！");
		d.click("确定");
		d.click(R.id.btnBack);
		d.await(pengyoumainFragActivity.class);
		// Back on the hub, both conditions must hold at once: the request entry is gone and
		// driver1 is in the friend list.
		d.until(() -> d.find("新的朋友") == null && d.find("driver1") != null);

		// Sets driver2's vipGrade to 3 on the server before driver1 reopens the hub, so his
		// profile is built with grade 3.
		d.member("driver2").put("vipGrade", "3");
		hub("driver1", "pass1111");
		d.awaitText("driver2");
		assertNotNull(d.find("D")); // its letter in the A-Z list
		d.click("driver2"); // his profile, with his level: like him, then take it back
		friendInfoActivity profile = d.await(friendInfoActivity.class);
		// The level badge is checked by the drawable resource its background was created from,
		// here level3 for grade 3.
		assertEquals(R.drawable.level3, shadowOf(d.find(R.id.i_type).getBackground()).getCreatedFromResId());
		// Each heart tap toggles the like: the first adds an attractions row with memberIdx 1 and
		// targetIdx 2 and shows 1, the second removes it and shows 0.
		d.click(R.id.ivHeart);
		d.until(() -> profile.likeCountText.getText().toString().equals("1"));
		assertEquals("2", d.server.store.find("attractions", "memberIdx", "1").get("targetIdx"));
		d.click(R.id.ivHeart);
		d.until(() -> profile.likeCountText.getText().toString().equals("0"));
		assertTrue(d.server.store.table("attractions").isEmpty());
	}

	@Test
	public void aRefreshedNewFriendListCanStillBeCleared() {
		// A pending request from member 2 to member 1 in state 0, so driver1 sees driver2 under
		// 新的朋友.
		d.row("friendRequests", "requestIdx", "9", "senderIdx", "2", "recverIdx", "1", "state", "0");
		hub("driver1", "pass1111");
		d.awaitText("新的朋友");
		d.click("新的朋友");
		newFriendActivity requests = d.await(newFriendActivity.class);
		d.awaitText("driver2");
		// pulled down: the list calls its refresh listener, and 85 reloads the requests
		ReflectionHelpers.<PullToRefreshBase.OnRefreshListener<ListView>>getField(requests.pullToRefreshList, "mOnRefreshListener")
				.onRefresh(requests.pullToRefreshList);
		// requesting is already set when onRefresh returns, so this check runs before the reload's
		// reply arrives.
		assertTrue(requests.requesting);
		d.until(() -> !requests.requesting);
		d.awaitText("driver2");
		// 清空 on the reloaded list must still work: both the toast and the row's disappearance are
		// awaited.
		d.click("清空");
		d.awaitToast("清空成功！");
		d.until(() -> d.find("driver2") == null);
	}

	@Test
	public void searchesAnswerWhatTheServerKnows() {
		d.row("friendRequests", "requestIdx", "9", "senderIdx", "2", "recverIdx", "1", "state", "0");
		hub("driver1", "pass1111");
		d.awaitText("搜索长号");
		d.click("搜索长号");
		// There is no member 99: the toast comes from the empty answer, and the same search screen
		// then takes the next query.
		d.type(R.id.etSearch, "99");
		d.click(R.id.loOption);
		d.awaitToast("你搜索的好友没有！");
		d.type(R.id.etSearch, "2");
		d.click(R.id.loOption);
		d.awaitText("driver2");
		d.click("添加"); // he asked first: the answer makes them friends
		d.awaitText("他也发送请求.你们是互相朋友!");
		// The mutual request leaves exactly one friends row.
		assertEquals(1, d.server.store.table("friends").size());
	}

	@Test
	public void theHubListsFriendsAtoZAndRemovesAFriendAndAConversation() {
		// Member 1 lists 2 and member 201 lists 1, so driver1's list shows friends from rows
		// written on either side.
		d.row("friends", "memberIdx", "1", "friendIdx", "2");
		d.row("friends", "memberIdx", "201", "friendIdx", "1");
		d.row("messages", "msgIdx", "1", "senderIdx", "2", "recverIdx", "1", "chatType", "0", "kind", "0", "content", "在吗？",
				"msgDate", "2024-05-01 10:00:00");
		hub("driver1", "pass1111");
		d.awaitText("车友小王");
		assertNotNull(d.find("C")); // 车友小王 is filed under C, driver2 under D
		d.awaitText("在吗？");
		// A long press on a friend asks 是; only the friendship with 201 goes, leaving one friends
		// row.
		d.longClick("车友小王");
		d.click("是");
		d.until(() -> d.find("车友小王") == null);
		assertEquals(1, d.server.store.table("friends").size());
		// Deleting the conversation keeps the message row: the store marks it hidden for member 1
		// in _hiddenFor.
		d.longClick("在吗？");
		d.click("是");
		d.until(() -> d.find("在吗？") == null);
		assertEquals("[1]", d.server.store.find("messages", "msgIdx", "1").get("_hiddenFor").toString());
	}

	@Test
	public void aNotificationOfTwoChatsOpensMyFriendsWithTheFriendList() {
		d.row("friends", "memberIdx", "1", "friendIdx", "201");
		d.login("driver1", "pass1111");
		// Two pushes from different senders to member 1; the last notification shown is the one
		// tapped.
		d.push("{\"msgType\":\"3\",\"senderIdx\":\"2\",\"senderName\":\"driver2\",\"memberIdx\":\"1\",\"content\":\"你好\",\"isFriendRequest\":\"0\",\"msgDate\":\"2015-05-06 10:00:00\"}");
		d.push("{\"msgType\":\"3\",\"senderIdx\":\"202\",\"senderName\":\"驾校学员小李\",\"memberIdx\":\"1\",\"content\":\"在吗\",\"isFriendRequest\":\"0\",\"msgDate\":\"2015-05-06 10:01:00\"}");
		List<Notification> shown = shadowOf((NotificationManager) d.app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
		// The notification's content intent is read back from its shadow and launched as
		// notifyActionActivity, as a tap would.
		d.launch(notifyActionActivity.class, shadowOf(shown.get(shown.size() - 1).contentIntent).getSavedIntent()); // tapped: two chats, so 54
		d.await(pengyou_group.class); // 我的朋友: 消息, 好友, 车友
		d.awaitText("车友小王"); // the 好友 tab lists his friend
	}

	/** The phone's contacts, as the device's contacts provider gives them: number, name. */
	public static class Contacts extends AppDriver.Provider {
		@Override
		public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
			// The cursor takes the caller's own column list, and each row gives a number and then
			// a name, so the query must ask for those two columns in that order.
			MatrixCursor cursor = new MatrixCursor(columns);
			// 13800000002 is driver2's number on the server, so that contact gets 添加; the other
			// number belongs to no member and gets 邀请.
			cursor.addRow(new Object[] {"13800000002", "李二"});
			cursor.addRow(new Object[] {"13912345678", "王叔"});
			return cursor;
		}
	}

	@Test
	@SuppressWarnings({"unchecked", "rawtypes"})
	public void phoneContactsThatAreMembersAreAskedAndTheOthersInvitedBySms() throws Exception {
		// Registers Contacts under the contacts authority, so the app's contacts query reaches it.
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		// A phone that can send texts: Robolectric's SmsManager records them, once it finds the SMS service.
		Class<?> sms = Class.forName("com.android.internal.telephony.ISms");
		// The proxy answers every ISms call by return type with 0, false, a new Binder or null, so
		// no call fails for want of a value and the shadow SmsManager records the texts.
		Object service = Proxy.newProxyInstance(sms.getClassLoader(), new Class<?>[] {sms}, (proxy, method, args) ->
				method.getReturnType() == int.class ? 0 : method.getReturnType() == boolean.class ? false
						: method.getReturnType() == IBinder.class ? new Binder() : null);
		// Registered as isms so that the service manager hands it out when SmsManager looks up the
		// SMS service.
		ShadowServiceManager.addBinderService("isms", (Class) sms, (IInterface) service);
		hub("driver1", "pass1111");
		d.awaitText("添加手机联系人");
		d.click("添加手机联系人");
		d.await(AddFriendTXLActivity.class);
		// The rows fill once the server has said which numbers are members, so waiting for 王叔
		// means that answer has arrived.
		d.awaitText("王叔"); // no member: his contact name
		d.click("添加"); // 13800000002 is driver2
		d.awaitText("添加朋友请求发送了！");
		d.click("确定");
		assertEquals("2", d.server.store.find("friendRequests", "senderIdx", "1").get("recverIdx"));
		// 邀请 sends a multipart text to the non-member, and the shadow keeps its last parameters.
		d.click("邀请");
		ShadowSmsManager.TextMultipartParams text = shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams();
		assertEquals("13912345678", text.getDestinationAddress());
		assertTrue(String.join("", text.getParts()).startsWith("我在用嗨车主软件，加我为朋友吧：\n猛戳进入先注册后下载："));
		// The invitation row is awaited after this report rather than checked at once, and
		// afterwards the 邀请 button leaves the list.
		text.getSentIntents().get(0).send(d.app, Activity.RESULT_OK, null); // the radio sent it
		d.until(() -> !d.server.store.table("invitations").isEmpty());
		assertEquals("13912345678", d.server.store.table("invitations").get(0).get("phoneNumber"));
		d.until(() -> d.find("邀请") == null);
	}

	/** Taps the cell of the group screen's member grid: the members, then 添加, then 删除 (for the group's creater). */
	private void cell(int position) {
		// Cells are taken from the grid's children, so a position counts only the cells laid out
		// on screen.
		d.click(((GridView) d.find(R.id.gvGrid)).getChildAt(position));
	}

	@Test
	public void aGroupIsMadeWithAFriendRenamedGrownShrunkAndLeft() {
		d.row("friends", "memberIdx", "1", "friendIdx", "2");
		d.row("friends", "memberIdx", "1", "friendIdx", "201");
		hub("driver1", "pass1111");
		d.awaitText("群聊");
		d.click("群聊");
		d.click("发起群聊");
		d.await(createGroupActivity.class);
		d.awaitText("driver2");
		d.click("driver2");
		// 确定(1) counts the one friend chosen; the new group holds him and its creator, so two
		// members.
		d.click("确定(1)");
		chattingActivity chat = d.await(chattingActivity.class);
		assertTrue(chat.isGroup);
		// A group chat keeps the group's index in memberIdx, which the later store lookups use.
		String group = chat.memberIdx;
		List<Map<String, Object>> members = d.server.store.select("groupMembers", "groupIdx", group);
		assertEquals(2, members.size());

		d.click(R.id.loOption);
		d.await(editGroupActivity.class);
		d.awaitText("聊天信息（2人）");
		d.click("未命名");
		d.type(R.id.etValue, "周末练车群");
		d.click("确定");
		d.until(() -> "周末练车群".equals(d.server.store.find("groups", "groupIdx", group).get("groupName")));
		d.awaitText("周末练车群");
		// With two members, cell 2 is 添加.
		cell(2);
		d.await(selectFriend1Activity.class);
		d.awaitText("车友小王");
		d.click("车友小王");
		d.await(editGroupActivity.class);
		d.awaitText("车友小王");
		assertEquals(3, d.server.store.select("groupMembers", "groupIdx", group).size());
		// With three members, cell 3 is 添加 and cell 4 is 删除; the tap on 删除 comes first, then the
		// tap on cell 2, the third member 车友小王, who is then removed.
		cell(4);
		cell(2);
		d.until(() -> d.find("车友小王") == null);
		assertEquals(2, d.server.store.select("groupMembers", "groupIdx", group).size());
		// 删除并退出 takes driver1 out of the group, so the remaining row belongs to driver2.
		d.click("删除并退出");
		d.click("确定");
		d.await(pengyoumainFragActivity.class);
		assertEquals("2", d.server.store.select("groupMembers", "groupIdx", group).get(0).get("memberIdx"));
	}

	@Test
	public void nearbyPeopleAreListedNearestFirstAndAnEncounterLeadsToAChat() {
		// Places the phone at 39.90, 116.40; the fix shows up in txt_longitude, and that is
		// awaited before the nearby list is asked for.
		d.locate(39.90, 116.40);
		hub("driver1", "pass1111");
		d.until(() -> !d.app.getPref("txt_longitude").equals(""));
		d.click("嗨友");
		d.click("附近的人");
		d.await(feelMainActivity.class);
		d.awaitText("老司机张");
		// describe gives the screen's text in order, so the pattern checks that names, VIP grades
		// and distances appear nearest first.
		assertTrue(d.describe().matches(".*老司机张.*VIP2.*3\\.7km.*车友小王.*VIP1.*5\\.3km.*驾校学员小李.*10\\.7km.*"));
		d.click("老司机张");
		d.await(friendaddActivity.class);
		assertEquals(R.drawable.level2, shadowOf(d.find(R.id.i_type).getBackground()).getCreatedFromResId());
		d.click("添加好友");
		// The request to member 203, 老司机张, is awaited in the store.
		d.until(() -> d.server.store.find("friendRequests", "recverIdx", "203") != null);
		d.click(R.id.btnBack);
		d.await(feelMainActivity.class);
		d.click(R.id.btnBack);

		d.click("好友推荐");
		d.await(xiehouActivity.class);
		// randomInfo holds the member the encounter screen picked; it is read before the chat
		// opens so chat.memberIdx can be compared with it.
		String met = d.app.randomInfo.getMemberIdx();
		d.awaitText("5"); // meetings left today, this one counted
		d.click(R.id.btnChat);
		chattingActivity chat = d.await(chattingActivity.class);
		assertEquals(met, chat.memberIdx);
		assertFalse(chat.isGroup);
	}
}
