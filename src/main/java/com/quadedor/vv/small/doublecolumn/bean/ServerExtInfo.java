/*
 * Carries a list of integer indexes, which starts empty rather than null.
 */
package com.quadedor.vv.small.doublecolumn.bean;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

@Keep
public class ServerExtInfo {
    public List<Integer> lastTagIndexList = new ArrayList<>();
}
