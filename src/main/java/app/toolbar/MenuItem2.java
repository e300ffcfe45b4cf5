/*
 * Holds one toolbar entry: a title resource id, an icon id for each ROM generation, an enabled
 * flag with a numeric state code, and a highlight flag. Setters return this, so an item is built
 * in one chained expression, and resolveBestIcon picks the newest icon that both the running ROM
 * and the item provide.
 */
package app.toolbar;

import com.vivo.base_library.utils.VersionUtils;

/**
 * 工具栏菜单项：各系统版本的图标、标题及可用状态
 */
public class MenuItem2 {
    /**
     * Icon values are Android resource ids. A value of 0 means the item has no icon for that
     * generation, and resolveBestIcon treats it as absent.
     */
    private int icon;
    private int iconOs12;
    private int iconOs14;
    private int iconOs15;
    private int titleRes;
    // useVersionIcons 为 false 时使用的图标与标题
    private int fallbackIcon;
    private int fallbackIconOs12;
    private boolean enabled;
    private String description;
    /**
     * Defaults to true, so the resolve methods return the versioned icons and titleRes unless this
     * flag is cleared.
     */
    private boolean useVersionIcons = true;
    private boolean highlighted = false;
    /**
     * Starts at -1, the same value setEnabledState(false) writes. setEnabledState(true) writes 0,
     * and setEnabledWithState can store any other code.
     */
    private int state = -1;

    public int resolveIcon() {
        if (useVersionIcons) {
            return getIcon();
        }
        return getFallbackIcon();
    }

    public int resolveIconOs12() {
        if (useVersionIcons) {
            return getIconOs12();
        }
        return getFallbackIcon();
    }

    public int resolveIconOs14() {
        if (useVersionIcons) {
            return getIconOs14();
        }
        return getFallbackIcon();
    }

    public int resolveIconOs15() {
        if (useVersionIcons) {
            return getIconOs15();
        }
        return getFallbackIcon();
    }

    public int getState() { return state; }
    public String getDescription() { return description; }
    public int getFallbackIcon() { return fallbackIcon; }
    public int getFallbackIconOs12() { return fallbackIconOs12; }
    public int getIcon() { return icon; }
    public int getIconOs12() { return iconOs12; }
    public int getIconOs14() { return iconOs14; }
    public int getIconOs15() { return iconOs15; }
    public int getTitle() { return titleRes; }

    public int resolveTitle() {
        if (useVersionIcons) {
            return getTitle();
        }
        return getFallbackIconOs12();
    }

    /**
     * Checks generations from newest to oldest and skips any whose icon is 0. Example: on ROM 14
     * with iconOs14 = 0 and iconOs12 set, the 15 test fails, the 14 test finds 0, and the ROM 13
     * test returns iconOs12. If every versioned icon is 0, the base icon is returned even when it
     * is 0 too.
     */
    public int resolveBestIcon() {
        if (VersionUtils.isRomAtLeast15() && resolveIconOs15() != 0) {
            return resolveIconOs15();
        }
        if (VersionUtils.isRomAtLeast14() && resolveIconOs14() != 0) {
            return resolveIconOs14();
        }
        if (VersionUtils.isRomAtLeast13() && resolveIconOs12() != 0) {
            return resolveIconOs12();
        }
        return resolveIcon();
    }

    public boolean isEnabled() { return enabled; }
    public boolean isHighlighted() { return highlighted; }

    /**
     * Keeps state in step with the flag: true gives 0 and false gives -1, replacing any code set
     * earlier.
     */
    public MenuItem2 setEnabledState(boolean enabled) {
        this.enabled = enabled;
        if (enabled) {
            this.state = 0;
        } else {
            this.state = -1;
        }
        return this;
    }

    public MenuItem2 setEnabledWithState(boolean enabled, int state) {
        this.enabled = enabled;
        this.state = state;
        return this;
    }

    public MenuItem2 setDescription(String description) {
        this.description = description;
        return this;
    }

    public MenuItem2 setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
        return this;
    }

    public MenuItem2 setIcon(int icon) {
        this.icon = icon;
        return this;
    }

    public MenuItem2 setIconOs12(int iconOs12) {
        this.iconOs12 = iconOs12;
        return this;
    }

    public MenuItem2 setIconOs14(int iconOs14) {
        this.iconOs14 = iconOs14;
        return this;
    }

    public MenuItem2 setIconOs15(int iconOs15) {
        this.iconOs15 = iconOs15;
        return this;
    }

    public MenuItem2 setTitle(int titleRes) {
        this.titleRes = titleRes;
        return this;
    }

}
