/*
 * TagDetailActivity variant whose shouldShowWhenLocked override always returns false.
 */
package com.vivo.preview_module.activity;

public class TagDetailActivityForUI extends TagDetailActivity {
    @Override
    protected boolean shouldShowWhenLocked() {
        return false;
    }
}
