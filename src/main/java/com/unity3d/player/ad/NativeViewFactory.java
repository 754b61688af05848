/*
 * Inflates a native-ad layout, fills its image slots from the ad's image list by index, registers
 * the title view and then attaches the NativeAd to the view. Each create method picks one layout
 * and which extra slots to fill. imageAdView fills the first slot. bind runs last in every create
 * method, so the title is registered before setNativeAd is called. The parent is used only for its
 * context and layout params, so the caller must add the returned view itself.
 */
package com.unity3d.player.ad;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.hms.ads.nativead.NativeAd;
import com.huawei.hms.ads.nativead.NativeView;
import com.unity3d.player.R;

/**
 * Builds the NativeView for each creative type that MNativeAd maps, each from a layout of its
 * own, and hands the ad to it.
 */
public class NativeViewFactory {

    public static View createImageOnlyAdView(NativeAd nativeAd, ViewGroup parentView) {
        return bind(imageAdView(R.layout.native_image_only, nativeAd, parentView), nativeAd);
    }

    public static View createMediumAdView(NativeAd nativeAd, ViewGroup parentView) {
        return bind(imageAdView(R.layout.native_medium, nativeAd, parentView), nativeAd);
    }

    public static View createSmallImageAdView(NativeAd nativeAd, ViewGroup parentView) {
        return bind(imageAdView(R.layout.native_small_image, nativeAd, parentView), nativeAd);
    }

    public static View createThreeImagesAdView(NativeAd nativeAd, ViewGroup parentView) {
        // This layout needs the ad to carry at least three images, because indexes 1 and 2 are
        // read with get. A shorter list throws IndexOutOfBoundsException.
        NativeView nativeView = imageAdView(R.layout.native_three_images, nativeAd, parentView);
        bindImage(nativeView, nativeAd, R.id.ad_image_2, 1);
        bindImage(nativeView, nativeAd, R.id.ad_image_3, 2);
        return bind(nativeView, nativeAd);
    }

    public static View createAppDownloadButtonAdView(NativeAd nativeAd, ViewGroup parentView) {
        // The app-download layout has no image slot. Its ad_download view is registered as the
        // call-to-action instead.
        NativeView nativeView = inflate(R.layout.native_app_download, parentView);
        nativeView.setCallToActionView(nativeView.findViewById(R.id.ad_download));
        return bind(nativeView, nativeAd);
    }

    private static NativeView inflate(int layout, ViewGroup parentView) {
        // With attachToRoot false the view is not added to parentView, but it still gets layout
        // params generated by that parent's type.
        return (NativeView) LayoutInflater.from(parentView.getContext()).inflate(layout, parentView, false);
    }

    /** Inflates a layout whose first image is ad_image and shows the ad's first image there. */
    private static NativeView imageAdView(int layout, NativeAd nativeAd, ViewGroup parentView) {
        NativeView nativeView = inflate(layout, parentView);
        // Index 0 is the ad's first image. An ad with an empty image list throws here for every
        // layout except app-download.
        bindImage(nativeView, nativeAd, R.id.ad_image, 0);
        return nativeView;
    }

    private static void bindImage(NativeView nativeView, NativeAd nativeAd, int id, int index) {
        ImageView imageView = nativeView.findViewById(id);
        imageView.setImageDrawable(nativeAd.getImages().get(index).getDrawable());
        nativeView.setImageView(imageView);
    }

    private static View bind(NativeView nativeView, NativeAd nativeAd) {
        // Every layout passed through bind must contain an ad_title TextView, or setText throws on
        // null.
        TextView title = nativeView.findViewById(R.id.ad_title);
        title.setText(nativeAd.getTitle());
        nativeView.setTitleView(title);
        nativeView.setNativeAd(nativeAd);
        return nativeView;
    }
}
