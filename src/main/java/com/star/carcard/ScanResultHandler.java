/*
 * Handles what message 0 carries, a scan result stored in the Bundle under "RESULT". In return
 * mode, the scanned text, trimmed to the part after the "download/88888/" marker when that marker
 * is present, is returned to the calling activity under the "code" extra. Otherwise the text goes
 * to handleScanResult. Nothing is done once the camera field is null.
 */
package com.star.carcard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class ScanResultHandler extends Handler {
	final CaptureActivity activity;
	
	ScanResultHandler(CaptureActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0: // 扫描结果
                Bundle b = msg.getData();
                
                // 跳过后 可能在camera线程中的消息还没有处理已 camera 已经被释放了
                if (activity.camera != null) {

                	if (activity.returnMode) {
                	
                		String strScan = b.getString("RESULT");
                		
                		// indexOf finds the first occurrence of the marker. For example,
                		// "a/download/88888/abc" gives "abc", and text without the marker is kept
                		// whole.
                		if(strScan.indexOf("download/88888/")>=0){
                			int i = strScan.indexOf("download/88888/");
                			
                			activity.apiParam = strScan.substring(i+"download/88888/".length());
                		}else
                			activity.apiParam = strScan;
                    
                		
                		
                		Intent intent = new Intent();
        			    intent.putExtra("code", activity.apiParam);
        			    
        			    // 成功
        			    activity.setResult(Activity.RESULT_OK, intent);
        			    
        			    activity.finish();
        			    
                	} else
                		activity.handleScanResult(b.getString("RESULT"));
                }
                break;
            default:
                break;
        }
    }
}
