package com.lanratra.ibraceletplus.tecnoband.theme.dup;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.cyrovan.serverdataload.server.ServerDataLoad;
import com.lanratra.ibraceletplus.tecnoband.BaseActivity;
import com.lanratra.ibraceletplus.tecnoband.CommonAttributes;
import com.lanratra.ibraceletplus.tecnoband.R;
import com.lanratra.ibraceletplus.tecnoband.main.DupMainActivity;
import com.lanratra.ibraceletplus.tecnoband.sign.LoginActivity;
import com.lanratra.ibraceletplus.tecnoband.util.SysUtil;
import com.lanratra.ibraceletplus.tecnoband.util.ViewUtil;
import com.lanratra.ibraceletplus.tecnoband.widget.DialogPicker;

import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.Locale;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * The profile: name, gender, birthday, height (cm) and weight (kg), stored under the keys the
 * person tab reads, sent to the band and, when logged in, to the server. Also logs in and out,
 * and opens the password change.
 */
public class UserInfoActivity extends BaseActivity {

    @BindView(R.id.rlChange)
    RelativeLayout rlChange;
    @BindView(R.id.tvLogin)
    TextView tvLogin;
    @BindView(R.id.ivSync)
    ImageView ivSync;
    @BindView(R.id.civUserIcon)
    CircleImageView civUserIcon;
    @BindView(R.id.etNickName)
    EditText etNickName;
    @BindView(R.id.tvUserName)
    TextView tvUserName;
    @BindView(R.id.ivMale)
    ImageView ivMale;
    @BindView(R.id.ivFemale)
    ImageView ivFemale;
    @BindView(R.id.tvBirthday)
    TextView tvBirthday;
    @BindView(R.id.tvHeight)
    TextView tvHeight;
    @BindView(R.id.tvWeight)
    TextView tvWeight;

    /**
     * 1 is male and 0 is female, as stored under Gender.
     */
    private int gender;

