/*
 * Computes the pixel width of one grid column from a window width, a column count, dp margins on
 * both sides and a dp gutter between columns. It keeps two results, one for normal margins and one
 * for card margins, and the card flag chooses which one the getters and
 * calculateResponsiveGridWidth use. Setters only store values and return this for chaining. Widths
 * are recomputed only by a calculate call, so call one after changing sum, space or margins.
 */
package com.torviria.widget.responsive;

import com.torviria.core.utils.VPixelUtils;

public class GridSizeCalculator {

    /**
     * layout and width are stored and shown by toString; layout is also returned by getLayout, but
     * no width formula reads either.
     */
    private int layout;
    private int width;
    private int sum;
    private int space;
    private int margins;
    private int cardMargins;


    private int itemWidth;
    private int cardItemWidth;

    private boolean card = false;

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("GridLayout{");
        sb.append("layout=").append(layout);
        sb.append(", width=").append(width);
        sb.append(", sum=").append(sum);
        sb.append(", space=").append(space);
        sb.append(", margins=").append(margins);
        sb.append(", cardMargins=").append(cardMargins);
        sb.append(", itemWidth=").append(itemWidth);
        sb.append(", cardItemWidth=").append(cardItemWidth);
        sb.append(", card=").append(card);
        sb.append('}');
        return sb.toString();
    }

    /**
     * Pixel window width from the constructor or from the last calculate call.
     */
    private int windowWidth;

    public GridSizeCalculator(int windowWidth, int layout, int width, int sum, int space, int margins, int cardMargins) {
        this.windowWidth = windowWidth;
        this.layout = layout;
        this.width = width;
        this.sum = sum;
        this.space = space;
        this.margins = margins;
        this.cardMargins = cardMargins;

        // Both results are computed up front, so getItemWidth is valid in either card mode
        // straight after construction.
        calculateGridItemWidth(windowWidth);

        calculateGridCardItemWidth(this.windowWidth);
    }

    public int calculateGridCardItemWidth(int windowWidth) {
        this.windowWidth = windowWidth;
        // Integer division floors the result of (windowWidth - 2 × cardMargins px - (sum - 1) ×
        // space px) / sum. A sum of zero throws ArithmeticException.
        cardItemWidth = (windowWidth - VPixelUtils.dp2Px(cardMargins) * 2 - VPixelUtils.dp2Px(space) * (sum - 1)) / sum;
        ResponsiveDebugLog.info("GridLayout", "calculateGridCardItemWidth " + toString());
        return cardItemWidth;
    }

    public int calculateGridItemWidth(int windowWidth) {
        this.windowWidth = windowWidth;
        // Example, if dp2Px maps 1 dp to 1 px: windowWidth 360, margins 24, space 8 and sum 4 give
        // (360 - 48 - 24) / 4 = 72.
        itemWidth = (windowWidth - VPixelUtils.dp2Px(margins) * 2 - VPixelUtils.dp2Px(space) * (sum - 1)) / sum;
        ResponsiveDebugLog.info("GridLayout", "windowWidth=" + windowWidth + ",calculateGridItemWidth " + toString());
        return itemWidth;
    }

    public int calculateResponsiveGridWidth(int windowWidth) {
        this.windowWidth = windowWidth;
        int margin = VPixelUtils.dp2Px(margins);
        // Card mode switches to card margins and writes the result into cardItemWidth.
        if(card){
            margin = VPixelUtils.dp2Px(cardMargins);
        }
        // Same formula as the two methods above, with the margin picked by card. Only the matching
        // field is updated, and the other keeps its last value.
        int gridWidth = (this.windowWidth - margin * 2 - VPixelUtils.dp2Px(space) * (sum - 1)) / sum;
        if(card){
            cardItemWidth = gridWidth;
        } else {
            itemWidth = gridWidth;
        }
        ResponsiveDebugLog.info("GridLayout", "windowWidth=" + this.windowWidth + ",calculateResponsiveGridWidth " + toString());
        return gridWidth;
    }

    /**
     * 获取卡片样式边距（单位 dp）
     */
    public int getCardMargins() {
        return cardMargins;
    }

    /**
     * 获取卡片样式条目宽度
     */
    public int getCardItemWidth() {
        return cardItemWidth;
    }

    public int getItemWidth() {
        if(card){
            return getCardItemWidth();
        }
        return itemWidth;
    }

    public int getMargins() {
        if(card){
            return getCardMargins();
        }
        return margins;
    }

    public int getSpace() {
        return space;
    }

    public int getSum() {
        return sum;
    }

    public int getLayout() {
        return layout;
    }

    public int getWindowWidth() {
        return windowWidth;
    }

    public GridSizeCalculator setCard(boolean card) {
        this.card = card;
        return this;
    }

    /**
     * 设置卡片样式边距
     *
     * @param margins dp
     */
    public GridSizeCalculator setCardMargins(int margins) {
        this.cardMargins = margins;
        return this;
    }

    /**
     * 边距：如果设置了卡片样式：此参数代表卡片样式下的边距值
     */
    public GridSizeCalculator setMargins(int margins) {
        // In card mode the value goes to cardMargins and margins stays unchanged, so set card
        // before calling this.
        if(card){
            return setCardMargins(margins);
        }
        this.margins = margins;
        return this;
    }

    public GridSizeCalculator setSpace(int space) {
        this.space = space;
        return this;
    }

    public GridSizeCalculator setSum(int sum) {
        this.sum = sum;
        return this;
    }

    public GridSizeCalculator setLayout(int layout) {
        this.layout = layout;
        return this;
    }

    public GridSizeCalculator setWidth(int width) {
        this.width = width;
        return this;
    }
}
