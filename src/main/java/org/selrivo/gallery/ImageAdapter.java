/*
 * Supplies a Gallery with full-screen ZoomImageViews. For each position it builds an image URL
 * from the list item according to the type string and passes it to the host activity's image
 * loader. The list holds PhotoItem, FileInfo or String elements depending on type, so the casts in
 * getView only hold if type matches the list given to the constructor. The context must be a
 * UIBaseActivity, and activity must be assigned before the first view is requested, because every
 * getView reads the screen size through it.
 */
package org.selrivo.gallery;

import android.app.Activity;
import android.content.Context;
import android.os.Debug;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.star.carcard.R;

import java.util.ArrayList;

import org.selrivo.base.UIBaseActivity;
import org.selrivo.AppUtils;
import org.selrivo.ApiRequest;
import org.selrivo.items.PhotoItem;
import org.selrivo.items.FileInfo;

//adapter showing zoomable images in a gallery
public class ImageAdapter extends BaseAdapter { 
   //---the images to display---
   private ArrayList items=null;
   String type=""; //what kind of images we are going to diplay. Portrait - ArrayList<PhotoItem>, tinghekan - ArrayList<FileInfo>
   String extra="";
   /**
    * Overwritten on each getView call with the last URL handed to the loader.
    */
   String currentUrl="";
   
   LayoutInflater inflater; 
   private Context context; 
   
   /**
    * Must be assigned by the caller before the first getView, since updateScreenSize dereferences
    * it.
    */
   public Activity activity=null;

   /**
    * The list is stored by reference, so later changes to it show up in getCount.
    */
   public ImageAdapter(Context c,String t,ArrayList items2){
       context = c; 
       items=items2;
       type=t;
       
       inflater=(LayoutInflater)this.context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
   } 

   //---returns the number of images---
   @Override
   public int getCount(){
	   	//in case of portrait the last item is not shown
       return type.equals("portrait") ? items.size()-1 : items.size(); 
   } 

   //---items are not exposed
   @Override
   public Object getItem(int position) { 
	   return null; 
   } 
   
   @Override
   public long getItemId(int position) { 
	   // Ids are the positions themselves, so they only identify an item while the list is
	   // unchanged.
	   return position; 
   } 

   @Override
   public View getView(int position,View convertView,ViewGroup parent){
	   //log current memory usage
       logMemoryUsage("gallery"); 
       
       //---Updates screen pixel sizes
       updateScreenSize(activity);   
       ZoomImageView imageView;
       // A recycled view is reused as is; a new one is sized from the screen dimensions that were
       // just read.
       if (convertView == null) {  // if it's not recycled, create a new view 
       		imageView=new ZoomImageView(context,imageWidth,imageHeight);
       }else{
       	   imageView=(ZoomImageView)convertView;
       }

       Gallery.LayoutParams lParams=new Gallery.LayoutParams(Gallery.LayoutParams.FILL_PARENT,Gallery.LayoutParams.FILL_PARENT);
       imageView.viewWidth=imageWidth;	//we need these pixels to calculate scaling when image is loaded
       imageView.viewHeight=imageHeight;
       imageView.setScaleType(ImageView.ScaleType.FIT_XY);
       imageView.setLayoutParams(lParams); 
       
       // A position past the list end still gets a view, but no image request is made for it.
       if(position < items.size()){
	       if(type.equals("portrait")){
	       		currentUrl=((PhotoItem)items.get(position)).getPhotoUrl();
	       }else{
	    	   // The branch decides the element cast: PhotoItem for portrait and friend_portrait,
	    	   // FileInfo for tinghekan and wendang1, String for every other type; a list of
	    	   // another element type throws ClassCastException here.
	    	   if (type.equals("tinghekan") || type.equals("wendang1")){
	   			currentUrl=((FileInfo)items.get(position)).getFileNameU();
	       		}else if(type.equals("xiazai") || type.equals("file")){
	    	   		currentUrl=ApiRequest.getImageUrl(7,(String)items.get(position),0,0,0);
	       		}else{
	       			if(type.equals("member") )
	       				currentUrl=(String)items.get(position);
	       			else if(type.equals("friend_portrait"))
	       				currentUrl=((PhotoItem)items.get(position)).getPhotoUrl();
	       			else if(type.equals("member_product_icon")){
	       				currentUrl=(String)items.get(position);
	       				currentUrl=AppUtils.buildImageUrl("mproduct",currentUrl, 0,0);
	       			}else if (type.equals("image")){
	       				currentUrl=(String)items.get(position);
	       				currentUrl=AppUtils.buildImageUrl("talk_pic",currentUrl, 0,0);
	       			}else if (type.equals("image_join")){
	       				currentUrl=(String)items.get(position);
	       				currentUrl=AppUtils.buildImageUrl("customer",currentUrl, 0,0);
	       			}else if (type.equals("image_shop")){
	       				currentUrl=(String)items.get(position);
	       				// Only this type passes a requested size, the productSize dimension for
	       				// both width and height; the other buildImageUrl calls pass 0, 0.
	       				currentUrl=AppUtils.buildImageUrl("shop",currentUrl, (int) context.getResources().getDimension(R.dimen.productSize), (int) context.getResources().getDimension(R.dimen.productSize));
	       			}else if(type.equals("shop_product")){
	       				currentUrl=(String)items.get(position);
	       				currentUrl=AppUtils.buildImageUrl("product_pic",currentUrl, 0,0);
	       			}else            	
	       				currentUrl=(String)items.get(position);
	       		}
	    	}
	      
	    // The activity's imageLoader and its optiongallery options do the actual loading, with an
	    // ImageLoadListener bound to this adapter.
	    UIBaseActivity aBaseContext=((UIBaseActivity)context);
	    aBaseContext.imageLoader.displayImage(currentUrl, imageView,aBaseContext.optiongallery,new ImageLoadListener(this));
       }
       return imageView; 
   }

   protected void logMemoryUsage(String note) {
       // Logs the native heap allocation in kilobytes under the Bitmap tag, once per getView.
       Log.w("Bitmap", String.format("%s - usedMemory = Memory Used: %d KB", note, (int)(Debug.getNativeHeapAllocatedSize()/1024)));
   }
    
   /**
    * Refreshed on every getView and copied into each view, which needs them to compute its fitted
    * scale.
    */
   public int imageWidth;
   public int imageHeight;
 
   //reads the current display size into imageWidth, imageHeight 
   public void updateScreenSize(Activity activity){
   	 Display display=activity.getWindowManager().getDefaultDisplay();    	
   	 imageWidth=display.getWidth();
   	 imageHeight=display.getHeight();
   } 
}
