/*
 * Decodes barcodes from camera preview frames for CaptureActivity. Each frame's first width×height
 * bytes are read as an 8-bit greyscale Y800 image and passed to the activity's zbar scanner. The
 * first frame that yields a symbol stops the preview and detaches this callback, so no later frame
 * is scanned. The decoded text is then handed to activity.sendResult.
 */
package com.star.carcard;

import android.hardware.Camera;

import net.sourceforge.zbar.Image;
import net.sourceforge.zbar.Symbol;
import net.sourceforge.zbar.SymbolSet;

class BarcodePreviewCallback implements Camera.PreviewCallback {

	final CaptureActivity activity;
	
	BarcodePreviewCallback(CaptureActivity activity) {
		this.activity = activity;
	}
	
	/*
	 * @see android.hardware.Camera.PreviewCallback#onPreviewFrame(byte[], android.hardware.Camera)
	 * 条形码识别由该函数反复调用
	 */		
	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize(); 
        Image barcode = new Image(size.width, size.height, "Y800");
        barcode.setData(data);
        int result = activity.scanner.scanImage(barcode);  

        // scanImage returns the number of symbols it found, so zero means the frame held no
        // barcode and scanning goes on with the next frame.
        if (result != 0) {
        	activity.previewActive = false;
        	activity.camera.setPreviewCallback(null);
            activity.camera.stopPreview();
            SymbolSet syms = activity.scanner.getResults();                
            String strSym = "";
            // If several symbols are found, each one overwrites strSym, so only the last symbol's
            // data is sent. If the set is empty, the empty string is sent.
            for (Symbol sym : syms) {
                strSym = sym.getData();
                activity.scanPaused = true; // 识别成功后是否暂停识别
            }
                        
            activity.sendResult(strSym);

            
        }
	}
}
