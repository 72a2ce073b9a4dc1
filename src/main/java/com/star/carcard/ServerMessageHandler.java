/*
 * Handles replies to API requests made from CaptureActivity. Each message carries a request type,
 * a state and a content string in its data Bundle. A content of "666" only stores the "ta_logon"
 * preference as "1". Any other content stores "0" and then dispatches on the type. In every case,
 * state 1 and state 2 resume the camera preview and show a network or no-data toast, and state 0
 * moves on to the screen for that request type.
 */
package com.star.carcard;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import org.selrivo.ApiRequest;
import org.selrivo.AppUtils;
import org.selrivo.items.FileInfo;

class ServerMessageHandler extends Handler {
	
	final CaptureActivity activity;
	
	ServerMessageHandler(CaptureActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		
		int nType = msg.getData().getInt("type"); 
		int nState = msg.getData().getInt("state");
		String strMsg = msg.getData().getString("content");
	
		// This check comes before any type handling, so a "666" reply never reaches the switch,
		// whatever its type or state.
		if (strMsg.equals("666")) {
			activity.myglobal.setPref("ta_logon", "1");
		}else{	
			activity.myglobal.setPref("ta_logon", "0");
		
			switch (nType) {
			case 37: //扫描内容
						
				// progressContainer may be null, so it is checked before it is hidden.
				if (activity.progressContainer != null)
					activity.progressContainer.setVisibility(View.GONE);
				if(nState==1){
					activity.resumePreview();
					Toast.makeText(activity, "网络错误。请检查网络设置。", Toast.LENGTH_SHORT).show();
				}
				else if (nState == 2) {
					activity.resumePreview();
					Toast.makeText(activity, "不能收取数据。", Toast.LENGTH_SHORT).show();

				} else if (nState == 0) {
				
					// An empty file list counts as a failure even when the state is 0. The method
					// returns here after resuming the preview.
					if (activity.myglobal.fileList.size()<1){
						activity.resumePreview();
						Toast.makeText(activity, "不能收取数据。", Toast.LENGTH_SHORT).show();
						return ;
					}
					
					
					// Only a first file whose type is "2" leads anywhere. It opens the video
					// screen with that file's URL and the current advert's title, caption and
					// index. On Wi-Fi this happens at once and the camera is released; otherwise a
					// dialog first asks the user to choose.
					if(((FileInfo)activity.myglobal.fileList.get(0)).getFileType().equals("2")){
			
						if (AppUtils.isWifiConnected(activity)){
							
							Intent i = new Intent(activity, shipinActivity.class);
							i.putExtra("call_type", 2);
							i.putExtra("url", ((FileInfo) (activity.myglobal.fileList.get(0))).getFileNameU());		
							i.putExtra("title", activity.myglobal.advertInfo.getAdvertTitle());
							i.putExtra("content", activity.myglobal.advertInfo.getLinkCaption());
							i.putExtra("scanIdx", activity.myglobal.advertInfo.getAdvertIdx());
						
							activity.startActivity(i);
							activity.releaseCamera();
							activity.finish();
							
						}else
							new AlertDialog.Builder(activity).setMessage("视频流量较大，建议屌丝们在WiFi下观看，土豪请随意！ ")
									.setPositiveButton("土豪", new VideoIntentClickListener(this))
									.setNegativeButton("屌丝", new ReloadClickListener(this))
									.create().show();					
					}
				

				}
				break;
				
			case 50: //进入群聊			
					if (activity.progressContainer != null) 
						activity.progressContainer.setVisibility(View.GONE);
				
					if(nState==1){
						activity.resumePreview();
						Toast.makeText(activity.mContext, "网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
					}
					else if (nState == 2) {
						activity.resumePreview();
						Toast.makeText(activity.mContext, "不能收取数据！", Toast.LENGTH_SHORT).show();
					} else if (nState == 0) {
						// On success the group chat opens with apiParam (the scanned code) as the
						// selected member index and info2 as the name. The scanner then finishes.
						Intent i = new Intent(activity.mContext,
								chattingActivity.class);
							i.putExtra("selectedMemberIdx", activity.apiParam);
							i.putExtra("selectedMemberName", activity.myglobal.info2);
							i.putExtra("call_type", 2);
	
							i.putExtra("isGroup", true);
							activity.startActivity(i);
							
							activity.finish();
					}
					break;
	
			
			case 80: //进入个人
				
					if (activity.progressContainer != null) activity.progressContainer.setVisibility(View.GONE);
					if(nState==1)
						{
						activity.resumePreview();
						Toast.makeText(activity.mContext, "网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
					}
					else if (nState == 2) {
						activity.resumePreview();
						Toast.makeText(activity.mContext, "不能收取数据！", Toast.LENGTH_SHORT).show();
					} else if (nState == 0) {
						// No extras are passed, so the friend screen reads whatever state it needs
						// elsewhere. The camera is released before finishing.
						Intent i = new Intent(activity.mContext,
								friendInfoActivity.class);
						activity.startActivity(i);
						
						activity.releaseCamera();
						activity.finish();
							
					}				
	
				break;
	
			case 132: //加入进群聊，必须是好友
					if (activity.progressContainer != null) activity.progressContainer.setVisibility(View.GONE);
					if(nState==1){
						activity.resumePreview();
						Toast.makeText(activity.mContext, "网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
					}
					else if (nState == 2) {
						activity.resumePreview();
						Toast.makeText(activity.mContext, "不能进入！", Toast.LENGTH_SHORT).show();
					} else if (nState == 0) {					
							
							if (strMsg != null) {
								
								// The content codes -2, -4 and -12 are refusals that resume
								// scanning. -3 (already a member) shows a toast and then does the
								// same thing as any unlisted code. That is, it stores apiParam,
								// "-1" and "1" as the request ids and issues API request 50 to
								// apiHandler.
								if (strMsg.equals("-2")) {
									activity.resumePreview();
									Toast.makeText(activity.mContext,
											"邀请人不是该群聊的会员！", Toast.LENGTH_SHORT).show();
								} else if (strMsg.equals("-3")) {
									Toast.makeText(activity.mContext,
											"您已经是该群聊的会员！", Toast.LENGTH_SHORT).show();
									
									activity.myglobal.requestId=activity.apiParam;
									activity.myglobal.requestId2="-1";
									activity.myglobal.requestId3="1";
								
									ApiRequest api3 = new ApiRequest();
									api3.request(activity.mContext, 50, null, activity.apiHandler);

								} else if (strMsg.equals("-4")) {
									activity.resumePreview();
									Toast.makeText(activity.mContext,
											"邀请人不是你的朋友！", Toast.LENGTH_SHORT).show();
								}else if (strMsg.equals("-12")) {

									activity.resumePreview();
									Toast.makeText(activity.mContext,
											"该群已满！", Toast.LENGTH_SHORT).show();

								}
								else{
									
									//进入群聊
									activity.myglobal.requestId=activity.apiParam;
									activity.myglobal.requestId2="-1";
									activity.myglobal.requestId3="1";
								
									ApiRequest api3 = new ApiRequest();
									api3.request(activity.mContext, 50, null, activity.apiHandler);
									
								}
							}else {
								activity.resumePreview();
								Toast.makeText(activity.mContext, "不能进入！", Toast.LENGTH_SHORT).show();
							}
						}
	
						
				break;
			
			default:
				break;
			}
		}
	
	}
}
