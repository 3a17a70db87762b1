/*
 * Buffered byte stream that can also write strings, encoded with one charset fixed at
 * construction; a null or empty charset falls back to UTF-8.
 */
package com.dorsania.saas.base;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;

public class EncodedOutputStream extends BufferedOutputStream {
	private final CharsetEncoder encoder;
	public EncodedOutputStream(final OutputStream output,
			final String charset, final int bufferSize) {
		super(output, bufferSize);
		encoder = Charset.forName(HttpRequest.defaultCharset(charset))
				.newEncoder();
	}
	/**
	 * Write string to stream
	 * 
	 * @param value
	 * @return this stream
	 * @throws IOException
	 */
	public EncodedOutputStream writeString(final String value)
			throws IOException {
		final ByteBuffer bytes = encoder.encode(CharBuffer.wrap(value));
		// Only the first limit() bytes hold encoded output; the encoder's backing array can be
		// larger.
		super.write(bytes.array(), 0, bytes.limit());
		return this;
	}
}
