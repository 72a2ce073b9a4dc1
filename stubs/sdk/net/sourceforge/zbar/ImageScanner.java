// Stand-in for ZBar's ImageScanner (ZBar's Java binding needs its native library, which no
// registry serves): it hands the frame's grey data on to ZXing (com.google.zxing:core), which
// decodes QR and bar codes. ZXing reads every pixel, so the density settings change nothing.
package net.sourceforge.zbar;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;

import java.util.Collections;

/**
 * At most one code is found per frame, where ZBar returns every symbol; setConfig is ignored, so
 * no symbology can be turned off.
 */
public class ImageScanner {
	private final SymbolSet results = new SymbolSet();

	public void setConfig(int symbology, int config, int value) {
	}

	public int scanImage(Image image) {
		results.clear();
		if (image.grey == null)
			return 0;
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(image.grey, image.width, image.height, 0, 0,
				image.width, image.height, false);
		try {
			results.add(new Symbol(new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)),
					Collections.singletonMap(DecodeHintType.TRY_HARDER, Boolean.TRUE)).getText()));
		} catch (ReaderException e) {
			// no code in this frame
		}
		return results.size();
	}

	public SymbolSet getResults() {
		return results;
	}
}
