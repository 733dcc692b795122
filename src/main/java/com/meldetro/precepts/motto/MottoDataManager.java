/*
 * Process-wide cache of MottoInfo objects keyed by id, created lazily through a holder class on
 * the first getInstance call. Updates replace any entry with the same id and skip null items, and
 * lookups return null for unknown ids.
 */
package com.meldetro.precepts.motto;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MottoDataManager {

  public static MottoDataManager getInstance() {
    return MottoDataManager.Holder.instance;
  }

  private static class Holder {
    private static final MottoDataManager instance = new MottoDataManager();
  }

  private MottoDataManager() { }

  private Map<Integer, MottoInfo> mottoMap = new HashMap<>();

  public void updateMotto(MottoInfo motto) {
    if (motto == null) return;

    mottoMap.put(motto.id, motto);
  }

  public void updateMottoList(List<MottoInfo> mottoList) {
    if (mottoList == null || mottoList.isEmpty()) return;

    for (MottoInfo motto: mottoList) updateMotto(motto);
  }

  /**
   * @return null if not found
   */
  public MottoInfo getMotto(int mid) {
    return mottoMap.get(mid);
  }
}
