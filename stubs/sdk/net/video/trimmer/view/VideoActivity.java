// Stand-in for the video trimmer's VideoActivity (no registry serves it; the trimmer itself is not
// rebuilt): it lets the user pick a video, copies it whole into the app's cache and gives its path
// back as the "videoPath" extra; a cancelled pick gives RESULT_CANCELED.
package net.video.trimmer.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class VideoActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
			pick.setType("video/*");
			startActivityForResult(pick, 1);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		setResult(RESULT_CANCELED);
		if (resultCode == RESULT_OK && data != null && data.getData() != null) {
			File copy = new File(getCacheDir(), "video_" + System.currentTimeMillis() + ".mp4");
			try (InputStream in = getContentResolver().openInputStream(data.getData());
					OutputStream out = new FileOutputStream(copy)) {
				byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) > 0;)
					out.write(buffer, 0, n);
				setResult(RESULT_OK, new Intent().putExtra("videoPath", copy.getPath()));
			} catch (Exception e) {
				copy.delete();
			}
		}
		finish();
	}
}
