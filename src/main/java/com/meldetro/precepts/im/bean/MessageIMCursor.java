/*
 * Writes MessageIM objects into ObjectBox. The nested Factory builds one cursor per transaction
 * and cursor handle. put hands every stored field to the native collect calls, then copies the
 * assigned id back into the object. The property ids are read once from MessageIM_, so the two
 * classes must change together.
 */
package com.meldetro.precepts.im.bean;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

public final class MessageIMCursor extends Cursor<MessageIM> {

  static final class Factory implements CursorFactory<MessageIM> {
    @Override
    public Cursor<MessageIM> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
      return new MessageIMCursor(tx, cursor, boxStore);
    }
  }

  private static final MessageIM_.MessageIMIdGetter ID_GETTER = MessageIM_.__ID_GETTER;

  /**
   * Cached ids of each stored field, used as slot ids in the collect calls in put.
   */
  private final static int __ID_local_id = MessageIM_.local_id.id;
  private final static int __ID_time = MessageIM_.time.id;
  private final static int __ID_mid = MessageIM_.mid.id;
  private final static int __ID_conv_id = MessageIM_.conv_id.id;
  private final static int __ID_from_uid = MessageIM_.from_uid.id;
  private final static int __ID_to_uid = MessageIM_.to_uid.id;
  private final static int __ID_type = MessageIM_.type.id;
  private final static int __ID_msg_status = MessageIM_.msg_status.id;
  private final static int __ID_content = MessageIM_.content.id;

  public MessageIMCursor(Transaction tx, long cursor, BoxStore boxStore) {
    super(tx, cursor, MessageIM_.__INSTANCE, boxStore);
  }

  @Override
  public final long getId(MessageIM entity) {
    return ID_GETTER.getId(entity);
  }

  /**
   * Puts an entity into the database.
   *
   * @param entity the entity to be written and updated with an assigned entity ID.
   */
  @Override
  public final long put(MessageIM entity) {
    String from_uid = entity.from_uid;
    // A null string is sent with id 0, so that property is not written on this put.
    int fromUidId = from_uid != null ? __ID_from_uid : 0;
    String to_uid = entity.to_uid;
    int toUidId = to_uid != null ? __ID_to_uid : 0;
    String type = entity.type;
    int typeId = type != null ? __ID_type : 0;
    String content = entity.content;
    int contentId = content != null ? __ID_content : 0;

    // Flag 1 on this call opens the put, and flag 2 on the last call completes it. Slots passed
    // with id 0 in between are unused.
    collect400000(cursor, 0, 1, fromUidId, from_uid, toUidId, to_uid, typeId, type, contentId, content);
    collect313311(cursor, 0, 0,
            0, null,0, null,
            0, null,0, null,
            __ID_local_id, entity.local_id, __ID_time, entity.time, __ID_mid, entity.mid,
            __ID_msg_status, entity.msg_status, 0, 0, 0, 0,
            0, 0, 0, 0);
    // With an entity.id of 0 the store picks a new id. The returned id is written back so that
    // later puts update the same row.
    long __assignedId = collect004000(cursor, entity.id, 2, __ID_conv_id, entity.conv_id,
            0, 0, 0, 0, 0, 0);
    entity.id = __assignedId;
    return __assignedId;
  }
}
