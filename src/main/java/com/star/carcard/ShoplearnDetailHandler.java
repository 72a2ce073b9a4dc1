/*
 * Applies the results of the shop detail screen's network requests to shoplearnDetail. Each
 * message carries a content string, a type that selects the request, and a state. State 0 means a
 * reply arrived; states 1 and 2 are the two error cases, each shown as a toast. Type 203 merges a
 * fetched review page into talkList. Types 204 to 209 update the review count, the isRating and
 * isStore flags and their views. Type 260 either opens registration or toggles the bottom panel.
 * The handlers clear the detail's thread flag so ShoplearnRefreshListener can start the next
 * request.
 */
package com.star.carcard;

import android.view.View;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class ShoplearnDetailHandler extends Handler {
    final shoplearnDetail detail;

    ShoplearnDetailHandler(final shoplearnDetail detail) {
        super();
        this.detail = detail;
    }

    @Override
    public void handleMessage(final Message message) {
        // Content, type and state come from the message's Bundle. Every branch compares content
        // with equals, so the sender must always include it.
        final String content = message.getData().getString("content");
        final int type = message.getData().getInt("type");
        final int state = message.getData().getInt("state");
        // Content "666" sets the ta_logon preference to "1" and ends handling before the type is
        // looked at. Any other content stores "0" and continues.
        if (content.equals("666")) {
            this.detail.myglobal.setPref("ta_logon", "1");
            return;
        }
        this.detail.myglobal.setPref("ta_logon", "0");
        switch (type) {
            // Type 203 is the reply to a review page request. ShoplearnRefreshListener sends page
            // 1 on pull-down and the next page on pull-up.
            case 203: {
                if (state == 1) {
                    Toast.makeText(this.detail.mContext, "\u7f51\u7edc\u9519\u8bef\u8bf7\u68c0\u67e5\u7f51\u7edc\u8bbe\u7f6e\u3002", Toast.LENGTH_SHORT).show();
                    // requesting is true only for a pull-down. A failed pull-up undoes its
                    // pageNumber++, so the same page is asked for again; for example, a failure
                    // loading page 3 leaves pageNumber at 2.
                    if (!this.detail.requesting) {
                        this.detail.pageNumber--;
                    }
                    this.detail.requesting = false;
                    // Stops the pull-to-refresh indicator and releases the thread flag so another
                    // pull can start.
                    this.detail.pullListView.onRefreshComplete();
                    this.detail.setThread_flag(false);
                    return;
                }
                // State 2 is handled exactly like state 1 apart from the toast text.
                if (state == 2) {
                    Toast.makeText(this.detail.mContext, "\u4e0d\u80fd\u6536\u53d6\u6570\u636e\u3002", Toast.LENGTH_SHORT).show();
                    if (!this.detail.requesting) {
                        this.detail.pageNumber--;
                    }
                    this.detail.requesting = false;
                    this.detail.pullListView.onRefreshComplete();
                    this.detail.setThread_flag(false);
                    return;
                }
                if (state == 0) {
                    // canLoad decides whether a later pull-up may request another page. It is
                    // copied from the global hasMorePage3.
                    this.detail.canLoad = this.detail.myglobal.hasMorePage3;
                    this.detail.pullListView.onRefreshComplete();
                    // A pull-down reply replaces talkList and resets pageNumber to 1, while a
                    // pull-up reply is appended. The global venderReviewList is cleared in both
                    // cases so the same rows are not merged twice by the next reply.
                    if (this.detail.requesting) {
                        this.detail.talkList.clear();
                        this.detail.talkList.addAll(this.detail.myglobal.venderReviewList);
                        this.detail.myglobal.venderReviewList.clear();
                        this.detail.requesting = false;
                        this.detail.pageNumber = 1;
                    }
                    else {
                        this.detail.talkList.addAll(this.detail.myglobal.venderReviewList);
                        this.detail.myglobal.venderReviewList.clear();
                    }
                    // reviewAdapter is a static field of shoplearnDetail that may still be null,
                    // so the list is redrawn only once the adapter exists.
                    if (shoplearnDetail.reviewAdapter != null) {
                        shoplearnDetail.reviewAdapter.notifyDataSetChanged();
                    }
                    // Only after a state 0 merge is the flag released here, letting
                    // onPullUpToRefresh send the following page.
                    this.detail.setThread_flag(false);
                }
                return;
            }
            // Types 204 to 260 share a prologue: any progress dialog is dismissed and dropped, and
            // the thread flag is cleared before state is checked, so error replies release it too.
            case 204: {
                if (this.detail.prog != null) {
                    this.detail.prog.dismiss();
                    this.detail.prog = null;
                }
                this.detail.setThread_flag(false);
                if (state == 1) {
                    Toast.makeText(this.detail.mContext, "\u7f51\u7edc\u9519\u8bef\u8bf7\u68c0\u67e5\u7f51\u7edc\u8bbe\u7f6e\u3002", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (state == 2) {
                    Toast.makeText(this.detail.mContext, "\u4e0d\u80fd\u6536\u53d6\u6570\u636e\u3002", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (state == 0) {
                    // Content "-1", "-2" and "-4" each show a toast and leave the list and count
                    // untouched. Any other content falls through to the update below.
                    if (content.equals("-1")) {
                        Toast.makeText(this.detail.mContext, "\u5931\u8d25\u3002", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (content.equals("-2")) {
                        Toast.makeText(this.detail.mContext, "\u5bf9\u81ea\u5df1\u4e0d\u80fd\u8bc4\u4ef7\u3002", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (content.equals("-4")) {
                        Toast.makeText(this.detail.mContext, "\u4e0d\u80fd\u8bc4\u4ef7\uff0c\u8bf7\u8be5\u5148\u62a5\u540d\u3002", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The list is reloaded, and the number shown in talkCountView is parsed and
                    // raised by one; for example, "12" becomes "13". The LearnshopList and Get_suo
                    // broadcasts are then sent for registered receivers.
                    this.detail.loadTalkList();
                    final int count = Integer.valueOf(this.detail.talkCountView.getText().toString()) + 1;
                    this.detail.talkCountView.setText(String.valueOf(count));
                    this.detail.mContext.sendBroadcast(new Intent("com.star.carcard.action.LearnshopList"));
                    this.detail.mContext.sendBroadcast(new Intent("com.star.carcard.action.Get_suo"));
                }
                return;
            }
            // Type 205 mirrors 204, but only "-1" counts as failure, and it lowers the count
            // instead of raising it.
            case 205: {
                if (this.detail.prog != null) {
                    this.detail.prog.dismiss();
                    this.detail.prog = null;
                }
                this.detail.setThread_flag(false);
                if (state == 1) {
                    Toast.makeText(this.detail.mContext, "\u7f51\u7edc\u9519\u8bef\u8bf7\u68c0\u67e5\u7f51\u7edc\u8bbe\u7f6e\u3002", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (state == 2) {
                    Toast.makeText(this.detail.mContext, "\u4e0d\u80fd\u6536\u53d6\u6570\u636e\u3002", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (state == 0) {
                    if (content.equals("-1")) {
                        Toast.makeText(this.detail.mContext, "\u5931\u8d25\u3002", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    this.detail.loadTalkList();
                    // The count is lowered only while it parses to more than zero. So "0" stays
                    // "0" and never goes negative, while "5" becomes "4".
                    if (Integer.valueOf(this.detail.talkCountView.getText().toString()) != 0 && Integer.valueOf(this.detail.talkCountView.getText().toString()) >= 0) {
                        final int count = Integer.valueOf(this.detail.talkCountView.getText().toString()) - 1;
                        this.detail.talkCountView.setText(String.valueOf(count));
                    }
                    this.detail.mContext.sendBroadcast(new Intent("com.star.carcard.action.LearnshopList"));
                    this.detail.mContext.sendBroadcast(new Intent("com.star.carcard.action.Get_suo"));
                }
                return;
            }
            // Type 206: content "0" sets isRating to "1", raises loveCountView by one, switches
            // likeIcon to heart_on and sends both broadcasts.
            case 206: {
                if (this.detail.prog != null) {
                    this.detail.prog.dismiss();
                    this.detail.prog = null;
                }
                this.detail.setThread_flag(false);
                if (state == 1) {
                    Toast.makeText(this.detail.mContext, "\u7f51\u7edc\u9519\u8bef\u8bf7\u68c0\u67e5\u7f51\u7edc\u8bbe\u7f6e\u3002", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (state == 2) {
                    Toast.makeText(this.detail.mContext, "\u4e0d\u80fd\u6536\u53d6\u6570\u636e\u3002", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (state == 0) {
                    if (content.equals("0")) {
                        this.detail.isRating = "1";
                        this.detail.loveCountView.setText(String.valueOf(Integer.valueOf(this.detail.loveCountView.getText().toString()) + 1));
                        this.detail.likeIcon.setBackgroundResource(R.drawable.heart_on);
                        this.detail.mContext.sendBroadcast(new Intent("com.star.carcard.action.LearnshopList"));
                        this.detail.mContext.sendBroadcast(new Intent("com.star.carcard.action.Get_suo"));
                        return;
                    }
                    if (content.equals("-1")) {
                        Toast.makeText(this.detail.mContext, "\u5931\u8d25\u3002", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (content.equals("-2")) {
                        Toast.makeText(this.detail.mContext, "\u5bf9\u81ea\u5df1\u4e0d\u80fd\u559c\u6b22\u3002", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (content.equals("-4")) {
                        Toast.makeText(this.detail.mContext, "\u4e0d\u80fd\u559c\u6b22\uff0c\u8bf7\u8be5\u5148\u62a5\u540d\u3002", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Content "-3" only sets the cached shopDetail's isRating to "1" and shows a
                    // toast. The detail's own isRating, icon and count are left as they are.
                    if (content.equals("-3")) {
                        this.detail.myglobal.shopDetail.setIsRating("1");
                        Toast.makeText(this.detail.mContext, "\u5df2\u559c\u6b22\u3002", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                return;
            }
            // Type 207 reverses 206. On "0", isRating becomes "0" and likeIcon returns to
            // heart_off. loveCountView drops by one unless it already reads zero.
            case 207: {
                if (this.detail.prog != null) {
                    this.detail.prog.dismiss();
                    this.detail.prog = null;
                }
                this.detail.setThread_flag(false);
                if (state == 1) {
                    Toast.makeText(this.detail.mContext, "\u7f51\u7edc\u9519\u8bef\u8bf7\u68c0\u67e5\u7f51\u7edc\u8bbe\u7f6e\u3002", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (state == 2) {
                    Toast.makeText(this.detail.mContext, "\u4e0d\u80fd\u6536\u53d6\u6570\u636e\u3002", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (state == 0) {
                    if (content.equals("0")) {
                        this.detail.isRating = "0";
                        this.detail.likeIcon.setBackgroundResource(R.drawable.heart_off);
                        if (Integer.valueOf(this.detail.loveCountView.getText().toString()) != 0 && Integer.valueOf(this.detail.loveCountView.getText().toString()) >= 0) {
                            final int count = Integer.valueOf(this.detail.loveCountView.getText().toString()) - 1;
                            this.detail.loveCountView.setText(String.valueOf(count));
                        }
                        this.detail.mContext.sendBroadcast(new Intent("com.star.carcard.action.LearnshopList"));
                        this.detail.mContext.sendBroadcast(new Intent("com.star.carcard.action.Get_suo"));
                        return;
                    }
                    if (content.equals("-1")) {
                        Toast.makeText(this.detail.mContext, "\u5931\u8d25\u3002", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (content.equals("-2")) {
                        Toast.makeText(this.detail.mContext, "\u4e0d\u80fd\u559c\u6b22\u3002", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                return;
            }
            // Type 208: "0" sets isStore to "1" and swaps lockIcon to gs_top_icon3. "-2" sets
            // isStore to "1" on both the detail and the cached shopDetail but leaves the icon
            // unchanged.
            case 208: {
                if (this.detail.prog != null) {
                    this.detail.prog.dismiss();
                    this.detail.prog = null;
                }
                this.detail.setThread_flag(false);
                if (state == 1) {
                    Toast.makeText(this.detail.mContext, "\u7f51\u7edc\u9519\u8bef\u8bf7\u68c0\u67e5\u7f51\u7edc\u8bbe\u7f6e\u3002", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (state == 2) {
                    Toast.makeText(this.detail.mContext, "\u4e0d\u80fd\u6536\u53d6\u6570\u636e\u3002", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (state == 0) {
                    if (content.equals("0")) {
                        this.detail.isStore = "1";
                        this.detail.mContext.sendBroadcast(new Intent("com.star.carcard.action.LearnshopList"));
                        this.detail.mContext.sendBroadcast(new Intent("com.star.carcard.action.Get_suo"));
                        this.detail.lockIcon.setBackgroundResource(R.drawable.gs_top_icon3);
                        return;
                    }
                    if (content.equals("-1")) {
                        Toast.makeText(this.detail.mContext, "\u6536\u85cf\u5931\u8d25\u3002", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (content.equals("-2")) {
                        this.detail.isStore = "1";
                        this.detail.myglobal.shopDetail.setIsStore("1");
                        Toast.makeText(this.detail.mContext, "\u5df2\u6536\u85cf\u3002", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                return;
            }
            // Type 209 undoes 208. On "0", isStore becomes "0" and lockIcon goes back to star1.
            // "-1" and "-2" only show toasts.
            case 209: {
                if (this.detail.prog != null) {
                    this.detail.prog.dismiss();
                    this.detail.prog = null;
                }
                this.detail.setThread_flag(false);
                if (state == 1) {
                    Toast.makeText(this.detail.mContext, "\u7f51\u7edc\u9519\u8bef\u8bf7\u68c0\u67e5\u7f51\u7edc\u8bbe\u7f6e\u3002", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (state == 2) {
                    Toast.makeText(this.detail.mContext, "\u4e0d\u80fd\u6536\u53d6\u6570\u636e\u3002", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (state == 0) {
                    if (content.equals("0")) {
                        this.detail.isStore = "0";
                        this.detail.mContext.sendBroadcast(new Intent("com.star.carcard.action.LearnshopList"));
                        this.detail.mContext.sendBroadcast(new Intent("com.star.carcard.action.Get_suo"));
                        this.detail.lockIcon.setBackgroundResource(R.drawable.star1);
                        return;
                    }
                    if (content.equals("-1")) {
                        Toast.makeText(this.detail.mContext, "\u5931\u8d25\u3002", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (content.equals("-2")) {
                        Toast.makeText(this.detail.mContext, "\u4e0d\u80fd\u6536\u85cf\u3002", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                return;
            }
            // Type 260 serves two callers, told apart by registerPending. The flag is cleared as
            // soon as the reply is read, so the next 260 reply takes the other path unless it is
            // set again.
            case 260: {
                if (this.detail.prog != null) {
                    this.detail.prog.dismiss();
                    this.detail.prog = null;
                }
                this.detail.setThread_flag(false);
                if (state == 1) {
                    Toast.makeText(this.detail.mContext, "\u7f51\u7edc\u9519\u8bef\u8bf7\u68c0\u67e5\u7f51\u7edc\u8bbe\u7f6e\u3002", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (state == 2) {
                    Toast.makeText(this.detail.mContext, "\u4e0d\u80fd\u6536\u53d6\u6570\u636e\u3002", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (state == 0) {
                    if (this.detail.registerPending) {
                        this.detail.registerPending = false;
                        // With registerPending set, "0" and "-1" only show toasts. "-2" opens
                        // shopBaoming, passing the shop's index, name, price, update time,
                        // addresses and photo path as extras.
                        if (content.equals("0")) {
                            Toast.makeText(this.detail.mContext, "\u60a8\u5df2\u7ecf\u62a5\u8fc7\u540d\u4e86\u3002", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (content.equals("-1")) {
                            Toast.makeText(this.detail.mContext, "\u5931\u8d25\u3002", Toast.LENGTH_SHORT).show();
                        }
                        else if (content.equals("-2")) {
                            final Intent intent = new Intent(this.detail.mContext, shopBaoming.class);
                            intent.putExtra("venderIdx", this.detail.talkIdx);
                            intent.putExtra("talk_name", this.detail.talkName);
                            intent.putExtra("signPrice", this.detail.signPrice);
                            intent.putExtra("updateTime", this.detail.updateTime);
                            intent.putExtra("DetailAddress", this.detail.detailAddress);
                            intent.putExtra("shopAddress", this.detail.shopAddress);
                            intent.putExtra("shopPhotoPath", this.detail.shopPhotoPath);
                            this.detail.startActivity(intent);
                        }
                    }
                    else if (content.equals("0")) {
                        if (this.detail.panelActive) {
                            this.detail.bottomPanLayout.setVisibility(View.GONE);
                            this.detail.hideEmojiPanel();
                            this.detail.panelActive = false;
                        }
                        else {
                            this.detail.bottomPanLayout.setVisibility(View.VISIBLE);
                            this.detail.panelActive = true;
                        }
                    }
                    else if (content.equals("-1")) {
                        Toast.makeText(this.detail.mContext, "\u5931\u8d25\u3002", Toast.LENGTH_SHORT).show();
                    }
                    else if (content.equals("-2")) {
                        Toast.makeText(this.detail.mContext, "\u4e0d\u80fd\u8bc4\u4ef7\uff0c\u8bf7\u8be5\u5148\u62a5\u540d\u3002", Toast.LENGTH_SHORT).show();
                    }
                    this.detail.setThread_flag(false);
                }
                return;
            }
            // Unknown types are ignored once the ta_logon preference has been written.
            default:
                return;
        }
    }
}
