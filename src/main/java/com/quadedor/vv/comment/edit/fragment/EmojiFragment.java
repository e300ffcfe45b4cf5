/*
 * Shows the emoji keyboard as a seven-column grid with a floating delete button. The grid holds an
 * optional dynamic section (a title plus one cell per name from EmojiReplaceHandler), then a
 * normal section (a title, one cell per cached protocol and seven blank cells). If the protocol
 * cache is not loaded yet, initData starts a load and EmojiLoadCallback builds the grid on
 * success. Taps hand the emoji name to emojiListener.onInputChanged, and delete-button touches
 * call onEditStart and onEditEnd. On every scroll, and once 100 ms after initData, updateItemAlpha
 * fades the cells near the delete button.
 */
package com.quadedor.vv.comment.edit.fragment;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.adsdk.ads.immersive.bean.DynamicEmojiBean;
import com.quadedor.vv.baselibrary.ui.fragment.BaseFragment2;
import com.quadedor.vv.baselibrary.utils.NavBarUtils;
import com.quadedor.vv.baselibrary.utils.NightModeUtils;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.ScreenUtils;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.comment.edit.listener.EditInputListener;
import com.quadedor.vv.comment.model.CommentPayload;
import com.quadedor.vv.comment.recyclerview.base.CommentListAdapter;
import com.quadedor.vv.comment.widget.EmojiReplaceHandler;
import com.quadedor.vv.export.R;

import app.image.protocol.ProtocolImageCache;

import java.util.ArrayList;
import java.util.List;

public final class EmojiFragment extends BaseFragment2 {
    /**
     * Fade bounds in pixels, computed once when the class loads.
     */
    private static final int maxFadeDistance = ResourceUtils.dpToPx(33.0f);
    private static final int minFadeDistance = ResourceUtils.dpToPx(19.0f);
    private CommentListAdapter emojiAdapter;
    private ImageView deleteIcon;
    private GridLayoutManager gridLayoutManager;
    private boolean hasDynamicEmoji;
    private boolean isEditing;
    private boolean isImmersive;
    /**
     * Dynamic names plus their title entry; with 5 names this is 6, covering adapter positions 0
     * to 5.
     */
    private int dynamicCount;
    private RecyclerView recyclerView;
    private List normalEmojis;
    /**
     * Set by the tabs fragment before initData; setEditing and the delete touch handler call it
     * directly, so it must be set by then.
     */
    EditInputListener emojiListener;
    /**
     * How many of the last cells in each row updateItemAlpha treats as covered: 1 on a pad, 2
     * otherwise.
     */
    int columnCount = ScreenUtils.isPad() ? 1 : 2;
    private boolean removeDynamic = false;
    /**
     * Forwards each name it receives to onInputChanged, or drops it when no listener is set.
     */
    private EmojiClickListener emojiClickCallback = new EmojiClickListener() {

        public final void onEmojiClick(String emojiName) {
            if (EmojiFragment.this.emojiListener != null) {
                EmojiFragment.this.emojiListener.onInputChanged(emojiName);
            }
        }
    };

    public interface EmojiClickListener {
        void onEmojiClick(String string);
    }

