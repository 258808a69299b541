/*
 * Runs downloads of member, fitness, body and sync key data through ServerDataLoad and keeps local
 * Key and Progress rows in step via OrmUtil. Two Key rows exist per member: the upper-case mid
 * holds server keys written by downloadKey, and the lower-case mid holds what the client has
 * synced. setId must come before any download, and the listener must be set first because the
 * response handlers call it directly. Each request runs through sendOrderThread, and the
 * listener's onDownload result decides whether keys or progress are saved.
 */
package com.cyrovan.serverdataload.server;

import android.content.Context;

import com.cyrovan.serverdataload.model.Key;
import com.cyrovan.serverdataload.model.Progress;
import com.cyrovan.serverdataload.util.OrmUtil;

import java.net.HttpURLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/*
 *
 * ServerDataDownload
 *
 *
 * 用来统一下载过程中 key的管理与更新
 *
 * 需在每次下载的同时，统计下载进程
 * 再次需要下载数据的时候优先继续下载未下载完成的。
 *
 *
 *
 * ****** 下载步骤
 *
 * 1. 先判断本地的key与服务器key都一致的话 （已经同步完成的key不更新）
 *
 * 2. 判断服务器key比本地key大的时候才允许同步。同步完成后更新key，并增加下载日志（下载的key，状态，时间）
 *
 * 3. 发命令到服务器 download类名
 * <param1, param2, param3, param4, ...>
 * 参数都直接塞入jsonobject中作为数据请求
 */
public class ServerDataDownload {

    private String TAG = getClass().getSimpleName();

    private OnDownloadListener onDownloadListener;

    private Context context;

    private ServerDataLoad sdl;

    /**
     * Empty server and order make each download use its own default host and order name.
     */
    private String server = "";

    private String order = "";

    /**
     * Sent as the request body by body, member and key downloads; downloadFitness builds its own
     * parameters instead.
     */
    private JSONObject downloadParam;

    public interface OnDownloadListener{

        /**
         *
         * @param type  判断是下载什么数据类型
         * @param key   更新好的key
         * @param object 返回的数据
         *
         * @return false 表示不进行存库  true表示进行存库
         */
        boolean onDownload(String type, Key key, JSONObject object);


        /**
         * code is the HTTP response code, or 0 when nothing needed downloading.
         */
        void afterDownload(String type, int code, JSONObject object);
    }

    public ServerDataDownload(Context context) {
        this.context = context;
        sdl = new ServerDataLoad(context);
    }


    public ServerDataDownload setOnDownloadListener(OnDownloadListener onDownloadListener) {
        this.onDownloadListener = onDownloadListener;
        return this;
    }

    public ServerDataDownload setDownloadParam(JSONObject downloadParam) {
        setDownloadParam("", "", downloadParam);
        return this;
    }

    /**
     * @param server  指定 某个服务器 格式：http://host:port/servername
     * @param method 指定 某个请求
     * @param downloadParam
     */
    public ServerDataDownload setDownloadParam(String server, String method, JSONObject downloadParam) {
        this.server = server;
        this.order = method;
        this.downloadParam = downloadParam;
        return this;
    }


    /**
     * @param token
     * @param appid
     * @param mid   会转为小写
     */
    public ServerDataDownload setId(String token, String appid, String mid) {
        // Because mid is lower-cased here, the lower-case mid names the client Key row and its
        // upper-case form names the server row.
        sdl.setId(token, appid, mid.toLowerCase());
        return this;
    }

