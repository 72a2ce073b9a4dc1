/*
 * Runs a portrait barcode scanning screen whose camera preview is wired to callback objects built
 * around this activity, and whose handleScanResult routes a decoded string by its URL marker and
 * the selected tab mode to another activity, a numbered ApiRequest, a returned result, a dialog or
 * a restart of scanning. A picked gallery image takes a second path: onActivityResult decodes it
 * with the same zbar scanner and posts the text through sendResult to resultHandler. The camera
 * field is shared by onCreate, onResume, resumePreview and releaseCamera; it is reopened when null
 * and released on pause, on back and before leaving the screen. The scanPaused and previewActive
 * flags decide whether resumePreview restarts the preview.
 */
package com.star.carcard;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.sourceforge.zbar.Config;
import net.sourceforge.zbar.Image;
import net.sourceforge.zbar.ImageScanner;
import net.sourceforge.zbar.Symbol;
import net.sourceforge.zbar.SymbolSet;

import org.selrivo.base.MyBaseActivity;
import org.selrivo.ApiRequest;
import org.selrivo.qrcode.CameraPreview;

public class CaptureActivity extends MyBaseActivity implements View.OnClickListener{

    LinearLayout qrCodeLayout;
    LinearLayout parkingLayout;
    LinearLayout carLayout;
    LinearLayout buyLayout;
    LinearLayout bottomLayout;
    ImageView parkingIcon,buyIcon,qrCodeIcon,carIcon;
    TextView qrBusinessCardText;
    ImageView scanLine;
    RelativeLayout windowLayout;
    ImageScanner scanner;
    private SoundPool soundPool;
    private int soundId;
    Camera camera;
    private CameraPreview cameraPreview;
    boolean soundEnabled = false;
    /**
     * Holds the text after the matched _api/ marker of the last scanned URL; for group codes only
     * the part before the first slash.
     */
    String apiParam="";
	/**
	 * For group codes, the text after the first slash that follows the group marker, or empty when
	 * there is none.
	 */
	String subParam="";
    int resultType=0;
    /**
     * Tab chosen through selectTab: 0 lets every handled kind of code through, 2 also lets wallet
     * codes through and 3 also video codes; any other mix resumes scanning instead.
     */
    int mode=0;
    /**
     * Lets startScanAnimation run only on the first focus change.
     */
    boolean animationStarted=false;
    FrameLayout progressContainer=null;
    Handler workHandler;
    /**
     * Set true in onActivityResult when a symbol is found; resumePreview restarts only when this
     * is true and previewActive is false.
     */
    boolean scanPaused = false;      // 等待发送标志
    boolean previewActive = true;    // 预览是否仍在运行
    boolean returnMode = false;      // 是否以Result返回
    private Handler resultHandler = new ScanResultHandler(this);    // 处理扫码结果
    Runnable scanRunnable = new AutoFocusRunnable(this);            // 定时自动调整焦距
    Camera.PreviewCallback previewCallback = new BarcodePreviewCallback(this); // 二维码扫描
    Camera.AutoFocusCallback autoFocusCallback = new ScanAutoFocusCallback(this);   // 自动聚焦
	Handler apiHandler = new ServerMessageHandler(this);
	private FrameLayout previewContainer;		// 摄像头预览容器

