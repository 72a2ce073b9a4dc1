/*
 * Image loading callback that copies a downloaded chat image from the loader's disc cache into the
 * app storage directory. The copy is named chat_ plus the current time, its path is shown in a
 * toast, and the media scanner is asked to scan the directory. A load failure, a missing cache
 * file or an IOException from the copy each end with a toast instead.
 */
package com.star.carcard;

import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.view.View;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import org.selrivo.AppUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

class SaveImageListener extends SimpleImageLoadingListener {
	final MessageMenuListener menuListener;
	/**
	 * The disc cache is looked up by this URL, given when the listener is built, not by the
	 * imageUri callback argument.
	 */
	private final String imageUrl;

	SaveImageListener(MessageMenuListener menuListener2, String imageUrl) {
		super();
		this.menuListener = menuListener2;
		this.imageUrl = imageUrl;
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		super.onLoadingFailed(imageUri, view, failReason);
		Toast.makeText(menuListener.messageHandler.activity.mContext,
				"网络错误请检查网络设置！", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		super.onLoadingComplete(imageUri, view, loadedImage);
		// 当前下载完成，图片缓存在file中，对file对象处理
		File imgFile = menuListener.messageHandler.activity.imageLoader
				.getDiscCache().get(imageUrl);

		// Without a cached file there is nothing to copy, so the network-error toast is shown.
		if (!imgFile.exists()) {
			Toast.makeText(menuListener.messageHandler.activity.mContext,
					"网络错误请检查网络设置！", Toast.LENGTH_SHORT).show();
		} else { // 保存到指定位置
			SimpleDateFormat formatter = new SimpleDateFormat(
					"yyyy_MM_dd_HH_mm_ss");
			Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
			String fname = "chat_" + formatter.format(curDate);
			fname = fname + ".jpg";
			// The file name is appended straight to the storage directory string; no separator is
			// added here.
			String toPath = AppUtils.getAppStorageDir(menuListener.messageHandler.activity.mContext)
					+ fname;
			// 定义要拷贝的文件的目录
			String fromPath = imgFile.getAbsolutePath();
			try {
				AppUtils.copyFile(fromPath, toPath);
				Toast.makeText(menuListener.messageHandler.activity.mContext,
						"图片已保存到" + toPath + "！", Toast.LENGTH_LONG).show();
				// The directory path, not the new file, is what the scanner is given.
				String[] paths = new String[] { AppUtils.getAppStorageDir(menuListener.messageHandler.activity.mContext) };
				MediaScannerConnection.scanFile(
						menuListener.messageHandler.activity.mContext, paths, null,
						null);
			} catch (IOException e) {
				e.printStackTrace();
				Toast.makeText(menuListener.messageHandler.activity.mContext,
						"不能保存！", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
