/*
 * Draws lyrics as stacked lines centred in the view, and highlights the line whose timestamp plus
 * the lyric offset has been reached by the last seekTo time. Scrolling is held in one value,
 * mOffset, and getItemOffsetY(i) gives the value that puts line i's centre in the middle of the
 * view. Drawing, selection, flings and animated snaps all read or write that value. updateLyric
 * loads the lyrics and resets state, and seekTo then drives playback following. A touch drag shows
 * an indicator with a play icon and a time, and tapping the icon reports a seek time through
 * OnClickPlayCallBack.
 */
package com.meldetro.precepts.music.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.widget.OverScroller;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.UIutil;
import com.meldetro.precepts.music.bean.Lyric;
import com.meldetro.precepts.music.player.MusicPlayManager;

import java.util.HashMap;
import java.util.Map;

public class LyricView extends View {

    private Context mContext;
    // 歌词
    private Lyric mLyric;             // 歌词对象
    /**
     * This is the last time given to seekTo, compared against each line's time plus the lyric
     * offset.
     */
    private long  mPlayTime;          // 当前歌词对应的播放时间
    /**
     * This can be -1 when the time is before the first line, and then no line gets the play
     * colour.
     */
    private int   mPlayLine;          // mPlayTime对应的行号
    /**
     * It is recomputed each frame as the line whose centre is nearest mOffset, and it is -1 only
     * when there are no lyrics.
     */
    private int   mSelectedLine = -1; // 选中的歌词行号
    /**
     * It grows as the text scrolls up, and 0 puts the first line at the vertical middle.
     */
    private float mOffset;            // 滚动y偏移量
    // 属性
    private int   mIndicatorTouchDelay; // 歌词指示器有效时间
    private int   mTouchDelay;        // 拖动结束后滚动到选中行的延迟时间
    private float mLineSpacing;       // 行间距
    private float mTextSize;          // 文字大小
    private int   mNormalColor;       // 未播放的歌词颜色
    private int   mPlayColor;         // 播放行的歌词颜色
    private int   mSelectedColor;     // 预备滚动行的歌词颜色
    private int   mIndicatorColor;    // 歌词指示器颜色
    private float mIndicatorMargin;   // 歌词指示器边距
    private float mIconSize;          // 歌词指示器图标大小
    private Drawable mPlayDrawable;   // 播放图标
    private String   mEmptyContent;   // 空歌词时的内容
    // 画笔与区域
    private TextPaint  mTextPaint;
    private Paint  mIndicatorPaint;
    private Rect   mPlayRect;                             // 播放区域
    private Map<String, StaticLayout> mLrcStaticLayoutMap; // 歌词布局缓存
    private int mMinimumFlingVelocity;                    // 最小滑动速度
    private int mMaximumFlingVelocity;                    // 最大滑动速度
    private OverScroller mOverScroller;
    private int mScaledTouchSlop;
    // 状态
    private boolean isDragging;       // 是否在拖动
    private boolean isShowIndicator;  // 是否显示歌词指示器
    /**
     * It is true from a touch down until mScrollRunnable runs while the indicator is hidden. While
     * it is true, a line change in seekTo only redraws and does not follow playback.
     */
    private boolean isUserScroll;
    private float   mLastMotionX;
    private float   mLastMotionY;


    private VelocityTracker mVelocityTracker;

    // 回调与监听
    private OnLyricChangeListener mListener;
    private OnClickPlayCallBack mCallback;


    // 未显示歌词指示器时滚动到当前播放的歌词行
    private Runnable mScrollRunnable = new Runnable() {
        @Override
        public void run() {
            // While the indicator is shown, auto-follow is skipped. Clearing isUserScroll here
            // lets later seekTo calls follow playback again.
            if (!isShowIndicator) {
                isUserScroll = false;
                scrollToPosition(mPlayLine);
            }
        }
    };

    // 拖动结束后滚动到选中的歌词行
    private Runnable mSelectRunnable = new Runnable() {
        @Override
        public void run() {
            if (isShowIndicator) {
                // A fling may still be running after release. Reposting each frame waits for it to
                // settle, so the snap starts from its final offset instead of competing with it.
                if (!mOverScroller.isFinished()) {
                    postOnAnimation(this);
                    return;
                }
                scrollToPosition(mSelectedLine);
            }
        }
    };

