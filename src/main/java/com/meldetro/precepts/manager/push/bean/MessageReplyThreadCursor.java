/*
 * Writes MessageReplyThread objects into ObjectBox. put sends eight strings in two four-slot
 * chunks. It then closes the record with one call carrying tid, unid and author_is_admin as
 * numbers, and copies the returned id into u_msg_id. Factory creates the cursor for a transaction.
 */
package com.meldetro.precepts.manager.push.bean;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

public final class MessageReplyThreadCursor extends Cursor<MessageReplyThread> {
    /**
     * Reads u_msg_id for getId, so the store sees the same key as the entity's getId method.
     */
    private static final MessageReplyThread_.MessageReplyThreadIdGetter ID_GETTER = MessageReplyThread_.__ID_GETTER;

    private final static int __ID_tid = MessageReplyThread_.tid.id;
    private final static int __ID_reply_content = MessageReplyThread_.reply_content.id;
    private final static int __ID_to_content = MessageReplyThread_.to_content.id;
    private final static int __ID_time = MessageReplyThread_.time.id;
    private final static int __ID_action = MessageReplyThread_.action.id;
    private final static int __ID_unid = MessageReplyThread_.unid.id;
    private final static int __ID_author_avatar = MessageReplyThread_.author_avatar.id;
    private final static int __ID_author_nickname = MessageReplyThread_.author_nickname.id;
    /**
     * Only the property id is kept here; the boolean value itself is converted in put.
     */
    private final static int __ID_author_is_admin = MessageReplyThread_.author_is_admin.id;
    private final static int __ID_report_id = MessageReplyThread_.report_id.id;
    private final static int __ID_short_message = MessageReplyThread_.short_message.id;

    public MessageReplyThreadCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, MessageReplyThread_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(MessageReplyThread entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(MessageReplyThread entity) {
        // Null strings get property id 0, which makes the native side skip that slot.
        int __id1 = entity.reply_content != null ? __ID_reply_content : 0;
        int __id2 = entity.to_content != null ? __ID_to_content : 0;
        int __id3 = entity.time != null ? __ID_time : 0;
        int __id4 = entity.action != null ? __ID_action : 0;
        // Flag 1 opens the put, with key 0 because the id comes only on the final call.
        collect400000(cursor, 0, 1,
                __id1, entity.reply_content, __id2, entity.to_content,
                __id3, entity.time, __id4, entity.action);

        int __id5 = entity.author_avatar != null ? __ID_author_avatar : 0;
        int __id6 = entity.author_nickname != null ? __ID_author_nickname : 0;
        int __id7 = entity.report_id != null ? __ID_report_id : 0;
        // short_message goes into this middle chunk because the closing call has no string slots,
        // only four long slots.
        int __id8 = entity.short_message != null ? __ID_short_message : 0;
        collect400000(cursor, 0, 0,
                __id5, entity.author_avatar, __id6, entity.author_nickname,
                __id7, entity.report_id, __id8, entity.short_message);

        // Flag 2 completes the put, and a u_msg_id of 0 asks the store for a new id.
        // author_is_admin becomes 1 or 0 in a long slot, and the fourth long slot is unused (id
        // 0).
        entity.u_msg_id = collect004000(cursor, entity.u_msg_id, 2, __ID_tid, entity.tid, __ID_unid, entity.unid, __ID_author_is_admin, entity.author_is_admin ? 1 : 0, 0,
                0);
        return entity.u_msg_id;
    }

    static final class Factory implements CursorFactory<MessageReplyThread> {
        @Override
        public Cursor<MessageReplyThread> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new MessageReplyThreadCursor(tx, cursor, boxStore);
        }
    }
}
