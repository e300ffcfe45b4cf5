/*
 * Builds a bottom-aligned, full-width comment input in code and sends its text as a new comment or
 * a reply. The draft given to newInstance supplies the video and reply target, and the host's
 * setters fill in the hint, listener and quick emoji beforehand, since initContent and
 * initListeners read them. initListeners needs the views initContent creates. Typing toggles the
 * send button. Sending checks network and login, builds a CommentAddInput, hands a pending Comment
 * to the listener, clears the field and starts the repository request, whose success dismisses the
 * dialog.
 */
package com.quadedor.vv.comment.edit;

import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadedor.vv.baselibrary.account.AccountFacade;
import com.quadedor.vv.baselibrary.ui.dialog.BaseDialogFragment;
import com.quadedor.vv.baselibrary.utils.NetworkUtils2;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.SoftInputUtils;
import com.quadedor.vv.baselibrary.utils.ToastUtils;
import com.quadedor.vv.comment.edit.listener.CommentAddListener;
import com.quadedor.vv.comment.edit.model.CommentAddOutput;
import com.quadedor.vv.comment.edit.model.CommentDraft;
import com.quadedor.vv.comment.model.Comment;
import com.quadedor.vv.comment.model.CommentAddRepository;
import com.quadedor.vv.comment.network.input.CommentAddInput;
import com.quadedor.vv.comment.util.CommentUtils;
import com.quadedor.vv.export.R;

import java.util.List;

/**
 * 评论输入弹窗: a bottom input line and a send button; the draft it is made from names the video,
 * the comment replied to and the report fields, in the same fields CommentFullScreenEditDialogFragment
 * reads.
 */
public final class CommentEditDialog extends BaseDialogFragment implements TextWatcher, CommentEditPanel {
    /**
     * Upper bound on the trimmed text for enabling send, and the number the over-length toast
     * reports.
     */
    private static final int MAX_LENGTH = 500;

    /**
     * True from the dialog's start until it is dismissed; CommentUtils reads it.
     */
    public static boolean isShowing;

    public int openType;
    /**
     * Both flags must be true, with a non-empty quick emoji, for the picked emoji to prefill the
     * input.
     */
    public boolean isQuickMode;
    public boolean isQuickComment;
    // 评论入口来源
    public String inputBoxSource;
    // 当前页面评论数
    public int commentCount;
    // 输入框提示文案, the hint when set
    public String commentCopy;
    /**
     * Gets the login request and the pending comment, and is also passed to the repository. When
     * null, sendComment skips both the login prompt and the pending comment.
     */
    public CommentAddListener commentAddListener;

    private CommentDraft draft;
    private EditText editText;
    private TextView sendBtn;
    private CommentAddRepository commentModel;
    /**
     * Set when a request starts and cleared by either repository callback. While it is true
     * sendComment returns at once, so a double tap sends only once.
     */
    private boolean sending;
    /**
     * Copied into the pending comment; stays -1 unless setContentHeight is called.
     */
    private int firstCommentPos = -1;
    private int selectedTab;

    private String quickEmoji;
    private String quickTopCategory;
    private String quickSubCategory;
    private String quickEmojis;
    private List<String> topCategory;
    private List<String> subCategory;

    public static CommentEditDialog newInstance(CommentDraft commentDraft) {
        CommentEditDialog dialog = new CommentEditDialog();
        // The draft may be null, in which case sendComment does nothing.
        dialog.draft = commentDraft;
        return dialog;
    }

    /**
     * Quick comment: the emoji the user picked (may be null), its categories and the emoji list
     * offered; in quick mode a picked emoji starts the input.
     */
    public void setQuickCommentInfo(String emoji, String topCategory, String subCategory, String emojis) {
        this.quickEmoji = emoji;
        this.quickTopCategory = topCategory;
        this.quickSubCategory = subCategory;
        this.quickEmojis = emojis;
    }

    public void setCategory(List<String> topCategory, List<String> subCategory) {
        this.topCategory = topCategory;
        this.subCategory = subCategory;
    }

    @Override
    public void selectTab(int tab) {
        this.selectedTab = tab;
    }

    @Override
    public void setContentHeight(int firstCommentPos) {
        this.firstCommentPos = firstCommentPos;
    }

    @Override
    public void setEmojiListener(CommentAddListener listener) {
        this.commentAddListener = listener;
    }

    @Override
    public void setInputText(String inputBoxSource) {
        this.inputBoxSource = inputBoxSource;
    }

    @Override
    protected boolean isBottomAligned() {
        return true;
    }

    @Override
    protected boolean isFullWidth() {
        return true;
    }

    /**
     * No layout resource: the input line is built here, an edit field and the send button.
     */
    @Override
    protected void initContent() {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.HORIZONTAL);
        root.setGravity(Gravity.CENTER_VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        int padding = ResourceUtils.dpToPx(12);
        root.setPadding(padding, padding, padding, padding);

        editText = new EditText(getContext());
        editText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        // A null or empty commentCopy falls back to the default hint, so commentCopy must be set
        // before the content is built.
        editText.setHint(TextUtils.isEmpty(commentCopy) ? getString(R.string.vv_comment_text_hint) : commentCopy);
        // A reply target with user info overrides either hint with the reply text, its nickname
        // and a colon.
        if (draft != null && draft.parentComment != null && draft.parentComment.userInfo != null) {
            editText.setHint(getString(R.string.vv_comment_string_replay) + draft.parentComment.userInfo.mNickName + ":");
        }
        // When the filter cuts input it calls back to toast the limit, formatted with MAX_LENGTH.
        editText.setFilters(new InputFilter[]{new CommentInputLimitFilter(() -> ToastUtils.showToast(
                ResourceUtils.getFormattedString(R.string.vv_comment_input_text_lenght_exceed, String.valueOf(MAX_LENGTH))))});
        // Width 0 with weight 1 lets the field take all the space the send button leaves.
        root.addView(editText, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));

