/*
 * Builds one HTTP request over a lazily opened HttpURLConnection, optionally through an HTTP
 * proxy. getConnection creates the connection on first use, and headers must be set before the
 * body writer opens. addFormField sets the form content type on its first call, then appends
 * URL-encoded name=value pairs joined by '&'. They go into an EncodedOutputStream whose charset
 * comes from the Content-Type header. getResponseCode2 then closes the writer, reads the status,
 * drains the body and disconnects.
 */
package com.dorsania.saas.base;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class HttpRequest {
	private static final String[] EMPTY_STRINGS = new String[0];
	private static ConnectionFactory CONNECTION_FACTORY = ConnectionFactory.DEFAULT_FACTORY;
	private HttpURLConnection connection = null;
	private final URL url;
	private final String method;
	private String proxyHost;
	private int proxyPort;
	/**
	 * When true, an error while closing the writer is ignored; when false, it propagates out of
	 * closeWriter.
	 */
	private boolean closeStreams = true; 
	private boolean bufferEnabled = false;
	private int bufferSize = 8192;
	private EncodedOutputStream writer;
	/**
	 * When set, closeWriter appends the closing multipart boundary before closing the stream.
	 */
	private boolean multipart;
	/**
	 * Marks that a form field has been written, so later fields get a '&' prefix and the content
	 * type is set only once.
	 */
	private boolean formStarted;
	private long contentLength = -1L;
	private long uploadedBytes = 0L;
	private RequestModifier requestModifier = RequestModifier.DEFAULT_MODIFIER;

	/**
	 * A malformed URL is rethrown as the unchecked RequestException; no connection is opened here.
	 */
	public HttpRequest(CharSequence url, String method)
			throws RequestException {
		try {
			this.url = new URL(url.toString());
		} catch (MalformedURLException e) {
			throw new RequestException(e);
		}
		this.method = method;
	}

	public static HttpRequest post(CharSequence url) {
		return new HttpRequest(url, "POST");
	}
	/**
	 * null or "" gives "UTF-8", while a value such as "GBK" is kept.
	 */
	static String defaultCharset(String charset) {
		return charset != null && charset.length() > 0 ? charset : "UTF-8";
	}
	/**
	 * Create proxy for request
	 * 
	 * @return proxy
	 */
	private Proxy createProxy() {
		return new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxyHost,
				proxyPort));
	}
	/**
	 * Open connection used for request
	 * 
	 * @return connection
	 * @throws RequestException
	 */
	private HttpURLConnection openConnection() throws RequestException {
		try {
			HttpURLConnection connection;
			// An unsupported method makes setRequestMethod throw ProtocolException, an
			// IOException, which becomes RequestException.
			if (proxyHost != null)
				connection = CONNECTION_FACTORY.openProxiedConnection(url,
						createProxy());
			else
				connection = CONNECTION_FACTORY.openConnection(url);
			connection.setRequestMethod(method);
			return connection;
		} catch (IOException e) {
			throw new RequestException(e);
		}
	}
	/**
	 * Set the 'connect' timeout to the specified value
	 * 
	 * @param timeout
	 *            timeout value in milliseconds
	 * @return this request
	 */
	public HttpRequest setConnectTimeout2(int timeout) {
		// Opens the connection if it is not open yet.
		getConnection().setConnectTimeout(timeout);
		return this;
	}
	
	public HttpRequest setRequestModifier(RequestModifier requestModifier) {
		// null restores the default modifier instead of being stored.
		if (requestModifier == null) {
			requestModifier = RequestModifier.DEFAULT_MODIFIER;
		}
		this.requestModifier = requestModifier;
		return this;
	}
	/**
	 * Set the value of a field on the 'application/x-www-form-urlencoded' body
	 * 
	 * @param name
	 *            name of field
	 * @param value
	 *            value of field, a null value will be converted into an empty
	 *            string
	 * @param charset
	 *            charset
	 * @return this request
	 */
	public HttpRequest addFormField(final Object name, final Object value,
			final String charset) {
		// Fields a=1 and then b="x y" write "a=1&b=x+y"; a null value writes the name and '=' with
		// nothing after it.
		boolean first = !formStarted;
		if (first) {
			// The content type must be in place before getWriter reads its charset parameter and
			// opens the output stream.
			setContentType("application/x-www-form-urlencoded", charset);
			formStarted = true;
		}
		String encoding = defaultCharset(charset);
		try {
			getWriter();
			if (!first) writer.write('&');
			writer.writeString(URLEncoder.encode(name.toString(), encoding)); 
			writer.write('=');
			if (value != null)
				writer.writeString(URLEncoder.encode(value.toString(),
						encoding));
		} catch (IOException e) {
			throw new RequestException(e);
		}
		return this;
	}
	protected HttpRequest setHost(final String value) {
		getConnection().setRequestProperty("Host", value);
		return this;
	}
	public HttpRequest setHeader(String name, String value) {
		getConnection().setRequestProperty(name, value);
		return this;
	}
	public HttpRequest addFormEntry(Map.Entry<?, ?> entry,
			String charset) {
		return addFormField(entry.getKey(), entry.getValue(), charset);
	}
	public HttpRequest addFormFields(Map<?, ?> params) {
		return addFormFieldsWithCharset(params, "UTF-8");
	}
	public HttpRequest addFormFieldsWithCharset(
			Map<?, ?> params, String charset) {
		if (params.isEmpty())
			return this;
		// Fields are written in the map's iteration order.
		for (Map.Entry<?, ?> entry : params.entrySet())
			addFormEntry(entry, charset);
		return this;
	}
	public HttpURLConnection getConnection() {
		// Opened on first use and reused afterwards; every header and body method goes through
		// here.
		if (connection == null)
			connection = openConnection();
		return connection;
	}
	public int getResponseCode2() {
		HttpURLConnection conn = null;
		try {
			// Flushes and closes the request body before the status is read; this also resets the
			// request modifier.
			closeWriter();
			conn = getConnection();
			int code = conn.getResponseCode();
			// The response body is read to its end and closed so the connection is released.
			try {
				// For codes of 400 and up the body comes from the error stream, which may be null.
				InputStream in = code >= 400 ? conn.getErrorStream() : conn
						.getInputStream();
				if (in != null) {
					try {
						byte[] buffer = new byte[bufferSize];
						while (in.read(buffer) != -1) {
						}
					} finally {
						in.close();
					}
				}
			} catch (IOException ignored) {
			}
			return code;
		} catch (IOException e) {
			throw new RequestException(e);
		} finally {
			// Disconnects in every case, failures included.
			if (conn != null)
				conn.disconnect();
		}
	}
	/**
	 * Parses the parameters after the first ';' of a header value. For "text/plain;
	 * charset=\"UTF-8\"" and name "charset" it returns UTF-8, stripping quotes only from values
	 * longer than two characters. No parameters or no match gives null.
	 */
	protected String getHeaderParam(final String value,
			 final String paramName) {
		if (value == null || value.length() == 0)
			return null;
		int length = value.length();
		int start = value.indexOf(';') + 1;
		if (start == 0 || start == length)
			return null;
		int end = value.indexOf(';', start);
		if (end == -1)
			end = length;
		while (start < end) {
			int nameEnd = value.indexOf('=', start);
			if (nameEnd != -1 && nameEnd < end
					&& paramName.equals(value.substring(start, nameEnd).trim())) {
				String paramValue = value.substring(nameEnd + 1, end).trim();
				int valueLength = paramValue.length();
				if (valueLength != 0) {
					if (valueLength > 2 && '"' == paramValue.charAt(0)
							&& '"' == paramValue.charAt(valueLength - 1))
						return paramValue.substring(1, valueLength - 1);
					else
						return paramValue;
				}
			}
			// Moves to the next ';'-separated segment; a segment with no '=' or another name is
			// skipped.
			start = end + 1;
			end = value.indexOf(';', start);
			if (end == -1)
				end = length;
		}
		return null;
	}
	protected HttpRequest closeWriter() throws IOException {
		this.setRequestModifier(null);;
		if (writer != null) {
			if (multipart)
				writer.writeString("\r\n--00content0boundary00--\r\n");
			// With closeStreams set, a failed close is ignored; otherwise its IOException reaches
			// getResponseCode2 and becomes RequestException.
			if (closeStreams)
				try {
					writer.close();
				} catch (IOException ignored) {
				}
			else
				writer.close();
			// Clearing writer makes a repeated closeWriter call do nothing.
			writer = null;
		}
		return this;
	}
	public HttpRequest setContentType(String contentType,
			String charset) {
		// ("application/json", "UTF-8") sets "application/json; charset=UTF-8"; a null or empty
		// charset leaves the parameter off.
		if (charset != null && charset.length() > 0) {
			String separator = "; charset=";
			return setHeader("Content-Type", contentType + separator
					+ charset);
		} else
			return setHeader("Content-Type", contentType);
	}
	/**
	 * Open the writer for the request body if it is not open yet
	 * 
	 * Note that this method will open a connection in order to create the
	 * stream
	 * 
	 * @return this request
	 * @throws IOException
	 */
	protected HttpRequest getWriter() throws IOException {
		// The charset comes from the Content-Type header already set. Once getOutputStream
		// connects, setRequestProperty throws IllegalStateException, so all headers must come
		// first.
		if (writer == null) {
			// 设置doOutput属性为true表示将使用此urlConnection写入数据
			getConnection().setDoOutput(true);
			String charset = getHeaderParam(
					(String) getConnection().getRequestProperty("Content-Type"),
					"charset");
			writer = new EncodedOutputStream(getConnection()
					.getOutputStream(), charset, bufferSize);
			
		}
		return this;
	}
	
	public URL getURL2() {
		return getConnection().getURL();
	}
	public String getMethod() {
		return getConnection().getRequestMethod();
	}
	@Override
	public String toString() {
		// Opens the connection if needed, since the method and URL are read from it.
		return getMethod() + ' ' + getURL2();
	}
}
