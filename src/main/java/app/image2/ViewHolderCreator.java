package app.image2;

import android.view.ViewGroup;

import com.vivo.preview_module.column.base.CommonImageDetailActivity;

/**
 * Factory for detail view holders, called with the parent group each holder is created for.
 */
public interface ViewHolderCreator {
    /**
     * Creates a view holder for an image detail page.
     */
    CommonImageDetailActivity.ImageDetailViewHolder createViewHolder(ViewGroup parent);


}
