/*
 * Records a clip of at most ten seconds from a device camera into a timestamped file under
 * external storage /VideoLog, lets the user preview and play it, and returns its path and length
 * to the caller. onCreate opens the camera through initCamera and computes savePath.
 * toggleRecording then runs prepareRecorder and startRecording, or stopRecording and
 * releasePreview, and refuses to stop before three seconds. updateTimer ends a recording
 * automatically and returns the result once the count passes ten seconds. onPause frees the
 * camera, and onResume reopens it only while the preview is showing.
 */
package com.star.carcard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.selrivo.qrcode.CameraPreview;
import org.selrivo.StretchVideoView;

public class videoCaptureActivity2 extends Activity implements View.OnClickListener,
		SurfaceHolder.Callback, Camera.ErrorCallback {
	// UI Reference
	Button btnRecord, btnSend, btnBack;
	ImageView recIcon, btnPlay, btnChange;
	TextView recTime, recCapacity;
	private CameraPreview mPreview;
	FrameLayout frameVideo;
	StretchVideoView videoView;
	private Camera camera;
	RelativeLayout loFooter;

	boolean isRunning = false;
	int recordSecond = 0;
	Handler handler = new Handler();

	boolean isRecording = false;
	/**
	 * Set as soon as a recording starts; finishWithResult and Play require it.
	 */
	private boolean hasRecording = false;
	/**
	 * Null if the /VideoLog directory could not be created.
	 */
	private String savePath = "";
	static String timestamp = "";
	
	String spareO="";
	String spareP="";
	/**
	 * Two-digit seconds taken either from the timer text on a manual stop or from updateTimer on
	 * the automatic stop.
	 */
	String duration="";// 录像时长(秒)
	ProgressDialog progressDialog = null;

	/**
	 * Built with this activity; onCreate posts its first message here.
	 */
	@SuppressLint("HandlerLeak")
	Handler uiHandler = new VideoCapture2TimerHandler(this);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 屏幕统一竖屏
		setContentView(R.layout.video_capture_activity);

		btnRecord = (Button) findViewById(R.id.btnRecord);
		btnRecord.setOnClickListener(this);
		recIcon = (ImageView) findViewById(R.id.recIcon);
		recTime = (TextView) findViewById(R.id.recTime);
		recCapacity = (TextView) findViewById(R.id.recCapacity);

		btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(this);
		btnSend = (Button) findViewById(R.id.btnSend);
		btnSend.setOnClickListener(this);
		btnSend.setEnabled(false);

		videoView = (StretchVideoView) findViewById(R.id.video);
		videoView.setVisibility(View.INVISIBLE);

		btnPlay = (ImageView) findViewById(R.id.btnPlay);
		btnPlay.setVisibility(View.GONE);
		btnPlay.setOnClickListener(this);

		loFooter = (RelativeLayout) findViewById(R.id.loFooter);
		frameVideo = (FrameLayout) this.findViewById(R.id.videoview);
		// 初始化摄像头
		initCamera();

		btnChange = (ImageView) findViewById(R.id.changeCamera);
		btnChange.setOnClickListener(this);
		if (Camera.getNumberOfCameras() < 2) {
			btnChange.setVisibility(View.GONE);
		}else
			btnChange.setVisibility(View.VISIBLE);
		// 生成视频保存路径
		savePath = createOutputFile();

		updateTimer();
		isRunning = true;
		// A message with what = 1000 is delivered to uiHandler 1000 ms later.
		Message msg = Message.obtain();
		msg.what = 1000;
		uiHandler.sendMessageDelayed(msg, 1000); // 1秒后开始计时

	}

	/**
	 * Same display rule as h:mm:ss / m:ss, for example 65 gives "1:05", followed by the
	 * automatic-stop check below.
	 */
	void updateTimer() {
		int seconds = recordSecond % 60;
		int minutes = (recordSecond / 60) % 60;
		int hours = recordSecond / 3600;
		if (hours > 0) {
			recTime.setText(String.format("%d:%02d:%02d", hours, minutes,
					seconds));
		} else {
			recTime.setText(String.format("%d:%02d", minutes, seconds));
		}
		recordSecond++;
		// The count reaches 11 right after "0:10" is shown; a recording in progress then stops, the camera is
		// released and the result returned, matching the recorder's 10000 ms limit.
		if (recordSecond == 11 && isRecording) {
			// seconds here is the value just shown, so duration becomes "10".
			duration = String.format("%02d", seconds);
			stopRecording();
			releasePreview();
			finishWithResult();
		}
	}

	public void surfaceCreated(SurfaceHolder holder) {
		try {
			camera.setPreviewDisplay(holder);
			camera.startPreview();
		} catch (IOException e) {
			Log.d("VideoRecording",
					"Error setting camera preview: " + e.getMessage());
			Toast.makeText(this, "设备不支持！", Toast.LENGTH_LONG).show();
		}
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	MediaRecorder recorder;

	/**
	 * Same required MediaRecorder order as usual, with a 10000 ms duration cap. Returns false
	 * after releasing the recorder if prepare throws.
	 */
	final boolean prepareRecorder() {
		recorder = new MediaRecorder();
		camera.unlock();
		recorder.setCamera(camera);
		// Set sources
		recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);

		recorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
		recorder.setMaxDuration(10000);
		recorder.setVideoEncoder(MediaRecorder.VideoEncoder.DEFAULT);
		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		recorder.setOutputFile(savePath);

		// Set the preview output
		recorder.setPreviewDisplay(mPreview.getHolder().getSurface());

		try {
			// Repeats the rotation and camera hand-over; exceptions here are ignored.
			if (camera != null) {
				camera.setDisplayOrientation(90);
				camera.unlock();
				recorder.setCamera(camera);
			}
		} catch (Exception ex) {
		}

		// Prepare configured MediaRecorder
		try {
			recorder.prepare(); // 可能会出现异常
		} catch (IllegalStateException e) {
			Log.d("VideoRecording",
					"IllegalStateException preparing MediaRecorder: "
							+ e.getMessage());
			Toast.makeText(this, "设备不支持！", Toast.LENGTH_LONG).show();
			releaseRecorder();
			return false;
		} catch (IOException e) {
			Log.d("VideoRecording",
					"IOException preparing MediaRecorder: " + e.getMessage());
			Toast.makeText(this, "设备不支持！", Toast.LENGTH_LONG).show();
			releaseRecorder();
			return false;
		}
		return true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (isRecording) {
			stopRecording();
		} else {
			releaseRecorder();
		}
		if (camera != null)
			releasePreview();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reopens the camera only when the preview frame is visible; during playback the camera
		// stays closed.
		if (camera == null && frameVideo.getVisibility() == View.VISIBLE)
			initCamera();
	}

	private List previewSizes;

	/**
	 * Opens the camera selected by cameraId, adds a new CameraPreview to frameVideo, and sets
	 * cam_mode 1 and a 90-degree display rotation. On failure it disables Record and Send.
	 */
	void initCamera() {
		// 添加摄像头预览界面
		if (camera == null) {
			camera = openCamera();
			mPreview = new CameraPreview(this, camera);

		} else {
			camera.release();
			camera = openCamera();
			mPreview = new CameraPreview(this, camera);

		}
		frameVideo.addView(mPreview);

		try {
			Camera.Parameters parameters = camera.getParameters();
			parameters.set("cam_mode", 1);
			camera.setDisplayOrientation(90);
			camera.setParameters(parameters);
			// 获取所有的预览尺寸规格
			previewSizes = parameters.getSupportedPreviewSizes();
		} catch (Exception ex) {
			btnRecord.setEnabled(false);
			btnSend.setEnabled(false);
			Toast.makeText(this, "初始化失败！", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * The recorder is released before the camera, because releaseRecorder relocks the camera.
	 */
	void releasePreview() {
		frameVideo.removeView(mPreview);
		releaseRecorder();
		releaseCamera();
		camera = null;
	}

	/**
	 * Marks hasRecording immediately. Send stays disabled until stopRecording re-enables it.
	 */
	void startRecording() {
		if (recorder != null)
			recorder.start();
		btnRecord.setEnabled(false);
		btnRecord
				.setBackgroundResource(R.drawable.video_recorder_recording_btn);
		isRecording = true;
		hasRecording = true;
		btnSend.setEnabled(false);
		recordSecond = 0;

		recIcon.setImageResource(R.anim.rec_icon_anim);
		AnimationDrawable anim = (AnimationDrawable) recIcon.getDrawable();
		anim.start();
		// VideoCapture2EnableRunnable runs on this activity 3000 ms later.
		new Handler().postDelayed(new VideoCapture2EnableRunnable(this), 3000);

	}

	void stopRecording() {
		if (recorder != null)
			recorder.stop();
		releaseRecorder();
		if (camera != null)
			camera.lock();
		
		btnRecord.setEnabled(true);
		btnRecord
				.setBackgroundResource(R.drawable.video_recorder_start_btn);
		isRecording = false;
		btnSend.setEnabled(true);
		
		recIcon.setImageResource(R.drawable.recording_icon_light);
	}

	/**
	 * True shows the live preview; false shows playback with the file size in whole KB (2,500,000
	 * bytes gives 2441KB).
	 */
	void setRecordingView(boolean b) {
		if (b) { // 显示预览界面
			recCapacity.setVisibility(View.GONE);
			frameVideo.setVisibility(View.VISIBLE);
			videoView.setVisibility(View.GONE);
			btnPlay.setVisibility(View.GONE);
		} else {
			recCapacity.setVisibility(View.VISIBLE);
			frameVideo.setVisibility(View.GONE);
			videoView.setVisibility(View.VISIBLE);
			btnPlay.setVisibility(View.VISIBLE);
			File file = new File(savePath);
			recCapacity.setText(file.length() / 1024 + "KB");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		isRunning = false;
		if (isRecording) {
			stopRecording();
		} else {
			releaseRecorder();
		}
		releaseCamera();
	}

	/**
	 * reset then release frees the recorder, and lock hands the camera back to this activity.
	 */
	final void releaseRecorder() {
		if (recorder != null) {
			// clear recorder configuration
			recorder.reset();
			// release the recorder object
			recorder.release();
			recorder = null;
			// Lock camera for later use
			camera.lock();
		}

	}

	private void releaseCamera() {
		if (camera != null) {
			// 释放摄像头,使其他应用程序可以使用摄像头
			camera.release();
			camera = null;
		}
	}

	// 打开摄像头
	private Camera openCamera() {
		// Frees the current preview, recorder and camera first; returns null if opening throws.
		Camera cam = null;
		releasePreview();
		try {
			if (cameraId == 0) {
				cam = Camera.open(); // attempt to get a Camera instance
			} else {
				cam = Camera.open(1);
			}
		} catch (Exception e) {
			// Camera is not available (in use or does not exist)
		}
		return cam;
	}

	@Override
	public void onError(int error, Camera camera) {
		// Codes 100 and 1 release the camera and close the screen.
		if (error == 100 || error == 1) {
			releaseCamera(); // release the camera for other applications
			this.finish();
			Toast.makeText(this, "相机无法使用！", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Creates /VideoLog if needed and returns a path named by a yyyyMMdd_HHmmss timestamp, which
	 * is also kept in the static timestamp field.
	 */
	private static String createOutputFile() {
		File mediaStorageDir = new File(Environment.getExternalStorageDirectory(),
				"/VideoLog");
		if (!mediaStorageDir.exists()) {
			if (!mediaStorageDir.mkdirs()) { // 作其他操作前要判断文件或文件夹是否存在
				Log.d("VideoLogger", "failed to create directory");
				return null;
			}
		}
		timestamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		return mediaStorageDir.getPath() + File.separator + timestamp + ".mp4";
	}

	/**
	 * Returns the path and the duration string only when a recording was started; otherwise the
	 * screen stays open.
	 */
	private void finishWithResult() {
		if (hasRecording) {
			Intent next = new Intent();
			next.putExtra("videoPath", savePath);
			next.putExtra("videotime", duration);
			setResult(RESULT_OK, next);
			finish();
		}
	}

	/**
	 * Starts or stops recording depending on isRecording, with busy and the disabled button
	 * blocking repeat presses meanwhile.
	 */
	private void toggleRecording() {
		if (videoView.isPlaying()) {
			videoView.stopPlayback();
		}
		busy = true;
		btnRecord.setEnabled(false);
		if (isRecording) {
			// The part after the first colon of an "m:ss" display is the seconds; for "0:02" it is
			// "02", so the stop is refused, while "0:03" is accepted.
			String[] parts=recTime.getText().toString().split(":");	          
			duration = parts[1];
			// 录像不足3秒时不能停止
			if (duration.equals("00") || duration.equals("01") || duration.equals("02")) {
				Toast.makeText(this, "并且不能低于3s。", Toast.LENGTH_SHORT).show();
				busy = false;

				btnRecord.setEnabled(true);
			} else {
				stopRecording();
				setRecordingView(false);
				if (camera != null) {
					releasePreview();
				}
				busy = false;

				btnRecord.setEnabled(true);
			}
		} else {

			setRecordingView(true);
			// After a stop the camera was freed, so it is reopened and VideoCapture2ToggleRunnable
			// runs 300 ms later.
			if (camera == null) {
				initCamera();
				new Handler().postDelayed(new VideoCapture2ToggleRunnable(this),
						300);
			} else {
				if (prepareRecorder()) { 
					startRecording();
				} else
					releaseRecorder();
			}
			busy = false;

			// Re-enabled even while recording, so the same button can stop the clip.
			btnRecord.setEnabled(true);
		}
	}

	private void exitActivity() {
		// Stops any recording and frees the camera before finishing.
		if (isRecording)
			stopRecording();
		if (camera != null)
			releasePreview();
		this.finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				this.exitActivity();
				return false;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Guards the record button against a second press while a toggle is still in progress.
	 */
	boolean busy = false; // 防止重复点击
	/**
	 * 0 opens the default camera and any other value opens camera 1.
	 */
	int cameraId = 0;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btnSend: {
			// Send is enabled only after stopRecording, so it returns a finished clip.
			finishWithResult();
			break;
		}
		case R.id.btnBack: {
			exitActivity();
			break;
		}
		// 开始按钮,与结束按钮
		case R.id.btnRecord: {
			// 不要繁忙
			if (!busy) {
				toggleRecording();
			}
			break;
		}
		// 播放按钮
		case R.id.btnPlay: {
			// Playback needs a recording, and its controls are padded above the footer.
			if (hasRecording) {
				btnPlay.setVisibility(View.GONE);
				MediaController mc = new MediaController(this);
				mc.setPadding(0, 0, 0, loFooter.getHeight());
				videoView.setMediaController(mc);
				// 提示
				videoView.setOnErrorListener(new VideoErrorListener2(this));
				// 播放完的提示
				videoView.setOnCompletionListener(new VideoCompletionListener2(this));
				videoView.requestFocus();

				// 播放视频
				videoView.setVideoURI(Uri.parse(savePath));
				videoView.start();
			}
			break;
		}
		case R.id.changeCamera: {
			// Ignored during playback. Otherwise it flips cameraId, ends any recording, reopens
			// the camera in preview mode, and resets the timer display to "0:00".
			if (!videoView.isPlaying()) {

				if (cameraId == 0) {
					cameraId = 1;
				} else {
					cameraId = 0;
				}
				if (isRecording) {
					stopRecording();
					if (camera != null) {
						releasePreview();
					}
				}
				initCamera();

				setRecordingView(true);
				recordSecond = 0;
				updateTimer();
			}
		}
		}
	}
}
