/*
 * Plays raw 16-bit mono PCM files through a streaming AudioTrack at maximum music volume, and
 * converts PCM recordings to AMR. Conversion runs in two steps that derive paths by swapping
 * extensions: convertPcmToWav2 writes an 8000 Hz mono WAV with about half as many samples,
 * convertWavToAmr encodes that WAV with AmrInputStream into a .amr file with the AMR magic, and
 * the WAV is then deleted. closeQuietly backs the finally blocks so streams are released on every
 * exit.
 */
package com.branelia.util;

import android.app.Activity;
import android.content.Context;
import android.media.AmrInputStream;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;

import com.cyrerex.lib.utils.GyLog;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class PcmAudioUtils {
    public static void playPcmAudio(Activity context, String pcmFilePath, int sampleRate, PlaybackCallback callback) {
        int recBufSize = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);
        int playBufSize = android.media.AudioTrack.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);
        GyLog.d("playPCMAudio()  recBufSize:"+recBufSize+", playBufSize:"+playBufSize);

        // play at full volume, restore the previous volume afterwards
        final AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        final int currVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
        final int maxVolume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Raised to the stream maximum here and restored to currVolume in the finally block.
        am.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume , AudioManager.FLAG_PLAY_SOUND);

        AudioTrack audioTrack = null;
        try {
            // In stream mode each write blocks until queued, so this method returns only after the
            // whole file has been fed.
            audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT, playBufSize, AudioTrack.MODE_STREAM);
            audioTrack.setStereoVolume(1.0f, 1.0f);
            audioTrack.play();

            InputStream audioInpuStream = new BufferedInputStream(new FileInputStream(new File(pcmFilePath)));

            byte[] buffer = new byte[playBufSize];
            int length;
            while((length = audioInpuStream.read(buffer)) > 0) {
                audioTrack.write(buffer, 0, length);
            }
            audioInpuStream.close();

            audioTrack.stop();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            audioTrack.release();
            // Runs in finally, so the callback also fires after a caught I/O error, before the
            // volume is restored.
            if (callback != null) callback.onPlaybackFinished();
            am.setStreamVolume(AudioManager.STREAM_MUSIC, currVolume, AudioManager.FLAG_PLAY_SOUND);
        }
    }

    /**
     * Low byte first as WAV requires: 0x1234 writes 0x34 then 0x12; masking keeps negative samples
     * to two bytes.
     */
    private static void writeLittleEndianShort(OutputStream out, int val) throws IOException {
        out.write((val >>> 0) & 0xff);
        out.write((val >>> 8) & 0xff);
    }

    public static void convertPcmToAmr(String pcmPath) {
        // Outputs sit beside the input: a.pcm gives a.wav, then a.amr.
        String wavOutputPath = pcmPath.replace(".pcm", ".wav");
        try {
            convertPcmToWav2(pcmPath, wavOutputPath);
            convertWavToAmr(wavOutputPath);
            FileUtils.deleteFile(wavOutputPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void convertPcmToWav2(String pcmFilePath, String wavFilePath) throws IOException {
        GyLog.d("convertPcmToWav()...");

        int channels = 1;
        int sampleRate = 8000;
        int totalAudioLen = 0;
        File f = new File(wavFilePath);
        if (f.exists()) f.delete();
        FileInputStream in = new FileInputStream(pcmFilePath);
        FileOutputStream out = null;
        FileInputStream in_s = null;
        try {
            out = new FileOutputStream(wavFilePath);

            byte[] buffer = new byte[4096];
            // This first pass only counts bytes to size the header.
            int readCount = in.read(buffer);
            while (readCount != -1) {
                totalAudioLen += readCount;
                readCount = in.read(buffer);
            }
            in.close();

            // size of the downsampled audio data written below
            int dataLen = Math.max(0, totalAudioLen / 4 - 1) * 2;
            WavHeader header = new WavHeader();
            // 52 - 16 = 36, so this is data size plus 36, the RIFF size after the first 8 header
            // bytes.
            header.chunkSize = dataLen + 52 - 16;
            header.subChunk1Size = 16;
            header.bitsPerSample = 16;
            header.numChannels = (short) channels;
            header.audioFormat = 1;
            header.sampleRate = sampleRate;
            // Mono 16-bit gives blockAlign 2, so byteRate is 2 * 8000 = 16000.
            header.blockAlign = (short) (header.numChannels * header.bitsPerSample / 8);
            header.byteRate = header.blockAlign * header.sampleRate;
            header.dataSize = dataLen;

            byte[] h = header.getHeader();
            assert h.length == 44;
            out.write(h, 0, h.length);

            File file_s = new File(pcmFilePath);
            int len = (int) file_s.length();
            byte[] data = new byte[len];

            in_s = new FileInputStream(pcmFilePath);
            in_s.read(data);

            // downsample by averaging every other sample
            int sourceLen = len / 2;
            int targetLen = sourceLen / 2;
            short[] sample = new short[sourceLen];
            short[] sample_dst = new short[targetLen];
            sample = bytesToShorts(data, sourceLen);
            int val, i;

            // Stops one short of targetLen because index 2(i+1) must stay inside sample; summing
            // as int cannot overflow and the mean fits a short.
            for (i = 0; i < sample_dst.length - 1; i++) {
                val = (sample[2 * i] + sample[2 * (i + 1)]) / 2;
                sample_dst[i] = (short) val;
            }

            // Writes targetLen - 1 samples, the count dataLen promised in the header.
            for (i = 0; i < sample_dst.length - 1; i++) {
                writeLittleEndianShort(out, sample_dst[i]);
            }

            in_s.close();
            out.close();
            GyLog.d("Convert WAV OK!");
        } finally {
            closeQuietly(in);
            closeQuietly(in_s);
            closeQuietly(out);
        }
    }

    /**
     * Little-endian decode: bytes 0x34, 0x12 give 0x1234, and 0xff, 0xff give -1 through the short
     * cast.
     */
    private static short[] bytesToShorts(byte[] bytes, int size) {
        short[] shorts = new short[size];
        for (int i = 0; i < shorts.length; i++) {
            shorts[i] = (short) ((bytes[i * 2] & 0xff) | ((bytes[i * 2 + 1] & 0xff) << 8));
        }
        return shorts;
    }

    /**
     * Null-tolerant and ignores close failures, so cleanup in finally never replaces the exception
     * already being thrown.
     */
    private static void closeQuietly(Closeable c) {
        if (c == null) return;
        try {
            c.close();
        } catch (IOException ignored) {
        }
    }

    private static void convertWavToAmr(String wavPath) throws IOException {
        InputStream wavInputStream = new FileInputStream(wavPath);
        AmrInputStream amrInputStream = null;
        OutputStream amrOutputStream = null;
        try {
            amrInputStream = new AmrInputStream(wavInputStream);
            byte[] buffer = new byte[1024];
            String amrOutputPath = wavPath.replace(".wav", ".amr");
            File amrFile = new File(amrOutputPath);
            if (amrFile.exists()) {
                amrFile.delete();
            }
            amrOutputStream = new FileOutputStream(amrFile);
            //write the magic number
            amrOutputStream.write('#');
            amrOutputStream.write('!');
            amrOutputStream.write('A');
            amrOutputStream.write('M');
            amrOutputStream.write('R');
            amrOutputStream.write('\n');

            // Stops when a read returns zero or less, after copying every encoded chunk.
            while (true) {
                int count = amrInputStream.read(buffer);
                if (count <= 0)
                    break;
                amrOutputStream.write(buffer, 0, count);
            }
            amrOutputStream.close();
            amrInputStream.close();
        } finally {
            closeQuietly(amrOutputStream);
            closeQuietly(amrInputStream);
            closeQuietly(wavInputStream);
        }
    }
}
