// Stand-in for the ad SDK's (com.bytedance.sdk.openadsdk) template base class, which the project lacks:
// a template source answers the layout JSON for an ad.
package com.bytedance.sdk.openadsdk.core.ugeno.template;

import com.bytedance.sdk.openadsdk.core.model.AdModel;

public abstract class BaseTemplates {
    protected abstract String getTemplate(AdModel adModel, int templateId, int typeId);
}
