/*
 * A Runnable that sends one HTTP GET with a new DefaultHttpClient and passes the status and the
 * body text to an Http.StringCallback, on the thread that runs it.
 */
package com.meltelio.sdk.ble.keepfit.service.support;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

final class GetStringTask implements Runnable {
	final String url;
	final Http.StringCallback callback;

	GetStringTask(String url, Http.StringCallback callback) {
		this.url = url;
		this.callback = callback;
	}

	@Override
	public void run() {
		HttpGet get = new HttpGet(url);
		try {
			HttpResponse resp = new DefaultHttpClient().execute(get);
			int status = resp.getStatusLine().getStatusCode();
			String str = EntityUtils.toString(resp.getEntity());
			callback.onStringResponse(status, str);
		} catch (IOException e) {
			e.printStackTrace();
			// On IOException the callback still fires, with status -1 and an empty string.
			callback.onStringResponse(-1, "");
		}
	}
}
