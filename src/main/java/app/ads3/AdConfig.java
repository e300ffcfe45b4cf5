/*
 * Holds one ad's materials and attributes as plain mutable fields: image, icon and video URLs,
 * text fields, playback and display flags, size, duration, price, click and landing URLs, two
 * action callbacks and an extras map. Values go in through setters and come out through getters,
 * with no validation or copying; each setter simply overwrites its field.
 */
package app.ads3;

import com.vivo.adsdk.ads.api.IActionDismiss;
import com.vivo.adsdk.ads.api.IActionSwitch;

import java.util.HashMap;

/**
 * 广告模型
 */
public class AdConfig {

    // --- 图片素材 ---
    private String imageUrl;
    private String iconUrl;

    // --- 视频素材 ---
    private String videoUrl;

    // --- 广告属性 ---
    private String title;
    private String description;
    private String appName;
    private String brand;

    /**
     * loaded, muted and skipAllowed start false while autoPlay and visible start true, so a new
     * instance reads as visible and auto-playing until told otherwise.
     */
    private boolean loaded;
    private boolean autoPlay = true;
    private boolean visible = true;
    private boolean muted;
    private boolean skipAllowed;
    /**
     * width, height and duration start at 0 until set.
     */
    private int width;
    private int height;
    private int duration;
    /**
     * Starts at Integer.MIN_VALUE, so an unset price can be told apart from a real price of 0.
     */
    private int price = Integer.MIN_VALUE;

    // --- 点击及跳转 ---
    private String clickUrl;
    private String landingUrl;
    private String buttonText;
    private String source;

    // --- 行为控制回调 ---
    private IActionDismiss dismissAction;
    private IActionSwitch switchAction;

    // --- 扩展数据 ---
    private HashMap extras;

    // ---- Setters ----

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public void setSkipAllowed(boolean skipAllowed) {
        this.skipAllowed = skipAllowed;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    /**
     * Stores the caller's own map, not a copy, so later changes to that map show through
     * getExtras; the raw HashMap type puts no check on key or value types.
     */
    public void setExtras(HashMap extras) {
        this.extras = extras;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    // ---- Getters ----

    public IActionDismiss getDismissAction() {
        // Returns the stored callback as is, which may be null, so check before invoking it.
        return dismissAction;
    }

    public IActionSwitch getSwitchAction() {
        return switchAction;
    }

    public int getWidth() {
        return width;
    }

    /**
     * Returns Integer.MIN_VALUE when setPrice was never called; test for that before arithmetic,
     * since subtracting anything positive from it overflows to a large positive number.
     */
    public int getPrice() {
        return price;
    }

    public String getLandingUrl() {
        return landingUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getHeight() {
        return height;
    }

    public int getDuration() {
        return duration;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getBrand() {
        return brand;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getDescription() {
        return description;
    }

    public String getSource() {
        return source;
    }

    public String getAppName() {
        return appName;
    }

    public HashMap getExtras() {
        return extras;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getTitle() {
        return title;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean isMuted() {
        return muted;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public boolean isSkipAllowed() {
        return skipAllowed;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setLandingUrl(String landingUrl) {
        this.landingUrl = landingUrl;
    }
}
