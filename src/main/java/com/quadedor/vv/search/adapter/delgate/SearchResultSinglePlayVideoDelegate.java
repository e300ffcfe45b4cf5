/*
 * Renders one search result that auto-plays a single video, and handles that item's play, like,
 * comment, share and uploader actions. convert turns the bean's Videos into an OnlineVideo and
 * binds the header, cover, counts and topic-linked description, then sizes the crop area through
 * bindCropLayout. It attaches listener objects that receive this delegate and the item's data.
 * Playing and some comment paths go through the unlock manager first. Comments need a logged-in
 * account, then open either the edit dialog (no comments yet) or the comment popup, and results
 * come back through onCommentSent into the shared CommentListCache and the popup. The fields
 * videoCover, videoLayout, commentAreaLayout, commentPopupView and commentEditDialog hold whatever
 * was bound or opened most recently, so all items bound by one delegate share them.
 */
package com.quadedor.vv.search.adapter.delgate;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.quadedor.vv.baselibrary.BaseVideoManager;
import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.baselibrary.account.AccountFacade;
import com.quadedor.vv.baselibrary.event.SizedEvent;
import com.quadedor.vv.baselibrary.font.FontManager;
import com.quadedor.vv.baselibrary.imageloader.DisplayOptions;
import com.quadedor.vv.baselibrary.imageloader.ImageLoader;
import com.quadedor.vv.baselibrary.imageloader.RequestHost;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.manager.UnlockSceneDispatcher;
import com.quadedor.vv.baselibrary.router.RouterDispatcher;
import com.quadedor.vv.baselibrary.router.RouterUrls;
import com.quadedor.vv.baselibrary.ui.view.CircleImageView;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.AdapterViewHolder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.FooterDelegate;
import com.quadedor.vv.baselibrary.unlock.IUnlockResult;
import com.quadedor.vv.baselibrary.unlock.UnlockManager;
import com.quadedor.vv.baselibrary.utils.ActivityStackManager;
import com.quadedor.vv.baselibrary.utils.AccessibilityUtils;
import com.quadedor.vv.baselibrary.utils.CountFormatUtils;
import com.quadedor.vv.baselibrary.utils.DateUtils2;
import com.quadedor.vv.baselibrary.utils.DialogUtils;
import com.quadedor.vv.baselibrary.utils.ExecutorUtils;
import com.quadedor.vv.baselibrary.utils.NightModeUtils;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.ScreenUtils;
import com.quadedor.vv.baselibrary.utils.StringUtils2;
import com.quadedor.vv.baselibrary.utils.ThemeShapeUtils;
import com.quadedor.vv.baselibrary.utils.ToastUtils;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.baselibrary.utils.ViewUtils2;
import com.quadedor.vv.comment.draftbox.CommentDraftBoxManager;
import com.quadedor.vv.comment.edit.CommentEditDialog;
import com.quadedor.vv.comment.edit.listener.CommentAddListener;
import com.quadedor.vv.comment.edit.model.CommentAddOutput;
import com.quadedor.vv.comment.edit.model.CommentDraft;
import com.quadedor.vv.comment.edit.model.CommentEditParams;
import com.quadedor.vv.comment.manager.CommentListCache;
import com.quadedor.vv.comment.manager.CommentShownManager;
import com.quadedor.vv.comment.model.Comment;
import com.quadedor.vv.comment.model.OnlineVideoCopy;
import com.quadedor.vv.comment.popupview.controller.CommentPopupCache;
import com.quadedor.vv.comment.popupview.model.CommentPopupViewDataManager;
import com.quadedor.vv.comment.popupview.model.CommentPopupViewItem;
import com.quadedor.vv.comment.popupview.view.SmallCommentDetailPopupView;
import com.quadedor.vv.comment.util.CommentUtils;
import com.quadedor.vv.comment.widget.EmojiExpandableTextView;
import com.quadedor.vv.export.R;
import com.quadedor.vv.online.like.model.LikeDataManager;
import com.quadedor.vv.online.storage.MineDbVideo.Cover;
import com.quadedor.vv.online.model.HorizontalScreenVideo;
import com.quadedor.vv.online.model.HotRankInfo;
import com.quadedor.vv.online.model.OnlineVideoConverter;
import com.quadedor.vv.online.model.VideoMeta;
import com.quadedor.vv.online.model.Videos;
import com.quadedor.vv.online.report.unlock.UnlockWatchVideoReporter;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.online.util.ShareDataBuilder;
import com.quadedor.vv.online.util.TopicSpanUtil;
import com.quadedor.vv.player.utils.MediaUtils;
import com.quadedor.vv.report.DeviceIdProxy;
import com.quadedor.vv.report.ReportFacade;
import com.quadedor.vv.report.alg.AlgDataManager;
import com.quadedor.vv.report.alg.data.AlgVideoData;
import com.quadedor.vv.report.inhouse.login.LoginReportHelper;
import com.quadedor.vv.report.inhouse.smallvideo.UgcReportSmallVideoCommentBean;
import com.quadedor.vv.report.inhouse.smallvideo.UgcReportSmallVideoCommentExposureBean;
import com.quadedor.vv.report.trace.PageTracer;
import com.quadedor.vv.search.SearchRequestSingleton;
import com.quadedor.vv.search.bean.UgcSearchResultBean;
import com.quadedor.vv.search.event.PositionEvent;
import com.quadedor.vv.search.factory.SearchFactoryProvider;
import com.quadedor.vv.search.fragment.presenterlistener.VideoItemActionListener;
import com.quadedor.vv.search.listener.OnPopupActionListener;
import com.quadedor.vv.search.listener.VideoActionListener;
import com.quadedor.vv.search.model.SearchModelHelper;
import com.quadedor.vv.search.player.view.SearchVideoCropLayout;
import com.quadedor.vv.search.utils.OnlineVideoUtils;
import com.quadedor.vv.search.utils.SearchReportUtils;
import com.quadedor.vv.search.utils.SearchResultUtils;
import com.quadedor.vv.share.ShareController;
import com.quadedor.vv.share.base.ShareEventListener;
import com.quadedor.vv.share.base.model.ShareData;
import com.quadedor.vv.share.base.utils.ShareUtils;
import com.quadedor.vv.small.SmallVideoFacade;
import com.quadedor.vv.small.like.UgcLikeController;
import com.quadedor.vv.small.listener.PrivacyDialogCloseListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import org.greenrobot.eventbus.EventBus;


/**
 * 单视频自动播放的样式
 */
