/*
 * Handles the results of asynchronous API calls for the recent talk fragment, reading the event
 * type, state and content from the message bundle. A content of "666" only sets the logon
 * preference to "1". Any other content sets it to "0" and then dispatches on the event type. Event
 * 138 opens the detail screen on success, and event 146 merges a page of talks into the list, or
 * adjusts the page number on failure.
 */
package com.star.carcard.fragments;

import android.view.View;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.star.carcard.txtdetailActivity;

class ResponseHandler extends Handler {
    final txtrecentFragement fragment;

    ResponseHandler(txtrecentFragement fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        int event = msg.getData().getInt("type");
        int data = msg.getData().getInt("state");
        // Content is checked before the event switch, so a "666" reply skips every UI update,
        // including hiding the progress view and clearing busy. The bundle must carry a content
        // string, since equals is called on it.
        if(msg.getData().getString("content").equals("666")) {
            this.fragment.global.setPref("ta_logon", "1");
        } else {
            this.fragment.global.setPref("ta_logon", "0");
            switch(event) {
                case 138: {
                    if(this.fragment.progressLayout != null) {
                        this.fragment.progressLayout.setVisibility(View.GONE);
                    }

                    this.fragment.setBusy(false);
                    // States 1 and 2 show different error toasts and state 0 means success. Any
                    // other state only hides the progress view and clears busy.
                    if(data == 1) {
                        Toast.makeText(this.fragment.context, "网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
                    } else if(data == 2) {
                        Toast.makeText(this.fragment.context, "不能收取数据！", Toast.LENGTH_SHORT).show();
                    } else if(data == 0) {
                        Intent intent = new Intent(this.fragment.context, txtdetailActivity.class);
                        this.fragment.startActivity(intent);
                    }
                    break;
                }
                case 146: {
                    if(this.fragment.progressLayout != null) {
                        this.fragment.progressLayout.setVisibility(View.GONE);
                    }

                    this.fragment.setBusy(false);
                    if(data == 1) {
                        Toast.makeText(this.fragment.context, "网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
                        // Outside a full refresh the page number is decremented by one, e.g. 3
                        // becomes 2. During a refresh it is left unchanged and only the flag is
                        // cleared.
                        if(!this.fragment.refreshing) {
                            this.fragment.pageNumber--;
                        }
                        this.fragment.refreshing = false;
                        this.fragment.pullRefreshList.onRefreshComplete();
                    } else if(data == 2) {
                        Toast.makeText(this.fragment.context, "不能收取数据。", Toast.LENGTH_SHORT).show();
                        if(!this.fragment.refreshing) {
                            this.fragment.pageNumber--;
                        }
                        this.fragment.refreshing = false;
                        this.fragment.pullRefreshList.onRefreshComplete();
                    } else if(data == 0) {
                        this.fragment.hasMore = this.fragment.global.hasMorePage;
                        this.fragment.pullRefreshList.onRefreshComplete();
                        // A refresh replaces the list: old talks are cleared and the page number
                        // is reset by parsing the page string, e.g. "1" gives 1, before the
                        // results are appended.
                        if(this.fragment.refreshing) {
                            this.fragment.refreshing = false;
                            this.fragment.talkList.clear();
                            this.fragment.pageNumber = Integer.parseInt(this.fragment.page);
                        }

                        this.fragment.appendSearchResults((CharSequence) this.fragment.searchText.getText().toString());
                        this.fragment.setBusy(false);
                    }
                    break;
                }
                default:
                    break;
            }
        }

    }
}
