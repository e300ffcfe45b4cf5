/*
 * Plain data holder for one sheet menu item: text (direct or by resource ID), start and end icons
 * or symbol tokens, sizing limits and optional custom, header and footer views. It has no
 * behavior; every field is public and mutable, so the defaults below hold only until a caller
 * overwrites them.
 */
package com.torviria.widget.sheet;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.torviria.vbaseres.token.ColorType;
import com.torviria.vbaseres.token.SymbolType;

public class SheetItemConfig {
    /**展现优先级*/
    public int order;
    /**菜单项标题*/
    public CharSequence title;
    /**菜单项标题，通过资源ID获取的*/
    public int titleId;
    /**菜单项副标题*/
    public CharSequence subtitle;
    /**菜单项副标题，通过资源ID获取的*/
    public int subtitleId = 0;
    /**菜单项开始图标*/
    public Drawable startIcon;
    /**
     * Zero by default, like subtitleId, tintColor and gravity; no nonzero value is chosen here.
     */
    public int iconSize = 0;
    /**菜单项结束图标*/
    public Drawable endIcon;
    public Drawable badgeIcon;
    /**
     * Starts false, so an item built without setting this field carries enabled as false.
     */
    public boolean enabled = false;
    public int maxLines = 1;
    /**
     * Starts at -1 rather than 0, so a caller can tell "no width limit given" apart from a real
     * value.
     */
    public int maxWidth = -1;
    public int tintColor = 0;
    /** The header's main button background; 0 keeps the symbol's. */
    public int mainButtonRes = 0;
    /**
     * SymbolType开始图标
     */
    public SymbolType symbolType;
    public int symbolSize;
    public ColorType colorType;
    public String contentDescription;
    /**
     * SymbolType结束图标
     */
    public SymbolType endSymbolType;
    public int endSymbolSize;
    public ColorType endColorType;
    public int gravity = 0;

    /**
     * All four view and layout fields stay null unless a caller assigns them.
     */
    public ViewGroup.LayoutParams layoutParams;
    public View customView;
    public View headerView;
    public View footerView;
}
