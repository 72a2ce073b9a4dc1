/*
 * Activity base that registers itself as the click listener for buttons looked up through
 * InitButton. onCreate caches the application object and context, fills in image sizes and the
 * cache directory if they are unset, and builds a family of image display options. onResume
 * repeats this before calling super. Every setContentView variant records the root ViewGroup, so
 * that onDestroy can walk the view tree and clear its drawables. The class also provides
 * progress-dialog, toast, view-lookup and lock-guarded flag helpers.
 */
package org.selrivo.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.star.carcard.R;

import org.selrivo.AppUtils;
import org.selrivo.MyGlobal;

public abstract class UIBaseActivity extends Activity implements View.OnClickListener {
	public MyGlobal myglobal;
	public Context mContext;
	public String DB_NAME = "model.db";
	public String ASSETS_NAME= "model.db";
	/**
	 * Holds only the most recent ProfileHandler; each showProgress replaces the reference, so
	 * hideProgress dismisses only the latest dialog.
	 */
	private ProfileHandler progress = null;
	public ProgressDialog prog = null;
	/**
	 * Uses mContext as the dialog's context. Any exception from building or showing the dialog is
	 * swallowed, so a failure simply shows nothing.
	 */
	public void showProgress(String msg) {
		try {
			progress = new ProfileHandler(mContext,
					R.style.Theme_Transparent, "dlgProgress", msg);
			progress.show();

		} catch (Exception e) {
		}
	}
	/**
	 * Same as above, but takes a caller-supplied context for when mContext is not the window the
	 * dialog should attach to.
	 */
	public void showProgress(Context context,String msg) {
		try {
			progress = new ProfileHandler(context,
					R.style.Theme_Transparent, "dlgProgress", msg);
			progress.show();

		} catch (Exception e) {
		}
	}
	public void hideProgress() {
		try {
			if (progress != null)
				progress.dismiss();
		} catch (Exception e) {
		}

	}
	/**
	 * Only WindowManager.BadTokenException is caught and ignored; other exceptions propagate to
	 * the caller.
	 */
	public void displayToastShort(String msg){
		try{
			Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
		}catch (WindowManager.BadTokenException bte){
			
		}
		
	}
	
