/*
 * Extracts an interactive material archive, read from the material cache by id, into a folder
 * beside a given zip path, through a lazily created singleton. unzip streams each zip entry to
 * disk and uses createFile and makeDirs to build any missing parent folders from the top down. It
 * returns false on any exception or on an entry name containing "..", and true otherwise.
 */
package com.vivo.adsdk.ads.interactive.params;

import android.content.Context;

import com.vivo.adsdk.common.marterial.CacheEntryHelper;
import com.vivo.adsdk.common.marterial.MaterialHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.Stack;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class InteractiveUnzipper {

    private InteractiveUnzipper() {

    }

    /**
     * Holder is loaded on the first call, so the JVM's class-initialization rules build the single
     * instance lazily and only once.
     */
    public static InteractiveUnzipper getInstance() {
        return Holder.instance;
    }

    /**
     * zipPath only fixes where output goes; the bytes come from stream 0 of the cached snapshot
     * for zipId. For zipPath "cache/a.zip" and path "x", entries land under "cache/x/".
     */
    public boolean unzip(Context content, String zipPath, String zipId, String path) {

        final File fileZip = new File(zipPath);
        final File fileDir = fileZip.getParentFile();

        String unzipPath = "";
        if (fileDir != null) {
            unzipPath = fileDir.getAbsolutePath() + "/" + path;
        }
        final File file = new File(unzipPath);
        InputStream inputStream = null;
        final int buffer = 20480;
        FileOutputStream fos = null;
        ZipInputStream inputZip = null;
        CacheEntryHelper.CacheEntry cacheEntry = null;
        try {
            // 拿到资源文件
            cacheEntry = MaterialHelper.from().getInteractiveSnapshot(zipId);
            inputStream = cacheEntry.getStream(0);
            if (!file.exists()) {
                makeDirs(file);
            }
            String dir = file.getAbsolutePath() + "/";
            // Entry names are decoded as GBK, so non-ASCII names stored in that encoding map to
            // the intended file names.
            inputZip = new ZipInputStream(inputStream, Charset.forName("gbk"));
            final byte[] buf = new byte[buffer];
            for (ZipEntry zipEntry; (zipEntry = inputZip.getNextEntry()) != null;) {
                final File tmpFile = new File(dir + zipEntry.getName());
                // 尝试防止穿越攻击
                if (zipEntry.getName().contains("..")) {
                    return false;
                }
                // Directory entries only create folders; file entries also create their own
                // parents, so archives without directory entries still extract.
                if (zipEntry.isDirectory()) {
                    makeDirs(tmpFile);
                    continue;
                }
                // An existing file is removed first; if the delete fails, the FileOutputStream
                // below still truncates it.
                if (tmpFile.exists()) {
                    try {
                        tmpFile.delete();
                    } catch (Exception e) {
                    }
                }
                createFile(tmpFile);
                fos = new FileOutputStream(tmpFile);
                final int bytesRead = 4096;
                int offset = 0;
                try {
                    int len;
                    do {
                        // Reads at most 4096 bytes into the start of buf per pass; -1 ends the
                        // current entry, not the archive.
                        len = inputZip.read(buf, offset, bytesRead);
                        // A zero-length read is retried once; a second zero throws, and the outer
                        // catch turns that into a false result.
                        if (len == 0) {
                            len = inputZip.read(buf, offset, bytesRead);
                        }
                        if (len < 0) {
                            break;
                        }

                        if (len == 0) {
                            fos.close();
                            throw new IOException("can't read when unzip inputstream");
                        }
                        fos.write(buf, 0, len);
                    } while (true);
                } finally {
                    fos.flush();
                    fos.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (fos != null) {
                try {
                    fos.flush();
                    fos.close();
                } catch (Exception e) {
                }
            }
            if (inputZip != null) {
                try {
                    inputZip.close();
                } catch (Exception e) {
                }
                CacheEntryHelper.release(cacheEntry);
            }
        }
        return true;
    }

    /**
     * Creates missing parent folders first; createNewFile then returns false if the file already
     * exists.
     */
    private boolean createFile(File file) throws IOException{

        File parentFile = file.getParentFile();
        if(parentFile != null && !parentFile.exists()){
            makeDirs(parentFile);
        }
        return file.createNewFile();
    }

    /**
     * Walks up from file pushing each missing folder, then pops them so the outermost is made
     * first. For "a/b/c" with only "a" present, it pushes c then b and creates b before c. Once
     * one mkdir fails, the && skips the rest and the result is false. An existing path returns
     * true with no work.
     */
    private boolean makeDirs(File file) {

        try{

            // 从file往上找，直到找到一个已存在的文件夹
            Stack<File> parentStack = new Stack<File>();
            File parentFile = file;
            while ((parentFile != null && !parentFile.exists())) {
                parentStack.push(parentFile);
                parentFile = parentFile.getParentFile();
            }

            // 依次创建一级一级的创建文件夹
            boolean isSuccess = true;
            while (parentStack.size() > 0) {
                parentFile = parentStack.pop();
                if (!(isSuccess && parentFile.mkdir())) {
                    isSuccess = false;
                }
            }

            return isSuccess;
        }catch(Exception e){
            return false;
        }

    }

    private static class Holder{

        private static final InteractiveUnzipper instance = new InteractiveUnzipper();
    }
}
