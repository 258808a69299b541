/*
 * Shows a prompt before a run. Continuing opens RunRecordActivity with the mode this screen was
 * given (1 if none), and cancelling just closes the screen. When the run screen returns, this
 * screen closes too, passing RESULT_OK on only when the run screen reported it, so its caller
 * learns whether the run ended through stop.
 */
package com.lanratra.ibraceletplus.tecnoband.sport;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanratra.ibraceletplus.tecnoband.BaseActivity;
import com.lanratra.ibraceletplus.tecnoband.R;

public class SportHintActivity extends BaseActivity {
    @BindView(R.id.tvResume)
    TextView tvResume;
    @BindView(R.id.tvCancel)
    TextView tvCancel;

    private int mode = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sport_hint);
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        mode = getIntent().getIntExtra("mode", 1);
    }

    @OnClick(R.id.tvResume)
    public void onTvResumeClicked() {
        Intent i = new Intent(getActivity(), RunRecordActivity.class);
        i.putExtra("mode", mode);
        startActivityForResult(i, 2);
    }

    @OnClick(R.id.tvCancel)
    public void onTvCancelClicked() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other outcome, such as another request code or result, still closes this screen
        // without setting a result.
        if (requestCode == 2 && resultCode == RESULT_OK)
            setResult(RESULT_OK);

        finish();
    }
}
