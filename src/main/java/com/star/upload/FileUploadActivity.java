/*
 * Sends each selected image to the server as a multipart POST, then closes the screen and reports
 * the outcome to the page that opened it. onCreate turns the shared path list into queued items
 * and starts the first upload. Each UploadTask posts progress values and then a -1 message to
 * UploadHandler, which drops the finished item and calls uploadNext again. The call_page extra
 * picks the endpoint, the form fields and the closing step, while uploadCount, image1Result and
 * uploadFailed carry state from one upload to the next.
 */
package com.star.upload;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.star.carcard.R;

import java.io.File;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.util.EntityUtils;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;
import org.selrivo.base.UIBaseActivity;
import org.selrivo.LongValueParser;
import org.selrivo.ApiRequest;

/**
 * Uploads the files in myglobal.imagePaths one at a time. The head of items is always the file
 * being sent, and the screen finishes once items is empty.
 */
public class FileUploadActivity extends UIBaseActivity {
	ArrayList<UploadItem> items = new ArrayList<UploadItem>();
	UploadFileAdapter adapter;
	TextView percentView = null;
	ProgressBar progressBar = null;
	String callPage = ""; // 0:  talk_write, 1: vender_write, 2: car_card_write
	String image1Result = "";
	String image2Result = "";
	/**
	 * Set to "1" by each accepted reply and to "0" by each rejected one, so it reflects only the
	 * latest reply; uploadFailed is what keeps an earlier failure.
	 */
	String uploadSuccess = "0";
	/** Set once any upload has failed (no reply, or no idx in it); the finishing step then reports failure. */
	boolean uploadFailed = false;
	/**
	 * Counts the uploads started for call page "2"; its value when a reply arrives decides which
	 * result string that reply's idx joins.
	 */
	int uploadCount = 0;
	
