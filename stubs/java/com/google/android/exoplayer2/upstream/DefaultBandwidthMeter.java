// Stand-in for ExoPlayer's DefaultBandwidthMeter. Nothing reads a bandwidth estimate from it, so
// it measures nothing.
package com.google.android.exoplayer2.upstream;

public final class DefaultBandwidthMeter {
}
