/*
 * Describes the ImConversation entity to ObjectBox: its database and entity names, entity id 10,
 * the eight stored properties, which of them is the id, how to read the id from an object, and
 * which cursor factory builds cursors for it. The store reads all of this through the EntityInfo
 * getters, and each getter returns a constant declared here. Changing a property therefore means
 * keeping its constant, its position in the property array and its ordinal in step.
 */
package com.meldetro.precepts.im.bean;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class ImConversation_ implements EntityInfo<ImConversation> {

  public static final String __DB_NAME = "ImConversation";

  public static final int __ENTITY_ID = 10;

  public static final String __ENTITY_NAME = "ImConversation";

  public static final Class<ImConversation> __ENTITY_CLASS = ImConversation.class;

  /**
   * __INSTANCE must stay above the Property fields. Static fields initialize in source order and
   * each Property takes __INSTANCE as its owner, so moving it below them would build them with
   * null.
   */
  @SuppressWarnings("unchecked")
  public static final ImConversation_ __INSTANCE = new ImConversation_();

  /**
   * The arguments are owner, ordinal, property id, type and name. The trailing true and "id" mark
   * this long field as the entity id, which __ID_PROPERTY also points at.
   */
  public static final Property<ImConversation> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

  public static final Property<ImConversation> uid = new Property<>(__INSTANCE, 1, 2, String.class, "uid");

  public static final Property<ImConversation> updateTime = new Property<>(__INSTANCE, 2, 3, long.class, "updateTime");

  public static final Property<ImConversation> newNum = new Property<>(__INSTANCE, 3, 4, int.class, "newNum");

  public static final Property<ImConversation> nickname = new Property<>(__INSTANCE, 4, 5, String.class, "nickname");

  public static final Property<ImConversation> avatar = new Property<>(__INSTANCE, 5, 6, String.class, "avatar");

  public static final Property<ImConversation> is_admin = new Property<>(__INSTANCE, 6, 7, boolean.class, "is_admin");

  public static final Property<ImConversation> lastMsgJson = new Property<>(__INSTANCE, 7, 8, String.class, "lastMsgJson");

  /**
   * Array order matches the ordinals 0 to 7 given to each Property above.
   */
  @SuppressWarnings("unchecked")
  public static final Property<ImConversation>[] __ALL_PROPERTIES = new Property[]{
      id,
      uid,
      updateTime,
      newNum,
      nickname,
      avatar,
      is_admin,
      lastMsgJson
  };

  public static final Property<ImConversation> __ID_PROPERTY = id;

  public static final CursorFactory<ImConversation> __CURSOR_FACTORY = new ImConversationCursor.Factory();

  /**
   * Reads the id straight from the public field, with no lookup.
   */
  final static class ImConversationIdGetter implements IdGetter<ImConversation> {
    @Override
    public long getId(ImConversation entity) {
      return entity.id;
    }
  }

  static final ImConversationIdGetter __ID_GETTER = new ImConversationIdGetter();

  @Override
  public Class<ImConversation> getEntityClass() {
    return __ENTITY_CLASS;
  }

  @Override
  public String getEntityName() {
    return "ImConversation";
  }

  @Override
  public String getDbName() {
    return "ImConversation";
  }

  @Override
  public Property<ImConversation>[] getAllProperties() {
    return __ALL_PROPERTIES;
  }

  @Override
  public Property<ImConversation> getIdProperty() {
    return __ID_PROPERTY;
  }

  @Override
  public IdGetter<ImConversation> getIdGetter() {
    return __ID_GETTER;
  }

  @Override
  public CursorFactory<ImConversation> getCursorFactory() {
    return __CURSOR_FACTORY;
  }

  @Override
  public int getEntityId() {
    return 10;
  }
}
