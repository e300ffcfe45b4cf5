// Stand-in for the ad SDK's (com.bytedance.sdk.openadsdk) ad model, which the project lacks: an ad as its
// template source sees it.
package com.bytedance.sdk.openadsdk.core.model;

public class AdModel {
}
