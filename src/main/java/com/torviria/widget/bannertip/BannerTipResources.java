/*
 * Supplies resource ids for the banner tip's sizes and margins, plus a color lookup that falls
 * back to a default. Callers turn the returned ids into pixels themselves, as the view's
 * constructor does with getDimensionPixelSize and getDimensionPixelOffset.
 */
package com.torviria.widget.bannertip;

import android.content.Context;

public abstract class BannerTipResources {

	/**
	 * Returns defaultColor when context is null, when colorRes is 0 or 1, or when the lookup
	 * throws; any exception is swallowed rather than passed on.
	 */
	public static int getColorOrDefault(Context context,int colorRes,int defaultColor){
		if(context == null){
			return defaultColor;
		}else{
			if(colorRes == 0 || colorRes == 1){
				return defaultColor;
			}else{
				try {
					return context.getResources().getColor(colorRes);
				}catch (Exception e){
				}
			}
		}
		return defaultColor;
	}

    public static int getMaxHeightRes() {
        return R.dimen.torviria_vbannertip_maximum_height_rom16_0;
    }

    public static int getMinHeightRes(){
        return R.dimen.torviria_vbannertip_minimum_height_rom14_0;
    }

    public static int getIconSizeRes(){
        return R.dimen.torviria_vbannertip_icon_size_rom14_0;
    }

    public static int getStartEndMarginRes(){
        return R.dimen.torviria_vbannertip_start_end_margin_rom14_0;
    }

    /**
     * Returns the same id as getStartEndMarginRes, so the start and end margins resolve to one
     * value.
     */
    public static int getEndMarginRes(){
        return R.dimen.torviria_vbannertip_start_end_margin_rom14_0;
    }

    public static int getIconTitleMarginRes(){
        return R.dimen.torviria_vbannertip_icon_title_margin_rom14_0;
    }

    public static int getMiddleMarginRes(){
        return R.dimen.torviria_vbannertip_middle_margin_rom14_0;
    }

    public static int getMultiLinePaddingRes(){
        return R.dimen.torviria_vbannertip_multiLine_padding_rom14_0;
    }

    public static int getTitleSizeRes(){
        return R.dimen.torviria_vbannertip_title_size_rom14_0;
    }
}
