/*
 * Serializable bean holding a related search word and its source; @Keep preserves it under code
 * shrinking.
 */
package com.quadedor.vv.small.doublecolumn.search.bean;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class SearchRelateWordVo implements Serializable {

    private static final long serialVersionUID = -8102580377940098526L;

    public String source;
    public String word;

}
