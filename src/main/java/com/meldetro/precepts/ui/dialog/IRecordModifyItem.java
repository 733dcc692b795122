/*
 * Declares a single method, getTimes, that returns an int.
 */
package com.meldetro.precepts.ui.dialog;

public interface IRecordModifyItem {

    int getTimes();
}
