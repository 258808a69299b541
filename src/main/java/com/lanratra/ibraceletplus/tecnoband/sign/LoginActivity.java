/*
 * Sign-in screen with two routes: e-mail and password, or a third-party platform through ShareSDK.
 * It also links to skip, password reset, sign-up, agreement and privacy screens. Each login route
 * POSTs a JSON envelope on a new thread and sends the raw response to the shared handler. On
 * error_code 200 the handler saves username, token and member id through iBraceletplusHelper,
 * opens DupMainActivity and finishes. The username and password fields carry values from the UI
 * thread to the worker threads. For a platform login they hold the platform user id and platform
 * name. One dialog, dl, created in init, serves every route.
 */
package com.lanratra.ibraceletplus.tecnoband.sign;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.jaeger.library.StatusBarUtil;
import com.lanratra.ibraceletplus.tecnoband.BaseActivity;
import com.lanratra.ibraceletplus.tecnoband.R;
import com.lanratra.ibraceletplus.tecnoband.main.DupMainActivity;
import com.lanratra.ibraceletplus.tecnoband.theme.dup.HtmlContentActivity;
import com.lanratra.ibraceletplus.tecnoband.util.SysUtil;
import com.lanratra.ibraceletplus.tecnoband.util.ViewUtil;
import com.lanratra.ibraceletplus.tecnoband.widget.DialogLoading;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {
    @BindView(R.id.rlBackground)
    RelativeLayout rlBackground;
    @BindView(R.id.llAgreementPrivacy)
    LinearLayout llAgreementPrivacy;
    @BindView(R.id.bLogin)
    Button bLogin;

    /**
     * Filled from the text boxes on a login click, or with the platform user id in onComplete.
     * handler saves it after a successful response.
     */
    protected String username;
    /**
     * Holds the typed password for login(), or the platform name for loginThirdParty(), where it
     * is sent as "source".
     */
    protected String password;

    private DialogLoading dl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);

        // Must come before init(), which calls bLogin.setOnClickListener and would fail on an
        // unbound field.
        ButterKnife.bind(this);

        // 初始化
        init();
        initView();
    }

    private void initView() {
        // The agreement and privacy links are made visible only for the Chinese language; for any
        // other language they keep the visibility set in the layout.
        if ("zh".equalsIgnoreCase(Locale.getDefault().getLanguage())) {
            llAgreementPrivacy.setVisibility(View.VISIBLE);
        }

        ViewUtil.translate(getActivity(), rlBackground);

        StatusBarUtil.setColor(getActivity(), getResources().getColor(R.color.blue), 30);
    }

    @OnClick(R.id.tvSkip)
    void tvSkipOnClick(View v) {
        // Saves bFirst as "false" before opening the main screen. This activity is not finished,
        // so Back returns to it.
        iBraceletplusHelper.addRunningData("bFirst", String.valueOf(false));

        startActivity(new Intent(this, DupMainActivity.class));
    }

    @OnClick(R.id.tvForget)
    void tvForgetOnClick(View v) {
        startActivity(new Intent(this, ForgetPwdActivity.class));
    }

    @OnClick(R.id.tvSignup)
    void tvSignupOnClick(View v) {
        startActivity(new Intent(this, RegisterActivity.class));
    }

    @OnClick(R.id.tvAgreement)
    void tvAgreementOnClick(View v) {
        Intent intent = new Intent(getActivity(), HtmlContentActivity.class);
        Bundle bundle = new Bundle();

        // The two link handlers differ only in this title_name value: "user_agreement" here,
        // "user_privacy" below.
        bundle.putString("title_name", "user_agreement");
        intent.putExtras(bundle);

        startActivity(intent);
    }

    @OnClick(R.id.tvPrivacy)
    void tvPrivacyOnClick(View v) {
        Intent intent = new Intent(getActivity(), HtmlContentActivity.class);
        Bundle bundle = new Bundle();

        bundle.putString("title_name", "user_privacy");
        intent.putExtras(bundle);

        startActivity(intent);
    }

    /**
     * Loads a saved username, or "" if none, and wires the buttons. It also creates dl, which the
     * login click, the platform flow and handler all use, so it must exist before any click.
     */
    private void init() {
        // 设置默认用户名
        username = iBraceletplusHelper.getRunningData("username", "");

        bLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The input type is reset on each click, before the value is read, so it only
                // affects later typing.
                EditText etName = (EditText) findViewById(R.id.etName);
                // 设置输入类型
                etName.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);

                EditText etPassword = (EditText) findViewById(R.id.etPassword);

                username = etName.getText().toString();
                password = etPassword.getText().toString();

                // Whitespace-only names are rejected: "  " trims to "" and gets the
                // missing-username error.
                if (username == null || username.trim().equals("")) {
                    etName.setError(getResources().getString(R.string.app_login_username_missed));
                    return;
                }

                // Only emptiness is checked, even though the message shown is the password-length
                // one: a one-character password passes.
                if (password == null || password.trim().equals("")) {
                    etPassword.setError(getResources().getString(R.string.app_login_password_len_invalid));
                    return;
                }

                // 启动
                new Thread(runnable).start();

                // 显示对话框
                dl.show();
            }
        });

        findViewById(R.id.tvFacebook).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The platform is chosen by its ShareSDK name; showUser handles the rest of that
                // flow.
                showUser("Facebook");
            }
        });

        // 创建对话框
        dl = new DialogLoading(this);
    }

    /**
     * Shared by both login routes, so the response formats of "login" and "register_login" are
     * handled the same way. The dialog is dismissed here and again in finally.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            dl.dismiss();

            Bundle data = msg.getData();
            String result = data.getString("result");

            Log.i(TAG, "result " + result);

            try {
                JSONObject jsonResult = new JSONObject(result);

                String errorCode = jsonResult.getString("error_code");

                // Any code other than 200 shows the same generic login error, whichever route was
                // used.
                if (Integer.valueOf(errorCode) != 200) {
                    Toast.makeText(LoginActivity.this, R.string.app_login_error_499, Toast.LENGTH_LONG).show();
                } else {
                    // tid and memberid are cast to String. A missing key or a non-string value
                    // throws, the exception is caught below, and the user stays on this screen.
                    String tid = (String) jsonResult.getJSONObject("body").get("tid");
                    String memberid = (String) jsonResult.getJSONObject("body").get("memberid");

                    // For a platform login this saves the platform user id, because onComplete
                    // wrote it into username.
                    iBraceletplusHelper.addRunningData("username", username);
                    iBraceletplusHelper.addRunningData("Token", tid);
                    iBraceletplusHelper.addRunningData("memberid", memberid);

                    Toast.makeText(LoginActivity.this, R.string.app_login_success, Toast.LENGTH_LONG).show();

                    // 进入应用界面
                    Intent intent = new Intent(LoginActivity.this, DupMainActivity.class);
                    // The main screen is started with SINGLE_TOP, and finish() then removes the
                    // login screen from the back stack.
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                    // 退出登录界面
                    finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                dl.dismiss();
            }

            return true;
        }
    });

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Runs on its own thread because login() blocks on the HTTP call; its result goes to
            // handler exactly as in the platform route.
            String result = login(username, password);

            Message msg = new Message();
            Bundle data = new Bundle();
            data.putString("result", result);
            msg.setData(data);

            handler.sendMessage(msg);
        }
    };

    /**
     * 功能：发送登录请求到服务器
     */
    private String login(String username, String password) {
        // Sends action_cmd "login" with a body of URL-encoded username, the password passed
        // through SysUtil.calcPasswordMd5, and device details (vid, phone id, name and OS, app
        // version, nation). It returns the response body, or "" on any exception, and handler then
        // fails to parse that and shows nothing but a closed dialog.
        String reqUrl = "http://api.service.example:8081/ronaldo-member";
        HttpPost httpRequest;
        httpRequest = new HttpPost(reqUrl);

        JSONObject json = new JSONObject();

        try {
            json.put("action_cmd", "login");
            json.put("seq_id", String.valueOf(System.currentTimeMillis()));
            json.put("version", SysUtil.getApiVersion());

            JSONObject body = new JSONObject();

            body.put("username", URLEncoder.encode(username, "utf-8"));
            body.put("pwd", SysUtil.calcPasswordMd5(password));
            body.put("vid", SysUtil.getVID());
            body.put("phone_id", SysUtil.getPhoneId(this));
            body.put("phone_name", SysUtil.getPhoneName());
            body.put("phone_os", SysUtil.getPhoneOS(this));
            body.put("app_version", SysUtil.getAppVersion(this));
            body.put("nation", SysUtil.getNationName(this));

            json.put("body", body);

            Log.i(TAG, "login url " + reqUrl);
            StringEntity stringEntity = new StringEntity(json.toString());
            httpRequest.setEntity(stringEntity);

            // 解析返回值并通知给Activity
            DefaultHttpClient httpclient = new DefaultHttpClient();
            HttpResponse httpResponse = httpclient.execute(httpRequest);

            return EntityUtils.toString(httpResponse.getEntity());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Profile values copied from the platform in onComplete and read by thirdPartyRunnable.
     */
    private String nickName = "", userIcon = "";
    private int gender = 1;

    private Runnable thirdPartyRunnable = new Runnable() {
        @Override
        public void run() {
            // Reads four fields written by onComplete, which starts this runnable only after
            // setting them.
            String result = loginThirdParty(username, password, nickName, userIcon);

            Message msg = new Message();
            Bundle data = new Bundle();
            data.putString("result", result);
            msg.setData(data);

            handler.sendMessage(msg);
        }
    };

    /**
     * Looks up the platform by name, registers callbacks, shows dl, and then starts the platform's
     * user-info request with plat.showUser(null). The dialog is shown first so that it covers the
     * whole exchange. onError and onCancel only dismiss it. onComplete copies the user's identity
     * into fields and starts thirdPartyRunnable, leaving the dialog for handler to dismiss.
     */
    private void showUser(String platform) {
        Platform plat = ShareSDK.getPlatform(platform);
        ShareSDK.setActivity(this);

        plat.setPlatformActionListener(new PlatformActionListener() {

            @Override
            public void onError(Platform platform, int action, Throwable t) {

                dl.dismiss();

                Log.i(TAG, "onError " + t.getLocalizedMessage());
                Toast.makeText(getActivity(), getString(R.string.app_login_error_499), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                Log.i(TAG, "onComplete " + action);
                Log.i(TAG, "getUserId " + platform.getDb().getUserId());
                Log.i(TAG, "getUserName " + platform.getDb().getUserName());
                Log.i(TAG, "getUserIcon " + platform.getDb().getUserIcon());
                Log.i(TAG, "getUserGender " + platform.getDb().getUserGender());

                // The shared fields are reused so that handler saves the platform user id as the
                // username.
                username = platform.getDb().getUserId();
                password = platform.getName();

                nickName = platform.getDb().getUserName();
                userIcon = platform.getDb().getUserIcon();
                // A gender of "f" maps to 0. Any other value, and null, map to 1, so "m" gives 1.
                if (platform.getDb().getUserGender() != null) {
                    gender = platform.getDb().getUserGender().equals("f") ? 0 : 1;
                } else {
                    gender = 1;
                }

                // 启动
                new Thread(thirdPartyRunnable).start();

                // 删除 ShareSDK资料
                platform.removeAccount(true);
            }

            @Override
            public void onCancel(Platform platform, int action) {
                dl.dismiss();

                Log.i(TAG, "onCancel " + action);
            }

        });

        // 显示对话框
        dl.show();

        // Clears the platform's stored account after the values are copied, so the next tap starts
        // a new authorization.
        plat.showUser(null);
    }

    /**
     * 功能：发送第三方登录请求到服务器
     */
    private String loginThirdParty(String username, String password, String nickname, String headimg) {
        // Sends action_cmd "register_login" with a fixed pwd value. The platform identity is
        // carried in username, and the platform name in source (passed in as password). username
        // and nickname are URL-encoded, while headimg is sent as received.
        String reqUrl = "http://api.service.example:8081/ronaldo-member";
        HttpPost httpRequest;
        httpRequest = new HttpPost(reqUrl);

        JSONObject json = new JSONObject();
        try {

            json.put("action_cmd", "register_login");
            json.put("seq_id", String.valueOf(System.currentTimeMillis()));
            json.put("version", SysUtil.getApiVersion());

            JSONObject body = new JSONObject();

            body.put("username", URLEncoder.encode(username, "utf-8"));
            body.put("pwd", "123456");
            body.put("nickname", URLEncoder.encode(nickname, "utf-8"));
            body.put("headimg", headimg);
            body.put("vid", SysUtil.getVID());
            body.put("phone_id", SysUtil.getPhoneId(this));
            body.put("phone_name", SysUtil.getPhoneName());
            body.put("phone_os", SysUtil.getPhoneOS(this));
            body.put("app_version", SysUtil.getAppVersion(this));
            body.put("nation", SysUtil.getNationName(this));
            body.put("source", password);

            json.put("body", body);

            StringEntity stringEntity = new StringEntity(json.toString());
            Log.i(TAG, "url " + reqUrl);
            Log.i(TAG, "param " + json.toString());
            httpRequest.setEntity(stringEntity);

            // 解析返回值并通知给Activity
            DefaultHttpClient httpclient = new DefaultHttpClient();
            HttpResponse httpResponse = httpclient.execute(httpRequest);

            return EntityUtils.toString(httpResponse.getEntity());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // "" makes handler's JSON parse fail, so the dialog closes and no toast is shown.
        return "";
    }
}
