package com.torviria.widget.vicontextview;

/**
 * Attribute ids for the icon-text widget; each id is also listed in R$styleable.VIconTextView, so
 * a changed value here must match the array entry there.
 */
public final class R$attr {
  /**
   * <p>颜色样式。
   * <p>normal:正常样式
   * <p>weaken:弱化样式
   * <p>该字段无默认值
   * <p>枚举值：normal/weaken
   * @attr ref R.styleable#VIconTextView_iconTextViewColor
   * @attr name iconTextViewColor
   */
  public static int iconTextViewColor=0x7f04033a;
  /**
   * <p>icon颜色
   * <p>该字段无默认值
   * <p>引用：@color/..
   * @attr ref R.styleable#VIconTextView_iconTextViewIconColor
   * @attr name iconTextViewIconColor
   */
  public static int iconTextViewIconColor=0x7f04033b;
  /**
   * <p>icon的高度
   * <p>该字段无默认值
   * <p>引用：@dimen/..
   * @attr ref R.styleable#VIconTextView_iconTextViewIconHeight
   * @attr name iconTextViewIconHeight
   */
  public static int iconTextViewIconHeight=0x7f04033c;
  /**
   * <p>icon的图片id
   * <p>该字段无默认值
   * <p>引用：@drawable/..
   * @attr ref R.styleable#VIconTextView_iconTextViewIconResId
   * @attr name iconTextViewIconResId
   */
  public static int iconTextViewIconResId=0x7f04033d;
  /**
   * <p>icon或text在左，在右
   * <p>该字段无默认值
   * <p>枚举值：start/end
   * @attr ref R.styleable#VIconTextView_iconTextViewLocation
   * @attr name iconTextViewLocation
   */
  public static int iconTextViewLocation=0x7f04033e;
  /**
   * <p>icon和text之间的间距样式。
   * <p>normal:正常样式
   * <p>weaken:弱化样式
   * <p>该字段无默认值
   * <p>枚举值：normal/weaken
   * @attr ref R.styleable#VIconTextView_iconTextViewPaddingSpace
   * @attr name iconTextViewPaddingSpace
   */
  public static int iconTextViewPaddingSpace=0x7f04033f;
  /**
   * <p>大小样式。
   * <p>big:大样式
   * <p>small:小样式。
   * <p>该字段无默认值
   * <p>枚举值：big/small
   * @attr ref R.styleable#VIconTextView_iconTextViewSize
   * @attr name iconTextViewSize
   */
  public static int iconTextViewSize=0x7f040340;
  /**
   * <p>文字距离两边的距离
   * <p>该字段无默认值
   * <p>引用：@dimen/..
   * @attr ref R.styleable#VIconTextView_iconTextViewStartEndPadding
   * @attr name iconTextViewStartEndPadding
   */
  public static int iconTextViewStartEndPadding=0x7f040341;
  /**
   * <p>文本
   * <p>该字段无默认值
   * <p>引用：@string/..
   * @attr ref R.styleable#VIconTextView_iconTextViewText
   * @attr name iconTextViewText
   */
  public static int iconTextViewText=0x7f040342;
  /**
   * <p>文字颜色
   * <p>该字段无默认值
   * <p>引用：@color/..
   * @attr ref R.styleable#VIconTextView_iconTextViewTextColor
   * @attr name iconTextViewTextColor
   */
  public static int iconTextViewTextColor=0x7f040343;
  /**
   * <p>文字大小
   * <p>该字段无默认值
   * <p>引用：@dimen/..
   * @attr ref R.styleable#VIconTextView_iconTextViewTextSize
   * @attr name iconTextViewTextSize
   */
  public static int iconTextViewTextSize=0x7f040344;
  /**
   * <p>文字距离上下两边的距离
   * <p>该字段无默认值
   * <p>引用：@dimen/..
   * @attr ref R.styleable#VIconTextView_iconTextViewTopBottomPadding
   * @attr name iconTextViewTopBottomPadding
   */
  public static int iconTextViewTopBottomPadding=0x7f040345;
  /**
   * <p>类型样式。
   * <p>only:单独展示icon
   * <p>start:和左边文案配套使用
   * <p>end:和右边文案配套使用。
   * <p>该字段无默认值
   * <p>枚举值：only/start/end
   * @attr ref R.styleable#VIconTextView_iconTextViewType
   * @attr name iconTextViewType
   */
  public static int iconTextViewType=0x7f040346;
  /**
   * Private constructor: this class only holds static ids and is never instantiated.
   */
  private R$attr() {}
}
