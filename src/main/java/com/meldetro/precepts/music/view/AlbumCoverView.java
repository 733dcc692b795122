/*
 * Draws a turntable: a spinning disc with a round album cover, a fixed border behind it, and a
 * needle that swings onto and off the disc. The user can drag the disc sideways to switch to the
 * previous or next song. A Handler loop advances the disc angle while playing, ValueAnimators
 * drive the needle angle and the horizontal offset, and onDraw paints everything from that shared
 * state. Cover bitmaps load asynchronously through AlbumCoverUtil and return in
 * onLoadCoverSuccess, which files each by song id as the current or the incoming cover. A switch
 * that lands on a neighbour promotes the incoming cover to current and, for user swipes only, asks
 * MusicPlayer to play that song.
 */
package com.meldetro.precepts.music.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import androidx.core.content.ContextCompat;

import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.UIutil;
import com.meldetro.precepts.music.bean.MusicInfo;
import com.meldetro.precepts.music.player.MusicPlayManager;
import com.meldetro.precepts.music.player.MusicPlayer;
import com.meldetro.precepts.music.util.AlbumCoverUtil;

public class AlbumCoverView extends View implements ValueAnimator.AnimatorUpdateListener, AlbumCoverUtil.Callback {

    /**
     * Receives the bitmap from AlbumCoverUtil.getCoverBitmap, not the circular copy drawn here,
     * each time the current song's cover finishes loading.
     */
    public interface DiscCoverChangeCB {
        void onCoverChange(Bitmap coverBitmap);
    }

    /**
     * These also act as multipliers: switchDisc animates the offset to -screenWidth times this
     * value, so next slides the disc left and previous slides it right.
     */
    private static final int PREVIOUS_DISC = -1;
    private static final int NEXT_DISC = 1;
    private static final int CURRENT_DISC = 0;

    private Drawable mCoverBorder;
    private int mCoverBorderWidth;

    private Context mContext;
    private VelocityTracker mVelocityTracker;
    private Matrix mDiscMatrix = new Matrix();
    private Matrix mCoverMatrix = new Matrix();
    private Matrix mNeedleMatrix = new Matrix();
    private Bitmap mDiscBitmap;     //唱片
    private Bitmap mDefaultCoverBitmap;
    private Bitmap mCurrentCoverBitmap;     //当前唱片封面
    private Bitmap mNextCoverBitmap;        // 下一首唱片封面
    private int mCurrentMusicId, mNextMusicId;
    private Bitmap mNeedleBitmap;   //指针
    private float mDiscRotation;    //唱片旋转角度
    private boolean isPlaying;      //是否正在播放
    private float mCurNeedleRotation;      //当前指针旋转角度
    /**
     * mOffsetX is the current disc's horizontal shift in pixels, positive when dragged right
     * toward the previous song. The incoming disc is drawn one screen width away on the opposite
     * side.
     */
    private float mLastMotionX, mOffsetX;   //最后触摸点的x坐标
    private boolean isDragging;             //是否在拖拽
    private boolean isScrolling;        //唱片是否在移动，包括惯性移动
    private int mScreenWidth;   //屏幕宽度
    private Scroller mScroller;
    private ValueAnimator mSwitchDiscAnimator;
    private int mScaledTouchSlop;
    private Handler mHandler;
    /**
     * Degrees added per tick of mRotationRunnable; with the defaults of 0.5 degrees every 40 ms
     * the disc turns 12.5 degrees per second.
     */
    private float mDiscRotationIncreaseAngle;
    /**
     * Needle angle when lifted off the disc; an angle of 0 means resting on it.
     */
    private float mNeedleRotationAngle;
    private int mMinimumFlingVelocity;
    private int mMaximumFlingVelocity;
    private long mDownTime;
    private Point mDiscPoint = new Point();     //唱片在View中的位置
    private Point mCoverPoint = new Point();    //唱片封面的位置
    private Point mNeedlePoint = new Point();   //指针在View中的位置
    private Point mDiscCenterPoint = new Point();   // 唱片圆心的位置
    private Point mCoverCenterPoint = new Point();  // 唱片封面圆心的位置（其实和 mDiscCenterPoint 是同一点）
    private Point mNeedleCenterPoint = new Point();  // 指针旋转圆心的位置
    private long mUpdateInterval;
    private long mNeedleRotationTime;
    private long mSwitchDiscTime;
    private int mDefaultCoverResId;
    private DiscCoverChangeCB mCoverChangeCB;
    /**
     * Records which neighbour's cover the current drag has already requested, so each direction
     * triggers at most one load per gesture.
     */
    private int mTouchSwitchType = CURRENT_DISC;

