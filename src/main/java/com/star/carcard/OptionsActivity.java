/*
 * Builds the personal-settings screen and routes each button tap through onClick to another
 * screen, a web page, a server request or a local action such as clearing the image cache or
 * logging out. Server requests go through ApiRequest with a shared handler, and a busy flag blocks
 * a second request while one is outstanding. The update path runs in order: startDownload sets
 * fileName and progressDialog, DownloadTask writes the file into MyGlobal.downloadDir while
 * reporting percentages, and installApk checks the archive with isOwnUpdate before handing it to
 * the system installer. The cache size label is recomputed on resume and after each clear.
 */
package com.star.carcard;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.android.pushservice.PushManager;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.selrivo.AppUtils;
import org.selrivo.MyGlobal;
import org.selrivo.ApiRequest;
import org.selrivo.base.MyBaseActivity;

public class OptionsActivity extends MyBaseActivity implements OnClickListener {
    ProgressDialog progressDialog;  //下载进度
    /**
     * Set by startDownload and then read by both DownloadTask.download and installApk, so it must
     * be assigned before the task starts.
     */
    String fileName;                //下载的安装包文件名

    int bindingState = 0;
    Button clearCacheButton=null;
    BroadcastReceiver receiver=null;

    boolean pending=false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.options_activity);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        ((TextView)findViewById(R.id.tvTitle)).setText("个人设置");
        //back
        RelativeLayout backBut = (RelativeLayout) findViewById(R.id.btnBack);
        backBut.setOnClickListener(this);
        backBut.setVisibility(View.VISIBLE);
		// -----------------用户信息
        ((Button)findViewById(R.id.btn_password)).setOnClickListener(this);
        ((Button)findViewById(R.id.btn_private)).setOnClickListener(this);
		((Button)findViewById(R.id.btn_binding)).setOnClickListener(this);
	 	//使用帮助
		((Button)findViewById(R.id.btn_help)).setOnClickListener(this);
		//清理缓存
		clearCacheButton=(Button)(findViewById(R.id.btn_clear_cache));
		clearCacheButton.setOnClickListener(this);
		//检查新版本
		((Button)findViewById(R.id.btn_check_update)).setOnClickListener(this);
		//关于我们
		((Button)findViewById(R.id.btn_about_us)).setOnClickListener(this);
		//退出登录
		((Button)findViewById(R.id.btn_exit_password)).setOnClickListener(this);
		//设置屏幕解锁密码
		((Button)findViewById(R.id.btnScreenLock)).setOnClickListener(this);
		
		((TextView)findViewById(R.id.t_vertion)).setText("1.1.6");
		
		// Clears the busy flag so that the first tap on a request button is accepted.
		setThread_flag(false);
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
			case R.id.btnBack: //返回
                finish();
				break;
			case R.id.btn_password: //修改密码
				intent = new Intent(this, PasswordActivity.class);    //修改密码
				startActivity(intent);
				break;
            case R.id.btn_private:
			    // The busy flag is set before the request is sent, so further taps on any guarded
			    // button do nothing until the flag is cleared again.
			    if(!getThread_flag()) {
					setThread_flag(true);
					ApiRequest api = new ApiRequest();
					api.request(mContext, 100, null, handler);
					prog = ProgressDialog.show(mContext, "", "请稍等!", true);
				}
				break;
			case R.id.btn_binding:
			    if(!getThread_flag()) {
					setThread_flag(true);
					bindingState = 2;
					ApiRequest api = new ApiRequest();
					api.request(this, 20, null, handler);
					prog = ProgressDialog.show(mContext, "", "请稍等!", true);
				}
				break;
			case R.id.btn_clear_cache: //清除缓存
			    imageLoader.clearMemoryCache();
			    imageLoader.clearDiscCache();
			    // Re-measures what is left in the cache directory and shows it in whole KB, for
			    // example 1536000 bytes gives 1500KB.
			    clearCacheButton.setText("清理缓存  ("+Long.toString(getCacheSize(null)/1024)+"KB)");
			    Toast.makeText(this,"清理缓存成功！",Toast.LENGTH_SHORT).show();
				break;
    		case R.id.btnScreenLock: //设置屏幕密码
    			intent = new Intent(this, screenLockSettingActivity.class);   //屏幕解锁密码设置界面
    			startActivity(intent);
    			break;
			case R.id.btn_check_update:  //检查新版本
				if(!getThread_flag()) {
					setThread_flag(true);
					ApiRequest api = new ApiRequest();
					RequestParams params = new RequestParams();
					// This must stay equal to the version text shown in onCreate, since both are
					// the same literal.
					params.put("appVersion", "1.1.6");
					params.put("appType", "Android");
					api.request(mContext, 99, params, handler);
					prog = ProgressDialog.show(mContext, "", "正在获取最新版本信息…", true);
				}
				break;
			case R.id.btn_help: //使用帮助
			    String urlHelp=ApiRequest.html5Url+"viewHelpHtml";
				intent = new Intent(mContext, Web_view.class);
				intent.putExtra("e_url", urlHelp);
	        	intent.putExtra("e_title", "帮 助");
	        	startActivity(intent);
				break;
			case R.id.btn_about_us: //关于我们
			    String about=ApiRequest.html5Url+"viewAboutHtml?index=3";
				intent = new Intent(mContext, Web_view.class);
				intent.putExtra("e_url", about);
	        	intent.putExtra("e_title", "关于嗨车主");
	        	startActivity(intent);
				break;
			case R.id.btn_exit_password: //退出登录
				// The push tags come from the member index split on commas, so "12,34" removes the
				// tags "12" and "34". The login screen is started before the main screen and this
				// screen finish.
				PushManager.delTags(mContext, splitComma(myglobal.member.getMemberIdx()));
				myglobal.loggedOut = true;
				myglobal.setPref("memberName", "");
		 		intent = new Intent(mContext, dengluActivity.class);
		 		startActivity(intent);
				AppUtils.logout(mContext);
				myglobal.mainScreen.finish();
				finish();
				break;
		}
	}

    /**
     * Cuts the string at every comma and keeps empty pieces, so "a,,b" gives a, an empty string
     * and b, and "" gives one empty string. A null source throws NullPointerException.
     */
    private static List splitComma(String source) {
        List result = new ArrayList();// 返回的分隔后的数据集合
        int start = 0;
        int end = source.indexOf(',');
        while (end != -1) {
            result.add(source.substring(start, end));
            start = end + 1;
            end = source.indexOf(',', start);
        }
        result.add(source.substring(start));
        return result;
    }

	@Override  
    protected void onActivityResult(int requestCode, int resultCode,  
            Intent intent) {  
        super.onActivityResult(requestCode, resultCode, intent);  
        // Only request code 21 with RESULT_OK closes this screen; a cancelled or unknown result
        // leaves it open.
        if(requestCode==21){  
            if(resultCode==Activity.RESULT_OK){
                finish(); 
            }
        }  
	}
