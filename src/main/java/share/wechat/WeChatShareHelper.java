/*
 * Sends share requests to WeChat through its open SDK. The constructor creates and registers an
 * IWXAPI. createContent wraps the share data in an inner ShareContent, and share dispatches on its
 * type to a builder that fills a WXMediaMessage, attaches a 90x90 thumbnail where one is used, and
 * sends a SendMessageToWX.Req with the caller's scene. Each builder catches and only logs its own
 * exceptions, so a failed send returns quietly. release detaches the API once the helper is done.
 */
package share.wechat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.vivo.base_library.utils.BitmapUtils;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.preview_module.R;

public class WeChatShareHelper {

    private IWXAPI api;
    private Context context;

    public WeChatShareHelper(Context context) {
        this.context = context;
        // The same app id goes to createWXAPI and registerApp; the true argument is the SDK's
        // signature-check flag.
        api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
        // A registration failure is only logged, so construction still succeeds and later shares
        // use the same api instance.
        try {
            api.registerApp("YOUR_WECHAT_APP_ID");
        }catch (Exception ex){
            LogUtils2.warn("WXShareHelper", "WXShareHelper: " + ex);
        }
    }

    public ShareContent createContent(String title, String content,String url, int thumbResId){
        // ShareContentImpl is an inner class, so the content is bound to this helper, and its
        // fixed type sends it through shareWebPage.
        return new ShareContentImpl(title, content, url, thumbResId);
    }

    public void share(ShareContent content, int sce){
        int type = content.getType();
        // Any type value without a case is ignored and nothing is sent.
        switch (type){
            case ShareContent.TYPE_TEXT:
                shareText(content, sce);
                break;
            case ShareContent.TYPE_IMAGE:
                shareImage(content, sce);
                break;
            case ShareContent.TYPE_WEB_PAGE:
                shareWebPage(content, sce);
                break;
            case ShareContent.TYPE_VIDEO:
                shareVideo(content, sce);
                break;
        }
    }

    private void shareImage(ShareContent shareContent, int sce) {
        try {
            int thumbResId = shareContent.getThumbResId();
            // decodeResource returns null for a resource it cannot decode; the calls after it then
            // throw, the catch logs that, and nothing is sent.
            Bitmap originBitmap = BitmapFactory.decodeResource(context.getResources(), thumbResId);
            WXImageObject imageObject = new WXImageObject(originBitmap);

            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = imageObject;

            // The thumbnail is always scaled to exactly 90x90, whatever the source aspect ratio,
            // and turned into bytes by BitmapUtils.getPixelBytes.
            Bitmap thumbBitmap = Bitmap.createScaledBitmap(originBitmap, 90, 90, true);
            originBitmap.recycle();
            msg.thumbData = BitmapUtils.getPixelBytes(thumbBitmap);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The transaction is the prefix plus the current millis; for example,
            // "imgshareappdata" at 12345 gives "imgshareappdata12345".
            req.transaction = createTransaction("imgshareappdata");
            req.message = msg;
            // sce is passed straight through as the WeChat target scene, with no check here.
            req.scene = sce;
            api.sendReq(req);
        }catch (Exception ex){
            LogUtils2.warn("WXShareHelper", "sharePicture: " + ex);
        }
    }

    private void shareText(ShareContent shareContent, int sce) {
        try {
            String text = shareContent.getText();
            WXTextObject wxTextObject = new WXTextObject();
            wxTextObject.text = text;

            WXMediaMessage wxMediaMessage = new WXMediaMessage();
            wxMediaMessage.mediaObject = wxTextObject;
            // The same text doubles as the message description.
            wxMediaMessage.description = text;

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = createTransaction("textshare");
            req.message = wxMediaMessage;
            req.scene = sce;
            api.sendReq(req);
        }catch (Exception ex){
            LogUtils2.warn("WXShareHelper", "shareText: " + ex);
        }
    }

    private void shareWebPage(ShareContent shareContent, int sce) {
        try {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = shareContent.getUrl();
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = shareContent.getTitle();
            // The thumbnail comes from the content's thumbResId, as in shareImage.
            msg.description = shareContent.getText();
            int thumbResId = shareContent.getThumbResId();
            Bitmap originBitmap = BitmapFactory.decodeResource(context.getResources(), thumbResId);
            Bitmap thumbBitmap = Bitmap.createScaledBitmap(originBitmap, 90, 90, true);
            originBitmap.recycle();
            msg.thumbData = BitmapUtils.getPixelBytes(thumbBitmap);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = createTransaction("webpage");
            req.message = msg;
            req.scene = sce;
            api.sendReq(req);
        }catch (Exception ex){
            LogUtils2.warn("WXShareHelper", "shareWebPage: " + ex);
        }
    }

    private void shareVideo(ShareContent shareContent, int sce) {
        try {
            WXVideoObject video = new WXVideoObject();
            video.videoUrl = shareContent.getUrl();
            WXMediaMessage msg = new WXMediaMessage(video);
            msg.title = shareContent.getTitle();
            msg.description = shareContent.getText();
            // The video thumbnail always comes from R.drawable.app_icon, and getThumbResId is not
            // read on this path.
            Bitmap originBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.app_icon);
            Bitmap thumbBitmap = Bitmap.createScaledBitmap(originBitmap, 90, 90, true);
            originBitmap.recycle();
            msg.thumbData = BitmapUtils.getPixelBytes(thumbBitmap);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = createTransaction("video");
            req.message = msg;
            req.scene = sce;
            api.sendReq(req);
        }catch (Exception ex){
            LogUtils2.warn("WXShareHelper", "shareVideo: " + ex);
        }

    }

    private String createTransaction(String type) {
        // Without a prefix the id is just the millisecond timestamp, and two calls in the same
        // millisecond with the same prefix get the same id.
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * A non-static inner class with a private constructor: it can only be subclassed inside
     * WeChatShareHelper, and each instance needs an enclosing helper.
     */
    public abstract class ShareContent{

        static final int TYPE_TEXT = 1;
        static final int TYPE_IMAGE = 2;
        static final int TYPE_WEB_PAGE = 3;
        static final int TYPE_VIDEO = 4;

        private ShareContent() {
        }

        protected abstract String getText();
        protected abstract int getThumbResId();
        protected abstract int getType();
        protected abstract String getTitle();
        protected abstract String getUrl();
    }

    public class ShareContentImpl extends ShareContent{
        private String text;
        private String url;
        private String title;
        private int thumbResId;

        /**
         * Values are stored as given, with no null checks, and later go directly into the WeChat
         * message fields.
         */
        public ShareContentImpl(String title, String text, String url, int thumbResId) {
            super();
            this.title = title;
            this.text = text;
            this.url = url;
            this.thumbResId = thumbResId;
        }


        @Override
        protected int getType() {
            // The type is fixed, so every ShareContentImpl takes the web-page path whatever url or
            // text it holds.
            return TYPE_WEB_PAGE;
        }

        @Override
        protected String getText() {
            return text;
        }

        @Override
        protected int getThumbResId() {
            return thumbResId;
        }

        @Override
        protected String getUrl() {
            return url;
        }

        @Override
        protected String getTitle() {
            return title;
        }
    }


    public void release(){
        // The api field is kept after detaching, so later share calls still reach the detached
        // instance.
        api.detach();
    }
}
