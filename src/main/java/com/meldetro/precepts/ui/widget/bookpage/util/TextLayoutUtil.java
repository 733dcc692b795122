package com.meldetro.precepts.ui.widget.bookpage.util;

import android.text.Layout;
import android.widget.TextView;

public class TextLayoutUtil {
	
	/**
	 * @param textView
	 * @param x
	 * @param y
	 * @return offset for touched character, or -1 if the view has no layout
	 */
	public static int getPreciseOffset(TextView textView,
										int x, int y) {
		Layout layout = textView.getLayout();
		int offset = -1;
		
		if (layout != null) {
			offset = layout.getOffsetForHorizontal(
									layout.getLineForVertical(y), x);
			// getOffsetForHorizontal snaps to the nearest boundary, which may lie right of x; step
			// back so the result is the character under the touch, e.g. boundary at 40px, touch at
			// 35px.
			if ((int) layout.getPrimaryHorizontal(offset) > x) {
				return layout.getOffsetToLeftOf(offset);
			}
		}
		
		return offset;
	}
	
	/**
	 * compared to getPreciseOffset, has hysteresis:
	 * stays on the line of the given offset when the touch is only slightly beyond it
	 * @param textView
	 * @param x
	 * @param y
	 * @param preciousOffset
	 * @return offset, or -1 if the view has no layout
	 */
	public static int getHysteresisOffset(TextView textView, int x, int y,
			int preciousOffset) {
		Layout layout = textView.getLayout();
		if (layout == null) {
			return -1;
		}
		int offset = preciousOffset;
		int lineNum = layout.getLineForVertical(y);
		
		//if on the right hand side of end character
		if (isEndOfLineOffset(layout, offset)) {
			// If the offset starts a new line and the touch is past the middle of the blank after
			// offset - 1, move back so the offset stays at the previous line's end.
			int halfRightWhiteLen = ((int) layout.getLineRight(lineNum)
					- (int) layout.getPrimaryHorizontal(offset - 1)) / 2;
			if (x > (int) layout.getLineRight(lineNum) - halfRightWhiteLen) {
				offset--;
			}
		}
		
		int offsetLineNum = layout.getLineForOffset(offset);
		
		//stay on the offset's line if the touch is just beyond it
		int lineTop = layout.getLineTop(offsetLineNum);
		int lineBottom = layout.getLineBottom(offsetLineNum);
		// Half a line height, e.g. a 40px line allows 20px above or below before the line changes.
		int swipeInsenSpace = (lineBottom - lineTop) / 2;
		// && binds tighter than ||, so these are two separate cases: one line below or one line
		// above.
		if ((lineNum == offsetLineNum + 1)
				&& (y - lineBottom < swipeInsenSpace)
				|| ((lineNum == offsetLineNum - 1)
				&& (lineTop - y < swipeInsenSpace))) {
			lineNum = offsetLineNum;
		}
		
		offset = layout.getOffsetForHorizontal(lineNum, x);
		//if on the right hand side of end character
		if (offset < textView.getText().length() - 1
				&& isEndOfLineOffset(layout, offset + 1)) {
			int rightBlankLenHalf = ((int) layout.getLineRight(lineNum)
					- (int) layout.getPrimaryHorizontal(offset)) / 2;
			if (x > (int) layout.getLineRight(lineNum) - rightBlankLenHalf) {
				offset++;
			}
		}
		return offset;
	}
	
	/**
	 * check if offset is the start of a new line, i.e. right after the end of the previous one
	 */
	private static boolean isEndOfLineOffset(Layout layout, int offset) {
		// Offset 0 has no previous character, so it never counts.
		if (offset > 0
				&& layout.getLineForOffset(offset)
				== layout.getLineForOffset(offset - 1) + 1) {
			return true;
		}
		return false;
	}

}
