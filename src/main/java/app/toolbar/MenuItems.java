/*
 * Builds the fixed toolbar entries. Each static method returns a new item with icons for the base,
 * OS 12, OS 14 and OS 15 generations plus a title. Because every call creates a new object,
 * callers can chain setEnabledState, setTitle or setHighlighted on the result without changing
 * items handed out earlier. None of these factories sets the fallback icon fields, so they stay 0.
 */
package app.toolbar;

import com.vivo.preview_module.R;

/**
 * Declares only static factories. Because the class is abstract, it cannot be instantiated
 * directly.
 */
public abstract class MenuItems {
    /**
     * Used in place of collectJoviItem when the current source is already a favorite. The two
     * items use separate icon sets.
     */
    public static MenuItem2 cancelCollectJoviItem() {
        return new MenuItem2()
                .setIcon(R.drawable.vivo_magazine_cancel_collect_jovi)
                .setIconOs12(R.drawable.vivo_magazine_cancel_collect_jovi_os12)
                .setIconOs14(R.drawable.vivo_magazine_cancel_collect_jovi_os14)
                .setIconOs15(R.drawable.vivo_magazine_cancel_collect_jovi_os15)
                .setTitle(R.string.vivo_magazine_cancel_collect_jovi);
    }

    /**
     * The title resource is the open-carousel string. ToolButtonFactory adds this item only when
     * auto-play is off and the user is not a child user.
     */
    public static MenuItem2 carouselItem() {
        return new MenuItem2()
                .setIcon(R.drawable.magazine_menu_item_carousel)
                .setIconOs12(R.drawable.magazine_menu_item_carousel_os12)
                .setIconOs14(R.drawable.magazine_menu_item_carousel_os14)
                .setIconOs15(R.drawable.magazine_menu_item_carousel_os15)
                .setTitle(R.string.magazine_menu_item_open_carousel);
    }

    public static MenuItem2 collectJoviItem() {
        return new MenuItem2()
                .setIcon(R.drawable.magazine_collect_jovi)
                .setIconOs12(R.drawable.magazine_collect_jovi_os12)
                .setIconOs14(R.drawable.magazine_collect_jovi_os14)
                .setIconOs15(R.drawable.magazine_collect_jovi_os15)
                .setTitle(R.string.vivo_magazine_collect_jovi);
    }

    public static MenuItem2 copyItem() {
        return new MenuItem2()
                .setIcon(R.drawable.magazine_menu_item_copy)
                .setIconOs12(R.drawable.magazine_menu_item_copy_os12)
                .setIconOs14(R.drawable.magazine_menu_item_copy_os14)
                .setIconOs15(R.drawable.magazine_menu_item_copy_os15)
                .setTitle(R.string.magazine_menu_web_copy);
    }

    /**
     * Sets the title before the icons. The order does not matter, because each setter writes its
     * own field. ToolButtonFactory.indexOfFavoriteButton finds this item by its title id, so
     * changing that id here breaks the lookup.
     */
    public static MenuItem2 favoritePageItem() {
        return new MenuItem2()
                .setTitle(R.string.vivo_magazine_favorite_page_title)
                .setIcon(R.drawable.vivo_magazine_enter_favorite_page)
                .setIconOs12(R.drawable.vivo_magazine_enter_favorite_page_os12)
                .setIconOs14(R.drawable.vivo_magazine_enter_favorite_page_os14)
                .setIconOs15(R.drawable.vivo_magazine_enter_favorite_page_os15);
    }

    /**
     * The title resource is the same on every ROM; only the icon changes with the generation.
     */
    public static MenuItem2 feedbackItem() {
        return new MenuItem2()
                .setIcon(R.drawable.magazine_menu_item_feedback)
                .setIconOs12(R.drawable.magazine_menu_item_feedback_os12)
                .setIconOs14(R.drawable.magazine_menu_item_feedback_os14)
                .setIconOs15(R.drawable.magazine_menu_item_feedback_os15)
                .setTitle(R.string.vivo_magazine_settings_faq_os15);
    }

