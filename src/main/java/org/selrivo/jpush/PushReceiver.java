/*
 * Handles push-service broadcasts: the JSON in the "message_string" extra is parsed, its string
 * "msgType" read, and the message dispatched. Types 7 to 11 are handled inline (message box, alert
 * sound, adding or removing a push tag); every other type goes to handleMessage. handleMessage
 * updates state shared through MyGlobal (profile, friend requests, unread messages, chat list),
 * opens alert activities, and sends redraw broadcasts to the screens. notifyUser posts the system
 * notification, with sound and vibration only inside the member's push time window. playAlertSound
 * plays a SoundPool sample at a raised volume, with SoundLoadListener, DelayedVolumeRestore and
 * VolumeRestorer supplying load state, one retry and volume restore.
 */
package org.selrivo.jpush;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.star.carcard.R;
import com.star.carcard.alertActivity;
import com.star.carcard.messageBoxActivity;
import com.star.carcard.notifyActionActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.simple.JSONObject;
import org.json.simple.JSONValue;
import org.selrivo.MyGlobal;
import org.selrivo.AppUtils;
import org.selrivo.ActivityRegistry;
import org.selrivo.ApiRequest;
import org.selrivo.items.ChatMessage;
import org.selrivo.items.MemberSummary;

public class PushReceiver extends BroadcastReceiver {

	/**
	 * Set at the start of onReceive and used by every helper below, so none of them may run before
	 * onReceive.
	 */
	Context context;
	MyGlobal app = null;
	private NotificationManager notificationManager;
	
	/**
	 * One object re-parsed for each typed message; notifyUser reads its student, teacher and allow
	 * state, so it must already hold the current message before notifyUser is called with the
	 * booking title.
	 */
	ChatMessage friendRequest = new ChatMessage();
	int counter = 0;
	String lastText = "";
	
	/**
	 * Set only by SoundLoadListener once any sample in soundPool finishes loading; playAlertSound
	 * plays only when this is true.
	 */
	boolean soundLoaded = false;
	private int soundId;
	private SoundPool soundPool;
	
	String badgeCount = "0";
	String timePattern = "HH:mm";
	/**
	 * Parses "HH:mm" only, so every Date it returns falls on the same base day and comparisons in
	 * notifyUser reflect time of day alone.
	 */
	SimpleDateFormat timeFormat = new SimpleDateFormat(timePattern, Locale.US);
	
