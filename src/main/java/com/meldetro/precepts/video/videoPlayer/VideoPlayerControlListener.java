package com.meldetro.precepts.video.videoPlayer;

/**
 * Receives every button, seek bar and gesture event from VideoPlayerControl, one callback per
 * event.
 */
public interface VideoPlayerControlListener {

    void onControlBackClick();

    void onControlExitClick();

    void onControlMenuClick();

    void onControlPlayClick();

    void onControlFullScreenClick();

    /**
     * seek is the seek bar progress, in the unit passed to updateDuration. fromUser is false when
     * the change came from updatePosition.
     */
    void onControlSeekChange(int seek, boolean fromUser);

    void onControlSeekBegin();

    void onControlSeekEnd();

    /**
     * 单击
     */
    void onControlGestureSingleTap();

    /**
     * 双击
     */
    void onControlGestureDoubleTap();

    /**
     * 长按
     */
    void onControlGestureLongPress();

    /**
     * 手势操作开始
     */
    void onControlGestureSlipBegin();

    /**
     * 水平滑动
     * @param downX
     * @param moveX
     * @param width view宽度
     */
    void onControlGestureHorizontalSlip(float downX, float moveX, float width);

    /**
     * 左侧竖向滑动
     * @param downY
     * @param moveY
     * @param height view高度
     */
    void onControlGestureLeftVerticalSlip(float downY, float moveY, float height);

    /**
     * 右侧竖向滑动
     * @param downY
     * @param moveY
     * @param height view高度
     */
    void onControlGestureRightVerticalSlip(float downY, float moveY, float height);

    /**
     * 手势操作结束
     */
    void onControlGestureSlipEnd();
}
