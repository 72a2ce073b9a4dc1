/*
 * All recording happens on the thread that start() creates. record() opens the microphone, the
 * file and the encoder in that order, then loops: it reads a PCM block, updates the peak
 * amplitude, encodes the block and writes its bytes. The loop runs until the volatile recording
 * flag is cleared by stop() or an error ends it. The encoder's remaining bytes are then flushed,
 * and the recorder, encoder and file are released whatever happened. lame and flags are shared by
 * openEncoder, encode, finish and closeEncoder, which must run in that order.
 */
package org.selrivo.voice;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;

import de.sciss.jump3r.mp3.BitStream;
import de.sciss.jump3r.mp3.GainAnalysis;
import de.sciss.jump3r.mp3.ID3Tag;
import de.sciss.jump3r.mp3.Lame;
import de.sciss.jump3r.mp3.LameGlobalFlags;
import de.sciss.jump3r.mp3.MPEGMode;
import de.sciss.jump3r.mp3.Presets;
import de.sciss.jump3r.mp3.Quantize;
import de.sciss.jump3r.mp3.QuantizePVT;
import de.sciss.jump3r.mp3.Reservoir;
import de.sciss.jump3r.mp3.Takehiro;
import de.sciss.jump3r.mp3.VBRTag;
import de.sciss.jump3r.mp3.Version;
import de.sciss.jump3r.mpg.Common;
import de.sciss.jump3r.mpg.Interface;
import de.sciss.jump3r.mpg.MPGLib;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Records the microphone (mono, 16 bit) into an MP3 file, encoded as it records by the LAME
 * encoder (jump3r). start() begins on a thread of its own, stop() ends it and closes the file.
 * A failure ends the recording and sends the handler one of the MSG_ERROR codes as msg.what.
 */
public class RecMicToMp3 {
	/**
	 * Codes the handler receives as msg.what, always sent from the recording thread.
	 */
	public static final int MSG_ERROR_GET_MIN_BUFFERSIZE = 2;
	public static final int MSG_ERROR_CREATE_FILE = 3;
	public static final int MSG_ERROR_REC_START = 4;
	public static final int MSG_ERROR_AUDIO_RECORD = 5;
	public static final int MSG_ERROR_AUDIO_ENCODE = 6;
	public static final int MSG_ERROR_WRITE_FILE = 7;
	public static final int MSG_ERROR_CLOSE_FILE = 8;

	/**
	 * Constant bit rate in kbit/s, stored in flags.brate.
	 */
	private static final int BIT_RATE_KBPS = 32;

	private final String filePath;
	private final int sampleRate;
	private Handler handler;
	/**
	 * Volatile because stop() and isRecording() run on other threads than the loop that reads and
	 * clears it.
	 */
	private volatile boolean recording = false;
	/**
	 * Written by the recording thread after every block and read from other threads, hence
	 * volatile.
	 */
	private volatile int amplitude = 0;

	private Lame lame;
	private LameGlobalFlags flags;

	public RecMicToMp3(String filePath, int sampleRate) {
		this.filePath = filePath;
		this.sampleRate = sampleRate;
	}

	public void setHandle(Handler handler) {
		this.handler = handler;
	}

	public boolean isRecording() {
		return recording;
	}

	/**
	 * The loudest sample of the last block read, 0 to 32767.
	 */
	public int getAmplitude() {
		return amplitude;
	}

	public void stop() {
		// Only clears the flag. The loop ends after its current read, and the flush and file close
		// happen on the recording thread afterwards, so the file may still be open when this
		// returns.
		recording = false;
	}

	public void start() {
		// A second start() while a recording runs does nothing.
		if (recording)
			return;
		// Set before the thread starts, so isRecording() is already true when start() returns.
		recording = true;
		new Thread() {
			@Override
			public void run() {
				record();
				// Cleared whenever record() returns, so after an error isRecording() turns false
				// without any call to stop().
				recording = false;
			}
		}.start();
	}

	private void fail(int what) {
		// With no handler set, failures are silent.
		if (handler != null)
			handler.sendEmptyMessage(what);
	}

