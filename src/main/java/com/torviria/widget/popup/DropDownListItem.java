/*
 * Describes one entry of a drop-down menu: its title, optional left and right icons, a dot, a
 * divider, enabled and selected flags, and a free-form tag. Each of these is set through chained
 * setters that return the item. Package code records the item's position and the views it is drawn
 * into through setItemPos and bindViews, so those getters return -1 or null until then. Equality
 * and hashing use the tag, title, both icons and the id. Because the id defaults to a hash of the
 * current time and a random UUID, two separately built items differ unless they are given the same
 * id.
 */
package com.torviria.widget.popup;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Objects;
import java.util.UUID;

/**
 * 描述：下拉菜单项
 */
public class DropDownListItem {
    /**
     * 标题
     */
    private String title;
    /**
     * item的id，默认由当前时间和UUID生成
     */
    private int itemId = (System.currentTimeMillis() + "-" + UUID.randomUUID()).hashCode();
    /**
     * 是否启用，默认为true
     */
    private boolean itemEnable = true;
    /**
     * 是否选中，默认为false
     */
    private boolean itemSelected = false;

    /**
     * 左侧图标
     */
    private Drawable leftIcon;
    /**
     * 是否显示小红点
     */
    private boolean showDot;

    /**
     * 右侧的图标
     */
    private Drawable rightIcon;

    /**
     * 是否显示分隔符
     */
    private boolean showDivider;
    /**
     * 用于额外添加自定义属性
     */
    private Object itemTag;

    /**
     * 左侧图标
     */
    private ImageView menuLeftIcon;
    /**
     * 右侧图标
     */
    private ImageView menuRightIcon;
    /**
     * 标题
     */
    private TextView titleView;
    /**
     * 分隔符
     */
    private View dividerView;
    /**
     * 分隔符
     */
    private View groupDividerView;
    /**
     * item的位置
     */
    private int itemPos = -1;

    public int getItemId() {
        return itemId;
    }

    public Object getItemTag() {
        return itemTag;
    }

    public Drawable getLeftIcon() {
        return leftIcon;
    }

    public ImageView getMenuLeftIcon() {
        return menuLeftIcon;
    }

    public ImageView getMenuRightIcon() {
        return menuRightIcon;
    }

    /**
     * 对象比较，包括：
     * <ol>
     *     <li>itemTag</li>
     *     <li>title</li>
     *     <li>leftIcon</li>
     *     <li>rightIcon</li>
     *     <li>itemId</li>
     * </ol>
     * 如果这5个都相同，则表示对象相同。
     *
     * @param o obj
     * @return true or false
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DropDownListItem)) {
            return false;
        }

        final DropDownListItem item = (DropDownListItem) o;

        // Only the tag, title, left icon, right icon and id decide equality. Enabled, selected,
        // dot, divider, position and bound views are ignored, so two items that differ only in
        // selection compare equal.
        if (!Objects.equals(this.getItemTag(), item.getItemTag())
                || !Objects.equals(this.getTitle(), item.getTitle())
                || !Objects.equals(this.getLeftIcon(), item.getLeftIcon())
                || !Objects.equals(this.getRightIcon(), item.getRightIcon())
                || this.getItemId() != item.getItemId()
        ) {
            return false;
        }

        return true;
    }

    public Drawable getRightIcon() {
        return rightIcon;
    }

    public boolean isDividerVisible() {
        return isShowDivider();
    }

    public boolean isShowDot() {
        return showDot;
    }

    /**
     * 获取对象的哈希值
     *
     * @return hash code
     */
    @Override
    public int hashCode() {
        // Hashes the same five values that equals compares, which keeps the two consistent.
        // Changing any of them while the item sits in a hashed collection gives it a different
        // hash.
        return Objects.hash(getItemTag(), getTitle(), getLeftIcon(), getRightIcon(), getItemId());
    }

    public String getTitle() {
        return title;
    }

    /**
     * Stores references to the views this item is shown in, so callers can reach them later
     * through getters such as getMenuLeftIcon. It changes none of the views.
     */
    void bindViews(ImageView menuLeftIcon, ImageView menuRightIcon, TextView titleView, View dividerView, View groupDividerView) {
        this.menuLeftIcon = menuLeftIcon;
        this.menuRightIcon = menuRightIcon;
        this.titleView = titleView;
        this.dividerView = dividerView;
        this.groupDividerView = groupDividerView;
    }

    public boolean isItemEnable() {
        return itemEnable;
    }

    public boolean isItemSelected() {
        return itemSelected;
    }

    public boolean isShowDivider() {
        return showDivider;
    }

    public DropDownListItem setItemEnable(boolean itemEnable) {
        this.itemEnable = itemEnable;
        return this;
    }

    /**
     * Replaces the default id built from the time and a UUID. Equality depends on the id, so items
     * that share an id and also have the same tag, title and icons compare equal.
     */
    public DropDownListItem setItemId(int itemId) {
        this.itemId = itemId;
        return this;
    }

    DropDownListItem setItemPos(int itemPos) {
        this.itemPos = itemPos;
        return this;
    }

    public DropDownListItem setItemSelected(boolean itemSelected) {
        this.itemSelected = itemSelected;
        return this;
    }

    public DropDownListItem setLeftIcon(Drawable leftIcon) {
        this.leftIcon = leftIcon;
        return this;
    }

    /**
     * The boxed Boolean is unboxed on assignment, so passing null throws NullPointerException; the
     * same holds for setShowDot.
     */
    public DropDownListItem setShowDivider(Boolean showDivider) {
        this.showDivider = showDivider;
        return this;
    }

    public DropDownListItem setShowDot(Boolean showDot) {
        this.showDot = showDot;
        return this;
    }

    @Override
    public String toString() {
        // Reports only whether the tag, the left icon and the bound left view are null, not their
        // contents. It also includes the position set by setItemPos, which is -1 when unset.
        return new StringBuffer()
                .append("VDropDownListItem{")
                .append("itemTag.isNull = " + (itemTag == null) + ";")
                .append("title = " + title + ";")
                .append("itemId = " + itemId + ";")
                .append("itemPos = " + itemPos + ";")
                .append("leftIcon.isNull = " + (leftIcon == null) + ";")
                .append("showDot = " + showDot + ";")
                .append("showDivider = " + showDivider + ";")
                .append("itemEnable = " + itemEnable + ";")
                .append("itemSelected = " + itemSelected + ";")
                .append("menuLefticon.isNull = " + (menuLeftIcon == null) + ";")
                .append("'}'")
                .toString();
    }

    public DropDownListItem setTitle(String title) {
        this.title = title;
        return this;
    }
}
