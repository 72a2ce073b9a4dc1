/*
 * Receives the replies to the search-list screen's server requests. Each message carries a request
 * type, a state and a content string, and the handler routes it by type. State 1 means a network
 * error and 2 a failed or empty reply, each shown as a toast or alert. State 0 applies the data
 * that the request left in the shared global object. Most branches dismiss the progress dialog and
 * clear thread_flag so SearchListItemClickListener accepts taps again; paging branches also end
 * the pull refresh and keep page in step.
 */
package com.star.carcard;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import org.selrivo.AppUtils;

class SearchListMessageHandler extends Handler {

	@Override
	public void handleMessage(Message msg) {
		int reqType = msg.getData().getInt("type");
		// A missing "state" reads as 0 through Bundle.getInt, which every branch below treats as
		// success.
		int result = msg.getData().getInt("state");
		String resultStr = msg.getData().getString("content");
		// "666" marks the session as logged on elsewhere
		if(resultStr.equals("666")){
			// No case runs on "666", so the progress dialog and thread_flag are left as they were.
			activity.myglobal.setPref("ta_logon","1");
		}
		else{
		// Every other reply resets the preference to "0" before dispatching.
		activity.myglobal.setPref("ta_logon","0");
		switch (reqType) {
		// Chat list page reply. On failure the refresh spinner stops but page is not rolled back,
		// unlike requests 72 and 88.
		case 54: {
			if (activity.prog != null) {
				activity.prog.dismiss();
				activity.prog = null;
			}
			if (result == 1) {
				activity.setThread_flag(false);
				if (activity.refreshing) {
					activity.refreshing = false;
					activity.pullList.onRefreshComplete();
				}
				Toast.makeText(activity.mContext, "网络错误请检查网络设置。",
						Toast.LENGTH_SHORT).show();
			} else if (result == 2) {
				activity.setThread_flag(false);
				if (activity.refreshing) {
					activity.refreshing = false;
					activity.pullList.onRefreshComplete();
				}
				Toast.makeText(activity.mContext, "不能收取数据。",
						Toast.LENGTH_SHORT).show();
			} else if (result == 0) {
				// A refresh replaces chatList with the fetched chatMessageList and resets page to
				// 1; a later page is appended instead.
				if (activity.refreshing) {
				
					activity.myglobal.chatList.clear();
					activity.myglobal.chatList.addAll(activity.myglobal.chatMessageList);
	
					activity.refreshing = false;
					activity.pullList.onRefreshComplete();
					activity.page = 1;
				} else {
	
					activity.myglobal.chatList.addAll(activity.myglobal.chatMessageList);
				}
				// Rerunning filterList with the current search text rebuilds the shown rows and
				// indexList from the updated data.
				activity.filterList(activity.searchEdit.getText().toString());
				activity.setThread_flag(false);
				
				
			}
			break;
		}
		// Opens a conversation after request 50 is sent from a message row.
		case 50: {
			if (activity.prog != null) {
				activity.prog.dismiss();
				activity.prog = null;
			}
			activity.setThread_flag(false);
			if (result == 1) {
				Toast.makeText(activity.mContext, "网络错误请检查网络设置。",
						Toast.LENGTH_SHORT).show();
			} else if (result == 2) {
				Toast.makeText(activity.mContext, "不能收取数据！",
						Toast.LENGTH_SHORT).show();
			} else if (result == 0) {
		
				// selectedIndex indexes the filtered rows and indexList maps it into chatList. For
				// example, selectedIndex 2 with indexList [0, 3, 5] reads chatList entry 5.
				Intent toChatting = new Intent(activity.mContext,
						chattingActivity.class);
				toChatting.putExtra(
						"selectedMemberIdx",
						activity.myglobal.chatList.get(
								activity.indexList
										.get(activity.selectedIndex))
								.getRecverMemberIdx());
				if (activity.pending) {
					toChatting.putExtra("selectedMemberName",
							activity.myglobal.info2);
				} else {
					toChatting.putExtra(
							"selectedMemberName",
							activity.myglobal.chatList.get(
									activity.indexList
											.get(activity.selectedIndex))
									.getRecverName());
				}
				toChatting.putExtra("position",
						activity.indexList.get(activity.selectedIndex));
				toChatting.putExtra("isGroup", activity.pending);
				toChatting.putExtra("call_type", 0);
				// Request code 21 is also used by the group editor in case 49.
				activity.startActivityForResult(toChatting, 21);
			}
			break;
		}
		// Deletes a conversation once the server confirms it. The other member is whichever of
		// sender and receiver is not the logged-in user.
		case 60: {
			if (result == 1) {
				activity.setThread_flag(false);
				Toast.makeText(activity.mContext, "网络错误请检查网络设置。",
						Toast.LENGTH_SHORT).show();
			} else if (result == 2) {
				activity.setThread_flag(false);
				Toast.makeText(activity.mContext, "不能收取数据。",
						Toast.LENGTH_SHORT).show();
			} else if (result == 0) {
				// A selectedIndex of -1 or past the end skips the local removal, but thread_flag
				// is still cleared below.
				if (activity.selectedIndex >= 0
						&& activity.selectedIndex < activity.messageList.size()) {
					String userIdx;
					if (activity.messageList.get(activity.selectedIndex)
							.getSenderMemberIdx()
							.equals(activity.myglobal.member.getMemberIdx()))
					{
						userIdx = activity.messageList.get(
								activity.selectedIndex).getRecverMemberIdx();
					}
					else
					{
						userIdx = activity.messageList.get(
								activity.selectedIndex).getSenderMemberIdx();
					}
					// The list itself is locked while that member's entries are removed. Walking
					// from the end keeps remove(i) from shifting an entry that is still to be
					// checked.
					synchronized (activity.myglobal.receivedMessageList) {
						for (int i = activity.myglobal.receivedMessageList.size() - 1; i >= 0; i--) {
							if (activity.myglobal.receivedMessageList.get(i).getSenderMemberIdx()
									.equals(userIdx)) {
								activity.myglobal.receivedMessageList.remove(i);
							}
						}
					}
					// chatList is trimmed before indexList loses the entry that points into it;
					// messageList and indexList then drop the same position so they stay aligned.
					activity.myglobal.chatList.remove(activity.indexList
							.get(activity.selectedIndex));
					activity.messageList.remove(activity.selectedIndex);
					activity.indexList.remove(activity.selectedIndex);
					activity.adapter.notifyDataSetChanged();
				}
				activity.setThread_flag(false);
			}
			break;
		}
		// Friend list reply. thread_flag and refreshing are cleared first for every state, and
		// success replaces memberList with goodFriendList without touching page.
		case 77: {
			activity.setThread_flag(false);
			activity.refreshing = false;
			if (result == 1) {
				activity.pullList.onRefreshComplete();
				Toast.makeText(activity.mContext, "网络错误请检查网络设置。",
						Toast.LENGTH_SHORT).show();
			} else if (result == 2) {
				activity.pullList.onRefreshComplete();
				Toast.makeText(activity.mContext, "嗨车主软件好友列表是空的！",
						Toast.LENGTH_SHORT).show();
			} else if (result == 0) {
				activity.myglobal.memberList.clear();
				activity.myglobal.memberList.addAll(activity.myglobal.goodFriendList);
				activity.filterList(activity.searchEdit.getText().toString());
				activity.pullList.onRefreshComplete();
			}
			break;
		}
		// Paged list reply. A failure outside a refresh decrements page by one, so a failed load
		// at page 3 leaves page at 2.
		case 72: {
			if (result == 1) {
				activity.setThread_flag(false);
				if (activity.refreshing) {
					activity.refreshing = false;
					activity.pullList.onRefreshComplete();
				} else {
					activity.page--;
				}
				Toast.makeText(activity.mContext, "网络错误请检查网络设置。",
						Toast.LENGTH_SHORT).show();
			} else if (result == 2) {
				activity.setThread_flag(false);
				if (activity.refreshing) {
					activity.refreshing = false;
					activity.pullList.onRefreshComplete();
				} else {
					activity.page--;
				}
				Toast.makeText(activity.mContext, "不能收取数据！", Toast.LENGTH_SHORT)
						.show();
			} else if (result == 0) {
				if (activity.refreshing) {
					// Same refresh-or-append rule as the chat list, applied to memberList.
					activity.myglobal.memberList.clear();
					activity.myglobal.memberList.addAll(activity.myglobal.attractionFriendList);
					activity.refreshing = false;
					activity.pullList.onRefreshComplete();
					activity.page = 1;
				} else {
					activity.myglobal.memberList.addAll(activity.myglobal.attractionFriendList);
				}
				activity.filterList(activity.searchEdit.getText().toString());
				activity.setThread_flag(false);
				
			}
			break;
		}
		// Handled like 72, including the page rollback and filling memberList from
		// attractionFriendList; only the empty-result toast differs.
		case 88: {
			if (result == 1) {
				activity.setThread_flag(false);
				if (activity.refreshing) {
					activity.refreshing = false;
					activity.pullList.onRefreshComplete();
				} else {
					activity.page--;
				}
				Toast.makeText(activity.mContext, "网络错误请检查网络设置。",
						Toast.LENGTH_SHORT).show();
			} else if (result == 2) {
				activity.setThread_flag(false);
				if (activity.refreshing) {
					activity.refreshing = false;
					activity.pullList.onRefreshComplete();
				} else {
					activity.page--;
				}
				 Toast.makeText(activity.mContext, "你没有朋友！", Toast.LENGTH_SHORT)
						 .show();
			} else if (result == 0) {
				if (activity.refreshing) {
					activity.myglobal.memberList.clear();
					activity.myglobal.memberList.addAll(activity.myglobal.attractionFriendList);
					activity.refreshing = false;
					activity.pullList.onRefreshComplete();
					activity.page = 1;
				} else {
					activity.myglobal.memberList.addAll(activity.myglobal.attractionFriendList);
				}
				activity.filterList(activity.searchEdit.getText().toString());
				activity.setThread_flag(false);
			}
			break;
		}
		// Reply to an add-friend request. On success the content code picks the status: "4" and
		// any unknown code give 2, while "3" and "2" give 1.
		case 114: {
			if (activity.prog != null) {
				activity.prog.dismiss();
				activity.prog = null;
			}
			activity.setThread_flag(false);
			if (result == 1) {
				Toast.makeText(activity.mContext, "网络错误请检查网络设置。",
						Toast.LENGTH_SHORT).show();
				// isRequesting is cleared only on the failure paths; success leaves it as is.
				activity.myglobal.isRequesting = false;
			} else if (result == 2) {
				AppUtils.showAlert(activity.mContext, "提示", "添加朋友请求失败！");
				activity.myglobal.isRequesting = false;
			} else if (result == 0) {
				int friendStatus;
				if(resultStr.equals("4")){
					friendStatus = 2;
					AppUtils.showAlert(activity.mContext, "提示", "你已经发送请求!");
				}
				else if(resultStr.equals("3")){
					AppUtils.showAlert(activity.mContext, "提示", "他也发送请求.你们是互相朋友!");
					friendStatus = 1;
				}
				else if(resultStr.equals("2")){
					AppUtils.showAlert(activity.mContext, "提示", "你们是已经朋友!");
					friendStatus = 1;
				}
				else {
					friendStatus = 2;
					AppUtils.showAlert(activity.mContext, "提示", "添加朋友请求发送了！");
					
				}
			
				
				// requestPosition indexes resultList directly and memberList through indexList.
				// Both entries receive the same status so the two lists stay consistent.
				activity.resultList.get(activity.myglobal.requestPosition)
						.setFriendStatusValue(friendStatus);
				activity.myglobal.memberList.get(
						activity.indexList.get(activity.myglobal.requestPosition))
						.setFriendStatusValue(friendStatus);
				// The entries are updated in place first; friendUpdate and the broadcast come
				// after the adapter refresh.
				activity.myglobal.friendUpdate = "1";
				activity.adapter.notifyDataSetChanged();
				Intent statuschagIntent = new Intent(
						"com.star.carcard.action.Getfriendindexable");
				activity.mContext.sendBroadcast(statuschagIntent);
			}
			break;
		}
		// Reply to request 85, which the listener sends for a row with friend status 33; success
		// opens the new-friend screen under request code 23.
		case 85: {
			if (activity.prog != null) {
				activity.prog.dismiss();
				activity.prog = null;
			}
			activity.setThread_flag(false);
			if (result == 1) {
				Toast.makeText(activity.mContext, "网络错误请检查网络设置。",
						Toast.LENGTH_SHORT).show();
			} else if (result == 2) {
				Toast.makeText(activity.mContext, "不能收取数据！",
						Toast.LENGTH_SHORT).show();
			} else if (result == 0) {
				Intent toNewFriend = new Intent(activity.mContext,
						newFriendActivity.class);
				activity.startActivityForResult(toNewFriend, 23);
			}
			break;
		}
		// Friend info reply. selectedIndex is passed as position, so the info screen receives the
		// index in resultList, not in memberList.
		case 80: {
			if (activity.prog != null) {
				activity.prog.dismiss();
				activity.prog = null;
			}
			activity.setThread_flag(false);
			if (result == 1) {
				Toast.makeText(activity.mContext, "网络错误请检查网络设置。",
						Toast.LENGTH_SHORT).show();
			} else if (result == 2) {
				Toast.makeText(activity.mContext, "不能收取数据！",
						Toast.LENGTH_SHORT).show();
			} else if (result == 0) {
				Intent friendInfoIntent = new Intent(activity.mContext,
						friendInfoActivity.class);
				friendInfoIntent.putExtra("position", activity.selectedIndex);
				activity.startActivityForResult(friendInfoIntent, 22);
			}
			break;
		}
		// Search-by-id reply. Unlike most cases, the refresh spinner is stopped before the state
		// is checked.
		case 90: {
			if (activity.prog != null) {
				activity.prog.dismiss();
				activity.prog = null;
			}
			activity.setThread_flag(false);
			if (activity.refreshing) {
				activity.refreshing = false;
				activity.pullList.onRefreshComplete();
			}
			if (result == 1) {
				Toast.makeText(activity.mContext, "网络错误请检查网络设置。",Toast.LENGTH_SHORT).show();
			} else if (result == 2) {
				Toast.makeText(activity.mContext, "你搜索的好友没有！",Toast.LENGTH_SHORT).show();
				// Result 2 empties the shown results without touching memberList.
				activity.resultList.clear();
				activity.adapter.notifyDataSetChanged();
			} else if (result == 0) {
				// An empty member idx means no match, and memberList is kept unchanged. A match
				// replaces memberList with that single friend.
				if (activity.myglobal.memberByMxid.getMemberIdx().equals("")) {
					Toast.makeText(activity.mContext, "你搜索的好友没有！",Toast.LENGTH_SHORT).show();
				} else {
					activity.myglobal.memberList.clear();
		            activity.myglobal.memberList.add(activity.myglobal.memberByMxid);
				}
				// filterList runs even when nothing matched, so the shown rows are rebuilt from
				// the unchanged memberList.
				activity.filterList(activity.searchEdit.getText().toString());
				activity.adapter.notifyDataSetChanged();
			}
			break;
		}
		// Success opens group selection with startActivity, so no result comes back to this
		// screen.
		case 73: {
			if (activity.prog != null) {
				activity.prog.dismiss();
				activity.prog = null;
			}
			activity.setThread_flag(false);
			if (result == 1) {
				Toast.makeText(activity.mContext, "网络错误请检查网络设置。",
						Toast.LENGTH_SHORT).show();
			} else if (result == 2) {
				Toast.makeText(activity.mContext, "不能收取数据。",
						Toast.LENGTH_SHORT).show();
			} else if (result == 0) {
				Intent toSelectGroup = new Intent(activity.mContext,
						selectGroupActivity.class);
				activity.startActivity(toSelectGroup);
			}
			break;
		}
		// Success passes requestId3 and info1 to info3 to the group editor, with info3 turned into
		// an int by AppUtils.toInt.
		case 49: {
			if (activity.prog != null) {
				activity.prog.dismiss();
				activity.prog = null;
			}
			activity.setThread_flag(false);
			if (result == 1) {
				Toast.makeText(activity.mContext, "网络错误请检查网络设置！",
						Toast.LENGTH_SHORT).show();
			} else if (result == 2) {
				Toast.makeText(activity.mContext, "不能收取数据！",
						Toast.LENGTH_SHORT).show();
			} else if (result == 0) {
				Intent toEditGroup = new Intent(activity.mContext,
						editGroupActivity.class);
				toEditGroup.putExtra("groupIdx", activity.myglobal.requestId3);
				toEditGroup.putExtra("creater", activity.myglobal.info2);
				toEditGroup.putExtra("groupName", activity.myglobal.info1);
				toEditGroup.putExtra("maxCount",
						AppUtils.toInt(activity.myglobal.info3));
				activity.startActivityForResult(toEditGroup, 21);
			}
			break;
		}
		// Here the reply content itself is the member limit, converted with AppUtils.toInt and
		// passed as maxCount; the screen returns under request code 450.
		case 74: {
			if (activity.prog != null) {
				activity.prog.dismiss();
				activity.prog = null;
			}
			activity.setThread_flag(false);
			if (result == 1) {
				Toast.makeText(activity.mContext, "网络错误请检查网络设置！",
						Toast.LENGTH_SHORT).show();
			} else if (result == 2) {
				Toast.makeText(activity.mContext, "不能收取数据！",
						Toast.LENGTH_SHORT).show();
			} else if (result == 0) {
				Intent createGroupIntent = new Intent(activity.mContext,
						createGroupActivity.class);
				createGroupIntent
						.putExtra("maxCount", AppUtils.toInt(resultStr));
				activity.startActivityForResult(createGroupIntent, 450);
			}
			break;
		}

		// Success opens the notice screen without waiting for a result.
		case 120: {
			if (activity.prog != null) {
				activity.prog.dismiss();
				activity.prog = null;
			}
			activity.setThread_flag(false);
			if (result == 1) {
				Toast.makeText(activity.mContext, "网络错误请检查网络设置。",
						Toast.LENGTH_SHORT).show();
			} else if (result == 2) {
				Toast.makeText(activity.mContext, "不能收取数据。",
						Toast.LENGTH_SHORT).show();
			} else if (result == 0) {
				Intent toNotice = new Intent(activity.mContext,
						noticeActivity.class);
				activity.startActivity(toNotice);
			}
			break;
		}
		
		}
		
		}
	}

	final SearchListActivity activity;

	SearchListMessageHandler(SearchListActivity searchListActivity) {
		activity = searchListActivity;
	}
}
