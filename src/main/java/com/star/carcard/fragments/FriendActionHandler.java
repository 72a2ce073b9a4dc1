/*
 * Receives the replies to the friend-screen requests and turns each into UI feedback for
 * pengyoufrag_indexable. Every message carries a request type, a state and the response text in
 * its Bundle. The type selects a case, and within most cases state 1 shows a network-error toast,
 * state 2 a failure message and state 0 runs the success action, usually starting an activity.
 * Nearly all cases first hide progressLayout and clear the fragment's busy flag, undoing what the
 * click listeners set before sending the request. Success paths read fragment.count,
 * global.requestId and the global.info fields that the senders filled in beforehand.
 */
package com.star.carcard.fragments;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.star.carcard.AddFriendTXLActivity;
import com.star.carcard.SearchListActivity;
import com.star.carcard.chattingActivity;
import com.star.carcard.createGroupActivity;
import com.star.carcard.editGroupActivity;
import com.star.carcard.friendInfoActivity;
import com.star.carcard.newFriendActivity;
import com.star.carcard.noticeActivity;
import com.star.carcard.selectGroupActivity;

import java.io.Serializable;

import org.selrivo.AppUtils;
import org.selrivo.items.ChatMessage;
import org.selrivo.items.MemberInfoItem;

// network response
class FriendActionHandler extends Handler {

	final pengyoufrag_indexable fragment ;

	FriendActionHandler( pengyoufrag_indexable f ) {
		// The no-argument super() binds the handler to the Looper of the thread that constructs
		// it, so replies are delivered on that thread, which must have a Looper.
		super();
		fragment = f ;
	}