    /**
     * The band's confirmation only stops the spin; unlike the quiet-hours screen, this one stays
     * open.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ViewUtil.stopAnim(ivSync);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        registerReceiver(receiver, new IntentFilter("tecnobandACTION_NOTIFY_BLE_SET_PERSONAL_INFO"));
        initView();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    private void initView() {
        // Here, being logged in means a non-empty Token.
        boolean login = !iBraceletplusHelper.getRunningData("Token", "").isEmpty();
        rlChange.setVisibility(login ? View.VISIBLE : View.GONE);
        tvLogin.setText(login ? R.string.user_logout : R.string.user_login);
        tvUserName.setText(iBraceletplusHelper.getRunningData("username", ""));
        etNickName.setText(iBraceletplusHelper.getRunningData("nickname", ""));
        tvBirthday.setText(iBraceletplusHelper.getRunningData("Birthday", "1990-01-01"));
        // The stored text may carry a decimal; it is parsed as a float and cut to an int, so
        // "170.5" shows as 170 cm.
        tvHeight.setText((int) Float.parseFloat(iBraceletplusHelper.getRunningData("Height", "170")) + " cm");
        tvWeight.setText((int) Float.parseFloat(iBraceletplusHelper.getRunningData("Weight", "60")) + " kg");
        // Gender must be stored as an integer; when it is absent, "1" (male) is used.
        setGender(Integer.parseInt(iBraceletplusHelper.getRunningData("Gender", "1")));
        ivMale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setGender(1);
            }
        });
        ivFemale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setGender(0);
            }
        });
        tvBirthday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogPicker dialog = new DialogPicker(getActivity());
                dialog.setOnConfirmListener(new DialogPicker.OnConfirmListener() {
                    @Override
                    public void getPicker(int year, int month, int day) {
                        // Shown in the stored form yyyy-MM-dd, e.g. 1990-01-01. Locale.US keeps
                        // the digits ASCII.
                        tvBirthday.setText(String.format(Locale.US, "%04d-%02d-%02d", year, month, day));
                    }
                });
                // The picker starts from the shown text, so the label must stay in that form.
                dialog.showDate(tvBirthday.getText().toString());
            }
        });
        // Allowed ranges are 49 to 250 cm and 20 to 227 kg.
        pickNumber(tvHeight, 49, 250, " cm");
        pickNumber(tvWeight, 20, 227, " kg");
    }

    private void setGender(int gender) {
        this.gender = gender;
        // Any value other than 1 is shown as female.
        ivMale.setAlpha(gender == 1 ? 1f : 0.3f);
        ivFemale.setAlpha(gender == 1 ? 0.3f : 1f);
        civUserIcon.setImageResource(gender == 1 ? R.mipmap.male_selected : R.mipmap.female_selected);
        // A saved head image, when there is one, replaces the gender icon; decodeFile gives null
        // when it can't read the file.
        android.graphics.Bitmap head = BitmapFactory.decodeFile(SysUtil.createSDCardDir(CommonAttributes.P_IMAGE_PATH) + "/headimg.jpg");
        if (head != null) {
            civUserIcon.setImageBitmap(head);
        }
    }

    private void pickNumber(final TextView textView, final int min, final int max, final String unit) {
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogPicker dialog = new DialogPicker(getActivity());
                dialog.setOnConfirmListener(new DialogPicker.OnConfirmListener() {
                    @Override
                    public void getPicker(int value, int p1, int p2) {
                        textView.setText(value + unit);
                    }
                });
                // The current number is read back from the label, so its text must stay "<number>
                // <unit>"; e.g. "170 cm" opens the picker at 170.
                dialog.showNumber(min, max, Integer.parseInt(textView.getText().toString().split(" ")[0]), unit.trim());
            }
        });
    }

    /** Stores the profile, then sends it to the band and to the server. */
    void OnClickivSync() {
        final String name = etNickName.getText().toString();
        final String birth = tvBirthday.getText().toString();
        // Only the number before the space is stored, e.g. "175 cm" becomes "175".
        final String height = tvHeight.getText().toString().split(" ")[0];
        final String weight = tvWeight.getText().toString().split(" ")[0];
        iBraceletplusHelper.addRunningData("nickname", name);
        iBraceletplusHelper.addRunningData("Gender", String.valueOf(gender));
        iBraceletplusHelper.addRunningData("Birthday", birth);
        iBraceletplusHelper.addRunningData("Height", height);
        iBraceletplusHelper.addRunningData("Weight", weight);
        // Without the service the profile is only stored locally and the icon does not spin.
        if (DupMainActivity.mService != null) {
            ViewUtil.startRotate(ivSync);
            DupMainActivity.setUserProfile();
        }
        // An empty tid skips the server. Logout below empties it.
        if (tid.isEmpty()) {
            return;
        }
        try {
            ServerDataLoad sdl = new ServerDataLoad(this);
            sdl.setId(tid, SysUtil.getVID(), "");
            sdl.setOnSendOrderListener(new ServerDataLoad.onSendOrderListener() {
                @Override
                public void onSendOrderSuccess(int error_code, JSONObject body) {
                    // The result only goes to the log; nothing is shown to the user.
                    Log.i(TAG, "member_update " + error_code);
                }
            });
            // The name is URL-encoded inside the JSON, so a space goes as "+". Height and weight
            // go as text, gender as a number.
            sdl.sendOrderThread(sdl.HOST + sdl.IPSVR_URL_MEMBER, "member_update", new JSONObject()
                    .put("name", URLEncoder.encode(name, "utf-8")).put("gender", gender)
                    .put("height", height).put("weight", weight).put("birth", birth));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Logs out (forgetting the token and member), or opens the login screen. */
    void OnClicktvLogin() {
        // Login is judged by tid here but by Token in initView; logout clears both, so the two
        // stay in step.
        if (tid.isEmpty()) {
            startActivity(new Intent(this, LoginActivity.class));
        } else {
            iBraceletplusHelper.addRunningData("Token", "");
            iBraceletplusHelper.addRunningData("memberid", "");
            iBraceletplusHelper.addRunningData("username", "");
            tid = "";
            // Rebuilds the screen, which hides the password change and shows the login label.
            initView();
        }
    }

    void OnClicktvChange() {
        startActivity(new Intent(this, ChangePasswordActivity.class));
    }
}
