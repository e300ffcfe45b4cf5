package com.vivo.v5.interfaces;

import androidx.annotation.Keep;

/**
 * The kernel's report settings, handed out by ReportSetting.
 */
@Keep
public interface IReportSetting {
}
