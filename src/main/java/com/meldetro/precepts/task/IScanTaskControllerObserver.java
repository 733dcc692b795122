package com.meldetro.precepts.task;

/**
 * Receives the controller's state changes. pause is given its time in milliseconds.
 */
public interface IScanTaskControllerObserver {
    /**
     * 停止
     */
    void stop();

    /**
     * 超时
     */
    void timeout();

    /**
     * 暂停
     *
     * @param pauseTs 暂停时间,单位ms
     */
    void pause(long pauseTs);

    /**
     * 重置状态
     */
    void reset();


    /**
     * 恢复状态
     */
    void resume();
}
