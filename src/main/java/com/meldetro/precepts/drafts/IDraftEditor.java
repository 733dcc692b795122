/*
 * Lets an editor load draft info into itself and build updated draft info.
 */
package com.meldetro.precepts.drafts;

/*
 *  草稿编辑者
 */

public interface IDraftEditor<T extends IDraftInfo> {

    void resetDraftInfo(T draftInfo);

    T generateDraftInfo(T oldDraftInfo);
}
