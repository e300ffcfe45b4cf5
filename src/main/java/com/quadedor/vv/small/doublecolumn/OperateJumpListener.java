/*
 * Handles a link that the link opener could not resolve by opening an in-app detail page instead,
 * choosing image or video from the itemType query parameter of the stored url. For itemType 3 it
 * rebuilds a UgcSdkLikedInfo from that stored url's parameters and passes it to SmallVideoFacade.
 * For any other value it builds an OnlineVideo from the url given to the callback and launches the
 * video detail page with the captured view, image and page data.
 */
package com.quadedor.vv.small.doublecolumn;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.quadedor.vv.baselibrary.config.FragmentParam;
import com.quadedor.vv.baselibrary.utils.NumberUtils2;
import com.quadedor.vv.baselibrary.utils.StringUtils2;
import com.quadedor.vv.baselibrary.utils.UriUtils;
import com.quadedor.vv.dragbacklayout.ImageBean;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.small.SmallVideoFacade;
import com.quadedor.vv.small.likeoberserver.UgcSdkLikedInfo;
import com.quadedor.vv.small.utils.LinkOpenUtils;

final class OperateJumpListener implements LinkOpenUtils.UrlFallbackHandler {

    final ImageView imageView;

    final String url;
    final DoubleColumnOperateManager manager;
    final String hostEntrance;
    final ImageBean imageBean;
    final String extra;
    final View view;
    final int pageFrom;
    final Context context;

    /**
     * Captures the views, image bean and page data needed later to open a detail page. The stored
     * url, not the callback argument, decides between image and video.
     */
    OperateJumpListener(DoubleColumnOperateManager manager, String url, String hostEntrance, ImageView imageView,
                        ImageBean iamgeBean, String extra, View view, int pageFrom, Context context) {
      this.manager = manager;
      this.url = url;
      this.hostEntrance = hostEntrance;
      this.imageView = imageView;
      this.imageBean = iamgeBean;
      this.extra = extra;
      this.view = view;
      this.pageFrom = pageFrom;
      this.context = context;
    }

    @Override
    public void handleUnresolvedUrl(String url) {
      // 判断是跳转图片详情还是小视频详情
      boolean isMagazine = false;
      // A missing, empty or non-numeric itemType counts as 0, so the video branch is the default.
      if (!StringUtils2.isEmpty(this.url)) {
        Uri uri = Uri.parse(this.url);
        if (uri != null) {
          String str = uri.getQueryParameter("itemType");
          int itemType = 0;
          if (!StringUtils2.isEmpty(str)) {
            itemType = NumberUtils2.parseIntOrDefault(str, 0);
          }
          if (itemType == 3) {
            isMagazine = true;
          }
        }
      }
      if (isMagazine) {
        UgcSdkLikedInfo magazine = null;
        if (!StringUtils2.isEmpty(this.url)) {
          Uri uri = Uri.parse(this.url);
          if (uri != null) {
            magazine = new UgcSdkLikedInfo();
            magazine.itemType = 3;
            // imageId and contentId get the same value. linkUrl, imageUrl, staticClick and
            // thumbUrl are URL-decoded, and the other text values are used as read.
            magazine.imageId = magazine.contentId = uri.getQueryParameter("imageId");
            magazine.linkUrl = UriUtils.decode(uri.getQueryParameter("linkUrl"));
            magazine.title = uri.getQueryParameter("title");
            magazine.content = uri.getQueryParameter("content");
            String imageUrl = uri.getQueryParameter("imageUrl");
            imageUrl = UriUtils.decode(imageUrl);
            magazine.imageUrl = imageUrl;
            // shareType is 1 when the shareUrl parameter is missing or empty, and 0 when it is
            // present.
            magazine.shareType = StringUtils2.isEmpty(uri.getQueryParameter("shareUrl")) ? 1 : 0;
            magazine.imgType = 100;

            magazine.videoShape = uri.getQueryParameter("videoShape");
            magazine.hostEntrance = hostEntrance;

            // 组图相关字段解析
            magazine.cpServiceId = uri.getQueryParameter("cpServiceId");
            magazine.cpName = uri.getQueryParameter("cpName");
            magazine.cpPortrait = uri.getQueryParameter("cpPortrait");
            final String groupImgCountString = uri.getQueryParameter("groupImgCount");
            // groupImgCount and groupImgPosition fall back to 0 when missing or non-numeric.
            magazine.groupImgCount = StringUtils2.isEmpty(groupImgCountString) ? 0 : NumberUtils2.parseIntOrDefault(groupImgCountString, 0);
            magazine.imgGroupId = uri.getQueryParameter("imgGroupId");
            magazine.staticClick = UriUtils.decode(uri.getQueryParameter("staticClick"));
            final String groupImgPositionString = uri.getQueryParameter("groupImgPosition");
            magazine.groupImgPosition = StringUtils2.isEmpty(groupImgPositionString) ? 0 : NumberUtils2.parseIntOrDefault(groupImgPositionString, 0);

            magazine.cpId = uri.getQueryParameter("cpId");
            magazine.thumbUrl = UriUtils.decode(uri.getQueryParameter("thumbUrl"));

            magazine.magazineExt = uri.getQueryParameter("magazineExt");
          }
        }

        if (magazine != null) {
          SmallVideoFacade.getInstance().onJumpMagazineDetail(magazine, imageView, hostEntrance, imageBean, extra, view);
        }
      } else {
        // 内部跳转视频详情页
        OnlineVideo onlineVideo = DoubleColumnOperateManager.buildVideoWithCoverSize(url);
        if (onlineVideo != null) {
          FragmentParam fragmentParam = new FragmentParam();
          fragmentParam.hostEntrance = hostEntrance;
          fragmentParam.pageFrom = pageFrom;
          SmallVideoLauncher.launchVideoDetail(context, view, fragmentParam, imageView, onlineVideo, imageBean);
        }
      }
    }
  }
