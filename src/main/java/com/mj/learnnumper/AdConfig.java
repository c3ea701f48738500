/*
 * Holds app-wide ad settings as mutable static fields that any class can read or change. The
 * number-finding activity reads bannerAdUnitId for its banner and interstitialAdUnitId for its
 * full-screen ad.
 */
package com.mj.learnnumper;

public class AdConfig {
    // 广告相关变量

    public static int adClickCount = 0;
    public static int launchCount = 0;
    public static int adInterval = 2;
    public static String testBannerAdUnitId = "ca-app-pub-3940256099942544/6300978111";
    public static String testInterstitialAdUnitId = "ca-app-pub-3940256099942544/6300978112";
    public static String rewardedAdUnitId = "YOUR_REWARDED_AD_UNIT_ID";
    // 横幅广告
    public static String bannerAdUnitId = "YOUR_BANNER_AD_UNIT_ID";
    // 全屏插页式广告
    public static String interstitialAdUnitId = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    public static String nativeAdUnitId = "YOUR_NATIVE_AD_UNIT_ID";
    public static int adEnabled =1;
}
