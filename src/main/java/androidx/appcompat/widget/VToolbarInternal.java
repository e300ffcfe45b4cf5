package androidx.appcompat.widget;

import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.view.menu.MenuView;

import com.torviria.widget.toolbar.VToolbar;

/**
 * The bar inside a {@link VToolbar}: appcompat's Toolbar with its navigation button, the title views
 * and the menu that VToolbar fills.
 */
public class VToolbarInternal extends Toolbar {

    private final VToolbar mVToolbar;

    public VToolbarInternal(Context context, VToolbar vToolbar) {
        super(context);
        mVToolbar = vToolbar;
    }

    public VToolbar getVToolbar() {
        return mVToolbar;
    }

    @Override
    public View getNavButtonView() {
        return super.getNavButtonView();
    }

    /** The view that shows the menu item of this id, once the menu is laid out; null when none does. */
    public View getMenuItemView(int itemId) {
        Menu menu = getMenu();
        if (mMenuView == null || menu.findItem(itemId) == null) {
            return null;
        }
        for (int i = 0; i < mMenuView.getChildCount(); i++) {
            View child = mMenuView.getChildAt(i);
            if (child instanceof MenuView.ItemView) {
                MenuItem item = ((MenuView.ItemView) child).getItemData();
                if (item != null && item.getItemId() == itemId) {
                    return child;
                }
            }
        }
        return null;
    }

    public View getMenuLayout() {
        return mMenuView;
    }
}
