/*
 * Converts between the integer image and text styles used by the card views and the string fields
 * stored on a motto. obtain builds a format from the current view values, and the getters read it
 * back, each falling back to a default when a field is missing or not recognised. The two
 * directions are not exact inverses: obtain with STYLE_NONE leaves layout null, and
 * getImageStyle(true) then returns STYLE_RATIO_5_3.
 */
package com.meldetro.precepts.motto.edit;

import android.text.TextUtils;

import com.meldetro.precepts.motto.MottoColorUtil;

public class MottoStyleFormat {
	public String layout;
	public String img_style;
	public String text_direction;
	public String text_color;
	public String text_alignment;
	public String bkg_color;

	public static MottoStyleFormat obtain(int imageStyle, int textOrientation, int textGravity, int textColor, int bkgColor) {
		MottoStyleFormat format = new MottoStyleFormat();
		// STYLE_NONE leaves both layout and img_style null, and STYLE_FILL writes only layout. Any
		// other value writes img_top plus the matching shape, or no shape if the value is not a
		// known one.
		if (imageStyle != MottoStyleImage.STYLE_NONE) {
			if (imageStyle == MottoStyleImage.STYLE_FILL) {
				format.layout = "img_bkg";
			} else {
				format.layout = "img_top";
				if (imageStyle == MottoStyleImage.STYLE_CIRCLE) {
					format.img_style = "circle";
				} else if (imageStyle == MottoStyleImage.STYLE_RATIO_5_3) {
					format.img_style = "5-3";
				} else if (imageStyle == MottoStyleImage.STYLE_RATIO_1_1) {
					format.img_style = "1-1";
				}
			}
		}

		// 1: vertical text
		if (textOrientation == MottoStyleText.ORIENTATION_VERTICAL) {
			// Vertical text records no alignment, since gravity is only read back for horizontal
			// text.
			format.text_direction = "top_to_bottom";
		} else {
			format.text_direction = "left_to_right";
			// 1: centered text
			if (textGravity == MottoStyleText.GRAVITY_CENTER) {
				format.text_alignment = "center";
			} else {
				format.text_alignment = "left";
			}
		}

		// A color of 0 counts as unset and leaves the field null, so the getters return their
		// defaults for it.
		if (textColor != 0) {
			format.text_color = MottoColorUtil.formatColor(textColor);
		}

		if (bkgColor != 0) {
			format.bkg_color = MottoColorUtil.formatColor(bkgColor);
		}
		return format;
	}

	public int getImageStyle(boolean hasThumb) {
		// Without a thumb, the stored layout is ignored and the result is always STYLE_NONE.
		if (hasThumb) {
			if (TextUtils.equals(layout, "img_bkg")) {
				return MottoStyleImage.STYLE_FILL;
			} else if (TextUtils.equals(layout, "img_top")) {
				if (TextUtils.equals(img_style, "circle")) {
					return MottoStyleImage.STYLE_CIRCLE;
				} else if (TextUtils.equals(img_style, "5-3")) {
					return MottoStyleImage.STYLE_RATIO_5_3;
				} else if (TextUtils.equals(img_style, "1-1")) {
					return MottoStyleImage.STYLE_RATIO_1_1;
				}
			}
			// When an image exists, a missing or unknown layout or shape falls back to 5:3.
			return MottoStyleImage.STYLE_RATIO_5_3;
		}
		return MottoStyleImage.STYLE_NONE;
	}

	public int getTextOrientation() {
		if (TextUtils.equals(text_direction, "top_to_bottom")) {
			return MottoStyleText.ORIENTATION_VERTICAL;
		}
		return MottoStyleText.ORIENTATION_HORIZONTAL;
	}

	public int getHorizontalTextGravity() {
		if (TextUtils.equals(text_alignment, "center")) {
			return MottoStyleText.GRAVITY_CENTER;
		} else {
			return MottoStyleText.GRAVITY_LEFT_TO_RIGHT;
		}
	}

	public int getTextColor(int textColorDefault) {
		// Null or empty strings skip parsing and return the default directly.
		return TextUtils.isEmpty(text_color) ? textColorDefault : MottoColorUtil.getColor(text_color, textColorDefault);
	}

	public int getBackgroundColor(int bgColorDefault) {
		return TextUtils.isEmpty(bkg_color) ? bgColorDefault : MottoColorUtil.getColor(bkg_color, bgColorDefault);
	}
}
