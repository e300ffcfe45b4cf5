/*
 * Plain data holder for one sheet entry. It covers icon, title text or resource, summary, start
 * and end icons, views and click listeners, an optional custom view with layout params, and symbol
 * and colour tokens for the start and end sides. Fields are public and read directly, and every
 * int field starts at zero.
 */
package com.torviria.widget.sheet;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.torviria.vbaseres.token.ColorType;
import com.torviria.vbaseres.token.SymbolType;

public class SheetItem {

    public int badgeCount = 0;

    public Drawable icon;
    public CharSequence title;
    public int titleRes = 0;
    public CharSequence summary;
    public Drawable startIcon;
    public Drawable endIcon;
    public View actionView;
    public View.OnClickListener startClickListener;
    public View.OnClickListener endClickListener;
    public View startView, endView;
    public ViewGroup.LayoutParams layoutParams;
    public View customView;
    public int gravity = 0;
    public int type;
    public int itemId = 0;
    public int style = 0;
    public String tag;

    public SymbolType symbolType;
    public int symbolSize;

    public ColorType colorType;

    public ColorType endColorType;
    public int endSymbolSize;

    public SymbolType endSymbolType;

}
