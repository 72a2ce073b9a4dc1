/*
 * Handles results of the photo requests made from ImageViewActivity. Content "666" only sets
 * ta_logon to "1"; any other content sets it to "0", and the int "type" then picks the branch.
 * Type 117 reports the portrait setting, 118 applies a deletion and 119 applies an uploaded
 * replacement. Each branch first dismisses the progress dialog; state 1 or 2 shows a failure
 * toast, and state 0 applies the change. Types 118 and 119 both act on the photo at the activity's
 * deletedIndex, so that index must still name the photo the request was made for.
 */
package com.star.carcard;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.assist.DiscCacheUtil;
import com.nostra13.universalimageloader.core.assist.MemoryCacheUtil;

import org.selrivo.ApiRequest;

class ImageViewHandler extends Handler {
    final ImageViewActivity activity ;
	
	ImageViewHandler(ImageViewActivity activity) {
		super();
		this.activity = activity ;
	}

	@Override
	public void handleMessage(Message msg) {
        int apiId, state;
        String content;
        
        apiId = msg.getData().getInt("type");
        state = msg.getData().getInt("state");
        content = msg.getData().getString("content");
        if (content.equals("666"))
        	activity.myglobal.setPref("ta_logon", "1");
        else {
        	activity.myglobal.setPref("ta_logon", "0");
	    	switch (apiId) {
	    	case 117:
		        if (activity.prog != null) {
		        	activity.prog.dismiss();
		        	activity.prog = null;
		        }
		    	if (state == 1)
		            Toast.makeText(activity.mContext, "网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
		    	else if (state == 2)
		            Toast.makeText(activity.mContext, "不能设置头像！", Toast.LENGTH_SHORT).show();
		        else if (state == 0)
		        	Toast.makeText(activity.mContext, "设置头像成功！", Toast.LENGTH_SHORT).show();
	    		break;
	    	case 118:
		        if (activity.prog != null) {
		        	activity.prog.dismiss();
		        	activity.prog = null;
		        }
		    	if (state == 1)
		            Toast.makeText(activity.mContext, "网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
		    	else if (state == 2)
		            Toast.makeText(activity.mContext, "不能删除！", Toast.LENGTH_SHORT).show();
		        else if (state == 0) {
		            // The global list is changed first, then the adapter is notified, so the
		            // gallery redraws from the updated list.
		            activity.myglobal.photoList.remove(activity.deletedIndex);
		            activity.adapter.notifyDataSetChanged();
		            Toast.makeText(activity.mContext, "删除成功！", Toast.LENGTH_SHORT).show();
		            // When the last photo is gone the activity closes instead of labelling an
		            // empty list.
		            if (activity.myglobal.photoList.size() == 0) {
		            	activity.finish();
		            	break;
		            }
		            // The label uses the gallery's current selection after the removal, counted
		            // against the new list size minus one.
		            activity.indexText.setText(new StringBuilder(Integer.toString(activity.gallery.getSelectedItemPosition() + 1)).append(" 中 ").append(activity.myglobal.photoList.size() - 1).toString());
		        }
	    		break;
	    	case 119:
		        if (activity.prog != null) {
		        	activity.prog.dismiss();
		        	activity.prog = null;
		        }
				// Only the upload branch clears the activity's thread flag.
				activity.setThread_flag(false);
		    	if (state == 1)
		            Toast.makeText(activity.mContext, "网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
		    	else if (state == 2)
		            Toast.makeText(activity.mContext, "不能上传图片！", Toast.LENGTH_SHORT).show();
		        else if (state == 0) {
		        	activity.myglobal.photoList.get(activity.deletedIndex).setPhotoFileName(activity.imageName);
		        	// The URL is rebuilt from the new file name. The next two lines evict that URL
		        	// from the memory and disc caches, so the loader fetches the new picture
		        	// rather than an image cached under the same URL.
		        	activity.myglobal.photoList.get(activity.deletedIndex).setPhotoUrl(ApiRequest.getImageUrl(7, activity.myglobal.photoList.get(activity.deletedIndex).getPhotoFileName(), 0, 0, 0));
		    		MemoryCacheUtil.removeFromCache(activity.myglobal.photoList.get(activity.deletedIndex).getPhotoUrl(), activity.imageLoader.getMemoryCache());
		    		DiscCacheUtil.removeFromCache(activity.myglobal.photoList.get(activity.deletedIndex).getPhotoUrl(), activity.imageLoader.getDiscCache());
		            activity.adapter.notifyDataSetChanged();
		        	Toast.makeText(activity.mContext, "上传图片成功！", Toast.LENGTH_SHORT).show();
		        }
	    		break;
	    	}
        }
	}
}
