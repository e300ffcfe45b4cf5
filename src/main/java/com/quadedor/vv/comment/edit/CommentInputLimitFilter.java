/*
 * Caps the edit field at 500 characters and calls a listener whenever input is cut short or
 * rejected. An insert that does not fit is trimmed to the space left, never splitting a surrogate
 * pair.
 */
package com.quadedor.vv.comment.edit;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 输入长度过滤器 <br>
 */
public final class CommentInputLimitFilter implements InputFilter {
	public interface OnLimitReachedListener {
		void onLimitReached();
	}

	private OnLimitReachedListener limitListener;
	/**
	 * Must stay equal to MAX_LENGTH in the edit dialog, which checks the same limit.
	 */
	private final int maxLength = 500;

	public CommentInputLimitFilter(OnLimitReachedListener listener) {
		super();
		limitListener = listener;
	}

	@Override
	public CharSequence filter(
		CharSequence src, int start, int end, Spanned dst, int dstart, int dend) {
		// 判断放入source后, 输入框内文字数是否会超出最大字数限制
		int remain = maxLength - (dst.length() - (dend - dstart));

		// 原有字符 + 新加入字符 > 最大字符, 提示达到最大字符数
		if (remain > 0 && remain < src.length()) {
			if (limitListener != null) {
				limitListener.onLimitReached();
			}
		}

		if (remain <= 0) {
			// 达到最大字符, 返回空字串
			if (limitListener != null) {
				limitListener.onLimitReached();
			}
			return "";
		} else if (remain >= end - start) {
			// 空间足够, source完全可接受
			return null;
		} else {
			// Example: dst has 498 characters and "abcde" is pasted, so remain is 2 and the
			// listener fires, and "ab" is kept. If the last kept char is a high surrogate, it is
			// dropped so the pair is not split; if that leaves nothing, "" is returned.
			int newEnd = start + remain;  // 可接受部分的结束位置
			// 若最后一个可接受字符是高代理字符(high surrogate)(数据类型为char的半个字符), 可能导致乱码 <br>
			// 此时需要将其视为不可接受, 即newEnd--
			if (Character.isHighSurrogate(src.charAt(newEnd - 1)) &&
				--newEnd == start) {
				// 如果需删除则指示达到最大
				if (limitListener != null) {
					limitListener.onLimitReached();
				}
				return "";
			}
			return src.subSequence(start, newEnd);
		}
	}
}
