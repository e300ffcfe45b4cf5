package com.vivo.preview_module.doublecolumn;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.color.MainThreadDispatcher;

import com.quadedor.vv.baselibrary.config.FragmentParam;
import com.quadedor.vv.baselibrary.config.OnlineVideoExport;
import com.quadedor.vv.export.ZenveNix;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.online.smallvideo.adapter.UploaderSmallVideoLoadMoreWrapper;
import com.quadedor.vv.small.doublecolumn.UgcSdkDoubleColumnBaseView;
import com.quadedor.vv.small.doublecolumn.UgcSdkDoubleColumnConfigBuilder;
import com.quadedor.vv.small.doublecolumn.UgcSdkDoubleColumnInfo;
import com.quadedor.vv.small.doublecolumn.UgcSdkDoubleColumnReportHelper;
import com.vivo.base_library.beans.FavoriteWallpaperParcel;
import com.vivo.base_library.okhttp.bean.FavoriteNote;
import com.vivo.base_library.utils.JsonUtil2;
import com.vivo.base_library.utils.ThreadDispatcher;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.preview_module.R;
import com.vivo.preview_module.doublecolumn.bean.DoubleColumnBean;
import com.vivo.preview_module.favorite.ui.activity.FavoriteActivity;
import com.vivo.preview_module.util.CollectionWallpaperUtilsKt;

import app.doublecolumn.convert.DoubleColumnConverter;
import zenvenix.wrapper.ZenveNixWrapper;
import favorite2.FavoriteServiceWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * 【收藏夹】
 * 新版本的双列卡片化收藏夹
 */
public class NewFavouriteView extends UgcSdkDoubleColumnBaseView<Object, Object> {
    private static final String TAG = "NewFavouriteView";

    private static final int REQUEST_CODE_FOR_DETAIL = 1;

    /**
     * Raw favourites kept in the same order as the cards shown, so a card position is also an
     * index into this list.
     */
    private List<FavoriteWallpaperParcel> mData;
    /**
     * Beans converted from mData, kept in step with it; getUgcSdkDoubleColumnInfoList reads these
     * rather than its response argument.
     */
    private ArrayList<DoubleColumnBean> mBean;

    /**
     * Set only when the hosting context is a FavoriteActivity; otherwise it stays null, and the
     * note and detail branches of onViewClick dereference it.
     */
    private FavoriteActivity mFavoriteActivity;

    private Context mContext;
    public NewFavouriteView(Context context) {
        this(context,null);
    }

