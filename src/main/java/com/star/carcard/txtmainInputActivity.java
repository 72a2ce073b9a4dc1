/*
 * Screen for writing a forum topic: a title, a body into which emoticon codes are inserted as
 * spans, and a strip of photos held in the shared myglobal.imagePaths list. A photo enters through
 * the add tile, then the action sheet (request 421), then the camera (1) or the gallery picker
 * (2). It is then recompressed by compressImage, cropped square by CropImage (4), and finally
 * appended by addPhotoToList, after which the gallery adapter redraws from the list. Between these
 * steps the base name of the photo in progress lives in temNameString, so each crop result belongs
 * to the latest capture or pick. submitTopic checks the fields, sends the request and leaves the
 * reply to responseHandler.
 */
package com.star.carcard;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.SpannableStringBuilder;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.DiscCacheUtil;
import com.nostra13.universalimageloader.core.assist.MemoryCacheUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.selrivo.ApiRequest;
import org.selrivo.base.UIBaseActivity;
import org.selrivo.crop.CropImage;
import org.selrivo.emoticon.EmoticonPanel;
import org.selrivo.items.ActionItem;
import org.selrivo.widget.ChatEditText;

public class txtmainInputActivity extends UIBaseActivity implements View.OnClickListener{

	LinearLayout emotionPanel;
	EditText titleEdit;
	ChatEditText contentEdit;
	InputMethodManager inputMethodManager;
	RelativeLayout emojiButtonLayout ;
	RelativeLayout pictureButtonLayout ;
	ImageView  emojiButton;
	ImageView  pictureButton;
	ImageView  itemImage;    //图片控件
	ImageView  deleteButton; //删除按钮
	Button sendButton;
	
	DisplayImageOptions displayOptions  ;//图层
	
	/**
	 * Display width in pixels, read in initViews; tile sizes and the gallery margin are derived
	 * from it.
	 */
	int screenWidth;
	Gallery gallery;
	Uri photoUri;
	
	String[]emo = null;//表情init get
	/**
	 * The adapter the gallery ends up using; onClick and addPhotoToList notify it after changing
	 * imagePaths.
	 */
	PhotoGalleryAdapter adapter = null;
	int i=0;//临时保存拍照时的命名  检测拍照时和文件名称在一起
	
	String fileType=".jpg";
	/**
	 * Full path of the latest camera or gallery file, also saved under the img_url_photo
	 * preference.
	 */
	String pathString="";
	/**
	 * Base file name, without folder or extension, of the photo being captured or picked;
	 * addPhotoToList rebuilds IMG_DIR + name + .jpg from it when the crop returns.
	 */
	String temNameString="";
	String temString="";
	String tempValue="";
	/**
	 * Read from the forum_main preference in onCreate.
	 */
	String _id="";//论坛id
	/**
	 * True while neither the emoji panel nor the gallery is open, so the back key leaves the
	 * screen instead of closing a panel.
	 */
	boolean isInputToolHide =true; //判断输入法是否可见
	
	 /** Called when the activity is first created. */
	 @Override
	 public void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 // Window features have to be requested before setContentView, hence this order.
		 requestWindowFeature(Window.FEATURE_NO_TITLE);
		 setContentView(R.layout.txtmain_input);
		 setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		 _id=myglobal.getPref("forum_main");
		 // initViews has to run first, because the emoticon panel below is built into
		 // emotionPanel, which initViews looks up.
		 initViews();	
			
