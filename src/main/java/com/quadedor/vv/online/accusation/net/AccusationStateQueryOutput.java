/*
 * Response body of the accusation state query, where status holds one of the three constants
 * below.
 */
package com.quadedor.vv.online.accusation.net;

import androidx.annotation.Keep;

@Keep
public class AccusationStateQueryOutput {

    // 举报结果 0 待审核 1 审核通过 2 审核拒绝
    public static final int STATUS_CHECK = 0;
    public static final int STATUS_PASS = 1;
    public static final int STATUS_REJECT = 2;

    public int status;
}
