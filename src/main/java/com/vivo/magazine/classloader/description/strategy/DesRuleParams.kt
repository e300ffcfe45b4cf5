package com.vivo.magazine.classloader.description.strategy

import android.content.Context
import com.vivo.magazine.BaseWallpaperInfo

/**
 * 壁纸描述参数规则
 */
class DesRuleParams (val params: BaseWallpaperInfo, val content: String?, val context: Context, val isScreenOff: Boolean)
