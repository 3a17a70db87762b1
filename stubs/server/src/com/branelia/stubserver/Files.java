/*
 * Part of the content server stand-in: the files it serves under /files/. Images are plain
 * placeholders made from the name (one solid colour each); sounds are a short silent WAV;
 * web pages (.html) come from the content's "pages"; any other file (video, update package) is a block of bytes. Range requests are honoured.
 */
package com.branelia.stubserver;

import com.google.gson.JsonElement;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

class Files {
    static void serve(HttpExchange ex, State state, String name) throws IOException {
        byte[] body;
        String type;
        String lower = name.toLowerCase();
        if (lower.endsWith(".png") || lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".gif")) {
            body = png(name);
            type = "image/png";
        } else if (lower.endsWith(".mp3") || lower.endsWith(".wav") || lower.endsWith(".amr")) {
            body = wav();
            type = "audio/wav";
        } else if (lower.endsWith(".html")) {
            JsonElement page = state.content.object("pages").get(name);
            body = (page == null ? "<html><body></body></html>" : page.getAsString()).getBytes("UTF-8");
            type = "text/html; charset=utf-8";
        } else if (lower.endsWith(".json")) {
            body = state.content.object("files").has(name)
                    ? state.content.object("files").get(name).toString().getBytes("UTF-8") : "{}".getBytes("UTF-8");
            type = "application/json";
        } else {
            body = new byte[4096];
            type = lower.endsWith(".mp4") ? "video/mp4" : "application/octet-stream";
        }
        int from = 0;
        String range = ex.getRequestHeaders().getFirst("Range");
        int status = 200;
        if (range != null && range.startsWith("bytes=")) {
            String r = range.substring(6);
            from = Math.min(body.length, Integer.parseInt(r.substring(0, r.indexOf('-'))));
            status = 206;
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (body.length - 1) + "/" + body.length);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length - from);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body, from, body.length - from);
        }
    }

    static byte[] png(String name) {
        int h = name.hashCode();
        int w = 64, ht = 48;
        byte r = (byte) (64 + (h & 0x7f)), g = (byte) (64 + ((h >> 8) & 0x7f)), b = (byte) (64 + ((h >> 16) & 0x7f));
        byte[] raw = new byte[ht * (1 + w * 3)];
        for (int y = 0; y < ht; y++) {
            int o = y * (1 + w * 3);
            for (int x = 0; x < w; x++) {
                raw[o + 1 + x * 3] = r;
                raw[o + 2 + x * 3] = g;
                raw[o + 3 + x * 3] = b;
            }
        }
        Deflater d = new Deflater();
        d.setInput(raw);
        d.finish();
        byte[] buf = new byte[raw.length + 64];
        int n = d.deflate(buf);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        ByteBuffer ihdr = ByteBuffer.allocate(13);
        ihdr.putInt(w).putInt(ht).put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0);
        chunk(out, "IHDR", ihdr.array());
        byte[] idat = new byte[n];
        System.arraycopy(buf, 0, idat, 0, n);
        chunk(out, "IDAT", idat);
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        ByteBuffer len = ByteBuffer.allocate(4).putInt(data.length);
        out.write(len.array(), 0, 4);
        byte[] t = type.getBytes();
        out.write(t, 0, 4);
        out.write(data, 0, data.length);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array(), 0, 4);
    }

    /** A quarter second of silence, 8 kHz mono 8-bit WAV. */
    static byte[] wav() {
        int n = 2000;
        ByteBuffer b = ByteBuffer.allocate(44 + n).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + n).put("WAVE".getBytes()).put("fmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8)
                .put("data".getBytes()).putInt(n);
        for (int i = 0; i < n; i++) {
            b.put((byte) 128);
        }
        return b.array();
    }
}
