package com.vivo.v5.interfaces;

import androidx.annotation.Keep;

/**
 * The kernel's parameter settings, handed out by ParamSetting.
 */
@Keep
public interface IParamSetting {
}
