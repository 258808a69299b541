/*
 * Builds the profile and settings tab: it inflates its layout once, binds the views, then fills
 * the step goal, sport time goal, distance unit and Fit switch from values kept in
 * iBraceletplusHelper as strings. Each picker or switch handler writes its new value back through
 * addRunningData, so the store stays the single source the screen reads from again. The step goal
 * is also sent to DupMainActivity.mService, and a unit change calls
 * DupMainActivity.setUserProfile. onResume reloads the avatar and names on every return, and the
 * remaining clicks open other activities, passing a title_name extra where one is needed.
 */
package com.lanratra.ibraceletplus.tecnoband.main;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.google.android.gms.common.api.GoogleApiClient;
import com.lanratra.ibraceletplus.tecnoband.BaseFragment;
import com.lanratra.ibraceletplus.tecnoband.IBraceletplusSQLiteHelper;
import com.lanratra.ibraceletplus.tecnoband.R;
import com.lanratra.ibraceletplus.tecnoband.theme.dup.DupAboutActivity;
import com.lanratra.ibraceletplus.tecnoband.theme.dup.HtmlContentActivity;
import com.lanratra.ibraceletplus.tecnoband.theme.dup.UserInfoActivity;
import com.lanratra.ibraceletplus.tecnoband.util.SysUtil;
import com.lanratra.ibraceletplus.tecnoband.widget.DialogPicker;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Locale;

public class FragmentPerson extends BaseFragment{

    @BindView(R.id.tvTargetStep)
    TextView tvTargetStep;
    @BindView(R.id.tvTargetSport)
    TextView tvTargetSport;
    @BindView(R.id.llAgreementPrivacy)
    LinearLayout llAgreementPrivacy;
    @BindView(R.id.civAvatar)
    CircleImageView civAvatar;
    @BindView(R.id.tvNickName)
    TextView tvNickName;
    @BindView(R.id.tvUserName)
    TextView tvUserName;
    @BindView(R.id.tvUnit)
    TextView tvUnit;
    @BindView(R.id.sFit)
    Switch sFit;

    /**
     * Kept across onCreateView calls so the same view tree, with its current text and switch
     * state, is reused rather than inflated again.
     */
    private View view;
    private String TAG = "FragmentPerson";

