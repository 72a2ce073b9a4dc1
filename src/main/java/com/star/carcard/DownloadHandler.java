/*
 * Reacts to download status messages on behalf of the owning WebViewActivity, reading type, state
 * and content from each message's Bundle. Every message first records the ta_logon preference, "1"
 * when the content equals "666" and "0" otherwise. Only in the "0" case does the type switch run,
 * where 130 finishes a download and 200 triggers sharing.
 */
package com.star.carcard;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;

import org.selrivo.MyGlobal;

class DownloadHandler extends Handler {
	final WebViewActivity webViewActivity;

	DownloadHandler(WebViewActivity webViewActivity) {
		this.webViewActivity = webViewActivity;
	}

	public void handleMessage(Message msg) {
		// Missing int keys read as 0. The content string must be present, because arg.equals is
		// called on it straight away.
		int tag = msg.getData().getInt("type");
		int nStatus = msg.getData().getInt("state");
		String arg = msg.getData().getString("content");
		
		if (arg.equals("666"))
			webViewActivity.myglobal.setPref("ta_logon", "1");
		else {
			webViewActivity.myglobal.setPref("ta_logon", "0");
			
			switch (tag) {
			case 130:
				webViewActivity.prog.dismiss();
				// The progress dialog is dismissed first in every case. State 2 reports failure
				// and closes, state 0 launches the installer and closes, and any other state just
				// closes.
				if (nStatus == 2) {
					Toast.makeText(webViewActivity, "下载失败！", Toast.LENGTH_SHORT).show();
					webViewActivity.finish();
				} else if (nStatus == 0) {
					try {
						webViewActivity.openFileOutput(webViewActivity.fileName, Context.MODE_PRIVATE);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}

					// Points an ACTION_VIEW intent at the file under MyGlobal.appDataDir with the
					// APK MIME type, so the system offers to install it.
					File file = new File(MyGlobal.appDataDir,
							webViewActivity.fileName);
					Intent intent = new Intent("android.intent.action.VIEW");
					intent.setDataAndType(Uri.fromFile(file),
							"application/vnd.android.package-archive");
					webViewActivity.startActivity(intent);
					Toast.makeText(webViewActivity, "下载成功！", Toast.LENGTH_SHORT).show();
					webViewActivity.finish();
				} else {
					webViewActivity.finish();
				}
				break;
			case 200:
				webViewActivity.share();
				break;
			}
		}
	}
}
