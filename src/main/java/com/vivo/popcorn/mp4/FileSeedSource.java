/*
 * Serves a byte range of a local seed file as a stream, by moving the file channel to the start
 * offset and capping the stream's length when an end is given.
 */
package com.vivo.popcorn.mp4;

import com.google.android.exoplayer2.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.channels.Channels;

public class FileSeedSource implements SeedSource {

    private File seedFile;
    private String tag;

    public FileSeedSource(File seedFile, String tag) {
        this.seedFile = seedFile;
        this.tag = tag;
    }

    @Override
    public InputStream openRange(long position, long end) throws IOException {
        Log.d("MovieSeedSteamFileFactory", "vivo_video dowlown seed with file[" +
                position + "-" + end + "]" + tag);

        //使用本地文件方式
        RandomAccessFile randomAccessFile = new RandomAccessFile(seedFile, "rw");
        randomAccessFile.getChannel().position(position);
        InputStream seedStream = Channels.newInputStream(randomAccessFile.getChannel());
        // End is inclusive and -1 means read to the end of the file; e.g. position 100 and end 199
        // give a limit of 100 bytes.
        if (end != -1) {
            seedStream = new LengthLimitedInputStream(seedStream, end - position + 1);
        }
        return seedStream;
    }
}