	@Override
	public void onReceive(Context context, Intent intent){
		this.context = context;
		app = (MyGlobal) context.getApplicationContext();
		
		// When the main activity isn't registered and no member index is held, the stored session
		// is reloaded so the app.member comparisons below have data.
		if(ActivityRegistry.get("mainActivity") == null){
			if(app.member.getMemberIdx() == null || app.member.getMemberIdx().equals("")){
				AppUtils.loadUserSession(context);
			}
		}
		
		// Cached for postNotification; cancelNotification looks up its own manager.
		notificationManager = (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
		
		String action = intent.getAction();
		
		// Only this action is processed; any other action returns with no effect.
		if(action.equals("com.baidu.android.pushservice.action.MESSAGE")) {
			// A new pool of up to ten streams for each message. Loading is asynchronous, so a
			// playAlertSound(0) right after load may find soundLoaded false and take the
			// delayed-retry path.
			soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
			soundPool.setOnLoadCompleteListener( new SoundLoadListener(this));
			
			String message = intent.getExtras().getString("message_string");
			
			// A missing or empty payload is ignored.
			if(message == null){
				return;
			} else if(message.length() == 0){
				return;
			}
			
			if(ApiRequest.debugMode == 1)
				Log.w("push", message);
			
            // Parse it
            JSONObject jo;
            // Malformed text (parse returns null) and a top-level value that is not an object (the
            // cast throws) both end processing without any effect.
            try {
            	jo = (JSONObject) JSONValue.parse(message);
            	if(jo == null)
            		return;
            } catch(Exception e){
            	return;
            }
            
            // A message without "msgType" is dropped; one whose value fails integer conversion
            // also returns.
            String mt = (String) jo.get("msgType");
            if(mt != null){
            	int msgType = 0;
            	
            	try {
            		msgType = AppUtils.toInt(mt);
            	} catch(NumberFormatException e){
            		return;
            	}
            	
            	// Type 7 shows the message content in a message box; NEW_TASK is required to start
            	// an activity from a receiver context.
            	if(msgType == 7){
            		ChatMessage msg = new ChatMessage();
                	msg.parse(jo);
                	
                	Intent ii = new Intent(context, messageBoxActivity.class);
    				ii.putExtra("content", msg.getMsgContent());
    				ii.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    				context.startActivity(ii);
                } else if(msgType == 8){
                	// Type 8 plays the alert unless the "noti_sound" preference is set; type 11
                	// below plays it unconditionally.
                	if(!AppUtils.getPrefBoolean(context, "noti_sound")){
	                    soundId = soundPool.load(context, R.raw.alrim, 1);
	                    playAlertSound(0);
                	}
                } else if(msgType == 11){
                	soundId = soundPool.load(context, R.raw.alrim, 1);
                    playAlertSound(0);
                } else if(msgType == 9){
                	// Type 9 records the "data" tag, then may turn "content" into a synthetic chat
                	// message for the current member.
                	String tag = (String) jo.get("data");
                	String msgText = (String) jo.get("content");
                	String memberIdx = (String) jo.get("member");
                	
                	AppUtils.setPushTag(context, tag);
                	
                	// Skipped when the "noti_group" preference is set or when "member" is not the
                	// current member.
                	if(!AppUtils.getPrefBoolean(context, "noti_group")){
						if(memberIdx != null && app.member.getMemberIdx().equals(memberIdx)){
							if(msgText != null && !msgText.startsWith(app.member.getMemberIdx())){
								// Text that begins with the member's own index, or with the
								// member's non-empty name, produces no chat message.
								if(app.member.getMemberName().equals("") || (!app.member.getMemberName().equals("") && !msgText.startsWith(app.member.getMemberName()))){
									JSONObject myJson = new JSONObject();
									
									myJson.put("msgType", "3");
									myJson.put("memberIdx", tag);
									myJson.put("memberName", "");
									myJson.put("content", msgText);
									// One timestamp is formatted twice: a readable msgDate and a
									// compact, fixed-width sendDate.
									SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); //日期格式化器
				                    SimpleDateFormat df1 = new SimpleDateFormat("yyyyMMddHHmmss");
				                    String s = df.format(new Date());
									myJson.put("msgDate", s);
									myJson.put("isFriendRequest", "0");
									myJson.put("senderIdx", "0");
									myJson.put("sendDate", df1.format(new Date()));
				                    
									// The JSON object is passed directly, so the empty message
									// string is never parsed.
									this.handleMessage(3, "", myJson);
								}
							}
						}
                	}
                } else if(msgType == 10){
                	// Type 10 removes the tag for the current member and, when the tag points at
                	// the open chat, broadcasts CloseChatView.
                	String tag = (String) jo.get("data");
                	String memberIdx = (String) jo.get("member");
                	
                	if(memberIdx != null && app.member.getMemberIdx().equals(memberIdx)){
	                	AppUtils.delPushTag(context, tag);
	                	
	                	// The tag must carry a five-character prefix; e.g. "xxxxx42" yields chat
	                	// index "42".
	                	String chatIdx = tag.substring(5);
	                	if(app.currentChatIdx.equals(chatIdx)){
	                		Intent eIntent = new Intent("com.star.carcard.action.CloseChatView");
							context.sendBroadcast(eIntent);
	                	}
                	}
                } else {
                	// The raw text is passed on and parsed again inside handleMessage.
                	this.handleMessage(msgType, message, null);
                }
            }
		}
	}
	
