/*
 * Sends blocking HTTP GET and POST requests through HttpURLConnection and returns the status code,
 * status message and UTF-8 body in an HttpResult. A parameter map is turned into a sorted
 * key=value string by getParamsString: GET appends it to the URL, and POST writes it as the
 * request body. When a status makes the input stream fail with one of the caught exceptions, the
 * body is read from the error stream instead. Any other IOException goes to the caller. Both
 * request methods finish by disconnecting the connection in a finally block.
 */
package com.wa.sdk.common.http;

import com.wa.sdk.WAConstants;
import com.wa.sdk.common.utils.LogUtil;
import com.wa.sdk.common.utils.StringUtil;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * HTTP 工具类
 *
 *
 */
public final class HttpRequest {
	/**
	 * This one charset is used to encode the POST body, to URL-encode parameter values and to
	 * decode every response body.
	 */
	private static final String DEFAULT_CHARSET = "UTF-8";
	
	//缓冲区大小(8k)
	private static final int HTTP_BUFFER_SIZE = 8 * 1024;
	
	//连接超时时间(ms)
	private static final int CONNECTION_TIMEOUT = 10 * 1000;
	
	//读取超时时间(ms)
	private static final int READ_TIMEOUT = 10 * 1000;
	
	/**
	 * HTTP GET 请求
	 * 
	 * @param logTag 日志标签，为空则用合并SDK默认TAG
	 * @param urlString 目标URL地址
	 * @param params 请求参数
	 * @return HTTP请求返回结果
	 * @throws java.io.IOException IO异常
	 */
	public static HttpResult<String> httpGetRequest(String logTag, String urlString, Map<String, Object> params)
		throws IOException {
		String tag = StringUtil.isEmpty(logTag) ? WAConstants.TAG : logTag;

		String strUrlLog = "HttpRequest-GET\nUrl: " + urlString + "\n";
		LogUtil.d(tag, "HttpRequest-GET\nStart-url: " + urlString);
		
		HttpResult<String> httpResult = null;
		if ((params != null) && (!params.isEmpty())) {
			String paramString = getParamsString(params, true, true);
			LogUtil.d(tag, strUrlLog + "Param: " + paramString);
			urlString += ((urlString.contains("?"))? "&" + paramString : "?" + paramString);
		}
		
		URL url = new URL(urlString);
		HttpURLConnection connection = null;
		
		try{
			connection = (HttpURLConnection) url.openConnection();
			connection.setRequestMethod("GET");
			connection.setConnectTimeout(CONNECTION_TIMEOUT);
			connection.setReadTimeout(READ_TIMEOUT);
			connection.setDoInput(true);
			connection.setDoOutput(false);
			
			connection.connect();
			
			// For a 404 or 410 status, HttpURLConnection throws FileNotFoundException here, which
			// the handler below catches. Other error statuses throw a plain IOException, which
			// reaches the caller.
			String resultString = readFromStream(connection.getInputStream());
			LogUtil.d(tag, strUrlLog + "Resp-data:" + resultString);
			
			httpResult = new HttpResult<>(connection.getResponseCode(), connection.getResponseMessage());
			httpResult.setResponseData(resultString);
		}catch(FileNotFoundException e){
			LogUtil.e(tag, strUrlLog + "Exception:" + LogUtil.getStackTrace(e));
			
			if (connection != null) {
				// The error stream holds the server's body for the failed status, so the caller
				// still gets the real code and message. The fixed code is used only if no
				// connection was opened.
				String resultString = readFromStream(connection.getErrorStream());

				httpResult = new HttpResult<>(connection.getResponseCode(), connection.getResponseMessage());
				httpResult.setResponseData(resultString);
			} else {
				httpResult = new HttpResult<>(404, "Page not found:" + e.getMessage());
			}
		}catch(EOFException e){
			LogUtil.e(tag, strUrlLog + "Exception:" + LogUtil.getStackTrace(e));
			
			if (connection != null) {
				String resultString = readFromStream(connection.getErrorStream());

				httpResult = new HttpResult<>(connection.getResponseCode(), connection.getResponseMessage());
				httpResult.setResponseData(resultString);
			} else {
				httpResult = new HttpResult<>(500, "Internal server error:" + e.getMessage());
			}
		}finally{
			// Disconnecting in finally frees the socket on success, on a handled failure and when
			// an exception leaves the method.
			if (connection != null) {
				connection.disconnect();
				connection = null;
			}
		}
		
		return httpResult;
	}
	
