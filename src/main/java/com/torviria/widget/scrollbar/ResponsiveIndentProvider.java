/*
 * Implements IndentProvider on top of a GridIndentDelegate that it creates for the given view and
 * context. It overrides every default method of the interface and forwards each one straight to
 * that delegate. Its getIndentHelper therefore stays at the inherited null and is never consulted.
 * The delegate is created and refreshed once in the constructor, and afterConfigurationChanged
 * passes configuration changes on to it.
 */
package com.torviria.widget.scrollbar;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;

import com.torviria.widget.responsive.GridIndentDelegate;

public class ResponsiveIndentProvider implements IndentProvider {

    private GridIndentDelegate indentDelegate;

    public ResponsiveIndentProvider(View indentView, Context context) {
        // The delegate gets a null third argument, 0 as the fourth and the scrollbar indent style.
        // refreshViewIndent is then called right away, so the view has its indent before any
        // configuration change arrives.
        indentDelegate = new GridIndentDelegate(indentView, context, null, 0, R.style.Torviria_VScrollbar_Indent);
        indentDelegate.refreshViewIndent();
    }

    @Override
    public void afterConfigurationChanged(Configuration newConfig) {
        indentDelegate.handleConfigChange(newConfig);
    }

    @Override
    public GridIndentDelegate getVGridDelegate() {
        return indentDelegate;
    }

    @Override
    public int getCustomDefaultIndent() {
        return indentDelegate.getCustomDefaultIndent();
    }

    @Override
    public int getFoldPageMargin() {
        return indentDelegate.getFoldPageMargin();
    }

    @Override
    public int getGridIndent() {
        return indentDelegate.getGridIndent();
    }

    @Override
    public int getIndentType() {
        return indentDelegate.getIndentType();
    }

    @Override
    public int getOffset() {
        return indentDelegate.getOffset();
    }

    @Override
    public boolean isCardStyle() {
        return indentDelegate.isCardStyle();
    }

    @Override
    public boolean isGridIndent() {
        return indentDelegate.isGridIndent();
    }

    @Override
    public boolean isLeftSplitScreen() {
        return indentDelegate.isLeftSplitScreen();
    }

    @Override
    public boolean isSplitScreen() {
        return indentDelegate.isSplitScreen();
    }

    @Override
    public boolean isSystemIndentSupport() {
        return indentDelegate.isSystemIndentSupport();
    }

    /**
     * 重置缩进
     */
    @Override
    public void resetIndent(){
        indentDelegate.resetIndent();
    }
    /**
     * 设置卡片风格
     * @param cardStyle 是否卡片风格
     */
    @Override
    public void setCardStyle(boolean cardStyle){
        indentDelegate.setCardStyle(cardStyle);
    }

    @Override
    public void setCustomDefaultIndent(int customDefaultIndent){
        indentDelegate.setCustomDefaultIndent(customDefaultIndent);
    }
    @Override
    public void setFoldPageMargin(int margin){
        indentDelegate.setFoldPageMargin(margin);
    }

    @Override
    public void setGridIndent(boolean gridIndent){
        indentDelegate.setGridIndent(gridIndent);
    }

    @Override
    public void setIndentType(int indentType){
        indentDelegate.setIndentType(indentType);
    }

    @Override
    public void setLeftSplitScreen(boolean leftSplitScreen){
        indentDelegate.setLeftSplitScreen(leftSplitScreen);
    }

    @Override
    public void setOffset(int offset){
        indentDelegate.setOffset(offset);
    }

    @Override
    public void setSplitScreen(boolean splitScreen){
        indentDelegate.setSplitScreen(splitScreen);
    }


}
