/*
 * Declares an empty public class with no fields or methods.
 */
package com.unity3d.player.ad;

public class SplashAd {

}
