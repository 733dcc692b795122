/*
 * Runs one ValueAnimator whose fraction goes from 0 to 1, or 1 to 0 when reversed, and maps that
 * fraction onto every registered from/to pair, handing all current values to a listener together
 * on each frame. Callers register pairs, set duration, interpolator, reverse flag and listener,
 * then call start; the values array is sized in start, so pairs are registered before it. The
 * listener's onAnimationEnd fires once whether the animation finishes or is cancelled.
 */
package com.meldetro.precepts.ui.helper;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.List;

// 集成ValueAnimator，使用多个Tween同时执行
public class ValueAnimatorMultiple {
    private ValueAnimator mValueAnimator = null;
    private int mDuration = 0;      // ms 动画执行时间长度
    private Interpolator mInterpolator = null;

    // 操作的值的数据，通过registerData 添加
    private List<ValueData> mValueDataList = new ArrayList<>();
    
    // 更新监听
    private AnimUpdateListener mUpdateListener = null;
    
    // 当前更新的值，在start方法里分配
    private float [] mValues = null;
    
    /**
     * When true the fraction runs from 1 to 0, so each value travels from its to value back to its
     * from value.
     */
    private boolean mbReverse = false;

    // 监听动画执行过程中的所有update
    public interface AnimUpdateListener{
        // 有执行update
        void onAnimationUpdate(float [] values);
        
        // 动画执行结束
        void onAnimationEnd();
    }
    
    public void setUpdateListener(AnimUpdateListener updateListener){
        this.mUpdateListener = updateListener;
    }

    // 一个独立的变量Tween
    private class ValueData{
        // 起始值
        private float fromValue = 0.0F;

        // 差值，让toValue = fromValue + differenceValue
        // 可以是正数和负数
        private float difference = 0.0F;

        public ValueData(float from, float to){
            this.fromValue = from;
            this.difference = to - from;
        }

        public float getFromValue(){
            return fromValue;
        }

        public float getDifference(){
            return difference;
        }
    }

    public void registerData(float from, float to){
        ValueData data = new ValueData(from, to);
        mValueDataList.add(data);
    }

    public void setDuration(int duration){
        mDuration = duration;
    }

    public void setReverse(boolean reverse){
        mbReverse = reverse;
    }

    public void setInterpolator(Interpolator interpolator){
        mInterpolator = interpolator;
    }


    public void start(){
        // One slot per registered pair; the same array is refilled and passed on every update, so
        // a listener that keeps values across frames must copy them.
        mValues = new float[mValueDataList.size()];
        if(mbReverse) {
            mValueAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
        }else{
            mValueAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        }

        mValueAnimator.setDuration(mDuration);
        if(null != mInterpolator) {
            mValueAnimator.setInterpolator(mInterpolator);
        }

        mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // 得到 float 值，一般是 0 ~ 1
                float fraction = (float) animation.getAnimatedValue();

                updateAll(fraction);
            }
        });

        mValueAnimator.addListener(new Animator.AnimatorListener() {
            // ValueAnimator.cancel reports onAnimationCancel and then onAnimationEnd; this flag
            // keeps the listener's end callback to a single call.
            private boolean mCancelled = false;

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if(!mCancelled && null != mUpdateListener){
                    mUpdateListener.onAnimationEnd();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                mCancelled = true;
                if(null != mUpdateListener){
                    mUpdateListener.onAnimationEnd();
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        mValueAnimator.start();
    }

    public boolean isRunning(){
        if(null == mValueAnimator) return false;
        return mValueAnimator.isRunning();
    }

    // 取消动画
    public void cancel(){
        // Clearing the reference makes isRunning report false afterwards; a later start builds a
        // fresh animator.
        if(null != mValueAnimator) {
            mValueAnimator.cancel();
            mValueAnimator = null;
        }
    }
    
    private void updateAll(float fraction) {
        // Without a listener nothing is computed, since the values are only delivered through it.
        if(null == mUpdateListener) return;
        
        for(int i=0; i<mValueDataList.size(); i++){
            ValueData data = mValueDataList.get(i);

            // 根据 data，生成当前值
            mValues[i] = data.getFromValue() + data.getDifference() *fraction;
        }

        mUpdateListener.onAnimationUpdate(mValues);
    }
}
