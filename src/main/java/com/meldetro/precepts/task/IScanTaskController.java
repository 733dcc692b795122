/*
 * Contract for a scan task controller: it reports a status, answers whether tasks should stop, and
 * registers observers under an int id used to remove them.
 */
package com.meldetro.precepts.task;

public interface IScanTaskController {

    /**
     * 返回任务管理器的状态
     */
    int getStatus();

    /**
     * 查看任务是否管理器停止,主要用于任务结束
     */
    boolean checkStop();


    /**
     * 添加观察者
     */
    int addObserver(IScanTaskControllerObserver observer);

    /**
     * 移除观察者
     */
    void removeObserver(int id);

    int TASK_CTRL_NONE = 0;
    int TASK_CTRL_STOP = 1;
    int TASK_CTRL_TIME_OUT = 2;
    int TASK_CTRL_PAUSE = 3;

}
