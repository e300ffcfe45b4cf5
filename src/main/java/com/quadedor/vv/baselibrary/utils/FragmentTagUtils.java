package com.quadedor.vv.baselibrary.utils;

import android.view.View;
import android.view.ViewParent;

import androidx.fragment.app.Fragment;

import com.quadedor.vv.baselibrary.log.VideoLog;

/**
 * 给View打Tag，通过View的父级View链路，获取View所持有的Fragment，目前只能处理Tag相同的场景。
 */
public class FragmentTagUtils {

    private static volatile FragmentTagUtils instance;

    private FragmentTagUtils() {
        // 单例
    }

    /**
     * 设置Fragment对应的tag
     * @param fragmentTag   Fragment所对应的唯一字符串编号，不能为空
     * @param fragment  需要存的Fragment
     * @param view  需要绑定的View
     */
    public static void setFragmentTag(String fragmentTag, Fragment fragment, View view) {
        if (null == view) {
            return;
        }
        try {
            if (StringUtils2.isEmpty(fragmentTag)) {
                return;
            }
            // The tag key is the hash code of the string with its top bit set, a key the view
            // accepts and no resource id takes, so two strings whose hashes differ at most in that
            // bit share one slot and the later fragment overwrites the earlier.
            view.setTag(fragmentTag.hashCode() | 0x80000000, fragment);
        } catch (Exception e) {
            VideoLog.printStackTrace(e);
        }
    }

    /**
     * 从view中查找fragmentTag对应的Fragment
     * @param fragmentTag   有效的字符串编号
     * @param view  需要绑定的View
     * @return  返回对应的Fragment或者为null
     */
    public static Fragment findFragmentByTag(String fragmentTag, View view) {
        try {
            if (StringUtils2.isEmpty(fragmentTag)) {
                return null;
            }
            // Walks up from the view to the root of the hierarchy; the first ancestor holding a
            // Fragment under this key wins.
            while (null != view) {
                Object tag = view.getTag(fragmentTag.hashCode() | 0x80000000);
                if (null != tag && tag instanceof Fragment) {
                    return (Fragment) tag;
                }
                ViewParent lastTarget = view.getParent();
                if (lastTarget instanceof View) {
                    view = (View) lastTarget;
                } else {
                    return null;
                }
            }
        } catch (Exception e) {
            VideoLog.printStackTrace(e);
        }
        return null;
    }

    /**
     * 单例模式
     * @return 单例对象
     */
    public static FragmentTagUtils getInstance() {
        // Double-checked locking; the volatile field makes sure other threads see a fully built
        // instance. All other members are static, so the instance carries no state.
        if (instance == null) {
            synchronized (FragmentTagUtils.class) {
                if (instance == null) {
                    instance = new FragmentTagUtils();
                }
            }
        }
        return instance;
    }

    /**
     * 从view的父级链路中查找fragmentTag对应的Fragment，如果存在，则返回对应的fragment的hashCode，否则返回-1
     * @param fragmentTag 有效的字符串编号
     * @param view 起始查找的View
     * @return Fragment的hashCode或-1
     */
    public static int getFragmentHashCode (String fragmentTag, View view){
        Fragment fragment = findFragmentByTag(fragmentTag,view);
        return fragment != null ? fragment.hashCode() : -1;
    }
}