    @Override
    public void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.capture);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);  // 锁定为竖屏模式
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.btnBack);
        layout.setOnClickListener(this);
        TextView textView = (TextView) findViewById(R.id.tvTitle);
        textView.setText("扫一扫");
        // 获取启动Activity的参数
        Intent intent = getIntent();
        // When isReturn is true the bottom tab bar is hidden and wallet codes go back to the
        // caller through setResult.
        returnMode = intent.getBooleanExtra("isReturn", false);
        // Up to 10 streams on the music stream; playBeep only plays once soundEnabled is true, and
        // the load listener is given this activity.
        soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
        soundPool.setOnLoadCompleteListener(new SoundLoadListener(this));
        soundId = soundPool.load(this, R.raw.qrcode_found, 1);
        // 创建一个工作Handler
        workHandler = new Handler();
        // 打开摄像头
        camera = CaptureActivity.openCamera();
        // 创建扫描二维码
        scanner = new ImageScanner();
        // Symbology 0 applies the setting to all symbol types; density 3 makes zbar scan every
        // third row and column.
        scanner.setConfig(0, Config.X_DENSITY, 3);
        scanner.setConfig(0, Config.Y_DENSITY, 3);
        // 扫描线动画
        scanLine = (ImageView) findViewById(R.id.qr_line);
        windowLayout = (RelativeLayout) findViewById(R.id.winLayout);

        qrCodeLayout = (LinearLayout) findViewById(R.id.loQRCode);
        parkingLayout = (LinearLayout) findViewById(R.id.loTinghekan);
        carLayout = (LinearLayout) findViewById(R.id.loCar);
        buyLayout = (LinearLayout) findViewById(R.id.loBuy);
        bottomLayout = (LinearLayout) findViewById(R.id.loBottom);
        qrCodeLayout.setOnClickListener(this);
        parkingLayout.setOnClickListener(this);
        carLayout.setOnClickListener(this);
        buyLayout.setOnClickListener(this);

        qrCodeIcon=(ImageView)findViewById(R.id.ivQRCode);
        parkingIcon=(ImageView)findViewById(R.id.ivTinghekan);
        carIcon=(ImageView)findViewById(R.id.ivCar);
        buyIcon=(ImageView)findViewById(R.id.ivBuy);

        qrBusinessCardText = (TextView) findViewById(R.id.tvQRMingpian);
        qrBusinessCardText.setOnClickListener(this);
        // 加载进度容器
        progressContainer = (FrameLayout)findViewById(R.id.section_progress);
        // Kept above the preview and hidden until a scanned link starts an ApiRequest.
        progressContainer.bringToFront();
        progressContainer.setVisibility(View.GONE);

        selectTab(0);
        if(returnMode){
            bottomLayout.setVisibility(View.GONE);
        } else {
	        bottomLayout.setVisibility(View.VISIBLE);
        }
        hideOptionButton();                     // 隐藏option菜单
    }
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // The animation reads windowLayout's height, which is still zero during onCreate; the flag
        // stops later focus changes from restarting it, and super is called only on this first
        // pass.
        if(!animationStarted){
            animationStarted = true;
            startScanAnimation();
            super.onWindowFocusChanged(hasFocus);
        }
    }
    // 隐藏选项按钮
    private void hideOptionButton(){
        RelativeLayout layOption = (RelativeLayout)findViewById(R.id.loOption);
        TextView tvOption = (TextView)findViewById(R.id.btnOption);
        tvOption.setVisibility(View.GONE);
        tvOption.setBackgroundResource(R.drawable.album_icon);
        tvOption.setText("");
    }

