/*
 * Inserts a separator string into the text every limit characters as the user types, and keeps the
 * cursor off the positions just after each separator. afterTextChanged strips the existing
 * separators and pads the text with first_limit zeros. It then rebuilds the grouped text, records
 * the cursor positions that follow each separator in slipts, and calls setText. The slipping flag
 * makes the nested afterTextChanged from that setText only refresh lastlen. onSelectionChanged
 * reads slipts to move single cursors and selection edges, and getNativeText returns the text with
 * its separators removed.
 */
package com.valvolix.homexpress.fahuobao.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

public class AutoSlipEditText extends EditText implements TextWatcher {

	/**
	 * 最后的长度的变量
	 */
	private int lastlen = 0;

	/**
	 * 最后的上一次的字符串
	 */
	private String lastString = "";

	/**
	 * 自己的选中末尾的变量
	 */
	private int myend = 0;

	/**
	 * 成员变量
	 */
	private StringBuilder sb = null;

	/**
	 * 是否自动加入
	 */
	private boolean slipping = false;

	// 最小添加间隔距离
	private int limit = 0;
	// 第一次分割的位置
	private int first_limit = 0;
	// 分割的字符
	private String slipt = "";

	/**
	 * Holds the positions right after each separator, offset by first_limit. It is rebuilt on each
	 * regrouping and stays null unless init gets past its early return.
	 */
	private List<Integer> slipts;

	public AutoSlipEditText(Context context) {
		super(context);
		init(context, null);
	}

	public AutoSlipEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public AutoSlipEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	/**
	 * Allocates slipts and registers the watcher only when first_limit is non-zero, or when both
	 * limit and slipt are set. Otherwise the view acts as a plain EditText.
	 */
	private void init(Context context, AttributeSet attrs) {
		if ((limit == 0 || "".equals(slipt)) && first_limit == 0) {
			return;
		}
		slipts = new ArrayList<Integer>();

		addTextChangedListener(this);
	}

	@Override
	protected void onSelectionChanged(int selStart, int selEnd) {
		super.onSelectionChanged(selStart, selEnd);

		boolean single = (selStart == selEnd);
		if (slipts == null || slipts.isEmpty()) {
			return;
		}

		// A caret on a recorded position is pushed one place right, past the separator, unless it
		// is beyond the text length.
		if (single && slipts.contains(selStart)) {
			selStart = selStart > getText().length() ? getText().length()
					: selStart + 1;
			setSelection(selStart, selStart);

		} else {
			// 修正光标不能停留在非输入位置，如果是光标不能停留在末尾插入字符位上，否则修正光标，往前进一位置
			if (slipts.contains(selStart)) {
				setSelection(selStart - 1, selEnd);
			}

			// 如果，开始和结尾在一个两个中间的时候，并且不相等，则需要修正光标到前后一方，否则删除或其他操作会出错
			if (slipts.contains(selEnd)) {
				setSelection(selStart, selEnd + 1);
			}
		}
	}

	/**
	 * 取得没有中横线的号码的内容()
	 */
	public String getNativeText() {
		// replaceAll treats slipt as a regular expression, so a separator containing regex
		// characters is matched as a pattern.
		return getText().toString().replaceAll(slipt, "");
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// slipping is true only for the call triggered by this method's own setText.
		if (!slipping) {
			myend = getSelectionEnd();
			String text = getText().toString();
			for(int i = 0;i<first_limit;i++){
				text = "0"+text;
			}
			sb = new StringBuilder();
			String stmp = text.replaceAll(slipt, "");
			sb.append(stmp);
			int len = stmp.length();
			// Growing text is regrouped in full. With limit 4, slipt "-" and first_limit 0, typing
			// a fifth digit after 1234 gives stmp 12345. At i 3 the separator is inserted at index
			// 4 and slipts gets 5, so the text becomes 1234-5.
			if (len >= lastlen + first_limit) {
				lastString = getText().toString();
				lastlen = len;
				int j = 0;
				slipts.clear();
				for (int i = 0; i < len - 1; i++) {
					if (limit != 0) {
						if ((i + 1) % limit == 0) {
							int start = i + j;
							sb.insert(start + 1, slipt);
							j += slipt.length();
							for (int k = start + 2; k < start + 2
									+ slipt.length(); k++) {
								slipts.add(k - first_limit);
							}
							slipping = true;
						}
					}
				}
				if (slipping) {
					setText(sb.toString().substring(first_limit, sb.length()));
					// If a separator now sits just before the old cursor end, the cursor moves
					// past it so it stays after the typed character. In the example, 5 becomes 6.
					if (myend != 0) {
						if (sb.length() <= myend
								|| !sb.substring(myend - 1,
										myend + slipt.length() - 1).equals(
										slipt)) {
							setSelection(myend);
						} else {
							setSelection(myend + slipt.length());
						}
					}
				}
			} else {
				lastString = getText().toString();
				lastlen = len;
				int j = 0;
				// Shrunk text whose length equals limit needs no separator, so the separator-free
				// text is set with the cursor at limit minus first_limit.
				if (len == limit) {
					slipping = true;
					myend = limit - first_limit;
				} else {

					slipts.clear();
					for (int i = 0; i < len - 1; i++) {
						if (limit != 0) {
							if ((i + 1) % limit == 0) {
								int start = i + j;
								sb.insert(start + 1, slipt);
								j += slipt.length();
								for (int k = start + 2; k < start + 2
										+ slipt.length(); k++) {
									slipts.add(k - first_limit);
								}

								slipping = true;
							}
						}
					}
				}
				if (slipping) {
					setText(sb.toString().substring(first_limit, sb.length()));
					// After a deletion, if the edited text had a separator just before the cursor,
					// the cursor steps back by the separator's length.
					if (myend > 0
							&& lastString.substring(myend - slipt.length(), myend)
									.equals(slipt)) {
						setSelection(myend - slipt.length());
					} else {
						setSelection(myend);
					}

				}
			}
		} else {
			// Runs for the nested call from setText: it records the separator-free length for the
			// next comparison and clears the flag.
			lastlen = getText().toString().replaceAll(slipt, "").length();
			slipping = false;
		}
	}

}
