/*
 * Startup screen that shows an age-rating image chosen from a string resource, then initialises
 * AdInit and waits for its login callback. On login success it initialises HwAds, shows a toast,
 * and after a delay opens SplashActivity. On exit it finishes and ends the process. Every activity
 * result first shows a privacy dialog: its enter button passes the result on to AdInit, and its
 * exit button ends the process.
 */
package com.unity3d.player;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.hms.ads.HwAds;
import com.unity3d.player.ad.AdInit;
import com.unity3d.player.base.BaseActivity;
import com.unity3d.player.privacyview.PrivacyDialog;

public class LoadSoActivity extends BaseActivity {
    private static AdInit adInit;
    private LoadSoActivity act;
    private static int SIGN_IN_INTENT = 3000;
    private ImageView logo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_load_so);
        init();
        act = this;
        // adInit is static, so each onCreate replaces it. The dialog handler in showPrivacy uses
        // whichever instance was set last.
        adInit = AdInit.getInstance(this);

        adInit.init();
        adInit.setLoginCallback(new AdInit.LoginCallback() {
            @Override
            public void onSuccess() {
                HwAds.init(act);
                Toast.makeText(getApplication(), "登录成功", Toast.LENGTH_SHORT).show();
                // Waits 3000 ms before moving on. finish removes this screen, so back navigation
                // from SplashActivity does not return here.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(LoadSoActivity.this, SplashActivity.class);
                        LoadSoActivity.this.startActivity(intent);
                        LoadSoActivity.this.finish();
                    }
                }, 3000);
            }

            @Override
            public void onExit() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                        // Ends the whole process right after finishing, not just this activity.
                        System.exit(0);
                    }
                });
            }
        });
    }

    private void init(){

        logo = this.findViewById(R.id.LoadSo_age_img);
        String ageString = getResources().getString(R.string.splash_age);
        // parseInt throws NumberFormatException if the resource is not numeric. Values other than
        // 8, 12, 16 and 18 fall to the default: "16" shows the sixteen image, while "10" shows the
        // twelve image.
        int age = Integer.parseInt(ageString);
        switch (age){
            case 8:{
                logo.setImageResource(R.drawable.eight_age);
                break;
            }
            case 12:{
                logo.setImageResource(R.drawable.twelve_age);
                break;
            }
            case 16:{
                logo.setImageResource(R.drawable.sixteen_age);
                break;
            }
            case 18:{
                logo.setImageResource(R.drawable.eighteen_age);
                break;
            }
            default:
                logo.setImageResource(R.drawable.twelve_age);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result shows the dialog whatever its requestCode. The result reaches AdInit only
        // if the user presses enter.
        showPrivacy(requestCode, resultCode, data);

    }

    private void showPrivacy(int requestCode, int resultCode, Intent data) {

        PrivacyDialog dialog = new PrivacyDialog(this, 1);
        TextView btn_exit = dialog.findViewById(R.id.btn_exit);
        TextView btn_enter = dialog.findViewById(R.id.btn_enter);
        dialog.show();
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // The dialog width is set to half the display width, so a 1080 px wide display gives a 540
        // px dialog.
        lp.width = (int) (display.getWidth() * 0.5);
        dialog.getWindow().setAttributes(lp);

        btn_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
                System.exit(0);
            }
        });
        btn_enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The request code, result code and data captured from onActivityResult are passed
                // on unchanged.
                adInit.handleActivityResult(requestCode, resultCode, data);

            }
        });
    }
}