    public AlbumCoverView(Context context) {
        this(context, null);
    }

    public AlbumCoverView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AlbumCoverView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        mHandler = new Handler();
        initAttrs(attrs);
        init();
        setupConfig();
    }

    private void initAttrs(AttributeSet attrs) {
        TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.AlbumCoverView);
        // Defaults are 40 ms per rotation tick, 300 ms for a full needle swing and 800 ms for a
        // switch across the full screen width.
        mUpdateInterval = typedArray.getInteger(R.styleable.AlbumCoverView_act_update_interval, 40);
        mNeedleRotationTime = typedArray.getInteger(R.styleable.AlbumCoverView_act_needle_rotation_time, 300);
        mSwitchDiscTime = typedArray.getInteger(R.styleable.AlbumCoverView_act_switch_disc_time, 800);
        mDiscRotationIncreaseAngle = typedArray.getFloat(R.styleable.AlbumCoverView_act_disc_rotation_increase_angle, 0.5f);
        // Canvas rotation is clockwise for positive degrees, so negating makes a positive
        // attribute swing the needle counterclockwise.
        mNeedleRotationAngle = -typedArray.getFloat(R.styleable.AlbumCoverView_act_needle_rotation_angle, 25f); // 指针旋转角度是负数
        mCoverBorder = typedArray.getDrawable(R.styleable.AlbumCoverView_act_cover_border);
        mCoverBorder = mCoverBorder == null ? ContextCompat.getDrawable(mContext, R.drawable.music_album_cover_border) : mCoverBorder;
        mDefaultCoverResId = typedArray.getResourceId(R.styleable.AlbumCoverView_act_default_cover, R.drawable.music_default_cover);
        mCoverBorderWidth = (int) typedArray.getDimension(R.styleable.AlbumCoverView_act_cover_border_width, UIutil.dip2px(1f));
        typedArray.recycle();
    }

    private void init() {
        mScreenWidth = UIutil.getScreen_width();
        // These are raw decodes; initOnLayout rescales them once the view size is known.
        mDiscBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.music_black_disc);
        mDefaultCoverBitmap = BitmapFactory.decodeResource(getResources(), mDefaultCoverResId);
        mNeedleBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.music_play_needle);
    }

    private void setupConfig() {
        mScaledTouchSlop = ViewConfiguration.get(mContext).getScaledTouchSlop();
        mMaximumFlingVelocity = ViewConfiguration.get(mContext).getScaledMaximumFlingVelocity();
        mMinimumFlingVelocity = ViewConfiguration.get(mContext).getScaledMinimumFlingVelocity();
        mScroller = new Scroller(mContext, new DecelerateInterpolator());
        mScroller.setFriction(0.15f);
    }

    /**
     * 必须在布局完成之后才能正确地获取长和高，否则会得到0
     */
    private void initOnLayout() {
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // The smaller side is cut into eighths: an 800x1200 view gives size 100, a 600 px disc, a
        // 400 px cover circle and a 200x300 needle.
        int size = Math.min(getWidth(), getHeight()) / 8;
        mDiscBitmap = AlbumCoverUtil.resizeBitmap(mDiscBitmap, size * 6, size * 6, true);
        mDefaultCoverBitmap = BitmapFactory.decodeResource(getResources(), mDefaultCoverResId);
        // The default cover is re-decoded from the resource so the circle is cut at the new size
        // instead of rescaling an earlier result.
        mDefaultCoverBitmap = AlbumCoverUtil.getCircleAlbumCover(mDefaultCoverBitmap, size * 4, true);
        // A cover loaded before this layout is recut to the new size; without one, the default
        // stands in.
        if (mCurrentCoverBitmap == null) {
            mCurrentCoverBitmap = mDefaultCoverBitmap;
        } else {
            mCurrentCoverBitmap = AlbumCoverUtil.getCircleAlbumCover(mCurrentCoverBitmap, size * 4, true);
        }
        if (mNextCoverBitmap == null) {
            mNextCoverBitmap = mDefaultCoverBitmap;
        } else {
            mNextCoverBitmap = AlbumCoverUtil.getCircleAlbumCover(mNextCoverBitmap, size * 4, true);
        }
        mNeedleBitmap = AlbumCoverUtil.resizeBitmap(mNeedleBitmap, size * 2, size * 3, true);
        // The positions below need all three bitmaps. If any is null, the points keep their
        // previous values.
        if (mDiscBitmap == null || mDefaultCoverBitmap == null || mNeedleBitmap == null) {
            return;
        }
        // Half the needle height sits above the disc: a 300 px needle puts the disc at y 150, and
        // in an 800 px wide view at x 100. The cover then lands at (200, 250) and the disc centre
        // at (400, 450).
        int padding = mNeedleBitmap.getHeight() / 2;
        // 唱片
        mDiscPoint.x = (getWidth() - mDiscBitmap.getWidth()) / 2;
        mDiscPoint.y = padding;
        // 唱片封面
        mCoverPoint.x = (getWidth() - mDefaultCoverBitmap.getWidth()) / 2;
        mCoverPoint.y = (mDiscBitmap.getHeight() - mDefaultCoverBitmap.getHeight()) / 2 + padding;
        // 指针
        mNeedlePoint.x = getWidth() / 2 - (int)(mNeedleBitmap.getWidth() / 5.0f);
        mNeedlePoint.y = -mNeedleBitmap.getHeight() / 12;
        // 唱片圆心
        mDiscCenterPoint.x = getWidth() / 2;
        mDiscCenterPoint.y = mDiscBitmap.getHeight() / 2 + padding;
        // 唱片封面圆心
        mCoverCenterPoint.x = mDiscCenterPoint.x;
        mCoverCenterPoint.y = mDiscCenterPoint.y;
        // 指针旋转圆心
        mNeedleCenterPoint.x = mDiscCenterPoint.x;
        // The needle pivots at the horizontal centre, a sixth of the needle height down (50 px for
        // a 300 px needle).
        mNeedleCenterPoint.y = (int)(mNeedleBitmap.getHeight() / 6.0f);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Only changed bounds trigger the work, since initOnLayout rescales bitmaps and recomputes
        // every point.
        if (changed) {
            initOnLayout();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (isPlaying) {
            // Removing first keeps a single loop alive; two posted copies would each repost and
            // double the spin speed.
            mHandler.removeCallbacks(mRotationRunnable);
            mHandler.post(mRotationRunnable);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        mHandler.removeCallbacks(mRotationRunnable);
        super.onDetachedFromWindow();
    }

    public void setOnCoverChangeCB(DiscCoverChangeCB coverChangeCB) {
        mCoverChangeCB = coverChangeCB;
    }

    public void updateCover(int musicId) {
        mCurrentMusicId = musicId;
        // The default cover shows until the asynchronous load for this id reports back.
        mCurrentCoverBitmap = mDefaultCoverBitmap;
        loadCover(musicId);
    }

    public void updatePlayingState(boolean playing) {
        isPlaying = playing;
        mHandler.removeCallbacks(mRotationRunnable);
        if (isPlaying) {
            // The needle is set directly without animation, unlike in start and pause.
            mCurNeedleRotation = 0;
            mHandler.post(mRotationRunnable);
        } else {
            mCurNeedleRotation = mNeedleRotationAngle;
        }
        invalidate();
    }

    public void start() {
        if (isPlaying) {
            return;
        }
        isPlaying = true;
        long rotationTime = rotateNeedle(true);
        // Spinning starts only after the needle has landed; rotateNeedle returns how long that
        // takes.
        mHandler.postDelayed(mRotationRunnable, rotationTime);
    }

    public void pause() {
        if (!isPlaying) {
            return;
        }
        isPlaying = false;
        rotateNeedle(false);
        mHandler.removeCallbacks(mRotationRunnable);
    }

    public void toPreDisc(int preSongId) {
        loadNextCoverBitmap(preSongId);
        if (isPlaying) {
            rotateNeedle(false);
        }
        mHandler.removeCallbacks(mRotationRunnable);
        // end() jumps an unfinished switch to its target and runs its end listener, so
        // handleScrollAnimatorEnd settles that switch before the new one starts.
        if (mSwitchDiscAnimator != null && mSwitchDiscAnimator.isRunning()) {
            mSwitchDiscAnimator.end();
        }
        switchDisc(PREVIOUS_DISC, false);
    }

    public void toNextDisc(int nextSongId) {
        loadNextCoverBitmap(nextSongId);
        if (isPlaying) {
            rotateNeedle(false);
        }
        mHandler.removeCallbacks(mRotationRunnable);
        if (mSwitchDiscAnimator != null && mSwitchDiscAnimator.isRunning()) {
            // cancel() stops the switch where it is, and ValueAnimator still calls onAnimationEnd
            // afterwards, so handleScrollAnimatorEnd runs for it as well.
            mSwitchDiscAnimator.cancel();
        }
        // Passing fromUser false means the end handler will not ask MusicPlayer to play the song.
        switchDisc(NEXT_DISC, false);
    }

    private void loadCover(int musicId) {
        // Redrawing first makes the placeholder just assigned appear while the load runs.
        invalidate();
        AlbumCoverUtil.loadCoverBitmap(musicId, this);
    }

    private void loadNextCoverBitmap(int musicId) {
        mNextMusicId = musicId;
        mNextCoverBitmap = mDefaultCoverBitmap;
        loadCover(musicId);
    }

    /**
     * @param rotateToCenter 是否向中心旋转
     * @return 旋转动画时间
     */
    private long rotateNeedle(boolean rotateToCenter) {
        long rotationTime = 0;
        float endVal = rotateToCenter ? 0 : mNeedleRotationAngle;
        // Duration scales with the angle still to cover: at the defaults, moving from -10 to 0
        // takes 300 * 10 / 25 = 120 ms, and a needle already at its target gets 0 ms.
        rotationTime = (long)(mNeedleRotationTime * Math.abs(endVal - mCurNeedleRotation) / Math.abs(mNeedleRotationAngle));

        ValueAnimator needleRotateAnimator = ValueAnimator.ofFloat(mCurNeedleRotation, endVal);
        needleRotateAnimator.setDuration(rotationTime);
        // This view's onAnimationUpdate copies each value into mCurNeedleRotation.
        needleRotateAnimator.addUpdateListener(this);
        needleRotateAnimator.start();
        return rotationTime;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Paint order sets the overlap: border at the bottom, the needle last so it lies over both
        // discs.
        drawBorder(canvas);
        drawCurDisc(canvas, mOffsetX);
        drawNextDisc(canvas, mOffsetX);
        drawNeedle(canvas);
    }

    /**
     * 绘制唱片
     * @param canvas
     */
    private void drawCurDisc(Canvas canvas, float offset) {
        // 绘制唱片
        mDiscMatrix.reset();
        // setRotate followed by preTranslate applies the translation first. The bitmap is placed
        // at its top-left point and then turned around the disc centre, both shifted by the drag
        // offset.
        mDiscMatrix.setRotate(mDiscRotation, mDiscCenterPoint.x + offset, mDiscCenterPoint.y);
        mDiscMatrix.preTranslate(mDiscPoint.x + offset, mDiscPoint.y);
        canvas.drawBitmap(mDiscBitmap, mDiscMatrix, null);
        // 绘制唱片封面
        mCoverMatrix.reset();
        mCoverMatrix.setRotate(mDiscRotation, mCoverCenterPoint.x + offset, mCoverCenterPoint.y);
        mCoverMatrix.preTranslate(mCoverPoint.x + offset, mCoverPoint.y);
        if (mCurrentCoverBitmap == null) {
            mCurrentCoverBitmap = mDefaultCoverBitmap;
        }
        canvas.drawBitmap(mCurrentCoverBitmap, mCoverMatrix, null);
    }

    /**
     * 绘制下一个歌曲的唱片
     * @param canvas
     */
    private void drawNextDisc(Canvas canvas, float curDiscOffset) {
        // The incoming disc is skipped until the gap it needs has opened. With a 1080 px screen
        // and a 600 px disc, nothing is drawn until the offset reaches 480 px either way.
        if (Math.abs(curDiscOffset) < mScreenWidth - mDiscBitmap.getWidth()) {
            return;
        }
        // The incoming disc is one screen width behind the current one: an offset of -500 on a
        // 1080 px screen places it at +580, entering from the right.
        float nextDiscOffset = curDiscOffset > 0 ? curDiscOffset - mScreenWidth : curDiscOffset + mScreenWidth;
        // 绘制唱片
        mDiscMatrix.reset();
        // The incoming disc and its cover are drawn unrotated.
        mDiscMatrix.setTranslate(mDiscPoint.x + nextDiscOffset, mDiscPoint.y);
        canvas.drawBitmap(mDiscBitmap, mDiscMatrix, null);
        // 绘制唱片封面
        mCoverMatrix.reset();
        mCoverMatrix.preTranslate(mCoverPoint.x + nextDiscOffset, mCoverPoint.y);
        if (mNextCoverBitmap == null) {
            mNextCoverBitmap = mDefaultCoverBitmap;
        }
        canvas.drawBitmap(mNextCoverBitmap, mCoverMatrix, null);
    }

    /**
     * 绘制唱片边框
     * @param canvas
     */
    private void drawBorder(Canvas canvas) {
        // The border spans the disc plus mCoverBorderWidth on each side and ignores the drag
        // offset, so it stays put while discs slide.
        mCoverBorder.setBounds(mDiscPoint.x - mCoverBorderWidth, mDiscPoint.y - mCoverBorderWidth,
                mDiscPoint.x + mDiscBitmap.getWidth() + mCoverBorderWidth, mDiscPoint.y + mDiscBitmap.getHeight() + mCoverBorderWidth);
        mCoverBorder.draw(canvas);
    }

    /**
     * 绘制播放指针
     * @param canvas
     */
    private void drawNeedle(Canvas canvas) {
        // The same matrix order as the disc applies here: the bitmap moves to mNeedlePoint, then
        // turns around mNeedleCenterPoint.
        mNeedleMatrix.setRotate(mCurNeedleRotation, mNeedleCenterPoint.x, mNeedleCenterPoint.y);
        mNeedleMatrix.preTranslate(mNeedlePoint.x, mNeedlePoint.y);
        canvas.drawBitmap(mNeedleBitmap, mNeedleMatrix, null);
    }

    /**
     * 唱片旋转
     */
    private Runnable mRotationRunnable = new Runnable() {
        @Override
        public void run() {
            // The loop reposts itself even when not playing; only removeCallbacks stops it.
            if (isPlaying) {
                mDiscRotation += mDiscRotationIncreaseAngle;
                // The angle wraps to 0 instead of subtracting 360, so any overshoot past 360 is
                // dropped.
                if (mDiscRotation >= 360) {
                    mDiscRotation = 0;
                }
                invalidate();
            }
            mHandler.postDelayed(this, mUpdateInterval);
        }
    };

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Only needle animators use this listener; the disc switch animator updates mOffsetX
        // through its own lambda.
        mCurNeedleRotation = (float)animation.getAnimatedValue();
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While a switch animation runs, touches fall back to the default View handling and cannot
        // start a new drag.
        if (isScrolling) {
            return super.onTouchEvent(event);
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        float curX = 0;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownTime = System.currentTimeMillis();
                // The disc stops spinning while touched; handleActionUp restarts it.
                mHandler.removeCallbacks(mRotationRunnable);
                mLastMotionX = event.getX();
                isDragging = false;
                mTouchSwitchType = CURRENT_DISC;

                break;
            case MotionEvent.ACTION_MOVE:
                curX = event.getX();
                float offsetX = curX - mLastMotionX;
                // Until dragging starts, mLastMotionX stays at the down position, so the slop test
                // measures total travel. After that it measures travel since the previous move
                // event.
                if (Math.abs(offsetX) > mScaledTouchSlop) {
                    if (!isDragging) {
                        // The needle lifts once, when the drag first begins.
                        rotateNeedle(false);
                    }
                    isDragging = true;
                }
                if (isDragging) {
                    mOffsetX += offsetX;
                    mLastMotionX = event.getX();
                    invalidate();
                }
                // Past a tenth of the screen width (108 px on a 1080 px screen) the neighbour's
                // cover starts loading. The id becomes -1 when the manager has no such song.
                if (mOffsetX > mScreenWidth / 10.0 && mTouchSwitchType != PREVIOUS_DISC) {
                    mTouchSwitchType = PREVIOUS_DISC;
                    MusicInfo preSong = MusicPlayManager.getInstance().getPreSong();
                    mNextMusicId = preSong != null ? preSong.id : -1;
                    loadCover(mNextMusicId);
                } else if (mOffsetX < -mScreenWidth / 10.0 && mTouchSwitchType != NEXT_DISC) {
                    mTouchSwitchType = NEXT_DISC;
                    MusicInfo nextSong = MusicPlayManager.getInstance().getNextSong();
                    mNextMusicId = nextSong != null ? nextSong.id : -1;
                    loadCover(mNextMusicId);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!isDragging) {
                    mOffsetX = 0;
                    invalidate();
                    // A release within 500 ms of the press without dragging counts as a click;
                    // anything longer counts as a long click.
                    if (System.currentTimeMillis() - mDownTime < 500) {
                        performClick();
                    } else {
                        performLongClick();
                    }
                }
                handleActionUp();
                break;

        }
        return true;
    }

    private void handleActionUp() {
        if (!isDragging) {
            // A tap paused the spin on ACTION_DOWN, so the spin resumes here if the view is still
            // playing.
            if (isPlaying) {
                post(mRotationRunnable);
            }
            return;
        }
        isDragging = false;
        // Velocity is in pixels per second, capped at the system maximum fling speed.
        mVelocityTracker.computeCurrentVelocity(1000, mMaximumFlingVelocity);
        float velocityX = mVelocityTracker.getXVelocity();
        if (Math.abs(velocityX) > mMinimumFlingVelocity) {
            // The scroller only predicts where a fling would stop, clamped to one screen width
            // either way; nothing is scrolled with it here.
            mScroller.fling((int)mOffsetX, 0, (int)velocityX, 0, -mScreenWidth, mScreenWidth, 0, 0);
            int finalX = mScroller.getFinalX();
            // A predicted stop beyond half the screen picks the neighbour. Its cover is requested
            // here if the drag never crossed the one-tenth threshold in that direction.
            if (finalX < -mScreenWidth / 2) {
                // 向左滑（下一首），下一首的封面还没加载时先加载
                if (mTouchSwitchType != NEXT_DISC) {
                    MusicInfo nextSong = MusicPlayManager.getInstance().getNextSong();
                    mNextMusicId = nextSong != null ? nextSong.id : -1;
                    loadCover(mNextMusicId);
                }
                switchDisc(NEXT_DISC, true);
            } else if (finalX > mScreenWidth / 2) {
                // 向右滑（上一首），上一首的封面还没加载时先加载
                if (mTouchSwitchType != PREVIOUS_DISC) {
                    MusicInfo preSong = MusicPlayManager.getInstance().getPreSong();
                    mNextMusicId = preSong != null ? preSong.id : -1;
                    loadCover(mNextMusicId);
                }
                switchDisc(PREVIOUS_DISC, true);
            } else {
                switchDisc(CURRENT_DISC, true);
            }
        } else {
            // A slow release lets the disc's actual position decide, switching only past half the
            // screen width.
            if (mOffsetX < -mScreenWidth / 2.0) {
                switchDisc(NEXT_DISC, true);
            } else if (mOffsetX > mScreenWidth / 2.0) {
                switchDisc(PREVIOUS_DISC, true);
            } else {
                switchDisc(CURRENT_DISC, true);
            }
        }
        releaseVelocityTracker();
    }

    private void switchDisc(final int position, final boolean fromUser) {
        // Targets are -W for next, +W for previous and 0 to snap back. Duration scales with the
        // remaining distance: from -300 to -1080 on a 1080 px screen takes 800 * 780 / 1080, about
        // 577 ms.
        final float endVal = -mScreenWidth * position;
        long time = (long)(mSwitchDiscTime * Math.abs(endVal - mOffsetX) / mScreenWidth);
        mSwitchDiscAnimator = ValueAnimator.ofFloat(mOffsetX, endVal);
        mSwitchDiscAnimator.addUpdateListener(anim -> {
            mOffsetX = (float) anim.getAnimatedValue();
            invalidate();
        });
        mSwitchDiscAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                isScrolling = true;
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                handleScrollAnimatorEnd(position, fromUser);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        mSwitchDiscAnimator.setDuration(time);
        mSwitchDiscAnimator.start();
    }

    private void handleScrollAnimatorEnd(int position, boolean fromUser) {
        isScrolling = false;
        // Resetting to 0 is seamless because the incoming disc sat exactly at offset 0 when the
        // animation stopped, and its cover now becomes the current one.
        mOffsetX = 0;
        if (position != CURRENT_DISC) {
            // Any switch to a neighbour marks the view as playing and restarts the disc angle.
            isPlaying = true;
            mDiscRotation = 0;
            mCurrentMusicId = mNextMusicId;
            mCurrentCoverBitmap = mNextCoverBitmap;
            mNextCoverBitmap = mDefaultCoverBitmap;
            // mNextCoverBitmap goes back to the default, and reloading under the new current id
            // lets onLoadCoverSuccess report the cover through notifyUpdateBkgColor.
            loadCover(mCurrentMusicId);
        }
        if (isPlaying) {
            mHandler.removeCallbacks(mRotationRunnable);
            long time = rotateNeedle(true);
            mHandler.postDelayed(mRotationRunnable, time);
        }
        invalidate();
        // Only user swipes start playback of the new song from here.
        if (position != CURRENT_DISC && fromUser) {
            MusicPlayer.getInstance().playSpecifiedSong(mCurrentMusicId, 0, true);
        }
    }

    private void releaseVelocityTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker.clear();
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    private int getDefaultCoverSize() {
        if (getWidth() > 0 && getHeight() > 0) {
            // Half the smaller side matches the 4 of 8 parts used for covers in initOnLayout, up
            // to integer rounding. Before layout, half the screen width stands in.
            return Math.min(getWidth(), getHeight()) / 2;
        }
        return UIutil.getScreen_width() / 2;
    }

    @Override
    public void onLoadCoverSuccess(int musicId, Bitmap bitmap) {
        // Loaded covers are recut to the on-screen cover size before being stored.
        bitmap = AlbumCoverUtil.getCircleAlbumCover(bitmap, getDefaultCoverSize(), false);
        // The current id is checked first, so when both ids match only the current cover is
        // replaced and the background notified.
        if (musicId == mCurrentMusicId) {
            mCurrentCoverBitmap = bitmap;
            invalidate();
            notifyUpdateBkgColor();
        } else if (musicId == mNextMusicId) {
            mNextCoverBitmap = bitmap;
            invalidate();
        }
    }

    private void notifyUpdateBkgColor() {
        // Nothing is sent when no callback is set or AlbumCoverUtil returns no bitmap for the
        // current id.
        Bitmap coverBitmap = AlbumCoverUtil.getCoverBitmap(mCurrentMusicId);
        if (mCoverChangeCB != null && coverBitmap != null) {
            mCoverChangeCB.onCoverChange(coverBitmap);
        }
    }
}
