package com.google.android.gms.ads.initialization;

/** Stand-in for Google Mobile Ads' initialization status, which no registry here serves: it carries nothing. */
public class InitializationStatus {
}
