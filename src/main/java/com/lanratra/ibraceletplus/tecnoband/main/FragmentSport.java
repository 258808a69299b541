/*
 * Shows the run totals for one sport type chosen from a row of tabs, and lets the user start a new
 * workout or open the history. onCreateView reuses one inflated layout and binds it, then reads
 * the distance unit and member id. After that, initView attaches the tab listeners and initSport
 * sums all stored run records into per-type counts and distances. Tapping a tab only changes which
 * type is shown from those cached arrays; the arrays are rebuilt by initSport, which
 * onActivityResult calls again after a successful result. Starting a workout requires GPS to be on
 * and the fine location permission to be granted.
 */
package com.lanratra.ibraceletplus.tecnoband.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lanratra.ibraceletplus.tecnoband.BaseFragment;
import com.lanratra.ibraceletplus.tecnoband.CommonAttributes;
import com.lanratra.ibraceletplus.tecnoband.IBraceletplusSQLiteHelper;
import com.lanratra.ibraceletplus.tecnoband.R;
import com.lanratra.ibraceletplus.tecnoband.bean.RunRecordItem;
import com.lanratra.ibraceletplus.tecnoband.sport.RunHistoryActivity;
import com.lanratra.ibraceletplus.tecnoband.sport.SportHintActivity;
import com.lanratra.ibraceletplus.tecnoband.util.CheckUtil;
import com.lanratra.ibraceletplus.tecnoband.util.ViewUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class FragmentSport extends BaseFragment
{
    private View view;
    private String TAG = FragmentSport.class.getSimpleName();
    private IBraceletplusSQLiteHelper iBraceletplusHelper = IBraceletplusSQLiteHelper.getInstance();
    private Unbinder unbinder;
    @BindView(R.id.llArrow)LinearLayout llArrow;
    @BindView(R.id.llMode)LinearLayout llMode;
    @BindView(R.id.tvDistance)TextView tvDistance;
    @BindView(R.id.tvUnit)TextView tvUnit;
    @BindView(R.id.tvCount)TextView tvCount;

    /**
     * Tab position i in llMode selects record type modes[i], so the first tab shows type 1 and the
     * fourth shows type 8; llMode must not have more children than this array has entries.
     */
    private int[]modes={1,0,2,8,10};
    private int mode=modes[0];
    /**
     * Both per-type arrays have this length, so every stored record type must be in 0..10 to work
     * as an array index in initSport.
     */
    private int lengthMode=11;
    private String unit="";//0:公里;其他:英里
    private String mid="";
    private float[] distance=new float[lengthMode];
    private int[]count=new int[lengthMode];

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The layout is inflated once and kept when the view is recreated; inflating with a null
        // root means the root's XML layout params are not applied.
        if(view==null)
        {
            view=inflater.inflate(R.layout.fragment_tabhost_sport,null);
        }
        // A kept view may still be attached to the container from an earlier creation, and a view
        // can have only one parent, so it is detached before it is returned again.
        ViewGroup parent=(ViewGroup)view.getParent();
        if(parent!=null)
        {
            parent.removeView(view);
        }
        // Binding runs on every creation because onDestroyView unbinds, which nulls the @BindView
        // fields.
        unbinder=ButterKnife.bind(this,view);// 绑定
        setStatusMain();
        // initData must run before initView, because initView calls initSport, which reads unit
        // and mid.
        initData();
        initView();
        return view;
    }

    private void initData()
    {
        // The default "0" selects kilometres when no unit has been saved; the empty default member
        // id is passed unchanged to the record query.
        unit=iBraceletplusHelper.getRunningData("DistanceUnit","0");
        mid=iBraceletplusHelper.getRunningData("memberid","");
        // The result is ignored here; the fine location permission is checked again when a workout
        // is started.
        CheckUtil.checkPermission(getActivity(),getString(R.string.permission_location),android.Manifest.permission.ACCESS_COARSE_LOCATION,0);
    }

    public void initSport()
    {
        ArrayList<RunRecordItem>runItemList=iBraceletplusHelper.queryRunRecord(mid,-1);
        // The counts and distances are reallocated on each call, so the totals are recomputed from
        // zero rather than added to the previous ones.
        distance=new float[lengthMode];
        count=new int[lengthMode];
        for(int i=0;i<runItemList.size();i++)
        {
            // The record type is used directly as the array index, so a type-2 record adds 1 to
            // count[2] and adds its total distance to distance[2].
            int mode=runItemList.get(i).getType();
            count[mode]+=1;
            distance[mode]+=runItemList.get(i).getTotaldistance();
        }
        // Only a unit value of exactly "0" means kilometres. Any other string converts every total
        // in place with KM2MILE, so the cached arrays hold values in the shown unit and tab
        // switches need no conversion.
        if(unit.equals("0"))
        {
            tvUnit.setText(getString(R.string.unit_km));
        }else
        {
            tvUnit.setText(getString(R.string.unit_mile));
            for(int i=0;i<distance.length;i++)
            {
                distance[i]*= CommonAttributes.KM2MILE;
            }
        }
        // Totals are divided by 1000 and shown with two decimals, so a stored sum of 2500 is shown
        // as 2.50 kilometres.
        tvDistance.setText(new DecimalFormat("0.00").format((distance[mode]/1000f)));
        tvCount.setText(String.valueOf(count[mode]));
    }

    /**
     * Each failed check returns without starting anything; otherwise the current mode is passed to
     * SportHintActivity under the key "mode".
     */
    @OnClick(R.id.bStart)void OnClickbStart(View v)
    {
        //GPS是否打开
        if(!CheckUtil.checkGps(getActivity(),getString(R.string.permission_location)))
        {
            return;
        }
        //定位权限是否开启
        if(!CheckUtil.checkPermission(getActivity(),getString(R.string.permission_location),android.Manifest.permission.ACCESS_FINE_LOCATION,0))
        {
            return;
        }
        Intent intent=new Intent(getActivity(), SportHintActivity.class);
        intent.putExtra("mode",mode);
        // The activity starts the workout screen with request code 2, so the result goes to the
        // host activity's onActivityResult rather than directly to this fragment's.
        getActivity().startActivityForResult(intent,2);
    }

    @OnClick(R.id.ivHistory)void OnClickivHistory()
    {
        Intent intent=new Intent(getActivity(), RunHistoryActivity.class);
        startActivity(intent);
    }

    private void initView()
    {
        // Each tab gets its own listener, but all of them run the same loop below, which finds the
        // tapped tab's position by comparing texts.
        for(int i=0;i<llMode.getChildCount();i++)
        {
            TextView tvText=(TextView)llMode.getChildAt(i);
            tvText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    TextView textView=(TextView)v;
                    // If no text matches, index stays 0 and the first type is shown; if two tabs
                    // share the same text, the later one wins.
                    int index=0;
                    for(int i=0;i<llMode.getChildCount();i++)
                    {
                        // Every arrow is reset in the same pass, so llArrow must have at least as
                        // many children as llMode.
                        if(((TextView)llMode.getChildAt(i)).getText().equals(textView.getText()))
                        {
                            index=i;
                        }
                        ((ImageView)llArrow.getChildAt(i)).setImageResource(R.color.white);
                    }
                    ((ImageView)llArrow.getChildAt(index)).setImageResource(R.mipmap.arrow_transparent);
                    // Only the displayed values change; the cached arrays from the last initSport
                    // call are reused.
                    mode=modes[index];
                    tvDistance.setText(new DecimalFormat("0.00").format((distance[mode]/1000f)));
                    tvCount.setText(String.valueOf(count[mode]));
                }
            });
        }
        // initSport runs after the listeners are attached and writes to the bound views, so it
        // depends on the binding done in onCreateView.
        initSport();
        tvDistance.setTypeface(ViewUtil.getTypeface(getActivity()));
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Unbinding after super clears the bound fields, while the inflated view itself stays in
        // the view field for reuse.
        unbinder.unbind();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code refreshes the totals if the result is RESULT_OK; any other result
        // leaves the shown values unchanged.
        if(resultCode==getActivity().RESULT_OK)
        {
            initSport();
        }
    }
}
