/*
 * File helpers built on java.io that print or ignore failures rather than throw them: recursive
 * delete, zipping a file tree into a caller-owned ZipOutputStream, byte-for-byte copy, size
 * lookup, and appending a line to a text file. addToZip recurses through directories and hands
 * each regular file to writeZipEntry. appendLineAsync queues appendLine on ExecutorUtils' thread
 * pool, and appendLine creates any missing parent directories and the file, then writes through an
 * Okio appending sink.
 */
package com.quadedor.vv.baselibrary.utils;

import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import okio.BufferedSink;
import okio.Okio;

public abstract class FileUtils {

    /**
     * Accepts null and swallows IOException, for use in finally blocks.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignore) {
            }
        }
    }

    /**
     * 递归删除所有文件。
     */
    public static void deleteRecursive(File file) {
        // Children are deleted before their directory because File.delete fails on a non-empty
        // directory; a path that is neither file nor directory, such as a missing one, is left
        // alone, and delete results are not checked.
        if (file.isFile()) {
            file.delete();
        } else if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files == null || files.length == 0) {
                //目录为空时也删除
                file.delete();
            } else {
                for (File f : files) {
                    deleteRecursive(f);
                }
                file.delete();
            }
        }
    }

    /**
     * 将文件增加到zip压缩文件里
     */
    public static void addToZip(File file, ZipOutputStream zipOs, String baseName) {
        // Entry names carry the directory path: addToZip(dir logs holding a.txt, zos, "") recurses
        // with base "logs/" and writes entry "logs/a.txt"; empty directories add no entry, and the
        // caller closes the stream.
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null && files.length > 0) {
                for (File f : files) {
                    addToZip(f, zipOs, baseName + file.getName() + "/");
                }
            }
        } else {
            writeZipEntry(file, zipOs, baseName);
        }
    }

    public static void appendLineAsync(String filePath, String line) {
        ExecutorUtils.getThreadPoolExecutor().execute(() -> appendLine(filePath, line));
    }

    public static boolean isNotExist(String filePath) {
        return !fileExists(filePath);
    }

    public static long getFileSize(File file) {
        long totalSize = 0L;
        // Because a stream is opened first, an unreadable file reports 0, as do missing files and
        // directories.
        if (file.exists() && !file.isDirectory() && file.exists()) {
            try (FileInputStream inputStream = new FileInputStream(file)) {
                totalSize = file.length();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return totalSize;
    }

    private static void writeZipEntry(File file, ZipOutputStream zipOs, String baseName) {
        if (file.exists()) {
            try {
                BufferedInputStream bIs = new BufferedInputStream(new FileInputStream(file));

                try {
                    // The entry is opened before copying in 8 KB chunks; on failure the input is
                    // closed, any close error is added as suppressed, and the outer catch prints
                    // the exception.
                    zipOs.putNextEntry(new ZipEntry(baseName + file.getName()));
                    byte[] buf = new byte[8192];
                    for (int len = 0; (len = bIs.read(buf, 0, 8192)) != -1; ) {
                        zipOs.write(buf, 0, len);
                    }
                } catch (Throwable throwable) {
                    try {
                        bIs.close();
                    } catch (Throwable throwable2) {
                        throwable.addSuppressed(throwable2);
                    }
                    throw throwable;
                }
                bIs.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void copyFile(String srcFile, String destFile) {
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            File file = new File(srcFile);
            // A missing source copies nothing and leaves destFile untouched; an existing destFile
            // is overwritten.
            if (file.exists()) {
                inputStream = new FileInputStream(srcFile);
                fileOutputStream = new FileOutputStream(destFile);
                byte[] bytes = new byte[1444];
                int c;
                while ((c = inputStream.read(bytes)) != -1) {
                    fileOutputStream.write(bytes, 0, c);
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private static boolean fileExists(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        File file = new File(filePath);
        return file.exists();
    }

    private static void appendLine(String filePath, String line) {
        BufferedSink sink = null;
        try {
            if (!fileExists(filePath)) {
                // For an empty path or one without a parent, getParentFile is null, and the
                // NullPointerException is swallowed like any other write failure.
                File parentDir = new File(filePath).getParentFile();
                parentDir.mkdirs();
            }
            File file = new File(filePath);
            if (!file.exists()) {
                file.createNewFile();
            }
            sink = Okio.buffer(Okio.appendingSink(file));
            // Each call appends one UTF-8 line ending in a newline and flushes before close.
            sink.writeUtf8(line + "\n");
            sink.flush();
        } catch (Exception e) {
        } finally {
            if (sink != null) {
                try {
                    sink.close();
                } catch (IOException e) {
                }
            }
        }
    }

}
