package com.lanratra.ibraceletplus.tecnoband.sign;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;

import com.jaeger.library.StatusBarUtil;
import com.lanratra.ibraceletplus.tecnoband.BaseActivity;
import com.lanratra.ibraceletplus.tecnoband.CommonAttributes;
import com.lanratra.ibraceletplus.tecnoband.R;
import com.lanratra.ibraceletplus.tecnoband.util.SysUtil;
import com.lanratra.ibraceletplus.tecnoband.widget.DialogLoading;

import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * Sign-up with an e-mail and a password; on success the user goes back to the login screen.
 */
public class RegisterActivity extends BaseActivity {
    @BindView(R.id.bRegister)
    Button bRegister;

    /**
     * Set on the UI thread before the worker starts, which then reads them.
     */
    protected String username;
    protected String password;
    protected DialogLoading dl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_register);

        StatusBarUtil.setColor(getActivity(), getResources().getColor(R.color.blue), 30);

        bRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText etName = (EditText) findViewById(R.id.etName);
                EditText etPassword = (EditText) findViewById(R.id.etPassword);

                username = etName.getText().toString();
                password = etPassword.getText().toString();

                // A name of only spaces is rejected before the format check.
                if (username.trim().equals("")) {
                    etName.setError(getResources().getString(R.string.app_login_username_missed));
                    return;
                }

                // Accepts letters, digits, _, - and . before the @. After it come either dotted
                // labels ending in 2 to 4 letters or 1 to 3 digits, or a bracketed numeric
                // address.
                if (!username.matches("^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$")) {
                    etName.setError(getResources().getString(R.string.app_login_username_format_invalid));
                    return;
                }

                // Counted in chars; both bounds are inclusive.
                if (password.length() < CommonAttributes.PWD_LEN_MIN || password.length() > CommonAttributes.PWD_LEN_MAX) {
                    etPassword.setError(getResources().getString(R.string.app_login_password_len_invalid, CommonAttributes.PWD_LEN_MIN, CommonAttributes.PWD_LEN_MAX));
                    return;
                }

                // The request runs off the UI thread, and its answer comes back through handler.
                new Thread(operateRunnable).start();

                // The thread may finish first, but its message waits on the UI thread until this
                // click returns. So dl is set before handleMessage dismisses it.
                dl = new DialogLoading(RegisterActivity.this);
                dl.show();
            }
        });
    }

    /**
     * Created with the activity on the UI thread, so handleMessage runs there and may touch views.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            String result = msg.getData().getString("result");

            Log.i(TAG, "result:" + result);

            try {
                // Only error_code 200 counts as success. A failed request returns an empty string,
                // which does not parse: the exception is printed and no toast appears.
                if (new JSONObject(result).getInt("error_code") != 200) {
                    Toast.makeText(RegisterActivity.this, R.string.app_register_error, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(RegisterActivity.this, R.string.app_register_success, Toast.LENGTH_LONG).show();
                    // back to the login screen
                    finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs on every path, so the loading dialog is closed even when parsing fails.
                dl.dismiss();
            }

            return true;
        }
    });

    Runnable operateRunnable = new Runnable() {
        @Override
        public void run() {
            Message msg = new Message();
            Bundle data = new Bundle();
            data.putString("result", register(username, password));
            msg.setData(data);

            handler.sendMessage(msg);
        }
    };

    /**
     * Sends the sign-up request to the server.
     */
    private String register(String username, String password) {
        // The request is a JSON envelope of action_cmd, seq_id and version, with the sign-up
        // fields under body.
        HttpPost httpRequest = new HttpPost("http://api.service.example:8081/ronaldo-member");

        JSONObject json = new JSONObject();

        try {
            json.put("action_cmd", "register");
            json.put("seq_id", String.valueOf(System.currentTimeMillis()));
            json.put("version", SysUtil.getApiVersion());

            JSONObject body = new JSONObject();

            // The name is URL-encoded inside the JSON, so its @ is sent as %40.
            body.put("username", URLEncoder.encode(username, "utf-8"));
            body.put("pwd", SysUtil.calcPasswordMd5(password));
            body.put("vid", SysUtil.getVID());

            json.put("body", body);

            httpRequest.setEntity(new StringEntity(json.toString()));

            DefaultHttpClient httpclient = new DefaultHttpClient();
            HttpResponse httpResponse = httpclient.execute(httpRequest);

            return EntityUtils.toString(httpResponse.getEntity());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Any failure in building, sending or reading ends here with an empty string.
        return "";
    }
}