	public ImageLoader imageLoader = ImageLoader.getInstance();
	public DisplayImageOptions optionsIcon = null;
	public DisplayImageOptions optionsBanner = null;
	public DisplayImageOptions optionsPortrait = null;
	public DisplayImageOptions optionsFile = null;
	public DisplayImageOptions optionsRound = null;
	public DisplayImageOptions optionsNone = null;
	public DisplayImageOptions optionsRoundPortrait = null;
	public DisplayImageOptions optionsTaobao = null;
	public DisplayImageOptions optionsmark = null;
	public DisplayImageOptions optiongallery = null;
	public DisplayImageOptions optiongallery1 = null;
	public DisplayImageOptions userphoto = null;
	/**
	 * Each option set is built only while its field is null. optionsmark and optionsNone set no
	 * placeholder images, and optionsBanner sets only a failure image.
	 */
	private void initImageOption() {
		if (optionsIcon == null) {
			optionsIcon = new DisplayImageOptions.Builder()
					.showStubImage(R.drawable.default_man) // resource or
																// drawable
					.showImageForEmptyUri(R.drawable.default_man) // resource or
																	// drawable
					.showImageOnFail(R.drawable.default_man) // resource or
																// drawable
					.cacheInMemory(true).cacheOnDisc(true)
					.build();
		}
		if (userphoto == null) {
			userphoto = new DisplayImageOptions.Builder()
					.showStubImage(R.drawable.woder_img1) // resource or
																// drawable
					.showImageForEmptyUri(R.drawable.woder_img1) // resource or
																	// drawable
					.showImageOnFail(R.drawable.woder_img1) // resource or
																// drawable
					.cacheInMemory(true).cacheOnDisc(true)
					.build();
		}
		if (optionsmark == null){
			optionsmark = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisc(true)
			.build();
		}
		if (optionsBanner == null){
			optionsBanner = new DisplayImageOptions.Builder()
			.showImageOnFail(R.drawable.app_panel_pic_icon) // resource or
		    // drawable
			.cacheInMemory(true).cacheOnDisc(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();
		}
		if (optiongallery == null){
			optiongallery = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.black)
			// resource or drawable
			.showImageForEmptyUri(R.drawable.black)
			// resource or drawable
			.showImageOnFail(R.drawable.black)
			// resource or drawable
			.cacheInMemory(true).cacheOnDisc(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();
		}
		if (optiongallery1 == null){
			optiongallery1 = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.public_banner1)
			// resource or drawable
			.showImageForEmptyUri(R.drawable.public_banner1)
			// resource or drawable
			.showImageOnFail(R.drawable.public_banner1)
			// resource or drawable
			.cacheInMemory(true).cacheOnDisc(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();
		}
		if (optionsPortrait == null)
		{
			optionsPortrait = new DisplayImageOptions.Builder()
					.showStubImage(R.drawable.default_man) // resource or
																// drawable
					.showImageForEmptyUri(R.drawable.default_man) // resource or
																	// drawable
					.showImageOnFail(R.drawable.default_man) // resource or
																// drawable
					.cacheInMemory(true).cacheOnDisc(true)
					.build();
		}
		// RoundedBitmapDisplayer(10) draws the loaded bitmap with corners rounded to a 10-pixel
		// radius.
		if (optionsRoundPortrait == null){
			optionsRoundPortrait = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.default_man) // resource or
														// drawable
			.showImageForEmptyUri(R.drawable.default_man) // resource or
															// drawable
			.showImageOnFail(R.drawable.default_man) // resource or
														// drawable
			.cacheInMemory(true).cacheOnDisc(true)
			.displayer(new RoundedBitmapDisplayer(10)).build();
		}
		// Explicitly disables the memory cache, so only the disk copy is reused.
		if (optionsFile == null){
			optionsFile = new DisplayImageOptions.Builder()
					.showStubImage(R.drawable.head_bg_100)
					// resource or drawable
					.showImageForEmptyUri(R.drawable.head_bg_100)
					// resource or drawable
					.showImageOnFail(R.drawable.head_bg_100)
					// resource or drawable
					.cacheOnDisc(true).cacheInMemory(false)
					.bitmapConfig(Bitmap.Config.RGB_565)
					.build();
		}
		if (optionsRound == null){
			optionsRound = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.head_bg_100)
			// resource or drawable
			.showImageForEmptyUri(R.drawable.head_bg_100)
			// resource or drawable
			.showImageOnFail(R.drawable.head_bg_100)
			// resource or drawable
			.cacheInMemory(true).cacheOnDisc(true).displayer(new RoundedBitmapDisplayer(10))
			.build();
		}
		if (optionsNone == null){
			optionsNone = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisc(true)
			.build();
		}
		if (optionsTaobao == null){
			optionsTaobao = new DisplayImageOptions.Builder()
					.showStubImage(R.drawable.taobao_def)
					// resource or drawable
					.showImageForEmptyUri(R.drawable.taobao_def)
					// resource or drawable
					.showImageOnFail(R.drawable.taobao_def)
					// resource or drawable
					.cacheInMemory(true).cacheOnDisc(true)
					.bitmapConfig(Bitmap.Config.RGB_565)
					.build();
		}
	}
	/**
	 * The id must name a Button in the current content view; a missing id yields null, and
	 * setOnClickListener then throws. Clicks arrive at this activity's onClick.
	 */
	protected Button InitButton(int id) {
		Button M = (Button) findViewById(id);
		M.setOnClickListener(this);
		return M;
	}

	protected TextView InitTextView(int id) {
		TextView M = (TextView) findViewById(id);
		return M;

	}

	/**
	 * Same lookup as InitTextView, but also sets the text before returning the view.
	 */
	protected TextView InitTextViewByString(int id, String value) {
		TextView M = (TextView) findViewById(id);
		M.setText(value);
		return M;
	}
	private boolean thread_flag = false;
	private final Object lock_thread_flag = new Object();
	/**
	 * Both accessors synchronize on lock_thread_flag, so the flag can be shared safely between
	 * threads.
	 */
	public void setThread_flag(boolean thread_flag) {
        synchronized (this.lock_thread_flag) {
            this.thread_flag = thread_flag;
        }
    }
    public boolean getThread_flag() {
        synchronized (lock_thread_flag) {
            return thread_flag;
        }
    }
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.myglobal = (MyGlobal) this.getApplicationContext();
		mContext = this;
		// An emojiBaseSize of 0 marks that image sizes have not been computed yet in this process.
		if (MyGlobal.emojiBaseSize == 0){
		AppUtils.computeImageSizes(mContext);
		}
		// Sets up the cache directory only while appDataDir is null or empty.
		if (MyGlobal.appDataDir == null||"".equals(MyGlobal.appDataDir)){
			AppUtils.initCacheDir(mContext);
		}
		initImageOption();
	}
	@Override
	protected void onResume() {
		// Repeats the onCreate setup before super.onResume; System.gc only asks the VM to collect
		// and gives no guarantee.
		System.gc();
		if (this.myglobal == null) {
			this.myglobal = (MyGlobal) this.getApplicationContext();
		}
		if (MyGlobal.emojiBaseSize == 0){
			AppUtils.computeImageSizes(mContext);
		}
		if (MyGlobal.appDataDir == null||"".equals(MyGlobal.appDataDir)){
			AppUtils.initCacheDir(mContext);
		}
		initImageOption();
		super.onResume();
	}
	@Override
	protected void onPause() {
		super.onPause();
		System.gc();
	}

	/**
	 * Inflating with a null parent returns the layout's root view itself; the cast requires that
	 * root to be a ViewGroup. The call then routes through the overridden setContentView(View),
	 * which records it.
	 */
	@Override
	public void setContentView(int layoutResID) {
		setContentView( (ViewGroup)LayoutInflater.from(this).inflate(layoutResID, null));
	}
	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		// A view that is not a ViewGroup throws ClassCastException here, after
		// super.setContentView has already installed it.
		m_contentView = (ViewGroup) view;

	}
	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		m_contentView = (ViewGroup) view;
	}
	/**
	 * Clears drawables after super.onDestroy, then drops the root reference so the tree can be
	 * collected.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		nullViewDrawablesRecursive(m_contentView);
		m_contentView = null;
		System.gc();
	}
	private ViewGroup m_contentView = null;
	/**
	 * For a leaf view, the ViewGroup cast throws and is caught, so only ViewGroups recurse.
	 * Children are cleared before their parent: for a LinearLayout holding one ImageView, the
	 * ImageView's image and background are cleared first, then the LinearLayout's background.
	 */
	private void nullViewDrawablesRecursive(View view) {
		if (view != null) {
			try {
				ViewGroup group = (ViewGroup) view;
				int childCount = group.getChildCount();
				for (int index = 0; index < childCount; ++index) {
					nullViewDrawablesRecursive(group.getChildAt(index));
				}
			} catch (Exception e) {
			}
			nullViewDrawable(view);
		}
	}

	/**
	 * The first block clears the background of any view. The second applies only to ImageViews;
	 * for other views the cast fails and the exception is ignored.
	 */
	private void nullViewDrawable(View view) {		
		try {
			view.setBackgroundDrawable(null);
		}catch (Exception e){
		}
		try {
			ImageView imageView = (ImageView) view;
			imageView.setImageDrawable(null);
			imageView.setBackgroundDrawable(null);
		}catch (Exception e){
		}
	}

	/**
	 * This override and the two below only delegate to super.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

}
