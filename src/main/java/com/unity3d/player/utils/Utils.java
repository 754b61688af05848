/*
 * Singleton helper with three independent jobs: comparing a configured yyyy-MM-dd HH:mm time with
 * the current clock, showing an exit dialog that cannot be cancelled, and checking connectivity
 * and the caller's region. RegionBlock fetches a JSON document over HTTP through getAddress and
 * pulls data.province and data.city out with getString. It reports false when either value equals
 * an entry in blockedRegions. The date format and region list are instance fields, so callers
 * reach them through getInstance.
 */
package com.unity3d.player.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;
import android.view.KeyEvent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class Utils {

    private static Utils instance ;

    public static final String TAG = "Utils";
    /** Address of the IP-region lookup that RegionBlock calls. */
    public static String IP_URL = "https://ip-lookup.example/getIp";

    /**
     * Creates the shared instance on the first call and returns that same one afterwards.
     */
    public static Utils getInstance() {
        if (instance == null) {
            instance = new Utils();
        }
        return instance;
    }


    /**
     * Parses in the device's default time zone, the same one Calendar.getInstance uses for now, so
     * both sides are compared in local time.
     */
    SimpleDateFormat sdf =new SimpleDateFormat("yyyy-MM-dd HH:mm");
    // 判断设定的时刻是否不早于当前时刻（精确到分）
    public boolean IsToday(String sdate) {
        //补充 当前的时刻
        Calendar now = Calendar.getInstance();
        Date date = new Date(System.currentTimeMillis());

        now.setTime(date);
        Log.e(TAG, "IsToday 当前的时刻" +date);

        //补充 设定的时刻
        Calendar time1 = Calendar.getInstance();
        Date date1 = null;
        try {
            // A string that does not match the pattern, such as the "NO" that Contants.getTime
            // returns when unset, makes this throw a RuntimeException that wraps the
            // ParseException.
            date1 = sdf.parse(sdate);
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }
        time1.setTime(date1);

        Log.e(TAG, "IsToday 设定的时刻" + date1);

        // Compares field by field rather than by timestamp. Example: now is day 100 at 14:30. A
        // target of day 100 at 14:30 gives minute 0 and returns true. A target of 14:29 gives
        // minute -1 and returns false. A target of 15:10 gives hour 1 and returns true whatever
        // the minutes are.
        if (time1.get(Calendar.YEAR) == now.get(Calendar.YEAR)) { //第一次判断-是否是同一年
            int day = time1.get(Calendar.DAY_OF_YEAR) - now.get(Calendar.DAY_OF_YEAR);
            int hour = time1.get(Calendar.HOUR_OF_DAY) - now.get(Calendar.HOUR_OF_DAY);
            int minute = time1.get(Calendar.MINUTE) - now.get(Calendar.MINUTE);

            if (day==0){ //第二次判断 - 是否同一天
                if (hour==0){//第三次判断 - 是否同一时
                    if (minute>=0){ //第四次判断 - 是否同分
                        return true;
                    }
                }else if (hour>0){
                    return true;
                }
            }else if (day>0) {
                return true;
            }
        } else if (time1.get(Calendar.YEAR) > now.get(Calendar.YEAR)) { //设定年份晚于当前年份
            return true;
        }
        // Reached for an earlier year, an earlier day, an earlier hour, or an earlier minute
        // within the same hour.
        return false;
    }


    /**
     * The dialog cannot be closed with back or an outside tap and offers only the confirm button,
     * so once it is shown the only way out is to exit.
     */
    public void AndroidExit(Activity act) {
        AlertDialog.Builder builder = new AlertDialog.Builder(act);
        builder.setMessage("退出游戏")
                .setCancelable(false)
                .setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        // Consuming the search key keeps it from acting while the dialog is up.
                        // Every other key returns false and gets normal handling.
                        if (keyCode == KeyEvent.KEYCODE_SEARCH) { //截断按下搜索键操作
                            return true;
                        }
                        return false;
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            act.finishAffinity();
                        }else {
                            act.finish();
                        }
                        // After the activities are asked to finish, the whole process is killed,
                        // so nothing of the app keeps running in the background.
                        System.exit(0);
                    }
                })
                .show();
    }

    /**
     * The annotation only silences lint. The manifest still needs ACCESS_NETWORK_STATE, or
     * getActiveNetworkInfo throws SecurityException.
     */
    @SuppressLint("MissingPermission")
    public boolean checkNetworkConnection(Activity activity) {
        ConnectivityManager con=(ConnectivityManager)
                activity.getSystemService(Context.CONNECTIVITY_SERVICE);//getSystemService为获得系统级别的服务，CONNECTIVITY_SERVICE是连接服务
        boolean wifi=false;//wifi默认为false
        boolean internet=false;//internet默认为false
        NetworkInfo networkInfo=con.getActiveNetworkInfo();
//创建网络信息对象
        if(networkInfo!=null&&networkInfo.isConnected()){
//若网络信息对象不为空且已经有网络连接
            wifi=networkInfo.getType()== ConnectivityManager.TYPE_WIFI;
//判断是否为wifi连接
            internet=networkInfo.getType()== ConnectivityManager.TYPE_MOBILE;
//判断是否为移动数据
        }
        // Only Wi-Fi and mobile count. A connected network of any other type, such as Ethernet,
        // returns false.
        if (wifi){
            return true;
        }else if (internet){
            return true;
        }else {
            Log.i(TAG, "没有无线或移动连接 | No wireless or mobile connection.");
            return false;
        }
    }


    /**
     * Returns false when the looked-up province or city is in blockedRegions. Returns true
     * otherwise, and also on any IOException. Bad JSON is rethrown as a RuntimeException. This
     * makes network calls, so it must run off the main thread.
     */
    public boolean RegionBlock(){ //区域屏蔽
        try {
            // Each getAddress call makes its own HTTP request.
            getAddress();
            // The response must hold an object field named data that itself contains province and
            // city. getString returns that nested object as text, which is then parsed a second
            // time.
            String data = getString(getAddress(), "data");
            String province = getString(data, "province");
            String city = getString(data, "city");
            Log.e(TAG, "MoreGame: "+getAddress());

            Log.e(TAG, "MoreGame: "+province+"       "+city);
            // Matching is exact string equality, so suffixes matter. For example, 广州市 matches only
            // a city value written with 市, while 北京 and 上海 carry no suffix.
            for (String s : blockedRegions) {
                if (s.equals(province) || s.equals(city)) {
                    Log.e(TAG, "Native: 不弹广告");
                    return false;
                }
            }
            Log.e(TAG, "Native: 弹广告");
            return true;
        }catch (IOException e){
            return true;
        }catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }
    /**
     * Mixes province names such as 广东省 and 江苏省 with city names, so an entry can match either
     * field.
     */
    String [] blockedRegions = new String[]{"重庆", "广州市", "深圳市","厦门市",//屏蔽地区
            "北京", "上海", "南京市",
            "东莞市", "杭州市", "西安市",
            "武汉市", "合肥市", "成都市",
            "广东省", "江苏省","长沙市"
    };

    /**
     * Reads the whole body and joins lines with no separator, which does not change the JSON
     * because its line breaks are only whitespace. The connection is disconnected in finally
     * whether reading succeeds or throws. An error status makes getInputStream throw IOException,
     * which RegionBlock treats as not blocked.
     */
    private String getAddress() throws IOException {
        URL url = new URL(IP_URL);
        HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
        // 接收也是从输入流接收
        try (InputStream inputStream = httpURLConnection.getInputStream();
             InputStreamReader inputStreamReader = new InputStreamReader(inputStream, "UTF-8");
             BufferedReader bufferedReader = new BufferedReader(inputStreamReader)) {
            StringBuffer stringBuffer = new StringBuffer();
            String temp = null;
            while ((temp = bufferedReader.readLine()) != null) {
                stringBuffer.append(temp);
            }
            return stringBuffer.toString();
        } finally {
            httpURLConnection.disconnect();
        }
    }

    public String getString(String json, String name) throws JSONException {
        JSONObject jsonObject = new JSONObject(json);
        // Logs each parsed object at error level, so region lookups appear in logcat.
        Log.e(TAG, "getString: "+jsonObject);
        // A missing field gives null. Since s.equals(null) is false, a missing field never matches
        // blockedRegions.
        return jsonObject.optString(name, null);
    }
}
