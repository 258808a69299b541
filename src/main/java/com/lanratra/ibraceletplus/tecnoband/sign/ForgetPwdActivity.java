/*
 * Lets a user ask the server to reset the password for an e-mail address. A click on bForget
 * checks the typed address, starts a new thread running operateRunnable and shows a loading
 * dialog. The thread posts a JSON request through forgetPwd and passes the raw response text to
 * handler inside a Message. The handler reads error_code, shows a success or failure toast, always
 * dismisses the dialog, and closes the screen on success. The username field carries the address
 * from the click listener to the worker thread.
 */
package com.lanratra.ibraceletplus.tecnoband.sign;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaeger.library.StatusBarUtil;
import com.lanratra.ibraceletplus.tecnoband.BaseActivity;
import com.lanratra.ibraceletplus.tecnoband.R;
import com.lanratra.ibraceletplus.tecnoband.util.SysUtil;
import com.lanratra.ibraceletplus.tecnoband.widget.DialogLoading;

import java.net.URLEncoder;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPwdActivity extends BaseActivity {
    @BindView(R.id.rlBackground)
    RelativeLayout rlBackground;
    @BindView(R.id.bForget)
    Button bForget;

    /**
     * Set by the click listener just before the worker thread starts; operateRunnable reads it to
     * build the request.
     */
    protected String username;
    /**
     * A new dialog is created on every accepted click; handler dismisses it in its finally block
     * whatever the response was.
     */
    protected DialogLoading dl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_forget_pwd);

        // Binding has to happen before init(), because init() attaches a listener to bForget,
        // which is only filled in by the bind.
        ButterKnife.bind(this);

        init();

        initView();
    }

    private void initView() {
        StatusBarUtil.setColor(getActivity(), getResources().getColor(R.color.blue), 30);
    }

    private void init() {
        bForget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText etName = (EditText) findViewById(R.id.etName);
                // 设置输入类型
                etName.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);

                username = etName.getText().toString();

                // Input made only of whitespace counts as missing: "   " trims to "" and shows the
                // missing-username error without sending anything.
                if (username == null || username.trim().equals("")) {
                    etName.setError(getResources().getString(R.string.app_login_username_missed));
                    return;
                }

                if (!username.matches("^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$")) {
                    etName.setError(getResources().getString(R.string.app_login_username_format_invalid));
                    return;
                }

                // 启动
                new Thread(operateRunnable).start();

                // 显示对话框
                dl = new DialogLoading(ForgetPwdActivity.this);
                dl.show();
            }
        });
    }

    /**
     * The handler is built while the activity is constructed, so it runs its callback on that
     * thread's looper, where it can touch views, show toasts and call finish().
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            Bundle data = msg.getData();
            // When forgetPwd fails, result is "". Parsing it throws JSONException, which is
            // caught, so only the dialog is closed and no toast appears.
            String result = data.getString("result");

            Log.i(TAG, "result:" + result);

            try {
                JSONObject jsonResult = new JSONObject(result);
                // error_code arrives as a string and is parsed. A value that is not a number
                // throws NumberFormatException into the generic catch. Only 200 counts as success.
                int errorCode = Integer.valueOf(jsonResult.getString("error_code"));

                Log.w(TAG, "ble forget password result : " + errorCode);

                if (errorCode != 200) {
                    Toast.makeText(ForgetPwdActivity.this, R.string.app_getback_pwd_error, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(ForgetPwdActivity.this, R.string.app_getback_pwd_success, Toast.LENGTH_LONG).show();
                    // 退出找回密码界面
                    finish();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs after success, failure and parse errors alike, so the loading dialog never
                // stays on screen.
                dl.dismiss();
            }

            return true;
        }
    });

    Runnable operateRunnable = new Runnable() {
        @Override
        public void run() {
            // Runs on the worker thread because forgetPwd blocks on network I/O.
            String result = forgetPwd(username);

            Message msg = new Message();
            Bundle data = new Bundle();
            data.putString("result", result);
            msg.setData(data);

            // Hands the result to the handler's looper thread, since the UI may only be changed
            // there.
            handler.sendMessage(msg);
        }
    };

    /**
     * 功能：发送找回密码请求到服务器
     */
    private String forgetPwd(String username) {
        // Builds an envelope with action_cmd "getback_password", seq_id (the current epoch
        // milliseconds as a string) and version, plus a body holding the URL-encoded username, vid
        // and lang. It POSTs this and returns the whole response body as a string, or "" after any
        // exception.
        String reqUrl = "http://api.service.example:8081/ronaldo-member";
        HttpPost httpRequest;
        httpRequest = new HttpPost(reqUrl);

        JSONObject json = new JSONObject();

        try {
            json.put("action_cmd", "getback_password");
            json.put("seq_id", String.valueOf(System.currentTimeMillis()));
            json.put("version", SysUtil.getApiVersion());

            JSONObject body = new JSONObject();

            body.put("username", URLEncoder.encode(username, "utf-8"));
            body.put("vid", SysUtil.getVID());

            Locale locale = Locale.getDefault();
            // Only the language code "zh" gives "chs"; every other language, for example "fr",
            // gives "eng".
            String lang = locale.getLanguage().equals("zh") ? "chs" : "eng";

            body.put("lang", URLEncoder.encode(lang, "utf-8"));

            json.put("body", body);

            Log.w(TAG, "ble forget password request : " + json.toString());
            StringEntity stringEntity = new StringEntity(json.toString());
            httpRequest.setEntity(stringEntity);

            // 解析返回值并通知给Activity
            DefaultHttpClient httpclient = new DefaultHttpClient();
            HttpResponse httpResponse = httpclient.execute(httpRequest);

            return EntityUtils.toString(httpResponse.getEntity());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // An empty string is the failure signal that handler receives.
        return "";
    }
}
