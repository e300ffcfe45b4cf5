/*
 * Feeds a RecyclerView list in which position 0 is always a header with two entry buttons and
 * every later position maps to collections at index position minus one. getItemViewType turns
 * entries with id -2 or -3 into section titles and all others into image cards, and
 * onCreateViewHolder inflates the matching holder. Header and card clicks dispatch a code to the
 * EntranceListener and log a report, or open a collection screen; binding a card notifies the
 * ItemShownListener. setCollections replaces the whole list, while setHeaderAnimFlag rebinds only
 * the header to start a one-time highlight sweep.
 */
package com.vivo.preview_module.ui.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.PathInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.base_library.AppContext;
import com.vivo.base_library.beans.subscription.CollectionBean;
import com.vivo.base_library.utils.BooleanUtils;
import com.vivo.base_library.utils.DisplayUtils;
import com.vivo.base_library.utils.FontScaleUtils;
import com.vivo.base_library.utils.ImageLoadUtils;
import com.vivo.base_library.utils.ListUtils;
import com.vivo.base_library.utils.PressAnimUtils;
import com.vivo.base_library.utils.RadiusUtils;
import com.vivo.base_library.utils.ViewStyleUtils;
import com.vivo.base_library.views.RoundRadiusBorderImageView;
import com.vivo.base_library.views.round.widget.GeneralRoundFrameLayout;
import com.vivo.magazine.BaseWallpaperInfo;
import com.vivo.preview_module.R;
import com.vivo.preview_module.pager.view.collection.CollectionListActivity;
import com.vivo.preview_module.util.CollectionWallpaperUtilsKt;
import com.vivo.preview_module.util.ReportUtils;

import java.util.List;

import entrance.EntranceListener;

