/*
 * Describes one file upload as an HTTP request whose body is the raw bytes, sent uncompressed as
 * application/octet-stream without following redirects. The target is the configured upload url
 * with the encoded file name in the fn query parameter, and the response goes through a
 * PassThroughTransform.
 */
package upload;

import net.selladex.BaseRequest;
import net.selladex.HttpRequest;
import net.selladex.JsonTransform;
import net.selladex.PassThroughTransform;
import net.selladex.ResultCallback;

import com.vivo.vcodeimpl.config.ConfigManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class FileUploadRequest extends BaseRequest {

    private final byte[] data;
    private final String fileName;

    public FileUploadRequest(String moduleId, String eventId, byte[] data, String fileName, ResultCallback callback) {
        super(moduleId, eventId, callback);
        this.data = data;
        this.fileName = fileName;
    }

    @Override
    protected JsonTransform createResponseParser() {
        return new PassThroughTransform();
    }

    @Override
    protected HttpRequest buildRequest() {
        // The file name is URL-encoded as UTF-8 before it is appended to the query string.
        String encodedName;
        try {
            encodedName = URLEncoder.encode(fileName, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Java always supports UTF-8, so this checked exception is only rethrown unchecked to
            // satisfy the compiler.
            throw new IllegalStateException(e);
        }
        String uploadUrl = ConfigManager.getUploadUrl().concat("?fn=").concat(encodedName);
        return new HttpRequest.Builder()
                .contentType("application/octet-stream")
                .url(uploadUrl)
                .setCompress(false)
                .setFollowRedirect(false)
                .build();
    }

    @Override
    protected byte[] getBody() {
        return data;
    }

    @Override
    protected int getMethod() {
        return 3;
    }
}
