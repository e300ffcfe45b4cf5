/*
 * Shows a bottom-aligned, full-width dialog where the user types a plain-text comment or reply on
 * a video. newInstance packs a CommentDraft into arguments, and initListeners reads them back and
 * restores any saved text from CommentDraftBoxManager. Each text change updates the send button
 * and writes the draft back to the manager. sendComment checks the input, hands a locally built
 * Comment to the listener, submits a CommentAddInput through CommentAddRepository and sends
 * reporting events. Dismissal paths all end in dismissAllowingStateLoss, which gives the listener
 * onLoading(commentSent) once and then drops it.
 */
package com.quadedor.vv.comment.edit;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.quadedor.vv.HostConfig;
import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.baselibrary.account.AccountFacade;
import com.quadedor.vv.baselibrary.config.hostcolor.HostColorUtils;
import com.quadedor.vv.baselibrary.event.DialogDismissEvent;
import com.quadedor.vv.baselibrary.event.IndexEventR;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.ui.dialog.BaseDialogFragment;
import com.quadedor.vv.baselibrary.utils.PressAnimUtils;
import com.quadedor.vv.baselibrary.utils.NetworkUtils2;
import com.quadedor.vv.baselibrary.utils.NightModeUtils;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.SoftInputUtils;
import com.quadedor.vv.baselibrary.utils.SoftKeyboardWatcher;
import com.quadedor.vv.baselibrary.utils.StringUtils2;
import com.quadedor.vv.baselibrary.utils.ThrottleUtils;
import com.quadedor.vv.baselibrary.utils.ToastUtils;
import com.quadedor.vv.baselibrary.view.os.CommonVEditText;
import com.quadedor.vv.comment.CommentTypefaceManager;
import com.quadedor.vv.comment.draftbox.CommentDraftBoxManager;
import com.quadedor.vv.comment.edit.listener.CommentAddListener;
import com.quadedor.vv.comment.edit.model.CommentAddOutput;
import com.quadedor.vv.comment.edit.model.CommentDraft;
import com.quadedor.vv.comment.model.Comment;
import com.quadedor.vv.comment.model.CommentAddRepository;
import com.quadedor.vv.comment.network.input.CommentAddInput;
import com.quadedor.vv.comment.report.bean.UgcReportSmallVideoCommentSendBean;
import com.quadedor.vv.comment.util.CommentUtils;
import com.quadedor.vv.export.R;
import com.quadedor.vv.report.DeviceIdProxy;
import com.quadedor.vv.report.ReportFacade;
import com.quadedor.vv.report.alg.AlgDataManager;
import com.quadedor.vv.report.inhouse.smallvideo.UgcReportSmallVideoCommentCloseBean;
import com.quadedor.vv.report.kssdk.KsSdkReporter;
import com.quadedor.vv.report.kssdk.SdkReportBean;