public class SearchResultSinglePlayVideoDelegate
		implements View.OnAttachStateChangeListener, FooterDelegate, LikeDataManager.ChangeCallback {
	/**
	 * Used as the log tag and as the fragment tag when the comment edit dialog is shown.
	 */
	private static final String TAG = "SearchResultSinglePlayVideoDelegate";
	protected Context context;
	protected VideoItemActionListener presenterListener;
	protected VideoActionListener searchListener;
	protected RequestHost imageLoader;
	/**
	 * Reassigned on every convert, so it points at the cover of the last bound item;
	 * onDescriptionClick passes this view to onVideoClick whichever row was tapped.
	 */
	protected ImageView videoCover;
	protected OnPopupActionListener popupListener;
	/**
	 * Created and registered with AccountFacade when a logged-out user tries to comment; a later
	 * attempt replaces the reference with a new listener.
	 */
	AccountFacade.AccountListener loginCallback;
	LinearLayout commentAreaLayout;
	/**
	 * The popup built by the latest openComment, or null before the first one.
	 * dismissCommentPopup, onCommentCountChanged, afterCommentAdded and onCommentSent all act on
	 * this single instance.
	 */
	SmallCommentDetailPopupView commentPopupView;
	/**
	 * The dialog created by the latest showCommentEdit; afterCommentAdded dismisses it and the
	 * back-key handler reads it.
	 */
	CommentEditDialog commentEditDialog;
	/**
	 * Set in convert before bindCropLayout runs, because setVideoLayoutWide dereferences it;
	 * calling setVideoLayoutWide before any convert would hit a null field.
	 */
	private View videoLayout;

	/**
	 * Stores the collaborators as given. presenterListener and searchListener are null-checked at
	 * most call sites. openComment calls popupListener without a check, so it must be non-null
	 * whenever the comment popup can open.
	 */
	public SearchResultSinglePlayVideoDelegate(Context context, RequestHost imageLoader,
			VideoItemActionListener presenterListener,
			VideoActionListener listener,
			OnPopupActionListener popupListener) {
		this.context = context;
		this.imageLoader = imageLoader;
		this.presenterListener = presenterListener;
		this.searchListener = listener;
		this.popupListener = popupListener;
	}

	/**
	 * 分享视频
	 */
	private void shareVideo(final OnlineVideo onlineVideo, final ImageView imageView) {
		// Builds share data from the video and its cover view and writes fixed tab, share type,
		// scene and entry values plus the meta id. The visible share targets arrive through a
		// callback that fills in the Wechat and Sina flags before the dialog is shown.
		final ShareData shareVideo = ShareDataBuilder.toShareData(onlineVideo, imageView);
		shareVideo.mTab = 2;
		shareVideo.mShareType = 101;
		shareVideo.sceneType = -6;
		shareVideo.mEnterFrom = 5;
		shareVideo.metaId = onlineVideo.getMetaId();
		ShareUtils.checkShareTargets((isShowWechatShare, isShowSinaShare) -> onShareTargetsChecked(shareVideo,
				isShowWechatShare, isShowSinaShare));
	}

	/**
	 * Either shows the unlock prompt or starts playback. autoPlayTipsLayout is accepted but not
	 * read here.
	 */
	private void playVideoWithUnlock(final OnlineVideo onlineVideo, final ImageView coverImg, final int position,
			final AdapterViewHolder viewHolder,
			final View autoPlayTipsLayout) {

		// Without a presenter listener nothing happens, not even play recording, since the
		// presenter is what starts playback.
		if (null == presenterListener) {
			return;
		}

		if (UnlockManager.getInstance()
				.shouldShowUnlockView(onlineVideo.videoId, onlineVideo.isAdsType())) {
			// The dialog uses the cover view's context rather than the delegate's field.
			// UnlockDialogListener gets the position and holder, so choosing an unlock option can
			// later reach unlockVideo and then onPositionChanged.
			final Context context = coverImg.getContext();
			DialogUtils.showResourceDialog(context,
					R.string.kxk_string_unlock_watch_limit_every_time,
					R.string.vv_locked_watch_more_video_new,
					R.string.kxk_string_unlock_watch_no_limit,
					new UnlockDialogListener(this, context, position, onlineVideo, viewHolder));
		} else {
			// The play is recorded against the top activity and the video's page and entrance
			// before the presenter is told to play the item at this position.
			UnlockManager.getInstance()
					.recordPlay(onlineVideo.videoId, onlineVideo.pageFrom, ActivityStackManager.getTopActivity(),
							onlineVideo.hostEntrance, onlineVideo.isAdsType());
			presenterListener.onPositionChanged(position);
		}
	}

	/**
	 * 打开评论
	 */
	private void openComment(final OnlineVideo onlineVideo, final AdapterViewHolder viewHolder,
			final Videos videos, final int position, final CommentEditParams commentEditParamsInput, Bundle bu) {
		// Has three outcomes. Logged out: a login listener is registered, the account page opens,
		// and nothing else happens. No comments and commenting allowed: after the privacy check
		// the edit dialog opens directly. Otherwise the full comment popup is built and shown.
		boolean isLogin = AccountFacade.isLoggedIn();
		if (!isLogin) {
			loginCallback = new CommentLoginListener(this);
			AccountFacade.addAccountListener(loginCallback);
			final FragmentActivity activity = (FragmentActivity) context;
			if (activity != null) {
				AccountFacade.openAccountPage(activity, "comment");
				// The PositionEvent carries the activity's hash code so receivers can tell which
				// screen started the login.
				EventBus.getDefault().post(new PositionEvent(activity.hashCode()));
				LoginReportHelper.reportLoginSource("4");
			}
			return;
		}

		// Only a video with zero comments and forbidComment 0 takes the quick path. A forbidden
		// video (forbidComment 1) still reaches the popup, which is then marked forbidden further
		// down.
		if (onlineVideo.commentCount == 0 && onlineVideo.forbidComment == 0) {
			BaseVideoManager.getInstance().handleMagazinePrivacy(context, show -> {
				quickComment(onlineVideo, viewHolder, videos, position, show);
			});
			return;
		}

		// Only needReply and replyCommentId are taken from the caller's params; they decide
		// whether the keyboard opens at once and which comment is replied to.
		final CommentEditParams commentEditParams = new CommentEditParams();
		commentEditParams.needReply = commentEditParamsInput.needReply;
		commentEditParams.replyCommentId = commentEditParamsInput.replyCommentId;

		// 点击评论数量跳转到评论框
		CommentPopupViewItem item = new CommentPopupViewItem();
		item.commentCount = onlineVideo.getCommentCount();
		item.forbidComment = onlineVideo.getForbidComment();
		// The popup item keeps each value in the slot the popup reads it from (as
		// CommonVerticalController fills it): the video id in commentId, the nickname in authorId,
		// the type in sourceType, the uploader id in vid, the page in bizType, and so on.
		item.commentId = onlineVideo.getVideoId();
		item.type = 2;
		item.comments = new ArrayList<>();
		item.authorId = onlineVideo.getNickname();
		item.sourceType = onlineVideo.getType();
		item.ownerId = onlineVideo.userId;
		item.vid = onlineVideo.getUserId();
		item.userId = onlineVideo.getUpSource();
		item.title = onlineVideo.traceId;
		item.nickname = onlineVideo.ugcReqId;
		item.avatarUrl = onlineVideo.ugcRequestTime;
		item.status = onlineVideo.sceneType;
		item.pageKey = onlineVideo.source;
		item.likeCount = onlineVideo.positionInData;
		item.bizType = 39;
		item.videoTitle = onlineVideo.getTitle();
		item.sourceName = onlineVideo.getUserIconUrl();
		item.location = onlineVideo.shareUrl;
		item.cover = onlineVideo.commentCopy;
		item.videoId = onlineVideo.hostSource;
		List<Videos.Topics> topics = onlineVideo.topics;
		// Each topic is copied into an OnlineVideoCopy.Topics keeping just its name and id; a null
		// or empty topic list leaves replies as an empty list.
		List<OnlineVideoCopy.Topics> replies = new ArrayList<>();
		if (!Utils.isEmpty(topics)) {
			for (Videos.Topics commentRoyalCopy : topics) {
				OnlineVideoCopy.Topics royalCopy = new OnlineVideoCopy.Topics();
				royalCopy.topicName = commentRoyalCopy.topicName;
				royalCopy.topicId = commentRoyalCopy.topicId;
				replies.add(royalCopy);
			}
		}
		item.replies = replies;

		final FragmentActivity activity = (FragmentActivity) context;
		if (activity == null) {
			return;
		}

		// The video id is the key under which CommentPopupCache binds this popup.
		String commentViewTag = onlineVideo.getVideoId();

		// 构造 CommentDataManager
		CommentPopupViewDataManager commentDataManager = new CommentPopupViewDataManager(0, true, 0L);
		commentDataManager.setItem(item, null);
		commentDataManager.startLoading();

		// 构造 CommentPopupView
		commentPopupView = new SmallCommentDetailPopupView(activity);
		commentPopupView.setShowVideoTitle(false);
		CommentPopupCache.getInstance().bindPopupView(commentViewTag, commentPopupView);
		commentPopupView.setVideoId(onlineVideo.getVideoId());
		commentPopupView.setCommentUpViewItem(item);
		commentPopupView.setCommentDataManager(commentDataManager);
		commentPopupView.setOpenKeyboardDefault(commentEditParams.needReply);
		commentPopupView.replyCommentId = commentEditParams.replyCommentId;

		// Each callback object receives this delegate and the row's holder, video and position, so
		// it can refresh that row's counts.
		commentPopupView.setPopViewShow(new CommentPopupShowCallback(this, viewHolder, onlineVideo, videos, position));

		// 设置当前是否是禁评状态
		commentPopupView.setForbiddenComment(onlineVideo.forbidComment == 1);

		commentPopupView.setOnCommentStateChangeListener(
				new CommentStateChangeListener(this, viewHolder, onlineVideo, videos, position));

		commentPopupView.setOnSendStateChangeListener(
				new CommentSendStateListener(this, onlineVideo, videos, viewHolder, position));

		// The popup is shown, its exposure reported and OnlineVideoUtils.enabled set only when
		// canLoadMore returns false. popupListener is told about the popup in both cases.
		boolean isSmallVideoCommentPopupViewActive = commentPopupView.canLoadMore();
		VideoLog.error(TAG, "mSmallCommentPopupView.isActive() : " + isSmallVideoCommentPopupViewActive);
		if (!isSmallVideoCommentPopupViewActive) {
			CommentUtils.showCommentPopupOnTop(context, commentPopupView);

			// 上报评论框曝光打点
			UgcReportSmallVideoCommentExposureBean reportBean = new UgcReportSmallVideoCommentExposureBean(
					onlineVideo.ugcReqId, onlineVideo.ugcRequestTime,
					onlineVideo.traceId, onlineVideo.videoId,
					onlineVideo.userId, onlineVideo.source,
					"4");
			ReportFacade.onTraceImmediateEvent("052|001|02|203", reportBean);

			OnlineVideoUtils.enabled = true;
		}

		popupListener.onPopupAction(commentPopupView);
	}

	/**
	 * The show flag comes from the privacy step; false means the edit box is not opened.
	 * Quick-comment mode is requested only when the video has a quick-comment top category.
	 */
	private void quickComment(final OnlineVideo onlineVideo, final AdapterViewHolder viewHolder,
			final Videos videos, final int position, boolean show) {
		if (show) {
			boolean topButton = !StringUtils2.isEmpty(onlineVideo.quickCommentTopCategory);
			CommentEditParams params = new CommentEditParams();
			params.openType = 0;
			params.isQuickComment = topButton;
			showCommentEdit(viewHolder, onlineVideo, videos, position, params);
		}
	}

	/**
	 * 分享解锁：上报后走解锁流程
	 */
	static void unlockByShare(SearchResultSinglePlayVideoDelegate delegate, Context context, int position,
			OnlineVideo onlineVideo, AdapterViewHolder viewHolder) {
		// Reports the watch-limit action, then unlocks with isRewardAd false, so the unlock bundle
		// carries key_unlock_source 1.
		UnlockWatchVideoReporter.reportWatchVideoOff(onlineVideo.videoId);
		delegate.unlockVideo(context, false, position, onlineVideo, viewHolder);
	}

	/**
	 * 点击视频封面：进入播放并打点
	 */
	static void onVideoCoverClick(SearchResultSinglePlayVideoDelegate delegate, View view, OnlineVideo onlineVideo,
			int position) {
		// The page id, default query and context hash are written to the shared search request
		// before the click is forwarded, so the page that opens sees fresh values. A video without
		// a comment is reported with the literal text "null" as comment id.
		if (delegate.presenterListener != null) {
			SearchRequestSingleton.getInstance().pageId = AlgDataManager.getInstance().newUuid();
			SearchRequestSingleton.getInstance().defaultQuery = "4";
			SearchRequestSingleton.getInstance().setContextHash(view.getContext().hashCode());
			delegate.presenterListener.onVideoClick(view, onlineVideo);
			Comment comment = onlineVideo.comment;
			String commentId = comment == null ? "null" : comment.commentId;
			HotRankInfo hotRankInfo = onlineVideo.getHotRankInfo();
			String rankTitle;
			// The rank title is reported only when hot-rank info exists and status is not 2, 3 or
			// 4; any other case reports an empty string.
			if (hotRankInfo != null && onlineVideo.status != 2 && onlineVideo.status != 3
					&& onlineVideo.status != 4) {
				rankTitle = hotRankInfo.rankTitle;
			} else {
				rankTitle = "";
			}
			SearchReportUtils.reportItemClickWithExpand(onlineVideo.videoId, onlineVideo.userId, onlineVideo.source,
					position, "1", "0", delegate.getPageSource(), "1", "null", commentId, rankTitle);
		}
	}

	/**
	 * 点赞按钮的缩放动画
	 */
	static void playLikeAnimation(SearchResultSinglePlayVideoDelegate delegate, ImageView likeImg, boolean liked) {
		if (likeImg != null) {
			// Shrinks the icon to 80% around its center over 100 ms. With fillAfter off the icon
			// returns to full size when the animation ends, and LikeAnimationListener then acts on
			// the liked flag.
			Animation animation = new ScaleAnimation(1.0F, 0.8F, 1.0F, 0.8F, Animation.RELATIVE_TO_SELF, 0.5F,
					Animation.RELATIVE_TO_SELF, 0.5F);
			animation.setDuration(100L);
			animation.setFillAfter(false);
			animation.setAnimationListener(new LikeAnimationListener(delegate, liked, likeImg));
			likeImg.startAnimation(animation);
		}
	}

	/**
	 * 解锁后打开评论
	 */
	static void openCommentWithUnlock(SearchResultSinglePlayVideoDelegate delegate, AdapterViewHolder viewHolder,
			OnlineVideo onlineVideo, Videos videos, int position, CommentEditParams params) {
		// Sends unlock event 1001 with the scene class name in the bundle; the callback opens the
		// comment popup and passes it the result bundle.
		Bundle bundle = UnlockSceneDispatcher.getInstance().putUnlockSceneClassName(new Bundle(), delegate.context);
		BaseVideoManager.getInstance()
				.unlockEvent(1001,
						resultBundle -> delegate.openComment(onlineVideo, viewHolder, videos, position, params,
								resultBundle),
						bundle, onlineVideo.videoId);
	}

	/**
	 * Same event id as openCommentWithUnlock, but the item id comes from the current algorithm
	 * video and is null when none is set.
	 */
	static void unlockComment(SearchResultSinglePlayVideoDelegate delegate, IUnlockResult result) {
		Bundle bundle = UnlockSceneDispatcher.getInstance().putUnlockSceneClassName(new Bundle(), delegate.context);
		AlgVideoData videoData = AlgDataManager.getInstance().currentVideo;
		String itemId = videoData == null ? null : videoData.itemId;
		BaseVideoManager.getInstance().unlockEvent(1001, result, bundle, itemId);
	}

	/**
	 * 同步评论弹框中的评论总数
	 */
	static void onCommentCountChanged(SearchResultSinglePlayVideoDelegate delegate, Comment comment,
			OnlineVideo onlineVideo) {
		// When a popup exists, its total comment count overwrites the video's count; with no popup
		// the count stays as it was before listeners are notified.
		SmallCommentDetailPopupView popupView = delegate.commentPopupView;
		if (popupView != null) {
			onlineVideo.setCommentCount(popupView.getCommentAllCount());
		}
		if (delegate.searchListener != null) {
			delegate.searchListener.onCommentAction(comment, onlineVideo);
		}
	}

	/**
	 * Clearing sets the count to zero and reports an empty Comment object to the search listener.
	 */
	static void onCommentsCleared(SearchResultSinglePlayVideoDelegate delegate, OnlineVideo onlineVideo) {
		onlineVideo.setCommentCount(0);
		Comment comment = new Comment();
		if (delegate.searchListener != null) {
			delegate.searchListener.onCommentAction(comment, onlineVideo);
		}
	}

	/**
	 * 点击分享：在后台线程构造分享数据
	 */
	static void onShareClick(SearchResultSinglePlayVideoDelegate delegate, OnlineVideo onlineVideo,
			AdapterViewHolder viewHolder) {
		// The cover view is looked up on the calling thread, and the share data is built on the
		// work executor; onShareTargetsChecked later moves back to the main executor for the
		// dialog.
		FragmentActivity activity = (FragmentActivity) delegate.context;
		if (activity == null) {
			return;
		}
		if (onlineVideo == null) {
			VideoLog.error(TAG, "onShareBtnClick video is null");
			return;
		}
		ImageView coverView = (ImageView) viewHolder.getView(R.id.video_cover);
		ExecutorUtils.getWorkExecutor().execute(() -> delegate.shareVideo(onlineVideo, coverView));
	}

	static void handleMagazinePrivacy(SearchResultSinglePlayVideoDelegate delegate,
			PrivacyDialogCloseListener listener) {
		// When no privacy update dialog is needed, the listener gets true at once. When the
		// context is not an Activity the method only logs and returns, and the listener is not
		// invoked.
		if (!SmallVideoFacade.getInstance().needShowPrivacyUpdateDialog()) {
			if (listener != null) {
				listener.onClose(true);
			}
			return;
		}
		Context context = delegate.context;
		if (!(context instanceof Activity)) {
			VideoLog.debug(TAG, "handleMagazinePrivacy context not valid!");
			return;
		}
		SmallVideoFacade.getInstance().showPrivacyUpdateDialog((Activity) context, listener);
	}

	/**
	 * 根据发送结果构造评论并刷新
	 */
	static void addCommentFromOutput(SearchResultSinglePlayVideoDelegate delegate, String videoId,
			CommentAddOutput output) {
		// Rebuilds the comment from the send output and fills a default user source when it is
		// empty. With sendStatus 0, onCommentSent replaces the matching cached entry by its hash
		// code.
		Comment comment = CommentUtils.buildComment(videoId, output.content, output, output.lastLevelComment);
		if (TextUtils.isEmpty(comment.userInfo.mSource)) {
			comment.userInfo.mSource = "VIVOUGC";
		}
		comment.sendStatus = 0;
		delegate.onCommentSent(comment, videoId);
	}

	/**
	 * 评论发送成功：清理草稿，更新评论数量并缓存评论
	 */
	static void afterCommentAdded(SearchResultSinglePlayVideoDelegate delegate, String videoId, Comment comment,
			OnlineVideo onlineVideo, AdapterViewHolder viewHolder) {
		// The success path marks the video's comments shown, clears the draft box, dismisses the edit box and
		// raises the count by one before refreshing views.
		CommentShownManager.getInstance().markShown(videoId);
		// The draft box is cleared so the sent text is not offered again the next time the edit
		// box opens.
		CommentDraftBoxManager.getInstance().clearDraft();
		CommentEditDialog editDialog = delegate.commentEditDialog;
		if (editDialog != null) {
			editDialog.dismissAllowingStateLoss();
		}
		// The count goes up by one locally; for example a video showing 5 comments shows 6 after
		// updateCommentCount.
		onlineVideo.commentCount++;
		updateCommentCount(viewHolder, onlineVideo);
		if (delegate.searchListener != null) {
			delegate.searchListener.onCommentAction(comment, onlineVideo);
		}
		SmallCommentDetailPopupView popupView = delegate.commentPopupView;
		// While the popup can still load more, the comment goes straight into the popup and
		// CommentListCache is not touched.
		if (popupView != null && popupView.canLoadMore()) {
			delegate.commentPopupView.addComment(comment);
			return;
		}
		// The cache holds comments for one parent at a time: a comment on another video clears it
		// and changes the parent before the comment is added.
		if (!videoId.equals(CommentListCache.getInstance().parentId)) {
			CommentListCache.getInstance().clear();
			CommentListCache.getInstance().parentId = videoId;
		}
		CommentListCache.getInstance().add(videoId, comment);
	}

	private void showShareDialog(ShareData shareData) {
		// Shows the share popup with page id "028"; the event listener returns false from
		// isEnabled.
		ShareController shareController = new ShareController(context);
		shareController.pageId = "028";
		shareController.showUgcPopup(shareData, new ShareEventListener() {
			@Override
			public final boolean isEnabled() {
				return false;
			}
		});
	}

	/**
	 * The share target flags are stored before the dialog is posted to the main executor, since
	 * the dialog is UI work and the callback may run elsewhere.
	 */
	private void onShareTargetsChecked(ShareData shareData, boolean isShowWechatShare, boolean isShowSinaShare) {
		shareData.isShowWechatShare = isShowWechatShare;
		shareData.isShowSinaShare = isShowSinaShare;
		ExecutorUtils.getMainExecutor().execute(() -> showShareDialog(shareData));
	}

	/**
	 * 裁剪播放区域是否完整可见
	 */
	static boolean isCropLayoutFullyVisible(AdapterViewHolder viewHolder) {
		// True only when the crop layout is on screen and its visible height equals its measured
		// height. For example a 600 px layout with visible rect top 100 and bottom 700 counts as
		// fully visible; clipped to a 400 px rect it does not. A missing view gives false.
		View cropLayout = viewHolder.getView(R.id.search_video_crop_layout);
		if (cropLayout != null) {
			Rect rect = new Rect();
			if (cropLayout.getGlobalVisibleRect(rect)
					&& (float) (rect.bottom - rect.top) == cropLayout.getMeasuredHeight()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns the raw topic names without a '#' prefix; a null or empty list gives a new empty
	 * list.
	 */
	private static List<String> extractTopicNames(List<Videos.Topics> topics) {
		List<String> topicNames = new ArrayList<>();
		if (Utils.isEmpty(topics)) {
			return topicNames;
		}
		for (Videos.Topics topic : topics) {
			topicNames.add(topic.topicName);
		}
		return topicNames;
	}

	/**
	 * Reports the topic tap with action "10" under a fresh page id, then posts a SearchModelHelper
	 * event.
	 */
	private void onTopicClick(final OnlineVideo onlineVideo, final int position, View view) {
		SearchRequestSingleton.getInstance().pageId = AlgDataManager.getInstance().newUuid();
		final String commentId = onlineVideo.comment == null ? "null" : onlineVideo.comment.commentId;
		SearchReportUtils.reportItemClickWithComment(onlineVideo.videoId, onlineVideo.userId, onlineVideo.source,
				position, "10", "0", getPageSource(), "1", "null", commentId);
		EventBus.getDefault().post(new SearchModelHelper());
	}

	/**
	 * Unlocks with isRewardAd true, so the bundle carries key_unlock_source 2 and success shows
	 * the no-limit toast.
	 */
	static void unlockByRewardAd(SearchResultSinglePlayVideoDelegate delegate, Context context, int position,
			OnlineVideo onlineVideo, AdapterViewHolder viewHolder) {
		delegate.unlockVideo(context, true, position, onlineVideo, viewHolder);
	}

	private void dismissCommentPopup() {
		SmallCommentDetailPopupView popupView = commentPopupView;
		if (popupView != null) {
			popupView.dismiss();
		}
	}

	/**
	 * Static entry point that lets outside callers reach the private unlock-aware play path.
	 */
	public static void playVideo(SearchResultSinglePlayVideoDelegate delegate, OnlineVideo onlineVideo,
			ImageView coverImg, int position, AdapterViewHolder viewHolder, View autoPlayTipsLayout) {
		delegate.playVideoWithUnlock(onlineVideo, coverImg, position, viewHolder, autoPlayTipsLayout);
	}

	/**
	 * 更新评论数量
	 */
	static void updateCommentCount(AdapterViewHolder viewHolder, OnlineVideo onlineVideo) {
		// Zero comments shows the plain comment label instead of "0"; other counts go through
		// CountFormatUtils.
		TextView commentCount = (TextView) viewHolder.getView(R.id.comment_count);
		if (onlineVideo.commentCount == 0) {
			commentCount.setText(ResourceUtils.getString(R.string.vv_comment_comment_text));
		} else {
			commentCount.setText(CountFormatUtils.formatCount(onlineVideo.commentCount, true));
		}
	}

	/**
	 * Produces a log label such as "SearchResultSinglePlayVideoDelegate@1b6d3586" from the simple
	 * class name and the hex hash code.
	 */
	private static String objectTag(Object object) {
		return object.getClass().getSimpleName() + "@" + Integer.toHexString(object.hashCode());
	}

	/**
	 * Works on a deep copy so the original topics keep their plain names; convert calls
	 * extractTopicNames on the originals right after this, for example "food" becomes "#food" in
	 * the copy only. A null or empty input, or an empty copy, gives an immutable empty list.
	 */
	private static List<Videos.Topics> prefixTopicNames(List<Videos.Topics> topics) {
		if (Utils.isEmpty(topics)) {
			return Collections.emptyList();
		}
		List<Videos.Topics> prefixedTopics = TopicSpanUtil.deepCopyList(topics);
		if (Utils.isEmpty(prefixedTopics)) {
			return Collections.emptyList();
		}
		for (Videos.Topics item : prefixedTopics) {
			item.topicName = String.format("#%s", item.topicName);
		}
		return prefixedTopics;
	}

	/**
	 * The unlock source in the bundle is 2 for reward ads and 1 otherwise. On success a reward-ad
	 * unlock also sets the unlock options and shows a toast, and either way the presenter switches
	 * to the position; presenterListener is not null-checked inside the callback.
	 */
	final void unlockVideo(final Context context, boolean isRewardAd, final int position,
			final OnlineVideo onlineVideo, final AdapterViewHolder viewHolder) {
		Bundle bundle = new Bundle();
		if (isRewardAd) {
			bundle.putInt("key_unlock_source", 2);
		} else {
			bundle.putInt("key_unlock_source", 1);
		}
		BaseVideoManager.getInstance()
				.unlockEvent(1000, new IUnlockResult() {
					@Override
					public final void onUnlockSuccess(Bundle bundle) {
						if (isRewardAd) {
							BaseVideoManager.getInstance()
									.setUnlockOptions("12");
							ToastUtils.showResourceToast(R.string.kxk_string_unlock_no_limit_success);
						}
						presenterListener.onPositionChanged(position);
					}
				}, UnlockSceneDispatcher.getInstance()
						.putUnlockSceneClassName(bundle, context), onlineVideo.videoId);
	}

	private static void showForbidLikeToast(View view) {
		ToastUtils.showResourceToast(R.string.ugc_forbid_like_toast);
	}

	/**
	 * 打开评论输入框
	 */
	final void showCommentEdit(final AdapterViewHolder viewHolder, final OnlineVideo onlineVideo,
			final Videos videos, final int position, CommentEditParams params) {
		if (onlineVideo == null) {
			return;
		}
		if (onlineVideo.forbidComment == 1) {
			return;
		}
		String videoId = onlineVideo.getVideoId();
		CommentDraft commentDraft = new CommentDraft(videoId, 0, onlineVideo.getTitle(), onlineVideo.getUserId(),
				onlineVideo.getSource(), onlineVideo.traceId, onlineVideo.sceneType, onlineVideo.positionInData,
				onlineVideo.ugcReqId, onlineVideo.ugcRequestTime, onlineVideo.shareUrl, onlineVideo.getUserIconUrl(),
				onlineVideo.forbidComment == 2);
		commentEditDialog = CommentEditDialog.newInstance(commentDraft);
		// Closing the edit box also dismisses the current comment popup, if any.
		commentEditDialog.dismissListener = () -> dismissCommentPopup();
		commentEditDialog.openType = params.openType;
		if (!TextUtils.isEmpty(onlineVideo.quickCommentTopCategory)) {
			commentEditDialog.setQuickCommentInfo(null, onlineVideo.quickCommentTopCategory,
					onlineVideo.quickCommentSubCategory, onlineVideo.emojis);
			commentEditDialog.isQuickComment = false;
		}
		commentEditDialog.setCategory(videos.topCategory, videos.subCategory);
		commentEditDialog.commentCount = onlineVideo.getCommentCount();
		CommentEditDialog editDialog = commentEditDialog;
		editDialog.inputBoxSource = "4";
		// isQuickComment set from params here is the final value, because it is written after the
		// quick-comment setup above.
		editDialog.isQuickComment = params.isQuickComment;
		editDialog.commentCopy = onlineVideo.commentCopy;
		FragmentActivity activity = (FragmentActivity) context;
		if (activity == null) {
			return;
		}
		// The listener, dialog, report and back-key handler are set up only when the dialog is not
		// already added.
		if ((!editDialog.isAdded() || commentEditDialog.isDetached()) && !commentEditDialog.isAdded()) {
			commentEditDialog.commentAddListener = new CommentAddListener() {
				@Override
				public final void onAddSuccess(String parentId, Comment comment, int status) {
					onCommentSent(comment, parentId);
				}

				@Override
				public final void onAddFailure(String parentId, Comment comment) {
					afterCommentAdded(SearchResultSinglePlayVideoDelegate.this, parentId, comment, onlineVideo,
							viewHolder);
				}

				@Override
				public final void onAddComplete(String parentId, CommentAddOutput output) {
					addCommentFromOutput(SearchResultSinglePlayVideoDelegate.this, parentId, output);
				}
			};
			commentEditDialog.showSafely(activity.getSupportFragmentManager(), TAG);
			UgcReportSmallVideoCommentBean bean = new UgcReportSmallVideoCommentBean(onlineVideo.ugcReqId,
					onlineVideo.ugcRequestTime, onlineVideo.traceId, onlineVideo.videoId, onlineVideo.userId,
					onlineVideo.source);
			bean.currentPageId = String.valueOf(DeviceIdProxy.getInstance().getCurrentPageId(context));
			bean.pageSourceId = String.valueOf(DeviceIdProxy.getInstance().getSourcePageId(context));
			if (commentEditDialog != null) {
				bean.inputBoxSrc = commentEditDialog.inputBoxSource;
			}
			ReportFacade.onTraceImmediateEvent("053|002|24|203", bean);
			// The back-key handler is attached only if the dialog object already exists right
			// after showSafely.
			if (commentEditDialog != null && commentEditDialog.getDialog() != null) {
				Dialog dialog = commentEditDialog.getDialog();
				if (dialog != null) {
					// 返回键关闭评论输入框
					dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
						@Override
						public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
							// Back closes the dialog and is consumed by returning true; every
							// other key returns false and is handled normally.
							if (keyCode == KeyEvent.KEYCODE_BACK) {
								if (commentEditDialog != null && commentEditDialog.getDialog() != null) {
									commentEditDialog.getDialog().dismiss();
								}
								return true;
							}
							return false;
						}
					});
				}
			}
		}
	}

	/**
	 * 打开视频作者主页
	 */
	final void openUploaderPage(final Videos videos, final int position) {
		// Needs a user on the Videos; without one nothing opens or is reported. A page-trace start
		// mark and a new page id are set before routing with uploader id, playing video id, source
		// and detail page source 14.
		if (null == videos.user) {
			return;
		}

		PageTracer.getInstance().markStart("uploader_page");
		SearchRequestSingleton.getInstance().pageId = AlgDataManager.getInstance().newUuid();

		final Bundle bundle = new Bundle();
		bundle.putString("uploader_id", videos.user.userId);
		bundle.putString("playingVideoId", videos.videoId);
		bundle.putString("source", videos.user.source);
		bundle.putInt("detail_page_source", 14);
		RouterDispatcher.openUriWithArgs(context, RouterUrls.UGC_UPLOADER, bundle);

		// 打点
		final String commentId = videos.comment == null ? "null" : videos.comment.commentId;
		SearchReportUtils.reportItemClickWithComment(videos.videoId, videos.user.userId, videos.user.source, position,
				"2", "-1", getPageSource(), "1", "null", commentId);
		EventBus.getDefault().post(new SearchModelHelper());
	}

	private void onUploaderClick(final Videos videos, final int position, View view) {
		openUploaderPage(videos, position);
	}

	/**
	 * Does nothing without a presenter listener. The click is forwarded with the videoCover field,
	 * which is the cover of the last bound item.
	 */
	private void onDescriptionClick(final OnlineVideo onlineVideo, final int position, View view) {
		if (null != presenterListener) {
			SearchRequestSingleton.getInstance().pageId = AlgDataManager.getInstance().newUuid();
			presenterListener.onVideoClick(videoCover, onlineVideo);
			final String commentId = onlineVideo.comment == null ? "null" : onlineVideo.comment.commentId;
			SearchReportUtils.reportItemClickWithComment(onlineVideo.videoId, onlineVideo.userId, onlineVideo.source,
					position, "2", "-1", getPageSource(), "1", "null", commentId);
		}
	}

	/**
	 * 根据是否为宽视频调整视频区域宽度
	 */
	protected final void setVideoLayoutWide(boolean isWide) {
		// Wide videos fill the parent's width while others wrap their content. The stroke
		// background and 8-unit corner radius are reapplied on each call.
		videoLayout.getLayoutParams().width = isWide ? ViewGroup.LayoutParams.MATCH_PARENT
				: ViewGroup.LayoutParams.WRAP_CONTENT;
		Drawable drawable = ResourceUtils.getDrawable(R.drawable.search_video_stroke);
		videoLayout.setBackground(drawable);
		ThemeShapeUtils.setViewCornerRadius(videoLayout, 8.0F);
	}

	/**
	 * Only beans with viewType 4 are handled by this delegate; subclasses can override this with
	 * getVideos and getPageSource.
	 */
	public boolean isVideoViewType(UgcSearchResultBean bean) {
		return 4 == bean.viewType;
	}

	protected Videos getVideos(UgcSearchResultBean bean) {
		return bean.videos;
	}

	protected String getPageSource() {
		return "4";
	}

	@Override
	public boolean isForViewType(Object item, int position) {
		// Casts without a check, so the adapter must only pass UgcSearchResultBean items to this
		// delegate.
		UgcSearchResultBean bean = (UgcSearchResultBean) item;
		return isVideoViewType(bean);
	}

	@Override
	public final int getFooterLayoutId() {
		return R.layout.layout_user_and_autopaly_video_item_view;
	}

	@Override
	public final void onLiked(OnlineVideo onlineVideo) {
		// Marks the video liked, raises its count by one, tells the search listener and posts a
		// SizedEvent carrying the new count and liked state.
		onlineVideo.setUserLiked(1);
		onlineVideo.setLikedCount(onlineVideo.getLikedCount() + 1);

		// 通知外部更新用户的点赞状态
		if (null != searchListener) {
			searchListener.onVideoSelected(onlineVideo);
		}
		EventBus.getDefault().post(new SizedEvent(
				onlineVideo.videoId,
				onlineVideo.getType(),
				2, onlineVideo.getLikedCount(), onlineVideo.getUserLiked()));
	}

	@Override
	public final void onUnliked(OnlineVideo onlineVideo) {
		onlineVideo.setUserLiked(0);
		// The count never goes below zero: unliking at 0 gives -1, which is reset to 0 before the
		// event is posted.
		onlineVideo.setLikedCount(onlineVideo.getLikedCount() - 1);
		if (onlineVideo.getLikedCount() < 0) {
			onlineVideo.setLikedCount(0);
		}

		// 通知外部更新用户的取消点赞状态
		if (null != searchListener) {
			searchListener.onVideoSelected(onlineVideo);
		}
		EventBus.getDefault().post(new SizedEvent(
				onlineVideo.videoId,
				onlineVideo.getType(),
				2, onlineVideo.getLikedCount(), onlineVideo.getUserLiked()));
	}

	@Override
	public final void convert(final AdapterViewHolder viewHolder, Object item, int position) {
		// A bean whose Videos is null is logged and left unbound.
		final UgcSearchResultBean bean = (UgcSearchResultBean) item;
		final Videos videos = getVideos(bean);
		if (videos == null) {
			VideoLog.error(TAG, "SearchResultSinglePlayVideoDelegate getVideos empty.");
			return;
		}

		// 用首帧封面地址替换封面地址
		if (!Utils.isEmpty(videos.cover) && !Utils.isEmpty(videos.firstFrameCover)) {
			Cover getCover = videos.cover.get(0);
			if (videos.firstFrameCover.get(0) != null) {
				getCover.url = videos.firstFrameCover.get(0).url;
			}
		}

		// Must run before bindCropLayout near the end, which reads this field through
		// setVideoLayoutWide.
		videoLayout = viewHolder.getView(R.id.video_layout);

		// 初始化数据
		VideoMeta videoMeta = new VideoMeta();
		videoMeta.pageIndex = 2;
		videoMeta.channelType = -6;
		final OnlineVideo onlineVideo = OnlineVideoConverter.convertToOnlineVideo(videos, videoMeta);
		if (null == onlineVideo) {
			return;
		}

		onlineVideo.setPosition(position);
		onVideoBound(onlineVideo);

		// The bean's own OnlineVideo, when present, supplies positionInData, overriding what the
		// converter produced.
		if (null != bean.onlineVideo) {
			onlineVideo.positionInData = bean.onlineVideo.positionInData;
		}

		// 用户昵称和正文层
		CircleImageView userImg = (CircleImageView) viewHolder.getView(R.id.head_img);
		ImageLoader.getInstance().load(context, imageLoader, onlineVideo.getUserIconUrl(), userImg);

		TextView userName = (TextView) viewHolder.getView(R.id.user_nickname);
		FontManager.applyFontWeightEnum(userName, FontManager.FontWeight.MEDIUM_500);
		userName.setTextColor(ContextCompat.getColor(GlobalContext.get(), R.color.vv_base_text_page_primary));
		if (!TextUtils.isEmpty(onlineVideo.nickname)) {
			userName.setText(onlineVideo.nickname);
			onNicknameBound(userName, onlineVideo.nickname);
		}

		TextView uploadTime = (TextView) viewHolder.getView(R.id.uploader_time);
		FontManager.applyFontWeightEnum(uploadTime, FontManager.FontWeight.REGULAR_400);
		// 设置上传时间
		if (onlineVideo.publishTime != 0L) {
			uploadTime.setText(DateUtils2.formatRelativeTime(new Date(onlineVideo.publishTime)));
		} else {
			uploadTime.setText("");
		}
		// The nickname may use the screen width minus 81 dp minus the measured upload-time width;
		// on a 1080 px screen at density 3 with a 150 px time that leaves 1080 - 243 - 150 = 687
		// px.
		userName.setMaxWidth(ScreenUtils.getScreenWidth() - ResourceUtils.dpToPx(81.0F)
				- OnlineVideoUtils.measureViewWidth(uploadTime));
		ViewUtils2.setPressFadeClickListener(userImg, userImg, new AvatarClickListener(this, videos, position));
		userName.setOnClickListener(view -> {
			onUploaderClick(videos, position, view);
		});

		View autoPlayTipsLayout = viewHolder.getView(R.id.video_auto_play_tips);
		autoPlayTipsLayout.setVisibility(View.VISIBLE);

		// 操作层
		viewHolder.getView(R.id.search_maskLayer);

		TextView textDuration = (TextView) viewHolder.getView(R.id.text_duration);
		FrameLayout videoContainer = (FrameLayout) viewHolder.getView(R.id.video_container);
		FrameLayout frameLayout = (FrameLayout) viewHolder.getView(R.id.fl_content);
		videoCover = (ImageView) viewHolder.getView(R.id.video_cover);
		Videos.Basic basic = videos.basic;
		if (basic != null) {
			// Duration is multiplied by 1000 before formatting, so 75 becomes 75000 ms; with no
			// basic info the old duration text stays.
			textDuration.setText(MediaUtils.formatTime(basic.duration * 1000L));
		}
		frameLayout.setOutlineProvider(new ContentOutlineProvider(this));
		frameLayout.setClipToOutline(true);
		videoContainer.setOutlineProvider(new ContainerOutlineProvider(this));
		videoContainer.setClipToOutline(true);
		String videoFrameCover = onlineVideo.getFrameCoverUrl();
		RequestHost sLoader = imageLoader;

		// The cover is loaded with night options only when the frame cover URL is non-empty;
		// otherwise the view keeps its previous image.
		if (!TextUtils.isEmpty(videoFrameCover)) {
			ImageLoader.getInstance()
					.loadWithOptions(context, sLoader, videoFrameCover, videoCover,
							DisplayOptions.getNightOptions());
		}

		FrameLayout frameLayoutCache = (FrameLayout) viewHolder.getView(R.id.frame_layout);
		ConstraintLayout.LayoutParams framelayoutPams = null;
		if (frameLayoutCache != null) {
			framelayoutPams = (ConstraintLayout.LayoutParams) frameLayoutCache.getLayoutParams();
		}

		if (frameLayoutCache != null) {
			frameLayoutCache.setLayoutParams(framelayoutPams);
		}

		// The auto-play row index is 1 when ifShowErrorCorrectView is set and 0 otherwise;
		// ifFistCanPlay allows auto-play at any position.
		final int pos = bean.ifShowErrorCorrectView ? 1 : 0;
		ImageView playIcon = (ImageView) viewHolder.getView(R.id.play_icon);
		playIcon.setOnClickListener(new VideoClickListener(this, onlineVideo, playIcon, position, viewHolder));
		// 第一条数据默认尝试播放
		if (position == pos || bean.ifFistCanPlay) {
			// The layout listener waits until the play icon has been laid out before attempting to
			// play, since visibility can only be measured after layout.
			playIcon.getViewTreeObserver()
					.addOnGlobalLayoutListener(new AutoPlayLayoutListener(this, bean, position, pos, viewHolder,
							playIcon, onlineVideo));
		}

		LinearLayout likeLayout = (LinearLayout) viewHolder.getView(R.id.like_area);
		LinearLayout shareLayout = (LinearLayout) viewHolder.getView(R.id.share_area);

		TextView likeCount = (TextView) viewHolder.getView(R.id.like_count);
		final ImageView likeImg = (ImageView) viewHolder.getView(R.id.like_img);
		NightModeUtils.resetViewNightMode(likeImg);
		// An unliked video shows the night or day outline icon depending on night mode; a liked
		// one always shows the checked icon.
		likeImg.setImageResource(onlineVideo.getUserLiked() == 0
				? NightModeUtils.isNightModeEnabled() ? R.drawable.kxk_search_ic_like_drak
				: R.drawable.kxk_search_ic_like
				: R.drawable.kxk_search_ic_like_checked);
		FontManager.applyFontWeightEnum(likeCount, FontManager.FontWeight.MEDIUM_500);

		commentAreaLayout = (LinearLayout) viewHolder.getView(R.id.comment_area);
		TextView commentCountTV = (TextView) viewHolder.getView(R.id.comment_count);
		ImageView commentImg = (ImageView) viewHolder.getView(R.id.comment_img);
		NightModeUtils.resetViewNightMode(commentImg);
		FontManager.applyFontWeightEnum(commentCountTV, FontManager.FontWeight.MEDIUM_500);

		TextView shareCount = (TextView) viewHolder.getView(R.id.share_count);
		ImageView shareImg = (ImageView) viewHolder.getView(R.id.share_img);
		NightModeUtils.resetViewNightMode(shareImg);
		FontManager.applyFontWeightEnum(shareCount, FontManager.FontWeight.MEDIUM_500);
		likeCount.setTextColor(ContextCompat.getColor(GlobalContext.get(), R.color.vv_base_text_page_primary));
		commentCountTV.setTextColor(ContextCompat.getColor(GlobalContext.get(), R.color.vv_base_text_page_primary));
		shareCount.setTextColor(ContextCompat.getColor(GlobalContext.get(), R.color.vv_base_text_page_primary));

		// The share area is passed to the factory to hide; its count and click listener are still
		// bound below.
		SearchFactoryProvider.getFactory().hideViews(new View[] { shareLayout });
		UgcLikeController likeController = new UgcLikeController(context, onlineVideo, likeLayout, likeImg,
				likeCount, false,
				new LikeClickCallback(this, videos, onlineVideo, likeImg, position, likeCount, likeLayout));

		likeController.init();
		// 禁赞
		if (onlineVideo.forbidLike == 1) {
			likeCount.setAlpha(0.3F);
			likeImg.setAlpha(0.3F);
			likeLayout.setOnClickListener(view -> {
				showForbidLikeToast(view);
			});
		} else {
			likeCount.setAlpha(1.0F);
			likeImg.setAlpha(1.0F);
		}

		SearchVideoCropLayout playerContainer = (SearchVideoCropLayout) viewHolder
				.getView(R.id.search_video_crop_layout);
		videoCover.setOnClickListener(new CoverClickListener(this, playerContainer, onlineVideo, position));

		View coverClickArea = viewHolder.getView(R.id.cover_click_area);
		coverClickArea.setOnClickListener(new CoverAreaClickListener(this, onlineVideo, position));

		/* 点赞区域：设置评论数量 */
		String commentCount = CountFormatUtils.formatCount(onlineVideo.commentCount, true);
		if (onlineVideo.commentCount == 0) {
			commentCountTV.setText(ResourceUtils.getString(R.string.vv_comment_comment_text));
		} else {
			commentCountTV.setText(commentCount);
		}

		// The spoken count is set only when there are comments or commenting is forbidden;
		// otherwise this bind leaves it unset.
		if (onlineVideo.commentCount != 0 || onlineVideo.forbidComment == 1) {
			AccessibilityUtils.setContentDescriptionFormatted(commentAreaLayout,
					R.string.ugc_video_comment_count_talk_back, commentCount);
		}

		/* 点赞区域：设置转发数量 */
		int sharedCountInt = onlineVideo.sharedCount;
		// Zero shares shows the plain share label; only a non-zero count gets a spoken
		// description.
		if (sharedCountInt == 0) {
			shareCount.setText(ResourceUtils.getString(R.string.vv_base_share));
		} else {
			final String shareCountString = CountFormatUtils.formatCount(sharedCountInt, true);
			shareCount.setText(shareCountString);
			AccessibilityUtils.setContentDescriptionFormatted(shareLayout,
					R.string.ugc_video_share_count_talk_back, shareCountString);
		}

		ViewUtils2.setPressFadeClickListener(commentAreaLayout, commentImg,
				new CommentAreaClickListener(this, onlineVideo, position, videos, viewHolder));

		ViewUtils2.setPressFadeClickListener(shareLayout, shareImg,
				new ShareAreaClickListener(this, onlineVideo, position, viewHolder));

		List<Videos.Topics> topics = videos.topics;
		EmojiExpandableTextView expandableTextView = (EmojiExpandableTextView) viewHolder.getView(R.id.description);
		expandableTextView.setTextColor(
				ContextCompat.getColor(GlobalContext.get(), R.color.vv_base_text_page_primary));

		String content = onlineVideo.title;
		// A null or empty title becomes "", and others are trimmed before topic or '#' handling.
		content = TextUtils.isEmpty(content) ? "" : content.trim();
		SpannableStringBuilder description;

		if (!Utils.isEmpty(topics)) {
			final List<Videos.Topics> prefixedTopics = prefixTopicNames(topics);
			final List<String> topicNames = extractTopicNames(topics);
			// The link color follows night mode at bind time.
			final int topicColor = NightModeUtils.isNightModeEnabled() ? R.color.kxk_color_text_page_link_dark : R.color.kxk_color_text_page_link_light;
			description = TopicSpanUtil.buildTopicSpans(
			        context,
			        content,
			        onlineVideo.videoId,
			        onlineVideo.type,
			        prefixedTopics,
			        topicNames,
			        onlineVideo.ugcReqId,
			        null,
			        ContextCompat.getColor(GlobalContext.get(), topicColor),
			        1.0f,
			        "search",
			        null,
			        null,
					clickedView -> onTopicClick(onlineVideo, position, clickedView));
			// LinkMovementMethod is needed for the clickable topic spans to receive taps.
			expandableTextView.setMovementMethod(LinkMovementMethod.getInstance());
		} else {
			description = new SpannableStringBuilder();
			// Without topic data, every '#' from the first one onward becomes a space and space
			// runs collapse. "hi #a #b" splits into "hi " and "#a #b", which becomes " a b",
			// giving "hi  a b"; the space before the split is not merged.
			int titleIndex = content.indexOf("#");

			if (titleIndex >= 0 && titleIndex < content.length()) {
				String contentRebuild1 = content.substring(0, titleIndex);
				String contentRebuild2 = content.substring(titleIndex, content.length());
				contentRebuild2 = contentRebuild2.replaceAll("#", " ");
				// 合并连续空格
				contentRebuild2 = contentRebuild2.replaceAll(" +", " ");
				content = contentRebuild1 + contentRebuild2;
			}

			description.append(content);
		}

		// An empty description hides the text view so it takes no space.
		if (description.length() == 0) {
			expandableTextView.setVisibility(View.GONE);
		} else {
			expandableTextView.setVisibility(View.VISIBLE);
			expandableTextView.setNeedExpand(false);
			// The description is shown collapsed to at most three lines with the expand label, and
			// a tap on it opens the video like a cover tap.
			expandableTextView.setMaxLines(3);
			expandableTextView.setExtract(true);
			expandableTextView.setExpandTextColorRes(R.color.search_title);
			String expandText = ResourceUtils.getString(R.string.kxk_sdk_search_expend_text);
			SpannableStringBuilder expandTextBuilder = new SpannableStringBuilder(expandText);
			expandableTextView.setExpendText(expandTextBuilder);
			expandableTextView.setLimitedText(description, 100);
			expandableTextView.setOnClickListener(view -> {
				onDescriptionClick(onlineVideo, position, view);
			});
		}

		// Sets the crop rectangle, the video width mode and the tips layout margins for this item.
		bindCropLayout(viewHolder, onlineVideo);

		if (null != videoLayout) {
			videoLayout.setOutlineProvider(new VideoLayoutOutlineProvider(this));
			videoLayout.setClipToOutline(true);
			ThemeShapeUtils.setViewCornerRadius(videoLayout, 8.0F);
		}

		// The crop layout gets its own outline provider and clipping, in addition to the video
		// layout above.
		View cropLayout = viewHolder.getView(R.id.search_video_crop_layout);
		if (cropLayout != null) {
			cropLayout.setOutlineProvider(new CropLayoutOutlineProvider(this));
			cropLayout.setClipToOutline(true);
		}

	}

	/**
	 * Called after the position is set and before positionInData is copied; it does nothing here,
	 * and subclasses can override it.
	 */
	protected void onVideoBound(OnlineVideo onlineVideo) {

	}

	@Override
	public void onViewAttachedToWindow(View v) {
		// The isRegistered check matters because EventBus throws when the same subscriber
		// registers twice.
		if (!EventBus.getDefault().isRegistered(this)) {
			VideoLog.debug(TAG, "onViewAttachedToWindow registered " + objectTag(this));
			EventBus.getDefault().register(this);
		}
	}

	@Override
	public void onViewDetachedFromWindow(View v) {
		// Unregisters only when registered, so a detach without a prior attach does nothing.
		if (EventBus.getDefault().isRegistered(this)) {
			VideoLog.debug(TAG, "onViewAttachedToWindow unregister " + objectTag(this));
			EventBus.getDefault().unregister(this);
		}
	}

	/**
	 * Runs only when a nickname was set; empty here, and subclasses can override it.
	 */
	protected void onNicknameBound(TextView userName, String nickname) {
	}

	protected void bindCropLayout(AdapterViewHolder viewHolder, final OnlineVideo onlineVideo) {
		SearchVideoCropLayout cropLayout = (SearchVideoCropLayout) viewHolder.getView(R.id.search_video_crop_layout);
		final HorizontalScreenVideo video = onlineVideo.horizontalScreenVideo;
		View autoPlayTipsLayout = viewHolder.getView(R.id.video_auto_play_tips);
		ViewGroup.LayoutParams layoutParams = autoPlayTipsLayout.getLayoutParams();

		int cropLayoutLeft = 0;
		int cropLayoutTop = 0;
		// By default the crop is the full play frame, from 0,0 to the play width and height.
		int cropLayoutRight = onlineVideo.getPlayWidth();
		int cropLayoutBottom = onlineVideo.getPlayHeight();

		if (video != null && video.getLocationCode() == 2) {
			if (video.getLocationRelative() != null) {
				// Relative coordinates are fractions of the play size; for example x0 0.1 and x1
				// 0.9 on a 1000 px width give left 100 and right 900, after rounding.
				cropLayoutLeft = Math.round(video.getLocationRelative().getX0()
						* SearchResultUtils.getPlayWidth(onlineVideo));
				cropLayoutTop = Math.round(video.getLocationRelative().getY0()
						* SearchResultUtils.getPlayHeight(onlineVideo));
				cropLayoutRight = Math.round(video.getLocationRelative().getX1()
						* SearchResultUtils.getPlayWidth(onlineVideo));
				cropLayoutBottom = Math.round(video.getLocationRelative().getY1()
						* SearchResultUtils.getPlayHeight(onlineVideo));
			} else if (video.getLocationAbsolute() != null) {
				// Absolute coordinates are used as given when no relative location exists; with
				// neither, the full-frame default stays.
				cropLayoutLeft = video.getLocationAbsolute().getX0();
				cropLayoutTop = video.getLocationAbsolute().getY0();
				cropLayoutRight = video.getLocationAbsolute().getX1();
				cropLayoutBottom = video.getLocationAbsolute().getY1();
			}

			// A crop counts as wide when its width exceeds height times midCropRatio; with a
			// ratio of 1.0, a 1920x1080 crop is wide and a 720x1280 crop is not.
			boolean isWide = (cropLayoutRight - cropLayoutLeft) > (cropLayoutBottom - cropLayoutTop)
					* SearchVideoCropLayout.midCropRatio;
			setVideoLayoutWide(isWide);
			cropLayout.setVideoCrop(onlineVideo, cropLayoutLeft, cropLayoutTop, cropLayoutRight, cropLayoutBottom);
			if (layoutParams instanceof FrameLayout.LayoutParams) {
				int leftRightMar = 0;
				HorizontalScreenVideo videos = onlineVideo.getHorizontalScreenVideo();
				// Only crops whose aspect ratio exceeds wideCropRatio get side margins on
				// the tips layout; all others keep 0.
				if (videos != null && videos.getLocationAspectRatio()
						> SearchVideoCropLayout.wideCropRatio) {
					leftRightMar = SearchResultUtils.getHorizontalCropOffset(onlineVideo,
							SearchVideoCropLayout.wideCropRatio);
				}
				((FrameLayout.LayoutParams) layoutParams).bottomMargin = SearchResultUtils.getScreenCropOffset(
						onlineVideo);
				((FrameLayout.LayoutParams) layoutParams).leftMargin = leftRightMar;
				((FrameLayout.LayoutParams) layoutParams).rightMargin = leftRightMar;
			}
		} else {
			boolean isWide = (cropLayoutRight - cropLayoutLeft) > (cropLayoutBottom - cropLayoutTop)
					* SearchVideoCropLayout.midCropRatio;
			setVideoLayoutWide(isWide);
			cropLayout.setVideoCrop(onlineVideo, cropLayoutLeft, cropLayoutTop, cropLayoutRight, cropLayoutBottom);

			// Without a location-code-2 crop the side margins are reset to 0 and the bottom margin
			// is the letterbox offset only for wide videos.
			boolean isHomogeneousCropAndScreen = SearchResultUtils.isWideVideo(onlineVideo);
			if (layoutParams instanceof FrameLayout.LayoutParams) {
				((FrameLayout.LayoutParams) layoutParams).leftMargin = 0;
				((FrameLayout.LayoutParams) layoutParams).rightMargin = 0;
				((FrameLayout.LayoutParams) layoutParams).bottomMargin = isHomogeneousCropAndScreen
						? SearchResultUtils.getLetterboxOffset(onlineVideo) : 0;
			}
		}

		// The params are set back on the view so the changed margins take effect.
		autoPlayTipsLayout.setLayoutParams(layoutParams);
	}

	/**
	 * The cache is changed only when the comment belongs to the cached parent and its hash code is
	 * already stored. Status 0 or 2 replaces the entry, status 3 removes it, and other statuses
	 * leave it. The popup, when present, is updated in every case.
	 */
	public final void onCommentSent(Comment comment, String parentId) {
		CommentListCache listCache = CommentListCache.getInstance();
		if (parentId != null && parentId.equals(listCache.parentId) && listCache.hasComment(comment.hashCode)) {
			switch (comment.sendStatus) {
			case 0:
			case 2:
				listCache.update(comment.hashCode, comment);
				break;
			case 3:
				if (listCache.indexMap != null && listCache.indexMap.containsKey(comment.hashCode)) {
					Integer index = (Integer) listCache.indexMap.get(comment.hashCode);
					// The index is checked against the list size first, and intValue() makes the
					// call List.remove(int), removing by position rather than searching for an
					// equal Integer.
					if (index != null && listCache.comments != null && listCache.comments.size() > index) {
						listCache.indexMap.remove(comment.hashCode);
						listCache.comments.remove(index.intValue());
					}
				}
				break;
			default:
				break;
			}
		}

		if (commentPopupView == null) {
			return;
		}
		commentPopupView.updateComment(comment);
	}

}
