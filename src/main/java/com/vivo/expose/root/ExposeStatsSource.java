/*
 * Settings of an exposure root: reporting option, start and end delays, minimum visibility,
 * maximum count and four paddings.
 */
package com.vivo.expose.root;

/**
 * 有关曝光各种配置的属性
 */
public interface ExposeStatsSource {

    ExposeOption getOption();

    int getStartDelay();

    int getEndDelay();

    int getMinVisible();

    int getMaxCount();


    int getPaddingLeft();

    int getPaddingTop();

    int getPaddingRight();

    int getPaddingBottom();

}