import java.lang.reflect.Field;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class CommentFullScreenEditDialogFragment extends BaseDialogFragment implements TextWatcher, CommentEditPanel {
	/**
	 * The same 500 limit appears as a literal in afterTextChanged and as maxLength in
	 * CommentInputLimitFilter, so the three have to change together.
	 */
	private static final int MAX_LENGTH = 500;

	private CommonVEditText editText;
	private FrameLayout sendContainer;

	private String videoId;
	private Comment replyTo;
	private Comment firstComment;
	private String title;
	public String hint;
	private int type;

	/**
	 * Set when a request starts and cleared by either repository callback, so taps made while a
	 * request is in flight do not submit it twice.
	 */
	private boolean sending = false;

	private TextView sendBtn;
	public CommentAddListener listener;
	/**
	 * Recorded in beforeTextChanged so that onTextChanged can tell when the length first crosses
	 * MAX_LENGTH.
	 */
	private int lastTextLength = 0;
	private CommentAddRepository commentModel;
	private CommentAddInput addInput;
	private RelativeLayout contentView3;
	private int videoType;  // 视频类型

	/**
	 * Starts false and is set only at the end of sendComment; it decides whether sendTouch shows
	 * the press highlight.
	 */
	private boolean hasInput = false;

	private String content;
	/**
	 * Copied into the locally built Comment; stays -1 until setContentHeight is called.
	 */
	private int firstCommentPos = -1;
	/**
	 * Makes sure the listener is notified only once, even though dismissAllowingStateLoss may be
	 * called many times.
	 */
	private boolean dismissed;
	private String videoSource;
	private String uploaderId;
	private int sceneType;

	private SoftKeyboardWatcher keyboardHelper;
	private FrameLayout sendBtnLayout;
	private View sendBtnMantle;

	private String traceId;
	private String ugcReqId;
	private String ugcReqTime;
	private String ksReqId;
	private String ksExpTag;
	private int positionInData;

	private boolean threeSegmentVideo;
	// 评论入口来源
	public String inputBoxSource;
	// 当前页面评论数
	public int commentCount;
	private String shareUrl;  // 分享链接
	private String avatarUrl;  // 用户头像
	private boolean selfView;  // 仅自己可见
	/**
	 * Passed to listener.onLoading when the dialog closes; only dismissDialog sets it to true.
	 */
	private boolean commentSent;
	public int displayMode;

	@Override
	public int getLayoutRes() {
		return R.layout.vv_comment_full_screen_video_comment_edit_view;
	}

	@Override
	public void bindViews() {
		super.bindViews();
		editText = findContentView(R.id.edit_text);
		NightModeUtils.resetViewNightMode(editText);
		editText.setEditTextCursorTint(ColorStateList.valueOf(HostColorUtils.getHostColor()), PorterDuff.Mode.SRC_IN);

		sendContainer = (FrameLayout) findContentView(R.id.fl_send_container);
		sendBtn = (TextView) findContentView(R.id.send_btn);
		sendBtn.setEnabled(false);

		contentView3 = (RelativeLayout) findContentView(R.id.content_view);

		// The repository keeps the listener held at this moment, so setEmojiListener or onAttach
		// must run before bindViews for the repository to see it. Success clears the field again
		// and counts one publish; failure only clears sending, so the user can retry.
		commentModel = new CommentAddRepository(new CommentAddRepository.CommentAddCallback() {
			@Override
			public void onCommentAdded(CommentAddOutput output) {
				editText.setText("");
				sending = false;
				++UgcReportSmallVideoCommentCloseBean.publishNum;
			}

			@Override
			public void onCommentAddFailed(Comment comment) {
				sending = false;
			}
		}, listener);

		// Activity 窗口不随键盘调整, 对话框窗口弹出键盘
		Context context = getContext();
		// The activity-window and dialog-window soft-input changes are both skipped when
		// displayMode is 1.
		if (context instanceof Activity) {
			Activity activity = (Activity) context;
			Window window = activity.getWindow();
			if (displayMode != 1) {
				if (window != null) {
					window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
				}
			}
		}

		Dialog dialog = getDialog();
		if (dialog != null) {
			Window window = dialog.getWindow();
			if (displayMode != 1) {
				if (window != null) {
					window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
				}
			}

		}

		// 初始化光标样式
		if(editText != null) {
			TextView textView = editText;
			int mCursorDrawableRes = HostConfig.getInstance().cursorDrawableRes;  // 获取光标样式资源
			// 0 means the host config gives no cursor drawable, so the library's default shape is
			// used instead.
			if (0 == mCursorDrawableRes) {
				mCursorDrawableRes = R.drawable.vv_base_lib_edit_cursor_shape;
			}
			try {
				// TextView keeps its cursor drawable in a private field, so it is set by
				// reflection; if the field is missing or cannot be accessed, the error is logged
				// and the stock cursor stays.
				Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
				if (f != null) {
					f.setAccessible(true);
					f.set(textView, mCursorDrawableRes);  // 修改为自定义的光标样式
				}
			} catch (NoSuchFieldException | IllegalAccessException e) {
				VideoLog.printStackTrace(e);
			} catch (Exception e) {
				VideoLog.printStackTrace(e);
			}

		}

		editText.requestFocus();

		// This replaces any filters already on the field; whenever the filter cuts input it calls
		// showLengthExceeded, which shows a toast.
		editText.setFilters(new InputFilter[]{new CommentInputLimitFilter(() -> showLengthExceeded())});

		sendBtn.setText(R.string.vv_comment_publish_text);
		sendBtn.setBackground(HostColorUtils.createButtonBackground(ResourceUtils.dpToPx(29)));
		CommentTypefaceManager.getInstance().applyTypeface(sendBtn);
		sendBtnLayout = (FrameLayout) findContentView(R.id.send_btn_layout);
		sendBtnMantle = findContentView(R.id.send_btn_mantle);

		FragmentActivity activity = getActivity();
		if (activity != null) {
			keyboardHelper = new SoftKeyboardWatcher(activity);  // 键盘监听
			keyboardHelper.callback = new SoftKeyboardWatcher.KeyboardCallback() {
				@Override
				public void onKeyboardShown(int i) {

				}

				@Override
				public void onKeyboardHidden() {  // 键盘隐藏时执行
					// Hiding the keyboard closes the whole panel through dismissDialog, which also
					// marks commentSent as true.
					dismissDialog();
				}
			};
		}
	}

	@Override
	public boolean isBottomAligned() {
		return true;
	}

	@Override
	public boolean isFullWidth() {
		return true;
	}

	@Override
	public int getAnimationStyle() {
		return -1;
	}

	@Override
	public void afterTextChanged(Editable s) {
		int textLength = s.toString().length();
		// The button is enabled only for 1 to 500 characters that are not all whitespace; for
		// example "   " leaves it disabled.
		boolean check = textLength > 0 && textLength <= 500 && !s.toString().trim().equals("");
		sendBtn.setEnabled(check);

		// Blank text clears only draftText and keeps the draft's videoId and image. Non-blank text
		// goes through saveDraftText, which stores the trimmed text and wipes the draft if videoId
		// has changed.
		if (StringUtils2.isEmpty(s.toString().trim())) {
			CommentDraftBoxManager.getInstance().draftText = null;
		} else {
			CommentDraftBoxManager.getInstance().saveDraftText(videoId, s.toString());
		}

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		lastTextLength = s.length();
		VideoLog.info("CommentFullScreenEditDialogFragment", "BeforeTextChanged, text length is " + lastTextLength);
	}

	@Override
	public void dismissAllowingStateLoss() {
		// A detached, unadded or removing fragment is left alone so that it is not dismissed
		// twice.
		if (!isAlive()) return;  // 界面不可用时不执行dismiss
		super.dismissAllowingStateLoss();
		// 去重，防止一直调用dismissAllowingStateLoss()
		if(dismissed) return;
		dismissed = true;

		// Nulling the listener after the call means the delayed notifyListenerDismissed from
		// onDestroy finds nothing and does not repeat the notice.
		if(listener != null) {
			listener.onLoading(commentSent);
			listener = null;
		}
	}

	public static CommentFullScreenEditDialogFragment newInstance(CommentDraft commentDraft) {
		CommentFullScreenEditDialogFragment fragment = new CommentFullScreenEditDialogFragment();
		Bundle args = new Bundle();
		// Each key here must match the key initListeners reads, because the CommentDraft field
		// names differ from the meanings the dialog gives them.
		args.putString("video_id", commentDraft.id);
		args.putInt("video_type", commentDraft.sourceType);
		args.putInt("from", commentDraft.level);
		args.putInt("type", commentDraft.index);
		args.putString("long_video_drama_id", commentDraft.content);
		args.putInt("long_video_num", commentDraft.position);
		args.putInt("resource", commentDraft.count);
		// 回复状态
		if (commentDraft.parentComment != null) {
			args.putParcelable("comment", commentDraft.parentComment);  // 回复的评论
			args.putParcelable("first_comment", commentDraft.replyTo);
		}
		args.putString("title", commentDraft.avatar);
		args.putString("videoSource", commentDraft.nickName);
		args.putString("uploaderId", commentDraft.ipAddress);
		args.putString("traceId", commentDraft.hashcode);
		args.putString("ugcReqId", commentDraft.appId);
		args.putString("ugcReqTime", commentDraft.partnerId);
		args.putString("ksReqId", commentDraft.pageCursor);
		args.putString("ksExpTag", commentDraft.topic);
		args.putInt("sceneType", commentDraft.pageNo);
		args.putInt("entry_type", commentDraft.status);
		args.putInt("positionindata", commentDraft.pageSize);
		args.putString("shareUrl", commentDraft.commentId);  // 分享链接
		args.putString("avatarUrl", commentDraft.tag);  // 用户头像
		args.putBoolean("self_view", commentDraft.sensitive);  // 是否仅自己可见
		args.putBoolean("three_segment_video", commentDraft.quickComment);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void initListeners() {
		super.initListeners();
		// 获取评论框相关信息
		Bundle arguments = getArguments();
		if (arguments != null) {
			videoId = arguments.getString("video_id");
			videoType = arguments.getInt("video_type");
			replyTo = arguments.getParcelable("comment");
			firstComment = arguments.getParcelable("first_comment");
			type = arguments.getInt("type");
			title = arguments.getString("title");
			videoSource = arguments.getString("videoSource");
			uploaderId = arguments.getString("uploaderId");
			traceId = arguments.getString("traceId");
			ugcReqId = arguments.getString("ugcReqId");
			ugcReqTime = arguments.getString("ugcReqTime");
			ksReqId = arguments.getString("ksReqId");
			ksExpTag = arguments.getString("ksExpTag");
			sceneType = arguments.getInt("sceneType");
			positionInData = arguments.getInt("positionindata");
			shareUrl = arguments.getString("shareUrl");
			avatarUrl = arguments.getString("avatarUrl");
			selfView = arguments.getBoolean("self_view", false);
			threeSegmentVideo = arguments.getBoolean("three_segment_video", false);
			// When no avatar was passed, the avatar of the comment being replied to is used.
			if (StringUtils2.isEmpty(avatarUrl)) {
				if (replyTo != null) {
					avatarUrl = replyTo.getNormalAvatar();
				}
			}
		}

		// A tap on the dim area or the root closes the panel the same way as hiding the keyboard.
		contentView3.setOnClickListener(v -> dismissDialog());
		findContentView(R.id.content_root_view).setOnClickListener(v -> dismissDialog());
		// The watcher is attached before the draft is restored, so setting the saved text fires
		// afterTextChanged, which enables the send button for it.
		editText.addTextChangedListener(this);
		sendContainer.setOnClickListener(v -> sendComment());
		if (CommentDraftBoxManager.getInstance().hasDraft(videoId)) {
			String draftText = CommentDraftBoxManager.getInstance().getDraftText(videoId);
			if(draftText != null) {
				SpannableStringBuilder buffer = new SpannableStringBuilder(draftText);
				editText.setText(buffer);
				// The cursor is placed after the restored text so the user keeps typing at the
				// end.
				editText.setSelection(draftText.length());
			}
		} else {
			editText.setText("");
			// With no usable draft for this video, the manager is reset so stale state from
			// another video is not kept.
			CommentDraftBoxManager.getInstance().clearDraft();
		}

		String hintText = StringUtils2.isEmpty(hint) ? ResourceUtils.getString(R.string.vv_comment_text_hint) : hint;
		int hintTextColor = ContextCompat.getColor(GlobalContext.get(), R.color.kxk_sdk_ugc_comment_hint_text_color);
		editText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		editText.setHint(hintText);
		editText.setHintTextColor(hintTextColor);

		if (replyTo != null && replyTo.userInfo != null) {
			// In reply mode this hint and its colour replace the default one; newlines are
			// stripped from the nickname so the hint stays on one line.
			String replyHint = ResourceUtils.getString(R.string.vv_comment_string_replay) + replyTo.userInfo.mNickName.replace("\n", "");
			editText.setHint(replyHint + ":");
			editText.setHintTextColor(ContextCompat.getColor(GlobalContext.get(), R.color.kxk_sdk_comment_hint_text_color));
		}

		// sendTouch returns true for every event, so this layout consumes all touches on it.
		sendBtnLayout.setOnTouchListener((v, event) -> sendTouch(v, event));
		// 点击输入框弹出软键盘
		editText.setOnClickListener(v -> editTextClick(v));
	}

	/**
	 * The full-screen panel is a plain text field with no emoji or image tabs, so there is no tab
	 * to select.
	 */
	@Override
	public void selectTab(int tab) {
	}

	@Override
	public void setEmojiListener(CommentAddListener listener) {
		// The repository built in bindViews keeps whatever listener was set before bindViews ran.
		this.listener = listener;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	@Override
	public void setContentHeight(int firstCommentPos) {
		this.firstCommentPos = firstCommentPos;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// A host activity that implements CommentAddListener replaces any listener set before
		// attach.
		if (context instanceof CommentAddListener) {
			listener = (CommentAddListener)context;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The check avoids a second registration, which EventBus rejects with an exception.
		if(!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		this.dimAmount = 0.1f;
		// 设置弹出窗口
		return super.onCreateDialog(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
		// The Handler runs on the thread that calls onDestroy. After 100 ms the listener is
		// notified only if dismissAllowingStateLoss has not already done so.
		new Handler().postDelayed(()-> {
			notifyListenerDismissed();
		}, 100);
	}

	@Override
	public void onDestroyView() {
		// The keyboard watcher is released here so it cannot call dismissDialog after the view is
		// gone.
		editText.removeTextChangedListener(this);
		if(keyboardHelper != null) {
			keyboardHelper.release();
			keyboardHelper = null;
		}

		super.onDestroyView();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Going to the background always closes the panel; the listener gets whatever commentSent
		// holds at that moment.
		dismissAllowingStateLoss();
	}

	@SuppressWarnings("unused")
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onReceivedDismissEvent(DialogDismissEvent event) {
		if (isAlive()) {
			dismissAllowingStateLoss();
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		VideoLog.info("CommentFullScreenEditDialogFragment", "OnTextChanged, text length is " + s.length() + " s: " + s);
		// The toast fires only on the change that crosses the limit: 499 before and 501 after
		// shows it, while 501 before and 502 after does not.
		if(s.length() > MAX_LENGTH && lastTextLength <= MAX_LENGTH) {
			ToastUtils.showToast(ResourceUtils.getFormattedString( R.string.vv_comment_input_text_lenght_exceed, String.valueOf(MAX_LENGTH)));
		}
	}

	@SuppressWarnings("unused")
	@Override
	public void setInputText(String inputBoxSource) {
		this.inputBoxSource = inputBoxSource;

	}

	@SuppressWarnings("unused")
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onUiModeChangeEvent(IndexEventR event) {
		dismissAllowingStateLoss();
	}

	private boolean isAlive() {
		// True only while the fragment is attached, added and not being removed; dismiss and the
		// dismiss event both check this first.
		return (!isDetached()) && isAdded() && (!isRemoving());
	}

	private void dismissDialog() {
		// The flag is set before the dismiss so that dismissAllowingStateLoss passes true to the
		// listener.
		commentSent = true;
		dismissAllowingStateLoss();
	}

	private boolean sendTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN :
				if (hasInput) {
					PressAnimUtils.startHighlightPress(sendBtnMantle);
				}
				break;
			case MotionEvent.ACTION_UP :
				if (hasInput) {
					PressAnimUtils.releaseHighlightPress(sendBtnMantle);
				}
				// Releasing a touch on the button always tries to send, whether or not hasInput is
				// set.
				sendComment();
				break;
			case MotionEvent.ACTION_CANCEL :
			case MotionEvent.ACTION_OUTSIDE :
				if (hasInput) {
					PressAnimUtils.releaseHighlightPress(sendBtnMantle);
				}
				break;
			default:break;
		}
		return true;
	}

	private void notifyListenerDismissed() {
		if (listener != null) {
			listener.onLoading(commentSent);
			listener = null;
		}
	}

	private void sendComment() {
		if (ThrottleUtils.isAllowedSlow()) return;

		if (!NetworkUtils2.isNetworkConnected()) {
			ToastUtils.showResourceToast(R.string.vv_comment_network_error_comment_fail);
			return;
		}

		// When not logged in with a listener present, the listener's onAddStart is called and
		// sending stops; with no listener the send goes ahead.
		if (!AccountFacade.isLoggedIn()) {
			if(listener!=null) {
				listener.onAddStart();
				return;
			}
		}

		String text = editText.getText().toString();

		// The length is taken from the trimmed text before whitespace is collapsed. For "a
		// b\n\n\nc" TextLength is 9, while the text sent is "a b\nc".
		int TextLength = text.trim().length();
		text = text.replaceAll(" +", " ").replaceAll("\n+", "\n");
		// 小于最小字数, 不发送
		if (TextLength <= 0) {
			ToastUtils.showResourceToast(R.string.vv_comment_send_no_data_toast);
		} else if (TextLength > MAX_LENGTH) {
			// 大于最大字数, 不发送
			ToastUtils.showResourceToast(R.string.vv_comment_over_input_limit_toast);
		} else if(!sending) {
			sending = true;
			content = text;
			// The draft is cleared before submitting, so reopening the panel will not restore text
			// that has already been sent.
			CommentDraftBoxManager.getInstance().clearDraft();

			addInput = CommentUtils.buildCommentAddInput(replyTo, content, videoId, videoType, type);
			addInput.uploaderId = uploaderId;
			if (firstComment != null && firstComment.userInfo != null) {
				addInput.commentUserId = firstComment.openid;
				addInput.commentUserSource =  firstComment.userInfo.mSource;
			}
			// The video id stands in for the title when none was passed.
			addInput.title = !TextUtils.isEmpty(title) ? title : videoId;

			// A reply takes its source from the replied-to user; a top-level comment uses the
			// video's source.
			if (replyTo != null && replyTo.userInfo != null) {
				addInput.source = replyTo.userInfo.mSource;
			} else {
				addInput.source = videoSource;
			}

			addInput.selfView = selfView;
			// For replyType 1 the recipient is set to the uploader.
			if (addInput.replyType == 1) {
				addInput.toOpenid = uploaderId;
			}

			// The same string goes onto the request and onto the local Comment, which ties the
			// local entry to the request.
			String hashcode = String.valueOf(addInput.hashCode());
			addInput.hashcode = hashcode;
			addInput.shareUrl = shareUrl;  // 分享链接
			// 本地构造待发送的评论
			if (listener != null) {
				Comment comment = new Comment();
				comment.content = content;  // 内容
				comment.videoId = videoId;  // 视频id
				comment.hashCode = hashcode;
				comment.superComment = replyTo;
				comment.firstCommentPos = firstCommentPos;

				// The local comment is filled from the current account and passed to
				// listener.onAddFailure before the network call is made.
				comment.sendStatus = 1;
				comment.commentTime = System.currentTimeMillis();
				Comment.UserInfo userInfo = new Comment.UserInfo();
				userInfo.mNickName = AccountFacade.getAccountInfo().getNickname();
				userInfo.tinyAvatar = AccountFacade.getAccountInfo().getAvatar();
				userInfo.mPartnerUserId = AccountFacade.getAccountInfo().openId;
				userInfo.mSource = "VIVOUGC";
				comment.userInfo = userInfo;
				listener.onAddFailure(videoId, comment);
			}

			// Clearing the field fires afterTextChanged, which sets draftText to null and disables
			// the send button.
			editText.setText("");

			// The repository's videoId and parent comment are set just before addComment so that
			// they describe this request.
			commentModel.videoId = videoId;
			commentModel.parentComment = replyTo;
			commentModel.addComment(addInput);
		}

		hasInput = TextLength > 0;

		// A top-level comment is level 1, and a reply is the parent's replyType plus 1, capped at
		// 3; for example replyType 1 gives 2, and replyType 2 or 5 gives 3.
		int commentLevel = replyTo != null ? replyTo.replyType + 1 : 1;
		commentLevel = Math.min(commentLevel, 3);
		String feedBackFlag = AlgDataManager.getInstance().getFeedbackFlag(sceneType);
		UgcReportSmallVideoCommentSendBean commentSendBean = new UgcReportSmallVideoCommentSendBean(
			ugcReqId, ugcReqTime, traceId, videoId, uploaderId, videoSource, String.valueOf(commentLevel),
			feedBackFlag, String.valueOf(positionInData));
		commentSendBean.inputBoxSrc = inputBoxSource;  // 评论入口来源
		commentSendBean.commentNum = String.valueOf(commentCount);
		commentSendBean.currentPageId = String.valueOf(DeviceIdProxy.getInstance().getOaid(getContext()));
		commentSendBean.pageSourceId = "null";
		commentSendBean.commentId = replyTo != null ? replyTo.commentId : "";  // 回复评论id
		commentSendBean.isThreeSegmentVideo = threeSegmentVideo ? "1" : "0";
		commentSendBean.commentWordCount = String.valueOf(TextLength);
		// The send event is traced only when the trimmed text was non-empty.
		if(hasInput) {
			ReportFacade.onTraceImmediateEvent("053|001|01|203", commentSendBean);
		}

		// This action bean is recorded on every call that gets past the early returns above,
		// whether or not a request was made.
		KsSdkReporter.getInstance().addActionBean(videoId,
			new SdkReportBean.ActionBean(
				ugcReqId,
				11, videoId, 2, 0, 0, 0, content,
				uploaderId, 0, System.currentTimeMillis(), ksReqId, ksExpTag));
	}

	private void editTextClick(View v) {
		// Tapping the field shows the keyboard after a delay.
		SoftInputUtils.showSoftInputDelayed(editText);
	}

	/**
	 * Static so that the filter's callback can call it without needing this fragment's state.
	 */
	private static void showLengthExceeded() {
		String format = ResourceUtils.getFormattedString(R.string.vv_comment_input_text_lenght_exceed, String.valueOf(MAX_LENGTH));
		ToastUtils.showToast(format);
	}

}
