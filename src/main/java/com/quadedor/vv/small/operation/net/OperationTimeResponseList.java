/*
 * Wrapper whose data field holds a list of operation task records.
 */
package com.quadedor.vv.small.operation.net;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class OperationTimeResponseList {

    public List<OperationVideoTimeResponse> data;
}
