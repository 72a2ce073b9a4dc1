/*
 * Handles replies to the detail screen's network requests, reading the reply text, request type
 * and error state from the message bundle keys content, type and state. A content of 666 only sets
 * the ta_logon preference to 1. Any other reply sets it to 0 and is dispatched by request type.
 * The branches dismiss the progress dialog, clear the shared thread flag so a new request can
 * start and toast for error states 1 and 2. On state 0 they update fields, views and shared
 * myglobal data, send broadcasts or open another activity. Built with the no-argument Handler
 * constructor, it runs messages on the looper of the thread that created it.
 */
package com.star.carcard;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

class ShopcleanDetailHandler extends Handler {
	final shopcleanDetail detail;
	
	ShopcleanDetailHandler(shopcleanDetail detail) {
		this.detail = detail;
	}
	
	@Override
	public void handleMessage(Message msg) {

		String result = msg.getData().getString("content");
		int type = msg.getData().getInt("type");
		int errorType = msg.getData().getInt("state");
		if(result.equals("666")){
			detail.myglobal.setPref("ta_logon", "1");
		}else{
			detail.myglobal.setPref("ta_logon", "0");

			switch(type){
				// On success, opens chattingActivity for the selected member and passes call_type
				// as an int, so the receiver must read it with an int getter.
				case 50:
					if(detail.prog!=null){
						detail.prog.dismiss();
						detail.prog=null;
					}
					detail.setThread_flag(false);
					if (errorType == 1) {
						Toast.makeText(detail.mContext, "网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
					} else if (errorType == 2) {
						Toast.makeText(detail.mContext, "不能收取数据！", Toast.LENGTH_SHORT).show();
					} else if (errorType == 0) {

						Intent intent = new Intent(detail.mContext, chattingActivity.class);
						intent.putExtra("selectedMemberIdx", detail.memberIdx);
						intent.putExtra("selectedMemberName", detail.talkName);
						intent.putExtra("call_type", 2);
						detail.startActivity(intent);
					}
					break;
					
				// On success, opens shopTalkActivity with request code 21, so its result comes
				// back to the detail screen under that code; call_type is passed here as the
				// String "0", not as an int.
				case 203:
					if(detail.prog!=null){
						detail.prog.dismiss();
						detail.prog=null;
					}
					detail.setThread_flag(false);
					if (errorType == 1) {
						Toast.makeText(detail.mContext, "网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
					} else if (errorType == 2) {
						Toast.makeText(detail.mContext, "不能收取数据。", Toast.LENGTH_SHORT).show();
					} else if (errorType == 0) {
						
						Intent intent = new Intent(detail.mContext, shopTalkActivity.class);
						intent.putExtra("talk_idx", detail.talkIdx);
						intent.putExtra("talk_name", detail.talkName);
						intent.putExtra("call_type", "0");
						
						detail.startActivityForResult(intent, 21);
					} 

					break;
					
				// For a comment reply, results -1, -2 and -4 only show a toast; any other result
				// reloads the data and raises the comment counts.
				case 204:
					if(detail.prog!=null){
						detail.prog.dismiss();
						detail.prog=null;
					}
					detail.setThread_flag(false);
					if (errorType == 1) {
						Toast.makeText(detail.mContext, "网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
					} else if (errorType == 2) {
						Toast.makeText(detail.mContext, "不能收取数据。", Toast.LENGTH_SHORT).show();
					} else if(errorType==0)
					{
					  if(result.equals("-1")){
						  Toast.makeText(detail.mContext, "失败。", Toast.LENGTH_SHORT).show();						
					  }else if(result.equals("-2")){
						  Toast.makeText(detail.mContext, "对自己商品不能评价。", Toast.LENGTH_SHORT).show();	
					  }else if(result.equals("-4")){
						  Toast.makeText(detail.mContext, "不能评价，请先购买商品。", Toast.LENGTH_SHORT).show();						    
					  }else{ 	
						  detail.loadData();
						  
						  // The label must hold a plain integer, or Integer.valueOf throws
						  // NumberFormatException; e.g. 5 becomes 6, written to talkCountText and
						  // shown as 评价（6） in commentCountText.
						  int cateNum = Integer.valueOf(detail.talkCountText.getText().toString());
						  cateNum += 1;
						  detail.talkCountText.setText(String.valueOf(cateNum));						  					  
						  detail.commentCountText.setText("评价（"+String.valueOf(cateNum)+"）");													  
						  // Notifies receivers of the cleanshopList and Get_suo actions once the
						  // count has changed; the like, unlike, store and unstore branches send
						  // the same pair.
						  Intent intent = new Intent("com.star.carcard.action.cleanshopList");
						  detail.mContext.sendBroadcast(intent);
		                  
		                  Intent intent2 = new Intent("com.star.carcard.action.Get_suo");
						  detail.mContext.sendBroadcast(intent2);					  
					  }
					 }
					break;
					
				// For a like reply, 0 marks the shop as rated, adds one to the like count and
				// turns the heart icon on; -3 only sets the rating on myglobal.shopDetail, so
				// detail.isRating and the count keep their values.
				case 206:
					if(detail.prog!=null){
						detail.prog.dismiss();
						detail.prog=null;
					}
					detail.setThread_flag(false);
					if (errorType == 1) {
						Toast.makeText(detail.mContext, "网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
					} else if (errorType == 2) {
						Toast.makeText(detail.mContext, "不能收取数据。", Toast.LENGTH_SHORT).show();
					} else if(errorType==0)
					{ 
					  if(result.equals("0")){   
						    detail.isRating = "1";
							int cateNum = Integer.valueOf(detail.loveCountText.getText().toString());
							cateNum += 1;  											
							detail.loveCountText.setText(String.valueOf(cateNum)); 
							detail.okButton.setBackgroundResource(R.drawable.heart_on);							
							
	                        Intent intent = new Intent("com.star.carcard.action.cleanshopList");
	                        detail.mContext.sendBroadcast(intent);
	                        
						      Intent intent2 = new Intent("com.star.carcard.action.Get_suo");
							  detail.mContext.sendBroadcast(intent2);
					  }
					  else if(result.equals("-1")){                     
						  Toast.makeText(detail.mContext, "失败。", Toast.LENGTH_SHORT).show();						
					  }
					  else if(result.equals("-2")){                     
						  Toast.makeText(detail.mContext, "对自己商品不能喜欢。", Toast.LENGTH_SHORT).show();						
					  }
					  else if(result.equals("-4")){                     
						  Toast.makeText(detail.mContext, "不能喜欢，请先购买商品。", Toast.LENGTH_SHORT).show();						
					  }
					  else if(result.equals("-3")){
						  detail.myglobal.shopDetail.setIsRating("1");
						  Toast.makeText(detail.mContext, "已喜欢。", Toast.LENGTH_SHORT).show();						
					  }
					}
					break;
					
				// For an unlike reply, 0 clears the rating, turns the heart icon off and lowers
				// the like count.
				case 207:
					if(detail.prog!=null){
						detail.prog.dismiss();
						detail.prog=null;
					}
					detail.setThread_flag(false);
					if (errorType == 1) {
						Toast.makeText(detail.mContext, "网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
					} else if (errorType == 2) {
						Toast.makeText(detail.mContext, "不能收取数据。", Toast.LENGTH_SHORT).show();
					} else if(errorType==0)
					{ 
					  if(result.equals("0")){   
							detail.isRating = "0"; 
							detail.okButton.setBackgroundResource(R.drawable.heart_off);								

	                        // Only a positive count is lowered, because 0 fails the first test and
	                        // a negative value fails the second; e.g. 3 becomes 2, while 0 stays
	                        // 0.
	                        if(Integer.valueOf(detail.loveCountText.getText().toString())!=0)		                     
	                        {   
	                      		 if(Integer.valueOf(detail.loveCountText.getText().toString())>=0){
	                      		      int cateNum = Integer.valueOf(detail.loveCountText.getText().toString());
	                      			  cateNum -= 1;  										
	                      			  detail.loveCountText.setText(String.valueOf(cateNum)); 	                      			  
	                      		 } 				                     
	                        }
						 
	                        Intent intent_01 = new Intent("com.star.carcard.action.cleanshopList");
	                        detail.mContext.sendBroadcast(intent_01);
	                        
						      Intent intent_02 = new Intent("com.star.carcard.action.Get_suo");
							  detail.mContext.sendBroadcast(intent_02);
					  }
					  else if(result.equals("-1")){                     
						  Toast.makeText(detail.mContext, "失败。", Toast.LENGTH_SHORT).show();						
					  }else if(result.equals("-2")){                     
						  Toast.makeText(detail.mContext, "不能喜欢。", Toast.LENGTH_SHORT).show();						
					  }
					}
					break;
					
				// For a store reply, 0 sets isStore and shows the gs_top_icon3 icon; -2 sets
				// isStore to 1 on both detail and myglobal.shopDetail and leaves the icon
				// unchanged.
				case 208:
					if(detail.prog!=null){
						detail.prog.dismiss();
						detail.prog=null;
					}
					detail.setThread_flag(false);
					if (errorType == 1) {
						Toast.makeText(detail.mContext, "网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
					} else if (errorType == 2) {
						Toast.makeText(detail.mContext, "不能收取数据。", Toast.LENGTH_SHORT).show();
					} else if (errorType == 0) {
						  if(result.equals("0")){
							    detail.isStore = "1";
							    
							    Intent intent_01 = new Intent("com.star.carcard.action.Get_suo");
								detail.mContext.sendBroadcast(intent_01);
	
								Intent intent_02 = new Intent("com.star.carcard.action.cleanshopList");
								detail.mContext.sendBroadcast(intent_02);

		                       detail.starButton.setBackgroundResource(R.drawable.gs_top_icon3);
		                       
						  }
						  else if(result.equals("-1")){
							  Toast.makeText(detail.mContext, "收藏失败。", Toast.LENGTH_SHORT).show();
						  }
						  else if(result.equals("-2")){
						      detail.isStore = "1";
						      detail.myglobal.shopDetail.setIsStore("1");
						     
						      Toast.makeText(detail.mContext, "已收藏。", Toast.LENGTH_SHORT).show();
						  }						
					}
					break;
				// For an unstore reply, 0 clears isStore and restores the star1 icon; results -1
				// and -2 only show a toast.
				case 209:
					if(detail.prog!=null){
						detail.prog.dismiss();
						detail.prog=null;
					}
					detail.setThread_flag(false);
					if (errorType == 1) {
						Toast.makeText(detail.mContext, "网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
					} else if (errorType == 2) {
						Toast.makeText(detail.mContext, "不能收取数据。", Toast.LENGTH_SHORT).show();
					} else if (errorType == 0) {
						  if(result.equals("0")){
							    detail.isStore = "0";
							    
			                    Intent intent = new Intent("com.star.carcard.action.cleanshopList");
			                    detail.mContext.sendBroadcast(intent);
			                    
							      Intent intent2 = new Intent("com.star.carcard.action.Get_suo");
								  detail.mContext.sendBroadcast(intent2);

                              detail.starButton.setBackgroundResource(R.drawable.star1);
						  }
						  else if(result.equals("-1")){
							  Toast.makeText(detail.mContext, "失败。", Toast.LENGTH_SHORT).show();
						  }else if(result.equals("-2")){
							  Toast.makeText(detail.mContext, "不能收藏。", Toast.LENGTH_SHORT).show();
						  }						
					}
					break;	
					
				// This list page reply clears the thread flag inside each state branch rather than
				// before the state checks.
				case 212:
					if(detail.prog!=null){
						detail.prog.dismiss();
						detail.prog=null;
					}
					if (errorType == 1) {
						Toast.makeText(detail.mContext, "网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
						// A failed page request undoes the increment made in onPullUpToRefresh,
						// e.g. 3 goes back to 2; a failed pull-down refresh never changed
						// pageNumber, so it is left as it is.
						if(!detail.loading){
							detail.pageNumber--;
						}
						detail.loading=false;
						detail.pullList.onRefreshComplete();
						detail.setThread_flag(false);
					} else if (errorType == 2) {
						Toast.makeText(detail.mContext, "不能收取数据。", Toast.LENGTH_SHORT).show();
						if(!detail.loading){
							detail.pageNumber--;
						}
						detail.loading=false;
						detail.pullList.onRefreshComplete();
						detail.setThread_flag(false);
					} else if (errorType == 0) {
						// Records whether the server reports more pages; onPullUpToRefresh asks
						// for another page only while this is true.
						detail.firstLoad=detail.myglobal.hasMorePage3;
						detail.pullList.onRefreshComplete();					
						// a pull-down refresh replaces the list, paging appends to it
						if(detail.loading){
							detail.dataList.clear();
							detail.dataList.addAll(detail.myglobal.serviceList);
							// The new rows are moved out of myglobal.serviceList, and clearing it
							// stops the next reply from adding the same rows again.
							detail.myglobal.serviceList.clear();
							detail.loading=false;
							// A refresh always fetches page 1, so the next pull-up asks for page
							// 2.
							detail.pageNumber=1;
						}else{
							detail.dataList.addAll(detail.myglobal.serviceList);
							detail.myglobal.serviceList.clear();
						}
						// With no adapter set, the view refresh is skipped, but dataList has
						// already been updated.
						if(shopcleanDetail.adapter!=null){
							shopcleanDetail.adapter.notifyDataSetChanged();
						}
						detail.setThread_flag(false);
					}
					break;						
					
				// For a shop introduction reply, success opens txtWeb_view with the shop's two
				// counts, its HTML content and venderIdx.
				case 214:
					if(detail.prog!=null){
						detail.prog.dismiss();
						detail.prog=null;
					}					
					detail.setThread_flag(false);	
					
					if (errorType == 1) {
						Toast.makeText(detail.mContext, "网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
					} else if (errorType == 2) {
						Toast.makeText(detail.mContext, "不能收取数据。", Toast.LENGTH_SHORT).show();
					} else if (errorType == 0) {

						// The shop values are read from myglobal.shopIntroInfo at reply time, before
						// it is cleared.
						String recommendCount = detail.myglobal.shopIntroInfo.getShopInterestCount();
						String viewCount = detail.myglobal.shopIntroInfo.getShopEvaluteCount();
						String content = detail.myglobal.shopIntroInfo.getHtml();
						detail.myglobal.shopIntroInfo.clear();
						
						Intent intent = new Intent(detail.mContext, txtWeb_view.class);
						intent.putExtra("recommendCount", recommendCount);
						intent.putExtra("viewCount", viewCount);
						intent.putExtra("content", content);
						intent.putExtra("venderIdx", detail.talkIdx);						
						detail.startActivity(intent);		
					} 
					break;						

				// Only result 0 toggles the comment panel; error states and results -1 and -2
				// leave it as it is.
				case 260:
					if(detail.prog!=null){
						detail.prog.dismiss();
						detail.prog=null;
					}
					detail.setThread_flag(false);
					if (errorType == 1) {
						Toast.makeText(detail.mContext, "网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
					} else if (errorType == 2) {
						Toast.makeText(detail.mContext, "不能收取数据。", Toast.LENGTH_SHORT).show();
					} else if (errorType == 0) {
						if(result.equals("0")){
							// toggles the comment panel
							if(detail.panelOpen){
								detail.bottomPanel.setVisibility(View.GONE);
								// hideEmojiPanel runs only when hiding, and before the flag
								// is cleared.
								detail.hideEmojiPanel();
								detail.panelOpen=false;
							}else{
								detail.bottomPanel.setVisibility(View.VISIBLE);
								detail.panelOpen=true;
							}
						}
						else if(result.equals("-1")){
							Toast.makeText(detail.mContext, "失败。", Toast.LENGTH_SHORT).show();
						}else if(result.equals("-2")){
							Toast.makeText(detail.mContext, "不能评价，请先购买商品。。", Toast.LENGTH_SHORT).show();
						}
					}
					break;

				default:
					break;
			}			
		}
	}
}
