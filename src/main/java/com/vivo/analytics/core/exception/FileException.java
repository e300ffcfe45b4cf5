/*
 * Unchecked exception reporting a failed file operation; the message embeds the name, so "a.db"
 * gives "File: a.db, operate Exception!".
 */
package com.vivo.analytics.core.exception;

import com.vivo.analytics.PublicApi;

/**
 * 文件读写异常时抛出的对应异常。
 *
 * <STRONG>提示</STRONG>：在避免此异常时，确保该文件写操作时的读写权限，和读写文件大小。
 */
@PublicApi
public class FileException extends RuntimeException {

    /**
     * 构造一个文件异常对象。
     *
     * @param fileName 指定发生异常的文件文件名。
     */
    public FileException(String fileName) {
        super("File: " + fileName + ", operate Exception!");
    }
}
