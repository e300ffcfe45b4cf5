/*
 * Opens the note detail screen for a video. The video, ad extension data and the already loaded
 * cover drawable are staged in the NoteSharedState singleton, while the page origin and cover
 * geometry travel in the Intent. The launch prefers a one-shot animation on newer ROMs, then falls
 * back to a scale-up transition from the cover or a plain start.
 */
package com.quadedor.vv.note.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;

import com.quadedor.vv.ad.model.KxkAdNewsExtData;
import com.quadedor.vv.baselibrary.animation.oneshot.OneShotAnimHelper;
import com.quadedor.vv.baselibrary.common.view.roundcorner.RoundCornerHelper;
import com.quadedor.vv.baselibrary.config.FragmentParam;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.baselibrary.utils.RomVersionUtils;
import com.quadedor.vv.dragbacklayout.ImageBean;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.report.ReportFacade;

import java.util.List;

public abstract class NoteLauncher {
    /**
     * Entry for in-app cards; isFromExtern is fixed to false, so a cover drawable is reused only
     * when it has a positive intrinsic width.
     */
    public static void openNote(Context context, View coverImage, FragmentParam fragmentParam,
                                OnlineVideo video, boolean fromHost, boolean detailNote, View sharedEleRoot) {
        openNoteWithImage(context, coverImage, fragmentParam, video, false, fromHost, detailNote, sharedEleRoot);
    }

    /**
     * video must be non-null because it is dereferenced unconditionally below; fragmentParam and
     * coverImage may be null.
     */
    public static void openNoteWithImage(Context context, View coverImage, FragmentParam fragmentParam,
                                         OnlineVideo video, boolean isFromExtern, boolean fromHost, boolean detailNote, View sharedEleRoot) {
        if (fragmentParam != null) {
            video.hostEntrance = fragmentParam.hostEntrance;
            video.sceneType = 1303;
            // This is a process-wide static field, so the entrance stays set after this launch.
            ReportFacade.sHostEntrance = fragmentParam.hostEntrance;
        }
        NoteSharedState.getInstance().video = video;
        Bundle params = new Bundle();
        params.putInt("video_detail_page_from", fragmentParam == null ? 0 : fragmentParam.pageFrom);
        params.putString("video_detail_host_entrance", fragmentParam == null ? "" : fragmentParam.hostEntrance);
        params.putBoolean("key_from_host", fromHost);

        KxkAdNewsExtData extData = new KxkAdNewsExtData(fragmentParam != null ? fragmentParam.hostEntrance : "");
        extData.guideVideoId = video.videoId;
        extData.outStreamRefreshCount = video.refreshCount;
        extData.outStreamReqId = video.ugcReqId;
        NoteSharedState.getInstance().extData = extData;

        if (coverImage instanceof ImageView) {
            Drawable d = ((ImageView) coverImage).getDrawable();
            // Unless the caller is external, a drawable with no intrinsic width is not staged. The
            // URL is stored together with the drawable so both describe the same image.
            if (d != null && (isFromExtern || d.getIntrinsicWidth() > 0)) {
                NoteSharedState.getInstance().coverDrawable = d;
                NoteSharedState.getInstance().coverUrl = video.getCoverUrl();
            }
        }

        if (coverImage != null) {
            int[] intLoc = new int[2];
            ((View) coverImage.getParent()).getLocationOnScreen(intLoc);
            ImageBean imageBean = new ImageBean();

            if (detailNote) {
                imageBean.radio = RoundCornerHelper.getRadiusPx(2);
            }
            imageBean.left = intLoc[0];
            imageBean.top = intLoc[1];
            imageBean.width = coverImage.getWidth();
            imageBean.height = coverImage.getHeight();
            List urls = NoteCoverHelper.getCoverUrls(video);
            // Takes the first note picture URL, or the video cover URL when offline, and falls
            // back to the video cover when the list is empty.
            imageBean.url = Utils.isEmpty(urls) ? video.getCoverUrl() : (String) urls.get(0);
            imageBean.shapeType = "cover_sharp_no_corner";
            imageBean.needMask = false;
            imageBean.videoId = video.videoId;
            params.putParcelable("imageBean", imageBean);
        }
        Intent intent = new Intent(context, NoteActivity.class);
        intent.putExtras(params);

        // If the one-shot helper starts the activity itself, the fallbacks below are skipped.
        if (RomVersionUtils.isRom16OrLater() && OneShotAnimHelper.getInstance().tryStartActivity(context, sharedEleRoot, intent)) {
            return;
        }
        if (coverImage != null) {
            ActivityOptionsCompat options = ActivityOptionsCompat.makeScaleUpAnimation(
                    coverImage, 0, 0, coverImage.getWidth(), coverImage.getHeight());
            ContextCompat.startActivity(context, intent, options.toBundle());
        } else if (context instanceof Activity) {
            context.startActivity(intent);
        }
    }
}
