/*
 * Lets the user change their account password: the button handler checks the new password and its
 * confirmation, then, if the network is up, shows a loading dialog and runs the HTTP request on a
 * background thread. The worker thread posts the raw response text to a Handler. The Handler
 * parses it on the thread that created it, shows a success or failure toast and dismisses the
 * dialog. Both passwords are sent only as values from SysUtil.calcPasswordMd5, and the EditText
 * fields are assigned by ChangePasswordActivity_ViewBinding.
 */
package com.lanratra.ibraceletplus.tecnoband.theme.dup;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanratra.ibraceletplus.tecnoband.BaseActivity;
import com.lanratra.ibraceletplus.tecnoband.R;
import com.lanratra.ibraceletplus.tecnoband.util.HttpUtil;
import com.lanratra.ibraceletplus.tecnoband.util.SysUtil;
import com.lanratra.ibraceletplus.tecnoband.widget.DialogLoading;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class ChangePasswordActivity extends BaseActivity {
    @BindView(R.id.etOldPwd)
    EditText etOldPwd;
    @BindView(R.id.etNewPwd)
    EditText etNewPwd;
    @BindView(R.id.etNewPwd2)
    EditText etNewPwd2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        initData();
	}

    private void initData(){
        loadingDialog = new DialogLoading(this);
    }
    /**
     * Created in initData during onCreate, shown just before the worker thread starts and
     * dismissed only at the end of handleMessage, which every path through the Handler reaches.
     */
    private DialogLoading loadingDialog;
    /**
     * The checks run in order and stop at the first failure. A 5-character new password shows the
     * length toast even if the confirmation also differs. The old-password text is hashed and sent
     * exactly as typed.
     */
    @OnClick(R.id.bChange)
    void OnClickbChange() {
        final String oldPwd = etOldPwd.getText().toString();
        final String newPwd = etNewPwd.getText().toString();
        String newPwd2 = etNewPwd2.getText().toString();

        // Allowed length is 6 to 16 characters inclusive, counted on the untrimmed text: "abc12"
        // (5) fails and "abcdef" (6) passes, while six spaces pass the length test but fail the
        // trim test.
        if (newPwd.trim().equals("")
            || newPwd.length() < 6
            || newPwd.length() > 16) {
            // The bounds 6 and 16 are passed as format arguments, so the message shows the same
            // limits the check uses.
            Toast.makeText(this
                    , String.format(getResources().getString(R.string.app_login_password_len_invalid)
                            , 6, 16), Toast.LENGTH_SHORT).show();
            return;
        }
        // Exact, case-sensitive comparison of the two new-password fields.
        if (!newPwd.equals(newPwd2)) {
            Toast.makeText(this, R.string.app_change_password_error_new_pwd_unmatch, Toast.LENGTH_SHORT).show();
            return;
        }
        //http post
        if (!HttpUtil.isNetworkConnected(this))
            Toast.makeText(this, R.string.state_disconnected, Toast.LENGTH_SHORT).show();
        else {
            loadingDialog.show();
            // The Handler is built on the click thread, so handleMessage runs there and may show
            // toasts and touch the dialog, which the worker thread does not do itself.
            final Handler changePwdHandler = new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    Bundle data = msg.getData();
                    String result = data.getString("result");
                    Log.i(TAG,"result:"+result);
                    try {
                        JSONObject json = new JSONObject(result);
                        // error_code arrives as a string. "200" gives the success toast and any
                        // other number gives the failure toast. An empty result from changePwd,
                        // non-JSON text or a missing key throws into the catch, which shows the
                        // network toast instead.
                        if(Integer.valueOf(json.getString("error_code")) != 200){
                            Toast.makeText(ChangePasswordActivity.this, R.string.app_change_password_error_499, Toast.LENGTH_SHORT).show();
                        }else{
                            Toast.makeText(ChangePasswordActivity.this, R.string.app_change_password_success, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // no answer from the server
                        Toast.makeText(ChangePasswordActivity.this, R.string.permission_network, Toast.LENGTH_SHORT).show();
                    }
                    loadingDialog.dismiss();
                    // Returning false lets the Handler's own handleMessage run as well, which does
                    // nothing here.
                    return false;
                }
            });
            // The passwords were captured as final locals at click time, so later edits to the
            // fields do not change what this thread sends.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String result = changePwd(oldPwd, newPwd);
                    // The response travels under the key "result", the same key handleMessage
                    // reads back.
                    Message msg = new Message();
                    Bundle resultData = new Bundle();
                    resultData.putString("result", result);
                    msg.setData(resultData);
                    changePwdHandler.sendMessage(msg);
                }
            }).start();
        }
    }
    /**
     * Builds an envelope with action_cmd, seq_id and version plus a body holding the inherited
     * tid, SysUtil.getVID() and both hashed passwords, then blocks on the POST. It returns the
     * response body text, or "" if any step throws, such as JSON building, entity creation or the
     * network call.
     */
    private String changePwd(final String oldPwd, final String newPwd) {
        HttpPost httppost = new HttpPost("http://api.vendor.example:8081/ronaldo-member");
        JSONObject json=new JSONObject();
        try {
            json.put("action_cmd", "change_password");
            // seq_id is the current time in milliseconds as text, so two requests in the same
            // millisecond carry the same value.
            json.put("seq_id",String.valueOf(System.currentTimeMillis()));
            json.put("version", SysUtil.getApiVersion());
            JSONObject jsonBody=new JSONObject();
            jsonBody.put("tid", tid);
            jsonBody.put("vid", SysUtil.getVID());
            jsonBody.put("old_password", SysUtil.calcPasswordMd5(oldPwd));
            jsonBody.put("new_password", SysUtil.calcPasswordMd5(newPwd));
            json.put("body", jsonBody);
            Log.w(TAG, "ble change password request");
            StringEntity se = new StringEntity(json.toString());
            httppost.setEntity(se);
            DefaultHttpClient client=new DefaultHttpClient();
            HttpResponse httpResponse = client.execute(httppost);
            return EntityUtils.toString(httpResponse.getEntity());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

}