    // 在歌词行停留一定时间后隐藏歌词指示器
    private Runnable mHideIndicatorRunnable = new Runnable() {
        @Override
        public void run() {
            // It runs mIndicatorTouchDelay after a release, and a new touch down removes it before
            // it fires.
            if (isShowIndicator) {
                isShowIndicator = false;
                invalidateView();
            }
        }
    };

    /**
     * 歌词变化监听
     */
    public interface OnLyricChangeListener {
        void onLyricChange(String lyric);
    }

    /**
     * It receives a playback time derived from the selected line when the indicator's play icon is
     * tapped.
     */
    public interface OnClickPlayCallBack {
        void onClickPlay(long time);
    }


    public LyricView(Context context) {
        this(context, null);
    }

    public LyricView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LyricView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initAttrs(attrs);
        init();
    }

    private void initAttrs(AttributeSet attrs) {
        // Attributes are read by position in R.styleable.LyricView, so each index must match that
        // styleable's order. Each value has a fallback that is used when the attribute is absent.
        TypedArray ta = mContext.obtainStyledAttributes(attrs, R.styleable.LyricView);
        mTextSize = ta.getDimension(6, UIutil.sp2pxf(17f));
        mLineSpacing = ta.getDimension(4, UIutil.dip2px(18f));
        mNormalColor = ta.getColor(5,Color.parseColor("#FF8d888b"));
        mPlayColor = ta.getColor(7, Color.parseColor("#FFFFFFFF"));
        mSelectedColor = ta.getColor(10, Color.parseColor("#FFBBBBBB"));
        mIndicatorColor = ta.getColor(1, Color.parseColor("#66BBBBBB"));
        mTouchDelay = ta.getInteger(11, 300);
        mIndicatorTouchDelay = ta.getInteger(3, 2000);
        mIndicatorMargin = ta.getDimension(2, UIutil.dip2px(8f));
        mIconSize = ta.getDimension(9, UIutil.dip2px(15f));
        mPlayDrawable = ta.getDrawable(8);
        mPlayDrawable = (mPlayDrawable == null) ? ContextCompat.getDrawable(mContext, R.drawable.music_lyric_play) : mPlayDrawable;
        mEmptyContent = ta.getString(0);
        mEmptyContent = (mEmptyContent == null) ? "暂无歌词" : mEmptyContent;
        ta.recycle();
    }

    private void init() {
        mLrcStaticLayoutMap = new HashMap<>();
        mPlayRect = new Rect();
        setupConfig();
        initPaint();
    }

    private void setupConfig() {
        mScaledTouchSlop = ViewConfiguration.get(mContext).getScaledTouchSlop();
        mMaximumFlingVelocity = ViewConfiguration.get(mContext).getScaledMaximumFlingVelocity();
        mMinimumFlingVelocity = ViewConfiguration.get(mContext).getScaledMinimumFlingVelocity();
        mOverScroller = new OverScroller(mContext, new DecelerateInterpolator());
        // The custom friction sets how fast a fling decelerates, and so how far it carries.
        mOverScroller.setFriction(0.08f);
    }

    private void initPaint() {
        mTextPaint = new TextPaint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(mTextSize);
        mTextPaint.setColor(mNormalColor);
        mIndicatorPaint = new Paint();
        mIndicatorPaint.setAntiAlias(true);
        mIndicatorPaint.setStrokeWidth(UIutil.dip2px(0.8f));
        mIndicatorPaint.setTextSize(mTextSize * 0.6f);
        mIndicatorPaint.setColor(mIndicatorColor);
    }

    /**
     * This must run before new lyrics are shown. Cached layouts are keyed by the old lyric text,
     * and pending follow or hide tasks would otherwise act on stale lines.
     */
    private void reset() {
        mLrcStaticLayoutMap.clear();
        mPlayTime = 0;
        mPlayLine = 0;
        mSelectedLine = -1;
        mOffset = 0;
        isShowIndicator = false;
        isUserScroll = false;
        isDragging = false;
        removeCallbacks(mScrollRunnable);
        removeCallbacks(mHideIndicatorRunnable);
    }

    /**
     * 设置点击播放回调接口
     * @param callback
     */
    public void setOnClickPlayCallback(OnClickPlayCallBack callback){
        mCallback = callback;
    }

    /**
     * 设置歌词显示改变监听事件
     */
    public void setOnLyricChangeListener(OnLyricChangeListener listener) {
        mListener = listener;
    }

    // 更新歌词
    public void updateLyric(int musicId) {
        reset();
        // The lyrics come from the music info that MusicPlayManager holds under this id.
        mLyric = MusicPlayManager.getInstance().getMusicInfo(musicId).getLyric();
        notifyUpdateLyric();
        invalidateView();
    }

    /**
     * 时间跳转
     * @param time
     */
    public void seekTo(long time) {
        mPlayTime = time;
        final int playLine = getPlayLine();
        if (mPlayLine != playLine) {
            mPlayLine = playLine;
            notifyUpdateLyric();
            // After the user has dragged, a line change only repaints the colours and leaves the
            // scroll where the user put it.
            if (isUserScroll) {
                invalidateView();
                return;
            }
        }
        // The runnable is posted for the next animation frame, and it does nothing while the
        // indicator is visible.
        ViewCompat.postOnAnimation(this, mScrollRunnable);
    }

    private void notifyUpdateLyric() {
        if (mListener == null) {
            return;
        }
        // A play line of -1 (before the first timestamp) or missing lyrics reports an empty
        // string.
        if (mLyric == null || mLyric.lrcLines == null || mPlayLine < 0 || mPlayLine >= mLyric.lrcLines.size()) {
            mListener.onLyricChange("");
            return;
        }
        String text = mLyric.lrcLines.get(mPlayLine).text;
        mListener.onLyricChange(text == null ? "" : text);
    }

    /**
     * 格式化时间
     */
    private String formatTime(long timeMs) {
        // Minutes are not wrapped into hours: 125000 ms gives "02:05" and 3600000 ms gives
        // "60:00".
        long totalSeconds = timeMs / 1000;
        return String.format("%02d:%02d", totalSeconds / 60, totalSeconds % 60);
    }

    private boolean isLrcEmpty() {
        return (mLyric == null || mLyric.lrcLines == null || mLyric.lrcLines.isEmpty());
    }

    private int getLrcCount() {
        return isLrcEmpty() ? 0 : mLyric.lrcLines.size();
    }

    /**
     * 获取播放歌词所在行数
     * @return
     */
    private int getPlayLine() {
        if (isLrcEmpty()) {
            return 0;
        }
        // Starting the count at -1 turns the number of reached lines into an index. With line
        // times 0, 5000 and 9000, offset 0 and play time 6000, two lines qualify and 1 is
        // returned. The early break assumes the lines are sorted by time.
        int count = -1;
        for (Lyric.LrcLine lrcLine : mLyric.lrcLines) {
            if (lrcLine.time + mLyric.offset <= mPlayTime) {
                count++;
            } else {
                break;
            }
        }
        return count;
    }


    /**
     * 得到当前选中的行数
     */
    private int getSelectedLine() {
        if (isLrcEmpty()) {
            return -1;
        }
        // A linear scan finds the line whose centring offset is closest to mOffset. The strict
        // comparison keeps the earlier line on a tie.
        float shortest = Float.MAX_VALUE;
        int line = 0;
        for (int i = 0; i < getLrcCount(); i++) {
            float itemOffsetY = getItemOffsetY(i);
            if (Math.abs(itemOffsetY - mOffset) < shortest) {
                shortest = Math.abs(itemOffsetY - mOffset);
                line = i;
            }
        }
        return line;
    }

    /**
     * 通过Index 获取Y 偏移量
     * 默认歌词居中
     */
    private float getItemOffsetY(int lineIndex) {
        float offsetY = 0;
        for (int i = 1; i <= lineIndex; i++) {
            offsetY += (getTextHeight(i - 1) + getTextHeight(i)) / 2 + mLineSpacing;
        }
        return offsetY;
    }

    /**
     * 通过 Index 获取歌词的高度
     */
    private float getTextHeight(int line) {
        return getStaticLayout(line).getHeight();
    }

    /**
     * 通过 index 获取对应的 StaticLayout（布局对象）
     * @param line
     * @return
     */
    private StaticLayout getStaticLayout(int line) {
        // An out-of-range index, such as -1 or the last-line index when there are no lines, yields
        // an uncached empty layout so the height arithmetic still works.
        if (mLyric == null || line < 0 || line >= mLyric.lrcLines.size()) {
            return new StaticLayout("", mTextPaint, getLrcWidth(), Layout.Alignment.ALIGN_NORMAL, 1f, 0, false);
        }
        String text = mLyric.lrcLines.get(line).text;
        // The cache is keyed by text, so repeated lyric lines share one layout. Each layout keeps
        // the width it was built with until reset clears the map.
        StaticLayout layout = mLrcStaticLayoutMap.get(text);
        if (layout == null) {
            layout = new StaticLayout(text, mTextPaint, getLrcWidth(), Layout.Alignment.ALIGN_NORMAL, 1f, 0, false);
            mLrcStaticLayoutMap.put(text, layout);
        }
        return layout;
    }

    /**
     * 得到布局的宽度
     * @return
     */
    private int getLrcWidth() {
        int width = getWidth();
        // Before the first layout pass the width is 0, so the screen width is used to let layouts
        // be built early.
        if (width <= 0) {
            width = UIutil.getScreen_width();
        }
        return width - getPaddingLeft() - getPaddingRight();
    }

    /**
     * 得到布局的高度
     */
    private int getLrcHeight() {
        return getHeight();
    }

    private void invalidateView() {
        // This lets callers run on any thread, because invalidate works only on the UI thread and
        // postInvalidate queues the redraw there.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            invalidate();
        } else {
            postInvalidate();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The play icon sits at the left margin, centred vertically, and its bounds are recomputed
        // only when the view's bounds change.
        if (changed) {
            mPlayRect.left = (int) mIndicatorMargin;
            mPlayRect.top = (int) (getHeight() / 2 - mIconSize / 2);
            mPlayRect.right = (int) (mPlayRect.left + mIconSize);
            mPlayRect.bottom = (int) (mPlayRect.top + mIconSize);
            mPlayDrawable.setBounds(mPlayRect);
        }
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // While a fling runs, each frame copies the scroller's position into mOffset. The redraw
        // leads to the next computeScroll until the scroller finishes.
        if (mOverScroller.computeScrollOffset()) {
            mOffset = mOverScroller.getCurrY();
            invalidateView();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isLrcEmpty()) {
            drawEmptyLrc(canvas);
            return;
        }
        drawLyric(canvas);
        // The indicator is drawn after the lyrics because drawLyric recomputes mSelectedLine,
        // which drawIndicator reads as an index.
        if (isShowIndicator) {
            drawIndicator(canvas);
        }
    }

    private void drawIndicator(Canvas canvas) {
        // 播放图标
        mPlayDrawable.draw(canvas);

        final long time = mLyric.lrcLines.get(mSelectedLine).time + mLyric.offset;
        final float textWidth = mIndicatorPaint.measureText(formatTime(time));

        // 直线
        mIndicatorPaint.setColor(mIndicatorColor);
        // The line starts 10dp right of the icon and stops short of the right edge, leaving room
        // for the time text.
        canvas.drawLine(mPlayRect.right + UIutil.dip2px(10f), getHeight() / 2f,
                getWidth() - textWidth * 1.3f, getHeight() / 2f, mIndicatorPaint);

        // 播放时间
        final int timeX = (int) (getWidth() - textWidth * 1.1f);
        // Shifting by half the text height and subtracting the ascent centres the time text
        // vertically on the indicator line.
        final float timeY = getHeight() / 2f - (mIndicatorPaint.descent() - mIndicatorPaint.ascent()) / 2 - mIndicatorPaint.ascent();
        mIndicatorPaint.setColor(mSelectedColor);
        canvas.drawText(formatTime(time), timeX, timeY, mIndicatorPaint);
    }

    // 绘制歌词文本
    private void drawLyric(Canvas canvas) {
        float offsetY = getLrcHeight() / 2f;
        float offsetX = getLrcWidth() / 2f + getPaddingLeft();
        // Both lines are recomputed on every frame, so the colours match the current time and
        // scroll.
        mPlayLine = getPlayLine();
        mSelectedLine = getSelectedLine();
        for (int i = 0; i < getLrcCount(); i++) {
            if (i > 0) {
                offsetY += (getTextHeight(i - 1) + getTextHeight(i)) / 2 + mLineSpacing;
            }
            // The play colour wins over the selected colour when both fall on the same line.
            if (mPlayLine == i) {
                // 设置当前播放歌词颜色
                mTextPaint.setColor(mPlayColor);
            } else if ((mSelectedLine == i) && isShowIndicator) {
                // 设置选中歌词颜色
                mTextPaint.setColor(mSelectedColor);
            } else {
                // 设置未播放歌词颜色
                mTextPaint.setColor(mNormalColor);
            }
            drawLrcLine(canvas, offsetX, offsetY, i);
        }
    }

    // 绘制某一行的歌词
    private void drawLrcLine(Canvas canvas, float x, float y, int line) {
        StaticLayout layout = getStaticLayout(line);
        canvas.save();
        // The text paint is centre-aligned, so x is the horizontal middle. The vertical shift puts
        // the layout's middle at y and applies the scroll offset.
        canvas.translate(x, y - layout.getHeight() / 2f - mOffset);
        layout.draw(canvas);
        canvas.restore();
    }

    private void drawEmptyLrc(Canvas canvas) {
        canvas.save();
        mTextPaint.setColor(mNormalColor);
        StaticLayout layout = new StaticLayout(mEmptyContent, mTextPaint, getLrcWidth(),
                Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
        // The top of the layout, not its middle, is placed at the vertical centre of the view.
        canvas.translate(getLrcWidth() / 2f + getPaddingLeft(), getLrcHeight() / 2f);
        layout.draw(canvas);
        canvas.restore();
    }

    /**
     * @param e
     * @return 是否点击在播放按钮
     */
    private boolean onClickPlay(MotionEvent e) {
        // The hit area is the play rectangle grown by 10dp on every side, and rectX, rectY, rectZ
        // and rectW hold its left, right, top and bottom. Both the last recorded touch point and
        // the current point must fall inside it, so a press that starts elsewhere does not count.
        float slop = UIutil.dip2px(10f);
        float rectX = mPlayRect.left - slop;
        float rectY = mPlayRect.right + slop;
        float rectZ = mPlayRect.top - slop;
        float rectW = mPlayRect.bottom + slop;
        float x = e.getX();
        float y = e.getY();
        float lastX = mLastMotionX;
        float lastY = mLastMotionY;
        if (lastX > rectX && lastX < rectY && lastY > rectZ && lastY < rectW &&
                x > rectX && x < rectY && y > rectZ && y < rectW) {
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isLrcEmpty()) {
            // With no lyrics, touches fall back to the default View handling, so there is no
            // dragging or indicator.
            return super.onTouchEvent(event);
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch removes pending follow, snap and hide tasks and stops any fling, so
                // the finger takes over from the current offset.
                removeCallbacks(mScrollRunnable);
                removeCallbacks(mSelectRunnable);
                removeCallbacks(mHideIndicatorRunnable);
                if (!mOverScroller.isFinished()) {
                    mOverScroller.abortAnimation();
                }
                mLastMotionX = event.getX();
                mLastMotionY = event.getY();
                isDragging = false;
                isUserScroll = true;
                break;
            case MotionEvent.ACTION_MOVE:
                // Before dragging starts, mLastMotionY stays at the down point, so the slop check
                // measures total travel. Once dragging starts, each move is measured from the
                // previous move.
                float offsetY = event.getY() - mLastMotionY;
                // 触发拖动事件
                if (Math.abs(offsetY) > mScaledTouchSlop) {
                    isDragging = true;
                    isShowIndicator = true;
                }
                if (isDragging) {
                    // 在头和尾部越滑越慢
                    if (mOffset < 0 || mOffset > getItemOffsetY(getLrcCount() - 1)) {
                        // Beyond the first or last line the movement is damped: 35 px of finger
                        // travel moves the text 10 px.
                        offsetY /= 3.5f;
                    }
                    // Subtracting makes the text follow the finger, so dragging down lowers
                    // mOffset and reveals earlier lines.
                    mOffset -= offsetY;
                    mLastMotionY = event.getY();
                    invalidateView();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A tap without a drag hides the indicator and counts as a normal click, unless it
                // lands on the visible play icon. That case is handled in handleActionUp.
                if (!isDragging) {
                    // 非拖动且未点击播放按钮时，隐藏指示器并作为普通点击处理
                    if (!isShowIndicator || !onClickPlay(event)){
                        isShowIndicator = false;
                        invalidateView();
                        performClick();
                    }
                }
                handleActionUp(event);
                break;
        }
        return true;
    }

    private void handleActionUp(MotionEvent event) {
        // mSelectRunnable waits mTouchDelay, then for any fling to finish, before it snaps to the
        // selected line.
        if (isDragging) {
            // 拖动结束后延迟滚动到选中的行
            ViewCompat.postOnAnimationDelayed(this, mSelectRunnable, mTouchDelay);
        }
        ViewCompat.postOnAnimationDelayed(this, mHideIndicatorRunnable, mIndicatorTouchDelay);
        if (isShowIndicator && mPlayRect != null) {
            if (onClickPlay(event)) {
                isShowIndicator = false;
                invalidateView();
                if (!isLrcEmpty() && mCallback != null) {
                    final int currentIndex = getSelectedLine();
                    // The reported time is the selected line's time with the lyric offset applied,
                    // less 1 ms.
                    final long time = mLyric.lrcLines.get(currentIndex).time + mLyric.offset - 1;
                    mCallback.onClickPlay(time);
                }
            }
        }

        // When released past either end, an animated snap back to the first or last line replaces
        // the fling.
        if (overScrolled() && mOffset < 0) {
            scrollToPosition(0);
            return;
        }
        if (overScrolled() && mOffset > getItemOffsetY(getLrcCount() - 1)) {
            scrollToPosition(getLrcCount() - 1);
            return;
        }

        // Velocity is measured in pixels per second and capped at the system maximum. It is
        // negated for the fling because mOffset moves opposite to the finger. The fling is bounded
        // by the first and last line offsets, with an overscroll of the first line's height.
        mVelocityTracker.computeCurrentVelocity(1000, mMaximumFlingVelocity);
        float velocityY = mVelocityTracker.getYVelocity();
        // 超过最小滑动速度时惯性滑动
        if (Math.abs(velocityY) > mMinimumFlingVelocity) {
            mOverScroller.fling(
                    0,
                    (int) mOffset,
                    0,
                    (int) (-velocityY),
                    0,
                    0,
                    0,
                    (int) getItemOffsetY(getLrcCount() - 1),
                    0,
                    (int) getTextHeight(0));
            invalidateView();
        }
        releaseVelocityTracker();
    }

    private boolean overScrolled() {
        return mOffset > getItemOffsetY(getLrcCount() - 1) || mOffset < 0;
    }

    private void releaseVelocityTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker.clear();
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    /**
     * 滚动到指定位置
     * @param line
     */
    private void scrollToPosition(int line) {
        // This 300 ms ValueAnimator runs separately from mOverScroller and writes mOffset on each
        // frame.
        float offsetY = getItemOffsetY(line);
        ValueAnimator animator = ValueAnimator.ofFloat(mOffset, offsetY);
        animator.addUpdateListener(valueAnimator -> {
            mOffset = (Float) valueAnimator.getAnimatedValue();
            invalidateView();
        });
        animator.setDuration(300);
        animator.start();
    }

}
