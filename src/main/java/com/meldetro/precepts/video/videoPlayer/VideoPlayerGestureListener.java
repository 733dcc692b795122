package com.meldetro.precepts.video.videoPlayer;

/**
 * 手势监听
 */

public interface VideoPlayerGestureListener {

    /**
     * 单击
     */
    void onSingleTap();

    /**
     * 双击
     */
    void onDoubleTap();

    /**
     * 长按
     */
    void onLongPress();

    /**
     * 手势操作开始
     */
    void onSlipBegin();

    /**
     * 水平滑动
     * @param mDownX
     * @param mMoveX
     * @param width view宽度
     */
    void onHorizontalSlip(float mDownX, float mMoveX, float width);

    /**
     * 左侧竖向滑动
     * @param mDownY
     * @param mMoveY
     * @param height view高度
     */
    void onLeftVerticalSlip(float mDownY, float mMoveY, float height);

    /**
     * 右侧竖向滑动
     * @param mDownY
     * @param mMoveY
     * @param height view高度
     */
    void onRightVerticalSlip(float mDownY, float mMoveY, float height);

    /**
     * 手势操作结束
     */
    void onSlipEnd();
}