public class SubScribeMineItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Untyped list whose entries are cast to CollectionBean; null or empty leaves only the header.
     * It is stored as passed, and only setCollections notifies the list of a change.
     */
    private List collections;
    /**
     * Null until setHeaderAnimFlag gives a value; set back to false when the sweep ends so later
     * binds of the header do not replay it.
     */
    private Boolean headerAnimFlag;
    private String reportSource;
    private EntranceListener reporter;
    /**
     * Optional; called on every bind of a card, so the same position can be reported many times as
     * views are rebound.
     */
    protected ItemShownListener itemShownListener;

    public interface ItemShownListener {
        void onItemShown(int position, int collectionId);
    }

    public SubScribeMineItemAdapter(String source, ItemShownListener listener, EntranceListener reporter) {
        this.reportSource = source;
        this.itemShownListener = listener;
        this.reporter = reporter;
    }

    /**
     * Takes a list index, not an adapter position; the bind code passes position minus one for the
     * header and checks the result for null.
     */
    public CollectionBean getCollection(int position) {
        return (CollectionBean) ListUtils.getItemAt(collections, position);
    }

    @Override
    public int getItemCount() {
        // A null or empty list still yields one row for the header; with three collections the
        // count is 4.
        if (ListUtils.isEmpty(collections)) {
            return 1;
        } else {
            // header + list items
            return 1 + collections.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 is the header, 2 a section title and 0 an image card, and onCreateViewHolder must
        // use the same numbers. For example position 3 reads collections index 2 and returns 2 if
        // its id is -2 or -3.
        if (position == 0) {
            return 1;
        }
        position = position - 1;
        if (((CollectionBean) collections.get(position)).getId() == -2 || ((CollectionBean) collections.get(position)).getId() == -3) {
            return 2;
        } else {
            return 0;
        }
    }

    public void setCollections(List collections) {
        this.collections = collections;
        notifyDataSetChanged();
    }

    public void setHeaderAnimFlag(Boolean headerAnimFlag) {
        // A null flag is ignored and the previous value kept; only position 0 is refreshed, so the
        // cards are not rebound.
        if (headerAnimFlag == null) {
            return;
        }
        this.headerAnimFlag = headerAnimFlag;
        notifyItemChanged(0);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof HeaderViewHolder) {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) viewHolder;
            Context context = viewHolder.itemView.getContext();

            // 推荐壁纸按钮
            headerViewHolder.recommendContainer.setOnClickListener(e -> reportDailyRecommendClick(context, e));

            // 自定义壁纸按钮
            headerViewHolder.localContainer.setOnClickListener(e -> reportCustomWallpaperClick(context, e));

            // The sweep starts only when the flag is true, the mask is hidden so no sweep is
            // running, and the header has been laid out; if its width is still 0 nothing happens
            // and the flag stays true, so a later bind can start it.
            boolean startAnim = BooleanUtils.isTrue(headerAnimFlag);
            if (startAnim) {
                if (headerViewHolder.highlightMask.getVisibility() == View.GONE && headerViewHolder.itemView.getWidth() > 0) {
                    headerViewHolder.highlightMask.setVisibility(View.VISIBLE);

                    // The mask travels from half a width left to half a width right, for example
                    // -540 to 540 px on a 1080 px header, over 650 ms on a cubic curve.
                    float curTrans = -headerViewHolder.itemView.getWidth() / 2.0f;
                    float endTrans = headerViewHolder.itemView.getWidth() / 2.0f;

                    ValueAnimator valueAnimator = ValueAnimator.ofFloat(curTrans, endTrans);
                    valueAnimator.setInterpolator(new PathInterpolator(0.25f, 0.1f, 0.25f, 1.f));
                    valueAnimator.setDuration(650);
                    valueAnimator.addUpdateListener(animation -> updateHeaderTranslation(headerViewHolder, animation));
                    valueAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            headerViewHolder.highlightMask.setVisibility(View.GONE);
                            // The flag is cleared without a notify, so the next bind of the header
                            // takes the else branch and keeps the mask hidden.
                            headerAnimFlag = false;
                        }
                    });
                    valueAnimator.start();
                }
            } else {
                // A false or null flag hides the mask at once.
                headerViewHolder.highlightMask.setVisibility(View.GONE);
            }
        } else if (viewHolder instanceof TitleViewHolder) {
            TitleViewHolder titleViewHolder = (TitleViewHolder) viewHolder;
            // Uses the holder's binding position, minus one for the header, rather than the
            // position argument.
            CollectionBean collection = getCollection(titleViewHolder.getBindingAdapterPosition() - 1);
            if (collection == null) {
                return;
            }
            // The spoken description joins the section name and this generic title label with a
            // dash; ids other than -2 and -3 set no text here.
            String titleContentDesc = viewHolder.itemView.getContext().getResources().getString(R.string.vivo_magazine_title);
            if (collection.getId() == -2) {
                titleViewHolder.titleText.setText(titleViewHolder.titleText.getContext().getResources().getString(R.string.vivo_magazine_already_subscribe_playing));
                titleViewHolder.titleText.setContentDescription(titleViewHolder.titleText.getContext().getResources().getString(R.string.vivo_magazine_already_subscribe_playing) + "-"
                        + titleContentDesc);
            } else if (collection.getId() == -3) {
                titleViewHolder.titleText.setText(titleViewHolder.titleText.getContext().getResources().getString(R.string.vivo_magazine_already_subscribe_history));
                titleViewHolder.titleText.setContentDescription(titleViewHolder.titleText.getContext().getResources().getString(R.string.vivo_magazine_already_subscribe_history) + "-"
                        + titleContentDesc);
            }
        } else if (viewHolder instanceof InnerViewHolder) {
            InnerViewHolder holder = (InnerViewHolder) viewHolder;
            final CollectionBean collection = getCollection(holder.getBindingAdapterPosition() - 1);
            if (collection == null) {
                return;
            }
            Context context = viewHolder.itemView.getContext();
            int collectionImgNum = collection.getCollectionImgNum();
            // Counts, the mask and the second frame show only for multi-image entries: single
            // entries never show them, and local entries need more than one image. For example a
            // local collection with 1 image shows none, while a normal collection with 0 images
            // shows the mask and frame but no count.
            boolean hasCount = !collection.isTypeSingle()
                    && !(collection.isTypeLocal() && collectionImgNum <= 1);

            holder.nameText.setText(collection.getName());
            // The image count both picks the plural form and fills the number into it.
            holder.countText.setText(context.getResources().getQuantityString(
                    R.plurals.vivo_magazine_image_num_unit, collectionImgNum, collectionImgNum));

            // The count also needs at least one image and is always hidden for id -5.
            holder.countText.setVisibility(hasCount && collectionImgNum > 0
                    && collection.getId() != -5 ? View.VISIBLE : View.GONE);

            holder.maskView.setVisibility(hasCount ? View.VISIBLE : View.GONE);
            holder.roundFrameSecondary.setVisibility(hasCount ? View.VISIBLE : View.GONE);

            PressAnimUtils.bindItemPress(viewHolder.itemView);
            // Single entries load their image URL, all others their cover URL, with a placeholder
            // drawable passed in.
            ImageLoadUtils.loadImage(holder.itemView.getContext(),
                    (collection.isTypeSingle()) ? collection.getImageUrl() : collection.getCoverUrl(),
                    holder.image, R.drawable.vivo_magazine_placeholder_image);
            // The click handler captures this bind's adapter position, which counts the header,
            // and the default branch passes it to the report.
            holder.itemView.setOnClickListener(e -> onInnerItemClick(collection, context, position, e));
            if (itemShownListener != null) {
                // Reports the adapter position, header included, and the collection id each time a
                // card is bound.
                itemShownListener.onItemShown(position, collection.getId());
            }

        }
    }

    /**
     * Dispatches code 1, the same code a card with id -5 sends, then reports with position -1 and
     * the fixed value "-100".
     */
    private void reportDailyRecommendClick(Context context, View v) {
        entrance.EntranceListeners.dispatch(reporter, 1);
        ReportUtils.reportItemClick(context.getString(R.string.vivo_magazine_report_daily_recommend), reportSource, -1, "-100", context.getString(R.string.vivo_magazine_tab_mine_report));
    }

    /**
     * Dispatches code 0, matching a card with id -4, and reports in the same form as the recommend
     * button.
     */
    private void reportCustomWallpaperClick(Context context, View v) {
        entrance.EntranceListeners.dispatch(reporter, 0);
        ReportUtils.reportItemClick(context.getString(R.string.vivo_magazine_report_custom_wallpaper), reportSource, -1, "-100", context.getString(R.string.vivo_magazine_tab_mine_report));
    }

    /**
     * Called on each animation frame; the animator was built from floats, so the value unboxes to
     * the current X offset of the mask.
     */
    private static void updateHeaderTranslation(@NonNull HeaderViewHolder viewHolder, ValueAnimator animation) {
        float value = (Float) animation.getAnimatedValue();
        viewHolder.highlightMask.setTranslationX(value);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
        if (type == 1) {
            return new HeaderViewHolder(LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.magazine_subscribe_mine_header_item, viewGroup, false));
        } else if (type == 2) {
            return new TitleViewHolder(LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.magazine_subscribe_mine_title, viewGroup, false));
        }
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.magazine_subscribe_mine_item, viewGroup, false);
        return new InnerViewHolder(view);
    }

    private void onInnerItemClick(CollectionBean collection, Context context, int position, View v) {
        // Ids -5 and -4 repeat the header button actions. Other entries open
        // CollectionListActivity with fixed arguments when they are collections without an image
        // id, reporting the id and position; anything else opens the detail screen with no report
        // here.
        switch (collection.getId()) {
            case -5:
                // 推荐壁纸点击
                entrance.EntranceListeners.dispatch(reporter, 1);
                ReportUtils.reportItemClick(context.getString(R.string.vivo_magazine_report_daily_recommend), reportSource, -1, "-100",
                        context.getString(R.string.vivo_magazine_tab_mine_report));
                break;
            case -4:
                // 本地壁纸点击
                entrance.EntranceListeners.dispatch(reporter, 0);
                ReportUtils.reportItemClick(context.getString(R.string.vivo_magazine_report_custom_wallpaper),
                        reportSource, -1, "-100", context.getString(R.string.vivo_magazine_tab_mine_report));
                break;
            default:
                if (collection.isCollection() && TextUtils.isEmpty(collection.getImageId())) {
                    BaseWallpaperInfo baseWallpaperInfo = new BaseWallpaperInfo();
                    baseWallpaperInfo.setCollectionBean(collection);

                    CollectionListActivity.start(context, 0, -1, "2-4", false, baseWallpaperInfo, "2-4", "8");

                    ReportUtils.reportItemClick(String.valueOf(collection.getId()), reportSource, position,
                            "-100", context.getString(R.string.vivo_magazine_tab_mine_report));

                } else {
                    CollectionWallpaperUtilsKt.startCollectionDetailActivity(collection);
                }
                break;
        }
    }


    /**
     * Holds the text of a section row; its style is applied once when the holder is created.
     */
    public static class TitleViewHolder extends RecyclerView.ViewHolder {
        private TextView titleText;

        public TitleViewHolder(@NonNull View view) {
            super(view);
            titleText = view.findViewById(R.id.list_group_title_text);
            style.TitleStyleHelper.getInstance(view.getContext()).applyTitleStyle(titleText);
        }
    }

    /**
     * Shape and style for a card are set once per holder here, so binding only sets text, images
     * and visibility: the image gets a 0.24 dp border and the same RADIUS_S_ corner radius as both
     * frames.
     */
    public static class InnerViewHolder extends RecyclerView.ViewHolder {
        private GeneralRoundFrameLayout roundFrame;
        private GeneralRoundFrameLayout roundFrameSecondary;
        private RoundRadiusBorderImageView image;
        private TextView nameText;
        private final TextView countText;
        private final View maskView;

        public InnerViewHolder(@NonNull View v) {
            super(v);
            roundFrame = v.findViewById(R.id.general_round_frame);
            roundFrameSecondary = v.findViewById(R.id.general_round_frame_2);
            image = v.findViewById(R.id.image);
            nameText = v.findViewById(R.id.name);
            countText = v.findViewById(R.id.tv_count);
            maskView = v.findViewById(R.id.mask_view);
            image.setBorderColor(v.getContext().getResources().getColor(R.color.vivo_magazine_circle_frame));
            image.setRadius(RadiusUtils.getRadius(v.getContext(), "RADIUS_S_"));
            image.setBorderWidth(DisplayUtils.dpToPx(v.getContext(), 0.24f));
            ViewStyleUtils.applyStyle(v.findViewById(R.id.deep_image));
            ViewStyleUtils.applyStyle(countText);
            roundFrame.setCornerRadius(RadiusUtils.getRadius(v.getContext(), "RADIUS_S_"));
            roundFrameSecondary.setCornerRadius(RadiusUtils.getRadius(v.getContext(), "RADIUS_S_"));
        }
    }

    /**
     * Looks up the header's views and styles them once: the four frames get 10 dp corners, both
     * labels have their font scale limited with a value of 2, both containers get the press
     * animation, and the local wallpaper icon is built.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        private View highlightMask;
        private GeneralRoundFrameLayout roundFrame1;
        private GeneralRoundFrameLayout roundFrame2;
        private GeneralRoundFrameLayout roundFrame3;
        private GeneralRoundFrameLayout roundFrame4;
        private ImageView wallpapersImage;
        private ViewGroup recommendContainer;
        private ViewGroup localContainer;
        private TextView dailyRecommendText;
        private TextView localWallpaperText;

        public HeaderViewHolder(@NonNull View view) {
            super(view);
            highlightMask = view.findViewById(R.id.local_wallpaper_high_light_mask);
            roundFrame1 = view.findViewById(R.id.general_round_frame_1);
            roundFrame2 = view.findViewById(R.id.general_round_frame_2);
            roundFrame3 = view.findViewById(R.id.general_round_frame_3);
            roundFrame4 = view.findViewById(R.id.general_round_frame_4);
            wallpapersImage = view.findViewById(R.id.iv_magazine_subscribe_mine_wallpapers);
            recommendContainer = view.findViewById(R.id.recommend_wallpaper_container);
            localContainer = view.findViewById(R.id.local_wallpaper_container);
            dailyRecommendText = view.findViewById(R.id.daily_recommend);
            localWallpaperText = view.findViewById(R.id.local_wallpaper);
            ViewStyleUtils.applyStyle(highlightMask);
            roundFrame1.setCornerRadius(DisplayUtils.dpToPx(view.getContext(), 10f));
            roundFrame2.setCornerRadius(DisplayUtils.dpToPx(view.getContext(), 10f));
            roundFrame3.setCornerRadius(DisplayUtils.dpToPx(view.getContext(), 10f));
            roundFrame4.setCornerRadius(DisplayUtils.dpToPx(view.getContext(), 10f));

            FontScaleUtils.limitFontScale(AppContext.getContext(), dailyRecommendText, 2);
            FontScaleUtils.limitFontScale(AppContext.getContext(), localWallpaperText, 2);
            PressAnimUtils.bindPress(recommendContainer, localContainer);
            applyLocalWallpaperIcon(view.getContext(), wallpapersImage);
        }

        private void applyLocalWallpaperIcon(Context context, ImageView wallpaper) {
            // Builds the icon from a drawable resource through IconFactory, at a 19 sp size
            // converted to pixels and with white as the second color; the result is cast to
            // Drawable before being set on the image.
            Drawable h5Icon = (Drawable) icon.IconFactory.getInstance().createIcon(context, new icon.IconFactory.Builder()
                    .setWeight(500)
                    .setSize(DisplayUtils.spToPx(context, 19f))
                    .setEnabled(true)
                    .setColors(0, Color.WHITE)
                    .setColorFlags(1060871)
                    .setLevel(4)
                    .setResource(R.drawable.magazine_ic_mine_local_wallpaper));
            wallpaper.setImageDrawable(h5Icon);
        }
    }
}