	/**
	 * HTTP POST 请求
	 * 
	 * @param logTag 日志标签，为空则用合并SDK默认TAG
	 * @param urlString 目标URL地址
	 * @param params 请求参数
	 * @return HTTP请求返回结果
	 * @throws IOException
	 */
	public static HttpResult<String> httpPostRequest(String logTag, String urlString, Map<String, Object> params)
		throws IOException {
		String tag = StringUtil.isEmpty(logTag) ? WAConstants.TAG : logTag;

		String strUrlLog = "HttpRequest-POST\nUrl: " + urlString + "\n";
		
		URL url = new URL(urlString);
		HttpURLConnection connection = null;
		OutputStream os = null;
		HttpResult<String> httpResult = null;
		
		try{
			connection = (HttpURLConnection) url.openConnection();
			connection.setRequestMethod("POST");
			connection.setConnectTimeout(CONNECTION_TIMEOUT);
			connection.setReadTimeout(READ_TIMEOUT);
			connection.setDoInput(true);
			connection.setDoOutput(true);
			
			connection.connect();
			

			// The body is written only when there are parameters. An empty or null map sends a
			// POST with no body.
			if((params != null) && (!params.isEmpty())){
				String paramString = getParamsString(params, true, true);
				LogUtil.d(tag, strUrlLog + "Params: " + paramString);

				// for post request
				os = connection.getOutputStream();
				os.write(paramString.getBytes(DEFAULT_CHARSET));
				os.flush();
			}else{
				LogUtil.d(tag, "HttpRequest-POST\nUrl: " + urlString + "Params:None");
			}
			
			// Reading the input stream after the body is flushed is what sends the request and
			// waits for the response.
			String resultString = readFromStream(connection.getInputStream());
			logLarge(tag, strUrlLog + "Resp-Data:" + resultString);
			
			//获得返回内容
			httpResult = new HttpResult<>(connection.getResponseCode(), connection.getResponseMessage());
			httpResult.setResponseData(resultString);
		}catch(FileNotFoundException e){
			LogUtil.e(tag, strUrlLog + "FileNotFoundException:" + LogUtil.getStackTrace(e));
			// Reads the error stream through errorHttpResult. Unlike the GET path, a failure while
			// reading it falls back to the fixed code and message instead of throwing.
			httpResult = errorHttpResult(connection, 404, "Page not found:" + e.getMessage());
		}catch(EOFException e){
			LogUtil.e(tag, strUrlLog + "EOFException:" + LogUtil.getStackTrace(e));
			httpResult = errorHttpResult(connection, 500, "Internal server error:" + e.getMessage());
		}catch(SocketTimeoutException e){
			LogUtil.e(tag, strUrlLog + "SocketTimeoutException:" + LogUtil.getStackTrace(e));
			// Only the POST path turns a read or connect timeout into a result. In GET, a timeout
			// reaches the caller as an exception.
			httpResult = errorHttpResult(connection, 408, "Socket time out:" + e.getMessage());
		} finally {
            // Logs every result whose status is not exactly 200. This includes other 2xx codes and
            // the fixed 404, 408 and 500 fallbacks.
            if (httpResult != null && httpResult.getResponseCode() != 200) {
            	LogUtil.e(tag,"WINGSDK Request Error --"+
                        "> Http Code:" + httpResult.getResponseCode() + "   Response Message:" + httpResult.getResponseMessage());
            }
            if (os != null) {
                os.close();
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
		
		return httpResult;
	}

	/**
	 * Splits long text into 4000-character log calls, since a single long log line may be cut off.
	 * For example, 9000 characters log as three pieces: [0,4000), [4000,8000) and [8000,9000).
	 */
	private static void logLarge(String tag, String content) {
		if (content.length() > 4000) {
			for (int i = 0; i <= content.length() / 4000; i++) {
				int start = i * 4000;
				int end = (i + 1) * 4000;
				if (end >= content.length()) {
					LogUtil.d(tag, content.substring(start));
				} else {
					LogUtil.d(tag, content.substring(start, end));
				}
			}
		} else {
			LogUtil.d(tag, content);
		}
	}

	/**
	 * 请求出错时读取错误流生成结果，读取失败则用传入的code和msg
	 */
	private static HttpResult<String> errorHttpResult(HttpURLConnection connection, int code, String msg) {
		HttpResult<String> httpResult = null;
		if (connection != null) {
			try {
				// Any exception from reading the error stream or the status is swallowed here.
				// httpResult then stays null and the code and message passed in are used.
				String resultString = readFromStream(connection.getErrorStream());

				httpResult = new HttpResult<>(connection.getResponseCode(), connection.getResponseMessage());
				httpResult.setResponseData(resultString);
			} catch (Exception e) {
			}
		}
		if (httpResult == null) {
			httpResult = new HttpResult<>(code, msg);
		}
		return httpResult;
	}
	
	
	/**
	 * 将参数Map转换成字符串(参数间用&隔开)
	 * 
	 * @param urlEncode 是否Urlencode
	 * @param includeEmptyValue 是否包含空的参数项
	 */
	public static String getParamsString(Map<String, Object> params, boolean urlEncode, boolean includeEmptyValue) throws UnsupportedEncodingException {
		// Returns null, not "", for a null or empty map. Both request methods check for this
		// before calling.
		if (params == null || params.isEmpty()) {
			return null;
		}
		
		StringBuilder paramsSb = new StringBuilder();
		// Sorting the keys with a TreeMap keeps the output order fixed: {b=2, a=1} gives
		// "a=1&b=2". A TreeMap rejects null keys with a NullPointerException.
		Map<String, Object> sortedParams = new TreeMap<>(params);
		Set<String> keys = sortedParams.keySet();
		for (String key : keys) {
			Object value = params.get(key);
			
			if ((value == null) && !includeEmptyValue) {
				continue;
			}
			
			// String.valueOf turns a null value into the text "null". So with includeEmptyValue
			// set, a null value is sent as "null". An empty string is skipped only when
			// includeEmptyValue is false.
			String valueString = String.valueOf(value);
			if ((valueString != null) && ((valueString.length() < 1) && !includeEmptyValue)) {
				continue;
			}
			
			// Keys are added as they are. Only values are URL-encoded, and "&" goes between
			// entries but not before the first one.
			paramsSb.append((paramsSb.length() > 0) ? "&" : "")
				.append(key)
				.append("=")
				.append((urlEncode)? URLEncoder.encode(valueString, DEFAULT_CHARSET) : valueString);
		}
		
		return paramsSb.toString();
	}
	
	/**
	 * 读取流数据为字符串
	 * 
	 * @param inputStream 读取的流
	 * @return 读取后的HTTP返回结果
	 */
	private static String readFromStream(InputStream inputStream) throws IOException {
		// getErrorStream can return null, for example when the server sent no error body, so an
		// empty string stands for a missing body.
		if (inputStream == null) {
			return "";
		}
		
		ByteArrayOutputStream dataOutputStream = null;
		
		try {
			byte[] buffer = new byte[HTTP_BUFFER_SIZE];
			dataOutputStream = new ByteArrayOutputStream(1);
			
			//读取数据内容
			int dataLength = 0;
			while((dataLength = inputStream.read(buffer)) != -1) {
				dataOutputStream.write(buffer, 0, dataLength);
			}
			
			dataOutputStream.flush();
			
			byte[] data = dataOutputStream.toByteArray();
			// All bytes are decoded at once, after the whole stream has been read. This way a
			// multi-byte UTF-8 character split across two 8 KB reads still decodes correctly.
			return new String(data, DEFAULT_CHARSET);
		}finally {
			if (dataOutputStream != null) {
				dataOutputStream.close();
			}
		}
	}
}
