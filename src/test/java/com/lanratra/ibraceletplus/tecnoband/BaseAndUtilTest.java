package com.lanratra.ibraceletplus.tecnoband;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.android.volley.VolleyError;
import com.cyrovan.serverdataload.server.ServerDataLoad;
import com.lanratra.ibraceletplus.tecnoband.main.AppHost;
import com.lanratra.ibraceletplus.tecnoband.util.ConvertUtil;
import com.lanratra.ibraceletplus.tecnoband.util.HttpUtil;
import com.lanratra.ibraceletplus.tecnoband.util.WeatherUtil;
import com.meltelio.sdk.ble.keepfit.aidl.Weather;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import server.VendorServer;

/**
 * The shared utilities the screens rest on; the network cases reach the
 * server stand-in by the vendor's host names (the README's test command).
 */
@RunWith(RobolectricTestRunner.class)
public class BaseAndUtilTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void downloadsReportTheServerStatus() throws Exception {
        VendorServer server = VendorServer.start();
        try {
            File file = new File(app.getCacheDir(), "firmware.bin");
            String url = "http://download.firmware-host.example/apps/smartband/tecnoband/firmware/";
            // download returns the HTTP status as a string and writes the body to the file.
            assertEquals("200", HttpUtil.download(url + "B10B0001V102.bin", file.getPath()));
            assertArrayEquals(VendorServer.firmwareImage("B10B0001V102"), Files.readAllBytes(file.toPath()));
            // The file is removed first so the exists check shows that the 404 wrote nothing.
            file.delete();
            assertEquals("404", HttpUtil.download(url + "B10B0001V999.bin", file.getPath()));
            assertFalse(file.exists());
        } finally {
            server.stop();
        }
    }

    @Test
    public void theWeatherAnswerBecomesOneItemADay() throws Exception {
        VendorServer server = VendorServer.start();
        try {
            List<JSONObject> answers = new ArrayList<>();
            ServerDataLoad sdl = new ServerDataLoad(app);
            sdl.setOnSendOrderListener((code, body) -> answers.add(body));
            // Registering gives the tid that the gps_upload order needs.
            sdl.sendOrderThread(sdl.HOST + "ronaldo-member", "register_login", new JSONObject()
                    .put("username", "wu").put("pwd", ConvertUtil.stringToMD5("pw")));
            AppHost.await(() -> answers.size() == 1);
            // The gps_upload answer carries the weather key used below.
            sdl.sendOrderThread(sdl.HOST + "ronaldo-dc", "gps_upload", new JSONObject()
                    .put("tid", answers.get(0).getString("tid")).put("lat", "48.85").put("long", "2.35"));
            AppHost.await(() -> answers.size() == 2);

            List<Weather> days = new ArrayList<>();
            WeatherUtil weatherUtil = new WeatherUtil(app);
            weatherUtil.setAPI_KEY(answers.get(1).getString("weather_key"));
            weatherUtil.setOnWeatherListener(new WeatherUtil.OnWeatherListener() {
                @Override
                public void getCurrentWeather(ArrayList<Weather> weather) {
                    days.addAll(weather);
                }

                @Override
                public void getWeatherError(VolleyError error) {
                    fail(error.toString());
                }
            });
            weatherUtil.getWeather(48.85, 2.35);
            AppHost.await(() -> days.size() == 3);
            // Whole days since the epoch times 86400 give today's UTC midnight in seconds; for
            // example, 1700000000000 ms gives 1699920000.
            long today = System.currentTimeMillis() / 86400000L * 86400;
            // The first item is today and the second is the next day.
            assertEquals(today, days.get(0).getTimestamp());
            assertEquals(today + 86400, days.get(1).getTimestamp());
            assertTrue(days.get(0).getLowestT() < days.get(0).getHightestT());
            // The third item carries the same current temperature as the first.
            assertEquals(days.get(0).getCurT(), days.get(2).getCurT());
        } finally {
            server.stop();
        }
    }
}