			myglobal.currentActivity = this;
			EmoticonPanel emotPanel = new EmoticonPanel(this, emotionPanel, myglobal.emoticonCodes);
			emotPanel.setCellSize(myglobal.emojiBaseSize, myglobal.emojiBaseSize/2);
			emotPanel.populate();
			emo=myglobal.emoticonCodes;
	 }
	 
	 @Override
	 protected void onDestroy() { 
		 // Empties the shared image list so the next compose screen starts without photos.
		 myglobal.imagePaths.clear();//退出清除
		  // 清除缓存
		 MemoryCacheUtil.removeFromCache(myglobal.imagePaths.toString(), imageLoader.getMemoryCache());
		 DiscCacheUtil.removeFromCache(myglobal.imagePaths.toString(), imageLoader.getDiscCache());
		 super.onDestroy(); 
		  } 
	 
	 @Override
		public void onClick( View v) {
			// Clicks from the listed buttons and from tagged tiles and emoticon cells all arrive
			// here; tagged views are handled after the switch.
			switch(v.getId()) {
			case R.id.btnBack:
				myglobal.imagePaths.clear(); //返回时清空
				this.finish();
				break;
			case R.id.im_del: //点击删除
			 // A delete view without a tag returns at once and skips the tag handling below.
			 if(v.getTag()!=null){
				 if(v.getTag().toString().indexOf("img")!=-1){
					String temString=v.getTag().toString();
					// For the tag img2 the text after the last img is 2, so imagePaths entry 2 is
					// removed.
					int adi=Integer.parseInt((temString.substring(temString.lastIndexOf("img")+3, temString.length())));
					//删除项的下标值
					myglobal.imagePaths.remove(adi); //删除状态
					adapter.notifyDataSetChanged();//通知
				}
				break;
			 }
			 return;
			case R.id.b_send: //优惠信息发表
					// The thread flag is raised before submitTopic, which lowers it again on any
					// failed check; while it is raised, the add tile ignores clicks.
					setThread_flag(true);
					hideKeyboard();//隐藏退盘
					submitTopic(contentEdit.getText().toString());//帖子内容
				break;
			
			case R.id.r_btnEmoji: //按钮表情
				// Only the chosen tab's flag is set; updateTabState reads it to decide which panel
				// to show.
				myglobal.tabSelected[0] = true;
				updateTabState();
				break;
			case R.id.r_btnPicture: //按钮拍照
				myglobal.tabSelected[1] = true;
				updateTabState();
				break;	
			default: 
				break;
			}
			// Any tagged view reaches this part unless its case returned above: tags holding
			// ImageAdd open the action sheet, tags without img are treated as emoticon codes, and
			// delete tags are ignored here.
			if(v.getTag()!=null){
		if(v.getTag().toString().indexOf("ImageAdd")!=-1){//录入对应的图片
			// No new photo can be added while a topic is being published.
			if (!getThread_flag()) {//判断是否发表中
				 showActionSheet();
			}
		}else if(v.getTag().toString().indexOf("img")==-1){//非图片点击
			String itemtext=v.getTag().toString();//表情标记  
			
			// The emdt tag removes one trailing emoticon code or else one character, then rebuilds
			// the spans for the whole shortened text and puts the cursor at its end.
			String temText=contentEdit.getText().toString();	
			//输入的文本字符串，判断 是否是隐藏的 或其他图标
			if(itemtext.equals("emdt")){
				SpannableStringBuilder spannable = null;
				// Nothing happens on an empty body, since deleteEmoji expects at least one
				// character.
				if(temText.length()>0){
			 String  reString= deleteEmoji(temText);//删除
						 spannable =myglobal.buildEmojiSpannable(mContext,reString);
						contentEdit.setText(spannable);
						contentEdit.setSelection(spannable.length());
				}
			}else{//点击其他图标的动态绑定
				SpannableStringBuilder spannable =myglobal.buildEmojiSpannable(mContext, itemtext);
				contentEdit.append(spannable);
				ChatEditText editText = contentEdit;
				int tlength=temText.length();
				// Old text length plus the inserted span length puts the cursor right after the
				// new emoticon; e.g. 5 characters plus a span of 4 gives 9.
				int selectionMider = tlength + spannable.length();//字符加发表情的索引位置
				
				editText.setSelection(selectionMider);
			}
		}
		}
		}
	 
	 /**
	  * Offers two items, ids 1000 for the camera and 1001 for a local image; the chosen id comes
	  * back under selected in onActivityResult for request 421.
	  */
	 public void showActionSheet(){
		 Intent iSheet = new Intent(this,ActionSheetActivity.class);
	     //List绑定
	     ArrayList<ActionItem> myList = new ArrayList<ActionItem>();
	     myList.add(new ActionItem(1000, "拍  照", 0));
	     myList.add(new ActionItem(1001, "选择本地图片", 1));
	     //加入List
	     iSheet.putParcelableArrayListExtra("actionList", myList);
	     iSheet.putExtra("actionList", myList);
	     //启动子act
	     startActivityForResult(iSheet, 421);
	 }
	 
	 @Override
	 protected void onActivityResult(int requestCode, int resultCode, Intent dataz) {
	  super.onActivityResult(requestCode, resultCode, dataz);
	 
	 
	  String temName = "";
	  switch (requestCode) {
	  case 421:
		  //actionsheet
		  if(resultCode == RESULT_OK){
			  // A missing selected extra yields 0, which matches neither branch, so nothing opens.
			  int what = dataz.getIntExtra("selected", 0);
			  if (what == 1000) {
				  takePhoto();
			  } else if (what == 1001) {
				  pickImage();
			  }
		  }
		  break;
	  case 1:
			  // 自定义返回照相

				if (resultCode == RESULT_OK) {
					// The camera path that takePhoto saved under img_url_photo is read back here.
					temName = myglobal.getPref("img_url_photo");
					// If no base name exists yet, a counter value is used so the path built below
					// still has a name.
					if(temNameString == ""|| temNameString.equals("")){
						i++;
						temNameString = String.valueOf(i);
					}

				String temPath;
				// With no image folder, the saved path itself is compressed and cropped; otherwise
				// the file is rebuilt as IMG_DIR/name.jpg.
				if (myglobal.IMG_DIR == "" || myglobal.IMG_DIR.equals("") ) {
					File file = new File(temName);// 拍照返回的url地址
					File fileThumb = new File(file.toString());
					compressImage(fileThumb);
					temPath = file.getAbsolutePath();
				} else {
					File file = new File(myglobal.IMG_DIR, temNameString + fileType);// 文件
					File fileThumb = new File(file.toString());
					compressImage(fileThumb);
					temPath = file.getAbsolutePath();
				}
				
				myglobal.cropImagePath = myglobal.IMG_DIR+ temNameString + fileType;// 赋值本地要路径
				// Crop source and destination are the same file, so the cropped image overwrites
				// the capture; 1001 selects a 1:1 frame.
				startCrop(temPath,temPath, 1001,true);//加入裁剪框
			}
			break;
	  case 2:
		  // 选照片 返回(图片绝对路径)
		  
			if (resultCode == RESULT_OK) {
				 // The picked image gets a timestamp name in the form yyyy_MM_dd_HH_mm_ss, which
				 // also becomes temNameString for the crop step.
				 SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
				 Date date = new Date(); 
				System.out.println(sdf.format(date));
				String sdfsrtString=sdf.format(date).toString();
				temName = sdfsrtString;
				temNameString = temName;
				Uri photoUriRetun = dataz.getData();
				this.photoUri =photoUriRetun;
			
				//拷贝文件
				try {
					// The picker returns a content URI; its file path is resolved through
					// MediaStore and the bytes are copied into IMG_DIR, so later steps work on
					// that copy. A failed copy is only logged, and the steps below still run.
					FileInputStream inS =new FileInputStream(getRealPathFromUri(photoUri, this));
					FileOutputStream outS = new FileOutputStream(myglobal.IMG_DIR+sdfsrtString+fileType);
					copyStream(inS, outS);
					outS.close();
					inS.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			
				
				File file = new File(myglobal.IMG_DIR, sdfsrtString+fileType);// 文件
				File fileThumb = new File(file.toString());
				compressImage(fileThumb);
				 String pathPrex = myglobal.IMG_DIR;
				// Stored under img_url_photo, the same preference the camera path uses.
				pathString = pathPrex+sdfsrtString+fileType;//图片地址赋值	
				myglobal.setPref("img_url_photo", pathString);
				String temString = file.getAbsolutePath();
				startCrop(temString,temString, 1001,true);//加入裁剪框
			}
			
			break;
		case 4: // 保存裁剪 
			if (resultCode == RESULT_OK) {
				// The crop result is matched to its photo through temNameString, so that name has
				// to be the one set by the latest takePhoto or pick.
				myglobal.cropImagePath = myglobal.IMG_DIR + temNameString + fileType;// 赋值本地要路径
				addPhotoToList();
			}
			break;
		 default:
			  break;
	  }

	 }
	 //压缩图片
	 private boolean compressImage(File file) {
			// Recompresses the JPEG in place when it is larger than 300 KB, with quality 30000
			// divided by the size; e.g. 600 KB gives quality 50, and above 30000 KB the quotient
			// is 0 and quality floors at 1. Files of 300 KB or less are left as they are. Returns
			// false for a null file or a failed close, and true otherwise.
			boolean result = false;
		    if (file != null) {
		     FileOutputStream out = null;
		     // Size in whole kilobytes, truncated; e.g. 1500 bytes gives 1.
		     String fileLength = String.valueOf(file.length() / 1024);
		     int s = Integer.parseInt(fileLength);
		     BitmapFactory.Options bfOptions = new BitmapFactory.Options();
		     bfOptions.inPreferredConfig = Bitmap.Config.ARGB_8888; // 默认是Bitmap.Config.ARGB_8888
		     Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), bfOptions);
		     int quality = 300 >= s ? 100 : (30000/s == 0 ? 1 : 30000/s);

		     if (quality < 100) {
		      try {
		       out = new FileOutputStream(file);
		       bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		      } catch (Exception e) {
		       e.printStackTrace();
		      } finally {
		       try {
		        out.close();
		       } catch (IOException e) {
		        e.printStackTrace();
		        return result;
		       }
		      }
		     }
		     result = true;
		    }  
			return result;
	 }
	 
	 void takePhoto() {
		 // The photo is named after the current time in yyyy_MM_dd_HH_mm_ss, and that name becomes
		 // temNameString, which the crop step reads.
		 SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
		 Date date = new Date(); 
		System.out.println(sdf.format(date));
		String sdfsrtString=sdf.format(date).toString();
		temNameString = sdfsrtString;
		
		  // The target URI is built first so that cached copies under it can be dropped before the
		  // camera overwrites the file.
		  Uri uri = Uri.fromFile(new File(myglobal.IMG_DIR+ sdfsrtString + fileType)); //不能直接从本地获取
		  
		  // 清除缓存中的同名图片
		  MemoryCacheUtil.removeFromCache(uri.toString(), imageLoader.getMemoryCache());
		  DiscCacheUtil.removeFromCache(uri.toString(), imageLoader.getDiscCache());
		  Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		try {
			
			 // Creates an empty file of that name in the app's own files directory; any failure is
			 // only logged.
			 openFileOutput(new StringBuilder(String.valueOf(sdfsrtString)).append(".jpg").toString(), Context.MODE_WORLD_WRITEABLE).close();
		} catch (Exception e) { 
			e.printStackTrace(); 
		} 
		  
		  File file = new File(myglobal.IMG_DIR, temNameString + fileType); 
		  Uri uType = Uri.fromFile(file);
		  this.photoUri = uType;
			pathString = myglobal.IMG_DIR + temNameString + fileType;
			// The full path is stored under img_url_photo, where the request 1 branch of
			// onActivityResult reads it back.
			myglobal.setPref("img_url_photo", pathString);
		  
		  // The camera writes to IMG_DIR/name.jpg, given as EXTRA_OUTPUT, so the result branch
		  // reads that file rather than data from the intent.
		  intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		  startActivityForResult(intent, 1);
	 }

		
	 void pickImage() {
		    // Prompt user for image
		    Intent intent = new Intent(Intent.ACTION_PICK);
		    // The result comes back under request 2 with the chosen image's content URI as data.
		    intent.setType("vnd.android.cursor.dir/image");
		    intent.setData(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		    startActivityForResult(intent, 2);
		}

	 //把裁剪后的图片加入列表
	 private void addPhotoToList() {
		 // Rebuilds the path from IMG_DIR and temNameString, then shows the strip so the new tile
		 // is visible.
		 File file = new File(myglobal.IMG_DIR, temNameString + fileType);
		 myglobal.imagePaths.add(file.getPath());
		 adapter.notifyDataSetChanged();
		 gallery.setVisibility(View.VISIBLE);
	 }

		/**
		 * Draws the photo strip straight from myglobal.imagePaths; the constructor ignores its
		 * arguments, so every instance shows the same list.
		 */
		private class PhotoGalleryAdapter extends BaseAdapter {

			View v;
			int layoutRes = R.layout.item_gallery_image;

			public PhotoGalleryAdapter(txtmainInputActivity txtmainInputActivity, int length, ArrayList<String> bhms) {
			}

			@Override
			public int getCount() {
				// One extra cell at the end serves as the add tile until ten photos are held; e.g.
				// 3 paths give 4 cells, while 10 paths give 10 and no add tile.
				int myback=0;
				if(10==myglobal.imagePaths.size()){
					myback=myglobal.imagePaths.size();
				}else{
					myback=myglobal.imagePaths.size()+1;//10个上限
				}
				return myback;
			}

			@Override
			public Object getItem(int position) {
				return position;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// A fresh view is inflated for every position, and the activity's itemImage and
				// deleteButton fields are pointed at its children.
				v = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
						.inflate(layoutRes, null);
				itemImage = (ImageView)v.findViewById(R.id.image);
				deleteButton= (ImageView)v.findViewById(R.id.im_del);
				// The position is encoded in the delete tag (img0, img1 and so on) for onClick to
				// parse.
				deleteButton.setTag("img"+String.format("%d", position));
				deleteButton.setOnClickListener(txtmainInputActivity.this);
				if (v == null){ 
					itemImage.getLayoutParams().height = (screenWidth-30)/3;
					itemImage.getLayoutParams().width = (screenWidth -30)/3;
				}
			
				 // The cell after the last path is the add tile: sized (screenWidth-30)/3, e.g.
				 // 230 px on a 720 px screen, with no delete button and an ImageAdd tag that
				 // onClick turns into the action sheet.
				 if(position == myglobal.imagePaths.size()){
					 itemImage.getLayoutParams().height = (screenWidth-30)/3;
					 itemImage.getLayoutParams().width = (screenWidth -30)/3;
					 deleteButton.setVisibility(View.GONE);
						 itemImage.setImageResource(R.drawable.mainfront2);
						 itemImage.setTag("ImageAdd"+String.format("%d", position));
						 itemImage.setOnClickListener(txtmainInputActivity.this);
					 }else{
						 File fl=new File((String) myglobal.imagePaths.get(position));
						 // Photo tiles are (screenWidth-10)/3, e.g. 236 px at 720 px width; if the
						 // file is missing, the image and delete button stay as the layout
						 // inflates them.
						 if(fl.exists()){
						 itemImage.getLayoutParams().height = (screenWidth-10)/3;
						 itemImage.getLayoutParams().width = (screenWidth-10)/3;							 
							 	Uri uri = Uri.fromFile(fl); 
								imageLoader.displayImage(uri.toString(), itemImage, displayOptions);					
							 deleteButton.setVisibility(View.VISIBLE);
						 }
				}
				return v;
			}
		}
		
		//copy 图片
		public static void copyStream(InputStream input, OutputStream output)
		           throws IOException {

		  // Copies in 1 KB chunks until read returns -1; neither stream is closed here, so the
		  // caller closes both.
		  byte[] buffer = new byte[1024]; // Adjust if you want
		  int bytesRead;
		  while ((bytesRead = input.read(buffer)) != -1)
		  {
		   output.write(buffer, 0, bytesRead);
		  }
		}
		//获取uri 文件路径
		static String lastDataPath="";
		/**
		 * Resolves a content URI to a file path through the MediaStore DATA column, returning an
		 * empty string for a null or empty URI or when the query yields no row; the last path
		 * found is also kept in lastDataPath.
		 */
		public static String getRealPathFromUri(Uri contentUri, Context context)
		{
		    String path = "";
		    String[] proj = { MediaStore.Images.ImageColumns.DATA }; 
		    if (contentUri==null || contentUri.toString().equals("")) {
		    	return path;
			}else{
				 Cursor cursor = context.getContentResolver().query(
			    		 contentUri, proj, null, null, null);
		if (cursor.moveToFirst())
		{
		    int column_index = 
		    		cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		    path = cursor.getString(column_index);
		    lastDataPath = path;
		}
		else
			path = "";
		cursor.close();
			}		   
			return path;
			}
		
		//加入裁剪
		private void startCrop( String imagePath, String destPath, int CROP_REQUEST, boolean isScale) {
			// The request code picks the frame ratio: 1000 uses emojiBaseSize by displayHeight,
			// 1001 is 1:1, 1002 is 2:1, and any other code stays 1:1. Every crop returns under
			// request 4, whatever code was passed in.
			Intent intent = new Intent(this, CropImage.class);
			intent.putExtra("image-path", imagePath);
			intent.putExtra("dest-path", destPath);
			intent.putExtra("scale", true);
			int aspectXp = 1;
			int aspectYp = 1;
			if (CROP_REQUEST == 1000) {
				aspectXp = myglobal.emojiBaseSize;
				aspectYp = myglobal.displayHeight;
			} else if (CROP_REQUEST == 1001) {
				aspectXp = 1;
				aspectYp = 1;
			} else if (CROP_REQUEST == 1002) {
				aspectXp = 2;
				aspectYp = 1;
			}
		
			intent.putExtra("aspectX", aspectXp);// 默认x 宽

			intent.putExtra("aspectY", aspectYp);// 默认y 高
			// isScale is passed on as originalEnabled, while scale is always set to true above.
			intent.putExtra("originalEnabled", isScale);
			startActivityForResult(intent, 4);
		}
		
		/**
		 * 提交话题
		 */
        private void  submitTopic(String strConents){  
    		// Checks run in order: title, then body or photos, then member id; each failure lowers
    		// the thread flag so the add tile works again, and returns.
    		String talkTitle = titleEdit.getText().toString();
        	if(talkTitle.equals("")){
        		setThread_flag(false);
        		Toast.makeText(txtmainInputActivity.this,"请填写标题！", Toast.LENGTH_SHORT).show();
        		return;
        	}
        	
        	String imgCount="";
        	// A count of 0 becomes an empty string, so the content check below fails only when
        	// both the body and the photo list are empty.
        	if(null != myglobal.imagePaths){
        		imgCount = String.valueOf(myglobal.imagePaths.size());
	        		if(imgCount.equals("0")){
	        			imgCount="";
	        		}
        	}
        	
        	if(strConents.equals("") && imgCount.equals("") ){
        		Toast.makeText(this, "内容不能为空！", Toast.LENGTH_SHORT).show();
        		setThread_flag(false);
        		return;
        	}
        	
        	if(myglobal.member.getMemberIdx().equals("")){
        		Toast.makeText(this, "会员号码 ?", Toast.LENGTH_SHORT).show();
        		setThread_flag(false);
        		return;
        	}
        	ApiRequest api = new ApiRequest();
        	com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
        	
        	params.put("talkTitle", talkTitle);
        	params.put("talkContent", strConents);
        	params.put("kind", "Text");
        	params.put("talkIdx", "0");
        	params.put("talkType", "0");
        	params.put("talkImg","");
		    // Coordinates are taken from the txt_longitude and txt_latitude preferences as they
		    // are stored.
		    params.put("longitude", myglobal.getPref("txt_longitude"));
		    params.put("latitude", myglobal.getPref("txt_latitude"));
        		
		     // The reply is handled by responseHandler, and the cancelable wait dialog is kept in
		     // prog.
		     api.request(mContext, 147, params, responseHandler);
		     prog = ProgressDialog.show(mContext, "", "请稍等!", true);
		     prog.setCancelable(true);
		     
		     // Both fields are cleared as soon as the request is sent, not when the reply arrives.
		     contentEdit.setText("");
		     titleEdit.setText("");
        }
		/**
		 * Built with the field initialisers, before onCreate, so initViews can hand it to
		 * contentEdit.
		 */
		public Handler responseHandler = new InputResultHandler(this);
		
		
		 /**
		   * 删除末尾的表情代码(长度为4)，不是表情时删除最后一个字符
		   */
			  public String deleteEmoji( String str){
				  // Emoticon codes are four characters long: if the last four match any entry of
				  // emo they are removed as a unit, otherwise only the last character goes; e.g.
				  // abc becomes ab. Needs a non-empty string, which the emdt caller ensures.
				  boolean isEmoji=false;
				    if (str.length()>=4) {
				    	String tail=str.substring(str.length()-4);	
				  for (int i = 0; i < this.emo.length; i++) {
						   if (this.emo[i].equals(tail)) {
							   isEmoji=true;
							   str=str.substring(0, str.length()-4);
							   break ;
						}
						}
					}
				  if (!isEmoji) {
					  str=str.substring(0, str.length()-1);
				  }	  
				  return str;
			  }
		
			  public void updateTabState() {
				  	// Both icons are reset first, so only the selected tab is shown highlighted.
				  	emojiButton.setBackgroundResource(R.drawable.txt_emo); //表情
			      	pictureButton.setBackgroundResource(R.drawable.txt_photo); //照片
			      
					// The emoji tab wins when both flags are set; either branch hides the other
					// panel and the keyboard.
					if (myglobal.tabSelected[0] ) {
						emojiButton.setBackgroundResource(R.drawable.txt_emo_sel); //表情
						emotionPanel.setVisibility(View.VISIBLE); //显示
						gallery.setVisibility(View.GONE);
						hideKeyboard(); // 隐藏键盘
					} else if (myglobal.tabSelected[1]) {
						pictureButton.setBackgroundResource(R.drawable.txt_photo_sel); //照片
						gallery.setVisibility(View.VISIBLE);
						emotionPanel.setVisibility(View.GONE);
						hideKeyboard(); // 隐藏键盘
					}
					// Marks a panel as open, so the next back key closes the panels instead of
					// leaving the screen.
					isInputToolHide=false;//输入法可见 要不错误的显示键盘	
					 for (int i = 0; i < 1; i++) {
						myglobal.tabSelected[i] = false;
					}
				}
			  
			  /**
			   * 隐藏键盘
			   */
			  public void hideKeyboard() {
				  // Hides the soft keyboard for the focused view's window and sets isInputToolHide
				  // to false, so the next back key runs hidePanels instead of finishing.
				  inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				  inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),0);
				  isInputToolHide=false;
			    }
			 
			  final void hidePanels() {
					// Closing both panels sets isInputToolHide, so the following back press leaves
					// the screen.
					emotionPanel.setVisibility(View.GONE); //隐藏
					gallery.setVisibility(View.GONE);
					isInputToolHide = true; // 面板隐藏
				}
			  private void initViews() {// 初始化控件
					RelativeLayout btnBack = (RelativeLayout) findViewById(R.id.btnBack);
					btnBack.setOnClickListener(this);
						
					sendButton = (Button)findViewById(R.id.b_send); //发表
					sendButton.setOnClickListener(this);
					TextView topbarTitleTextView =(TextView)findViewById(R.id.tvTitle);
		    		topbarTitleTextView.setText("发表话题");
					
					emojiButtonLayout = (RelativeLayout)findViewById(R.id.r_btnEmoji); 
					emojiButtonLayout.setOnClickListener(this);
					pictureButtonLayout = (RelativeLayout)findViewById(R.id.r_btnPicture); 
					pictureButtonLayout.setOnClickListener(this);
										
					LinearLayout lbar = (LinearLayout)findViewById(R.id.searchTopbar);
					lbar.setVisibility(View.VISIBLE);
					
					emojiButton = (ImageView) findViewById(R.id.btnEmoji); //表情
					pictureButton = (ImageView) findViewById(R.id.btnPicture); //照片
					emotionPanel = (LinearLayout) findViewById(R.id.emot_pan_layout);  //表情区域		
					titleEdit = (EditText)findViewById(R.id.et_title);
					//标题点击事件 
					titleEdit.setOnTouchListener(new InputTouchListener(this));

					contentEdit = (ChatEditText)findViewById(R.id.etContent);
					// contentEdit gets the same handler that receives the topic request's reply.
					contentEdit.setHandler(responseHandler);
					//输入框点击事件
					contentEdit.setOnTouchListener(new InputTouchListener2(this));
					
					contentEdit.addTextChangedListener(new InputTextWatcher3(this));
					
					inputMethodManager = 
							(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					
					//图片列表
					gallery = (Gallery)findViewById(R.id.gallery);
					// The adapter set here is replaced at the end of this method; both read
					// imagePaths the same way.
					gallery.setAdapter(new PhotoGalleryAdapter(null, 2, myglobal.imagePaths));
					gallery.setOnItemClickListener(new InputItemClickListener(this));
					
					DisplayMetrics dm2 = new DisplayMetrics();
					getWindowManager().getDefaultDisplay().getMetrics(dm2);
					screenWidth = dm2.widthPixels;
					// Two thirds of the screen width; e.g. 720 px gives 480, which is applied as a
					// negative left margin that shifts the gallery left.
					int margenWidth =  (int)((screenWidth/3*2) * 1.0);
				
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gallery.getLayoutParams());
					params.setMargins(0-margenWidth, 10, 0, 10);
					gallery.setLayoutParams(params);

					adapter = new PhotoGalleryAdapter(this, R.layout.item_gallery_image, myglobal.imagePaths);
					gallery.setAdapter(adapter);
			  }
			  
			  @Override
			  public boolean onKeyDown(int keyCode, KeyEvent event) {
			   boolean result = false;
			     // Back with no panel open clears the photo list and finishes; back with a panel
			     // open only closes the panels. Both paths return false, and other keys go to the
			     // default handling.
			     if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
			    	  if (isInputToolHide) {
			    		  myglobal.imagePaths.clear(); //返回时清空
			    		  this.finish();
			    		  result = false;
			    	}else{
			    		 hidePanels();
			    		result = false;
			    	}   
			     } else {
			       result = super.onKeyDown(keyCode, event);
			     }
			     return result;
			    }	
		
}
