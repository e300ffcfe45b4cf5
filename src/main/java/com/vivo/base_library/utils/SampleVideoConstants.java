/*
 * Holds one public, non-final static string with a sample video URL.
 */
package com.vivo.base_library.utils;

public abstract class SampleVideoConstants {
    public static String videoUrl = "https://video-test.example/ad/video/sample.mp4";
}
