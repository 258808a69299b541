package com.cyrovan.serverdataload.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.cyrovan.serverdataload.model.Key;
import com.cyrovan.serverdataload.util.OrmUtil;
import com.lanratra.ibraceletplus.tecnoband.util.ConvertUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import server.VendorServer;

/**
 * The sync library against the server stand-in, reached by the vendor's host names (run under
 * stubs/hosts.sh, as the README's test command does).
 */
@RunWith(RobolectricTestRunner.class)
public class ServerSyncTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private VendorServer server;
    /**
     * await polls this list while the library's callbacks append to it.
     */
    private final List<String> events = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void startServer() throws Exception {
        server = VendorServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private void await(int size) {
        // The wait gives up after 20 s and fails with the events seen so far.
        long end = System.nanoTime() + 20_000_000_000L;
        while (events.size() < size) {
            if (System.nanoTime() > end) {
                fail("only " + events);
            }
            // Idling the main looper lets callbacks posted to it run while the test thread waits.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Sends one order through the library's own envelope and returns code and body. */
    private JSONObject send(String url, String order, JSONObject param) throws Exception {
        // A one-element array lets the listener lambda hand the result back.
        final JSONObject[] result = new JSONObject[1];
        ServerDataLoad sdl = new ServerDataLoad(context);
        sdl.setOnSendOrderListener((code, body) -> {
            result[0] = new JSONObject().put("code", code).put("body", body);
            events.add(order);
        });
        int before = events.size();
        // A path without http is appended to sdl.HOST, so callers can pass just the path.
        assertTrue(sdl.sendOrderThread(url.startsWith("http") ? url : sdl.HOST + url, order, param));
        // Waiting for one event more than before ties the wait to this order's reply.
        await(before + 1);
        return result[0];
    }

    private JSONObject register(String name, String password) throws Exception {
        return send("ronaldo-member", "register_login", new JSONObject().put("username", name)
                .put("pwd", ConvertUtil.stringToMD5(password)).put("nickname", "Ana B")).getJSONObject("body");
    }

    private JSONArray records(int n, String mac) throws Exception {
        JSONArray list = new JSONArray();
        for (int i = 0; i < n; i++) {
            // Ids run from 100 and timestamps are one minute apart, so each record is distinct.
            list.put(new JSONObject().put("id", String.valueOf(100 + i)).put("timestamp", 1700000000 + i * 60)
                    .put("mac_id", mac).put("mode", 1).put("step", 10 + i).put("distance", 7).put("calorie", 1)
                    .put("timezone", "+0100"));
        }
        return list;
    }

    private void upload(JSONObject login, JSONArray list, List<String> ids) throws Exception {
        new ServerDataUpload(context).setId(login.optString("tid"), "YOUR_VENDOR_ID", login.optString("memberid"))
                .setUploadParam(new JSONObject().putOpt("datalist", list))
                .setOnUploadListener(new ServerDataUpload.OnUploadListener() {
                    @Override
                    public boolean onUpload(String type, List<String> id, Key key) {
                        // Each chunk adds one entry, with its record ids joined by commas.
                        ids.add(String.join(",", id));
                        return true;
                    }

                    @Override
                    public void afterUpload(String type, int code, JSONObject result) {
                        events.add("afterUpload " + code);
                    }
                }).uploadFitness();
    }

    @Test
    public void aRegisteredMemberLogsInAndDownloadsItsProfile() throws Exception {
        String mid = register("ana@example.org", "secret").getString("memberid");
        // The login sends the name percent-encoded and must still find the member registered with
        // the plain form.
        JSONObject login = send("ronaldo-member", "login", new JSONObject().put("username", "ana%40example.org")
                .put("pwd", ConvertUtil.stringToMD5("secret")));
        assertEquals(200, login.getInt("code"));
        assertEquals(mid, login.getJSONObject("body").getString("memberid"));

        final JSONObject[] member = new JSONObject[1];
        final ServerDataDownload download = new ServerDataDownload(context);
        download.setId(login.getJSONObject("body").getString("tid"), "YOUR_VENDOR_ID", mid)
                .setDownloadParam(new JSONObject())
                .setOnDownloadListener(new ServerDataDownload.OnDownloadListener() {
                    @Override
                    public boolean onDownload(String type, Key key, JSONObject object) {
                        if (type.equals(Key.MEMBER_KEY)) {
                            member[0] = object;
                        }
                        return true;
                    }

                    @Override
                    public void afterDownload(String type, int code, JSONObject object) {
                        events.add("after " + type + " " + code);
                        if (type.equals(Key.ALL_KEY)) {
                            // The member download starts only after the key download ends, which
                            // fixes the event order checked below.
                            download.downloadMember();
                        }
                    }
                }).downloadKey();
        // Four events are expected: the two orders and the two download ends.
        await(4);
        assertEquals("[register_login, login, after 0 200, after 1 200]", events.toString());
        // The space in the nickname comes back as a plus.
        assertEquals("Ana+B", member[0].getJSONArray("userinfo").getJSONObject(0).getString("name"));
        // The local key's member field is 1 after the download.
        assertEquals(1, OrmUtil.getKey(mid.toLowerCase()).member);
    }

    @Test
    public void anUploadInChunksSendsEachRecordOnceAndAdvancesTheKey() throws Exception {
        JSONObject login = register("cy", "pw");
        // With at most 2 records per call, 5 records go up as 2, 2 and 1, as the ids check shows.
        server.maxUploadCount = 2;
        List<String> ids = new ArrayList<>();
        upload(login, records(5, "C47C8D6A102B"), ids);
        await(2);
        // All the chunks end in a single afterUpload, not one per chunk.
        assertEquals("[register_login, afterUpload 200]", events.toString());
        assertEquals("[100,101, 102,103, 104]", ids.toString());
        assertEquals(5, server.fitness.size());
        // The local key's fitness count reaches 5 once all records are stored.
        assertEquals(5, OrmUtil.getKey(login.getString("memberid").toLowerCase()).fitness);
    }

    @Test
    public void anUploadThatCannotReachTheServerStillReportsItsEnd() throws Exception {
        JSONObject login = register("ed", "pw");
        // With the server gone, the upload still ends and reports code 0.
        server.stop();
        upload(login, records(2, "C47C8D6A102B"), new ArrayList<>());
        await(2);
        // no network at all
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        upload(login, records(2, "C47C8D6A102B"), new ArrayList<>());
        await(3);
        assertEquals("[register_login, afterUpload 0, afterUpload 0]", events.toString());
    }

    @Test
    public void theFitnessDownloadPagesThroughRecordsUploadedBefore() throws Exception {
        JSONObject login = register("di", "pw");
        upload(login, records(5, "C47C8D6A102B"), new ArrayList<>());
        await(2);
        // Pages of 2 split the 5 stored records into 2, 2 and 1.
        server.pageSize = 2;
        String mid = login.getString("memberid");
        // another phone of the member: nothing synced yet
        Key local = OrmUtil.getKey(mid.toLowerCase());
        // Resetting the local fitness count to 0 makes the download fetch every record.
        local.fitness = 0;
        OrmUtil.updateObject(local);
        final List<Integer> pages = new ArrayList<>();
        final ServerDataDownload download = new ServerDataDownload(context);
        download.setId(login.getString("tid"), "YOUR_VENDOR_ID", mid)
                .setDownloadParam(new JSONObject())
                .setOnDownloadListener(new ServerDataDownload.OnDownloadListener() {
                    @Override
                    public boolean onDownload(String type, Key key, JSONObject object) {
                        if (type.equals(Key.FITNESS_KEY)) {
                            pages.add(object.optJSONArray("datalist").length());
                        }
                        return true;
                    }

                    @Override
                    public void afterDownload(String type, int code, JSONObject object) {
                        if (type.equals(Key.ALL_KEY)) {
                            download.downloadFitness();
                        } else if (code == 0) {
                            events.add("done");
                        }
                    }
                }).downloadKey();
        await(3);
        assertEquals("[2, 2, 1]", pages.toString());
        assertEquals(5, OrmUtil.getKey(mid.toLowerCase()).fitness);
    }
}
