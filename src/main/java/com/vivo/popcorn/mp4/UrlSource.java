package com.vivo.popcorn.mp4;

import com.vivo.popcorn.cache.Files;
import com.vivo.popcorn.mp4.DownloadTask2.Response;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Reads a fragment's mdat payload from the video's url, with the client registered for the
 * source's app. Each SampleToFile of the fragment tells that the payload from its offset on (up to
 * the next entry's offset, the last one up to the payload's end) stands at filePos in the url's
 * file; entries that follow each other there too are read with one ranged request.
 */
public class UrlSource implements SegmentReader {
    private String url;
    private Files files;

    public UrlSource(String url, Files files) {
        this.url = url;
        this.files = files;
    }

    @Override
    public int read(Response response, byte[] data) throws IOException {
        List<SampleToFile> parts = response.getSampleToFiles();
        int size = (int) Math.min(response.getSize(), data.length);
        int filled = 0;
        int i = 0;
        while (i < parts.size()) {
            SampleToFile first = parts.get(i);
            int j = i + 1;
            while (j < parts.size()
                    && parts.get(j).filePos - first.filePos == parts.get(j).offset - first.offset) {
                j++;
            }
            int end = j < parts.size() ? parts.get(j).offset : size;
            int length = end - first.offset;
            if (length > 0) {
                ServerSeedSource server = new ServerSeedSource(url, files.appId());
                InputStream in = server.openRange(first.filePos, (long) first.filePos + length - 1);
                try {
                    filled += readFully(in, data, first.offset, length);
                } finally {
                    in.close();
                }
            }
            i = j;
        }
        return filled;
    }

    private static int readFully(InputStream in, byte[] data, int offset, int length) throws IOException {
        int read = 0;
        while (read < length) {
            int n = in.read(data, offset + read, length - read);
            if (n == -1) {
                break;
            }
            read += n;
        }
        return read;
    }
}
