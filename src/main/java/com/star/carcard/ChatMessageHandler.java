/*
 * Handles results that background requests post back to the chat screen, reading "type", "state"
 * and "content" from the message Bundle and updating activity.messages, the adapter, toasts and
 * screens to match. Most branches clear the thread flag that listeners such as
 * HistoryRefreshListener and VoiceButtonTouchListener set before they start work. For send
 * results, state 0 writes content into the placeholder at myglobal.sendingIndex as its id and
 * makes it visible. States 1 and 2 remove that placeholder if its id is still "0", and state 2
 * also shows a toast. Content "666" only sets the pref ta_logon to "1"; any other content resets
 * it to "0" first.
 */
package com.star.carcard;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import org.selrivo.AppUtils;
import org.selrivo.items.ChatMessage;

class ChatMessageHandler extends Handler {
	/**
	 * Shared screen state: every case reads or writes fields on this activity rather than holding
	 * its own.
	 */
	final chattingActivity activity;

	ChatMessageHandler(chattingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Bundle.getInt returns 0 for a missing key, so a message without "state" takes the state
		// 0 branches, and one without "type" matches no case.
		int type = msg.getData().getInt("type");
		int state = msg.getData().getInt("state");
		String content = msg.getData().getString("content");
		// With no context left, the flag is cleared so a later request can start, and nothing else
		// is touched.
		if (activity.mContext == null) {
			activity.setThread_flag(false);
		} else if (content.equals("666")) {
			activity.myglobal.setPref("ta_logon", "1");
		} else {
			activity.myglobal.setPref("ta_logon", "0");
			switch (type) {
			case 45: // 发送文字消息后返回
				activity.setThread_flag(false);
				if (activity.mContext != null) {
					if (state == 1) {
						// Checks sendingIndex against the current size, so an index past the end
						// of a list that has shrunk is skipped instead of throwing.
						if (activity.myglobal.sendingIndex < activity.messages.size()) {
							// Only an unconfirmed placeholder (id "0") is dropped. Example: with
							// sendingIndex 3, size 4 and id "0", row 3 is removed and size becomes
							// 3; a row that already got a real id stays.
							if (activity.messages.get(activity.myglobal.sendingIndex).getMsgIdx()
									.equals("0"))
								activity.messages.remove(activity.myglobal.sendingIndex);
						}
					} else if (state == 2) {
						if (activity.myglobal.sendingIndex < activity.messages.size()) {
							if (activity.messages.get(activity.myglobal.sendingIndex).getMsgIdx()
									.equals("0"))
								activity.messages.remove(activity.myglobal.sendingIndex);
						}
						Toast.makeText(activity.mContext, "不能发送消息！",
								Toast.LENGTH_SHORT).show();
					} else if (state == 0) {
						if (activity.myglobal.sendingIndex < activity.messages.size()) {
							// The returned content becomes the message id, and setHidden(false)
							// reveals the row.
							activity.messages.get(activity.myglobal.sendingIndex).setMsgIdx(content);
							activity.messages.get(activity.myglobal.sendingIndex).setHidden(false);
						}
					}

					// The adapter is notified in every state, including one not matched above, so
					// removals and id changes reach the view.
					activity.adapter.notifyDataSetChanged();
				}
				break;

			case 50: // 获取历史消息
				activity.setThread_flag(false);
				if (activity.mContext != null) {
					// The pull spinner is closed before state is checked, so it never stays open
					// on failure.
					activity.pullListView.onRefreshComplete();
					if (state == 1) {
					} else if (state == 2) {
						Toast.makeText(activity.mContext, "不能收取数据！",
								Toast.LENGTH_SHORT).show();
					} else if (state == 0) {
						// Older history goes in at index 0. Selecting the row whose index equals
						// the count inserted (20 rows inserted gives index 20) keeps the view near
						// the row that was on top before.
						activity.messages.addAll(0, activity.myglobal.messageList);
						activity.adapter.notifyDataSetChanged();
						activity.listView.setSelectionFromTop(activity.myglobal.messageList.size(), 0);
					}
				}
				break;
			case 63: // 显示编辑消息菜单
				// For type 63, state carries the long-pressed row index, not a result code; only
				// the upper bound is checked here.
				if (state < activity.messages.size()) {
					if (activity.mContext != null) {
						// MessageMenuListener and the type 61 result both read selectedIndex
						// later, so it must be set before the dialog shows.
						activity.selectedIndex = state;
						final ChatMessage msg1 = activity.messages
								.get(activity.selectedIndex);
						AlertDialog.Builder builder1 = new AlertDialog.Builder(
								activity.mContext);
						builder1.setTitle(activity.title);
						final ArrayAdapter adapter = new ArrayAdapter(
								activity.mContext,
								android.R.layout.select_dialog_item);
						// The entries depend on friendRequest: 0 gets copy, 2 gets save, any value
						// but 10 gets forward, and every message gets delete. The labels must
						// match the strings MessageMenuListener compares.
						if (msg1.getFriendRequest() == 0)
							adapter.add("复制消息");
						if (msg1.getFriendRequest() == 2) {
							adapter.add("保存到手机");
						}
						if (msg1.getFriendRequest() != 10) {
							adapter.add("转发");
						}
						adapter.add("删除消息");
						// The listener gets this adapter so it can read back the label at the
						// clicked position.
						builder1.setAdapter(adapter,
								new MessageMenuListener(this, adapter));
						builder1.show();
					}
				}
				break;

			case 57: // 发送图片消息后返回
				activity.setThread_flag(false);
				if (activity.mContext != null) {
					if (state == 1) {
						if (activity.myglobal.sendingIndex < activity.messages.size()) {
							if (activity.messages.get(activity.myglobal.sendingIndex).getMsgIdx()
									.equals("0"))
								activity.messages.remove(activity.myglobal.sendingIndex);
						}
					} else if (state == 2) {
						if (activity.myglobal.sendingIndex < activity.messages.size()) {
							if (activity.messages.get(activity.myglobal.sendingIndex).getMsgIdx()
									.equals("0"))
								activity.messages.remove(activity.myglobal.sendingIndex);
						}
						Toast.makeText(activity.mContext, "不能发送图片！",
								Toast.LENGTH_SHORT).show();
					} else if (state == 0) {
						if (activity.myglobal.sendingIndex < activity.messages.size()) {
							activity.messages.get(activity.myglobal.sendingIndex).setMsgIdx(content);
							activity.messages.get(activity.myglobal.sendingIndex).setHidden(false);
						}
					}
					activity.adapter.notifyDataSetChanged();
				}
				break;

			// Same rule as type 45, for a forwarded message, a location (46) or a name card (56).
			case 46:
			case 56:
			case 53: // 发送转发消息后返回
				activity.setThread_flag(false);
				if (activity.mContext != null) {
					if (state == 1) {
						if (activity.myglobal.sendingIndex < activity.messages.size()) {
							if (activity.messages.get(activity.myglobal.sendingIndex).getMsgIdx()
									.equals("0"))
								activity.messages.remove(activity.myglobal.sendingIndex);
						}
					} else if (state == 2) {
						if (activity.myglobal.sendingIndex < activity.messages.size()) {
							if (activity.messages.get(activity.myglobal.sendingIndex).getMsgIdx()
									.equals("0"))
								activity.messages.remove(activity.myglobal.sendingIndex);
						}
						Toast.makeText(activity.mContext, "不能转发！",
								Toast.LENGTH_SHORT).show();
					} else if (state == 0) {
						if (activity.myglobal.sendingIndex < activity.messages.size()) {
							activity.messages.get(activity.myglobal.sendingIndex).setMsgIdx(content);
							activity.messages.get(activity.myglobal.sendingIndex).setHidden(false);
						}
					}
					activity.adapter.notifyDataSetChanged();
				}
				break;
			case 59: // 发送语音讯息后返回
				if (activity.mContext != null) {
					if (state == 1) {
						if (activity.myglobal.sendingIndex < activity.messages.size()) {
							if (activity.messages.get(activity.myglobal.sendingIndex).getMsgIdx()
									.equals("0"))
								activity.messages.remove(activity.myglobal.sendingIndex);
						}
						// Type 59 clears the flag in each state branch and again after notifying.
						activity.setThread_flag(false);
					} else if (state == 2) {
						if (activity.myglobal.sendingIndex < activity.messages.size()) {
							if (activity.messages.get(activity.myglobal.sendingIndex).getMsgIdx()
									.equals("0"))
								activity.messages.remove(activity.myglobal.sendingIndex);
						}
						Toast.makeText(activity.mContext, "不能发送声音！",
								Toast.LENGTH_SHORT).show();
						activity.setThread_flag(false);
					} else if (state == 0) {
						if (activity.myglobal.sendingIndex < activity.messages.size()) {
							activity.messages.get(activity.myglobal.sendingIndex).setMsgIdx(content);
							activity.messages.get(activity.myglobal.sendingIndex).setHidden(false);
						}
					}
					activity.adapter.notifyDataSetChanged();
					activity.setThread_flag(false);
				}
				break;

			case 61: // 删除消息后返回
				// Closes the progress dialog that MessageMenuListener opened for the delete.
				// Nulling it lets the next check skip it.
				if (activity.prog != null) {
					// 关闭提示框
					activity.prog.dismiss();
					activity.prog = null;
				}
				if (activity.mContext != null) {
					if (state == 1) {
						activity.setThread_flag(false);
					} else if (state == 2) {
						activity.setThread_flag(false);
						Toast.makeText(activity.mContext, "不能删除！",
								Toast.LENGTH_SHORT).show();
					} else if (state == 0) {
						// 删除最后一条消息时通知会话列表
						if (activity.messages.size() == 1) {
							if (activity.myglobal.messageActivity != null) {
								if (activity.callType == 0) {
									String friendMemberIdx = activity.messages.get(0)
											.getSenderMemberIdx()
											.equals(activity.myglobal.member.getMemberIdx()) ? activity.messages.get(0)
											.getRecverMemberIdx() : activity.messages
											.get(0).getSenderMemberIdx();
									((SearchListActivity) activity.myglobal.messageActivity).selectedIndex = -1;
									for (int i = 0; i < ((SearchListActivity) activity.myglobal.messageActivity).messageList.size(); i++) {
										if (friendMemberIdx.equals(((SearchListActivity) activity.myglobal.messageActivity).messageList
												.get(i).getRecverMemberIdx())) {
											((SearchListActivity) activity.myglobal.messageActivity).selectedIndex = i;
											break;
										}
									}
									// Posts type 60, state 0 to the conversation list's own
									// handler so that it acts on its selectedIndex.
									Message msg1 = ((SearchListActivity) activity.myglobal.messageActivity).handler
											.obtainMessage();
									Bundle b = new Bundle();
									b.putInt("type", 60);
									b.putInt("state", 0);
									msg1.setData(b);
									((SearchListActivity) activity.myglobal.messageActivity).handler.sendMessage(msg1);
								}
							}
						}
						// Removes the row chosen through the type 63 menu.
						activity.messages.remove(activity.selectedIndex);
						activity.adapter.notifyDataSetChanged();
						activity.setThread_flag(false);
					}
				}
				break;

			case 58: // 发送视频消息后返回
				// videoSending is cleared even when the context is gone.
				activity.videoSending = false;
				if (activity.mContext != null) {
					int ii = 0;
					// Scans from the end for the newest hidden row with friendRequest 5. ii starts
					// at 0 and keeps that value when nothing matches.
					for (int p = activity.messages.size() - 1; p >= 0; p--) {
						if (activity.messages.get(p).getFriendRequest() == 5
								&& activity.messages.get(p).isHidden() == true) {
							ii = p;
							break;
						}
					}
					if (ii >= 0) {
						if (state == 1) {
							if (ii < activity.messages.size()) {
								if (activity.messages.get(ii).getMsgIdx().equals("0"))
									activity.messages.remove(ii);
							}
							// unusedFlag makes the cancel toast show once, then it is reset.
							if (activity.unusedFlag) {
								Toast.makeText(activity.mContext, "发送已取消！",
										Toast.LENGTH_SHORT).show();
								activity.unusedFlag = false;
							}
						} else if (state == 2) {
							if (ii < activity.messages.size()) {
								if (activity.messages.get(ii).getMsgIdx().equals("0"))
									activity.messages.remove(ii);
							}
							Toast.makeText(activity.mContext, "不能发送视频！",
									Toast.LENGTH_SHORT).show();
						} else if (state == 0 && ii < activity.messages.size()) {
							activity.messages.get(ii).setMsgIdx(content);
							activity.messages.get(ii).setHidden(false);
						}
						activity.adapter.notifyDataSetChanged();
					}
				}
				break;
			case 49: // 获取群组信息后打开编辑群组
				if (activity.prog != null) {
					// 关闭提示框
					activity.prog.dismiss();
					activity.prog = null;
				}
				activity.setThread_flag(false);
				if (activity.mContext != null) {
					activity.pullListView.onRefreshComplete();
					if (state == 1) {
					} else if (state == 2) {
						Toast.makeText(activity.mContext, "不能收取数据！",
								Toast.LENGTH_SHORT).show();
					} else if (state == 0) {
						// The group details come from myglobal.info1 to info3, filled by the
						// request. maxCount is converted with AppUtils.toInt, and the editor
						// returns under request code 65.
						Intent intent = new Intent(
								activity.mContext,
								editGroupActivity.class);
						intent.putExtra("groupIdx", activity.memberIdx);
						intent.putExtra("creater", activity.myglobal.info2);
						intent.putExtra("groupName", activity.myglobal.info1);
						intent.putExtra("maxCount",
								AppUtils.toInt(activity.myglobal.info3));
						activity.startActivityForResult(intent, 65);
					}
				}
				break;
			case 80: // 获取好友信息后打开好友资料
				if (activity.prog != null) {
					// 关闭提示框
					activity.prog.dismiss();
					activity.prog = null;
				}
				activity.setThread_flag(false);
				if (activity.mContext != null) {
					if (state == 1) {
					} else if (state == 2) {
						Toast.makeText(activity.mContext, "不能收取数据！",
								Toast.LENGTH_SHORT).show();
					} else if (state == 0) {
						Intent intent = new Intent(
								activity.mContext,
								friendInfoActivity.class);
						// Opens friend details with chat_hide set to true.
						intent.putExtra("chat_hide", true);
						activity.startActivity(intent);
					}
				}
				break;
			case 64: // 表情显示
				if (activity.mContext != null) {
					// Type 64 rebuilds the whole text through buildEmojiSpannable. The cursor is
					// saved first because setText resets it; an empty box is left alone.
					String editstr = activity.editText.getText().toString();
					int start = activity.editText.getSelectionStart();
					if (editstr.length() > 0) {
						SpannableStringBuilder spannable;
						spannable = activity.myglobal.buildEmojiSpannable(
								activity.mContext, editstr);
						activity.editText.setText(spannable);
						activity.editText.setSelection(start);
					}
				}
				break;
			}
		}
	}
}