/*****************************************************************************************
Function:       onKeyDown include KEYCODE_BACK key event
*****************************************************************************************/
	@Override
	public boolean onKeyDown (final int keyCode, final KeyEvent event) {
        // A back key press finishes the screen on the down event and consumes nothing further by
        // returning false; every other key goes to the default handling.
        if(event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK)
        {
			finish();
        }else{
			return super.onKeyDown(keyCode, event);  
		} 
		return false;
	}
/*****************************************************************************************
Function:       DownloadTask
Description:    download the update
Input:          url:    the URL which download the apk file,
Output:         the downloaded apk file
Return:         null
*****************************************************************************************/
    private class DownloadTask extends AsyncTask<String, Integer, String> {
    	/**
    	 * These fields are written on the background thread in download and read on the UI thread
    	 * in updateProgress to build the size text.
    	 */
    	long downloadedBytes=0;
    	int totalLength=0;
        @Override
        protected String doInBackground(String... params) {
            return download(params);
        }

		@Override
		protected void onPostExecute(String result) {
			installApk(result);
		}

        @Override
        protected void onProgressUpdate(Integer... values) {
         	updateProgress(values);
        }

		protected String download(String... url) {
			try {
				URL myFileUrl = new URL(url[0]);
                URLConnection connection = myFileUrl.openConnection();
                connection.connect();
                // getContentLength returns -1 when the size is unknown, and a size of 5 MB
                // (5242880 bytes) is then assumed only for the percentage.
                totalLength=connection.getContentLength();
                long totalSize=0;
                if(totalLength==-1){
                	totalSize=5*1024*1024;
                }else{
                	totalSize=totalLength;
                }
                InputStream is = new BufferedInputStream(myFileUrl.openStream());
                
                OutputStream os = new FileOutputStream(MyGlobal.downloadDir+fileName);
                
                byte[] buf = new byte[1024]; 
                int downloadedBytesTemp=0;
                long downloadedBytes=0;
                int downloadedNum=0;
                int total=0;
                while(true){
                	downloadedBytesTemp=is.read(buf);
                	if(downloadedBytesTemp==-1){
                		break;
                	}
                	downloadedBytes+=downloadedBytesTemp;
                    this.downloadedBytes=downloadedBytes;
                	downloadedNum++;
                	// Percentage of bytes read so far, for example 500000 of 2000000 bytes gives
                	// 25. Any exception in the loop is caught below, and the method still returns
                	// null.
                	total=(int) (downloadedBytes*100 / totalSize);
                	publishProgress(total);  
                	os.write(buf, 0, downloadedBytesTemp);
                }
				os.flush();
                os.close();
                is.close();
			} catch (Exception e) {
			}
			return null;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// progressDialog is created in startDownload, so the task has to be started from
			// there.
			progressDialog.show();
		}

        protected void updateProgress(Integer... values) {
            super.onProgressUpdate(values);
            progressDialog.setProgress(values[0]);
            // Without a known length only the downloaded KB is shown; otherwise both downloaded
            // and total KB appear, each rounded down.
            if(totalLength==-1){
				progressDialog.setMessage("下载中！("+Integer.toString((int) (downloadedBytes/1024))+"KB)");
				
            }else{
				progressDialog.setMessage("下载中！("+Integer.toString((int) (downloadedBytes/1024))+"KB/"+Integer.toString(totalLength/1024)+"KB)");
            }
        }
        
        protected void installApk(String str) {
        	if(progressDialog!=null){
           		progressDialog.hide();
        	}
           	File apk = new File(MyGlobal.downloadDir, fileName);
           	// An archive that fails the check is deleted so it is never reused, and the busy flag
           	// is cleared so another update check can run.
           	if(!isOwnUpdate(apk)){
           		apk.delete();
           		Toast.makeText(OptionsActivity.this,"安装包无效，请重新下载！",Toast.LENGTH_SHORT).show();
           		setThread_flag(false);
           		return;
           	}
           	Intent intent = new Intent(Intent.ACTION_VIEW);  
           	intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");  
           	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
           	startActivity(intent);
			setThread_flag(false);

        }
    }
    
    /**
     * Accepts the archive only if it parses and has this app's package name. An archive without
     * signatures is accepted and left to the installer's own same-package signature check.
     * Otherwise its signatures must equal the installed app's, element by element and in the same
     * order.
     */
    private boolean isOwnUpdate(File apk) {
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || !getPackageName().equals(archive.packageName))
            return false;
        if (archive.signatures == null || archive.signatures.length == 0)
            return true; // 系统安装时会校验同包名应用的签名
        try {
            Signature[] own = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            return Arrays.equals(own, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Passed to every ApiRequest call in this class to receive the replies.
     */
    private Handler handler = new OptionsMessageHandler(this);
     
    void startDownload() {
		String url = ApiRequest.baseUrl + myglobal.downloadUrl; 
		// fileName is the text after the last slash, so ".../apk/app.apk" gives "app.apk"; a URL
		// with no slash is used whole.
		fileName = url.substring(1+url.lastIndexOf('/'), url.length());
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("下载中！");
	 	progressDialog.setIndeterminate(false);
	 	progressDialog.setCanceledOnTouchOutside(false);
	 	progressDialog.setCancelable(false); 
		// The task publishes percentages from 0 upward, so the horizontal bar is capped at 100.
		progressDialog.setMax(100);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		new DownloadTask().execute(url);
   	}

    /**
     * Adds up file lengths recursively, starting from the image cache directory when dir is null.
     */
    private long getCacheSize(File dir) {

	   if (dir == null)
		   dir = StorageUtils.getCacheDirectory(mContext);   

	   long size = 0;
	 
	   File[] list = dir.listFiles();
	   
	   try{
	       // listFiles returns null for a path that is not a readable directory; the
	       // NullPointerException is caught, and the size counted so far is returned.
	       for (int i = 0; i < list.length; i++)
	       {
	     	  if (list[i].isDirectory())
	    	  {
	    	          size += getCacheSize(list[i]);
	    	  } 
	    	  else
	    	  {
	    	       size += list[i].length();
	    	  }
	       }
       }catch (Exception e) {
       }
       
 	   return size;
    }

	@Override
    protected void onResume() {
	    // Recomputed on every resume, so the label also reflects cache growth made on other
	    // screens.
	    clearCacheButton.setText("清理缓存(" + Long.toString(getCacheSize(null)/1024)+"KB)");
         
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Unregistering a receiver that was never registered throws IllegalArgumentException,
        // hence the null check.
        if (receiver != null)
            unregisterReceiver(receiver);
        super.onDestroy();

    }
}
