/*
 * Handles replies for the text detail screen, reading a type, a state and a content from each
 * Message's Bundle. As in the friend handler, a content of "666" only sets ta_logon to "1", and
 * any other message resets it to "0" before the switch. Most types first dismiss the progress
 * dialog and clear the thread flag. They then map state 1 to a network-error toast, state 2 to a
 * can't-receive toast, and state 0 to success work. Success either opens another screen, or
 * updates talkDetail flags and the praise or favorite views and broadcasts the Get_talkok action;
 * type 148 also closes the screen.
 */
package com.star.carcard;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import org.selrivo.animation.ViewAnimation;

class TxtDetailHandler extends Handler {
    final txtdetailActivity activity;

    TxtDetailHandler(txtdetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        String responseStr = msg.getData().getString("content");
        int funid = msg.getData().getInt("type");
        int resultCode = msg.getData().getInt("state");
        // Checked before the switch, so a "666" content ends handling even for local types such as
        // 203 and leaves any dialog showing.
        if (responseStr.equals("666")) {
            this.activity.myglobal.setPref("ta_logon", "1");
            return;
        }
        this.activity.myglobal.setPref("ta_logon", "0");
        // Cases 139 and 140 share praiseNumber, and both derive it from the current text of
        // praiseCountView.
        int praiseNumber;
        switch (funid) {
            case 50 :
                // Clearing prog after dismiss lets later replies skip it. setThread_flag(false)
                // runs before the state checks, so every state clears the flag.
                if (this.activity.prog != null) {
                    this.activity.prog.dismiss();
                    this.activity.prog = null;
                }
                this.activity.setThread_flag(false);
                if (resultCode == 1) {
                    Toast.makeText(this.activity.mContext, "网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
                } else if (resultCode == 2) {
                    Toast.makeText(this.activity.mContext, "不能收取数据！", Toast.LENGTH_SHORT).show();
                } else if (resultCode == 0) {
                    Intent intent = new Intent(this.activity.mContext, chattingActivity.class);
                    // chattingActivity receives the talk's member idx and name, plus an int
                    // call_type of 2.
                    intent.putExtra("selectedMemberIdx", this.activity.myglobal.talkDetail.getMemberIdx());
                    intent.putExtra("selectedMemberName", this.activity.myglobal.talkDetail.getMemberName());
                    intent.putExtra("call_type", 2);
                    this.activity.startActivity(intent);
                }
                break;
            case 88 :
                if (this.activity.prog != null) {
                    this.activity.prog.dismiss();
                    this.activity.prog = null;
                }
                this.activity.setThread_flag(false);
                if (resultCode == 1) {
                    Toast.makeText(this.activity.mContext, "网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
                } else if (resultCode == 2) {
                    Toast.makeText(this.activity.mContext, "不能收取数据。", Toast.LENGTH_SHORT).show();
                } else if (resultCode == 0) {
                    Intent intent = new Intent(this.activity.mContext, pengyou_group.class);
                    this.activity.startActivity(intent);
                }
                break;
            case 93 :
                // Type 93 uses its own state meanings (0 success, 1 failure, 2 cancelled) and
                // touches neither prog nor the thread flag.
                if (resultCode == 0) {
                    Toast.makeText(this.activity.mContext, "分享成功。", Toast.LENGTH_SHORT).show();
                } else if (resultCode == 1) {
                    Toast.makeText(this.activity.mContext, "分享失败。", Toast.LENGTH_SHORT).show();
                } else if (resultCode == 2) {
                    Toast.makeText(this.activity.mContext, "分享取消。", Toast.LENGTH_SHORT).show();
                }
                break;
            case 139 :
                if (this.activity.prog != null) {
                    this.activity.prog.dismiss();
                    this.activity.prog = null;
                }
                this.activity.setThread_flag(false);
                if (resultCode == 1) {
                    Toast.makeText(this.activity.mContext, "网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
                } else if (resultCode == 2) {
                    Toast.makeText(this.activity.mContext, "不能收取数据。", Toast.LENGTH_SHORT).show();
                } else if (resultCode == 0) {
                    // Only content "0" counts as success. "-1" and "-2" show a toast, and any
                    // other content changes nothing.
                    if (responseStr.equals("0")) {
                        this.activity.myglobal.talkDetail.setIsRating("1");
                        // The count is parsed from the trimmed view text, so " 12" is shown as 13.
                        // The text must be an integer, or valueOf throws NumberFormatException.
                        praiseNumber = Integer.valueOf(this.activity.praiseCountView.getText().toString().trim()).intValue();
                        praiseNumber++;
                        this.activity.praiseCountView.setText(String.valueOf(praiseNumber));
                        this.activity.praiseView.setBackgroundResource(R.drawable.hand_lable_red);
                        // The Get_talkok action goes to any receiver registered for it. The same
                        // action is sent after favorite changes and after deletion.
                        Intent mIntent = new Intent("com.star.carcard.action.Get_talkok");
                        this.activity.mContext.sendBroadcast(mIntent);
                    } else if (responseStr.equals("-1")) {
                        Toast.makeText(this.activity.mContext, "失败。", Toast.LENGTH_SHORT).show();
                    } else if (responseStr.equals("-2")) {
                        Toast.makeText(this.activity.mContext, "不能赞。", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case 140 :
                if (this.activity.prog != null) {
                    this.activity.prog.dismiss();
                    this.activity.prog = null;
                }
                this.activity.setThread_flag(false);
                if (resultCode == 1) {
                    Toast.makeText(this.activity.mContext, "网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
                } else if (resultCode == 2) {
                    Toast.makeText(this.activity.mContext, "不能收取数据。", Toast.LENGTH_SHORT).show();
                } else if (resultCode == 0) {
                    if (responseStr.equals("0")) {
                        this.activity.myglobal.talkDetail.setIsRating("0");
                        // This mirrors type 139: the rating flag goes back to "0", the count drops
                        // by one (for example 13 to 12), and the plain hand drawable is restored.
                        praiseNumber = Integer.valueOf(this.activity.praiseCountView.getText().toString().trim()).intValue();
                        praiseNumber--;
                        this.activity.praiseCountView.setText(String.valueOf(praiseNumber));
                        this.activity.praiseView.setBackgroundResource(R.drawable.hand_lable);
                        Intent mIntent = new Intent("com.star.carcard.action.Get_talkok");
                        this.activity.mContext.sendBroadcast(mIntent);
                    } else if (responseStr.equals("-1")) {
                        Toast.makeText(this.activity.mContext, "失败。", Toast.LENGTH_SHORT).show();
                    } else if (responseStr.equals("-2")) {
                        Toast.makeText(this.activity.mContext, "不能赞。", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case 141 :
                if (this.activity.prog != null) {
                    this.activity.prog.dismiss();
                    this.activity.prog = null;
                }
                this.activity.setThread_flag(false);
                if (resultCode == 1) {
                    Toast.makeText(this.activity.mContext, "网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
                } else if (resultCode == 2) {
                    Toast.makeText(this.activity.mContext, "不能收取数据。", Toast.LENGTH_SHORT).show();
                } else if (resultCode == 0) {
                    Intent intent = new Intent(this.activity.mContext, ReviewTalkActivity.class);
                    intent.putExtra("talk_idx", this.activity.myglobal.talkDetail.getTalkIdx());
                    intent.putExtra("talk_name", this.activity.myglobal.talkDetail.getTalkTitle());
                    // call_type is put as the String "1" here, whereas case 50 puts the int 2.
                    // Extras keep their type, so each target must read it with the matching
                    // getter.
                    intent.putExtra("call_type", "1");
                    this.activity.startActivity(intent);
                }
                break;
            case 144 :
                if (this.activity.prog != null) {
                    this.activity.prog.dismiss();
                    this.activity.prog = null;
                }
                this.activity.setThread_flag(false);
                if (resultCode == 1) {
                    Toast.makeText(this.activity.mContext, "网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
                } else if (resultCode == 2) {
                    Toast.makeText(this.activity.mContext, "不能收取数据。", Toast.LENGTH_SHORT).show();
                } else if (resultCode == 0) {
                    if (responseStr.equals("0")) {
                        // For adding a favorite, content "0" sets isStore to "1" and shows
                        // heart_on, and "-2" is shown as already saved.
                        this.activity.myglobal.talkDetail.setIsStore("1");
                        this.activity.favoriteView.setBackgroundResource(R.drawable.heart_on);
                        Intent mIntent = new Intent("com.star.carcard.action.Get_talkok");
                        this.activity.mContext.sendBroadcast(mIntent);
                    } else if (responseStr.equals("-1")) {
                        Toast.makeText(this.activity.mContext, "收藏失败。", Toast.LENGTH_SHORT).show();
                    } else if (responseStr.equals("-2")) {
                        Toast.makeText(this.activity.mContext, "已收藏。", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case 148 :
                if (this.activity.prog != null) {
                    this.activity.prog.dismiss();
                    this.activity.prog = null;
                }
                this.activity.setThread_flag(false);
                if (resultCode == 1) {
                    Toast.makeText(this.activity.mContext, "网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
                } else if (resultCode == 2) {
                    Toast.makeText(this.activity.mContext, "不能收取数据。", Toast.LENGTH_SHORT).show();
                } else if (resultCode == 0) {
                    // This handles the type 148 request sent by DeleteTalkConfirmListener. Any
                    // content other than "-1" or "-2" counts as success, and the broadcast is sent
                    // before finish closes the screen.
                    if (!responseStr.equals("-1") && !responseStr.equals("-2")) {
                        Toast.makeText(this.activity.mContext, "成功。", Toast.LENGTH_SHORT).show();
                        Intent mIntent = new Intent("com.star.carcard.action.Get_talkok");
                        this.activity.mContext.sendBroadcast(mIntent);
                        this.activity.finish();
                    } else {
                        Toast.makeText(this.activity.mContext, "失败。", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case 200 :
                // Type 200 shows the content string itself as the toast, without checking the
                // state.
                Toast.makeText(this.activity.mContext, responseStr, Toast.LENGTH_SHORT).show();
                break;
            case 203 :
                // Runs a ViewAnimation on animView with the argument 300. AnimationStartRunnable
                // passes this same type 203 to startAnimation.
                ViewAnimation animation = new ViewAnimation(this.activity.animView, 300);
                this.activity.animView.startAnimation(animation);
                break;
            case 217 :
                if (this.activity.prog != null) {
                    this.activity.prog.dismiss();
                    this.activity.prog = null;
                }
                this.activity.setThread_flag(false);
                if (resultCode == 1) {
                    Toast.makeText(this.activity.mContext, "网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
                } else if (resultCode == 2) {
                    Toast.makeText(this.activity.mContext, "不能收取数据。", Toast.LENGTH_SHORT).show();
                } else if (resultCode == 0) {
                    // For removing a favorite, content "0" sets isStore to "0" and shows
                    // heart_off. Unlike type 144 there is no "-2" branch, so that content does
                    // nothing.
                    if (responseStr.equals("0")) {
                        this.activity.myglobal.talkDetail.setIsStore("0");
                        this.activity.favoriteView.setBackgroundResource(R.drawable.heart_off);
                        Intent mIntent = new Intent("com.star.carcard.action.Get_talkok");
                        this.activity.mContext.sendBroadcast(mIntent);
                    } else if (responseStr.equals("-1")) {
                        Toast.makeText(this.activity.mContext, "收藏失败。", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }
}
