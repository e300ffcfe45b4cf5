/*
 * Persists one whitelist string per subdirectory under the app's private files directory and reads
 * the newest copy back. save writes a new file named with the current epoch milliseconds and, on
 * success, prunes the other files in the directory by modification time. load picks the file with
 * the latest modification time and returns its text with all whitespace removed. Each instance is
 * bound to one directory name through forDir and holds no other state, so callers create a
 * throwaway instance per directory.
 */
package com.vivo.adsdk.common.web.whitelist;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Comparator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @Description 白名单文件缓存
 */
public class WhiteListFileStore{

    /**
     * Subdirectory name relative to getFilesDir(); every read, write and prune resolves against
     * it.
     */
    private String dirName;

    private WhiteListFileStore(String dirName) {
        this.dirName = dirName;
    }

    public static WhiteListFileStore forDir(String dirName) {
        return new WhiteListFileStore(dirName);
    }

    /**
     * Sorts the directory listing by lastModified ascending and deletes every entry except the
     * last one. For example, files modified at 100, 300 and 200 sort to 100, 200, 300, and only
     * the 300 file is kept. A null listing (missing directory) or an empty one returns early, and
     * delete results are ignored.
     */
    private void deleteOldFiles(Context ctx) {
        if(ctx == null) {
            return;
        }
        File base = new File(ctx.getFilesDir(), dirName);
        File[] files = base.listFiles();
        if(files == null || files.length <= 0) {
            return;
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File file1, File file2) {
                return Long.compare(file1.lastModified(), file2.lastModified());
            }
        });
        for(int i=0; i<files.length-1; i++) {
            files[i].delete();
        }
    }

    public boolean save(Context ctx, final String jsonStr) {
        boolean a = writeFile(ctx, String.valueOf(System.currentTimeMillis()), jsonStr);
        // Old files are pruned only when the write succeeded, so only the newest existing file
        // survives.
        if (a) {
            deleteOldFiles(ctx);
        }
        return a;
    }

    /**
     * Returns "" for a null context or for a missing or empty directory. Otherwise it scans for
     * the greatest lastModified, keeping the first file seen on ties, so it returns the newest
     * file however many files are present.
     */
    public String load(Context ctx) {
        if(ctx == null) {
            return "";
        }
        File base = new File(ctx.getFilesDir(), dirName);
        File[] files = base.listFiles();
        if(files == null || files.length == 0 ) {
            return "";
        }
        File last = files[0];
        for(int i=1;i<files.length;i++) {
            if(files[i].lastModified() > last.lastModified()) {
                last = files[i];
            }
        }
        return removeWhitespace(readFile(last));
    }

    private String removeWhitespace(String s) {
        if(TextUtils.isEmpty(s)) {
            return "";
        }
        // Strips every whitespace character, including the newline readFile appends after each
        // line, so "a, b\n" becomes "a,b".
        Pattern pt = Pattern.compile("\\s*|\t|\r|\n");
        Matcher mc = pt.matcher(s);
        return mc.replaceAll("");
    }

    private boolean writeFile(Context ctx, String fileName, String str) {
        if(ctx == null) {
            return false;
        }
        FileOutputStream fos = null;
        File file = null;
        try {
            File dirFile = new File(ctx.getFilesDir(), dirName);
            // Only the last directory level is created (mkdir, not mkdirs), so getFilesDir()
            // itself must already exist; failure to create the directory reports false.
            if(!dirFile.exists()) {
                if(!dirFile.mkdir()) {
                    return false;
                }
            }
            file = new File(ctx.getFilesDir() +  "/" + dirName, fileName); //根据文件名称创建文件
            fos = new FileOutputStream(file);
            fos.write(str.getBytes());
        } catch (IOException e) {
            e.printStackTrace();
            if (file != null) {
                // Removes a partially written file so load does not pick it up as the newest copy.
                file.delete();
            }
            return false;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

    private String readFile(File f) {
        FileInputStream fis = null;
        InputStreamReader isr = null;
        BufferedReader br = null;
        // Stays "" on any read error, which load passes on as "" and callers treat as no cached
        // list.
        String r = "";
        try {
            StringBuilder result = new StringBuilder();
            fis = new FileInputStream(f); //获取文件输入流
            isr = new InputStreamReader(fis, Charset.forName("UTF-8"));
            br = new BufferedReader(isr);
            String line = br.readLine();
            while (line != null) {
                result.append(line);
                // Line breaks are normalized to '\n' here; removeWhitespace removes them again.
                result.append('\n');
                line = br.readLine();
            }
            r += result;
        }catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
                if (isr != null) {
                    isr.close();
                }
                if (br != null) {
                    br.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return r;
    }

}
