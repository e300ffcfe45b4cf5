/*
 * Turns an ad wrapper into a WallpaperInfo. buildWallpaperInfo returns an empty WallpaperInfo for
 * a null wrapper or an empty ad list, and copies a lone ad straight into one object. For several
 * ads it builds a group list in which the returned object stands for the first ad and fresh copies
 * stand for the rest. copyAdInfo does the field-by-field copy, both for the returned object and
 * for each group member.
 */
package ad.wallpaper;

import com.vivo.base_library.beans.FeedbackKt;
import com.vivo.base_library.utils.ListUtils;
import com.vivo.magazine.service_module.ad.parcelable.AdInfo;
import com.vivo.magazine.service_module.ad.parcelable.AdInfoWrapper;
import com.vivo.preview_module.pager.view.wallpaper.WallpaperInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import magazine.preview.service.AdAppDataBuilder;

public abstract class AdWallpaperMapper {
     /**
      * Worked example: ads [A, B, C] with keepOrder false give group [info, B', C'], which is
      * reversed to [C', B', info], so listIndex is 2. With keepOrder true the group stays [info,
      * B', C'] and listIndex is 0.
      */
     public static WallpaperInfo buildWallpaperInfo(AdInfoWrapper wrapper, boolean keepOrder) {
        if (wrapper != null && !ListUtils.isEmpty(wrapper.infos)) {
            WallpaperInfo info = new WallpaperInfo();
            List infos = wrapper.infos;
            if (infos.size() > 1) {
               List group = new ArrayList<>();
               group.add(info);

               for(int i = 1; i < infos.size(); ++i) {
                  group.add(copyAdInfo((AdInfo)infos.get(i), null));
               }

               // the first ad ends up last when the group is reversed
               if (!keepOrder) {
                  Collections.reverse(group);
                  info.setListIndex(group.size() - 1);
               } else {
                  info.setListIndex(0);
               }

               // Only the returned object gets a group list; the copies inside the list carry no
               // group of their own.
               info.setGroupWallpapers(group);
               // This copy runs after the group is set, but the list holds this same object, so
               // the group's entry for the first ad is complete once the copy finishes.
               copyAdInfo((AdInfo)infos.get(0), info);
            } else {
               copyAdInfo((AdInfo)infos.get(0), info);
            }

            return info;
         } else {
            // A null wrapper or an empty ad list yields an empty WallpaperInfo rather than null,
            // so callers need no null check.
            return new WallpaperInfo();
         }
     }

     /**
      * Writes into wallpaper when one is given, otherwise into a new object, and returns whichever
      * was filled. adInfo must not be null because its fields are read directly. The source AdInfo
      * itself is also attached through setAdInfo at the end.
      */
     public static WallpaperInfo copyAdInfo(AdInfo adInfo, WallpaperInfo wallpaper) {
        WallpaperInfo target = wallpaper;
        if (wallpaper == null) {
            target = new WallpaperInfo();
        }

        target.urlLocal = adInfo.urlLocal;
        target.adId = adInfo.adId;
        target.gameIconUrl = adInfo.token;
        target.gameDesc = adInfo.adPositionId;
        target.adPositionForAdSdk = adInfo.adPositionForAdSdk;
        target.keyId = adInfo.keyId;
        target.adKeyId = adInfo.adKeyId;
        target.uniqueId = adInfo.uniqueId;
        target.swipeUpEnable = adInfo.swipeUpEnable;
        target.imageId = adInfo.imageId;
        target.title = adInfo.title;
        target.content = adInfo.content;
        target.provider = adInfo.provider;
        target.type = adInfo.type;
        target.pinned = adInfo.pinned;
        target.setLinkUrl(adInfo.linkUrl);
        target.packageName = adInfo.packageName;
        target.deeplink = adInfo.deeplink;
        target.adStyle = adInfo.adStyle;
        target.adGroupPos = adInfo.groupPos;
        target.adGroupNum = adInfo.groupNum;
        target.adPicPath = adInfo.picPath;
        target.adVideoPath = adInfo.videoPath;
        target.fileTag = adInfo.fileTag;
        target.webviewAd = adInfo.webViewBean;
        target.appointmentBean = adInfo.adAppointmentBean;
        target.adModel = adInfo.mADModel;
        target.promotionAd = adInfo.promotionAd;
        target.level = adInfo.level;
        // Video ads get their local URL replaced by the picture path. This check sits after
        // adPicPath is copied, so the override reads the ad's own value.
        if (target.isAdVideo()) {
            target.urlLocal = target.adPicPath;
        }

        // The download data and the feedback reasons are both derived from the same dislike list
        // in adInfo.
        target.downloadAd = AdAppDataBuilder.buildAppData(adInfo.mAdAppBean, adInfo.buttonDelayShow, adInfo.mADDislikeBeans);
        target.feedBackReasons = FeedbackKt.createFeedBackReasons(adInfo.mADDislikeBeans);
        target.soldeNixAd = adInfo.isSoldeNixAd;
        target.gameName = adInfo.gameId;
        target.gamePkgName = adInfo.gamePkgName;
        target.gameVersion = adInfo.aptUrl;
        target.gameTitle = adInfo.gameps;
        target.gameTag = adInfo.beforeTip;
        target.gameSize = adInfo.afterTip;
        target.performanceAd = adInfo.performanceAd;
        target.isGif = adInfo.isGif;
        target.position = adInfo.position;
        target.requestId = adInfo.requestId;
        target.setAdInfo(adInfo);
        return target;
     }
}
