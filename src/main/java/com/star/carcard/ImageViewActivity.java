/*
 * Shows a swipeable image gallery whose source is chosen by the integer "call_type" extra: either
 * one of the shared lists on myglobal or a single URL from the intent. Only type 1 shows the right
 * button. It opens an action sheet, and the choice comes back through onActivityResult to start a
 * camera capture, a gallery pick, request 117 or request 118. Capture and pick both end in
 * cropImage. The crop result evicts cached copies, sends request 119 and points the current
 * PhotoItem at the cropped local file. initTempFile must run before takePhoto, and setPortraitFile
 * before each crop.
 */
package com.star.carcard;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.DiscCacheUtil;
import com.nostra13.universalimageloader.core.assist.MemoryCacheUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

import org.selrivo.ApiRequest;
import org.selrivo.MyGlobal;
import org.selrivo.base.MyBaseActivity;
import org.selrivo.crop.CropImage;
import org.selrivo.crop.InternalStorageContentProvider;
import org.selrivo.crop.StreamUtils;
import org.selrivo.gallery.ImageAdapter;
import org.selrivo.gallery.ScalableGallery;
import org.selrivo.items.ActionItem;
import org.selrivo.items.PhotoItem;

import com.loopj.android.http.RequestParams;

public class ImageViewActivity extends MyBaseActivity implements View.OnClickListener{
	
	/**
	 * Built in the constructor with this activity, and passed as the last argument of every
	 * ApiRequest.request call below.
	 */
	public Handler handler;

	private File tempFile=null;
	private File portraitFile=null;

	ScalableGallery gallery=null;
	ImageAdapter adapter;
	TextView indexText;

	LinearLayout topLayout;

	boolean flag=false;

	int currentIndex;
	String imageName="";
	/**
	 * Set to currentIndex before the delete and upload requests; modifiedCount counts completed
	 * crops on this screen.
	 */
	int deletedIndex=0;
	int modifiedCount=0;
	int totalCount=0;
	/**
	 * Chooses both the list counted in onCreate and the adapter tag in setupGallery, so the two
	 * if-chains must stay in step when a type is added.
	 */
	int callType;
	String memberName="";
	
	/**
	 * Holds the single URL for types 5, 10 and any unlisted type; the other types read lists on
	 * myglobal instead.
	 */
	ArrayList imageUrls=new ArrayList();
	