    public static MenuItem2 fontSizeItem() {
        return new MenuItem2()
                .setIcon(R.drawable.magazine_menu_item_font)
                .setIconOs12(R.drawable.magazine_menu_item_font_os12)
                .setIconOs14(R.drawable.magazine_menu_item_font_os14)
                .setIconOs15(R.drawable.magazine_menu_item_font_os15)
                .setTitle(R.string.magazine_menu_web_size);
    }

    /**
     * Creates a RedDotMenuItem. The chained setters return MenuItem2, so the declared type is the
     * base class, but an instanceof check still sees the subclass.
     */
    public static MenuItem2 homeItem() {
        return new RedDotMenuItem()
                .setTitle(R.string.vivo_magazine_home)
                .setIcon(R.drawable.vivo_magazine_enter_main_page)
                .setIconOs12(R.drawable.vivo_magazine_enter_main_page_os12)
                .setIconOs14(R.drawable.vivo_magazine_enter_main_page_os14)
                .setIconOs15(R.drawable.vivo_magazine_enter_main_page_os15);
    }

    /**
     * state chooses the title: true gives the already-subscribed string and false gives the
     * join-keyguard-wallpaper string. The icons stay the same, and the caller decides whether the
     * item is enabled.
     */
    public static MenuItem2 lockItem(boolean state) {
        return new MenuItem2()
                .setIcon(R.drawable.magazine_menu_item_lock)
                .setIconOs12(R.drawable.magazine_menu_item_lock_os12)
                .setIconOs14(R.drawable.magazine_menu_item_lock_os14)
                .setIconOs15(R.drawable.magazine_menu_item_lock_os15)
                .setTitle(state ? R.string.vivo_magazine_already_subscribe_new : R.string.magazine_menu_item_join_keyguard_wallpaper);
    }

    public static MenuItem2 refreshItem() {
        return new MenuItem2()
                .setIcon(R.drawable.magazine_menu_item_refresh)
                .setIconOs12(R.drawable.magazine_menu_item_refresh_os12)
                .setIconOs14(R.drawable.magazine_menu_item_refresh_os14)
                .setIconOs15(R.drawable.magazine_menu_item_refresh_os15)
                .setTitle(R.string.magazine_menu_web_refresh);
    }

    /**
     * Several builders in ToolButtonFactory replace this title with the no-support-save string
     * when saving is disabled.
     */
    public static MenuItem2 saveItem() {
        return new MenuItem2()
                .setIcon(R.drawable.magazine_menu_item_save)
                .setIconOs12(R.drawable.magazine_menu_item_save_os12)
                .setIconOs14(R.drawable.magazine_menu_item_save_os14)
                .setIconOs15(R.drawable.magazine_menu_item_save_os15)
                .setTitle(R.string.magazine_menu_save);
    }

    /**
     * Also a RedDotMenuItem, like homeItem. ToolButtonFactory sets its highlight from
     * settingNotClicked in the preview, wallpaper and collection layouts.
     */
    public static MenuItem2 settingItem() {
        return new RedDotMenuItem()
                .setIcon(R.drawable.magazine_menu_item_setting)
                .setIconOs12(R.drawable.magazine_menu_item_setting_os12)
                .setIconOs14(R.drawable.magazine_menu_item_setting_os14)
                .setIconOs15(R.drawable.magazine_menu_item_setting_os15)
                .setTitle(R.string.magazine_menu_setting);
    }

    public static MenuItem2 updateGalleryItem() {
        return new MenuItem2()
                .setIcon(R.drawable.magazine_menu_item_update_gallery)
                .setIconOs12(R.drawable.magazine_menu_item_update_gallery_os12)
                .setIconOs14(R.drawable.magazine_menu_item_update_gallery_os14)
                .setIconOs15(R.drawable.magazine_menu_item_update_gallery_os15)
                .setTitle(R.string.vivo_magazine_update_gallery);
    }
}