    public void downloadFitness(){
        // Example: server fitness 50 and client 30 creates a Progress from 30 to 50 and moves the
        // client key to 50 at once; the data itself is then fetched through that progress row.
        Key serverKey = OrmUtil.getKey(sdl.mid.toUpperCase());
        Key clientKey = OrmUtil.getKey(sdl.mid.toLowerCase());

        if(serverKey.fitness > clientKey.fitness){
            OrmUtil.createObject(new Progress(sdl.mid, Key.FITNESS_KEY,
                    clientKey.fitness, serverKey.fitness));

            clientKey.fitness = serverKey.fitness;
            OrmUtil.updateObject(clientKey);
        }

        // 是否有未完成的下载进度
        HashMap<String,Object> map = new HashMap<>();
        // Matches only unfinished fitness rows for this member.
        map.put("mid", sdl.mid);
        map.put("type", Key.FITNESS_KEY);
        map.put("state", Progress.STATE_BEGIN);

        final ArrayList<?> list = OrmUtil.queryObject(Progress.class, map);
        if(list.size() > 0){
            // Only the first matching row is sent per call; the recursive call after a stored
            // response picks up the rest.
            final Progress progress = (Progress) list.get(0);

            JSONObject param = new JSONObject();
            try {
                param.put("sync_key", progress.start);
                param.put("target_key", progress.end);
                // The "Z" pattern gives the device's UTC offset, such as +0800.
                param.put("timezone", new SimpleDateFormat("Z", Locale.getDefault()).format(new Date()));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // This listener is set on a separate ServerDataLoad built from the shared one.
            ServerDataLoad sdl = new ServerDataLoad(this.sdl);
            sdl.setOnSendOrderListener(new ServerDataLoad.onSendOrderListener() {
                @Override
                public void onSendOrderSuccess(int responseCode, JSONObject object) throws Exception {
                    if(responseCode == HttpURLConnection.HTTP_OK){
                        String synckey = object.getString("sync_key");
                        Key fitnessKey = new Key(synckey);

                        if(onDownloadListener.onDownload(Key.FITNESS_KEY, fitnessKey, object)){
                            // Example: start 30 and end 50 with a returned fitness key of 40
                            // leaves the row open and the next call resumes from 40; a key of 50
                            // marks it finished.
                            progress.start = fitnessKey.fitness;

                            if(progress.start >= progress.end){
                                progress.state = Progress.STATE_FINISH;
                            }

                            OrmUtil.updateObject(progress);

                            // Repeats until no unfinished row is left, the listener returns false,
                            // or the response is not HTTP 200.
                            downloadFitness();
                        }
                    }
                    // Called after every response, including each step of the repeated calls.
                    onDownloadListener.afterDownload(Key.FITNESS_KEY, responseCode, object);
                }
            });

            // Falls back to the GPS host and the download_fitness2 order.
            String server = this.server.equals("") ? (sdl.HOST + sdl.IPSVR_URL_GPS) : this.server;
            String order = this.order.equals("") ? "download_fitness2" : this.order;
            sdl.sendOrderThread(server, order, param);
        }else{
            // Code 0 tells the listener there was no pending range.
            onDownloadListener.afterDownload(Key.FITNESS_KEY, 0, new JSONObject());
        }
    }

    public void downloadBody(){

        // Unlike the other downloads, this sets the listener on the shared instance, compares no
        // keys, writes no progress or key rows, ignores onDownload's result and never calls
        // afterDownload.
        sdl.setOnSendOrderListener(new ServerDataLoad.onSendOrderListener() {
            @Override
            public void onSendOrderSuccess(int responseCode, JSONObject object) throws Exception {
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    String synckey = object.getString("sync_key");
                    Key bodyKey = new Key(synckey);

                    onDownloadListener.onDownload(Key.BODY_KEY, bodyKey, object);
                }
            }
        });

        String server = this.server.equals("") ? (sdl.HOST + sdl.IPSVR_URL_GPS) : this.server;
        String order = this.order.equals("") ? "download_bodyfunction2" : this.order;
        sdl.sendOrderThread(server, order, downloadParam);

    }

    public void downloadMember(){
        Key serverKey = OrmUtil.getKey(sdl.mid.toUpperCase());
        Key clientKey = OrmUtil.getKey(sdl.mid.toLowerCase());

        // Member data has no progress row; the whole request is sent once when the server key is
        // ahead.
        if(serverKey.member > clientKey.member){
            ServerDataLoad sdl = new ServerDataLoad(this.sdl);

            sdl.setOnSendOrderListener(new ServerDataLoad.onSendOrderListener() {
                @Override
                public void onSendOrderSuccess(int responseCode, JSONObject object) throws Exception {
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        String synckey = object.getString("sync_key");
                        Key memberKey = new Key(synckey);

                        if(onDownloadListener.onDownload(Key.MEMBER_KEY, memberKey, object)){
                            // Reads the row under the mid given to setId, already lower-cased, so
                            // the client key is updated.
                            Key key = OrmUtil.getKey(ServerDataDownload.this.sdl.mid);
                            key.member = memberKey.member;
                            OrmUtil.updateObject(key);
                        }
                    }
                    onDownloadListener.afterDownload(Key.MEMBER_KEY, responseCode, object);
                }
            });

            String server = this.server.equals("") ? (sdl.HOST + sdl.IPSVR_URL_MEMBER) : this.server;
            String order = this.order.equals("") ? "member_info" : this.order;
            sdl.sendOrderThread(server, order, downloadParam);
        }else{
            // Code 0 means the client member key is already up to date.
            onDownloadListener.afterDownload(Key.MEMBER_KEY, 0, new JSONObject());
        }

    }

    public void downloadKey(){
        ServerDataLoad sdl = new ServerDataLoad(this.sdl);

        sdl.setOnSendOrderListener(new ServerDataLoad.onSendOrderListener() {
            @Override
            public void onSendOrderSuccess(int responseCode, JSONObject object) throws Exception {

                if (responseCode == HttpURLConnection.HTTP_OK) {
                    String allKey = object.getString("sync_key");
                    // Example: sync_key "1_11|100_22" sets member 11 and fitness 22 on the
                    // server-side row, which the fitness and member downloads later compare
                    // against.
                    Key key = OrmUtil.getKey(ServerDataDownload.this.sdl.mid.toUpperCase());
                    key.setValues(allKey);

                    if(onDownloadListener.onDownload(Key.ALL_KEY, key, object)){
                        OrmUtil.updateObject(key);
                    }
                }
                onDownloadListener.afterDownload(Key.ALL_KEY, responseCode, object);
            }
        });

        // Falls back to the member host and the query_synckey order.
        String server = this.server.equals("") ? (sdl.HOST + sdl.IPSVR_URL_MEMBER) : this.server;
        String order = this.order.equals("") ? "query_synckey" : this.order;
        sdl.sendOrderThread(server, order, downloadParam);

    }
}