    public NewFavouriteView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public NewFavouriteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initActivity();
    }

    private FragmentParam creatFragmentParam(FavoriteWallpaperParcel favorite, UgcSdkDoubleColumnInfo info){
        // The note text is JSON; it is parsed into a FavoriteNote, whose title, content and cover
        // fields are copied into the single export passed to the note page.
        FavoriteNote favoriteNode = JsonUtil2.fromJson(favorite.getNoteInfo(), FavoriteNote.class);
        OnlineVideoExport onlineVideo = new OnlineVideoExport();
        onlineVideo.noteTitle = favoriteNode.getNoteTitle();
        onlineVideo.videoId = favorite.getImageId();
        onlineVideo.noteContent = favoriteNode.getNoteContent();
        onlineVideo.noteCoverWidth = favoriteNode.getNoteCoverWidth();
        onlineVideo.noteCoverHeight = favoriteNode.getNoteCoverHeight();
        onlineVideo.noteCoverUrl = favoriteNode.getNoteCoverUrl();
        // Like counts arrive as display strings such as "1.2W", so they are converted back to
        // integers here.
        onlineVideo.likedCount = transformLikeNum(info.likeNum);
        onlineVideo.userLiked = info.likeStatus;

        FragmentParam param = new FragmentParam();
        param.hostEntrance = "magazine_double_column_mine_like";
        param.pageFrom = 903;
        param.sceneType = 6;
        List<OnlineVideoExport> otherList = new ArrayList<>();
        otherList.add(onlineVideo);
        param.onlineVideoExports = otherList;
        return param;
    }

    private ZenveNix.KxkFragmentParam creatVideoFragmentParam(FavoriteWallpaperParcel favorite, UgcSdkDoubleColumnInfo info){
        ZenveNix.KxkFragmentParam mKxkFragmentParam = new ZenveNix.KxkFragmentParam();
        mKxkFragmentParam.videoId = UgcSdkDoubleColumnReportHelper.getContentId(info);
        mKxkFragmentParam.uploaderId = favorite.getAuthorId();
        mKxkFragmentParam.likedCount = transformLikeNum(info.likeNum);
        // Normalises any like status other than 1 to 0.
        mKxkFragmentParam.userLiked = info.likeStatus == 1 ? 1 : 0;
        mKxkFragmentParam.hostEntrance = "magazine_double_column_mine_like";
        mKxkFragmentParam.pageFrom = 903;
        mKxkFragmentParam.sceneType = 6;
        return mKxkFragmentParam;
    }
    private void initActivity(){
        if(mContext instanceof FavoriteActivity){
            mFavoriteActivity = (FavoriteActivity) mContext;
        }
    }

    /**
     * Converts a like-count string to an int. A value ending in W or w has every character except
     * digits and dots removed, then is scaled by 10000: "1.2W" becomes "1.2", which gives 12000.
     * Other values go through Integer.parseInt, so "356" gives 356. Null or empty input gives 0. A
     * parse failure, such as "abc", is logged and also gives 0.
     */
    private int transformLikeNum(String likeNum){
        int num = 0;
        if(TextUtils.isEmpty(likeNum)){
            return num;
        }
        try{
            if(likeNum.endsWith("W") || likeNum.endsWith("w")){
                String pattern="[^0-9.]";
                likeNum = likeNum.replaceAll(pattern,"");
                double mlikeNum = Double.parseDouble(likeNum);
                // The double-to-int cast truncates, so "1.23456W" gives 12345.
                num = (int)(mlikeNum * 10000);

            }else {
                num = Integer.parseInt(likeNum);
            }
        }catch (Exception e){
            LogUtils2.error(TAG,"transformLikeNum error: " + e);
        }
        return num;
    }

    @Override
    protected List<UgcSdkDoubleColumnInfo> getUgcSdkDoubleColumnInfoList(Object response) {
        LogUtils2.debug(TAG,"getUgcSdkDoubleColumnInfoList");
        return DoubleColumnConverter.toColumnInfos(mBean);
    }

    public void init(UgcSdkDoubleColumnConfigBuilder builder, ArrayList<FavoriteWallpaperParcel> data) {
        mData = data;
        // Both lists must be set before super.init, because the base view may start loading and
        // read mBean.
        mBean = DoubleColumnConverter.fromFavoriteParcels(data);
        LogUtils2.debug(TAG,"data:"+data.toString());
        super.init(builder);
        setRecTextVisibility(GONE);
    }

    /**
     * Adds one favourite at the top of the feed. A null favourite is ignored. A favourite whose
     * image id already appears in mData is also dropped, so duplicates are not added twice.
     */
    public void insertData(FavoriteWallpaperParcel favorite) {
        if (favorite == null) {
            return;
        }
        ArrayList<FavoriteWallpaperParcel> data = new ArrayList<>();
        data.add(favorite);
        ArrayList<DoubleColumnBean> insertList = DoubleColumnConverter.fromFavoriteParcels(data);
        // The first insert before any init creates both lists from this single item.
        if (mData == null) {
            mData = data;
            mBean = insertList;
        } else {
            for (FavoriteWallpaperParcel lw : mData) {
                if (lw == null) continue;
                // With an empty image id, every comparison is skipped, so such an item is always
                // inserted even if an equal one exists.
                if (TextUtils.isEmpty(favorite.getImageId())) {
                    continue;
                }
                if (favorite.getImageId().equals(lw.getImageId())) {
                    return;
                }
            }
            // Prepends to both lists together so that card positions keep matching indexes in
            // mData.
            mData.addAll(0, data);
            mBean.addAll(0, insertList);
        }
        // Tells the base view to add the converted card at position 0.
        insertData(0, DoubleColumnConverter.toColumnInfos(insertList));
    }

    @Override
    public void onViewClick(int pos, UgcSdkDoubleColumnInfo info, int viewId, ImageView imageView, int imgOrder, View view) {

        String magazineType = UgcSdkDoubleColumnReportHelper.getMagazineType(info);
        String contentId = UgcSdkDoubleColumnReportHelper.getContentId(info);
        String loadId = UgcSdkDoubleColumnReportHelper.getHostSource(info);

        // Guards the mData.get(pos) below against a missing list, a stale position or a missing
        // card.
        if(mData == null || pos >= mData.size() || info == null) {
            LogUtils2.debug(TAG,"onViewClick failed");
            return;
        }

        try{
            FavoriteWallpaperParcel favorite = mData.get(pos);
            if(viewId == R.id.kxk_sdk_double_column_wall_paper_type_like || viewId == R.id.kxk_sdk_double_column_video_type_like|| viewId == R.id.kxk_sdk_double_column_image_txt_type_like|| viewId == R.id.kxk_sdk_double_column_note_type_like){
                //点击mLikeViewLinear即点赞
                favorite.setLike(info.likeStatus == 1 ? true : false);
                favorite.setHostEntrance("magazine_double_column_mine_like");
                FavoriteServiceWrapper.INSTANCE.updateLikeStatus(favorite, "4");
                UgcSdkDoubleColumnReportHelper.onReportLikeAreaClick(contentId, info.likeStatus == 1 ? 1 : 0, magazineType, "magazine_double_column_mine_like", loadId);
            } else {
                // Items of image type 110 open the note page and need non-empty note JSON; items
                // of any other type go through the magazine-type check and then the video or
                // wallpaper path.
                if (favorite.getImgType() == 110) {
                    //笔记-跳转笔记详情页
                    if (TextUtils.isEmpty(favorite.getNoteInfo())) {
                        LogUtils2.error(TAG, "noteStr is null or empty!");
                        return;
                    }
                    ZenveNixWrapper.Companion.getInstance().openUgcNotePageFromActivity(mFavoriteActivity, imageView, creatFragmentParam(favorite, info));
                } else {
                    // Cards of magazine type "5" are handled entirely by the base class, and no
                    // item-click report is sent for them here.
                    if("5".equals(magazineType)) {
                        super.onViewClick(pos, info, viewId, imageView, imgOrder, view);
                        return;
                    }
                    //其余壁纸-跳转壁纸详情页
                    mFavoriteActivity.setDataChanged(true);
                    // Refreshes the parcel's like flag from the service's stored liked record
                    // before opening details.
                    favorite.setLike(FavoriteServiceWrapper.INSTANCE.getLikedInfo(favorite.getImageId()) != null ? true : false);
                if (favorite.isShortVideo()) {
                        // The stored liked record supplies the play size and share URL, which are
                        // copied onto the card's video data before jumping to the video page.
                        FavoriteWallpaperParcel likedInfo = FavoriteServiceWrapper.INSTANCE.getLikedInfo(favorite.getImageId());
                        if (null != info.onlineVideo && null != likedInfo) {
                            info.onlineVideo.playWidth = likedInfo.getPlayWidth();
                            info.onlineVideo.playHeight = likedInfo.getPlayHeight();
                            info.onlineVideo.shareUrl = likedInfo.getShareUrl();
                        }
                        ZenveNixWrapper.Companion.getInstance().jumpSingleUgcDetail(getContext(), creatVideoFragmentParam(favorite, info), info.onlineVideo);
                    }else{
                        CollectionWallpaperUtilsKt.startFavoriteDetailActivity(favorite);
                    }
                }
                    // Sent for note, video and wallpaper opens, but not for like clicks or for any
                    // path that returned early.
                    UgcSdkDoubleColumnReportHelper.onReportDoubleColumnItemClick(contentId, pos, magazineType, "magazine_double_column_mine_like", 0, loadId);
            }
        }catch (Exception e){
            LogUtils2.error(TAG,"onViewClick: " + e);
        }
    }

    /**
     * Makes the local data load run at most once for the life of this view.
     */
    private boolean isAddData = false;
    @Override
    protected void reallyLoadData() {
        LogUtils2.debug(TAG,"reallyLoadData");
        if(!isAddData){
            ThreadDispatcher.getInstance().postMainDelayed(new Runnable() {
                @Override
                public void run() {
                    Object emptyObject = new Object();
                    // An empty response is enough because getUgcSdkDoubleColumnInfoList ignores it
                    // and reads mBean.
                    NetResponse response = new NetResponse("","",emptyObject,"","",0);
                    handlerPreSuccess(response);
                    onSuccess(response);
                    // All favourites are delivered in one go, so paging is switched off.
                    setHasMore(false);
                }
            },100);
            isAddData = true;
        }
    }

    public void updateDoubleColumn(){
        ThreadDispatcher.getInstance().postWork(new Runnable() {
            @Override
            public void run() {
                // Runs on a worker thread; the list variable is effectively final, which lets the
                // main-thread runnable below capture it.
                ArrayList<FavoriteWallpaperParcel> list = FavoriteServiceWrapper.INSTANCE.loadFavoriteList();
                MainThreadDispatcher.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        // The lists count as the same only when they are equal in size and, index
                        // by index, have matching image ids and like flags. For example, old [A
                        // liked, B] and new [A unliked, B] differ, so the view is refreshed.
                        boolean sameContent = false;
                        if(list.size() == mData.size()){
                            sameContent = true;
                            FavoriteWallpaperParcel favoriteWallpaperParcel;
                            FavoriteWallpaperParcel mFavoriteWallpaperParcel;
                            for (int i = 0; i < list.size(); i++){
                                favoriteWallpaperParcel = list.get(i);
                                if(null == favoriteWallpaperParcel){
                                    // A null entry in the new list abandons the whole update,
                                    // leaving the view unchanged.
                                    return;
                                }
                                mFavoriteWallpaperParcel = mData.get(i);
                                if(mFavoriteWallpaperParcel == null){
                                    sameContent = false;
                                    break;
                                }
                                if(TextUtils.equals(favoriteWallpaperParcel.getImageId(),mFavoriteWallpaperParcel.getImageId())){
                                    if(favoriteWallpaperParcel.isLike()!=(mFavoriteWallpaperParcel.isLike())){
                                        // 此逻辑的含义是：当数据不相同的时候去更新数据
                                        sameContent = false;
                                        break;
                                    }
                                }else{
                                    sameContent = false;
                                    break;
                                }

                            }
                        }
                        // An empty reload never clears the view; only a non-empty list that
                        // differs replaces both lists.
                        if(list.size() > 0 && !sameContent){
                            mData = list;
                            mBean = DoubleColumnConverter.fromFavoriteParcels(list);
                            List<UgcSdkDoubleColumnInfo> mUgcSdkDoubleColumnInfoList = getUgcSdkDoubleColumnInfoList(mBean);
                            RecyclerView recyclerView = getRecyclerView();
                            RecyclerView.Adapter adapter = recyclerView.getAdapter();
                            // The adapter data is replaced only when the adapter is the load-more
                            // wrapper; otherwise mData and mBean change without the adapter being
                            // told.
                            if (adapter instanceof UploaderSmallVideoLoadMoreWrapper) {
                                ((UploaderSmallVideoLoadMoreWrapper) adapter).setData(mUgcSdkDoubleColumnInfoList);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
            }
        });

    }
}