	/**
	 * Dispatches typed messages to state updates, alerts and broadcasts; types it does not list
	 * are ignored. jo is taken as given, or parsed from message when null.
	 */
	private void handleMessage(int msgType, String message, JSONObject jo){
		if(jo == null)
			jo = (JSONObject) JSONValue.parse(message);
    	
		// Type 20 broadcasts SYS_PUSH_SOBY and shows the message content as both notification
		// title and text.
		if(msgType == 20){
			this.friendRequest.parse(jo);
			
			String resultText = friendRequest.getMsgContent();

			Intent intent1 = new Intent("com.star.carcard.action.SYS_PUSH_SOBY");
			context.sendBroadcast(intent1);

			AppUtils.showNotification(context, 3000L, resultText, resultText);
		} else if(msgType == 1){
			// Type 1 replaces the profile only when the incoming sendDate sorts after the stored
			// one as a string, which matches time order for fixed-width digits like the
			// yyyyMMddHHmmss form above. E.g. stored "" and no sendDate: "" < "000000", so the
			// update applies; a stored value starting with "1" would block it.
			String sendDateStr = (String) jo.get("sendDate");
			String dateStr = app.profileInfo.getSendDate();
			
			if(dateStr.compareTo(sendDateOrDefault(sendDateStr)) < 0){
            	app.profileInfo.parse(jo);
            	AppUtils.saveBalances(context);
            	
            	Intent intent1 = new Intent("com.star.carcard.action.RedrawMoneyActivity");
				context.sendBroadcast(intent1);
			}
        } else if(msgType == 116){
        	// Types 116, 112 and 114 open the same booking alert. 116 reads the success state,
        	// uses call_type 3 and is suppressed when preference "type22" is "true"; 112 and 114
        	// read the allow state, store the student and teacher indexes, and use call_type 4 and
        	// 5.
        	this.friendRequest.parse(jo);
        	
        	if(!app.getPref("type22").equals("true")) {
	        	Intent iii = new Intent(context, alertActivity.class);
				iii.putExtra("title", "在线预约服务");
				
				if(friendRequest.getSuccessState().equals("1"))
					iii.putExtra("content", "同意你的在线预约请求。");
				else
					iii.putExtra("content", "不同意你的在线预约请求。");
				
				iii.putExtra("button1", "确认");
				iii.putExtra("call_type", 3);
				iii.putExtra("memberIdx", "");
				iii.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(iii);
        	}
        } else if(msgType == 112){
        	this.friendRequest.parse(jo);
        	
        	app.setPref("student_idx", friendRequest.getStudentIdx());
    		app.setPref("teacher_idx", friendRequest.getTeacherIdx());
        	
        	Intent iii = new Intent(context, alertActivity.class);
			iii.putExtra("title", "在线预约服务");
			
			if(friendRequest.getAllowState().equals("1"))
				iii.putExtra("content", "同意你的在线预约请求。");
			else
				iii.putExtra("content", "不同意你的在线预约请求。");
			
			iii.putExtra("button1", "确认");
			iii.putExtra("call_type", 4);
			iii.putExtra("memberIdx", "");
			iii.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(iii);
        } else if(msgType == 114){
        	this.friendRequest.parse(jo);
        	
        	app.setPref("student_idx", friendRequest.getStudentIdx());
    		app.setPref("teacher_idx", friendRequest.getTeacherIdx());
        	
        	Intent iii = new Intent(context, alertActivity.class);
			iii.putExtra("title", "在线预约服务");
			
			if(friendRequest.getAllowState().equals("1"))
				iii.putExtra("content", "同意你的在线预约请求。");
			else
				iii.putExtra("content", "不同意你的在线预约请求。");
			
			iii.putExtra("button1", "确认");
			iii.putExtra("call_type", 5);
			iii.putExtra("memberIdx", "");
			iii.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(iii);
        } else if(msgType == 118) {
        	// Type 118 notifies only when the allow state is "1"; type 102 below always notifies.
        	// notifyUser then saves the booking fields from friendRequest.
        	this.friendRequest.parse(jo);
        	if(friendRequest.getAllowState().equals("1")){
        		this.notifyUser("在线预约服务", "老师已经同意了。");
        	}
        } else if(msgType == 102) {
        	this.friendRequest.parse(jo);
        	this.notifyUser("在线预约服务", "老师已经同意了。");
        } else if(msgType == 4){
        	// Type 4 is an incoming friend request; the sender name is shown, or the sender index
        	// when the name is empty.
        	friendRequest.parse(jo);
        	
        	String resultText = "嗨车主软件   " + (friendRequest.getSenderName().equals("") ? friendRequest.getSenderMemberIdx() : friendRequest.getSenderName()) + "请求你为朋友。";
        	
        	AppUtils.showNotification(context, 3000L, resultText, resultText);
        	
        	MemberSummary ms = new MemberSummary();
        	ms.setMemberIdx(friendRequest.getSenderMemberIdx());
        	ms.setMemberName(friendRequest.getSenderName());
        	
        	// The newest request goes first, and the count string follows the list size, e.g.
        	// three queued requests give "3".
        	app.newFriendRequestList.add(0, ms);
        	app.newFriendCount = Integer.toString(app.newFriendRequestList.size());
        	
        	Intent iINfo = new Intent("com.star.carcard.action.RedrawNewFriendMessageCount");
			context.sendBroadcast(iINfo);
			
        }else if(msgType == 6){
        	// Types 6 and 5 report a refused or accepted friend request in an alert with call_type
        	// 2 or 1, passing the sender index to the activity.
        	friendRequest.parse(jo);
        	
        	Intent ii = new Intent(context, alertActivity.class);
			ii.putExtra("title", "提示");
			ii.putExtra("content", (friendRequest.getSenderName().equals("") ? friendRequest.getSenderMemberIdx() : friendRequest.getSenderName()) + "不同意你的朋友请求。");
			ii.putExtra("button1", "确认");
			ii.putExtra("call_type", 2);
			ii.putExtra("memberIdx", friendRequest.getSenderMemberIdx());
			ii.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(ii);
        } else if(msgType == 5){			
			friendRequest.parse(jo);
			
			Intent ii = new Intent(context, alertActivity.class);
			ii.putExtra("title", "提示");
			ii.putExtra("content", (friendRequest.getSenderName().equals("") ? friendRequest.getSenderMemberIdx() : friendRequest.getSenderName()) + "同意你的朋友请求。");
			ii.putExtra("button1", "确认");
			ii.putExtra("call_type", 1);
			ii.putExtra("memberIdx", friendRequest.getSenderMemberIdx());
			ii.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(ii);
        } else if(msgType == 3){
			// Type 3 is a chat message: when its conversation is open it goes straight to the chat
			// view; otherwise it is queued as unread and a notification is posted.
			ChatMessage chatMessage = new ChatMessage();
			chatMessage.parse(jo);
			
			String senderMemberIdx = chatMessage.getSenderMemberIdx();
			
			// A receiver index starting with "crarp" takes the path gated by "noti_group", with
			// msgType "1"; e.g. "crarp42" becomes receiver "42" and is matched against the open
			// chat index.
			if(chatMessage.getRecverMemberIdx().startsWith("crarp")){
				chatMessage.setMsgType("1");
				
				String centerIdx = chatMessage.getRecverMemberIdx().substring(5); //remove prefix as crarp
				chatMessage.setRecverMemberIdx(centerIdx);
				
				// When that chat is open, the message is handed over through app.newMessage and
				// the NewChatMessage broadcast, and no notification or unread entry is made.
				if(!app.currentChatIdx.equals("") && app.currentChatIdx.equals(centerIdx)){
					app.newMessage = chatMessage;
					
					Intent iInfo = new Intent("com.star.carcard.action.NewChatMessage");
					context.sendBroadcast(iInfo);
					return;
				}
				
				// With "noti_group" set, these messages are dropped here; the other path has no
				// such check.
				if(AppUtils.getPrefBoolean(context, "noti_group"))
					return;
			} else {
				// For other messages the open chat is matched by sender index instead.
				chatMessage.setMsgType("0");
				
				if(!app.currentChatIdx.equals("") && app.currentChatIdx.equals(senderMemberIdx)){
					app.newMessage = chatMessage;
					
					Intent iInfo = new Intent("com.star.carcard.action.NewChatMessage");
					context.sendBroadcast(iInfo);
					return;
				}
			}
			
        	// The unread list is shared app-wide, so the lock is held across the add, the
        	// notification text built from its size, and the chat-list update.
        	synchronized (app.unreadMessages) {
        		app.unreadMessages.add(chatMessage);
        		
        		String notiTitle = "嗨车主软件-" + (app.member.getMemberName().equals("") ? app.member.getMemberIdx() : app.member.getMemberName()) + "";
				String notiContent = "";
				// One unread message shows its content, or a bracketed label picked by
				// getFriendRequest codes 0 to 10; a code outside that range keeps the raw content.
				// More than one shows a count, e.g. 3 unread gives "3" plus the fixed suffix.
				if(app.unreadMessages.size() == 1){
					ChatMessage chat = app.unreadMessages.get(0);
					notiContent = app.unreadMessages.get(0).getMsgContent();
					if(chat.getFriendRequest() == 0){
						notiContent = chat.getMsgContent();
					}else if(chat.getFriendRequest() == 2){
			        	notiContent = "[图片]";
			        }else if(chat.getFriendRequest() == 3){
			        	notiContent = "[语音]";
			        }else if(chat.getFriendRequest() == 1){
			        	notiContent = "[名片]";
			        }else if(chat.getFriendRequest() == 4){
			        	notiContent = "[位置]";
			        }else if(chat.getFriendRequest() == 5){
			        	notiContent = "[视频]";
			        }else if(chat.getFriendRequest() == 6){
			        	notiContent = "[众筹项目]";
			        }else if(chat.getFriendRequest() == 7){
			        	notiContent = "[视听广告]";
			        }else if(chat.getFriendRequest() == 8){
			        	notiContent = "[币听故事]";
			        }else if(chat.getFriendRequest() == 9){
			        	notiContent = "[善学院]";
			        }else if(chat.getFriendRequest() == 10){
						notiContent = "[GS红包]";
			        }
				} else {
					notiContent = app.unreadMessages.size() + "件消息到了。";
				}
				
		        this.notifyUser(notiTitle, notiContent);
				
				// A chat-list entry is added only when no existing entry has this sender as its
				// receiver, so repeated messages from one sender add no duplicates.
				boolean isExist = false;
				for(int i=0;i<app.chatList.size();i++){
					if(senderMemberIdx.equals(app.chatList.get(i).getRecverMemberIdx())){
						isExist = true;
						break;
					}
				}
				
				// The new entry mirrors the sender into the receiver fields, matching how the loop
				// above looks entries up.
				if(isExist == false){
					ChatMessage ms = new ChatMessage();
					
					ms.setMsgDate(chatMessage.getMsgDate());
					ms.setMsgContent(chatMessage.getMsgContent());
					ms.setRecverMemberIdx(chatMessage.getSenderMemberIdx());
					ms.setRecverName(chatMessage.getSenderName());
					ms.setSenderName(chatMessage.getSenderName());
					ms.setSenderMemberIdx(chatMessage.getSenderMemberIdx());
					ms.setFriendRequest(chatMessage.getFriendRequest());
					ms.setMsgType(chatMessage.getMsgType());
					ms.setMsgIdx(chatMessage.getMsgIdx());
					
					app.chatList.add(ms);
				}
				
				// Always broadcast after queuing, so unread counters redraw even when the chat
				// list is unchanged.
				Intent iInfo = new Intent("com.star.carcard.action.RedrawMessageCount");
				context.sendBroadcast(iInfo);
        	}
        }
	}
	
