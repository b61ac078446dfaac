// Stand-in for Crashlytics' kit: an empty kit handed to Fabric.with; no crash is reported.
package com.crashlytics.android;

public class Crashlytics {
}