    /**
     * Called from initData when the cache is loaded, or later from EmojiLoadCallback; each call
     * builds a new adapter from a freshly built list.
     */
    final void setupRecyclerView() {
        EmojiFragment emojiFragment = this;
        emojiFragment.gridLayoutManager = new GridLayoutManager(emojiFragment.getContext(), 7);
        emojiFragment.recyclerView.setLayoutManager(emojiFragment.gridLayoutManager);
        emojiFragment.emojiAdapter = new CommentListAdapter(emojiFragment.getContext(), emojiFragment.emojiClickCallback);
        emojiFragment.recyclerView.setAdapter(emojiFragment.emojiAdapter);
        emojiFragment.gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            public final int getSpanSize(int position) {
                // Items of view type 0 take all 7 spans; every other item takes one cell.
                return emojiFragment.emojiAdapter.getItemViewType(position) == 0 ? 7 : 1;
            }
        });
        List buildEmojiList = emojiFragment.buildEmojiList();
        emojiFragment.emojiAdapter.addData(buildEmojiList);
        emojiFragment.emojiAdapter.notifyDataSetChanged();
    }

    /**
     * Adds nothing when removeDynamic is set or there are no names, leaving hasDynamicEmoji false;
     * otherwise adds a title followed by one cell per name.
     */
    private void addDynamicEmojis(List emojiCache) {
        if (!this.removeDynamic) {
            EmojiReplaceHandler.getInstance();
            List names = EmojiReplaceHandler.getEmojiNames();
            if (!Utils.isEmpty(names)) {
                hasDynamicEmoji = true;
                dynamicCount = names.size() + 1;
                emojiCache.add(new CommentPayload(0, ResourceUtils.getString(R.string.vv_comment_dynamic_emoji_title)));
                if (!Utils.isEmpty(names)) {
                    for (Object o : names) {
                        DynamicEmojiBean dynamicEmojiBean = EmojiReplaceHandler.getEmojiBean((String) o);
                        // The cell gets the name and the bean's emoji URL, or a null URL when no
                        // bean exists for that name.
                        emojiCache.add(new CommentPayload((String) o, dynamicEmojiBean == null ? null : dynamicEmojiBean.emojiUrl));
                    }
                }
            }
        }
    }

    // Fades and disables the emoji cells that sit under the delete button
    void updateItemAlpha(int columns) {
        // Takes the row boundary from the last visible position, marks the last columns cells of
        // that row and the two rows above as covered, then walks every visible cell. With 7 spans
        // and columns 2, lastVisible 48 gives lastRow 7 and raw positions 48, 47, 41, 40, 34 and
        // 33.
        if (gridLayoutManager != null) {
            int lastVisible = gridLayoutManager.findLastVisibleItemPosition();
            int spanCount = gridLayoutManager.getSpanCount();
            int firstVisible = gridLayoutManager.findFirstVisibleItemPosition();
            int lastRow = (lastVisible + 1) / spanCount;
            ArrayList coveredPositions = new ArrayList();
            for (int row = lastRow; row >= lastRow - 2; row--) {
                for (int column = 1; column <= columns; column++) {
                    int position = (row * spanCount) - column;
                    // Shift past the section title items
                    if (hasDynamicEmoji) {
                        // Positions inside the dynamic section move by one and positions past
                        // dynamicCount move by two, while 0 and exactly dynamicCount stay put;
                        // with dynamicCount 6, 4 becomes 5 and 10 becomes 12. Without dynamic
                        // emoji, positive positions move by one.
                        if (position <= 0 || position >= dynamicCount) {
                            if (position > dynamicCount) {
                                position += 2;
                            }
                        } else {
                            position++;
                        }
                    } else if (position > 0) {
                        position++;
                    }
                    coveredPositions.add(Integer.valueOf(position));
                }
            }
            // Visible cells outside the covered set are restored to full alpha and enabled, which
            // undoes an earlier fade once a cell scrolls away.
            while (firstVisible <= lastVisible) {
                View findViewByPosition = gridLayoutManager.findViewByPosition(firstVisible);
                // findViewByPosition may return null for a position being laid out. Both branches
                // skip a null view.
                if (findViewByPosition != null && !coveredPositions.contains(firstVisible)) {
                    findViewByPosition.setAlpha(1.0f);
                    findViewByPosition.setEnabled(true);
                } else if (!(findViewByPosition == null || deleteIcon == null)) {
                    // Vertical distance between the centres of the cell and the button. Under 19dp
                    // the cell is hidden and disabled, over 33dp it is fully shown, and
                    // in between alpha ramps up linearly. For example, 26dp gives 7/14 = 0.5.
                    int abs = Math.abs(((findViewByPosition.getTop() + findViewByPosition.getBottom()) / 2) - ((deleteIcon.getTop() + deleteIcon.getBottom()) / 2));
                    if (Math.abs(abs) < minFadeDistance) {
                        findViewByPosition.setAlpha(0.0f);
                        findViewByPosition.setEnabled(false);
                    } else if (Math.abs(abs) > maxFadeDistance) {
                        findViewByPosition.setAlpha(1.0f);
                        findViewByPosition.setEnabled(true);
                    } else {
                        findViewByPosition.setAlpha(((float) Math.abs(abs - minFadeDistance)) / ((float) (maxFadeDistance - minFadeDistance)));
                        // In the ramp zone the cell stays disabled; only a fully shown cell takes
                        // taps again.
                        findViewByPosition.setEnabled(false);
                    }
                }
                firstVisible++;
            }
        }
    }

    /**
     * Stores the flag even before the delete icon exists, so initData can reapply it. Once the
     * icon exists, non-empty input picks the browser-named image and empty input the alpha-named
     * one, each in its night or day form.
     */
    public final void setEditing(boolean editing) {
        isEditing = editing;
        if (deleteIcon == null) {
            return;
        }
        int deleteAlphaBlackNight = R.drawable.vv_comment_emoji_delete_alpha_black_night;
        int deleteAlphaBlack = R.drawable.vv_comment_emoji_delete_alpha_black;
        int deleteBlackNightBrowser = R.drawable.vv_comment_emoji_black_delete_night_browser;
        int deleteBlackBrowser = R.drawable.vv_comment_emoji_black_delete_browser;
        boolean nightModeEnabled = NightModeUtils.isNightModeEnabled();

        int browserRes = nightModeEnabled ? deleteBlackNightBrowser : deleteBlackBrowser;
        int alphaRes = nightModeEnabled ? deleteAlphaBlackNight : deleteAlphaBlack;

        int resId = emojiListener.getInputText().length() > 0 ? browserRes : alphaRes;

        deleteIcon.setImageResource(resId);
    }

    /**
     * z is the remove-dynamic flag and z2 the immersive flag, read back by getIntentData.
     */
    public static EmojiFragment newInstance(boolean z, boolean z2) {
        EmojiFragment emojiFragment = new EmojiFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("key_remove_dynamic", z);
        bundle.putBoolean("key_is_immersive", z2);
        emojiFragment.setArguments(bundle);
        return emojiFragment;
    }

    private void refreshItemAlpha() {
        updateItemAlpha(columnCount);
    }

    /**
     * The parameters are night resources with their day counterparts, which replace them outside
     * night mode. Down (action 0) shows the alpha image and calls onEditStart. Up or cancel (1 or
     * 3) picks the image from the input text and calls onEditEnd. Returning true consumes every
     * event, moves included, so the button gets the whole gesture.
     */
    private boolean onDeleteTouch(int browserRes, int dayBrowserRes, int alphaRes, int dayAlphaRes, View view, MotionEvent event) {
        if (!NightModeUtils.isNightModeEnabled()) {
            browserRes = dayBrowserRes;
            alphaRes = dayAlphaRes;
        }
        int action = event.getAction();
        if (action == 0) {
            deleteIcon.setImageResource(alphaRes);
            emojiListener.onEditStart();
        } else if (action == 1 || action == 3) {
            int resId = emojiListener.getInputText().length() > 0 ? browserRes : alphaRes;
            deleteIcon.setImageResource(resId);
            emojiListener.onEditEnd();
        }
        return true;
    }

    /**
     * Builds the dynamic section, then the normal title, then one type-1 cell per protocol and
     * exactly seven blank type-1 cells, one full row. With 3 dynamic names and 80 protocols this
     * gives 4 + 1 + 80 + 7 = 92 items.
     */
    private List buildEmojiList() {
        ArrayList items = new ArrayList();
        addDynamicEmojis(items);
        items.add(new CommentPayload(0, ResourceUtils.getString(R.string.vv_comment_normal_emoji_title)));
        normalEmojis = ProtocolImageCache.getInstance().getProtocols();
        List protocols = new ArrayList(normalEmojis);
        int i = 0;
        for (Object o : protocols) {
            items.add(new CommentPayload(1, (String) o));
        }
        while (i < 7) {
            items.add(new CommentPayload(1, ""));
            i++;
        }
        return items;
    }

    @Override
    public final int getContentLayout() {
        return R.layout.vv_comment_recycler_emoji_layout;
    }

    @Override
    public final void getIntentData() {
        super.getIntentData();
        Bundle arguments = getArguments();
        if (arguments == null) {
            return;
        }
        removeDynamic = arguments.getBoolean("key_remove_dynamic", false);
        // Missing arguments leave both flags false.
        isImmersive = arguments.getBoolean("key_is_immersive", false);
    }

    @Override
    public final void initContentView() {
        super.initContentView();
        recyclerView = (RecyclerView) findViewById(R.id.emoji_recycler_area);
        deleteIcon = (ImageView) findViewById(R.id.emoji_delete);
        NightModeUtils.resetViewNightMode(this.deleteIcon);
        // In immersive mode the delete button's bottom margin becomes the nav bar height plus 16
        // dp; the cast needs a FrameLayout parent.
        if (isImmersive) {
            int navBarHeight = NavBarUtils.getNavBarHeight(getActivity());
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) deleteIcon.getLayoutParams();
            layoutParams.bottomMargin = navBarHeight + ResourceUtils.dpToPx(16.0f);
        }
    }

    @Override
    public final void initData() {
        super.initData();
        // A loaded cache builds the grid now; otherwise the config asset is loaded, and the grid
        // is built only if the load succeeds.
        if (ProtocolImageCache.getInstance().isLoaded()) {
            setupRecyclerView();
        } else {
            ProtocolImageCache.getInstance().load(getContext(), "vv_emoji/config/emoji_config.json", new EmojiLoadCallback(this));
        }
        // Registered before the grid may exist; updateItemAlpha returns early while there is no
        // layout manager.
        this.recyclerView.addOnScrollListener(new EmojiScrollListener(this));
        // Applies the fade once without waiting for the first scroll.
        this.recyclerView.postDelayed(new Runnable() {
            public final void run() {
                refreshItemAlpha();
            }
        }, 100);
        setEditing(isEditing);
        final int deleteAlphaBlackNight = R.drawable.vv_comment_emoji_delete_alpha_black_night;
        final int deleteAlphaBlack = R.drawable.vv_comment_emoji_delete_alpha_black;
        final int deleteBlackNightBrowser = R.drawable.vv_comment_emoji_black_delete_night_browser;
        final int deleteBlackBrowser = R.drawable.vv_comment_emoji_black_delete_browser;
        deleteIcon.setOnTouchListener(new View.OnTouchListener() {
            public final boolean onTouch(View view, MotionEvent motionEvent) {
                return onDeleteTouch(deleteBlackNightBrowser, deleteBlackBrowser, deleteAlphaBlackNight, deleteAlphaBlack, view, motionEvent);
            }
        });
    }
}
