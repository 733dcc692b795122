/*
 * Lets a long calculation poll whether its owner has asked it to stop.
 */
package com.meldetro.precepts.manager.ZhengqiValue;

public interface INotifyStop {

    public boolean isStop();
}
