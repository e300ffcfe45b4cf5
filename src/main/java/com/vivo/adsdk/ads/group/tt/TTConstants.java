/*
 * Groups the integer and string codes used by the TT feed integration into nested interfaces,
 * whose fields are implicitly public static final. Interaction types differ between sources:
 * browser is 2 for TT and 1 for vivo, so a value must be read against the table of its own source.
 */
package com.vivo.adsdk.ads.group.tt;

public class TTConstants {
   public interface ErrorMsg {
      String ERROR_TIMEOUT = "request timeout";
      String ERROR_TT_INVALID = "invalid tt data";
      String ERROR_UNKNOWN = "unknown reason";

      String ERROR_APP_NOT_AVAILABLE = "init not finish or app is frozen";

      int ERROR_APP_NOT_AVAILABLE_CODE = 2;
      int ERROR_REQUEST_CODE = -99;
      int ERROR_UNKNOWN_CODE = -1;
   }

   public interface SubCode {
      int SUCCESS = 1;
      int POSITION_NOT_EXIST = 2;
      int POSITION_FROZEN = 3;
      int NO_AD = 4;
      int UNKNOWN = 5;
   }

   /**
    * Uses numbering separate from ImageMode, so a big picture is 1 here but 3 there.
    */
   public interface FileFlag {
      int SMALL_PICTURE = 2;
      int BIG_PICTURE = 1;
      int GROUP_PICTURES = 3;
      int HORIZONTAL_VIDEO_PICTURE = 5;
      int VERTICAL_VIDEO_PICTURE = 5;
   }

   public interface ImageMode {
      int SMALL_PICTURE = 2;
      int BIG_PICTURE = 3;
      int GROUP_PICTURES = 4;
      int VIDEO = 5;
   }

   public interface AdSourcType {
      int SOURCE_VIVO = 1;
      int SOURCE_TT = 2;
   }

   public interface AdType {
      int FEED_AD = 1;
   }

   public interface TTInteractionType {
      int UNKNOWN = -1;
      int BROWSER = 2;
      int LANDING_PAGE = 3;
      int APP_DOWNLOAD = 4;
      int PHONE_CALL = 5;
   }

   public interface VivoInteractionType {
      int UNKNOWN = -1;
      int BROWSER = 1;
      int APP_DOWNLOAD = 2;
      int CUSTOM_H5 = 5;
      int FAST_APP = 8;
   }
}
