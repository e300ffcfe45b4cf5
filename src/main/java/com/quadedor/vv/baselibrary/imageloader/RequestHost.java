package com.quadedor.vv.baselibrary.imageloader;

import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * RequestHost - 请求宿主封装类
 *
 * <p>保存发起图片加载请求的 Fragment 或 FragmentActivity，
 * 加载时转发给 {@link ImageLoader} 对应的宿主方法。</p>
 *
 * <p><strong>约束：</strong></p>
 * <ul>
 *   <li>每个构造函数只设置一种宿主</li>
 *   <li>如果同时设置，Fragment 优先级更高</li>
 * </ul>
 *
 * @see ImageLoader
 * @see DisplayOptions
 */
public final class RequestHost {
    /**
     * Fragment 宿主（可选）
     */
    public Fragment fragment;
    /**
     * Activity 宿主（可选）
     */
    public FragmentActivity activity;

    /**
     * Fragment 构造函数
     *
     * @param fragment 宿主 Fragment
     */
    public RequestHost(Fragment fragment) {
        // Only the fragment is set, so load() always takes the fragment path.
        this.fragment = fragment;
    }

    /**
     * FragmentActivity 构造函数
     *
     * @param activity 宿主 FragmentActivity
     */
    public RequestHost(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * 加载图片到 ImageView
     *
     * <p>此方法会根据宿主类型（Fragment 或 Activity）调用相应的 ImageLoader 方法。</p>
     *
     * <p>如果 Fragment 和 Activity 都未设置，此方法将不执行任何操作（返回 false）。</p>
     *
     * @param url        图片 URL
     * @param imageView  目标 ImageView
     * @param dOptions   显示配置选项
     * @return true 如果成功提交加载请求；false 如果 host 未设置
     */
    public final boolean load(String url, ImageView imageView, DisplayOptions dOptions) {
        // The fragment is checked before the activity, so it takes priority if both are assigned.
        if (fragment != null) {
            ImageLoader.getInstance().loadFragment(fragment, url, imageView, dOptions);
            return true;
        }
        if (activity != null) {
            ImageLoader.getInstance().loadActivity(activity, url, imageView, dOptions);
            return true;
        }
        // False means neither host is set and nothing was requested.
        return false;
    }
}
