/*
 * Sends a string body as a UTF-8 JSON POST and returns the answer text that HttpUtil gives back.
 */
package com.veldezo.shoumeng.sdk.net;

import android.content.Context;

import java.io.UnsupportedEncodingException;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;

/**
 * 向服务端POST JSON请求.
 */
public class Requester {

	/**
	 * @return 应答内容，失败或非200时为null.
	 */
	public static String request(Context context, String url, String body)
			throws UnsupportedEncodingException {
		HttpPost post = HttpUtil.createPost(url, null);
		// The body is encoded as UTF-8 to match the charset named in the content type, so Chinese
		// text reaches the server unchanged.
		StringEntity entity = new StringEntity(body, "UTF-8");
		entity.setContentType("application/json; charset=UTF-8");
		post.setEntity(entity);
		return HttpUtil.executePost(post);
	}
}
