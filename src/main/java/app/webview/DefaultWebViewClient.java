/*
 * Supplies default answers to the web view client's account and device-identifier queries, so
 * subclasses override only what they need. Every identifier, token, user name and cookie value
 * comes back as an empty string, login reports false, and the font-multiple check defers to the
 * parent.
 */
package app.webview;

import com.vivo.ic.multiwebview.CommonWebView;
import com.vivo.ic.multiwebview.HtmlWebViewClient;

import java.util.HashMap;

public abstract class DefaultWebViewClient extends HtmlWebViewClient {

   public DefaultWebViewClient(CommonWebView webView) {
      super(webView);
   }

   /**
    * Gets the AAID
    * */
   @Override
   public String getAaid() {
      return "";
   }

   @Override
   public String getImei() {
      return "";
   }
   /**
    * Gets the OAID
    * */
   @Override
   public String getOaid() {
      return "";
   }
   @Override
   public String getOpenId() {
      return "";
   }
   /**
    * Get token
    * */
   @Override
   public String getToken() {
      return "";
   }

   /**
    * Gets the ufsid
    * */
   @Override
   public String getUfsid() {
      return "";
   }
   @Override
   public String getUserName() {
      return "";
   }
   /**
    * Get the VAID
    * */
   @Override
   public String getVaid() {
      return "";
   }
   /**
    * Gets the value for cookies
    */
   @Override
   public String getValueForCookies(HashMap hashMap) {
      // The map argument is ignored, so cookies get an empty value whatever it holds.
      return "";
   }

   @Override
   public boolean isLogin() {
      return false;
   }

   @Override
   public boolean isWebCoreSupportFontMultiple() {
      return super.isWebCoreSupportFontMultiple();
   }
}
