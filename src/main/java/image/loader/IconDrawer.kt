package image.loader

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.vivo.base_library.R
import com.vivo.base_library.utils.DimenUtil2
import dimen.DimenConverter
import pritadex.PritaDexHelper
import pritadex.PritaDexHelper.SymbolParams

/**
 * 生成为 [Drawable] 的快捷方法
 *
 * @param context 上下文
 * @param symbolResId symbol 图标字符 ID
 * @param wght 字重
 * @param symbolSizeSp symbol 大小，单位 sp
 * @param drawableResId drawable 资源 ID
 */
fun createDrawable(context: Context?, symbolResId: Int, wght: Int, symbolSizeSp: Float, drawableResId: Int): Drawable {
  // Colour 0 is mapped to white, with symbolSizeMax 5 added by createDrawableWithStroke.
  return createDrawableWithStroke(context, symbolResId, wght, symbolSizeSp, 0, Color.WHITE, drawableResId)
}

/**
 * 创建 symbol 的 [Drawable]，颜色由 [colorFrom] 映射为 [colorTo]
 */
fun createDrawableWithStroke(context: Context?, symbolResId: Int, wght: Int, symbolSizeSp: Float,
                             colorFrom: Int, colorTo: Int, drawableResId: Int): Drawable = buildDrawable(context, symbolResId, wght, symbolSizeSp, colorFrom, colorTo, drawableResId , 5)


/**
 * 构建符号 `Drawable`
 */
fun buildDrawable(context: Context?, symbolResId: Int, wght: Int, symbolSizeSp: Float,
                  colorFrom: Int, colorTo: Int, drawableResId: Int, symbolSizeMax: Int): Drawable {
  // sp is converted through the given context here, while loadImageWithCorner converts through
  // DimenConverter without one.
  val symbolSizePx: Int = DimenUtil2.spToPx(context, symbolSizeSp)

  // A return value that is not a Drawable fails this cast with ClassCastException.
  return PritaDexHelper.getInstance().createSymbolDrawable(
    context, SymbolParams()
    .setWght(wght)// 显示字重
    .setSymbolSize(symbolSizePx)
    .setFixedDrawableSize(true)
    .putColorMapping(colorFrom, colorTo)
    .setSymbolResId(symbolResId)
    .setDrawableResId(drawableResId)
    .setSymbolSizeMax(symbolSizeMax)
  ) as Drawable
}

/**
 * 判断是否支持，当前总是返回 false
 */
fun isSupported(): Boolean {
  return false
}

/**
 * 为 [ImageView] 加载 symbol，颜色由 0 映射为 vivo_magazine_video_media_name
 *
 * @param imgView 目标 View
 */
fun loadImageWithDefaults(imgView: ImageView, symbolId: Int, drawableResId: Int, wght: Int, symbolSizeSp: Float) {
  // The target colour is resolved from the view's own context, so it follows that context's
  // resources.
  loadImageWithStyle(imgView, symbolId, drawableResId, wght, symbolSizeSp, 0, imgView.context.getColor(R.color.vivo_magazine_video_media_name))
}

/**
 * 同 [loadImageWithDefaults]，可指定颜色由 [colorFrom] 映射为 [colorTo]
 */
fun loadImageWithStyle(imgView: ImageView, resId: Int, drawableResId: Int, wght: Int, symbolSizeSp: Float, colorFrom: Int, colorTo: Int) = loadImageWithCorner(imgView, resId, drawableResId, wght, symbolSizeSp, colorFrom, colorTo, 5)

/**
 * 同 [loadImageWithStyle]，可指定 [symbolSizeMax]
 */
fun loadImageWithCorner(imgView: ImageView, resId: Int, drawableResId: Int, wght: Int, symbolSizeSp: Float, colorFrom: Int, colorTo: Int, symbolSizeMax: Int) {
  // symbolSizeSp is converted to pixels once here; the calls below take pixels only.
  val symbolSizePx: Int = DimenConverter.toPx(symbolSizeSp)
  loadImageWithOptions(imgView, resId, drawableResId, wght, symbolSizePx, colorFrom, colorTo, symbolSizeMax)
}

/**
 * 同 [loadImageWithCorner]，不开启自动镜像
 *
 * @param symbolSize 指定的 symbol 宽 - 高， 单位 像素
 */
fun loadImageWithOptions(imgView: ImageView, resId: Int, drawableResId: Int, wght: Int, symbolSize: Int, colorFrom: Int, colorTo: Int, symbolSizeMax: Int) {
  // Auto-mirroring stays off; loadFadeInImage is the caller here that turns it on.
  loadImageWithRequest(imgView, resId, drawableResId, wght, symbolSize, colorFrom, colorTo, symbolSizeMax, false)
}

/**
 * 为 [ImageView] 绑定 symbol，为更通用的方法
 *
 * @param imgView 目标 View
 * @param symbolResId 字体图标中字符 ID
 * @param drawableResId drawable 资源 ID
 * @param wght 字重
 * @param symbolSize 指定的 symbol 宽 - 高， 单位 像素
 * @param colorFrom 映射前颜色
 * @param colorTo 映射后颜色
 */
fun loadImageWithRequest(imgView: ImageView, symbolResId: Int, drawableResId: Int, wght: Int, symbolSize: Int, colorFrom: Int, colorTo: Int, symbolSizeMax: Int, autoMirror: Boolean) {
  PritaDexHelper.getInstance().bindSymbolToView(
    imgView,
    SymbolParams()
      .setSymbolResId(symbolResId)
      .setWght(wght) // 显示字重
      .setSymbolSize(symbolSize)
      .setFixedDrawableSize(true)
      .putColorMapping(colorFrom, colorTo)
      .setDrawableResId(drawableResId)
      .setAutoMirror(autoMirror)
      .setSymbolSizeMax(symbolSizeMax)
  )
}

/**
 * 使用固定的 symbol 与字重 500 加载，并开启自动镜像
 */
fun loadFadeInImage(imgView: ImageView, drawableResId: Int, symbolSizeSp: Float, colorTo: Int) {
    // colorFrom 0 and symbolSizeMax 5 match the other loaders' defaults. Unlike
    // loadImageWithOptions, auto-mirroring is on.
    loadImageWithRequest(imgView, 1060959, drawableResId, 500, DimenConverter.toPx(symbolSizeSp), 0, colorTo, 5, true)
}

/**
 * 加载带 "exclusive" 动画的 symbol，[view] 或 [context] 为空时返回 null
 */
fun loadExclusiveImage(view: ImageView?, symbolId: Int, wght: Int, symbolSizePx: Int, context: Context?, colorTo: Int): Any? {
  var img: Any? = null
  // With a null view or context nothing is bound and null is returned.
  if (context != null && view != null) {

    // Unlike the other loaders, no drawable resource or symbolSizeMax is set. The bind result is
    // handed back as is.
    img = PritaDexHelper.getInstance()
        .bindSymbolToView(
            view
            ,SymbolParams()
            .setSymbolResId(symbolId)
            .setWght(wght)
            .setFixedDrawableSize(true)
            .putColorMapping(0, colorTo)
            .setAnimName("exclusive")
            .setSymbolSize(symbolSizePx)
        )
  }
  return img
}
