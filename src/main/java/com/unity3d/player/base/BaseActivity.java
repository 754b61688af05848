/*
 * Base activity that removes the window title on creation and, unless told otherwise, lays content
 * out edge to edge under transparent system bars with dark status-bar icons. onCreate reads
 * isShowTitle and isShowStatusBar, so their setters only matter if called before it runs.
 * setFullscreen builds the system UI flags and then paints both bars with color 0. The
 * light-status-bar helper then ORs its flag onto whatever setFullscreen left on the decor view.
 */
package com.unity3d.player.base;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.unity3d.player.utils.Contants;

public abstract class BaseActivity extends AppCompatActivity {
    protected final String TAG = getClass().getSimpleName();
    public Context context;
    private boolean isShowTitle = false, isShowStatusBar = false;
    /**
     * Set once per instance from Contants when the activity object is constructed, so it holds
     * whatever the static orientation string says at that moment.
     */
    private boolean isAllowScreenRotate = Contants.getScreenOrientation();
    private static Toast toast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        context = this;

        if (isShowTitle == false) {
            supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        if (isShowStatusBar == false) {
            setFullscreen(true, true);
            // This call adds the light status bar to the decor flags set by setFullscreen just above.
            setAndroidNativeLightStatusBar(this, true);
        }
    }

    public void setShowTitle(boolean showTitle) {
        isShowTitle = showTitle;
    }

    public void setShowStatusBar(boolean showStatusBar) {
        isShowStatusBar = showStatusBar;
    }

    /**
     * @param enabled 为 false 时额外隐藏状态栏
     * @param immersionSticky 为 false 时额外隐藏导航栏
     */
    public void setFullscreen(boolean enabled, boolean immersionSticky) {
        // The layout flags let content draw behind both bars, but IMMERSIVE_STICKY only has an
        // effect once a hide flag is added below. With enabled=true and immersionSticky=true, as
        // onCreate passes, neither hide flag is added, so both bars stay visible over the content.
        int flag = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        if (!enabled) {
            flag |= View.SYSTEM_UI_FLAG_FULLSCREEN;
        }
        if (!immersionSticky) {
            flag |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }
        getWindow().getDecorView().setSystemUiVisibility(flag);
        // Color 0 is fully transparent ARGB, so the bars show the content drawn beneath them.
        setNavigationStatusColor(0);
    }

    /**
     * 设置状态栏、导航栏颜色
     *
     * @param color 指定的颜色
     */
    public void setNavigationStatusColor(int color) {
        // Below Lollipop the bar colors are left as the theme sets them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setNavigationBarColor(color);
            getWindow().setStatusBarColor(color);
        }
    }
    private static void setAndroidNativeLightStatusBar(Activity activity, boolean dark) {
        View decor = activity.getWindow().getDecorView();
        if (dark) {
            // Keeps the existing flags and adds the light-status-bar flag, which switches
            // status-bar icons to dark. The platform only honors that flag from API 23.
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            // Replaces all flags instead of clearing one, so any hide or immersive flags set
            // earlier are dropped.
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

}
