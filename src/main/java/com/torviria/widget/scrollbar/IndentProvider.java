/*
 * Defines an indent API in which every default method forwards to the object returned by
 * getIndentHelper. When that object is null, getters return 0, false or null and setters do
 * nothing. Because the default getIndentHelper returns null, an implementer gets real behavior in
 * one of two ways: override the methods directly, as ResponsiveIndentProvider does, or return a
 * helper that does. The static factory createIndentProvider uses the ROM version and region flags
 * to decide whether a responsive provider is built at all. It returns null otherwise, so callers
 * must null-check its result.
 */
package com.torviria.widget.scrollbar;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;

import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VRomVersionUtils;

public interface IndentProvider {

    /**
     * Returning null turns every default method below into a no-op. A helper returned here must
     * override those methods itself; one that keeps these defaults and returns itself would
     * forward back to itself without end.
     */
    default IndentProvider getIndentHelper(){
        return null;
    }


    /**
     * Builds a ResponsiveIndentProvider only when indents are supported, and otherwise returns
     * null. Support needs one of two cases: a non-overseas build whose OS name equals the literal
     * compared below, with a merged ROM version above 14.0; or an overseas build with a version
     * above 6.0, where the OS name is not checked. The bounds are strict, so an overseas version
     * of exactly 6.0 gives null while 6.5 gives a provider.
     */
    public static IndentProvider createIndentProvider(View view, Context context){
        float romVersion = VRomVersionUtils.getMergedRomVersion(context);
        boolean isFunTouch = "Funtouch".equals(VReflectionUtils.getOsName());
        boolean isSupportIndent = (isFunTouch && !VReflectionUtils.isOverSeas() && romVersion > 14.0f)
                || (VReflectionUtils.isOverSeas() && romVersion > 6.0f);
        // The guard keeps the string concatenation from running unless debug logging is on.
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d("vscrollbar_6.0.1.1 romVersion="+romVersion+" isFunTouch="+isFunTouch);
        }
        if (isSupportIndent) {
            return new ResponsiveIndentProvider(view, context);
        } else {
            return null;
        }
    }

    default void afterConfigurationChanged(Configuration newConfig) {
        if(getIndentHelper() != null){
            getIndentHelper().afterConfigurationChanged(newConfig);
        }
    }

    /**
     * Each getter here and below calls getIndentHelper twice, once for the null check and once for
     * the value, and falls back to 0, false or null when there is no helper.
     */
    default int getCustomDefaultIndent() {
        if(getIndentHelper() != null){
            return getIndentHelper().getCustomDefaultIndent();
        }
        return 0;
    }

    default int getFoldPageMargin(){
        if(getIndentHelper() != null){
            return getIndentHelper().getFoldPageMargin();
        }
        return 0;
    }

    default int getGridIndent(){
        if(getIndentHelper() != null){
            return getIndentHelper().getGridIndent();
        }
        return 0;
    }

    default int getIndentType(){
        if(getIndentHelper() != null){
            return getIndentHelper().getIndentType();
        }
        return 0;
    }

    default int getOffset(){
        if(getIndentHelper() != null){
            return getIndentHelper().getOffset();
        }
        return 0;
    }


    default Object getVGridDelegate(){
        if(getIndentHelper() != null){
            return getIndentHelper().getVGridDelegate();
        }
        return null;
    }


    default boolean isCardStyle(){
        if(getIndentHelper() != null){
            return getIndentHelper().isCardStyle();
        }
        return false;
    }

    default boolean isGridIndent(){
        if(getIndentHelper() != null){
            return getIndentHelper().isGridIndent();
        }
        return false;
    }

    default boolean isLeftSplitScreen(){
        if(getIndentHelper() != null){
            return getIndentHelper().isLeftSplitScreen();
        }
        return false;
    }

    default boolean isSplitScreen(){
        if(getIndentHelper() != null){
            return getIndentHelper().isSplitScreen();
        }
        return false;
    }

    default boolean isSystemIndentSupport(){
        if(getIndentHelper() != null){
            return getIndentHelper().isSystemIndentSupport();
        }
        return false;
    }
    /**
     * 重置缩进
     */
    default void resetIndent(){
        if(getIndentHelper() != null){
            getIndentHelper().resetIndent();
        }
    }
    /**
     * 设置卡片风格
     * @param cardStyle 是否卡片风格
     */
    default void setCardStyle(boolean cardStyle){
        if(getIndentHelper() != null){
            getIndentHelper().setCardStyle(cardStyle);
        }
    }

    default void setCustomDefaultIndent(int customDefaultIndent){
        if(getIndentHelper() != null){
            getIndentHelper().setCustomDefaultIndent(customDefaultIndent);
        }
    }
    default void setFoldPageMargin(int margin){
        if(getIndentHelper() != null){
            getIndentHelper().setFoldPageMargin(margin);
        }
    }

    default void setGridIndent(boolean gridIndent){
        if(getIndentHelper() != null){
            getIndentHelper().setGridIndent(gridIndent);
        }
    }

    default void setIndentType(int indentType){
        if(getIndentHelper() != null){
            getIndentHelper().setIndentType(indentType);
        }
    }

    default void setLeftSplitScreen(boolean leftSplitScreen){
        if(getIndentHelper() != null){
            getIndentHelper().setLeftSplitScreen(leftSplitScreen);
        }
    }

    default void setOffset(int offset){
        if(getIndentHelper() != null){
            getIndentHelper().setOffset(offset);
        }
    }

    default void setSplitScreen(boolean splitScreen){
        if(getIndentHelper() != null){
            getIndentHelper().setSplitScreen(splitScreen);
        }
    }

}
