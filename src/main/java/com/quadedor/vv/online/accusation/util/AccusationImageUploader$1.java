/*
 * Handles the network result for one image upload. It keeps the uploader, the case group, the
 * image entry and the list position that were captured when the upload started. On success it
 * stores the returned file URL in the image entry and notifies the uploader's listener with the
 * position. A failure, or a success that carries no data, goes to the uploader's failure handling.
 */
package com.quadedor.vv.online.accusation.util;

import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.online.accusation.bean.AccusationCaseGroup;
import com.quadedor.vv.online.accusation.bean.AccusationTitleLocalData;
import com.quadedor.vv.online.accusation.bean.AccusationUpdateImgOutput;
import com.quadedor.vv.online.accusation.listener.PageListener;

public final class AccusationImageUploader$1 implements INetCallback<AccusationUpdateImgOutput> {
    final AccusationImageUploader uploader;
    final AccusationCaseGroup caseGroup;
    final AccusationTitleLocalData imageData;
    final int position;

    public AccusationImageUploader$1(AccusationImageUploader uploader,
        AccusationCaseGroup caseGroup, AccusationTitleLocalData imageData, int position) {
        this.uploader = uploader;
        this.caseGroup = caseGroup;
        this.imageData = imageData;
        this.position = position;
    }

    @Override
    public final void onFailure(NetException exception) {
        AccusationImageUploader.onUploadFailed(uploader, caseGroup, imageData, position);
    }

    @Override
    public final void onSuccess(NetResponse<AccusationUpdateImgOutput> response) {
        AccusationUpdateImgOutput updateImgOutput = response.getData();
        // A response without data counts as a failure, so the entry is removed and the user sees
        // the failure toast.
        if (updateImgOutput == null) {
            AccusationImageUploader.onUploadFailed(uploader, caseGroup, imageData, position);
            return;
        }
        // Setting imgUrl here is what lets buildImageUrlsJson include this image in the submitted
        // report.
        imageData.imgUrl = updateImgOutput.fileUrl;
        PageListener pageListener = uploader.listener;
        if (pageListener != null) {
            pageListener.onPageCancelled(position);
        }
    }
}
