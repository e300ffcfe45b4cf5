/*
 * Holds one menu entry's data (icon, title, order, state flags and listener). After the menu calls
 * bindViews, it also holds references to the views built for the entry. Setters store the value.
 * For enabled and selected state they also push it straight to whichever bound views exist, so
 * calls made before binding change only the fields. Equality and hashing rest on order, a random
 * unique id, icon, icon resource id and title, so two items built with the same arguments still
 * differ.
 */
package com.torviria.widget.vlinearmenu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.torviria.core.utils.VResUtils;

import java.util.Objects;
import java.util.UUID;

/**
 * 一个LinearMenuItem表示着一个菜单内容项，在菜单中被展现
 * <p></p>
 * Representing a menu item and to be presented in the menu
 *
 */
public class LinearMenuItem {

    /**
     * Either this drawable or iconResId supplies the icon; setIcon clears the resource id.
     */
    private Drawable icon;
    @DrawableRes
    private int iconResId;
    private MenuItemListener listener;
    /**
     * Starts at 0 and changes only through the package-private setter.
     */
    private int menuType = 0;
    private int order;
    private int groupId;
    private String title;
    private String subtitle;
    private boolean enabled = true;
    private boolean selected = false;
    private boolean visible = true;
    private float alpha = 1.0f;
    /**
     * -1 by default; no setter here changes it.
     */
    private int badgeCount = -1;
    /**
     * Set by generateUniqueId unless overwritten, and part of both equals and hashCode.
     */
    private int uniqueId;
    private View itemView;
    private ImageButton iconButton;
    private TextView titleText;
    private View containerView;
    private View iconContainerView;
    /**
     * Set by bindViews and read only by toString.
     */
    private boolean inflated;
    private boolean clickable = true;

    public LinearMenuItem(Drawable icon, String title, int order) {
        // The id is generated first, then setIcon zeroes iconResId.
        generateUniqueId();
        setIcon(icon);
        setTitle(title);
        setOrder(order);
        menuType = 0;
    }

    static Drawable loadIcon(LinearMenuItem item, Context context) {
        // A drawable resolved from the resource id wins. The stored Drawable is used only when
        // that lookup returns null.
        Drawable drawable = VResUtils.getDrawable(context, item.getIconResId());
        return drawable != null ? drawable : item.getIcon();
    }

    /**
     * 设置菜单项的图标
     * <p></p>
     * Set the icon for the menu item
     */
    public LinearMenuItem setIcon(Drawable icon) {
        // Clears any resource id set earlier, so only this drawable is held.
        this.iconResId = 0;
        this.icon = icon;
        return this;
    }

    /**
     * 设置菜单项的唯一标识
     * <p></p>
     * Set the unique id of the menu item
     */
    public LinearMenuItem setUniqueId(int uniqueId) {
        this.uniqueId = uniqueId;
        return this;
    }

    /**
     * 设置菜单项被选中或忽略选中
     * <p></p>
     * Set the item to be selected or ignored selected
     */
    public LinearMenuItem setSelected(boolean selected) {
        // Stored, and mirrored onto the bound views right away.
        this.selected = selected;
        applyActivatedState(selected);
        return this;
    }

    /**
     * 设置菜单项的透明度
     * <p></p>
     * Set the transparency of the menu item
     */
    public LinearMenuItem setAlpha(float alpha) {
        // Only stored; no bound view is changed here.
        this.alpha = alpha;
        return this;
    }

