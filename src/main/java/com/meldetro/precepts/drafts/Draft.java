/*
 * ObjectBox entity for one stored draft: a store-assigned id, a DraftBox type constant, the save
 * time in milliseconds, and the content text.
 */
package com.meldetro.precepts.drafts;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * 草稿箱实体类：
 * （便于在ObjectBox中存取数据，不涉及修改相关逻辑）
 */
@Entity
public class Draft {
    @Id
    public long id;
    public int type;
    public long time;
    public String data;
}
