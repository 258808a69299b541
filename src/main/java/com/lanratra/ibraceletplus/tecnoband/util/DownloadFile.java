/*
 * Downloads one URL to a file off the main thread through HttpUtil.download. It then broadcasts an
 * intent with the given action and that call's result in the extra "code".
 */
package com.lanratra.ibraceletplus.tecnoband.util;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;

public class DownloadFile extends AsyncTask<String, String, String> {

  private Activity activity;
  private String url;
  private String filename;
  private String action;

  public DownloadFile(Activity activity, String url, String filename,String action) {
    this.activity = activity;
    this.url = url;
    this.filename = filename;
    this.action = action;
  }

  @Override
  protected String doInBackground(String... strings) {
    return HttpUtil.download(url, filename);
  }

  @Override
  protected void onPostExecute(String code) {
    Intent intent = new Intent(action);
    intent.putExtra("code",code);
    activity.sendBroadcast(intent);
  }
}
