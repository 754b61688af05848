/*
 * Static holder for ad-unit IDs, app identifiers, refresh intervals and a target time, all filled
 * from Android resources by getConstants(Activity). Because the fields are plain statics,
 * getConstants must run before the getters are used. Until then the string getters return "NO",
 * the boolean getters return false, and the two time getters throw NumberFormatException. The
 * TestPackage boolean resource picks between the test set and the normal set of five ad IDs.
 * Callers therefore check string values against the sentinel "NO", not against null.
 */
package com.unity3d.player.utils;

import android.app.Activity;

import com.unity3d.player.R;

public final class Contants {
    /**
     * Private, and nothing in this class reassigns it, so getScreenOrientation returns true.
     */
    private static String screenOrientation = "landscape";//屏幕方向
    /**
     * Public and not set by getConstants. It stays false unless another class assigns it.
     */
    public static boolean Honor_Log;//是否开启日志
    private static String Honor_SplanshID;
    private static String Honor_BannerID;
    private static String Honor_NativeID;
    private static String Honor_VideoID;
    private static String Honor_InsertID;
    private static String Honor_AppID;
    private static String Honor_CpId;
    private static String Honor_Key;
    private static String Honor_MediaID;
    private static String Honor_AppName;

    private static String Channel;
    private static String SanBoxToken;


    private static String Honor_Banner_Time;
    private static String Honor_Native_Time;
    private static String KEFU;

    /**
     * getConstants builds this as year-month-day hour:00 from four integer resources, matching the
     * yyyy-MM-dd HH:mm pattern that Utils.IsToday parses.
     */
    private static String Time;//预期时间
    private static boolean RegionBlock;
    private static boolean TestPackage;
    /**
     * Returns "NO" before getConstants runs. Afterwards Time always contains the dashes and colon,
     * so it is never empty.
     */
    public static String getTime() {
        if (Time == null || Time.equals("")) {
            return "NO";
        } else {
            return Time;
        }
    }
    //测试包判断为TRUE
    public static boolean getTestPackage() {
        return TestPackage;
    }
    public static boolean getRegionBlock() {
        return RegionBlock;
    }
    /**
     * Converts the stored seconds to milliseconds: a resource value of 30 gives 30000. A null or
     * non-numeric value throws NumberFormatException.
     */
    public static int getHonor_Banner_Time() {
        //banner刷新时间
        int a = Integer.parseInt(Honor_Banner_Time);
        if (a == 0) return 0;
        else return a * 1000;
    }

    /**
     * Same seconds-to-milliseconds conversion as the banner time, applied to the native-ad value.
     */
    public static int getHonor_Native_Time() {
        //原生广告刷新时间
        int a = Integer.parseInt(Honor_Native_Time);
        if (a == 0) return 0;
        else return a * 1000;
    }

    public static String getHonor_AppName() {
        if (Honor_AppName == null || Honor_AppName.equals("")) {
            return "NO";
        } else {
            return Honor_AppName;
        }
    }
    public static String getSanBoxToken() {
        if (SanBoxToken == null || SanBoxToken.equals("")) {
            return "NO";
        } else {
            return SanBoxToken;
        }
    }

    /**
     * Compares against the exact literal, so any other value, such as "portrait", gives false.
     */
    public static boolean getScreenOrientation() {
        if (screenOrientation.equals("landscape"))
            return true;
        else return false;
    }

    public static String getHonor_Key() {
        if (Honor_Key == null || Honor_Key.equals("")) {
            return "NO";
        } else {
            return Honor_Key;
        }
    }

    public static String getChannel() {
        if (Channel == null || Channel.equals("")) {
            return "NO";
        } else {
            return Channel;
        }
    }

    public static String getKEFU() {
        if (KEFU == null || KEFU.equals("")) {
            return "NO";
        } else {
            return KEFU;
        }
    }

    public static String getHonor_AppID() {
        if (Honor_AppID == null || Honor_AppID.equals("")) {
            return "NO";
        } else {
            return Honor_AppID;
        }
    }