        sendBtn = new TextView(getContext());
        sendBtn.setText(R.string.vv_comment_publish_text);
        sendBtn.setPadding(padding, 0, 0, 0);
        // Starts disabled; afterTextChanged enables it once there is text.
        sendBtn.setEnabled(false);
        root.addView(sendBtn);
        // Handed to the base class through its inherited contentView field.
        contentView = root;
    }

    @Override
    protected void initListeners() {
        // The prefill happens before the watcher is attached, so the explicit afterTextChanged
        // call below brings the button in line with it. The cursor is placed after the emoji.
        if (isQuickMode && isQuickComment && !TextUtils.isEmpty(quickEmoji)) {
            editText.setText(quickEmoji);
            editText.setSelection(quickEmoji.length());
        }
        editText.addTextChangedListener(this);
        afterTextChanged(editText.getText());
        sendBtn.setOnClickListener(v -> sendComment());
        // The repository is created here with the current listener, so setEmojiListener must run
        // before initListeners for the repository to receive it.
        commentModel = new CommentAddRepository(new CommentAddRepository.CommentAddCallback() {
            @Override
            public void onCommentAdded(CommentAddOutput output) {
                sending = false;
                // Success clears the flag and closes the dialog. Failure only clears it, leaving
                // the dialog open for another try.
                dismissAllowingStateLoss();
            }

            @Override
            public void onCommentAddFailed(Comment comment) {
                sending = false;
            }
        }, commentAddListener);
        editText.requestFocus();
        SoftInputUtils.showSoftInputDelayed(editText);
    }

    @Override
    public void onStart() {
        super.onStart();
        isShowing = true;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        isShowing = false;
        SoftInputUtils.hideSoftInput(editText);
        super.onDismiss(dialog);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Trimmed, so text of only spaces or line breaks keeps send disabled; "  " gives length 0.
        String text = s.toString().trim();
        sendBtn.setEnabled(text.length() > 0 && text.length() <= MAX_LENGTH);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    private void sendComment() {
        // A request in flight or a missing draft makes the tap do nothing.
        if (sending || draft == null) return;
        // The offline check comes first, so offline shows the network toast even for empty text.
        if (!NetworkUtils2.isNetworkConnected()) {
            ToastUtils.showResourceToast(R.string.vv_comment_network_error_comment_fail);
            return;
        }
        // Without login the listener opens the login and nothing is sent.
        if (!AccountFacade.isLoggedIn() && commentAddListener != null) {
            commentAddListener.onAddStart();
            return;
        }
        // Trims, then collapses runs of spaces and of line breaks. For example "  a   b\n\n\nc "
        // becomes "a b\n\n\nc" and then "a b\nc".
        String content = editText.getText().toString().trim().replaceAll(" +", " ").replaceAll("\n+", "\n");
        // Whitespace-only text stops here, with nothing sent and sending left false.
        if (content.isEmpty()) return;
        sending = true;

        Comment replyTo = draft.parentComment;
        // CommentUtils builds the base input from the reply target, content and the draft's video
        // id, source type and index. The lines after it add or overwrite fields from the draft.
        CommentAddInput addInput = CommentUtils.buildCommentAddInput(replyTo, content, draft.id, draft.sourceType, draft.index);
        addInput.uploaderId = draft.ipAddress;
        addInput.title = !TextUtils.isEmpty(draft.avatar) ? draft.avatar : draft.id;
        addInput.source = replyTo != null && replyTo.userInfo != null ? replyTo.userInfo.mSource : draft.nickName;
        // Only set when the draft names its own reply target with user info; otherwise the input
        // keeps what CommentUtils gave it.
        if (draft.replyTo != null && draft.replyTo.userInfo != null) {
            addInput.commentUserId = draft.replyTo.openid;
            addInput.commentUserSource = draft.replyTo.userInfo.mSource;
        }
        addInput.selfView = draft.sensitive;
        addInput.shareUrl = draft.commentId;
        // The identity hash of this input object, as a decimal string, tags both the request and
        // the pending comment below.
        addInput.hashcode = String.valueOf(addInput.hashCode());

        // 本地构造待发送的评论 (sendStatus 1), handed over as CommentFullScreenEditDialogFragment does
        if (commentAddListener != null) {
            // Built only when a listener exists. sendStatus 1 and the current time mark it as
            // waiting, and the shared hash lets a later result be matched to it.
            Comment comment = new Comment();
            comment.content = content;
            comment.videoId = draft.id;
            comment.hashCode = addInput.hashcode;
            comment.superComment = replyTo;
            comment.firstCommentPos = firstCommentPos;
            comment.sendStatus = 1;
            comment.commentTime = System.currentTimeMillis();
            commentAddListener.onAddFailure(draft.id, comment);
        }
        // Cleared before the request, so the watcher disables send; nothing here restores the text
        // on failure.
        editText.setText("");

        // Set on the shared repository right before each request, so each send carries its own
        // video and parent.
        commentModel.videoId = draft.id;
        commentModel.parentComment = replyTo;
        commentModel.addComment(addInput);
    }
}
