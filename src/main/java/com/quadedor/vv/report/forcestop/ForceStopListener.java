package com.quadedor.vv.report.forcestop;

/**
 * 强制结束通知监听
 **/

public interface ForceStopListener {

}
