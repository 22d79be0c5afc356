/*
 * Sends POST requests through one shared, lazily built Apache HttpClient and returns the response
 * body as a string. createPost builds a form-encoded request. executePost sends it once, and
 * executeWithRetry and postWithRetry resend it until an HTTP 200 arrives or the try limit runs
 * out. Every sender gets its client from getHttpClient, whose pooled, thread-safe connection
 * manager lets several threads share it, and shutdown closes that pool and clears the field.
 */
package com.veldezo.shoumeng.sdk.net;

import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

/**
 * 处理HTTP请求.
 *
 */
public class HttpUtil {

	private static final String TAG = "HttpUtil";

	/**
	 * Null until the first getHttpClient call, and null again after shutdown, so the next call
	 * builds a new client.
	 */
	private static HttpClient httpClient;

	/**
	 * 创建一个HttpClient实现类.
	 *
	 * @return HTTP客户端.
	 */
	public synchronized static HttpClient getHttpClient() {

		// Being synchronized, concurrent first callers can't build two clients, and later calls
		// return the same one.
		if (httpClient == null) {
			HttpParams params = new BasicHttpParams();

			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, "UTF-8");
			HttpProtocolParams.setUseExpectContinue(params, true);
			//设置浏览器标识,伪装成nexus one.
			HttpProtocolParams.setUserAgent(params,"Mozilla/5.0(Linux;U;Android 2.2.1;en-us;Nexus One Build.FRG83) "+
					"AppleWebKit/553.1(KHTML,like Gecko) Version/4.0 Mobile Safari/533.1");

			// Waits at most 1000 ms for a free pooled connection, 1000 ms to connect and 4000 ms
			// between reads; going past any of these throws an IOException that the senders catch.
			ConnManagerParams.setTimeout(params, 1000L);
			HttpConnectionParams.setConnectionTimeout(params, 1000);
			HttpConnectionParams.setSoTimeout(params, 4000);

			// Create and initialize scheme registry.
			SchemeRegistry schReg = new SchemeRegistry();
			schReg.register(new Scheme("http", PlainSocketFactory
					.getSocketFactory(), 80));
			schReg.register(new Scheme("https", SSLSocketFactory
					.getSocketFactory(), 443));

			// Create an HttpClient with the ThreadSafeClientConnManager.
			ClientConnectionManager conMgr = new ThreadSafeClientConnManager(
					params, schReg);
			httpClient = new DefaultHttpClient(conMgr, params);
		}

		return httpClient;
	}

	/**
	 * 创建一个POST方法.
	 *
	 * @param uri
	 *            请求地址.
	 * @param list
	 *            参数.
	 * @return POST方法对象.
	 */
	public static HttpPost createPost(String uri, List<BasicNameValuePair> list) {
		HttpPost post = new HttpPost(uri);
		// A null list gives a POST with no body, as postWithRetry uses; if UTF-8 encoding fails,
		// the request is still returned without its form body.
		if (list != null) {
			try {
				post.setEntity(new UrlEncodedFormEntity(list, "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

		return post;
	}

	/**
	 * 请求网络.
	 * 
	 * @return 返回值.
	 */
	public static String executePost(HttpPost post) {
		// Stays null on a non-200 status or a thrown exception, so null is the only failure signal
		// this method gives.
		String result = null;
		HttpClient httpClient = getHttpClient();
		HttpResponse response;

		try {
			response = httpClient.execute(post);

			if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				// Aborting frees the connection without reading the body, and an aborted post
				// can't be sent again.
				post.abort();
				result = null;
				Log.v(TAG, "响应失败,请求终止.");
			} else {
				Log.v(TAG, "响应成功.");
				// UTF-8 when the answer names no charset.
				result = EntityUtils.toString(response.getEntity(), "UTF-8");
			}

		} catch (ClientProtocolException e) {
			e.printStackTrace();
			Log.e(TAG, e.getMessage());
		} catch (IOException e) {
			e.printStackTrace();
			Log.e(TAG, e.getMessage());
		}

		return result;
	}

	/**
	 * 使用POST,尝试请求网络.
	 * 
	 * @param requestLimit
	 *            重试次数限制.
	 * @return 请求应答.
	 */
	public static String executeWithRetry(HttpPost post, int requestLimit) {
		// A zero or negative limit sends nothing and returns null.
		if (requestLimit < 1) {
			return null;
		}

		int currCount = 0;

		// Holds the outcome of the last try: the body on a 200, a fixed failure text after another
		// status or an IOException, and the previous value after a ClientProtocolException. With a
		// limit of 3, a connect timeout, a 500 and then a 200 give the body; a timeout, a 500 and
		// another timeout give "连接超时.".
		String result = null;
		HttpResponse response;

		// The same post object is resent on each try, with no pause between tries.
		while (currCount < requestLimit) {
			HttpClient httpClient = getHttpClient();

			try {
				currCount++;

				response = httpClient.execute(post);

				if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
					// Reading the answer out frees the connection without aborting the post, so the next try can send it again.
					if (response.getEntity() != null) {
						response.getEntity().consumeContent();
					}
					// This text is returned like a body, so a caller can tell it from a reply only
					// by its content.
					result = "响应失败,请求终止.";
					Log.v(TAG, "响应失败,请求终止.");
				} else {
					Log.v(TAG, "响应成功.");
					result = EntityUtils.toString(response.getEntity());
					break;
				}
			} catch (ClientProtocolException e) {
				Log.e(TAG, e.getMessage());
				if (currCount > requestLimit) {
					return "请求失败.";
				}
			} catch (IOException e) {
				Log.e(TAG, e.getMessage());
				// ConnectTimeoutException also covers a pooled-connection wait that runs out;
				// other IO errors, read timeouts among them, get the general text.
				result = e instanceof ConnectTimeoutException ? "连接超时." : "IO异常.";
				if (currCount > requestLimit) {
					return result;
				}
			}
		}

		return result;
	}

	/**
	 * Follows the same retry rules as executeWithRetry, applied to a POST with no body built from
	 * the url, but IO errors here are not logged.
	 */
	public static String postWithRetry(String url, int requestLimit) {
		if (requestLimit < 1) {
			return null;
		}

		int currCount = 0;
		
		String result = null;
		HttpResponse response;

		HttpPost post = createPost(url, null);
		
		while (currCount < requestLimit) {
			HttpClient httpClient = getHttpClient();
			
			try {
				currCount++;

				response = httpClient.execute(post);

				if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
					// Reading the answer out frees the connection without aborting the post, so the next try can send it again.
					if (response.getEntity() != null) {
						response.getEntity().consumeContent();
					}
					result = "响应失败,请求终止.";
					Log.v(TAG, "响应失败,请求终止.");
				} else {
					Log.v(TAG, "响应成功.");
					result = EntityUtils.toString(response.getEntity());
					break;
				}
			} catch (ClientProtocolException e) {
				Log.e(TAG, e.getMessage());
				if (currCount > requestLimit) {
					return "请求失败.";
				}
			} catch (IOException e) {
				result = e instanceof ConnectTimeoutException ? "连接超时." : "IO异常.";
				if (currCount > requestLimit) {
					return result;
				}
			}
		}
		
		return result;
	}

	/**
	 * Closes every pooled connection and drops the client, so any later send builds a new one
	 * through getHttpClient.
	 */
	public static void shutdown() {
		httpClient.getConnectionManager().shutdown();
		httpClient = null;
	}
}
