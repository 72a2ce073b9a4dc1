/*
 * Handles result messages from network requests made on the friend-add screen, reading the
 * "content" string, the "type" task code and the "state" code from the message bundle. Content
 * "666" only stores "1" in the "ta_logon" preference; any other content stores "0" and then
 * dispatches on the task type. Every handled task first dismisses and nulls the activity's
 * progress dialog and clears its thread flag. It then shows an error for state 1 or 2, or on state
 * 0 updates the shared friendInfo and the screen or opens another activity.
 */
package com.star.carcard;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import org.selrivo.AppUtils;

// friend add process Queue
class FriendAddHandler extends Handler {
    /**
     * Activity whose public fields (progress dialog, views, shared global data) this handler reads
     * and changes directly.
     */
    final friendaddActivity activity;
    
    FriendAddHandler(friendaddActivity myActivity) {
        activity = myActivity;
    }

    @Override
    public void handleMessage(Message msg) {
	// The message must carry a non-null content string, since equals is called on it before
	// anything else.
	String output = msg.getData().getString("content");
	int output_task_type = msg.getData().getInt("type");
	int error_code = msg.getData().getInt("state");
	
	// Only the exact string "666" takes this branch; no task-specific handling runs then, so the
	// progress dialog stays up.
	if (output.equals("666")) {
	    String activity_name = "ta_logon";
	    String activity_value = "1";
	    activity.myglobal.setPref(activity_name, activity_value);
	} else {
	    String activity_name = "ta_logon";
	    String activity_value = "0";
	    activity.myglobal.setPref(activity_name, activity_value);
	    // Task types other than the five listed leave the dialog and the thread flag untouched.
	    switch (output_task_type) {
    		case 81: // like member
    		    if (activity.prog != null) {
    			activity.prog.dismiss();
    			activity.prog = null;
    		    }
    		    
    		    // Cleared before the state check so it resets on every outcome, including states
    		    // other than 0, 1 and 2, which change nothing else.
    		    activity.setThread_flag(false);
    		    
    		    if (error_code == 1) {
    			Toast.makeText(activity.mContext, "网络错误请检查网络设置。",
    				Toast.LENGTH_SHORT).show();
    		    } else if (error_code == 2) {
    			Toast.makeText(activity.mContext, "不能设置魅力！",
    				Toast.LENGTH_SHORT).show();
    		    } else if (error_code == 0) {
    			activity.myglobal.friendInfo.setLikeState(1);
    			// Writes the like count plus one through setAttraction (4 gives 5); the label then
    			// shows whatever getLikeCount returns afterwards.
    			activity.myglobal.friendInfo.setAttraction(activity.myglobal.friendInfo.getLikeCount()
    				+ 1);
    			
    			activity.likeCountText.setText(activity.myglobal.friendInfo
    				.getLikeCount() + "");
    			activity.heartIcon.setImageResource(R.drawable.hand_lable_pul);
    		    }
    		    
    		    break;
    		case 84: // dislike member
    		    if (activity.prog != null) {
    			activity.prog.dismiss();
    			activity.prog = null;
    		    }
    		    
    		    activity.setThread_flag(false);
    		    
    		    if (error_code == 1) {
    			Toast.makeText(activity.mContext, "网络错误请检查网络设置。",
    				Toast.LENGTH_SHORT).show();
    		    } else if (error_code == 2) {
    			Toast.makeText(activity.mContext, "不能取消魅力！",
    				Toast.LENGTH_SHORT).show();
    		    } else if (error_code == 0) {
    			// With state 0, content "-2" only shows the already-set toast and leaves the
    			// stored like state and icon unchanged.
    			if (output.equals("-2")) {
    			    Toast.makeText(activity.mContext, "你已经设置！",
    				    Toast.LENGTH_SHORT).show();
    			} else {
    			    activity.myglobal.friendInfo.setLikeState(0);
    			    // Decrements but never below zero: 3 gives 2, 0 stays 0.
    			    activity.myglobal.friendInfo.setAttraction((activity.myglobal.friendInfo.getLikeCount()>0)? 
    				    		activity.myglobal.friendInfo.getLikeCount()-1:0);
    			    
    			    activity.likeCountText.setText(activity.myglobal.friendInfo
    				    .getLikeCount() + "");
    			    activity.heartIcon.setImageResource(R.drawable.hand_lable);
    			}
    		    }
    		    
    		    break;
    		case 88: // pengyou group
    		    if (activity.prog != null) {
    			activity.prog.dismiss();
    			activity.prog = null;
    		    }
    		    
    		    activity.setThread_flag(false);
    		    
    		    if (error_code == 1) {
    			Toast.makeText(activity.mContext, "网络错误请检查网络设置。",
    				Toast.LENGTH_SHORT).show();
    		    } else if (error_code == 2) {
    			Toast.makeText(activity.mContext, "不能收取数据。",
    				Toast.LENGTH_SHORT).show();
    		    } else if (error_code == 0) {
    			Intent intent = new Intent(activity.mContext,
    				pengyou_group.class);
    			activity.startActivity(intent);
    		    }
    		    
    		    break;
    		case 50: // open chat
    		    if (activity.prog != null) {
    			activity.prog.dismiss();
    			activity.prog = null;
    		    }
    		    
    		    activity.setThread_flag(false);
    		    
    		    if (error_code == 1) {
    			Toast.makeText(activity.mContext, "网络错误请检查网络设置。",
    				Toast.LENGTH_SHORT).show();
    		    } else if (error_code == 2) {
    			Toast.makeText(activity.mContext, "不能收取数据！",
    				Toast.LENGTH_SHORT).show();
    		    } else if (error_code == 0) {
    			Intent intent = new Intent(activity.mContext,
    				chattingActivity.class);
    			// The chat screen receives the friend's account as selectedMemberIdx, the nickname
    			// as selectedMemberName, and call_type 2.
    			intent.putExtra("selectedMemberIdx", activity.myglobal.friendInfo
    				.getAccount());
    			intent.putExtra("selectedMemberName", activity.myglobal.friendInfo
    				.getNickname());
    			intent.putExtra("call_type", 2);
    			activity.startActivity(intent);
    		    }
    		    
    		    break;
    		case 114: // send
    			  // friend
    			  // request
    		    if (activity.prog != null) {
    			activity.prog.dismiss();
    			activity.prog = null;
    		    }
    		    
    		    activity.setThread_flag(false);
    		    
    		    if (error_code == 1) {
    			Toast.makeText(activity.mContext, "网络错误请检查网络设置。",
    				Toast.LENGTH_SHORT).show();
    		    } else if (error_code == 2) {
    			AppUtils.showAlert(activity.mContext, "提示", "添加朋友请求失败！");
    		    } else if (error_code == 0) {
    			// Content "4", "3" and "2" pick the already-sent, mutual-request or
    			// already-friends alert; anything else gets the request-sent alert.
    			if (output.equals("4")) {
				AppUtils.showAlert(activity.mContext,
					"提示", "你已经发送请求!");
    			} else if (output.equals("3")) {
    			    AppUtils.showAlert(activity.mContext,
    				    "提示", "他也发送请求.你们是互相朋友!");
    			} else if (output.equals("2")) {
    			    AppUtils.showAlert(activity.mContext,
    				    "提示", "你们是已经朋友!");
    			} else {
    			AppUtils.showAlert(activity.mContext, "提示", "添加朋友请求发送了！");
    			}
    			
    			// Runs after whichever alert was chosen, so every state-0 reply marks the friend
    			// state as 2, sets friendUpdate to "1" and disables the add button with a grey
    			// background.
    			activity.myglobal.friendInfo.setIsFriend("2");
    			activity.myglobal.friendInfo.setFriendState(2);
    			activity.myglobal.friendUpdate = "1";
    			
    			activity.addButton.setEnabled(false);
    			activity.addButton.setBackgroundResource(R.drawable.btn_gray);
    		    }
    		    break;
	    }
	}
    }
}