	public ImageViewActivity() {
		handler = new ImageViewHandler(this);
	
	}
		
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.image_view);
		
		Intent intent = getIntent();
		// Starting page, and also the photoList index that every action-sheet and crop step acts
		// on.
		currentIndex = intent.getIntExtra("index", 0);
		callType = intent.getIntExtra("call_type", 0);
		
		Button imageViewBackBtn = (Button)findViewById(R.id.btnBack);
		imageViewBackBtn.setOnClickListener(this);
		
		Button rightBtn = (Button)findViewById(R.id.btnRight);
		// Only type 1 gets the action sheet, since every action below reads myglobal.photoList.
		if (callType==1){
			rightBtn.setVisibility(View.VISIBLE);
			rightBtn.setOnClickListener(this);
		}else
			rightBtn.setVisibility(View.INVISIBLE);

		indexText = (TextView)findViewById(R.id.textIndex);
		topLayout = (LinearLayout)findViewById(R.id.topLayout);	
		
		gallery=(ScalableGallery) findViewById(R.id.gallery);
        gallery.activity=this;

		// Type 1 counts one fewer than photoList holds, so a portrait list with a single entry
		// closes the screen below.
		if (callType == 1)
			totalCount = myglobal.photoList.size()-1;
		else if (callType == 2)
			totalCount = myglobal.tinghekanList.size();
		else if (callType == 8)
			totalCount = myglobal.wendangList.size();
		else if (callType == 3)
			totalCount = myglobal.xiazaiList.size();
		else if (callType== 0)
			totalCount = myglobal.fileList.size();
		else if (callType== 6)
			totalCount = myglobal.otherFileList.size();
        else if (callType == 5) {
            memberName=intent.getStringExtra("memberName");	
			imageUrls.add(intent.getStringExtra("url"));
			totalCount = imageUrls.size();
        } else if(callType == 10){
			imageUrls.add(intent.getStringExtra("url"));
			totalCount = imageUrls.size();
		}else if (callType==7)
            totalCount = myglobal.friendPortraitList.size();
		else {
			imageUrls.add(intent.getStringExtra("image_url"));
			totalCount=1;
		}

		// finish() does not end onCreate, so the else branch is what stops an empty gallery from
		// being set up; adapter then stays null, which onConfigurationChanged guards against.
		if (totalCount == 0){
			finish();
		}else {
			if (callType == 5)
				indexText.setText(memberName +"的图片");
			else if(callType == 10)
				indexText.setText("宝贝图标");
			else {
			 
				// With currentIndex 2 and totalCount 7 the label reads "3 中 7".
				indexText.setText(Integer.toString(currentIndex+1)+" 中 "+totalCount);
				indexText.setSelected(true);
			}
            setupGallery();
            // Runs after setupGallery so the adapter exists when the start page is selected.
            gallery.setSelection(currentIndex);
            // tempFile must exist before takePhoto builds its output URI from it.
            initTempFile();	
		}
	}
		
	@Override
	public void onClick(View v) {
		
		switch (v.getId()){
		case R.id.btnBack:
			finish();
			break;
		case R.id.btnRight:
            showActionSheet();
			break;
		}
		
	}

	/**
	 * Each call type maps to a tag and a data source; types 5, 10 and the fallback all use
	 * imageUrls, while types 0 and 6 share the "file" tag with different lists.
	 */
	private void setupGallery() {
		
		if (callType == 1)
			adapter = new ImageAdapter(this, "portrait", myglobal.photoList);
		else if (callType == 2)
			adapter = new ImageAdapter(this, "tinghekan", myglobal.tinghekanList);
		else if (callType == 8)
			adapter = new ImageAdapter(this, "wendang1", myglobal.wendangList);
		else if (callType == 3)
			adapter = new ImageAdapter(this, "xiazai", myglobal.xiazaiList);
		else if (callType== 0)
			adapter = new ImageAdapter(this, "file", myglobal.fileList);
        else if (callType == 5)
            adapter = new ImageAdapter(this, "member", imageUrls);
		else if (callType== 6)
			adapter = new ImageAdapter(this, "file", myglobal.otherFileList);
		else if (callType==7)
        	adapter = new ImageAdapter(this, "friend_portrait", myglobal.friendPortraitList);
		else if(callType==10)
			adapter = new ImageAdapter(this, "member_product_icon", imageUrls);
		else
			adapter = new ImageAdapter(this, "normal", imageUrls);
		
		adapter.activity=this;
		gallery.setAdapter(adapter);
		gallery.setOnItemClickListener(new ImageItemClickListener(this));
		gallery.setOnItemSelectedListener(new ImageSelectedListener(this));
	}
		
	/**
	 * Always returns false, so touches are never consumed here; the ACTION_UP case does nothing.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		int action = event.getAction();
		switch (action) {
		case MotionEvent.ACTION_UP:
			break;
		}
		
		return false;
	}



	@Override
	public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Rebinds the items for the new configuration; adapter is null only when onCreate finished
        // early on an empty list.
        if (adapter!=null)
        	adapter.notifyDataSetChanged();
	}
	
	/**
	 * The ids 1000 to 1003 come back as the "selected" extra under request code 0x1a5 in
	 * onActivityResult.
	 */
	public void showActionSheet(){
		
		Intent intent = new Intent(this, ActionSheetActivity.class);
		
		ArrayList actionList=new ArrayList();
		actionList.add(new ActionItem(1000, "从拍照替换", 0));
		actionList.add(new ActionItem(1001, "从相册替换", 0));
		actionList.add(new ActionItem(1002, "设为头像", 0));
		actionList.add(new ActionItem(1003, "删除", 1));
		
        intent.putParcelableArrayListExtra("actionList", actionList);
        intent.putExtra("actionList", actionList);
        startActivityForResult(intent, 0x1a5);
	}

	public void initTempFile() {
		
		// Created once per activity, always named car_temp.jpg: on external storage when it is
		// mounted, otherwise in the app's private files directory.
		if(tempFile==null)
			if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
				tempFile=new File(Environment.getExternalStorageDirectory(),"car_temp.jpg");
			else
				tempFile=new File(getFilesDir(),"car_temp.jpg");
	}
	
	public void setPortraitFile() {
		
		// The name follows the visible page: currentIndex 2 gives person_portrait3.jpg under
		// MyGlobal.appDataDir.
		portraitFile=new File(MyGlobal.appDataDir, "person_portrait"+(currentIndex+1)+".jpg");
	}
	
	private void takePhoto() {
		
		Intent intent=new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    	try{
    		Uri uri=null;
    		// The camera writes its full image to the EXTRA_OUTPUT target; without mounted storage
    		// a content URI is used instead of the file.
    		if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
    			uri=Uri.fromFile(tempFile);
    		else
    			uri=InternalStorageContentProvider.CONTENT_URI;
    		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
    		intent.putExtra("return-data", true);
    		startActivityForResult(intent, 0x2);
    	}catch(ActivityNotFoundException e){
    		Log.d("ImageViewActivity", "cannot take picture", e);
    	}
	}
	
	private void pickPhoto() {
		
		Intent intent=new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
    	// The result arrives as request code 1 with the picked URI in data.
    	startActivityForResult(intent, 0x1);
	}
	
    /**
     * Crops the image at s into s1 with a 320:288 aspect ratio; the result returns as request code
     * 3 with the saved path in "image-path".
     */
    private void cropImage(String s, String s1) {
    	
        Intent intent = new Intent(this, CropImage.class);
        intent.putExtra("image-path", s);
        intent.putExtra("dest-path", s1);
        intent.putExtra("scale", true);
        intent.putExtra("aspectX", 320);
        intent.putExtra("aspectY", 288);
        startActivityForResult(intent, 0x3);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	
    	super.onActivityResult(requestCode, resultCode, data);
    	
        // Cancelled or failed results fall through untouched, so backing out changes nothing.
        if(resultCode==RESULT_OK){
            switch(requestCode){
            // Gallery pick: copies the chosen image into portraitFile, then crops that file onto
            // itself; any failure is only logged.
            case 1:
            	try {
            		setPortraitFile();
					InputStream is=getContentResolver().openInputStream(data.getData());
					FileOutputStream fos=new FileOutputStream(portraitFile);
					StreamUtils.copyStream(is,fos);
					fos.close();
					is.close();
					cropImage(portraitFile.getPath(),portraitFile.getPath());
				} catch (Exception e) {
					Log.e("ImageViewActivity", "Error while creating temp file", e);
				}
                break;
            // Camera: the photo was written to tempFile, so it is cropped from there into
            // portraitFile.
            case 2:
            	try {
            		setPortraitFile();
					cropImage(tempFile.getPath(),portraitFile.getPath());
				} catch (Exception e) {
					Log.e("ImageViewActivity", "Error while creating temp file", e);
				}

                break;
            case 3:
                String s = data.getStringExtra("image-path");
                // A null path means the crop screen returned no file, and the list is left as it
                // was.
                if(s!=null){
                	PhotoItem item= (PhotoItem)myglobal.photoList.get(currentIndex);

                	// Evicts the old image from both caches so the gallery cannot show it again
                	// under the same URL.
                	MemoryCacheUtil.removeFromCache(item.getPhotoUrl(), imageLoader.getMemoryCache());
                	DiscCacheUtil.removeFromCache(item.getPhotoUrl(), imageLoader.getDiscCache());
                	deletedIndex=currentIndex;
					ApiRequest apiReq = new ApiRequest();
					// Request 119 is sent with the cropped path in requestId and the replaced file
					// name in requestId2, which imageName also keeps.
					myglobal.requestId=s;
					imageName=myglobal.requestId2=item.getPhotoFileName();
					apiReq.request(this, 119, null, handler);
					prog = ProgressDialog.show(this, "", "请稍等!", true);
					prog.setCancelable(true);					
					
					// The same file name is reused for a given page, so an earlier crop may still
					// be cached under this file URI; it is evicted before the item points at it.
					Uri uri=Uri.fromFile(new File(s));
					String urlString=uri.toString();
					MemoryCacheUtil.removeFromCache(urlString, imageLoader.getMemoryCache());
					DiscCacheUtil.removeFromCache(urlString, imageLoader.getDiscCache());
					item.setPhotoUrl(urlString);
					// The old file name is cleared because the entry now holds only the local file
					// URL.
					item.setPhotoFileName("");
					modifiedCount++;

                	adapter.notifyDataSetChanged();
                }
                break;
            case 0x1a5:
            	// A missing "selected" extra gives 0, which matches no branch, so nothing happens.
            	int result=(Integer)data.getIntExtra("selected", 0);		
           		if (result==1000) {
           			takePhoto();
           		} else if (result==1001) {
           			pickPhoto();
           		}else if (result==1002){
           			PhotoItem item= (PhotoItem)myglobal.photoList.get(currentIndex);
					ApiRequest apiReq = new ApiRequest();
					myglobal.requestId=item.getPhotoFileName();
					apiReq.request(this, 117, null, handler);	
					prog = ProgressDialog.show(this, "", "请稍等!", true);											
					prog.setCancelable(true);					
           		}else if (result==1003){
					ApiRequest apiReq = new ApiRequest();
					RequestParams params = new RequestParams();
					PhotoItem item= (PhotoItem)myglobal.photoList.get(currentIndex);
					params.put("albumName", item.getPhotoFileName());
					apiReq.request(this, 118, params, handler);
					prog = ProgressDialog.show(this, "", "请稍等!", true);
					prog.setCancelable(true);
					deletedIndex=currentIndex;
           		}
           		
           		break;
            }
        }
    }	
}