@Override
public void onClick(View paramView) {
	// Tab ids map to modes out of order: loTinghekan selects 3, loCar 1 and loBuy 2. loOption
	// releases the camera before the image picker opens.
	switch (paramView.getId()) {
	case R.id.loQRCode: {
		this.selectTab(0);
		break;
	}
	case R.id.loTinghekan: {
		this.selectTab(3);
		break;
	}
	case R.id.loCar: {
		this.selectTab(1);
		break;
	}
	case R.id.loBuy: {
		this.selectTab(2);
		break;
	}
	case R.id.btnBack: {
		this.releaseCamera();
		this.finish();
		break;
	}
	case R.id.loOption: {
        releaseCamera();
        pickImage();
		break;
	}
	}
}

    /**
     * Stores the mode and swaps the four icon drawables for the chosen tab; values outside 0 to 3
     * change mode but leave the icons as they were.
     */
    void selectTab(int paramInt) {
        mode=paramInt;
        if(paramInt==0){
            qrCodeIcon.setImageResource(R.drawable.saoyisl);
            parkingIcon.setImageResource(R.drawable.thka);
            carIcon.setImageResource(R.drawable.gsa);
            buyIcon.setImageResource(R.drawable.u39);
        } else if(paramInt==1){
            carIcon.setImageResource(R.drawable.gsl);
            qrCodeIcon.setImageResource(R.drawable.saoyisa);
            parkingIcon.setImageResource(R.drawable.thka);
            buyIcon.setImageResource(R.drawable.u39);
        } else if(paramInt==2){
            buyIcon.setImageResource(R.drawable.u39);
            qrCodeIcon.setImageResource(R.drawable.saoyisa);
            parkingIcon.setImageResource(R.drawable.thka);
            carIcon.setImageResource(R.drawable.gsa);
        }  else if(paramInt==3){
            parkingIcon.setImageResource(R.drawable.thl);
            qrCodeIcon.setImageResource(R.drawable.saoyisa);
            carIcon.setImageResource(R.drawable.gsa);
            buyIcon.setImageResource(R.drawable.u39);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 打开摄像头
        if(camera==null) camera = CaptureActivity.openCamera();
        // 加载扫描预览
        previewContainer = (FrameLayout)findViewById(R.id.cameraPreview);
        // Clearing first keeps a single preview view in the container across repeated resumes.
        previewContainer.removeAllViews();
        cameraPreview = new CameraPreview(this, camera, previewCallback, autoFocusCallback); // 二维码扫描
        previewContainer.addView(cameraPreview);
    }
    @Override
    public void onPause()
    {
        super.onPause();
        releaseCamera();
    }

    // 处理扫码返回结果
    void handleScanResult(String resultString){
        if(resultString.startsWith("http://")||resultString.startsWith("https://")||resultString.startsWith("www")){
            if(!resultString.startsWith("http://")&&!resultString.startsWith("https://")){
                resultString="http://"+resultString;
            }
            // The beep sounds for every link, including one the current mode then ignores.
            playBeep();
            if (resultString.indexOf("_api/CheckAppDown") >= 0 && this.mode==0) {//充值
                Intent intent = new Intent(mContext,
                    chongzhiActivity.class);
                startActivity(intent);
                releaseCamera();
                finish();
            } else if (resultString.indexOf("_api/html5_video/") >= 0 && (this.mode==0||this.mode==3)) {//节目
                this.resultType = 3;
                this.apiParam=resultString.substring(resultString.indexOf("_api/html5_video/")+"_api/html5_video/".length());
                myglobal.requestId=this.apiParam;
                new ApiRequest().request(this,37,null,apiHandler);
                if(this.progressContainer!=null){
                    this.progressContainer.setVisibility(View.VISIBLE);
                }
            } else if (resultString.indexOf("_api/html5_friend/") >= 0 && this.mode==0) {//名片
                this.resultType = 4;
                this.apiParam=resultString.substring(resultString.indexOf("_api/html5_friend/")+"_api/html5_friend/".length());
                myglobal.requestId=this.apiParam;
                new ApiRequest().request(mContext,80,null,apiHandler);
                if(this.progressContainer!=null){
                    this.progressContainer.setVisibility(View.VISIBLE);
                }
            } else if (resultString.indexOf("_api/html5_group/") >= 0 && this.mode==0) {// 群
				this.resultType = 10;
				String tmp = resultString.substring(resultString.indexOf("_api/html5_group/")+"_api/html5_group/".length());
				// Example: tmp 7/abc splits into apiParam 7 and subParam abc; 7 alone, or a slash
				// at index 0, keeps all of tmp as apiParam and leaves subParam empty.
				int ii = tmp.indexOf("/");
				if (ii>0) {
					this.subParam = tmp.substring(ii+1);
					this.apiParam = tmp.substring(0,ii);
				} else {
					this.subParam = "";
					this.apiParam = tmp;
				}

				// subParam goes to requestId and the group id to requestId2 before request 132 is
				// sent.
				myglobal.requestId=this.subParam;
				myglobal.requestId2 = this.apiParam;         //群id

				new ApiRequest().request(mContext,132,null,apiHandler);
				if(this.progressContainer!=null){
					this.progressContainer.setVisibility(View.VISIBLE);
				}
			} else if (resultString.indexOf("_api/html5_qianbao/") >= 0 && (this.mode==0||this.mode==2)) {//钱包
                // Wallet codes never start a request: the code is either returned to the caller or
                // dropped while scanning resumes.
                this.apiParam=resultString.substring(resultString.indexOf("_api/html5_qianbao/")+"_api/html5_qianbao/".length());
                // 以Result方式启动时，把钱包码返回给调用方
                if(this.returnMode){
                    Intent intent = new Intent();
                    intent.putExtra("code",this.apiParam);
                    this.setResult(Activity.RESULT_OK,intent);
                    this.finish();
                } else {
                    this.resumePreview();
                }
            } else {
                if(this.mode==0) {
                    // myglobal.bh is cleared before WebViewActivity opens with the full URL and
                    // call_type 0.
                    myglobal.bh.clear();
                    Intent intent=new Intent(this, WebViewActivity.class);
                    intent.putExtra("page_url",resultString);
                    intent.putExtra("call_type",0);
                    startActivity(intent);
                    // 打开网页后不再恢复扫描，直接关闭当前页面
                    releaseCamera();
                    this.finish();
                } else {
                    this.resumePreview();
                }
            }
        } else {
            // Non-link text is shown raw in a dialog only on tab 0; other tabs resume scanning.
            if(this.mode == 0) {
                AlertDialog localBuilder = new AlertDialog.Builder(this).setMessage("扫描结果是" + resultString)
                    .setPositiveButton("确认", new ActionClickListener(this)).create();
                localBuilder.show();
            } else {
                this.resumePreview();
            }
        }
    }
    // 安全打开摄像头
    public static Camera openCamera() {
        // 打开相机
        Camera c = null;
        // Any exception from Camera.open is swallowed, so the result may be null.
        try {
			c = Camera.open();
        } catch (Exception e) {}
        return c;

    }

    // 关闭照相机
    final void releaseCamera() {
        if (camera != null){
            // The preview callback is cleared before stopPreview so no frame reaches the scanner
            // during teardown; nulling camera makes later calls reopen it, and previewActive false
            // allows resumePreview to restart.
            this.previewActive=false;
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    void resumePreview(){
        if(camera==null) camera = CaptureActivity.openCamera();
        // Restarts only after releaseCamera stopped the preview and a found symbol set scanPaused;
        // otherwise it returns after possibly reopening the camera.
        if(previewActive || !scanPaused) return;
        scanPaused = false;
        camera.setPreviewCallback(previewCallback);
        camera.startPreview();
        camera.autoFocus(autoFocusCallback);
    }

    // 发送扫码结果
    final void sendResult(String result) {
        // 显示扫描结果
        Bundle bundle = new Bundle();
        bundle.putString("RESULT", result);
        // The text goes under key RESULT in a message with what 0, delivered by resultHandler on
        // the thread that created this activity.
        Message message = new Message();
        message.setData(bundle);
        message.what = 0;
        this.resultHandler.sendMessage(message);
    }

    // 按系统音量播放扫描提示音
    private void playBeep() {
        AudioManager mgr = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        float volume;
        // 检查系统音量
        int maxVolume = mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int systemVolume = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Example: system volume 6 of a maximum 15 plays at 0.4 on both channels.
        volume = (float)systemVolume / maxVolume;
        if(soundEnabled) {
            soundPool.play(soundId, volume, volume, 10, 0, 1);
        }
    }

    void startScanAnimation(){
        // The value is the layout's height, so the line sweeps from the top down the whole window
        // in 5 seconds and repeats without end (-1).
        float width = windowLayout.getHeight();
        Animation animation=new TranslateAnimation(0,0,0, 1*width);
        animation.setDuration(5000);
        animation.setRepeatCount(-1);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        scanLine.startAnimation(animation);
    }

    private void pickImage(){
        Intent intent=new Intent("android.intent.action.PICK");
        intent.setType("image/*");
        // Request code 1 is the one onActivityResult decodes.
        startActivityForResult(intent,1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
        Intent intent){
        super.onActivityResult(requestCode,resultCode,intent);
        // 没有取到选择的图片
        if(resultCode!=RESULT_OK){
            this.resumePreview();
            return;
        }
        Bitmap bitmap = null;
        switch (requestCode) {
            case 1:
                try {
                    bitmap = BitmapFactory.decodeStream(getContentResolver().
                        openInputStream(intent.getData()));
                    int width = bitmap.getWidth();
                    int height = bitmap.getHeight();
                    // All width times height pixels are held at once, so a large image can raise
                    // OutOfMemoryError, which is caught below.
                    int [] pixels = new int[width*height];
                    bitmap.getPixels(pixels,0,width,0,0,width,height);  // 获取像素点
                    // RGB4 takes the packed ints from getPixels; scanImage is given the Y800
                    // grayscale conversion.
                    Image barcode = new Image(width, height, "RGB4");
                    barcode.setData(pixels);
                    if(scanner.scanImage(barcode.convert("Y800"))!=0){
                        SymbolSet syms = scanner.getResults();
                        String result ="";
                        // With several symbols only the last one's data is kept.
                        for (Symbol sym : syms) {
                            result = sym.getData();
                            scanPaused = true;
                        }

                        // When nothing decodes, no result is sent.
                        this.sendResult(result);
                    }
                    if(bitmap!=null){
                        bitmap.recycle();
                    }

                } catch (OutOfMemoryError e){
                    e.printStackTrace();
                } catch(Exception e){
                    e.printStackTrace();
                }
            default:
                break;
        }
    }
}
