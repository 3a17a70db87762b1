/*
 * Writes the public fields out as the 44-byte WAV header: the RIFF tag, the chunk size, the WAVE
 * and fmt tags, the format block, then the data tag and the data size. Callers set every field
 * first; nothing is computed or checked here.
 */
package com.branelia.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * 44字节的WAV(RIFF)文件头, 多字节数值按小端序写出
 */
public class WavHeader {
    public int chunkSize;
    public int subChunk1Size;
    public short audioFormat;
    public short numChannels;
    public int sampleRate;
    public int byteRate;
    public short blockAlign;
    public short bitsPerSample;
    public int dataSize;

    public byte[] getHeader() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream(44);
        out.write(new byte[]{'R', 'I', 'F', 'F'});
        writeInt(out, chunkSize);
        out.write(new byte[]{'W', 'A', 'V', 'E', 'f', 'm', 't', ' '});
        writeInt(out, subChunk1Size);
        writeShort(out, audioFormat);
        writeShort(out, numChannels);
        writeInt(out, sampleRate);
        writeInt(out, byteRate);
        writeShort(out, blockAlign);
        writeShort(out, bitsPerSample);
        out.write(new byte[]{'d', 'a', 't', 'a'});
        writeInt(out, dataSize);
        return out.toByteArray();
    }

    private static void writeInt(ByteArrayOutputStream out, int val) {
        // Little-endian, lowest byte first, e.g. 44100 (0x0000AC44) is written as 44 AC 00 00.
        out.write(val & 0xff);
        out.write((val >> 8) & 0xff);
        out.write((val >> 16) & 0xff);
        out.write((val >> 24) & 0xff);
    }

    private static void writeShort(ByteArrayOutputStream out, short val) {
        // Two bytes, low byte first; the masks drop the sign of the short.
        out.write(val & 0xff);
        out.write((val >> 8) & 0xff);
    }
}
