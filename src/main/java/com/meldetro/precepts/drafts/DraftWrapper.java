/*
 * Pairs a stored Draft record with its JSON payload, parsed once at construction into type T.
 * updateDraftInfo serialises new info, stamps the current time and saves the record through
 * DraftBox; delete removes the record there.
 */
package com.meldetro.precepts.drafts;

import com.alibaba.fastjson.JSON;

/*
 *  用于对应到某一个Draft
 */

public class DraftWrapper<T extends IDraftInfo> {

  private final Draft draft;
  private Class<T> clazz;
  private T draftInfo;

  protected DraftWrapper(Draft d, Class<T> c) {
    draft = d;
    clazz = c;
    draftInfo = unwrap();
  }

  /**
   * A null payload and a parse failure both give null, so getDraftInfo may return null.
   */
  protected T unwrap() {
    T info = null;
    if (draft.data != null) {
      try {
        info = JSON.parseObject(draft.data, clazz);
      } catch (Exception e) {
      }
    }
    return info;
  }

  public long getDraftTime() {
    return draft.time;
  }

  public final T getDraftInfo() {
    return draftInfo;
  }

  public final void delete() {
    DraftBox.getInstance().deleteDraft(draft);
  }

  long getDraftId() {
    return draft.id;
  }

  /**
   * Passing null clears the payload, but the time is still stamped and the record still saved.
   */
  final void updateDraftInfo(T info) {
    draftInfo = info;
    if (info == null) {
      draft.data = null;
    } else {
      try {
        draft.data = JSON.toJSONString(info);
      } catch (Exception e) {
        // DO NOTHING
      }
    }
    draft.time = System.currentTimeMillis();
    DraftBox.getInstance().updateDraft(draft);
  }
}
