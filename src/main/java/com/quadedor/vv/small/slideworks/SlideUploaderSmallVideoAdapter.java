/*
 * Adapter for a list of OnlineVideo items in which each supported row is built by one
 * SlideUploaderItemProvider registered for view type 106. It copies follow-state changes into the
 * loaded videos. It also fires a one-shot attach callback: after setPendingTag, the first attached
 * row whose item view tag equals that string goes to the AttachListener, and later attaches are
 * ignored until setPendingTag is called again.
 */
package com.quadedor.vv.small.slideworks;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.AdapterViewHolder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.CommonExposeAdapter;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.online.util.ShareDataBuilder;
import com.quadedor.vv.online.widget.recyclerview.FollowStateListener;

public class SlideUploaderSmallVideoAdapter
        extends CommonExposeAdapter<OnlineVideo>
        implements FollowStateListener {

  private AttachListener mAttachListener;

  private String mPendingTag;
  private boolean mIsShownPendingTag;

  public SlideUploaderSmallVideoAdapter(Context context, ItemListener listener) {
    super(context, "SlideUploaderSmallVideoAdapter", true);

    addItemViewDelegate(106,
            new SlideUploaderItemProvider(mContext, listener));

    addNotSupportItemType();

    addDebugNotSupportItemType();
  }

  @Override
  public void onFollowStateChanged(String userId, int followStatus) {
    ShareDataBuilder.updateFollowState(userId, followStatus, getDataList());
  }

  public void setAttachListener(AttachListener attachListener) {
    mAttachListener = attachListener;
  }

  /**
   * Resets the one-shot flag, so a new tag can fire once even when it equals the previous tag.
   */
  public void setPendingTag(String pendingTag) {
    mPendingTag = pendingTag;
    mIsShownPendingTag = false;
  }

  @Override
  public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
    super.onViewAttachedToWindow(holder);
    // The match uses mPendingTag.equals, so an item view tag that is not an equal String never
    // triggers the callback.
    if (mAttachListener != null && holder.itemView != null && holder.itemView.getTag() != null
            && mPendingTag != null && !mIsShownPendingTag
            && mPendingTag.equals(holder.itemView.getTag())) {
      mAttachListener.onAttached(holder);
      mIsShownPendingTag = true;
    }
  }

  public interface ItemListener {
    void onAttach(RecyclerView.ViewHolder holder);
    void onItemBind(AdapterViewHolder holder, OnlineVideo video);
  }

  public interface AttachListener {
    void onAttached(RecyclerView.ViewHolder holder);
  }
}
