/*
 * Response holder whose only field is the returned Videos list.
 */
package com.quadedor.vv.note.ui.ad;

import androidx.annotation.Keep;

import com.quadedor.vv.online.model.Videos;

import java.util.List;

@Keep
public class KxkNoteAdsOutput {
    public List<Videos> videoBOList;
}
