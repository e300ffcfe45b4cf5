/*
 * Callbacks for input text changes, edit start and end, and reading the current text.
 */
package com.quadedor.vv.comment.edit.listener;

/**
 * 输入框内容变化回调
 */
public interface EditInputListener {

    void onInputChanged(String inputContent);

    void onEditStart();

    void onEditEnd();

    String getInputText();
}
