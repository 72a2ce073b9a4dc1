/*
 * Handles replies for the group-details screen. After the same "666" and ta_logon check as the
 * other handlers, it dispatches on request type: 68 removes a member, 70 renames the group, 71
 * leaves it, 75 adds a member and 80 opens a member's info. Each branch first dismisses the
 * progress dialog and clears the thread flag. State 1 or 2 then shows a toast, while state 0
 * applies the change to the shared groupMemberList, the group title and the views. Specific
 * negative content codes show a toast and leave local data unchanged.
 */
package com.star.carcard;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.assist.DiscCacheUtil;
import com.nostra13.universalimageloader.core.assist.MemoryCacheUtil;

import org.selrivo.AppUtils;
import org.selrivo.items.MemberBriefItem;

class GroupEditHandler extends Handler {
	final editGroupActivity activity;
	
	GroupEditHandler(editGroupActivity paramEditGroupActivity) {
		this.activity = paramEditGroupActivity;
	}
	
	public void handleMessage(Message paramMessage) {
		int msgType = paramMessage.getData().getInt("type");
		int msgState = paramMessage.getData().getInt("state");
		String strMsg = paramMessage.getData().getString("content");
		if (strMsg.equals("666")) {
			this.activity.myglobal.setPref("ta_logon", "1");
		} else {
			this.activity.myglobal.setPref("ta_logon", "0");
			switch (msgType) {
				case 68:
					if (this.activity.prog != null) {
						this.activity.prog.dismiss();
						this.activity.prog = null;
					}
					this.activity.setThread_flag(false);
					if (msgState == 1) {
						Toast.makeText(this.activity.mContext, "网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
					} else if (msgState == 2) {
						Toast.makeText(this.activity.mContext, "不能移除！", Toast.LENGTH_SHORT).show();
					} else if (msgState == 0) {
						// Any content other than the listed codes counts as a successful removal.
						if (strMsg!= null) {
							if (strMsg.equals("-2")) {
								Toast.makeText(this.activity.mContext, "该群聊不是你来发起的，不能移除！", Toast.LENGTH_SHORT).show();
								break;
							} else if (strMsg.equals("-3")) {
								Toast.makeText(this.activity.mContext, "不允许移除自己！", Toast.LENGTH_SHORT).show();
								break;
							} else if (strMsg.equals("-4")) {
								Toast.makeText(this.activity.mContext, "该车主号不是群聊的会员！", Toast.LENGTH_SHORT).show();
								break;
							} else {
								// position was stored by GroupMemberClickListener when the removal
								// was sent, and it is range-checked before removing. Even when it
								// is out of range, the group title and the icon cache below are
								// still refreshed.
								if (((this.activity.position >= 0) && (this.activity.position < this.activity.myglobal.groupMemberList.size()))) {
									this.activity.myglobal.groupMemberList.remove(this.activity.position);
									this.activity.titleView.setText("聊天信息（" + this.activity.myglobal.groupMemberList.size() + "）");
									
								}
								// groupTitle is the group name, or a default label when the name
								// is empty, followed by the member count; e.g. an empty name with
								// 4 members gives "群聊（4人）".
								this.activity.myglobal.groupTitle = (this.activity.groupName.equals("")?"群聊":this.activity.groupName) + "（" + this.activity.myglobal.groupMemberList.size() + "人）";
								this.activity.adapter.notifyDataSetChanged();
								Toast.makeText(this.activity.mContext, "移除成功！", Toast.LENGTH_SHORT).show();
								// The group icon URL is removed from both the memory and the disc
								// cache, so the next load fetches the icon again instead of
								// showing the cached one.
								String iconUrl = AppUtils.buildGroupIconUrl(this.activity.mContext, this.activity.groupIdx);
								MemoryCacheUtil.removeFromCache(iconUrl, this.activity.imageLoader.getMemoryCache());
								DiscCacheUtil.removeFromCache(iconUrl, this.activity.imageLoader.getDiscCache());
							}
						} else {
							Toast.makeText(this.activity.mContext, "不能移除！", Toast.LENGTH_SHORT).show();
						}
					}
					break;
				case 70:
					if (this.activity.prog != null) {
						this.activity.prog.dismiss();
					}
					this.activity.setThread_flag(false);
					if (msgState == 1) {
						Toast.makeText(this.activity.mContext, "网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
					} else if (msgState == 2) {
						Toast.makeText(this.activity.mContext, "不能修改！", Toast.LENGTH_SHORT).show();
					} else if (msgState == 0) {
						// pendingName was set by GroupRenameListener before the request and
						// becomes the real name only here, on success, so a failed rename leaves
						// groupName as it was. An empty name is shown as "未命名".
						this.activity.groupName = this.activity.pendingName;
						this.activity.nameView.setText(this.activity.groupName.equals("")?"未命名":this.activity.groupName);
						Toast.makeText(this.activity.mContext, "修改成功！", Toast.LENGTH_SHORT).show();
						this.activity.myglobal.groupTitle = (this.activity.groupName.equals("")?"群聊":this.activity.groupName) + "（" + this.activity.myglobal.groupMemberList.size() + "人）";
						// Broadcasts this action so receivers registered for it can react to the
						// new name; the same action is sent after leaving the group.
						Intent localIntent = new Intent("com.star.carcard.action.GOTO_chartgroupname");
						this.activity.mContext.sendBroadcast(localIntent);
					}
					break;
				case 71:
					if (this.activity.prog != null) {
						this.activity.prog.dismiss();
						this.activity.prog = null;
					}
					this.activity.setThread_flag(false);
					if (msgState == 1) {
						Toast.makeText(this.activity.mContext, "网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
					} else if (msgState == 2) {
						Toast.makeText(this.activity.mContext, "不能退出！", Toast.LENGTH_SHORT).show();
					} else if (msgState == 0) {
						if (strMsg!=null) {
							if (strMsg.equals("-2")) {
								Toast.makeText(this.activity.mContext, "你不是该群聊的会员！", Toast.LENGTH_SHORT).show();
								break;
							} else {
								String iconUrl = AppUtils.buildGroupIconUrl(this.activity.mContext, this.activity.groupIdx);
								MemoryCacheUtil.removeFromCache(iconUrl, this.activity.imageLoader.getMemoryCache());
								DiscCacheUtil.removeFromCache(iconUrl, this.activity.imageLoader.getDiscCache());
								Toast.makeText(this.activity.mContext, "退出成功！", Toast.LENGTH_SHORT).show();
								// Result -1 is Activity.RESULT_OK, which tells the caller that the
								// user left the group before this screen finishes.
								this.activity.setResult(-1);
								Intent localIntent = new Intent("com.star.carcard.action.GOTO_chartgroupname");
								this.activity.mContext.sendBroadcast(localIntent);
								this.activity.finish();
							}
						} else {
							Toast.makeText(this.activity.mContext, "不能退出！", Toast.LENGTH_SHORT).show();
						}
					}
					break;
				case 75:
					if (this.activity.prog != null) {
						this.activity.prog.dismiss();
						this.activity.prog = null;
					}
					this.activity.setThread_flag(false);
					if (msgState == 1) {
						Toast.makeText(this.activity.mContext, "网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
					} else if (msgState == 2) {
						Toast.makeText(this.activity.mContext, "不能添加！", Toast.LENGTH_SHORT).show();
					} else if (msgState == 0) {
						if (strMsg!=null) {
							if (strMsg.equals("-2")) {
								Toast.makeText(this.activity.mContext, "你不是该群聊的会员！", Toast.LENGTH_SHORT).show();
								break;
							} else if (strMsg.equals("-3")) {
								Toast.makeText(this.activity.mContext, "他已经是该群聊的会员！", Toast.LENGTH_SHORT).show();
								break;
							} else if (strMsg.equals("-12")) {
								Toast.makeText(this.activity.mContext, "该群已满！", Toast.LENGTH_SHORT).show();
								break;
							} else {
								// Builds the new member entry from the activity's memberIdx and
								// memberName fields and appends it locally instead of reloading
								// the list, then updates the count in the title and in groupTitle.
								MemberBriefItem localMemberBriefItem = new MemberBriefItem();
								localMemberBriefItem.setMemberIdx(this.activity.memberIdx);
								localMemberBriefItem.setMemberName(this.activity.memberName);
								this.activity.myglobal.groupMemberList.add(localMemberBriefItem);
								this.activity.adapter.notifyDataSetChanged();
								Toast.makeText(this.activity.mContext, "添加成功！", Toast.LENGTH_SHORT).show();
								this.activity.titleView.setText("聊天信息（" + this.activity.myglobal.groupMemberList.size() + "）");
								this.activity.myglobal.groupTitle = (this.activity.groupName.equals("")?"群聊":this.activity.groupName) + "（" + this.activity.myglobal.groupMemberList.size() + "人）";
							}
						} else {
							Toast.makeText(this.activity.mContext, "不能添加！", Toast.LENGTH_SHORT).show();
						}
					}
					break;
				case 80:
					if (this.activity.prog != null) {
						this.activity.prog.dismiss();
						this.activity.prog = null;
					}
					this.activity.setThread_flag(false);
					if (msgState == 1) {
						Toast.makeText(this.activity.mContext, "网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
					} else if (msgState == 2) {
						Toast.makeText(this.activity.mContext, "不能收取数据！", Toast.LENGTH_SHORT).show();
					} else if (msgState == 0) {
						// GroupMemberClickListener set the tapped member's id as requestId before
						// sending; on success this only opens friendInfoActivity.
						Intent localIntent = new Intent(this.activity.mContext, friendInfoActivity.class);
						this.activity.startActivity(localIntent);
					}
					break;
				default:
					break;
			}
		}
	}
}
