package com.quadedor.vv.report.kssdk;

public class KsReportManager {
}
