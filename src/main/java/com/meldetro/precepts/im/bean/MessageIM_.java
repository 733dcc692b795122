/*
 * Describes MessageIM to ObjectBox: its names, entity id 11, the ten stored properties, the id
 * property, an id getter and the MessageIMCursor factory. Only these ten fields are persisted.
 * Other MessageIM fields, such as my_uid, other_nickname, pulled and showTime, have no Property
 * here. MessageIMCursor reads its slot ids from these constants.
 */
package com.meldetro.precepts.im.bean;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class MessageIM_ implements EntityInfo<MessageIM> {

  public static final String __DB_NAME = "MessageIM";

  public static final int __ENTITY_ID = 11;

  public static final String __ENTITY_NAME = "MessageIM";

  public static final Class<MessageIM> __ENTITY_CLASS = MessageIM.class;

  /**
   * Must stay above the Property fields, which take __INSTANCE as their owner. Statics initialize
   * in source order, so if this were placed lower, the Property fields would be built with null.
   */
  @SuppressWarnings("unchecked")
  public static final MessageIM_ __INSTANCE = new MessageIM_();

  /**
   * The arguments are owner, ordinal, property id, type and name. true and "id" mark this as the
   * entity id that put fills in.
   */
  public static final Property<MessageIM> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

  public static final Property<MessageIM> local_id = new Property<>(__INSTANCE, 1, 2, long.class, "local_id");

  public static final Property<MessageIM> time = new Property<>(__INSTANCE, 2, 3, long.class, "time");

  public static final Property<MessageIM> mid = new Property<>(__INSTANCE, 3, 4, long.class, "mid");

  public static final Property<MessageIM> conv_id = new Property<>(__INSTANCE, 4, 5, long.class, "conv_id");

  public static final Property<MessageIM> from_uid = new Property<>(__INSTANCE, 5, 6, String.class, "from_uid");

  public static final Property<MessageIM> to_uid = new Property<>(__INSTANCE, 6, 7, String.class, "to_uid");

  public static final Property<MessageIM> type = new Property<>(__INSTANCE, 7, 8, String.class, "type");

  public static final Property<MessageIM> msg_status = new Property<>(__INSTANCE, 8, 9, int.class, "msg_status");

  public static final Property<MessageIM> content = new Property<>(__INSTANCE, 9, 10, String.class, "content");

  /**
   * Order follows the ordinals 0 to 9.
   */
  @SuppressWarnings("unchecked")
  public static final Property<MessageIM>[] __ALL_PROPERTIES = new Property[]{
      id,
      local_id,
      time,
      mid,
      conv_id,
      from_uid,
      to_uid,
      type,
      msg_status,
      content
  };

  public static final Property<MessageIM> __ID_PROPERTY = id;

  public static final CursorFactory<MessageIM> __CURSOR_FACTORY = new MessageIMCursor.Factory();

  /**
   * Reads the id straight from the public field. MessageIMCursor.getId uses it through
   * __ID_GETTER.
   */
  final static class MessageIMIdGetter implements IdGetter<MessageIM> {
    @Override
    public long getId(MessageIM entity) {
      return entity.id;
    }
  }

  static final MessageIMIdGetter __ID_GETTER = new MessageIMIdGetter();

  @Override
  public Class<MessageIM> getEntityClass() {
    return __ENTITY_CLASS;
  }

  @Override
  public String getEntityName() {
    return "MessageIM";
  }

  @Override
  public String getDbName() {
    return "MessageIM";
  }

  @Override
  public Property<MessageIM>[] getAllProperties() {
    return __ALL_PROPERTIES;
  }

  @Override
  public Property<MessageIM> getIdProperty() {
    return __ID_PROPERTY;
  }

  @Override
  public IdGetter<MessageIM> getIdGetter() {
    return __ID_GETTER;
  }

  @Override
  public CursorFactory<MessageIM> getCursorFactory() {
    return __CURSOR_FACTORY;
  }

  @Override
  public int getEntityId() {
    return 11;
  }
}
