package com.lanratra.ibraceletplus.tecnoband.util;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.meltelio.sdk.ble.keepfit.aidl.Weather;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The forecast for the band, from the vendor's weather service with the key the data server gave
 * (gps_upload's weather_key).
 */
public class WeatherUtil {
    /**
     * The placeholders are filled in as key, then latitude and longitude with four decimals.
     */
    private static final String WEATHER_URL = "http://api.vendor.example:8081/weather/forecast?key=%s&lat=%.4f&lon=%.4f";

    public interface OnWeatherListener {
        void getCurrentWeather(ArrayList<Weather> weather);

        void getWeatherError(VolleyError error);
    }

    private final Context context;
    private String apiKey = "";
    private OnWeatherListener listener;

    public WeatherUtil(Context context) {
        this.context = context;
    }

    public void setAPI_KEY(String apiKey) {
        this.apiKey = apiKey;
    }

    public void setOnWeatherListener(OnWeatherListener listener) {
        this.listener = listener;
    }

    /**
     * Asks for the days ahead at a place; each day becomes one Weather, with the current
     * temperature on every day.
     */
    public void getWeather(double lat, double lon) {
        // Locale.US keeps the decimal point a dot: 52.52 becomes "52.5200", never "52,5200".
        String url = String.format(Locale.US, WEATHER_URL, apiKey, lat, lon);
        // Volley delivers both callbacks on the main thread.
        Volley.newRequestQueue(context).add(new JsonObjectRequest(url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // The current temperature is read once and copied into every day.
                            int current = response.getJSONObject("current").getInt("temp");
                            JSONArray daily = response.getJSONArray("daily");
                            ArrayList<Weather> weather = new ArrayList<>();
                            // An empty "daily" array hands the listener an empty list.
                            for (int i = 0; i < daily.length(); i++) {
                                JSONObject day = daily.getJSONObject(i);
                                // Every day needs all nine keys as integers, or the whole response
                                // fails. They are passed in the Weather constructor's order.
                                weather.add(new Weather(day.getInt("time"), day.getInt("day"), day.getInt("night"),
                                        day.getInt("low"), day.getInt("high"), day.getInt("air"), day.getInt("pm25"),
                                        day.getInt("uv"), day.getInt("aqi"), current));
                            }
                            // setOnWeatherListener must have been called before a response
                            // arrives.
                            listener.getCurrentWeather(weather);
                        } catch (JSONException e) {
                            // Parse failures arrive through the same error callback as network
                            // failures.
                            listener.getWeatherError(new VolleyError(e));
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        listener.getWeatherError(error);
                    }
                }));
    }
}
