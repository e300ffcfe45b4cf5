/*
 * Shared integer constants that tag which template style an ad uses.
 */
package com.vivo.adsdk.ads.unified;

public interface TemplateType {
    int TEMPLATE_TYPE_DEFAULT = 0;//默认配置
    int TEMPLATE_TYPE_ANIMATION = 1;//前景动效
}
