/*
 * Turns API responses, delivered as Messages, into list updates and screen changes for
 * anserFragment. A content of "666" only sets the ta_logon preference to "1"; any other content
 * sets it to "0" and is dispatched by type. Type 137, the list request made by
 * AnswerFragmentRefreshListener, merges global.talkList into items and rolls pageNumber back on
 * failure. Type 138 opens txtdetailActivity, and type 141, the request made by
 * AnswerFragmentItemClickListener, opens ReviewTalkActivity and sends a broadcast. Each handled
 * type hides progressView and clears the busy flag, so the listeners can send again.
 */
package com.star.carcard.fragments;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.star.carcard.ReviewTalkActivity;
import com.star.carcard.txtdetailActivity;

class AnswerFragmentHandler extends Handler {
	/**
	 * The fragment whose fields this handler reads and writes.
	 */
	final anserFragment fragment;

	AnswerFragmentHandler(anserFragment answerFragment) {
		fragment = answerFragment;
	}

	@Override
	public void handleMessage(Message message) {

		// getInt gives 0 for a missing key, so a message without "state" counts as success.
		int type = message.getData().getInt("type");
		int state = message.getData().getInt("state");

		if (message.getData().getString("content").equals("666"))
			this.fragment.global.setPref("ta_logon", "1");
		else {
			this.fragment.global.setPref("ta_logon", "0");

			switch (type) {
			default:
				break;
			case 137:

				if (this.fragment.progressView != null)
					this.fragment.progressView.setVisibility(View.GONE);
				this.fragment.setBusy(false);

				if (state == 1) {
					Toast.makeText(this.fragment.context,
							"\u7f51\u7edc\u9519\u8bef\u8bf7\u68c0\u67e5\u7f51\u7edc\u8bbe\u7f6e\u3002",
							Toast.LENGTH_SHORT).show();
					// loading is false only after a pull-up, which already incremented pageNumber,
					// so the failed page is undone here. Example: pageNumber 2, a pull-up makes it
					// 3, the request fails, and it goes back to 2.
					if (!this.fragment.loading)
						this.fragment.pageNumber--;
					this.fragment.loading = false;
					this.fragment.pullToRefresh.onRefreshComplete();
					break;
				} else if (state == 2) {
					Toast.makeText(this.fragment.context,
							"\u4e0d\u80fd\u6536\u53d6\u6570\u636e\u3002", Toast.LENGTH_SHORT)
							.show();
					if (!this.fragment.loading)
						this.fragment.pageNumber--;
					this.fragment.loading = false;
					this.fragment.pullToRefresh.onRefreshComplete();
					break;
				} else if (state == 0) {
					// firstLoad takes hasMorePage3, which decides whether the refresh listener may
					// request another page.
					this.fragment.firstLoad = this.fragment.global.hasMorePage3;
					this.fragment.pullToRefresh.onRefreshComplete();

					// A reload replaces items and an appended page adds to them. global.talkList
					// is emptied after the copy so that rows are never added twice.
					if (this.fragment.loading) {
						this.fragment.loading = false;
						this.fragment.items.clear();
						this.fragment.items
								.addAll(this.fragment.global.talkList);
						this.fragment.global.talkList.clear();
						// The reload asked for page 1 through global.requestId, so counting
						// resumes from there.
						this.fragment.pageNumber = 1;
					} else {
						this.fragment.items
								.addAll(this.fragment.global.talkList);
						this.fragment.global.talkList.clear();
					}

					this.fragment.setBusy(false);

					if (this.fragment.adapter != null) {
						this.fragment.adapter.notifyDataSetChanged();
						break;
					}
				}
				break;
			case 138:

				if (this.fragment.progressView != null)
					this.fragment.progressView.setVisibility(View.GONE);
				this.fragment.setBusy(false);

				if (state == 1) {
					Toast.makeText(this.fragment.context,
							"\u7f51\u7edc\u9519\u8bef\u8bf7\u68c0\u67e5\u7f51\u7edc\u8bbe\u7f6e\u3002",
							Toast.LENGTH_SHORT).show();
					break;
				} else if (state == 2) {
					Toast.makeText(this.fragment.context,
							"\u4e0d\u80fd\u6536\u53d6\u6570\u636e\uff01",
							Toast.LENGTH_SHORT).show();
					break;
				} else if (state == 0) {
					Intent intent = new Intent(fragment.context,
							txtdetailActivity.class);
					fragment.startActivity(intent);
					break;
				}
				break;
			case 141:

				if (this.fragment.progressView != null)
					this.fragment.progressView.setVisibility(View.GONE);
				this.fragment.setBusy(false);

				if (state == 1) {
					Toast.makeText(this.fragment.context,
							"\u7f51\u7edc\u9519\u8bef\u8bf7\u68c0\u67e5\u7f51\u7edc\u8bbe\u7f6e\u3002", Toast.LENGTH_SHORT).show();
					break;
				} else if (state == 2) {
					Toast.makeText(this.fragment.context,
							"\u4e0d\u80fd\u6536\u53d6\u6570\u636e\u3002", Toast.LENGTH_SHORT).show();
					break;
				} else if (state == 0) {
					Intent reviewIntent = new Intent(this.fragment.context,
							ReviewTalkActivity.class);
					// searchText and filter hold the idx and title of the tapped row, which
					// AnswerFragmentItemClickListener stored before sending this request.
					reviewIntent.putExtra("talk_idx", this.fragment.searchText);
					reviewIntent.putExtra("talk_name", this.fragment.filter);
					reviewIntent.putExtra("call_type", "6");
					this.fragment.startActivity(reviewIntent);
					// Sent with sendBroadcast after the review screen is started, so any receiver
					// registered for this action is told of it.
					Intent broadcastIntent = new Intent(
							"com.star.carcard.action.GOTO_woderinfo");
					this.fragment.context.sendBroadcast(broadcastIntent);
					break;
				}
				break;
			}
		}
	}
}
