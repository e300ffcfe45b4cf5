/*
 * Recycler adapter listing share targets for a menu. Its items come from a list cached per content
 * type, or from a ShareAppLoadTask when no cached list exists. The list starts with one spacer
 * item whose blank title depends on shareType, and a non-null loaded list replaces it; for
 * shareType 1 one package is filtered out. Binding picks one of three icon paths, dims items when
 * not editable, and attaches click and touch handling only to complete items. setShareContentType
 * swaps lists, and cancelLoading stops a pending load.
 */
package com.vivo.preview_module.pager.view.menu.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vivo.base_library.AppContextHolder;
import com.vivo.base_library.utils.AccessibilityUtils;
import com.vivo.base_library.utils.BuildFeatures;
import com.vivo.base_library.utils.DrawableUtils;
import com.vivo.base_library.utils.ListUtils;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.MagazineUiUtils;
import com.vivo.base_library.utils.NightModeUtil;
import com.vivo.base_library.utils.ViewUtil;
import com.vivo.preview_module.R;
import com.vivo.preview_module.adapter.CustomRecyclerViewAdapter;

import app.magazine.ui.MagazineThemeHelper;

import icon.IconDrawer;

import magazine.menu.BaseItem;

import web.share.ShareAppItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ShareAppAdapter extends CustomRecyclerViewAdapter<MenuItemViewHolder> {
    private OnShareItemClickListener listener;

    /**
     * Holds ShareAppItem objects; position 0 is the spacer until a list arrives.
     */
    private ArrayList items = new ArrayList<>();
    private Context context;
    private ShareAppLoadTask loadTask;
    private int shareType;
    private String shareContentType;
    /**
     * Maps package name to a measured icon offset so each package is measured once per adapter;
     * two activities of one package share an entry.
     */
    private HashMap iconPaddingCache = new HashMap<>();
    /**
     * False by default, so items render dimmed with no press feedback; a change takes effect on
     * the next bind.
     */
    private boolean editable;

    public ShareAppAdapter(Context context, int shareType,String shareContentType) {
        this.context = context;
        this.shareType = shareType;
        this.shareContentType = shareContentType;
        // Called last because loadData reads shareType and shareContentType.
        loadData(context);
    }

    private void addSpacerItem() {
        BaseItem item = new ShareAppItem();
        if (shareType == 1) {
            // Type 1 gets a one-line blank title and other types a two-line one, so the
            // placeholder row takes that many text lines.
            item.topicName = " ";
        } else {
            item.topicName = "  \n  ";
        }
        items.add(item);
    }

    /**
     * 动态调整ShareApp标题宽度
     *
     * @param viewItem     view
     * @param parent       viewgroup
     */
    private void adjustTextWidth(View viewItem, ViewGroup parent)  {
        TextView shareAppTitle = viewItem.findViewById(R.id.menu_share_app_text);
        //根据主题设置标题文字颜色
        MagazineThemeHelper.getInstance(context).setListTextColor(shareAppTitle);
        ViewGroup.LayoutParams layoutParams = shareAppTitle.getLayoutParams();
        if (BuildFeatures.isAtLeastAndroid8()) {
            layoutParams.width = (int)viewItem.getResources()
                    .getDimension(R.dimen.vivo_magazine_menu_icon_item_text_size_width);
        } else {
            layoutParams.width = (int) viewItem.getResources()
                    .getDimension(R.dimen.vivo_magazine_menu_icon_item_text_size_width_lower_androido);
        }
        // Set again so the view picks up the changed width.
        shareAppTitle.setLayoutParams(layoutParams);
    }

    private void loadData(final Context context) {
        addSpacerItem();
        // Only a missing or empty cached list starts an asynchronous load.
        ArrayList list = ShareAppLoadTask.getShareAppList(shareContentType);
        LogUtils2.debug("ShareAppAdapter", "initDataAsync");
        if (list == null || list.isEmpty()) {
            // Kept in a field so cancelLoading can reach it.
            loadTask = new ShareAppLoadTask(context, shareType);
            loadTask.setResultListener(new ShareAppLoadTask.ShareAppsListener() {
                @Override
                public void onShareAppsLoaded(Map apps) {
                    // shareContentType is read when the results arrive, so a type changed in the
                    // meantime selects the new type's list; a missing key gives null, which
                    // updateItems ignores.
                    updateItems((ArrayList) apps.get(shareContentType));
                }
            });
            loadTask.execute();
        } else {
            if (shareType == 1) {
                // Clearing drops the spacer before the filtered cached list is copied in.
                items.clear();
                Iterator it = list.iterator();
                while (it.hasNext()) {
                    ShareAppItem item = (ShareAppItem) it.next();
                    //跳过 easyshare
                    if ("com.vivo.easyshare".equals(item.packageName)) {
                        continue;
                    }
                    items.add(item);
                }
                notifyDataSetChanged();
            } else {
                updateItems(list);
            }
        }
    }

    private void updateItems(ArrayList  list) {
        // Null leaves the current items, spacer included, untouched.
        if (list == null) {
            return;
        }
        items.clear();
        // Copies the references, so the filtering below does not alter the caller's cached list.
        items.addAll(list);
        // Type 1 leaves out the easyshare entry, as loadData does for the cached list.
        if (shareType == 1) {
            Iterator it = items.iterator();
            while (it.hasNext()) {
                //跳过 easyshare
                if ("com.vivo.easyshare".equals(((ShareAppItem) it.next()).packageName)) {
                    // Iterator.remove avoids a ConcurrentModificationException during the scan.
                    it.remove();
                }
            }
        }

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(MenuItemViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // MenuItemDecoration reads this position to space the first and last items.
        holder.rootView.setTag(position);
        final ShareAppItem item = (ShareAppItem) items.get(position);
        NightModeUtil.resetNightMode(holder.icon);

        // 更多分享图标使用菜单背景
        if ("com.vivo.moreshare".equals(item.packageName)) {
            if (holder.iconBackground != null) {
                holder.iconBackground.setBackground(MagazineUiUtils.getMenuToolItemBackground(context));
            }

            // Padding and background are reset on every path because a recycled holder may carry
            // values from another path.
            holder.icon.setPadding(0, 0, 0, 0);
            holder.icon.setBackground(null);
            IconDrawer.drawIcon(holder.icon, 1060881, item.itemType, 500, 19.0F);
        } else if ("com.tencent.mm.ui.tools.ShareToTimeLineUI".equals(item.activityName)) {
            holder.icon.setPadding(0, 0, 0, 0);
            // This activity's icon is drawn as is, with no padding, on the menu tool background.
            holder.icon.setBackground(MagazineUiUtils.getMenuToolItemBackground(context));
            holder.icon.setImageDrawable(item.icon);
        } else {
            holder.icon.setBackground(null);
            // A redrawn bitmap is preferred; a null or recycled one falls back to the item's
            // drawable.
            Bitmap bitmap = item.redrawBitmap(context);
            if (bitmap == null || bitmap.isRecycled()) {
                int padding;
                // The cache is shared with the bitmap branch, so the offset measured on the first
                // bind of a package is reused even if a later bind takes the other branch.
                if (iconPaddingCache.get(((ShareAppItem) items.get(position)).packageName) != null) {
                    padding = (int) iconPaddingCache.get(((ShareAppItem) items.get(position)).packageName);
                } else {
                    //缓存图标偏移
                    padding = DrawableUtils.getDrawableTopOffset(item.icon);
                    iconPaddingCache.put(((ShareAppItem) items.get(position)).packageName, padding);
                }
                // Negative padding extends the drawing area past each edge by the offset; an
                // offset of 4 gives -4 on all four sides.
                holder.icon.setPadding(-padding, -padding, -padding, -padding);
                holder.icon.setImageDrawable(item.icon);
            } else {
                int padding;
                if (iconPaddingCache.get(((ShareAppItem) items.get(position)).packageName) != null) {
                    padding = (int) iconPaddingCache.get(((ShareAppItem) items.get(position)).packageName);
                } else {
                    //缓存图标偏移
                    padding = DrawableUtils.getBitmapTopOffset(bitmap);
                    iconPaddingCache.put(((ShareAppItem) items.get(position)).packageName, padding);
                }
                holder.icon.setPadding(-padding, -padding, -padding, -padding);
                holder.icon.setImageBitmap(bitmap);
            }
        }
        holder.icon.setCornerRadius(DrawableUtils.getMagazineRadius(context,
                "RADIUS_S_"));

        AccessibilityUtils.setImportantForAccessibility(holder.itemView, View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        // String.valueOf turns a null title into the text "null".
        AccessibilityUtils.setContentDescription(holder.itemView, String.valueOf(item.topicName));
        AccessibilityUtils.setClassNameDelegate(holder.itemView, AccessibilityUtils.buttonClassName);

        holder.titleText.setText(item.topicName);

        if (!editable) {
            //不可编辑时置灰
            ViewUtil.setDimmed(holder.icon);
            ViewUtil.setTextDimmed(holder.titleText);
        }

        // Listeners are attached only for complete items; this method does not clear listeners set
        // by an earlier bind.
        if (!item.isComplete()) {
            return;
        }

        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the listener and editable are read at click time, so changes made after
                // binding still apply.
                if (listener != null) {
                    listener.onItemClick(item, editable);
                }
            }
        });
        holder.rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Non-editable items get no press feedback.
                if (!editable) {
                    return false;
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        holder.titleText.setAlpha(0.3f);
                        holder.icon.setAlpha(0.3f);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        holder.titleText.setAlpha(1.0f);
                        holder.icon.setAlpha(1.0f);
                        break;
                    default:
                        break;
                }
                // Returns false so the event is not consumed and the click listener still fires.
                return false;
            }
        });
    }

    @Override
    public MenuItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout id comes from the theme helper through the application context, while
        // inflation uses the parent's context.
        View v = LayoutInflater.from(parent.getContext()).
                inflate(MagazineThemeHelper.getInstance(AppContextHolder.getApplication()
                        .getApplicationContext()).getShareAppItemLayout(),
                        parent, false);
        adjustTextWidth(v, parent);
        // Always view type 0, which matches the share-app ids in MenuItemViewHolder.
        return new MenuItemViewHolder(v, 0);
    }

    public void cancelLoading() {
        AsyncTask task = loadTask;
        if (task != null) {
            // cancel(true) may interrupt a running task; with no task this does nothing.
            task.cancel(true);
        }
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public void setOnShareClickListener(OnShareItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * 设置分享内容类型
     * @param shareContentType
     */
    public void setShareContentType(String shareContentType) {
        // The same type returns early, and switching to a type with no cached list keeps the
        // current items.
        if (this.shareContentType != null && this.shareContentType.equals(shareContentType)) {
            return;
        }
        this.shareContentType = shareContentType;
        LogUtils2.debug("ShareAppAdapter", "setShareContentType:,mShareContentType:" + this.shareContentType);
        if (!ListUtils.isEmpty(ShareAppLoadTask.getShareAppList(shareContentType))) {
            updateItems(ShareAppLoadTask.getShareAppList(shareContentType));
        }
    }
    public interface OnShareItemClickListener {
        void onItemClick(ShareAppItem item, boolean isEditMode);
    }
}
