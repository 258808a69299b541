/*
 * A Runnable that POSTs the text of a JSON object to a URL and passes the status and the response
 * text to an Http.StringCallback, on the thread that runs it.
 */
package com.meltelio.sdk.ble.keepfit.service.support;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

final class PostJsonTask implements Runnable {
	final String url;
	final JSONObject body;
	final Http.StringCallback callback;

	PostJsonTask(String url, JSONObject body, Http.StringCallback callback) {
		this.url = url;
		this.body = body;
		this.callback = callback;
	}

	@Override
	public void run() {
		HttpPost post = new HttpPost(url);
		try {
			// body.toString() gives compact JSON text; the entity keeps StringEntity's default
			// content type.
			StringEntity entity = new StringEntity(body.toString());
			post.setEntity(entity);
			HttpResponse resp = new DefaultHttpClient().execute(post);
			int statusCode = resp.getStatusLine().getStatusCode();
			String str = EntityUtils.toString(resp.getEntity());
			callback.onStringResponse(statusCode, str);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
