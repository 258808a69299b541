/*
 * A Runnable that sends one HTTP GET and hands the status code and the whole response body to an
 * Http.ByteCallback. Http.getBytes runs it on a new thread, so the callback runs on that thread.
 */
package com.meltelio.sdk.ble.keepfit.service.support;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

final class GetBytesTask implements Runnable {
	final String url;
	final Http.ByteCallback callback;

	GetBytesTask(String url, Http.ByteCallback callback) {
		this.url = url;
		this.callback = callback;
	}

	@Override
	public void run() {
		HttpGet get = new HttpGet(url);
		try {
			HttpResponse resp = new DefaultHttpClient().execute(get);
			int status = resp.getStatusLine().getStatusCode();
			// The entire body is buffered in memory.
			byte[] bytes = EntityUtils.toByteArray(resp.getEntity());
			// Any status is passed through; on IOException the callback gets -1 and no bytes.
			callback.onBytesResponse(status, bytes);
		} catch (IOException e) {
			e.printStackTrace();
			callback.onBytesResponse(-1, new byte[0]);
		}
	}

}
