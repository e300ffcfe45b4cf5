package com.torviria.widget.vgearseekbar;

/**
 * Supplies the text shown for each tick.
 */
public interface TickLabelFormatter {
    /**
     * 获取档位文本
     *
     * @param tickIndex 档位索引
     * @return 文本字符串
     */
    String getTickLabel(int tickIndex);
}
