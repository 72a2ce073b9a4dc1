/*
 * Turns API responses, delivered as Messages, into UI changes on anserFragment1. Each message's
 * Bundle carries a type, a state and a content string. A content of "666" only sets the ta_logon
 * preference to "1"; any other content sets it to "0" and is then dispatched by type. Type 152,
 * which AnswerFragment1RefreshListener requests, merges global.communityTalkList into the
 * fragment's talkList and rolls pageSize back on failure, while types 138 and 141 open a detail or
 * review screen on success. Each of the three handled types hides progressFrame and clears the
 * busy flag, which lets the refresh listener send its next request.
 */
package com.star.carcard.fragments;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.star.carcard.ReviewTalkActivity;
import com.star.carcard.txtdetailActivity;

/**
 * Same pattern as AnswerFragmentHandler, for anserFragment1 with types 138, 152 and 141. Paging
 * uses reloading, pageSize, communityTalkList and hasMorePage2.
 */
class AnswerFragment1Handler extends Handler
{
  AnswerFragment1Handler(anserFragment1 answerFragment)
  {
	  fragment = answerFragment;
  }

  @Override
  public void handleMessage(Message message)
  {
    // getInt returns 0 for a missing key. A message without "state" is therefore treated as
    // success (state 0), and one without "type" reaches the default branch and is ignored.
    int type = message.getData().getInt("type");
    int state = message.getData().getInt("state");
    
    if(message.getData().getString("content").equals("666")){
    	this.fragment.global.setPref("ta_logon", "1");
    }else{
    	this.fragment.global.setPref("ta_logon", "0");  	       

    // Reached only when content is not "666". A state other than 0, 1 or 2 does nothing beyond
    // hiding progress and clearing busy.
    switch (type)
    {
    default:
      break;
    case 138:
      if (fragment.progressFrame != null){
          fragment.progressFrame.setVisibility(View.GONE);
      }
      fragment.setBusy(false);
      if (state == 1){    	 
    	  Toast.makeText(fragment.context, "网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
      }
      else if (state == 2){
    	  Toast.makeText(fragment.context, "不能收取数据！", Toast.LENGTH_SHORT).show();
      }
      else if (state == 0)
      {
        Intent detailIntent = new Intent(this.fragment.context, txtdetailActivity.class);
        
        fragment.startActivity(detailIntent);
      }      
      break;
    case 152:
      if (this.fragment.progressFrame != null){
          this.fragment.progressFrame.setVisibility(View.GONE);
      }
      this.fragment.setBusy(false);            
      if (state == 1){    	 
    	  Toast.makeText(fragment.context, "网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
    	  // A failed pull-up had already incremented pageSize, so it is decremented here and the
    	  // next pull-up asks for the same page again; a failed reload never touched pageSize.
    	  // Example: pageSize 2, a pull-up makes it 3, the request fails, pageSize goes back to 2,
    	  // and the next pull-up requests 3 again.
    	  if (!this.fragment.reloading){
    	      this.fragment.pageSize--;
    	  }
    	  this.fragment.reloading = false;
          // Called on failure too, so the list leaves its refreshing state whatever the outcome.
          this.fragment.pullListView.onRefreshComplete();
      }
      else if (state == 2){
    	  Toast.makeText(fragment.context, "不能收取数据。", Toast.LENGTH_SHORT).show();
    	  if (!this.fragment.reloading){
    	      this.fragment.pageSize--;
    	  }
    	  this.fragment.reloading = false;
          this.fragment.pullListView.onRefreshComplete();
      }
      else if (state == 0)
      {        
        // Decides whether the refresh listener may request another page.
        this.fragment.hasMore = this.fragment.global.hasMorePage2;
    
        this.fragment.pullListView.onRefreshComplete();
        // After a reload, items are replaced and pageSize goes back to 1. Otherwise they are
        // appended. communityTalkList is cleared after copying in both cases, so items are never added
        // twice.
        if (this.fragment.reloading)
        {
          this.fragment.reloading = false;
          this.fragment.talkList.clear();
          this.fragment.talkList.addAll(this.fragment.global.communityTalkList);
          this.fragment.global.communityTalkList.clear();
          this.fragment.pageSize = 1;
        }
        else
        {
          this.fragment.talkList.addAll(this.fragment.global.communityTalkList);
          this.fragment.global.communityTalkList.clear();
        }        
        this.fragment.setBusy(false);
        
        if (this.fragment.adapter != null){
        	this.fragment.adapter.notifyDataSetChanged();
        }
      }
      break;
    case 141:
      if (this.fragment.progressFrame != null){
          this.fragment.progressFrame.setVisibility(View.GONE);
      }
      this.fragment.setBusy(false);
      
      if (state == 1){    	 
    	  Toast.makeText(fragment.context, "网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
      }
      else if (state == 2){
    	  Toast.makeText(fragment.context, "不能收取数据。", Toast.LENGTH_SHORT).show();
      }
      else if (state == 0)
      {        
        Intent reviewIntent = new Intent(this.fragment.context, ReviewTalkActivity.class);
        // The review screen gets the talk from the fragment's keyword and extraParam fields.
        // call_type is "1" here, while anserFragment's handler sends "6" to the same screen.
        reviewIntent.putExtra("talk_idx", this.fragment.keyword);
        reviewIntent.putExtra("talk_name", this.fragment.extraParam);
        reviewIntent.putExtra("call_type", "1");
        this.fragment.startActivity(reviewIntent);
      }      
      break;
    }
  }
  }  
  /**
   * The fragment whose fields this handler reads and writes; all state changes go through it.
   */
  final anserFragment1 fragment;
}
