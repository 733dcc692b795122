package com.common.vtextview;

public final class R {
    private R() {
    }

    public static final class attr {
        private attr() {
        }

        public static final int ellipsized = 0x7f030183;

        public static final int leftToRight = 0x7f0302c2;

        public static final int lineSpacing = 0x7f0302c7;

        public static final int runSpacing = 0x7f0303c5;
    }

    public static final class styleable {
        private styleable() {
        }

        public static final int[] VTextView = {0x01010095,
                0x01010098, 0x0101011f, 0x01010120, 0x0101014f, 0x01010153,
                0x7f030183, 0x7f0302c2, 0x7f0302c7, 0x7f0303c5};

        public static final int VTextView_android_maxHeight = 3;

        public static final int VTextView_android_maxLines = 5;

        public static final int VTextView_android_maxWidth = 2;

        public static final int VTextView_android_text = 4;

        public static final int VTextView_android_textColor = 1;

        public static final int VTextView_android_textSize = 0;

        public static final int VTextView_ellipsized = 6;

        public static final int VTextView_leftToRight = 7;

        public static final int VTextView_lineSpacing = 8;

        public static final int VTextView_runSpacing = 9;
    }
}