	String sendDateOrDefault(String dateStr){
		// A missing sendDate becomes "000000", which sorts below any stored value of that length
		// or longer that doesn't start with zeros.
		return (dateStr == null ? "000000" : dateStr);
	}
	
	public void notifyUser(String notiTitle, String notiContent) {
		// For the booking title, the allow state, student index and teacher index are copied from
		// friendRequest into preferences.
		if(notiTitle.equals("在线预约服务") || notiTitle == "在线预约服务") {
			app.setPref("student_idx", friendRequest.getStudentIdx());
    		app.setPref("teacher_idx", friendRequest.getTeacherIdx());
    		app.setPref("allowState", friendRequest.getAllowState());
        }

		// Tapping the notification opens notifyActionActivity with the current member's index and
		// name.
		Intent intent = new Intent();
		intent.setClass(context, notifyActionActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("memberIdx", app.member.getMemberIdx());
		bundle.putString("memberName", app.member.getMemberName());
		intent.putExtras(bundle);
		
		Calendar cal = Calendar.getInstance();
		int hour24 = cal.get(Calendar.HOUR_OF_DAY);
		int minutes = cal.get(Calendar.MINUTE);

		// The current time is formatted as "HH:mm" and parsed with the same formatter, so it
		// shares a base day with the start and end times.
		Date calendardate = parseTime(String.format("%02d:%02d", hour24, minutes));
		Date startsdate = parseTime(app.member.getPushStartTime().trim());
		Date enddate = parseTime(app.member.getPushEndTime().trim());

		// vibration and sound only inside the configured time window
		if(startsdate.after(enddate) ? (startsdate.before(calendardate) || enddate.after(calendardate)) : (startsdate.before(calendardate) && enddate.after(calendardate))) {
			// A window whose start is after its end wraps past midnight, e.g. 22:00 to 07:00: at
			// 23:30 the start is before now, so it is inside; at 12:00 neither test holds.
			// Otherwise both bounds are strict, so a window of 08:00 to 20:00 excludes 08:00
			// itself.
			if(ActivityRegistry.get("mainActivity") != null) {
				cancelNotification(context, 19851);
				postNotification(notiTitle, notiContent, true, true, intent, "嗨车主软件", 19852);
			}
			else {
				cancelNotification(context, 19852);
				postNotification(notiTitle, notiContent, true, true, intent, "嗨车主软件", 19851);
			}
		}
		else
		{
			// Which ID is used depends only on whether the main activity is registered:
			// cancelNotification is called on one ID and the notification is posted under the
			// other.
			if(ActivityRegistry.get("mainActivity") != null) {
				cancelNotification(context, 19851);
				postNotification(notiTitle, notiContent, false, false, intent, "嗨车主软件", 19852);
			}else{
				cancelNotification(context, 19852);
				postNotification(notiTitle, notiContent, false, false, intent, "嗨车主软件", 19851);
			}
		}
	}

	private Date parseTime(String hourWithMinute) {
		Date cDate;
		try {
			cDate = timeFormat.parse(hourWithMinute);
		} catch (ParseException e) {
			// Text that won't parse, including an empty setting, falls back to Date(0).
			cDate = new Date(0);
		}

		return cDate;
	}

	private void postNotification(String notiTitle, String notiContent, boolean vibrate, boolean sound, Intent intent, String tag, int notiId) {
		// This first object only provides tickerText to the builder below and is then replaced.
		Notification notification = new Notification(R.drawable.ic_launcher, "嗨车主软件-新消息到了！", System.currentTimeMillis());
		// Every ID except 19853 reopens notifyActionActivity with CLEAR_TOP and SINGLE_TOP,
		// reusing an instance already on top.
		if(notiId != 19853)
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		PendingIntent pendingIntent = null;

		// The pending intent's creation flag depends on the ID: 19852 updates the extras of an
		// existing matching PendingIntent, 19851 cancels it and builds a new one, and any other ID
		// gets an empty intent.
		if(notiId == 19852)
			pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		else if(notiId == 19851)
			pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		else
			pendingIntent = PendingIntent.getActivity(context, 0, new Intent(), 0);

		notification = new Notification.Builder(context).setSmallIcon(R.drawable.ic_launcher).setTicker(notification.tickerText)
				.setContentTitle(notiTitle).setContentText(notiContent).setContentIntent(pendingIntent).setAutoCancel(true).build();

		// The vibration pattern alternates off and on: wait 100 ms, buzz 100, pause 200, buzz 500.
		if (vibrate) {
			notification.vibrate = new long[] { 100, 100, 200, 500 };
		}
		if (sound) {
			notification.defaults |= Notification.DEFAULT_SOUND;
			notification.sound = Uri.parse("file:///android_asset/alrim.mp3");
		}

		// The notification is posted under the given tag and one of three fixed IDs.
		if (notiId == 19852)
			notificationManager.notify(tag, 19852, notification);
		else if(notiId == 19851)
			notificationManager.notify(tag, 19851, notification);
		else
			notificationManager.notify(tag, 19853, notification);
	}

	private void cancelNotification(Context context,int notificationId ) {
		String ns = Context.NOTIFICATION_SERVICE;
		// The manager is fetched from the context passed in, not from the cached field.
		NotificationManager mNotificationManager = (NotificationManager) context.getApplicationContext().getSystemService(ns);
		mNotificationManager.cancel(notificationId);
	}
	
	private void scheduleSoundReset(){
		// The Handler is bound to the calling thread's looper, which is the main thread during
		// onReceive, and runs DelayedVolumeRestore after two seconds.
		final Handler handler = new Handler();
		final Runnable r = new DelayedVolumeRestore(this);
		
	    handler.postDelayed(r, 2000);
	}
	
	void playAlertSound(int playMode){
		// The music stream is raised to at least (max + 5) / 2 before playing. E.g. max 15 gives
		// 10: current 6 is set to 10 and plays at 10/15 ≈ 0.67; current 12 is left alone and plays
		// at 0.8.
		AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		int totalVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		int playVolume = currentVolume;
		
		if(currentVolume < (totalVolume + 5) / 2){
			playVolume = (totalVolume + 5) / 2;
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, playVolume, 0);
		}
		
		float v = (float)playVolume / (float)totalVolume;
		
		if (soundLoaded) {
			// Both channels use the same volume, with priority 10, no loop and normal rate; the
			// volume from before the raise is restored five seconds later.
			soundPool.play(soundId, v, v, 10, 0, 1.0f);
			
			// restore the original volume after playback
			final Handler handler = new Handler();
			Runnable r = new VolumeRestorer(this, audioManager, currentVolume);
		    handler.postDelayed(r, 5000);
		} else {
			// The raise is undone at once; mode 0 schedules a single retry, and the retry uses
			// mode 1 so it never schedules another.
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
			
			// sound not loaded yet, retry once later
			if(playMode == 0)
				scheduleSoundReset();
		}
	}
}
