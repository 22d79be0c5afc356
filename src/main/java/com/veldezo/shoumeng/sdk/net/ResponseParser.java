package com.veldezo.shoumeng.sdk.net;

/**
 * 响应解析器.
 *
 * @param <T>
 *            泛型.
 */
public interface ResponseParser<T> {

	/**
	 * 解析应答.
	 *
	 * @param json
	 *            应答内容.
	 * @return 实体.
	 */
	T parse(String json);
}