    /**
     * 设置菜单项与用户交互的点击事件的监听接口
     * <p></p>
     * Set the click listener of the menu item
     */
    public LinearMenuItem setListener(MenuItemListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * 设置菜单项的item类型
     * <p></p>
     * Set the menu type of this menu item
     */
    LinearMenuItem setMenuType(int menuType) {
        this.menuType = menuType;
        return this;
    }

    /**
     * 设置菜单项的可见性
     * <p></p>
     * Set the visibility of the menu item
     */
    public void setVisible(boolean visible) {
        // Only stored; no view is updated here.
        this.visible = visible;
    }

    /**
     * 设置菜单项的显示顺序
     * <p></p>
     * Set the sort order of the menu item
     */
    public LinearMenuItem setOrder(int order) {
        this.order = order;
        return this;
    }

    /**
     * 设置菜单项的分组 id
     * <p></p>
     * Set group id of this menu item
     */
    void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    /**
     * 设置菜单项的标题
     * <p></p>
     * Set the title of the menu item
     */
    public LinearMenuItem setTitle(String title) {
        this.title = title;
        return this;
    }

    public LinearMenuItem setEnabled(boolean enabled) {
        this.enabled = enabled;
        // Each bound view is updated on its own, and the null checks let this run before bindViews
        // has supplied any views.
        if (containerView != null) containerView.setEnabled(enabled);
        if (iconContainerView != null) iconContainerView.setEnabled(enabled);
        if (itemView != null) itemView.setEnabled(enabled);
        if (iconButton != null) iconButton.setEnabled(enabled);
        if (titleText != null) titleText.setEnabled(enabled);
        return this;
    }

    /**
     * Sets both activated and selected, so state lists keyed on either flag respond. It does not
     * change the selected field, so callers other than setSelected leave isSelected as it was.
     */
    void applyActivatedState(boolean activated) {
        if (containerView != null) {
            containerView.setActivated(activated);
            containerView.setSelected(activated);
        }
        if (iconContainerView != null) {
            iconContainerView.setActivated(activated);
            iconContainerView.setSelected(activated);
        }
        if (itemView != null) {
            itemView.setActivated(activated);
            itemView.setSelected(activated);
        }
        if (iconButton != null) {
            iconButton.setActivated(activated);
            iconButton.setSelected(activated);
        }
        if (titleText != null) {
            titleText.setActivated(activated);
            titleText.setSelected(activated);
        }
    }

    public View getItemView() {
        return itemView;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public Drawable getIcon() {
        return icon;
    }

    @DrawableRes
    public int getIconResId() {
        return iconResId;
    }

    public ImageButton getIconButton() {
        return iconButton;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof LinearMenuItem)) return false;
        final LinearMenuItem hoverItem = (LinearMenuItem) o;
        // Enabled, selected, visible, alpha and listener are not compared, so toggling state keeps
        // an item equal to itself.
        return getOrder() == hoverItem.getOrder()
                && getUniqueId() == hoverItem.getUniqueId()
                && Objects.equals(getIcon(), hoverItem.getIcon())
                && Objects.equals(getIconResId(), hoverItem.getIconResId())
                && Objects.equals(getTitle(), hoverItem.getTitle());
    }

    public int getBadgeCount() {
        return badgeCount;
    }

    public int getUniqueId() {
        return uniqueId;
    }

    public float getAlpha() {
        return alpha;
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields that equals compares, so equal items hash alike and stay
        // findable in hash sets after state changes.
        return Objects.hash(getIcon(), getIconResId(), getTitle(), getOrder(), getUniqueId());
    }

    public MenuItemListener getListener() {
        return listener;
    }

    public int getMenuType() {
        return menuType;
    }

    public int getOrder() {
        return order;
    }

    public int getGroupId() {
        return groupId;
    }

    public String getTitle() {
        return title;
    }

    public TextView getTitleText() {
        return titleText;
    }

    /**
     * From here on, setEnabled, setSelected and applyActivatedState reach these views. The current
     * flags are not applied to them here.
     */
    void bindViews(View containerView, View iconContainerView, View itemView, ImageButton iconButton, TextView titleText) {
        this.inflated = true;
        this.containerView = containerView;
        this.iconContainerView = iconContainerView;
        this.itemView = itemView;
        this.iconButton = iconButton;
        this.titleText = titleText;
    }

    public LinearMenuItem generateUniqueId() {
        // Hashes the current time plus a random UUID string down to an int. Distinct items are
        // very likely, but not certain, to get different ids.
        setUniqueId((System.currentTimeMillis() + "-" + UUID.randomUUID()).hashCode());
        return this;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isVisible() {
        return visible;
    }

    @Override
    public String toString() {
        // Reports only whether an icon exists, not the drawable itself.
        return "Menu{" +
                "icon.isNotNull=" + (icon != null) +
                ", title='" + title + '\'' +
                ", order=" + order +
                ", menuType=" + menuType +
                ", isEnable=" + enabled +
                ", isItemSelected=" + selected +
                ", isInflated=" + inflated +
                '}';
    }

    public boolean isClickable() {
        return clickable;
    }

    /**
     * 定义了一个监听接口用于处理{@link LinearMenuItem}的点击事件
     * <p></p>
     * Defines a listener interface to process click events for {@link LinearMenuItem}
     */
    public interface MenuItemListener {
        void onItemSelected(LinearMenuItem menuItem);

        /** Told each time the menu binds the item's view, so that the caller can adjust it. */
        default void onItemBind(LinearMenuItem menuItem) {
        }
    }

}
