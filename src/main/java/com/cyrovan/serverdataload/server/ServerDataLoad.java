/*
 * Sends JSON commands by HTTP POST on a background thread and hands each parsed reply to one
 * registered listener on the thread that owns the handler. sendOrderThread checks connectivity,
 * then a worker thread calls sendOrder, which wraps the caller's parameters, the stored tid, vid
 * and mid, and a device id into an envelope and returns the raw reply text. The worker posts that
 * text to handlerOrderData, which reads error_code and body and calls the listener. Ids and
 * listener belong to each instance, while the logging flag is shared by all instances.
 */
package com.cyrovan.serverdataload.server;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class ServerDataLoad {

    /**
     * Static, so setLog turns logging on or off for every instance at once.
     */
    private static boolean bLog = true;
    private Context context = null;

	public final String SERVER_URL = "http://api.vendor.example:8081/";
	public final String HOST = SERVER_URL;
	private final String IPSVR_VERSION = "1.0";
	public final String IPSVR_URL = "ronaldo-ipsvr";
	public final String IPSVR_URL_MEMBER = "ronaldo-member";
	public final String IPSVR_URL_GEAR = "ronaldo-gearcenter";
	public final String IPSVR_URL_GPS = "ronaldo-dc";

	private onSendOrderListener listener;
	public interface onSendOrderListener {
		public void onSendOrderSuccess(int error_code, JSONObject body) throws Exception;
	}

	private String TAG = ServerDataLoad.class.getSimpleName();
	
	/**
	 * An empty string means that id is left out of each request body.
	 */
	public String tid = "", vid = "", mid = "";
	
	public ServerDataLoad(Context context) {
		this.context = context;
	}
	
	/**
	 * Copies the context and ids only; the copy has no listener and builds its own handler.
	 */
	public ServerDataLoad(ServerDataLoad sdl) {
		this.context = sdl.context;
		this.tid = sdl.tid;
		this.vid = sdl.vid;
		this.mid = sdl.mid;
	}
	
    public void setOnSendOrderListener(onSendOrderListener listener) {
    	this.listener = listener;
    }
    
    public static void setLog(boolean log){
		bLog = log;
	}

    /**
     * True only when an active network exists, reports itself connected and is in state CONNECTED;
     * a missing service or no active network gives false.
     */
    private boolean isNetworkAvailable(Context context) {
    	ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    	if (connectivity != null) 
    	{
    		NetworkInfo myInfo = connectivity.getActiveNetworkInfo();
    		if (myInfo != null) {
    			if (myInfo.isConnected()) {
    				NetworkInfo.State myState = myInfo.getState();
    				if (myState == NetworkInfo.State.CONNECTED) {
    					return true;
    				}
    			}
    		}
    	}
    	return false;
	}

	/**
	 * Created with the instance, so it is bound to the Looper of the thread that constructs this
	 * object, and that thread must have one. The listener field is read when the message is
	 * handled, not when the request is sent, so a listener set in between receives the result.
	 */
	private Handler handlerOrderData = new Handler(new Handler.Callback() {
		public boolean handleMessage(Message msg) {
			String result = msg.getData().getString("result");
			String order = msg.getData().getString("order");

			if (bLog) {
				Log.i(TAG, order + " result: " + result);
			}

			// A request that failed leaves no JSON to read: the listener gets -1 and an empty body.
			int error_code = -1;
			JSONObject body = new JSONObject();
			try {
				JSONObject resultJson = new JSONObject(result);

				error_code = resultJson.getInt("error_code");
				// Any other code leaves body empty even if the reply carried one; an empty or
				// non-JSON reply throws and ends as -1.
				if (error_code == 200) {
					body = resultJson.getJSONObject("body");
				}
			} catch (Exception e) {
				e.printStackTrace();
				error_code = -1;
			}
			try {
				listener.onSendOrderSuccess(error_code, body);
			} catch (Exception e) {
				e.printStackTrace();
			}

			return true;
		}
	});
	
	/** The message that hands an order's result to the listener on the thread of the handler. */
	private static Message orderResult(String order, String result) {
		Bundle b = new Bundle();
		b.putString("result", result);
		b.putString("order", order);
		Message msg = new Message();
		msg.setData(b);
		return msg;
	}

	public boolean sendOrderThread(final String url, final String order, final JSONObject param) {
		if (!isNetworkAvailable(context)) {
			// Nothing is sent; the listener hears of it as of a request that failed.
			handlerOrderData.sendMessage(orderResult(order, ""));
			return false;
		}
		Thread serverThread = new Thread(new Runnable() {
            @Override
            public void run() {
                String result = sendOrder(url, order, param);

                handlerOrderData.sendMessage(orderResult(order, result));
            }
        });
		serverThread.start();
		return true;
	}
	
	public void setId(String tid, String vid, String mid) {
		this.tid = tid;
		this.vid = vid;
		this.mid = mid;
	}
	
	private String sendOrder(String url, String order, JSONObject body) {
		String result = "";
		HttpPost httpPost = new HttpPost(url);
		JSONObject json = new JSONObject();
		try {
			// These calls add fields to the caller's JSONObject itself, so the passed param is
			// changed.
			if (!tid.equals("")) {
				body.put("tid", tid);
			}
			if (!vid.equals("")) {
				body.put("vid", vid);
			}
			if (!mid.equals("")) {
				body.put("mid", mid);
				// uid takes the vid value, and only when mid is set.
				body.put("uid", vid);
			}
			body.put("did", getPhoneId(context));
			json.put("action_cmd", order);
			json.put("seq_id", String.valueOf(System.currentTimeMillis()));
			json.put("version", IPSVR_VERSION);
			json.put("body", body);
			
			if (bLog) {
				Log.w(TAG, "url " + url);
				Log.w(TAG, order + " request: " + json.toString());
			}
			httpPost.setEntity(new StringEntity(json.toString()));
			HttpClient httpClient = new DefaultHttpClient();
			HttpResponse httpResponse = httpClient.execute(httpPost);
			result = EntityUtils.toString(httpResponse.getEntity());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Stays empty when building, sending or reading fails, which the handler then reports as
		// -1.
		return result;
	}

	// Pseudo device id built from the lengths of the build properties
	public static String getPhoneId(Context context) {
		// The two fixed characters are followed by thirteen digits, each the length modulo 10 of
		// one build property, so the result is always 15 characters; a MODEL of 12 characters, for
		// example, contributes the digit 2.
		return "35" +
				(Build.BOARD.length() % 10) +
				(Build.BRAND.length() % 10) +
				(Build.CPU_ABI.length() % 10) +
				(Build.DEVICE.length() % 10) +
				(Build.DISPLAY.length() % 10) +
				(Build.HOST.length() % 10) +
				(Build.ID.length() % 10) +
				(Build.MANUFACTURER.length() % 10) +
				(Build.MODEL.length() % 10) +
				(Build.PRODUCT.length() % 10) +
				(Build.TAGS.length() % 10) +
				(Build.TYPE.length() % 10) +
				(Build.USER.length() % 10);
	}
}
