/*
 * Drives BannerAd, MNativeAd and VideoAd against a game activity started by TestSupport, with
 * stubbed HMS classes. Their static fields, HwAds.loadErrorCode and NativeAdLoader.creativeType,
 * choose between success, failure and the creative type. The ad callbacks count into the shared
 * successes and failures arrays, which each test reads after idle() has drained the main looper.
 * The text and find helpers walk a view tree so a test can check what a banner shows and click its
 * close text.
 */
package com.unity3d.player;

import static com.unity3d.player.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.huawei.hms.ads.HwAds;
import com.huawei.hms.ads.nativead.NativeAdLoader;
import com.huawei.hms.ads.nativead.NativeView;
import com.unity3d.player.ad.BannerAd;
import com.unity3d.player.ad.MNativeAd;
import com.unity3d.player.ad.VideoAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The banner, native and rewarded-video ads as the game calls them. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private UnityPlayerActivity game;
    /**
     * These are one-element arrays so the anonymous callbacks can increment them. Each test gets
     * its own instance and starts at zero.
     */
    private final int[] successes = new int[1];
    private final int[] failures = new int[1];

    @Before
    public void setUp() {
        // Runs before startGame, so the game starts from whatever state reset leaves.
        TestSupport.reset();
        game = TestSupport.startGame();
    }

    private BannerAd.BannerCallback bannerCallback() {
        return new BannerAd.BannerCallback() {
            public void onSuccess() {
                successes[0]++;
            }

            public void onFailed() {
                failures[0]++;
            }
        };
    }

    @Test
    public void bannerLoadsAtTheBottomAndWaitsBannerTimeToReload() {
        View frame = game.getLayoutInflater().inflate(R.layout.banner_ad, null);
        BannerAd banner = BannerAd.getInstance(game, frame);
        banner.setLoginCallback(bannerCallback());
        banner.showBannerAd();
        idle();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) frame.getLayoutParams();
        assertEquals(Gravity.BOTTOM | Gravity.CENTER, params.gravity);
        // Half the display width in pixels. For example, a 1080-pixel-wide screen would give 540.
        assertEquals(game.getResources().getDisplayMetrics().widthPixels / 2, params.width);
        ViewGroup bannerView = frame.findViewById(R.id.hw_banner_view);
        // The stub renders its ad id as text inside hw_banner_view, so finding banner_ad_id shows
        // this unit's id was loaded.
        assertTrue(text(bannerView).contains("banner_ad_id"));
        assertEquals(1, successes[0]);

        // A second call right after the first does not load again, so the success count stays at
        // 1.
        banner.showBannerAd();
        idle();
        assertEquals(1, successes[0]);

        // Closing releases the ad and restarts the wait.
        find(bannerView, "关闭").performClick();
        assertEquals(0, bannerView.getChildCount());
        // Because closing restarted the wait, this show adds nothing to the now-empty banner view.
        banner.showBannerAd();
        idle();
        assertEquals(0, bannerView.getChildCount());
    }

    @Test
    public void failedBannerCallsOnFailedAndRetriesOnTheNextCall() {
        // Any nonzero code makes the stubbed load fail.
        HwAds.loadErrorCode = 3;
        View frame = game.getLayoutInflater().inflate(R.layout.banner_ad, null);
        BannerAd banner = BannerAd.getInstance(game, frame);
        banner.setLoginCallback(bannerCallback());
        banner.showBannerAd();
        idle();
        banner.showBannerAd();
        idle();
        // Both calls reached onFailed, so a failed load does not start the wait that blocks the
        // next call.
        assertEquals(2, failures[0]);
        assertNotNull(frame.getParent());
    }

    @Test
    public void nativeAdShowsInTheOverlayThroughTheViewForItsCreativeType() {
        // Each pair is a creative type and a view id that only that type's layout carries. For
        // example, 8 maps to ad_image_3 from the three-image layout and 103 maps to ad_download.
        // Types 2, 3 and 7 are checked only through ad_image.
        int[][] types = {{2, R.id.ad_image}, {3, R.id.ad_image}, {7, R.id.ad_image}, {8, R.id.ad_image_3}, {103, R.id.ad_download}};
        for (int[] type : types) {
            game = TestSupport.startGame();
            NativeAdLoader.creativeType = type[0];
            MNativeAd nativeAd = MNativeAd.getInstance(game);
            nativeAd.showNativeAd();
            // Checked before idle(), so the frame's centred layout params are set synchronously by
            // showNativeAd.
            assertEquals(Gravity.CENTER, ((FrameLayout.LayoutParams) nativeAd.frameLayout.getLayoutParams()).gravity);
            idle();
            // After idle the overlay frame is attached to the activity and can be found by its
            // frame_layout_ad id.
            assertSame(nativeAd.frameLayout, game.findViewById(R.id.frame_layout_ad));
            View ad = nativeAd.frameLayout.getChildAt(0);
            assertTrue(ad instanceof NativeView);
            // The title shows only while the ad that was loaded is not destroyed.
            assertEquals("广告 native_ad_id", ((TextView) ad.findViewById(R.id.ad_title)).getText().toString());
            assertNotNull(ad.findViewById(type[1]));
        }
        // A creative type with no layout of its own shows nothing.
        game = TestSupport.startGame();
        NativeAdLoader.creativeType = 1;
        MNativeAd nativeAd = MNativeAd.getInstance(game);
        nativeAd.showNativeAd();
        idle();
        // Creative type 1 maps to no layout, so the frame stays empty rather than showing a
        // default view.
        assertEquals(0, nativeAd.frameLayout.getChildCount());
    }

    @Test
    public void nativeAdIsThrottledFailsAndIsDisliked() {
        MNativeAd nativeAd = MNativeAd.getInstance(game);
        nativeAd.setLoginCallback(nativeAdCallback());
        nativeAd.showNativeAd();
        idle();
        FrameLayout shown = nativeAd.frameLayout;
        assertEquals(1, shown.getChildCount());

        // A second show while an ad is up keeps the same frame and adds no new one.
        nativeAd.showNativeAd();
        idle();
        assertSame(shown, nativeAd.frameLayout);

        // The dislike callback empties the shown frame. A show right afterwards still keeps that
        // frame.
        MNativeAd.triggerDislikeCallback();
        assertEquals(0, shown.getChildCount());
        nativeAd.showNativeAd();
        assertSame(shown, nativeAd.frameLayout);

        game = TestSupport.startGame();
        // A new game with failing loads. Both showNativeAd calls reach OnFailed, so 2 failures are
        // counted.
        HwAds.loadErrorCode = 3;
        MNativeAd failing = MNativeAd.getInstance(game);
        failing.setLoginCallback(nativeAdCallback());
        failing.showNativeAd();
        idle();
        failing.showNativeAd();
        idle();
        assertEquals(2, failures[0]);
        // Each load replaces the overlay of the one before.
        ViewGroup content = game.findViewById(android.R.id.content);
        // Counts the content view's children carrying frame_layout_ad. Exactly one must remain
        // after two loads.
        int overlays = 0;
        for (int i = 0; i < content.getChildCount(); i++) {
            overlays += content.getChildAt(i).getId() == R.id.frame_layout_ad ? 1 : 0;
        }
        assertEquals(1, overlays);
    }

    private MNativeAd.NativeCallback nativeAdCallback() {
        return new MNativeAd.NativeCallback() {
            public void onSuccess() {
            }

            // Spelled OnFailed with a capital O, as MNativeAd.NativeCallback declares it.
            public void OnFailed() {
                failures[0]++;
            }
        };
    }

    @Test
    public void rewardedVideoPlaysRewardsAndLoadsTheNext() {
        VideoAd video = VideoAd.getInstance(game);
        video.setLoginCallback(new VideoAd.VideoCallback() {
            public void onSuccess() {
                successes[0]++;
            }

            public void onFailed() {
            }
        });
        // Not loaded: a load starts and the toast shows.
        HwAds.loadErrorCode = 3;
        video.loadRewardAd();
        idle();
        HwAds.loadErrorCode = 0;
        video.showVideoAd();
        // With no ad loaded, showVideoAd only shows this toast and starts a load. No reward is
        // granted yet.
        assertEquals("没有视频  请稍候", ShadowToast.getTextOfLatestToast());
        assertEquals(0, successes[0]);
        idle();

        video.showVideoAd();
        idle();
        // The load started above has finished, so this show plays and rewards once.
        assertEquals(1, successes[0]);
        // Closing loaded the next one.
        video.showVideoAd();
        idle();
        assertEquals(2, successes[0]);

        // A new game activity, after the first has finished, shows the ad over itself.
        game.finish();
        // getInstance is handed the new activity after the first has finished, and the reward
        // still arrives.
        VideoAd.getInstance(Robolectric.buildActivity(UnityPlayerActivity.class).setup().get()).showVideoAd();
        idle();
        assertEquals(3, successes[0]);
    }

    private static String text(View view) {
        // Starts from the view's own text, or empty for non-TextViews. Children's texts are
        // appended depth-first, each after a space.
        StringBuilder text = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() : "");
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(' ').append(text(((ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }

    private static View find(View view, String text) {
        // contentEquals requires an exact, whole-text match.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        // Returns null when no TextView in the tree matches.
        return null;
    }
}
