package com.lanratra.ibraceletplus.tecnoband.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.cyrovan.serverdataload.server.ServerDataLoad;
import com.lanratra.ibraceletplus.tecnoband.IBraceletplusSQLiteHelper;
import com.lanratra.ibraceletplus.tecnoband.R;
import com.lanratra.ibraceletplus.tecnoband.bean.BleDeviceItem;
import com.lanratra.ibraceletplus.tecnoband.main.AppHost;
import com.lanratra.ibraceletplus.tecnoband.theme.dup.ChangePasswordActivity;
import com.lanratra.ibraceletplus.tecnoband.theme.dup.DupAboutActivity;
import com.lanratra.ibraceletplus.tecnoband.theme.dup.HtmlContentActivity;
import com.lanratra.ibraceletplus.tecnoband.util.ConvertUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import server.VendorServer;

/**
 * The account screens against the server stand-in (reached by the vendor's host names, as the
 * README's test command points them), driven as a user would: fill the fields, press the button.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private VendorServer server;

    @Before
    public void startServer() throws Exception {
        // A new server for each test, so no member carries over.
        server = VendorServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Fills the fields (id, text, id, text, ...), presses the button and returns the toast it ends with. */
    private String submit(Activity activity, int button, Object... fields) throws InterruptedException {
        // Fields come in pairs: a view id, then its text.
        for (int i = 0; i < fields.length; i += 2) {
            ((EditText) activity.findViewById((Integer) fields[i])).setText((String) fields[i + 1]);
        }
        // Counted before the click, so only a toast shown after it ends the wait.
        int toasts = ShadowToast.shownToastCount();
        activity.findViewById(button).performClick();
        AppHost.await(() -> ShadowToast.shownToastCount() > toasts);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void signUpMakesAnAccountOnceThatLogsInAndChangesItsPassword() throws Exception {
        Activity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        assertEquals(app.getString(R.string.app_register_success),
                submit(register, R.id.bRegister, R.id.etName, "ann@example.com", R.id.etPassword, "secret1"));
        assertTrue(register.isFinishing());
        // The server keeps the MD5 of the password, not the text.
        assertEquals(ConvertUtil.stringToMD5("secret1"), server.members.get("ann@example.com").pwd);

        register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        assertEquals(app.getString(R.string.app_register_error),
                submit(register, R.id.bRegister, R.id.etName, "ann@example.com", R.id.etPassword, "other12"));
        // A refused sign-up keeps the screen open and the first password.
        assertFalse(register.isFinishing());
        assertEquals(ConvertUtil.stringToMD5("secret1"), server.members.get("ann@example.com").pwd);

        // the new account logs in as LoginActivity does; its token is what the app keeps
        List<JSONObject> answers = new ArrayList<>();
        ServerDataLoad sdl = new ServerDataLoad(app);
        sdl.setOnSendOrderListener((code, body) -> answers.add(body));
        // The name goes with its @ percent-encoded, as %40.
        sdl.sendOrderThread(sdl.HOST + "ronaldo-member", "login", new JSONObject()
                .put("username", "ann%40example.com").put("pwd", ConvertUtil.stringToMD5("secret1")));
        AppHost.await(() -> answers.size() == 1);
        // The token stored under "Token" is what the change screen sends.
        IBraceletplusSQLiteHelper.getInstance().addRunningData("Token", answers.get(0).getString("tid"));

        Activity change = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        // A wrong old password gets the 499 message and changes nothing.
        assertEquals(app.getString(R.string.app_change_password_error_499), submit(change, R.id.bChange,
                R.id.etOldPwd, "wrong1", R.id.etNewPwd, "newpass1", R.id.etNewPwd2, "newpass1"));
        assertEquals(ConvertUtil.stringToMD5("secret1"), server.members.get("ann@example.com").pwd);
        // Only the old password is filled in again; the new ones keep the text from the try
        // before.
        assertEquals(app.getString(R.string.app_change_password_success), submit(change, R.id.bChange,
                R.id.etOldPwd, "secret1"));
        assertEquals(ConvertUtil.stringToMD5("newpass1"), server.members.get("ann@example.com").pwd);

        // the server out of reach: the user is told
        server.stop();
        // With the server gone, the message is the network one.
        assertEquals(app.getString(R.string.permission_network), submit(change, R.id.bChange,
                R.id.etOldPwd, "newpass1", R.id.etNewPwd, "newpass2", R.id.etNewPwd2, "newpass2"));
    }

    @Test
    public void aPasswordIsSentOnlyForAKnownName() throws Exception {
        VendorServer.Member bob = new VendorServer.Member();
        bob.mid = "A0000001";
        bob.username = "bob@example.com";
        // Stored as MD5, as sign-up stores it.
        bob.pwd = ConvertUtil.stringToMD5("secret1");
        server.members.put(bob.username, bob);

        Activity forget = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
        // A name the server lacks gets the error, and the screen stays.
        assertEquals(app.getString(R.string.app_getback_pwd_error),
                submit(forget, R.id.bForget, R.id.etName, "nobody@example.com"));
        assertFalse(forget.isFinishing());
        assertEquals(app.getString(R.string.app_getback_pwd_success),
                submit(forget, R.id.bForget, R.id.etName, "bob@example.com"));
        assertTrue(forget.isFinishing());
    }

    @Test
    public void aboutShowsTheVersionAndOffersOnlyANewerRelease() throws Exception {
        Activity about = Robolectric.buildActivity(DupAboutActivity.class).setup().get();
        assertEquals("TECNOBand v1.0 (20200720)", ((TextView) about.findViewById(R.id.tvAppVer)).getText().toString());

        about.findViewById(R.id.bUpdate).performClick();
        AppHost.await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.app_new_version_fmt, "1.1"),
                ((TextView) offer.findViewById(android.R.id.message)).getText().toString());
        offer.dismiss();

        // With the server's code at 1, the running version is not older, so nothing is offered.
        server.appVersionCode = 1;
        assertEquals(app.getString(R.string.app_version_is_newest), submit(about, R.id.bUpdate));
    }

    @Test
    public void pagesComeFromTheAssetsAndTheManualFromTheDownloadHost() throws Exception {
        // Agreement and privacy load from the English assets; only the manual comes from the
        // download host.
        String[][] pages = {{"user_agreement", "file:///android_asset/web/en/agreement.html"},
                {"user_privacy", "file:///android_asset/web/en/privacy.html"},
                {"user_manual", "http://download.vendor.example:8181/docs/app/an_0001_en1"}};
        // A band on record, named by model and version; the manual's address is checked with it
        // present.
        BleDeviceItem band = new BleDeviceItem();
        band.setBleDeviceAddress("C4:7C:8D:6A:10:2B");
        band.setNickname("B10B0001V101");
        IBraceletplusSQLiteHelper.getInstance().insertDeviceInfo(band);
        for (String[] page : pages) {
            Activity html = Robolectric.buildActivity(HtmlContentActivity.class,
                    new Intent(app, HtmlContentActivity.class).putExtra("title_name", page[0])).setup().get();
            assertEquals(page[1], shadowOf((WebView) html.findViewById(R.id.wbHelp)).getLastLoadedUrl());
        }
    }
}
