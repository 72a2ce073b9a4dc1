/*
 * Processes result messages for the friend-info screen, taking "content", "type" and "state" from
 * the bundle. Content "666" just stores "1" under the "ta_logon" preference; other content stores
 * "0" and switches on the task type: like (81), unlike (84), open the friend group (88) and open
 * chat (50). Each of these closes and nulls the progress dialog and clears the thread flag, then
 * toasts an error for state 1 or 2 or applies the state-0 result.
 */
package com.star.carcard;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

// friend info process Queue
class FriendInfoHandler extends Handler {
    /**
     * Held so the handler can change the activity's dialog, like label, heart icon and shared
     * friendInfo directly.
     */
    final friendInfoActivity activity;
    
    FriendInfoHandler(friendInfoActivity myActivity) {
        activity = myActivity;
    }

    @Override
    public void handleMessage(Message msg) {
    	// Compared with equals below, so the message must carry a non-null content string.
    	String output = msg.getData().getString("content");
    	int output_task_type = msg.getData().getInt("type");
    	int error_code = msg.getData().getInt("state");
    	
    		if (output.equals("666")) {
    		    String activity_name = "ta_logon";
    		    String activity_value = "1";
    		    activity.myglobal.setPref(activity_name, activity_value);
    		} else {
    		    String activity_name = "ta_logon";
    		    String activity_value = "0";
    		    activity.myglobal.setPref(activity_name, activity_value);
    		    // Unlisted task types get no handling beyond the preference write, so the dialog
    		    // and thread flag stay as they are.
    		    switch (output_task_type) {
    	    		case 81:	//like member
    					if (activity.prog != null) {
    					    activity.prog.dismiss();
    					    activity.prog = null;
    					}
    					
    					// Reset ahead of the state check, so it is cleared whatever the outcome,
    					// even for states other than 0, 1 and 2.
    					activity.setThread_flag(false);
    					
    					if (error_code == 1) {
    					    Toast.makeText(activity.mContext, "网络错误请检查网络设置。",
    						    Toast.LENGTH_SHORT).show();
    					} else if (error_code == 2) {
    					    Toast.makeText(activity.mContext, "不能设置魅力！",
    						    Toast.LENGTH_SHORT).show();
    					} else if (error_code == 0) {
    					    activity.myglobal.friendInfo.setLikeState(1);
    					    // Stores the like count plus one via setAttraction, e.g. 7 becomes 8;
    					    // the label then redisplays getLikeCount.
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
    					    // A state-0 reply with content "-2" only shows the already-set toast,
    					    // leaving like state and icon as they were.
    					    if (output.equals("-2")) {
    						Toast.makeText(activity.mContext, "你已经设置！",
    							Toast.LENGTH_SHORT).show();
    					    } else {
    						activity.myglobal.friendInfo.setLikeState(0);
    						// Lowers by one with a floor of zero: 1 gives 0, 0 stays 0.
    						activity.myglobal.friendInfo.setAttraction((activity.myglobal.friendInfo
    							.getLikeCount()>0)? activity.myglobal.friendInfo.getLikeCount()-1 : 0);
      
    						activity.likeCountText.setText(activity.myglobal.friendInfo
    							.getLikeCount() + "");
    						activity.heartIcon.setImageResource(R.drawable.hand_lable);
    					    }
    					}
    					
    					break;
    				case 88: //friend group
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
    					    // On success the friend-group screen is opened; no result data is read
    					    // here.
    					    Intent intent = new Intent(activity.mContext,
    						    pengyou_group.class);
    					    activity.startActivity(intent);
    					}
    					break;
    				case 50: //open chat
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
    					    // Passes the friend's account, nickname and call_type 2 to the chat
    					    // screen.
    					    intent.putExtra("selectedMemberIdx", activity.myglobal.friendInfo
    						    .getAccount());
    					    intent.putExtra("selectedMemberName", activity.myglobal.friendInfo
    						    .getNickname());
    					    intent.putExtra("call_type", 2);
    					    activity.startActivity(intent);
    					}
    					
    					break;
    		    }
    		}
    	    }
    }
