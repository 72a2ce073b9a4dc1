/*
 * Records a video from a device camera into the path given in the "save_path" intent extra, shows
 * a live preview, plays the clip back, and can move it into app storage or hand its path back to
 * the caller. onCreate opens the camera through initCamera, which puts a CameraPreview into
 * frameVideo. The record button runs prepareRecorder and then startRecording; a second press runs
 * stopRecording and releasePreview and switches the screen to playback. Every handler shares
 * camera, recorder and the flags isRecording, isRecordSuccessed and busy. The recorder must be
 * prepared before it is started and released before the camera is relocked or released.
 */
package com.star.carcard;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.View;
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

import org.selrivo.AppUtils;
import org.selrivo.base.MyBaseActivity;
import org.selrivo.qrcode.CameraPreview;
import org.selrivo.StretchVideoView;

public class videoCaptureActivity extends MyBaseActivity implements View.OnClickListener,
        SurfaceHolder.Callback, Camera.ErrorCallback {
    // UI Reference
    Button btnRecord, btnSend, btnBack;
    ImageView recIcon, btnPlay, btnChange;
    TextView recTime, recCapacity;
    private CameraPreview mPreview;
    FrameLayout frameVideo;
    StretchVideoView videoView;
    Camera camera;
    RelativeLayout loFooter;

    /**
     * Set true in onCreate and false in onDestroy.
     */
    boolean isRunning = false;
    /**
     * Elapsed-seconds counter that updateTimer shows and then increments; startRecording and a
     * camera switch reset it to 0.
     */
    int recordSecond = 0;
    Handler handler = new Handler();

    boolean isRecording = false;
    /**
     * Cleared when a recording starts and set when it stops, so Send, Save and Play act only on a
     * finished clip.
     */
    private boolean isRecordSuccessed = false;// 当前是否已有录像
    /**
     * Output file for the recorder. It starts as the caller's extra and is replaced by the new
     * location after a successful Save.
     */
    private String filePath = "";

    /**
     * Built with this activity; onCreate posts its first message here.
     */
    @SuppressLint("HandlerLeak")
    Handler uiHandler = new VideoCaptureTimerHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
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
        } else
            btnChange.setVisibility(View.VISIBLE);

        // prepareRecorder writes to this path, and Send returns it under the "path" extra.
        filePath = this.getIntent().getStringExtra("save_path");

        // Shows "0:00" at once and leaves the counter at 1.
        updateTimer();
        isRunning = true;
        // A message with what = 1000 is delivered to uiHandler 1000 ms later.
        Message msg = Message.obtain();
        msg.what = 1000;
        uiHandler.sendMessageDelayed(msg, 1000); // 1秒后开始计时

    }

    /**
     * Formats recordSecond as m:ss, or as h:mm:ss once it reaches an hour. For example, 65 gives
     * "1:05" and 3725 gives 1 h, 2 min, 5 s, "1:02:05".
     */
    void updateTimer() {
        int seconds = recordSecond % 60;
        int minutes = (recordSecond / 60) % 60;
        int hours = recordSecond / 3600;
        if (hours > 0) {
            recTime.setText(String.format("%d:%02d:%02d", hours, minutes, seconds));
        } else {
            recTime.setText(String.format("%d:%02d", minutes, seconds));
        }
        // Incremented after display, so each call shows the value left by the previous call.
        recordSecond++;
    }

    /**
     * Binds the opened camera's preview to the surface once it exists; a failure only logs and
     * shows a toast.
     */
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException e) {
            Log.d("videoCaptureActivity", "Error setting camera preview: " + e.getMessage());
            Toast.makeText(this, "设备不支持！", Toast.LENGTH_LONG).show();
        }
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    /**
     * Null when no recorder exists. prepareRecorder creates it and releaseRecorder clears it.
     */
    MediaRecorder recorder;

    /**
     * Builds and prepares a MediaRecorder on the current camera and returns whether prepare
     * succeeded. On failure the recorder is already released and the camera relocked.
     */
    final boolean prepareRecorder() {
        recorder = new MediaRecorder();
        // The camera must be unlocked before MediaRecorder can take it over with setCamera.
        camera.unlock();
        recorder.setCamera(camera);

        // MediaRecorder needs this order: sources, then output format, then encoders, then the
        // output file, all before prepare.
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);

        recorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
        recorder.setVideoEncoder(MediaRecorder.VideoEncoder.DEFAULT);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

        recorder.setOutputFile(filePath);

        // 视频预览
        recorder.setPreviewDisplay(mPreview.getHolder().getSurface());

        try {
            // The hint of 90 matches the display rotation of 90 set in initCamera, so the clip
            // plays upright in portrait. Any exception in this block is ignored.
            recorder.setOrientationHint(90);
            camera.unlock();
            recorder.setCamera(camera);
        } catch (Exception ex) {
        }

        try {
            // Either exception type is handled the same way: toast, release, return false.
            recorder.prepare();
        } catch (IllegalStateException e) {
            Log.d("videoCaptureActivity", "IllegalStateException preparing MediaRecorder: " + e.getMessage());
            Toast.makeText(this, "设备不支持！", Toast.LENGTH_LONG).show();
            releaseRecorder();
            return false;
        } catch (IOException e) {
            Log.d("videoCaptureActivity", "IOException preparing MediaRecorder: " + e.getMessage());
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
    }

    /**
     * Preview sizes the camera reports, filled by initCamera.
     */
    private List storeKB;

    /**
     * Opens the camera chosen by cameraId, wraps it in a new CameraPreview and adds that to
     * frameVideo. It then switches the parameters to cam_mode 1 and rotates the display by 90
     * degrees.
     */
    void initCamera() {
        if (camera == null) {
            camera = openCamera();
            mPreview = new CameraPreview(this, camera);

        } else {
            camera.release();
            camera = openCamera();
            mPreview = new CameraPreview(this, camera);

        }
        frameVideo.addView(mPreview);

        // If reading or setting parameters throws, Record and Send are disabled, leaving no way to
        // record with this camera.
        try {
            // 打开录像模式
            Camera.Parameters parameters = camera.getParameters();
            parameters.set("cam_mode", 1);
            camera.setDisplayOrientation(90);
            camera.setParameters(parameters);

            // 获取所有的预览尺寸规格
            storeKB = parameters.getSupportedPreviewSizes();

        } catch (Exception ex) {
            btnRecord.setEnabled(false);
            btnSend.setEnabled(false);
            Toast.makeText(this, "初始化失败！", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Order matters: the recorder is released first, because releaseRecorder relocks the camera
     * before the camera is released.
     */
    void releasePreview() {
        frameVideo.removeView(mPreview);
        releaseRecorder();
        releaseCamera();
        camera = null;
    }

    /**
     * Starts the prepared recorder and switches the UI to recording state. The record button stays
     * disabled until something re-enables it.
     */
    void startRecording() {
        if (recorder != null)
            recorder.start();
        btnRecord.setEnabled(false);
        btnRecord.setBackgroundResource(R.drawable.video_recorder_recording_btn);
        isRecording = true;
        isRecordSuccessed = false;
        btnSend.setEnabled(false);
        // Restarts the displayed time at 0:00 for the new clip.
        recordSecond = 0;

        // Swaps in the animated record icon and starts its frames.
        recIcon.setImageResource(R.anim.rec_icon_anim);
        AnimationDrawable anim = (AnimationDrawable) recIcon.getDrawable();
        anim.start();

        // VideoCaptureEnableRunnable runs on this activity 3000 ms later.
        new Handler().postDelayed(new VideoCaptureEnableRunnable(this), 3000);
    }

    /**
     * Stops and releases the recorder, relocks the camera, and marks the clip as finished so Send
     * and Play can use it.
     */
    void stopRecording() {
        // 停止录像
        if (recorder != null)
            recorder.stop();
        releaseRecorder();
        if (camera != null)
            camera.lock();
        btnSend.setEnabled(true);
        btnRecord.setEnabled(true);
        btnRecord.setBackgroundResource(R.drawable.video_recorder_start_btn);
        isRecording = false;
        isRecordSuccessed = true;
        recIcon.setImageResource(R.drawable.recording_icon_light);
    }

    /**
     * True shows the live preview and hides playback. False shows the video view, the play button
     * and the file size.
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
            File file = new File(filePath);
            // Size in whole KB by integer division; for example, 2,500,000 bytes gives 2441 KB.
            recCapacity.setText(file.length() / 1024 + " KB");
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
     * reset then release frees the recorder, and lock returns the camera to this activity so it
     * can be reused or released.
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

    /**
     * Releasing lets other applications open the camera; the field is nulled so later checks see
     * no camera.
     */
    private void releaseCamera() {
        if (camera != null) {
            // 释放摄像头,使其他应用程序可以使用摄像头
            camera.release();
            camera = null;
        }
    }

    /**
     * Tears down the current preview, recorder and camera, then opens the default camera when
     * cameraId is 0 or camera 1 otherwise. Returns null if opening throws.
     */
    private Camera openCamera() {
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
        if (error == 100 || error == 1) {
            releaseCamera(); // release the camera for other applications
            this.finish();
            Toast.makeText(this, "相机无法使用！", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Stops any recording, then frees preview and camera before finishing, so the camera is not
     * held after the screen closes.
     */
    private void exitActivity() {
        if (isRecording)
            stopRecording();
        if (camera != null)
            releasePreview();
        this.finish();
    }

    /**
     * Builds "cat_video_" plus a 14-digit local timestamp (year to seconds) plus ".mp4", appended
     * directly to the app storage directory string.
     */
    private String generateVideoPath() {
        String fileName = "cat_video_" + (new SimpleDateFormat("yyyyMMddHHmmss")).format(new Date()) + ".mp4";
        return AppUtils.getAppStorageDir(mContext) + fileName;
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
     * 0 selects Camera.open(), any other value Camera.open(1); changeCamera flips it between 0 and
     * 1.
     */
    int cameraId = 0;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack: {
                exitActivity();
                break;
            }
            case R.id.btnSend: {
                // 判断是否正在录像
                if (isRecording) {

                } else if (getThread_flag()) {
                    Toast.makeText(this, "现在保存中！", Toast.LENGTH_LONG).show();

                } else {
                    if (!isRecordSuccessed) {
                        Toast.makeText(this, "请拍摄视频！", Toast.LENGTH_LONG).show();
                    } else {
                        Intent next = new Intent();
                        next.putExtra("path", filePath);
                        setResult(RESULT_OK, next);
                        finish();
                    }
                }
                break;
            }
            case R.id.btnSave: {
                // Save moves the finished clip to a timestamped path and points filePath at it.
                // The thread flag is held for the move so Record, Send and Play refuse to run
                // meanwhile.
                if (isRecording) {

                } else {
                    if (!isRecordSuccessed) {
                        Toast.makeText(this, "请拍摄视频！", Toast.LENGTH_LONG).show();
                    } else if (getThread_flag()) {

                    } else {
                        setThread_flag(true);
                        String tempPath = generateVideoPath();
                        try {
                            AppUtils.moveFile(
                                    filePath, tempPath);
                            // Updated only after a successful move; on IOException the old path
                            // stays in use.
                            filePath = tempPath;
                            Toast.makeText(mContext, "视频已保存到" + filePath + "！", Toast.LENGTH_SHORT)
                                    .show();
                        } catch (IOException e) {
                            e.printStackTrace();
                            Toast.makeText(mContext, "不能保存！", Toast.LENGTH_SHORT).show();
                        }
                        setThread_flag(false);
                    }
                }
                break;
            }
            case R.id.btnRecord: {
                // 不要繁忙

                if (getThread_flag()) {
                    Toast.makeText(this, "现在保存中！", Toast.LENGTH_LONG).show();
                } else if (!busy) {
                    busy = true;
                    btnRecord.setEnabled(false);
                    // Stops any playback first so the recorder and player do not both use the
                    // screen.
                    if (videoView.isPlaying()) {
                        videoView.stopPlayback();
                    }

                    // Stop branch: finish the file, show playback with its size, then free the
                    // camera. Recording again reopens it.
                    if (isRecording) {
                        stopRecording();
                        setRecordingView(false);

                        if (camera != null) {
                            releasePreview();
                        }
                        busy = false;

                        btnRecord.setEnabled(true);
                    } else {

                        setRecordingView(true);

                        // The camera was freed after the last recording, so it is reopened and
                        // VideoCaptureToggleRunnable runs 300 ms later. Recording starts only in
                        // the branch below, when a camera is present.
                        if (camera == null)

                        {
                            initCamera();
                            new Handler().postDelayed(new VideoCaptureToggleRunnable(this), 300);
                        } else {
                            // If prepare fails, nothing starts and the UI stays in preview mode.
                            if (prepareRecorder()) {
                                startRecording();
                            } else
                                releaseRecorder();
                        }
                        busy = false;

                        // startRecording leaves the button disabled, so it is re-enabled here only
                        // when recording did not begin.
                        if (!isRecording)
                            btnRecord.setEnabled(true);
                    }
                }

                break;
            }
            case R.id.btnPlay: {
                // Play runs only for a finished clip and not during a save.
                if (getThread_flag()) {
                    Toast.makeText(this, "现在保存中！", Toast.LENGTH_LONG).show();
                } else if (isRecordSuccessed) {

                    btnPlay.setVisibility(View.GONE);

                    MediaController mc = new MediaController(this);
                    // Bottom padding equal to the footer height keeps the playback controls above
                    // it.
                    mc.setPadding(0, 0, 0, loFooter.getHeight());
                    videoView.setMediaController(mc);
                    // 提示
                    videoView.setOnErrorListener(new VideoErrorListener(this));
                    // 播放完的提示
                    videoView.setOnCompletionListener(new VideoCompletionListener(this));
                    videoView.requestFocus();

                    // 播放视频
                    videoView.setVideoURI(Uri.parse(filePath));
                    videoView.start();
                }
                break;
            }
            case R.id.changeCamera: {
                // Camera switching is ignored while a clip is playing. Otherwise it flips
                // cameraId, ends any recording, reopens the camera in preview mode, and resets the
                // timer to show "0:00".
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
