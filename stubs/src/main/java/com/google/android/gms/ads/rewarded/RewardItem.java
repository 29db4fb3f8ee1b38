package com.google.android.gms.ads.rewarded;

/** Stand-in for Google Mobile Ads' reward, which no registry here serves: it carries nothing. */
public class RewardItem {
}
