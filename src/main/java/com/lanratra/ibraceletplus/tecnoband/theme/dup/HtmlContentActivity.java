/*
 * Shows one of three documents in a WebView, chosen by the "title_name" intent extra. The user
 * manual is loaded from a remote URL built from the device nickname and the system language. The
 * privacy and agreement pages come from bundled assets in Chinese or English. The back icon steps
 * back through the WebView's history.
 */
package com.lanratra.ibraceletplus.tecnoband.theme.dup;

import android.os.Build;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanratra.ibraceletplus.tecnoband.BaseActivity;
import com.lanratra.ibraceletplus.tecnoband.R;

import java.util.Locale;

public class HtmlContentActivity extends BaseActivity {
	@BindView(R.id.wbHelp)
	WebView wbHelp;
	@BindView(R.id.ivBefore)
	ImageView ivBefore;
	@BindView(R.id.tvTitle)
	TextView tvTitle;

	private String title_name;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Read before the layout is set so init can use it; the intent must carry extras.
        title_name = this.getIntent().getExtras().getString("title_name");
		setContentView(R.layout.activity_html_content);
        ButterKnife.bind(this);
        init();
	}

	private void init() {
        // 设置webViewCilent，不跳出
        wbHelp.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            WebView.setWebContentsDebuggingEnabled(true);

        WebSettings ws = wbHelp.getSettings();
        // 设置WebView属性，能够执行JavaScript脚本
        ws.setJavaScriptEnabled(true);

        ws.setSupportZoom(false);

        String language = Locale.getDefault().getLanguage();
        String help_url = "";
        // Names are compared case-insensitively. A null or unknown title_name leaves help_url as
        // "" and the title text as in the layout.
        if ("user_manual".equalsIgnoreCase(title_name)) {
            tvTitle.setText(R.string.user_manual);

            // A nickname of exactly 12 characters contributes characters 4 to 7, so "ABCD1234EFGH"
            // gives "1234". Any other nickname, or no device, gives "DEFAULT".
            String apk_tag = "DEFAULT";
            if (bleDeviceItem  != null && bleDeviceItem.getNickname().length() == 12) {
                apk_tag = bleDeviceItem .getNickname().substring(4, 8);
            }
            help_url = String.format("http://download.vendor.example:8181/docs/app/an_%s_%s1", apk_tag, language);
        } else if ("user_privacy".equalsIgnoreCase(title_name)) {
            tvTitle.setText(R.string.user_privacy);
            // Any language other than zh falls back to en, so "fr" loads the en asset page; only
            // these two asset folders are used.
            if (!"zh".equalsIgnoreCase(language))
                language = "en";
            help_url = String.format("file:///android_asset/web/%s/privacy.html", language);
        } else if ("user_agreement".equalsIgnoreCase(title_name)) {
            tvTitle.setText(R.string.user_agreement);
            if (!"zh".equalsIgnoreCase(language))
                language = "en";
            help_url = String.format("file:///android_asset/web/%s/agreement.html",language);
        }

        wbHelp.loadUrl(help_url);
    }
    @OnClick(R.id.ivBefore)
    public void onIvBeforeClicked() {
        // Moves back one page in the WebView's history instead of leaving the activity.
        wbHelp.goBack();
    }
}