	private void record() {
		android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
		int minBufferSize = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT);
		// A negative result is one of AudioRecord's error codes, so no recorder is made.
		if (minBufferSize < 0) {
			fail(MSG_ERROR_GET_MIN_BUFFERSIZE);
			return;
		}
		// At least 0.2 s of 16-bit mono audio (sampleRate * 2 / 5 bytes, e.g. 3200 bytes at 8000
		// Hz), unless the platform minimum is larger.
		int bufferSize = Math.max(minBufferSize, sampleRate * 2 / 5);
		AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate,
				AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
		// Two bytes per sample, so the 3200-byte example reads up to 1600 samples per block, and
		// mp3BufferSize gives 1.25 * 1600 + 7200 = 9200 bytes.
		short[] pcm = new short[bufferSize / 2];
		byte[] mp3 = mp3BufferSize(pcm.length);
		OutputStream out;
		try {
			out = new FileOutputStream(filePath);
		} catch (IOException e) {
			fail(MSG_ERROR_CREATE_FILE);
			// The finally blocks below do not cover this path, so the recorder made above is
			// released here.
			audioRecord.release();
			return;
		}
		// The encoder is opened only after the file, so every exit from here on passes through the
		// outer finally, which closes both.
		openEncoder(sampleRate);
		try {
			try {
				audioRecord.startRecording();
			} catch (IllegalStateException e) {
				fail(MSG_ERROR_REC_START);
				// Returning here still runs the outer finally, which releases the recorder and
				// closes the encoder and file; the inner finally with stop() is never entered on
				// this path.
				return;
			}
			try {
				while (recording) {
					int read = audioRecord.read(pcm, 0, pcm.length);
					if (read < 0) {
						fail(MSG_ERROR_AUDIO_RECORD);
						break;
					}
					// A zero-length read has nothing to encode; the loop checks the flag again and
					// reads anew.
					if (read == 0)
						continue;
					int peak = 0;
					for (int i = 0; i < read; i++)
						peak = Math.max(peak, Math.abs((int) pcm[i]));
					// Math.abs(-32768) is 32768, so the peak is clamped to keep getAmplitude()
					// within 0 to 32767.
					amplitude = Math.min(peak, 32767);
					int encoded = encode(pcm, read, mp3);
					if (encoded < 0) {
						fail(MSG_ERROR_AUDIO_ENCODE);
						break;
					}
					out.write(mp3, 0, encoded);
				}
				// Runs after the loop ends for stop() and also after a read or encode failure, so
				// the bytes the encoder still holds always reach the file.
				out.write(mp3, 0, finish(mp3));
			} catch (IOException e) {
				fail(MSG_ERROR_WRITE_FILE);
			} finally {
				// Stops capture whether the loop ended normally or on a write failure, before the
				// outer finally releases the recorder.
				audioRecord.stop();
			}
		} finally {
			// The recorder is released first, then the encoder, then the file; a close failure is
			// reported only after the other two are done.
			audioRecord.release();
			closeEncoder();
			try {
				out.close();
			} catch (IOException e) {
				fail(MSG_ERROR_CLOSE_FILE);
			}
		}
	}

	/** LAME's worst case for n samples: 1.25 n + 7200 bytes. */
	static byte[] mp3BufferSize(int samples) {
		return new byte[(int) (1.25 * samples) + 7200];
	}

	/**
	 * Sets up a mono constant-bit-rate encoder for 16 bit samples at the given rate.
	 */
	void openEncoder(int rate) {
		// The jump3r modules are wired to each other by hand with setModules before lame_init.
		// quantizePVT takes lame.enc.psy, which exists once lame has been constructed.
		lame = new Lame();
		GainAnalysis gainAnalysis = new GainAnalysis();
		BitStream bitStream = new BitStream();
		Presets presets = new Presets();
		QuantizePVT quantizePVT = new QuantizePVT();
		Quantize quantize = new Quantize();
		VBRTag vbrTag = new VBRTag();
		Version version = new Version();
		ID3Tag id3Tag = new ID3Tag();
		Reservoir reservoir = new Reservoir();
		Takehiro takehiro = new Takehiro();
		MPGLib mpgLib = new MPGLib();
		Interface mpgInterface = new Interface();
		Common common = new Common();
		lame.setModules(gainAnalysis, bitStream, presets, quantizePVT, quantize, vbrTag, version, id3Tag, mpgLib);
		bitStream.setModules(gainAnalysis, mpgLib, version, vbrTag);
		id3Tag.setModules(bitStream, version);
		presets.setModules(lame);
		quantize.setModules(bitStream, reservoir, quantizePVT, takehiro);
		quantizePVT.setModules(takehiro, reservoir, lame.enc.psy);
		reservoir.setModules(bitStream);
		takehiro.setModules(quantizePVT);
		vbrTag.setModules(lame, bitStream, version);
		mpgLib.setModules(mpgInterface, common);
		mpgInterface.setModules(vbrTag, common);

		// lame_init returns flags with their defaults; the fields below override them, and
		// lame_init_params is called last, after all of them are set.
		flags = lame.lame_init();
		flags.num_channels = 1;
		flags.in_samplerate = rate;
		flags.out_samplerate = rate;
		flags.mode = MPEGMode.MONO;
		flags.brate = BIT_RATE_KBPS;
		flags.quality = 5;
		id3Tag.id3tag_init(flags);
		flags.write_id3tag_automatic = false;
		lame.lame_init_params(flags);
	}

	/**
	 * Encodes count samples into mp3 and gives the number of bytes written there (negative on
	 * failure).
	 */
	int encode(short[] pcm, int count, byte[] mp3) {
		// A new int array is made for each block. Each 16-bit sample is shifted into the top half
		// of a 32-bit int, the scale lame_encode_buffer_int takes; for example, 1 becomes 65536.
		int[] samples = new int[count];
		for (int i = 0; i < count; i++)
			samples[i] = pcm[i] << 16;
		// The same array is passed for both channels, while the encoder was set up with
		// num_channels 1.
		return lame.lame_encode_buffer_int(flags, samples, samples, count, mp3, 0, mp3.length);
	}

	/**
	 * Writes out what the encoder still holds and gives its byte count.
	 */
	int finish(byte[] mp3) {
		// A negative flush result counts as zero bytes, so the write after the loop never gets a
		// negative length.
		return Math.max(0, lame.lame_encode_flush(flags, mp3, 0, mp3.length));
	}

	private void closeEncoder() {
		lame.lame_close(flags);
	}
}
