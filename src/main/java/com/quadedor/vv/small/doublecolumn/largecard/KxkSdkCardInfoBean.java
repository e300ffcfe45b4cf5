/*
 * Carries the entry state for a large card's preload request; only enterVideoKey takes part in
 * equality, hashing and toString.
 */
package com.quadedor.vv.small.doublecolumn.largecard;

import androidx.annotation.Keep;

import java.util.Objects;

@Keep
public class KxkSdkCardInfoBean {
    public String enterVideoKey;
    public boolean needWaitPreload;
    public String hostEntrance;
    public int enterArticleType;
    public int magazineEnterState;


    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        KxkSdkCardInfoBean mVVCardInfoBean = (KxkSdkCardInfoBean) o;
        // Two beans with the same enterVideoKey are equal even when hostEntrance, enterArticleType
        // or the other fields differ, and a null key equals only another null key.
        return Objects.equals(enterVideoKey,
                mVVCardInfoBean.enterVideoKey);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(enterVideoKey);
    }

    @Override
    public String toString() {
        return "KxkSdkCardInfoBean{" +
                "enterVideoKey='" + enterVideoKey + '\'' +
                '}';
    }
}