    public static String getHonor_CpId() {
        if (Honor_CpId == null || Honor_CpId.equals("")) {
            return "NO";
        } else {
            return Honor_CpId;
        }
    }

    public static String getHonor_MediaID() {
        if (Honor_MediaID == null || Honor_MediaID.equals("")) {
            return "NO";
        } else {
            return Honor_MediaID;
        }
    }


    public static String getHonor_BannerID() {
        if (Honor_BannerID == null || Honor_BannerID.equals("")) {
            return "NO";
        } else {
            return Honor_BannerID;
        }
    }

    public static String getHonor_NativeID() {
        if (Honor_NativeID == null || Honor_NativeID.equals("")) {
            return "NO";
        } else {
            return Honor_NativeID;
        }
    }

    public static String getHonor_VideoID() {
        if (Honor_VideoID == null || Honor_VideoID.equals("")) {
            return "NO";
        } else {
            return Honor_VideoID;
        }
    }

    public static String getHonor_InsertID() {
        if (Honor_InsertID == null || Honor_InsertID.equals("")) {
            return "NO";
        } else {
            return Honor_InsertID;
        }
    }

    public static String getHonor_SplanshID() {
        if (Honor_SplanshID == null || Honor_SplanshID.equals("")) {
            return "NO";
        } else {
            return Honor_SplanshID;
        }
    }

    /**
     * Must be called with a live Activity before any other getter here except
     * getScreenOrientation. Each call overwrites every field it sets, so calling it again reloads
     * the resources.
     */
    public static void getConstants(Activity activity){
        TestPackage = activity.getResources( ).getBoolean(R.bool.TestPackage);
        // A true TestPackage resource selects the _Test resource IDs for all five ad slots.
        if (TestPackage){
            //广告id
            Honor_SplanshID = activity.getResources().getString(R.string.SplanshID_Test);
            Honor_BannerID = activity.getResources().getString(R.string.BannerID_Test);
            Honor_NativeID = activity.getResources().getString(R.string.NativeID_Test);
            Honor_VideoID = activity.getResources().getString(R.string.VideoID_Test);
            Honor_InsertID = activity.getResources().getString(R.string.InsertID_Test);

        }else {
            Honor_SplanshID = activity.getResources().getString(R.string.SplanshID);
            Honor_BannerID = activity.getResources().getString(R.string.BannerID);
            Honor_NativeID = activity.getResources().getString(R.string.NativeID);
            Honor_VideoID = activity.getResources().getString(R.string.VideoID);
            Honor_InsertID = activity.getResources().getString(R.string.InsertID);
        }


        RegionBlock = activity.getResources().getBoolean(R.bool.RegionBlock);
        Channel = activity.getResources().getString(R.string.channel);
        //项目名字
        Honor_AppName = activity.getResources().getString(R.string.app_name);
        //沙盒token
        SanBoxToken = activity.getResources().getString(R.string.SanBoxToken);
        //app_id
        Honor_AppID = activity.getResources().getString(R.string.app_id);
        //cp_id
        Honor_CpId = activity.getResources().getString(R.string.cp_id);
        //荣耀广告平台key
        Honor_Key = activity.getResources().getString(R.string.Key);

        Honor_MediaID = activity.getResources().getString(R.string.MediaID);
        // The time getters later parse these texts as integers, so the resources must hold plain
        // whole numbers.
        Honor_Banner_Time = activity.getResources().getString(R.integer.Banner_Time);
        Honor_Native_Time = activity.getResources().getString(R.integer.Native_Time);
        KEFU = activity.getResources().getString(R.string.kefu);
        // The parts are joined as given, with no zero padding and with minutes fixed at 00.
        String year = activity.getResources().getString(R.integer.year);
        String month = activity.getResources().getString(R.integer.month);
        String day = activity.getResources().getString(R.integer.day);
        String hour = activity.getResources().getString(R.integer.hour);
        Time = year+"-"+month+"-"+day+" "+hour+":"+"00";
    }

}
