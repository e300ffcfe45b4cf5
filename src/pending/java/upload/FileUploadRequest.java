package upload;

import net.selladex.BaseRequest;
import net.selladex.HttpRequest;
import net.selladex.JsonTransform;
import net.selladex.PassThroughTransform;
import net.selladex.ResultCallback;

import com.vivo.vcodeimpl.config.ConfigManager;

/**
 * Sends one in-memory file as a raw octet-stream body and hands the response back unparsed.
 */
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
        // The file name is appended to the query string as given, with no encoding.
        String uploadUrl = ConfigManager.getUploadUrl().concat("?fn=").concat(fileName);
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
        // Method code 3 is passed to BaseRequest as is.
        return 3;
    }
}
