package com.quadedor.vv.aggregation.dialog;

public class AggregationDialogHelper {
}