	@Override
	public void handleMessage(Message msg) {

		// Missing keys read as 0, so a message without a state takes the success path; content
		// must be present because equals is called on it before any case runs.
		int type  = msg.getData().getInt("type");
		int state = msg.getData().getInt("state");			
		String response = msg.getData().getString("content");		

		// A response of exactly "666" sets the ta_logon preference to "1" and skips every case
		// below; any other response resets it to "0" before dispatch.
		if( response.equals("666") ) {
			fragment.global.setPref("ta_logon","1");
		} else {
			fragment.global.setPref("ta_logon","0");
		}

		if( !response.equals("666") ) {		

			switch(type) {
			
			case 49:
                if( fragment.progressLayout != null ) {
                    fragment.progressLayout.setVisibility(View.GONE);
                }
                fragment.setBusy(false);
				
				if( state == 1 ) {
					Toast.makeText(fragment.context, "网络错误请检查网络设置！", Toast.LENGTH_SHORT).show();
				} else if( state == 2 ) {
					Toast.makeText(fragment.context, "不能收取数据！", Toast.LENGTH_SHORT).show();
				} else if(  state == 0 ) {

					// Group details saved in global before the request are forwarded: requestId as
					// the group index, info2 as creator, info1 as name and info3, parsed to an
					// int, as the member limit; the result comes back with request code 21.
					Intent newIntent = new Intent(fragment.context, editGroupActivity.class);
					newIntent.putExtra("groupIdx",  fragment.global.requestId);
					newIntent.putExtra("creater",   fragment.global.info2);
					newIntent.putExtra("groupName", fragment.global.info1);
					newIntent.putExtra("maxCount",  AppUtils.toInt( fragment.global.info3 ));
					fragment.startActivityForResult(newIntent, 21);
				}
				break;
				
			case 50:
                if( fragment.progressLayout != null ) {
                    fragment.progressLayout.setVisibility(View.GONE);
                }
                fragment.setBusy(false);
				
				if( state == 1 ) {
					Toast.makeText(fragment.context, "网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
				} else if( state == 2 ) {
					Toast.makeText(fragment.context, "不能收取数据！", Toast.LENGTH_SHORT).show();
				} else if(  state == 0 ) {
					Intent newIntent = new Intent(fragment.context, chattingActivity.class);
					// The chat to open is found in two steps: selectedList maps the clicked row
					// (count) to an index in global.chatList, e.g. count 3 with selectedList[3] =
					// 7 uses chatList[7].
					newIntent.putExtra( "selectedMemberIdx",  ((ChatMessage)fragment.global.chatList.get(((Integer) fragment.selectedList.get(fragment.count)).intValue())).getRecverMemberIdx());

					// For a group (isLoaded) the title comes from global.info2, otherwise from the
					// recipient name stored in the chat message.
					if( fragment.isLoaded) {
						newIntent.putExtra( "selectedMemberName", fragment.global.info2);
					} else {
						newIntent.putExtra( "selectedMemberName", ((ChatMessage)fragment.global.chatList.get(((Integer) fragment.selectedList.get(fragment.count)).intValue())).getRecverName());
					}

					// The selectedList entry itself is passed as position, cast to Serializable so
					// putExtra stores it that way.
					newIntent.putExtra( "position", (Serializable) fragment.selectedList.get(fragment.count) );
					newIntent.putExtra( "isGroup",  fragment.isLoaded );
					newIntent.putExtra( "call_type",  0 );
					fragment.startActivityForResult(newIntent, 21);
				}
				break;
				
			// Success opens the group picker without waiting for a result.
			case 73: {
                if (fragment.progressLayout != null) {
                    fragment.progressLayout.setVisibility(View.GONE);
                }
                fragment.setBusy(false);
                if (state == 1) {
                    Toast.makeText(fragment.context, "网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
                } else if (state == 2) {
                    Toast.makeText(fragment.context, "不能收取数据。", Toast.LENGTH_SHORT).show();
                } else if (state == 0) {
                    Intent newIntent = new Intent(fragment.context, selectGroupActivity.class);
                    fragment.startActivity(newIntent);
                }
            }
				break;
				
			case 74: {

                if( fragment.progressLayout != null ) {
                    fragment.progressLayout.setVisibility(View.GONE);
                }

                fragment.setBusy(false);

                if( state == 1 ) {
                    Toast.makeText(fragment.context, "网络错误请检查网络设置！", Toast.LENGTH_SHORT).show();
                } else if( state == 2 ) {
                    Toast.makeText(fragment.context, "不能收取数据！", Toast.LENGTH_SHORT).show();
                } else if( state == 0 ) {
                    Intent newIntent = new Intent(fragment.context, createGroupActivity.class);
                    // Here the response body itself is the member limit, converted with
                    // AppUtils.toInt, and the result comes back with request code 450.
                    newIntent.putExtra("maxCount", AppUtils.toInt(response));
                    fragment.startActivityForResult(newIntent, 450);
                }
            }
				break;
				
			case 76:
                if( fragment.progressLayout != null ) {
                    fragment.progressLayout.setVisibility(View.GONE);
                }
                fragment.setBusy(false);
                // Cases 76 and 77 also clear fragment.loading, which lets FriendItemClickListener
                // accept taps again.
                fragment.loading = false;

                if( state == 1 ) {
                    Toast.makeText(fragment.context, "网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
                } else if( state == 2 ) {
                    Toast.makeText(fragment.context, "不能收取数据。", Toast.LENGTH_SHORT).show();
                } else if( state == 0 ) {
                    Intent newIntent = new Intent(fragment.context, AddFriendTXLActivity.class);
                    fragment.startActivity(newIntent);
                }
				break;
				
			case 77:
                if( fragment.progressLayout != null ) {
                    fragment.progressLayout.setVisibility(View.GONE);
                }
                fragment.setBusy(false);
                fragment.loading = false;

                if( state == 1 ) {
                    Toast.makeText(fragment.context, "网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();

                } else if( state == 2 ) {
                    // State 2 here reports an empty friend list instead of the generic
                    // could-not-receive message.
                    Toast.makeText(fragment.context, "善好友列表是空的！",   Toast.LENGTH_SHORT).show();

                } else if( state == 0 ) {
                    Intent newIntent = new Intent(fragment.context, SearchListActivity.class);
                    newIntent.putExtra( "call_type",  SearchListActivity.MODE_ADD_FRIEND );
                    fragment.startActivity(newIntent);
                }
				break;
				
			// Request 80 is sent by FriendItemClickListener for ordinary rows after it stores the
			// row's thumbnailUrl in requestId; success opens friendInfoActivity.
			case 80:
                if( fragment.progressLayout != null ) {
                    fragment.progressLayout.setVisibility(View.GONE);
                }
                fragment.setBusy(false);

                if( state == 1 ) {
                    Toast.makeText(fragment.context, "网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
                } else if( state == 2 ) {
                    Toast.makeText(fragment.context, "不能收取数据！", Toast.LENGTH_SHORT).show();
                } else if( state == 0 ) {
                    Intent newIntent = new Intent(fragment.context, friendInfoActivity.class);
                    fragment.startActivity(newIntent);
                }
				break;
				
			// Reply to the delete sent by DeleteConfirmListener2; success reloads the friend list
			// through loadFriends instead of opening a screen.
			case 82:
                if( fragment.progressLayout != null ) {
                    fragment.progressLayout.setVisibility(View.GONE);
                }
                fragment.setBusy(false);

                if( state == 1 ) {
                    Toast.makeText(fragment.context, "网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
                } else if( state == 2 ) {
                    Toast.makeText(fragment.context, "不能删除！", Toast.LENGTH_SHORT).show();
                } else if( state == 0 ) {
                    fragment.loadFriends();
                }
				break;
				
				// // 请求添加朋友回调 
			case 114:
                if( fragment.progressLayout != null ) {
                    fragment.progressLayout.setVisibility(View.GONE);
                }
                fragment.setBusy(false);

                if( state == 1 ) {
                    Toast.makeText(fragment.context, "网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
                } else if( state == 2 ) {
                    AppUtils.showAlert( fragment.context, "提示", "添加朋友请求失败！");
                } else if( state == 0 ) {

                    // friend_status starts at 1; responses "4" and any unlisted value set it to 2,
                    // while "3" and "2" keep 1. Each response also shows its own alert.
                    int friend_status = 1 ;

                    if (response.equals("4")) {
                        AppUtils.showAlert( fragment.context, "提示", "你已经发送请求!");
                        friend_status = 2;
                    } else if (response.equals("3")) {
                        AppUtils.showAlert( fragment.context, "提示", "他也发送请求.你们是互相朋友!");
                    } else if (response.equals("2")) {
                        AppUtils.showAlert( fragment.context, "提示", "你们是已经朋友!");
                    } else {
                        AppUtils.showAlert( fragment.context, "提示", "添加朋友请求发送了！");
                        friend_status = 2;
                    }

                    // // 상태 갱신
                    ((MemberInfoItem) fragment.filteredList.get(fragment.global.selectedPosition)).setFriendStatusValue(friend_status);

                    ((MemberInfoItem) fragment.global.friendList.get((Integer) fragment.selectedList.get(fragment.global.selectedPosition))).setFriendStatusValue(friend_status);

                    // Both copies of the selected member were updated above: filteredList at
                    // global.selectedPosition and global.friendList at the index selectedList maps
                    // that position to. friendUpdate is flagged and the adapter redrawn so the new
                    // status shows.
                    fragment.global.friendUpdate = "1";
                    fragment.adapter.notifyDataSetChanged();
                }
				break;
				
				
			// Unlike the other cases, busy is cleared per branch, and on success only after the
			// list is rebuilt; every branch also clears global.friendLoading.
			case 88:
                if( fragment.progressLayout != null ) {
                    fragment.progressLayout.setVisibility(View.GONE);
                }

                if( state == 1 ) {
                    fragment.setBusy(false);
                    fragment.loading = false;
                    fragment.global.friendLoading = false;
                    Toast.makeText(fragment.context, "网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
                } else if( state == 2 ) {
                    fragment.setBusy(false);
                    fragment.loading = false;

                    Toast.makeText(fragment.context, "你没有朋友！", Toast.LENGTH_SHORT).show();
                    fragment.global.friendLoading = false;
                } else if( state == 0 ) {

                    // loading marks a fresh load: global.friendList is replaced by
                    // attractionFriendList and mode set to 1. Otherwise the received entries are
                    // appended, e.g. 10 friends plus 5 received gives 15.
                    if(fragment.loading==true) {
                        fragment.global.friendList.clear();
                        fragment.global.friendList.addAll(fragment.global.attractionFriendList);
                        fragment.loading = false;
                        fragment.mode = 1;

                    } else {
                        fragment.global.friendList.addAll(fragment.global.attractionFriendList);
                    }

                    // Reapplies the current search text so the displayed rows match the updated
                    // list.
                    fragment.filterList(fragment.searchInput.getText().toString());
                    fragment.setBusy(false);
                    fragment.global.friendLoading = false;
                }
				break;
				
			case 120:

                if( fragment.progressLayout != null ) {
                    fragment.progressLayout.setVisibility(View.GONE);
                }
                fragment.setBusy(false);

                if( state == 1 ) {
                    Toast.makeText(fragment.context, "网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
                } else if( state == 2 ) {
                    Toast.makeText(fragment.context, "不能收取数据。", Toast.LENGTH_SHORT).show();
                } else if( state == 0 ) {
                    Intent newIntent = new Intent(fragment.context, noticeActivity.class);
                    fragment.startActivity(newIntent);
                }
				break;
			case 85:

                if( fragment.progressLayout != null ) {
                    fragment.progressLayout.setVisibility(View.GONE);
                }
                fragment.setBusy(false);

                if( state == 1 ) {
                    Toast.makeText(fragment.context, "网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
                } else if( state == 2 ) {
                    Toast.makeText(fragment.context, "不能收取数据！", Toast.LENGTH_SHORT).show();
                } else if( state == 0 ) {
                    fragment.setBusy(false);
                    Intent newIntent = new Intent(fragment.context, newFriendActivity.class);
                    // The result comes back with request code 23; this request is sent when the
                    // index-33 row is tapped in FriendItemClickListener.
                    fragment.startActivityForResult(newIntent, 23);
                }

				break;
			default:
				break;
			}
		}
	}

}
