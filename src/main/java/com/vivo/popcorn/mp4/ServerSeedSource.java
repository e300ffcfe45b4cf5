/*
 * Fetches a seed byte range over HTTP with OkHttp, sending a Range header, reporting the total
 * length from Content-Range through onSeedLength, and returning the body stream positioned at the
 * requested offset.
 */
package com.vivo.popcorn.mp4;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import com.vivo.popcorn.base.log.Logger;
import com.vivo.popcorn.io.netutil.NetUtils2;
import com.vivo.popcorn.io.okhttp.SessionRegistry;

import java.io.IOException;
import java.io.InputStream;

public class ServerSeedSource implements SeedSource {

    private String url;
    private String clientId;

    public ServerSeedSource(String url, String clientId) {
        this.url = url;
        this.clientId = clientId;
    }

    @Override
    public InputStream openRange(long position, long end) throws IOException {
        Logger.debug("MovieSeedSteamServerFactory", "vivo_video dowlown seed with server[" +
                position + "-" + end + "]");

        //从server加载
        String postUrl = this.url;
        // The client comes from the session registered for clientId.
        OkHttpClient client = SessionRegistry.sessionFor(clientId).getClient();
        // An end of 0 or below leaves the range open; e.g. 100 and 199 give 100-199, while 100 and
        // -1 give 100-.
        String range = position + "-" + (end > 0 ? String.valueOf(end) : "");
        Request.Builder builder = new Request.Builder().url(postUrl);
        // A request from 0 with no end asks for the whole resource, so no Range header is sent.
        if(!"0-".equals(range))
            builder.addHeader("Range", "bytes=" + range);
        Request request = builder.build();
        Response response = client.newCall(request).execute();
        int code = response.code();
        // Any status outside 2xx closes the response and fails, so the caller never sees that
        // body.
        if(code < 200 || code > 299) {
            response.close();
            throw new IOException("error response code:" + code);
        }
        long totalBytes = NetUtils2.totalLengthFromRange(response.header("content-range"));
        // Only a positive total is reported, so subclasses overriding onSeedLength receive real
        // sizes.
        if (totalBytes > 0) {
            onSeedLength(totalBytes);
        }

        InputStream inputStream = response.body().byteStream();
        // A 200 reply ignored the range and starts at byte 0, so the bytes before position are
        // skipped.
        if (code == 200 && position > 0) {
            try {
                response.body().source().skip(position);
            } catch (IOException e) {
                response.close();
                throw e;
            }
        }

        return inputStream;
    }
}
