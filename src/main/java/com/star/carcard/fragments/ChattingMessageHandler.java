/*
 * Applies the replies to the chat list fragment's API requests on the thread whose Looper this
 * Handler was created on. Each Message carries a data bundle with "type", "state" and "content". A
 * content of "666" only sets the "ta_logon" preference to "1". Any other content sets it to "0"
 * and is dispatched on type, where state 1 and state 2 show a short toast and state 0 applies the
 * reply to the fragment. The branches read fields set before the request went out:
 * ItemClickListener sets refreshing and hasLoaded, and RefreshListener sets hasMore and pageStart.
 */
package com.star.carcard.fragments;

import android.view.View;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.star.carcard.chattingActivity;
import com.star.carcard.createGroupActivity;
import com.star.carcard.selectGroupActivity;

import org.selrivo.AppUtils;
import org.selrivo.items.ChatMessage;

import java.io.Serializable;

class ChattingMessageHandler extends Handler {
    final chattingfrag fragment;

    ChattingMessageHandler(chattingfrag fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message m) {
        // Bundle.getInt returns 0 for a missing key, so a message without "state" takes the state
        // 0 path.
        int type = m.getData().getInt("type");
        int state = m.getData().getInt("state");
        String content = m.getData().getString("content");
        // A "666" reply skips the type switch entirely, so no branch below runs for it, whatever
        // its type.
        if (content.equals("666")) {
            fragment.global.setPref("ta_logon", "1");
        }
        else {
            fragment.global.setPref("ta_logon", "0");
            // Types not listed fall to default and only get the preference reset above.
            switch (type) {
                default:
                    break;

                // Pairs with the request code 50 that ItemClickListener sends. The overlay and
                // busy flag are cleared before state is checked, so every outcome lets rows be
                // tapped again.
                case 50:
                    // setVisibility(View.GONE) is View.GONE.
                    if (fragment.progressLayout != null)
                        fragment.progressLayout.setVisibility(View.GONE);
                    fragment.setBusy(false);
                    if (state == 1) {
                        Toast.makeText(fragment.context, "\u7F51\u7EDC\u9519\u8BEF\u8BF7\u68C0\u67E5\u7F51\u7EDC\u8BBE\u7F6E\u3002",
                                Toast.LENGTH_SHORT).show();
                        break;
                    }
                    if (state == 2) {
                        Toast.makeText(fragment.context, "\u4E0D\u80FD\u6536\u53D6\u6570\u636E\uFF01", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    if (state == 0) {
                        // When pendingAction is non-empty the chat screen is not opened; the value
                        // is cleared instead, so the next successful reply opens it.
                        if (fragment.global.pendingAction.equals("")) {
                            Intent intent = new Intent(fragment.context, chattingActivity.class);
                            // refreshing indexes the filtered rows and matchedIndexes maps that
                            // row to its chatList position. Example: refreshing 1 with
                            // matchedIndexes [0, 4, 7] reads chatList[4].
                            intent.putExtra("selectedMemberIdx",
                                    ((ChatMessage) fragment.global.chatList.get(((Integer) fragment.matchedIndexes
                                            .get(fragment.refreshing))
                                            .intValue())).getRecverMemberIdx());
                            // hasLoaded is true when the tapped item's msgType was "1"; then the
                            // name comes from global.info2 rather than from the item.
                            if (fragment.hasLoaded) {
                                intent.putExtra("selectedMemberName", fragment.global.info2);
                            } else {
                                intent.putExtra("selectedMemberName",
                                        ((ChatMessage) fragment.global.chatList.get(((Integer) fragment.matchedIndexes
                                                .get(fragment.refreshing))
                                                .intValue())).getRecverName());
                            }
                            intent.putExtra("position", (Serializable) fragment.matchedIndexes
                                    .get(fragment.refreshing));
                            intent.putExtra("isGroup", fragment.hasLoaded);
                            intent.putExtra("call_type", 0);
                            // Request code 21 identifies this launch when the result comes back to
                            // the fragment.
                            fragment.startActivityForResult(intent, 21);
                        } else {
                            fragment.global.pendingAction = "";
                        }
                    }
                    break;

                // Page reply for RefreshListener: hasMore true marks a pull-down reload, false a
                // pull-up fetch of the next page.
                case 54:
                    if (fragment.progressLayout != null)
                        fragment.progressLayout.setVisibility(View.GONE);
                    if (state == 1) {
                        fragment.setBusy(false);
                        // On failure a pull-up undoes its pageStart increment, so the next pull-up
                        // asks for the same page again. Example: pageStart raised to 2, failure
                        // returns it to 1.
                        if (!fragment.hasMore)
                            fragment.pageStart--;
                        fragment.hasMore = false;
                        // onRefreshComplete ends the pull indicator on each of states 0, 1 and 2.
                        fragment.refreshList.onRefreshComplete();
                        Toast.makeText(fragment.context, "\u7F51\u7EDC\u9519\u8BEF\u8BF7\u68C0\u67E5\u7F51\u7EDC\u8BBE\u7F6E\u3002",
                                Toast.LENGTH_SHORT).show();
                        break;
                    }
                    if (state == 2) {
                        fragment.setBusy(false);
                        if (!fragment.hasMore)
                            fragment.pageStart--;
                        fragment.hasMore = false;
                        fragment.refreshList.onRefreshComplete();
                        Toast.makeText(fragment.context, "\u4E0D\u80FD\u6536\u53D6\u6570\u636E\u3002", Toast.LENGTH_SHORT).show();
                    } else if (state == 0) {
                        // idle gates the next pull-up in RefreshListener, so further pages are
                        // fetched only while global.hasMorePage2 is true.
                        fragment.idle = fragment.global.hasMorePage2;
                        // A pull-down replaces chatList with the fresh first page and restarts
                        // paging at 1; a pull-up appends the new page to what is already there.
                        if (fragment.hasMore) {
                            fragment.global.chatList.clear();
                            fragment.global.chatList.addAll(fragment.global.chatMessageList);
                            fragment.hasMore = false;
                            fragment.refreshList.onRefreshComplete();
                            fragment.pageStart = 1;
                        } else {
                            fragment.global.chatList.addAll(fragment.global.chatMessageList);
                            fragment.refreshList.onRefreshComplete();
                        }
                        // The changed chatList is passed through filter with the search field's
                        // current text before busy is cleared.
                        fragment.filter(fragment.searchText.getText().toString());
                        fragment.setBusy(false);
                    }
                    break;
                // Removes the conversation at row refreshing; the bounds check skips the whole
                // update when refreshing is outside filteredItems.
                case 60:
                    if (state == 1) {
                        fragment.setBusy(false);
                        Toast.makeText(fragment.context, "\u7F51\u7EDC\u9519\u8BEF\u8BF7\u68C0\u67E5\u7F51\u7EDC\u8BBE\u7F6E\u3002",
                                Toast.LENGTH_SHORT).show();
                        break;
                    }
                    if (state == 2) {
                        fragment.setBusy(false);
                        Toast.makeText(fragment.context, "\u4E0D\u80FD\u6536\u53D6\u6570\u636E\u3002", Toast.LENGTH_SHORT).show();
                    } else if (state == 0 && fragment.refreshing >= 0 && fragment.refreshing < fragment.filteredItems.size()) {
                        // The other party is the receiver when the current member sent the item,
                        // otherwise the sender.
                        String otherIdx = ((fragment.filteredItems.get(fragment.refreshing)).getSenderMemberIdx()
                                .equals(fragment.global.member
                                        .getMemberIdx()) ? (fragment.filteredItems.get(fragment.refreshing)).getRecverMemberIdx()
                                : (fragment.filteredItems.get(fragment.refreshing)).getSenderMemberIdx());
                        // Locked on messageList during removal; the loop runs backward so
                        // remove(j) never shifts an entry not yet visited.
                        synchronized (fragment.global.messageList) {
                            for (int j = fragment.global.messageList.size() - 1; j >= 0; j--) {
                                if (((ChatMessage) fragment.global.messageList.get(j)).getSenderMemberIdx().equals(otherIdx))
                                    fragment.global.messageList.remove(j);
                            }

                        }
                        // chatList loses the entry at removedIdx, so every matchedIndexes value
                        // above it drops by one. Example: matchedIndexes [0, 3, 5] with refreshing
                        // 1 removes chatList[3] and leaves [0, 4].
                        int removedIdx = ((Integer) fragment.matchedIndexes.get(fragment.refreshing)).intValue();
                        fragment.global.chatList.remove(removedIdx);
                        fragment.filteredItems.remove(fragment.refreshing);
                        // filteredItems and matchedIndexes lose the same row so they stay aligned.
                        fragment.matchedIndexes.remove(fragment.refreshing);
                        for (int k = 0; k < fragment.matchedIndexes.size(); k++) {
                            int idx = ((Integer) fragment.matchedIndexes.get(k)).intValue();
                            if (idx > removedIdx)
                                fragment.matchedIndexes.set(k, Integer.valueOf(idx - 1));
                        }
                        fragment.adapter.notifyDataSetChanged();
                    }
                    // Runs for every state that reaches here, including 0 and unlisted ones.
                    fragment.setBusy(false);
                    break;
                case 73:
                    if (fragment.progressLayout != null)
                        fragment.progressLayout.setVisibility(View.GONE);
                    fragment.setBusy(false);
                    if (state == 1) {
                        Toast.makeText(fragment.context, "\u7F51\u7EDC\u9519\u8BEF\u8BF7\u68C0\u67E5\u7F51\u7EDC\u8BBE\u7F6E\u3002",
                                Toast.LENGTH_SHORT).show();
                        break;
                    }
                    if (state == 2) {
                        Toast.makeText(fragment.context, "\u4E0D\u80FD\u6536\u53D6\u6570\u636E\u3002", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    // Success opens group selection without waiting for a result.
                    if (state == 0) {
                        Intent intent = new Intent(fragment.context, selectGroupActivity.class);
                        fragment.startActivity(intent);
                    }
                    break;
                case 74:
                    if (fragment.progressLayout != null)
                        fragment.progressLayout.setVisibility(View.GONE);
                    fragment.setBusy(false);
                    if (state == 1) {
                        Toast.makeText(fragment.context, "\u7F51\u7EDC\u9519\u8BEF\u8BF7\u68C0\u67E5\u7F51\u7EDC\u8BBE\u7F6E\uFF01",
                                Toast.LENGTH_SHORT).show();
                        break;
                    }
                    if (state == 2) {
                        Toast.makeText(fragment.context, "\u4E0D\u80FD\u6536\u53D6\u6570\u636E\uFF01", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    if (state == 0) {
                        Intent intent = new Intent(fragment.context, com.star.carcard.createGroupActivity.class);
                        // On success content is parsed to an int and passed as maxCount; the
                        // result of that screen comes back under request code 450.
                        int maxCount = AppUtils.toInt(content);
                        intent.putExtra("maxCount", maxCount);
                        fragment.startActivityForResult(intent, 450);
                    }
                    break;
            }
        }
    }
}