    /**
     * Every value here is read with getRunningData(key, default) and written with
     * addRunningData(key, value), both as strings, so numbers and booleans are parsed on each
     * read.
     */
    private IBraceletplusSQLiteHelper iBraceletplusHelper = IBraceletplusSQLiteHelper.getInstance();
    private GoogleApiClient googleApiClient = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (view == null){
            view = inflater.inflate(R.layout.fragment_tabhost_person,null);
        }
        // A cached view may still be attached to the container from an earlier onCreateView, and
        // Android will not add a view that already has a parent, so it is detached first.
        ViewGroup vg = (ViewGroup)view.getParent();
        if (vg != null){
            vg.removeView(view);
        }
        // Binding must come first because initView and initName write to the bound fields.
        ButterKnife.bind(this,view);
        setStatusMain();
        initData();
        initView();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloaded on every resume, not only once in onCreateView, so the avatar, nickname and
        // user name pick up any changes made while the fragment was off screen.
        initName();
    }

    @OnClick(R.id.llUser)
    void OnClickllUser(View v){
        Intent intent = new Intent(getActivity(), UserInfoActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.tvTargetStep)
    void OnClickllTargetStep(){
        // The goal is stored in steps but picked in thousands: the default "4000" opens the picker
        // at 4 of the range 1 to 20, with "000" shown as the suffix.
        int goalStep = Integer.parseInt(iBraceletplusHelper.getRunningData("P_GOAL_STEP", "4000"));
        DialogPicker dialogPicker = new DialogPicker(getActivity());
        dialogPicker.setOnConfirmListener(new DialogPicker.OnConfirmListener() {
            @Override
            public void getPicker(int value, int p1, int p2) {
                // Picking 7 shows "7000", saves "7000" and sends 7000 to the service. The value is
                // saved before the remote call, so a RemoteException leaves the saved goal
                // unchanged.
                tvTargetStep.setText(value + "000");
                iBraceletplusHelper.addRunningData("P_GOAL_STEP",String.valueOf(value*1000));
                try {
                    DupMainActivity.mService.setGoalStep(value*1000);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
        dialogPicker.showNumber(1,20,goalStep/1000,"000");
    }

    @OnClick(R.id.llTargetSport)
    void OnClickllTargetSport(){
        // The sport goal is stored in total minutes; the default "240" opens the picker at 4 hours
        // and 0 minutes.
        int goalSport = Integer.parseInt(iBraceletplusHelper.getRunningData("P_GOAL_SPORT", "240"));
        DialogPicker dialogPicker = new DialogPicker(getActivity());
        dialogPicker.setOnConfirmListener(new DialogPicker.OnConfirmListener() {
            @Override
            public void getPicker(int hour, int minute, int p2) {
                tvTargetSport.setText(String.format("%1$02d:%2$02d", hour, minute));
                // It is converted back to minutes, so 1 hour 30 is shown as "01:30" and stored as
                // "90".
                iBraceletplusHelper.addRunningData("P_GOAL_SPORT",String.valueOf(hour*60+minute));
            }
        });
        dialogPicker.showDecimal(0,23,goalSport/60,getString(R.string.time_hour),
                0,59,goalSport%60,getString(R.string.time_minute));

    }

    @OnClick(R.id.tvManual)
    void OnClicktvManual(){
        Intent intent = new Intent(getActivity(), HtmlContentActivity.class);
        Bundle bd = new Bundle();
        bd.putString("title_name","user_manual");
        intent.putExtras(bd);
        startActivity(intent);
    }

    @OnClick(R.id.tvAbout)
    void OnClicktvAbout(){
        startActivity(new Intent(getActivity(), DupAboutActivity.class));
    }

    @OnClick(R.id.tvAgreement)
    void tvAgreementOnClick(View v){
        Intent intent = new Intent(getActivity(), HtmlContentActivity.class);
        Bundle bd = new Bundle();
        bd.putString("title_name","user_agreement");
        intent.putExtras(bd);
        startActivity(intent);
    }

    @OnClick(R.id.tvPrivacy)
    void tvPrivacyOnClick(View v){
        Intent intent = new Intent(getActivity(), HtmlContentActivity.class);
        Bundle bd = new Bundle();
        bd.putString("title_name","user_privacy");
        intent.putExtras(bd);
        startActivity(intent);
    }

    private void initData(){
        DupMainActivity dupMainActivity = (DupMainActivity)getActivity();
        googleApiClient = DupMainActivity.gac;
    }
    private void initView(){
        // The agreement and privacy row is only made visible for Chinese locales; otherwise it
        // keeps the visibility set in the layout.
        if ("zh".equalsIgnoreCase(Locale.getDefault().getLanguage())){
            llAgreementPrivacy.setVisibility(View.VISIBLE);
        }
        initUnit();
        int goalStep = Integer.parseInt(iBraceletplusHelper.getRunningData("P_GOAL_STEP", "4000"));
        tvTargetStep.setText(""+goalStep);
        int goalSport = Integer.parseInt(iBraceletplusHelper.getRunningData("P_GOAL_SPORT", "240"));
        tvTargetSport.setText(String.format("%1$02d:%2$02d", goalSport/60, goalSport%60));
        // ButterKnife has already attached the change listener, so if this sets the switch from
        // off to on, OnCheckedChangedsFit runs just as it would for a user tap.
        boolean googleApiEnable = Boolean.parseBoolean(iBraceletplusHelper.getRunningData("P_ENABLE_GOOGLE_API", String.valueOf(false)));
        sFit.setChecked(googleApiEnable);
    }

    private void initName(){
        // A stored Gender of 1 picks the male avatar and any other number picks the female one,
        // but only as a fallback. A headimg.jpg that decodes into a bitmap replaces it.
        int gender = Integer.valueOf(iBraceletplusHelper.getRunningData("Gender","1"));
        if(gender == 1){
            civAvatar.setImageResource(R.mipmap.male_selected);
        }else {
            civAvatar.setImageResource(R.mipmap.female_selected);
        }
        String avatorImagePath = SysUtil.createSDCardDir("/TECNOBand/imgs")+"/headimg.jpg";
        Bitmap bitmap = BitmapFactory.decodeFile(avatorImagePath);
        if(bitmap != null){
            civAvatar.setImageBitmap(bitmap);
        }

        String nickName = iBraceletplusHelper.getRunningData("nickname","");
        tvNickName.setText(nickName);

        String userName = iBraceletplusHelper.getRunningData("username","");

        // The user name line is only written when a Token is stored. If source is anything other
        // than "origin", that value replaces the user name. With no token the line keeps its
        // previous text.
        String token = iBraceletplusHelper.getRunningData("Token","");
        if(!token.equals("")) {
            tvUserName.setText(userName);
            String source = iBraceletplusHelper.getRunningData("source","origin");
            if(!source.equals("origin")){
                tvUserName.setText(source);
            }
        }
    }

    private void initUnit(){
        // DistanceUnit indexes itemsType, so "0" shows the metric label and "1" shows the US
        // label.
        int unit = Integer.valueOf(iBraceletplusHelper.getRunningData("DistanceUnit","0"));
        final String[] itemsType = {getResources().getString(R.string.setting_user_info_unit_metric),getResources().getString(R.string.setting_user_info_unit_us)};
        tvUnit.setText(itemsType[unit]);
        tvUnit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogPicker dialogPicker = new DialogPicker(getActivity());
                dialogPicker.showList(itemsType);
                dialogPicker.setOnConfirmListener(new DialogPicker.OnConfirmListener() {
                    @Override
                    public void getPicker(int position, int position1, int position2) {
                        tvUnit.setText(itemsType[position]);
                        // After saving the index and updating the profile, initUnit runs again,
                        // which re-reads the stored value and attaches a fresh click listener over
                        // the same two labels.
                        iBraceletplusHelper.addRunningData("DistanceUnit",String.valueOf(position));
                        DupMainActivity.setUserProfile();
                        initUnit();
                    }
                });
            }
        });
    }



    @OnCheckedChanged(R.id.sFit)
    void OnCheckedChangedsFit(CompoundButton buttonView, boolean isChecked){
        // The choice is saved before the activity is told. The activity is null-checked because
        // the fragment may no longer be attached, and turning Fit off also clears
        // DupMainActivity.mResolvingError before connectGoogleApi(false).
        iBraceletplusHelper.addRunningData("P_ENABLE_GOOGLE_API",String.valueOf(isChecked));
        DupMainActivity dupMainActivity = (DupMainActivity)getActivity();
        if (dupMainActivity != null) {
            if (!isChecked) {
                DupMainActivity.mResolvingError = false;
            }
            dupMainActivity.connectGoogleApi(isChecked);
        }
    }
}