    Handler handler = new UploadHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);  
		setContentView(R.layout.fileupload);
		  
		setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setProgressBarIndeterminateVisibility(true);
		
		callPage = getIntent().getStringExtra("call_page");
		items.clear();
		
		if(myglobal.imagePaths != null){
			if(callPage.equals("2")) {
				for(int i = 0 ; i< myglobal.imagePaths.size() ; i++){
					
					UploadItem item = new UploadItem();
					item.path = (String) myglobal.imagePaths.get(i);
					File f = new File((String) myglobal.imagePaths.get(i));
			    	item.size = f.length();
			    	item.uploaded = 0;
			    	// For call page "2", the first two paths are shown as images and every later
			    	// path as a card, matching the kind field that uploadNext sends by position.
			    	if(i == 0 || i == 1){
			    		item.kind = "Image"; 	
			    	}else{
			    		item.kind = "Card";
			    	}
			    	
			    	items.add(item);
				}
			}else {
				for(int i = 0 ; i< myglobal.imagePaths.size() ; i++ ){
								
					UploadItem item = new UploadItem();
					item.path = (String) myglobal.imagePaths.get(i);
					File f = new File((String) myglobal.imagePaths.get(i));
			    	item.size = f.length();
			    	item.uploaded = 0; 	
			    	item.kind = "Image";
			    	
					items.add(item);					
				}				
			}
		}

		
		adapter = new UploadFileAdapter(this, R.layout.ls_fileupload, items);
		ListView listView = (ListView) findViewById(R.id.listUpload);
		listView.setAdapter(adapter);

		uploadNext();
	}

	@Override
	public void onClick(View v) {
	}
	
	
	/**
	 * Starts the upload of the head item, or runs the closing step for the calling page once the
	 * queue is empty. It runs once from onCreate and then once per finished upload, so only one
	 * task is in flight at a time.
	 */
	public void uploadNext()
	{
		adapter.notifyDataSetChanged();
		
		if (items.size() == 0) {
			
			myglobal.imagePaths.clear();
			
			// talk write
			if(callPage.equals("0")){
				
				if(myglobal.currentActivity != null){
					myglobal.currentActivity.finish() ;
				}
				
				Intent intent = new Intent("com.star.carcard.action.Get_talkok") ;
				mContext.sendBroadcast(intent);
				
				// uploadFailed stays true after any failed upload, so a single failure gives the
				// failure toast even if later files succeed.
				Toast.makeText(mContext, uploadFailed ? "图片上传失败。" : "发表成功。", Toast.LENGTH_SHORT).show();
			}
			// vender write
			else if(callPage.equals("1")){
				
				if(myglobal.venderWriteActivity != null){
					myglobal.venderWriteActivity.finish() ;		
				}
				
				Toast.makeText(mContext, uploadFailed ? "图片上传失败。" : "提交成功。", Toast.LENGTH_SHORT).show();
			}
			// car_card write
			else if(callPage.equals("2")){
				
				uploadCount = 0;
				Intent i = getIntent();
				i.putExtra("img1", image1Result);
				i.putExtra("img2", image2Result);
				// Sends "0" if any upload failed; otherwise it sends uploadSuccess, which is "1"
				// after the last accepted reply and "0" when there was nothing to send.
				i.putExtra("img_success", uploadFailed ? "0" : uploadSuccess);
				setResult(RESULT_OK, i);
			}
			
			finish();
			return;
		}
		
		ArrayList<String> params = new ArrayList<String>();
		if(callPage.equals("2")){
			// The count is raised before the request goes out, so it is 1 while the first file is
			// sent: files 1 and 2 go as kind Image and later files as kind Card.
			uploadCount++;
			if(uploadCount == 1 || uploadCount == 2){
				params.add("kind:Image");
			}else{
				params.add("kind:Card");
			}
		}else {
			if(items.get(0).kind.equals("Image"))
				params.add("kind:Image");
		}
		
		params.add("Filedata:Filedata");
		
		UploadTask task = null;
		// talk write
		if(callPage.equals("0")){
			params.add(String.format("talkIdx:%s", myglobal.getPref("register_idx")));
			task = new UploadTask( ApiRequest.memberUrl + "SetTalkInfo", items.get(0).path, "FileName", params);
		// vender write
		}else if(callPage.equals("1")){
			params.add(String.format("venderIdx:%s", myglobal.getPref("register_idx")));
			task = new UploadTask( ApiRequest.memberUrl + "SetVenderInfo", items.get(0).path, "FileName", params);
		// car_card write
		}else if(callPage.equals("2")){
			task = new UploadTask( ApiRequest.memberUrl + "SetVenderInfo1", items.get(0).path, "FileName", params);
		}
		
		task.execute("");
	}
	
	
	/**
	 * Runs one upload off the main thread. The body holds the params entries as text parts plus
	 * the file, and the reply text is handed to onResult on the main thread.
	 */
	public class UploadTask extends AsyncTask<String, Integer, String>
	{
		ArrayList<String> params = new ArrayList<String>();
		String url = "";
		String filePath = "";
		String fieldName = "";
		HttpClient client;
		long contentLength;
		/**
		 * The last percent shown; UploadProgressListener reads it to skip values that are not
		 * higher.
		 */
		int progress = 0;
		
		@Override
		protected void onPreExecute(){
		}
		
		public UploadTask(String url, String filePath, String fieldName, ArrayList<String> params) 
		{
			this.params = params;
			this.url = url;
			this.filePath = filePath;
			this.fieldName = fieldName;
		}
		
		@Override
		protected String doInBackground(String... values) 
		{
			return upload(values);	
		}
		
		protected String upload(String... values) 
		{
			//HttpClient 를 통해 요청
			client = new DefaultHttpClient();
			BasicHttpContext localContext = new BasicHttpContext();
			
			HttpPost httpPost = new HttpPost(url);
			
			HttpResponse response = null;
			String responseText = null;
			
			try {
				ProgressMultipartEntity entity = new ProgressMultipartEntity(new UploadProgressListener(this));

				// Each entry is "name:value" and is split at ':', so the value sent is the text
				// between the first and second colon and must not itself contain a colon.
				for(int i = 0 ; i < params.size() ; i ++){
					entity.addPart(LongValueParser.toStringValue((Object) params.get(i).split(":")[0]),
							new StringBody(LongValueParser.toStringValue((Object) params.get(i).split(":")[1].trim())));
				}
				
				if(callPage.equals("2"))
					entity.addPart("uploadfile", new FileBody(new File(filePath)));
				else 
					entity.addPart("Filedata", new FileBody(new File(filePath)));
								
				// Read before sending so that UploadProgressListener can turn written byte counts
				// into percentages.
				contentLength = entity.getContentLength();
				
				httpPost.setEntity(entity);
				response = client.execute(httpPost, localContext);
				
				// Writing the body reports at most 95, so 100 is sent only after the server has
				// answered.
				publishProgress(100);
				
				// 응답결과를 문자열로 변환
				responseText = EntityUtils.toString(response.getEntity());
				
			} catch (Exception e) {
				// On any failure responseText stays null. onResult then skips parsing, marks the
				// failure and advances the queue.
				System.out.println(e);
			}

			
			return responseText;
		}
		
		// lets the progress listener publish from the upload thread
		void reportProgress(int value)
		{
			publishProgress(value);
		}
		
		@Override
		protected void onProgressUpdate(Integer... progresses) 
		{
			updateProgress(progresses);
		}
		
		protected void updateProgress(Integer... progresses)
		{
			progress = progresses[0];
			// The percent becomes the message code; codes of 0 or more mean progress, while -1
			// marks the end of an upload.
			handler.sendEmptyMessage(progress);
		}
		
		@Override
		protected void onCancelled(){
		}
		
		@Override
		protected void onPostExecute(String result) 
		{
			onResult(result);
		}
		
		/**
		 * Records the reply of one upload and then always sends -1 so the next upload starts. For
		 * call page "2", each idx joins a result string chosen by uploadCount: replies 12, 13, 20
		 * and 21 in order give image1Result "12,13" and image2Result "20,21".
		 */
		protected void onResult(String result)
		{
			if (result != null) {
				String idx = parseResult(result);
				if(idx.equals("-1")){
					uploadSuccess = "0";
					uploadFailed = true;
				}else{
					if(callPage.equals("2")){
						if(uploadCount == 1) {
							image1Result = idx;
						}else if(uploadCount == 2){
							image1Result = image1Result + "," + idx;
						}else if(uploadCount == 3){
							image2Result = idx;
						}else if(uploadCount == 4){
							image2Result = image2Result + "," + idx;
						}
						
					}
					
					uploadSuccess = "1";
				}
			} else
				uploadFailed = true;
			
			handler.sendEmptyMessage(-1);
		}
	}
	
	/**
	 * Returns the "result" field of the JSON reply, or "-1" when the text is not a JSON object,
	 * the field is missing, or it equals "err". All spaces are removed first, those inside values
	 * included, so {"result": "7"} yields "7".
	 */
	private String parseResult(String result){
		String idx = "-1";
		JSONObject object;
		try{
			result = result.replaceAll(" ", "");
			object = (JSONObject) JSONValue.parse(result);
			if (object == null)
				return "-1";
		}catch(Exception e){
			return idx;
		}

		idx = (String) object.get("result");
		if(idx == null || idx.equals("err")) idx = "-1";
		
		return idx;
	}
	
	/**
	 * Shows each queued item with its thumbnail, file name and size. Position 0 is the item being
	 * sent, so its row supplies the percent label and progress bar that UploadHandler updates.
	 */
	public class UploadFileAdapter extends ArrayAdapter {

		private ArrayList items;
		int layoutId;
		Context context;
		
		public UploadFileAdapter(Context context, int textViewResourceId, ArrayList objects) {
			super(context, textViewResourceId, objects);
			this.items = objects;
			this.layoutId = textViewResourceId;
			this.context = context;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);				
				v = vi.inflate(layoutId, null);
			}
		      
			UploadItem item = (UploadItem) items.get(position);

			
			if(item.kind.equals("Image")){
				
				File i =  new File(item.path);
				
				Uri imgFilePath = Uri.fromFile(i);
				
				if(i.exists() )
				{
					imageLoader.displayImage(imgFilePath.toString(), (ImageView) v.findViewById(R.id.ivLogo), ((UIBaseActivity)context).optionsFile);
				}
			}
			
			if (item.kind.equals("Card")) {

				File i = new File(item.path);

				Uri imgFilePath = Uri.fromFile(i);

				if (i.exists()) {
					imageLoader.displayImage(imgFilePath.toString(),
							(ImageView) v.findViewById(R.id.ivLogo),
							((UIBaseActivity) context).optionsFile);
				}
			}
			
			if (position == 0) {
				percentView = (TextView) v.findViewById(R.id.tv_percent);
				progressBar = (ProgressBar) v.findViewById(R.id.progbar);
			}
				
			 
			TextView tv = (TextView) v.findViewById(R.id.tv_name);			
			// Shows only the text after the last '/', for example "a.jpg" for
			// "/sdcard/DCIM/a.jpg".
			tv.setText(item.path.substring(item.path.lastIndexOf("/") + 1));
			
			tv = (TextView) v.findViewById(R.id.tv_size);
			tv.setText(formatSize(item.size));
			
			return v;
		}
	}

	/**
	 * Scales by 1024 with truncating division: 1536 gives "1KB" and 5,000,000 gives "4MB"; a size
	 * of 1 GiB or more gives an empty string.
	 */
	private String formatSize(long size){
		String result = "";
		if (size < 1024) {
			result = Long.toString(size) + "B";
		} else if (size < 1024 * 1024) {
			result = Long.toString(size / 1024) + "KB";
		} else if (size < 1024 * 1024 * 1024) {
			result = Long.toString(size / (1024 * 1024)) + "MB";
		}
		
		return result;
	}

	@Override
	protected void onDestroy() {
		myglobal.imagePaths.clear();
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		if(event.getAction() == KeyEvent.ACTION_DOWN){
            switch(keyCode){
                case KeyEvent.KEYCODE_BACK:     // 뒤로가기 버튼을 누르면
                	
                    // Returning false without calling the base class keeps the back key from
                    // closing the screen while uploads are running.
                    return false;
            }
        }       
        return super.onKeyDown(keyCode, event);
	}
}
