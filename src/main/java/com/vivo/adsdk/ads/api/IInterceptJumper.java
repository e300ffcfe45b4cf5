/*
 * Lets a caller veto a jump: onIntercept gets the jump type and click context and returns a
 * boolean.
 */
package com.vivo.adsdk.ads.api;

import com.vivo.adsdk.common.constants.VivoADConstants;
import com.vivo.adsdk.common.model.ClickEventContext;

/**
 * 跳转拦截
 */
public interface IInterceptJumper {

    boolean onIntercept(VivoADConstants.AdJumpType type, ClickEventContext eventContext);
}
