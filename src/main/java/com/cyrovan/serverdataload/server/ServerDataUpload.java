/*
 * Uploads a list of fitness records in slices, one request at a time. uploadFitness() first asks
 * the server for the largest slice size; on a positive answer the list under uploadParam's
 * "datalist" is split into slices of that size, and each reply's listener sends the next slice, so
 * count, maxCount and length are state shared across these calls. After each accepted slice,
 * onUpload decides whether the returned sync key is saved and the upload goes on; afterUpload ends
 * every path.
 */
package com.cyrovan.serverdataload.server;

import android.content.Context;

import com.cyrovan.serverdataload.model.Key;
import com.cyrovan.serverdataload.util.OrmUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerDataUpload {

	private ServerDataLoad sdl;
	
	public ServerDataUpload(Context context) {
		this.sdl = new ServerDataLoad(context);
	}

	public interface OnUploadListener {
		public boolean onUpload(String type, List<String> id, Key key);
		public void afterUpload(String type, int error_code, JSONObject result);
	}

	private OnUploadListener onUploadListener;

	public ServerDataUpload setOnUploadListener(OnUploadListener onUploadListener) {
		this.onUploadListener = onUploadListener;
		return this;
	}

	private JSONObject uploadParam;
	public ServerDataUpload setUploadParam(JSONObject uploadParam) {
		this.uploadParam = uploadParam;
		return this;
	}

	private String server = "", order = "";
	public ServerDataUpload setUploadParam(String server, String order, JSONObject uploadParam) {
		this.server = server;
		this.order = order;
		this.uploadParam = uploadParam;
		return this;
	}

	public ServerDataUpload setId(String tid, String vid, String mid) {
		sdl.setId(tid, vid, mid.toLowerCase());
		return this;
	}
	
	/**
	 * maxCount is the slice size, count the index of the slice being sent, length the size of
	 * datalist.
	 */
	private int maxCount = 1440, count = 0, length = 0;

	public void uploadFitness() {
		JSONObject param = new JSONObject();
		try {
			param.put("data_type", "fitness");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		sdl.setOnSendOrderListener(new ServerDataLoad.onSendOrderListener() {
			@Override
			public void onSendOrderSuccess(int error_code, JSONObject body) throws Exception {
				if(error_code == 200){
					int serverMaxCount = body.getInt("maxcount");
					if (serverMaxCount > 0) {
						uploadFitness("fitness", serverMaxCount);
					} else {
						onUploadListener.afterUpload(Key.FITNESS_KEY, 0, new JSONObject());
					}
				}else{
					onUploadListener.afterUpload(Key.FITNESS_KEY, 0, new JSONObject());
				}
			}
		});
		sdl.sendOrderThread(sdl.SERVER_URL + sdl.IPSVR_URL_GPS, "get_max_upload_count", param);
	}

	public void uploadFitness(String type, int serverMaxCount) {
		// A size of zero or less keeps the previous value, 1440 until changed. uploadParam must be
		// set before this call.
		maxCount = (serverMaxCount <= 0) ? maxCount : serverMaxCount;
		count = 0;
		if (uploadParam.has("datalist")) {
			try {
				JSONArray jsonArray = uploadParam.getJSONArray("datalist");
				length = jsonArray.length();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if(length > 0){
				uploadFitnessPart(type);
			}else{
				onUploadListener.afterUpload(Key.FITNESS_KEY, 0, new JSONObject());
			}
		} else {
			onUploadListener.afterUpload(Key.FITNESS_KEY, 0, new JSONObject());
		}
	}
	
	private void uploadFitnessPart(final String type) {
		final List<String> lId = new ArrayList<String>();
		JSONObject param = new JSONObject();
		// Example: length 3000 and maxCount 1440 give slices 0 to 1439, 1440 to 2879 and 2880 to
		// 2999; only the third has (2+1)*1440 = 4320 >= 3000, so it is the last.
		final boolean bFinish = ((count + 1) * maxCount) >= length;
		try {
			// A copy through its text form, so replacing datalist below leaves uploadParam's own
			// list in place.
			param = new JSONObject(uploadParam.toString());
			
			JSONArray temp = uploadParam.getJSONArray("datalist");
			JSONArray part = new JSONArray();
			for(int i = (maxCount * count); i < (maxCount * (count + 1)) && i < length; i++){
				JSONObject json = temp.getJSONObject(i);
				// lId keeps each record's id, or its index in datalist when it has none, in the
				// order sent.
				if(json.has("id")){
					lId.add(json.getString("id"));
				}else{
					lId.add(String.valueOf(i));
				}
				// temp belongs to uploadParam, so this removes the id from the stored record as
				// well as from the sent one.
				json.remove("id");
				part.put(json);
			}
			
			param.put("data_type", type);
			param.put("datalist", part);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		sdl.setOnSendOrderListener(new ServerDataLoad.onSendOrderListener() {
			@Override
			public void onSendOrderSuccess(int error_code, JSONObject body) throws Exception {
				if (error_code == 200) {
					Key tempKey = new Key(body.getString("sync_key"));
					boolean result = onUploadListener.onUpload(Key.FITNESS_KEY, lId, tempKey);
					if (result) {
						// The key row is looked up under the lowercased mid that setId stored.
						Key key = OrmUtil.getKey(sdl.mid);
						key.fitness = tempKey.fitness;
						OrmUtil.updateObject(key);
					}
					// A false from onUpload stops after this slice, even if more remain.
					if (bFinish || !result) {
						onUploadListener.afterUpload(Key.FITNESS_KEY, error_code, body);
					} else {
						count++;
						uploadFitnessPart(type);
					}
				} else {
					onUploadListener.afterUpload(Key.FITNESS_KEY, error_code, body);
				}
			}
		});
		// Empty server or order strings fall back to the default address and the upload_fitness
		// command.
		sdl.sendOrderThread(server.equals("")?sdl.SERVER_URL + sdl.IPSVR_URL_GPS:server, order.equals("")?"upload_fitness":order, param);
	}
	
}
