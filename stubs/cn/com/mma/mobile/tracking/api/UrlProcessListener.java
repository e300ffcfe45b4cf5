package cn.com.mma.mobile.tracking.api;

/*
 * Stand-in for the MMA ad measurement SDK's URL hook type (another company's SDK); the app
 * only hands one in.
 */
public interface UrlProcessListener {
}
