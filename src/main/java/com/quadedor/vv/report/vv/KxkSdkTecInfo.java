/*
 * A Gson-serializable holder whose only field, written as dev_branch, takes the current
 * environment name each time an instance is built.
 */
package com.quadedor.vv.report.vv;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.quadedor.vv.baselibrary.env.EnvironmentManager;

@Keep
public class KxkSdkTecInfo
{
    public static final String KEY_SDK_TEC_INFO="sdk_tech_info";
    @SerializedName("dev_branch")
    public final String devBranch = EnvironmentManager.getEnvName();
}
