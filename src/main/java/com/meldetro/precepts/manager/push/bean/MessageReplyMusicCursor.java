/*
 * Writes MessageReplyMusic objects into ObjectBox. The property ids come from MessageReplyMusic_
 * at class load. put sends eight strings in two four-slot chunks, then closes the record with
 * short_message, tid and unid and copies the id the store returns into u_msg_id. Factory creates
 * the cursor inside a transaction.
 */
package com.meldetro.precepts.manager.push.bean;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

public final class MessageReplyMusicCursor extends Cursor<MessageReplyMusic> {
    /**
     * Reads u_msg_id, the same key MessageReplyMusic_ declares as the id property.
     */
    private static final MessageReplyMusic_.MessageReplyMusicIdGetter ID_GETTER = MessageReplyMusic_.__ID_GETTER;

    /**
     * These hold property ids rather than ordinals; tid's id is 13 although it is listed second.
     */
    private final static int __ID_tid = MessageReplyMusic_.tid.id;
    private final static int __ID_reply_content = MessageReplyMusic_.reply_content.id;
    private final static int __ID_to_content = MessageReplyMusic_.to_content.id;
    private final static int __ID_time = MessageReplyMusic_.time.id;
    private final static int __ID_action = MessageReplyMusic_.action.id;
    private final static int __ID_unid = MessageReplyMusic_.unid.id;
    private final static int __ID_author_avatar = MessageReplyMusic_.author_avatar.id;
    private final static int __ID_author_nickname = MessageReplyMusic_.author_nickname.id;
    private final static int __ID_author_is_admin = MessageReplyMusic_.author_is_admin.id;
    private final static int __ID_report_id = MessageReplyMusic_.report_id.id;
    private final static int __ID_short_message = MessageReplyMusic_.short_message.id;

    public MessageReplyMusicCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, MessageReplyMusic_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(MessageReplyMusic entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(MessageReplyMusic entity) {
        // Property id 0 tells the native side to skip a slot, so a null string is left out of the
        // record.
        int __id1 = entity.reply_content != null ? __ID_reply_content : 0;
        int __id2 = entity.to_content != null ? __ID_to_content : 0;
        int __id3 = entity.time != null ? __ID_time : 0;
        int __id4 = entity.action != null ? __ID_action : 0;
        // Flag 1 starts the put, with key 0 because the id is only sent on the final call.
        collect400000(cursor, 0, 1, __id1, entity.reply_content,
                __id2, entity.to_content, __id3, entity.time, __id4, entity.action);

        int __id5 = entity.author_avatar != null ? __ID_author_avatar : 0;
        int __id6 = entity.author_nickname != null ? __ID_author_nickname : 0;
        int __id7 = entity.author_is_admin != null ? __ID_author_is_admin : 0;
        int __id8 = entity.report_id != null ? __ID_report_id : 0;
        // Flag 0 appends four more strings to the same open record.
        collect400000(cursor, 0, 0, __id5, entity.author_avatar,
                __id6, entity.author_nickname, __id7, entity.author_is_admin, __id8, entity.report_id);

        int __id9 = entity.short_message != null ? __ID_short_message : 0;
        // Flag 2 completes the put. The key is the current u_msg_id, and 0 asks the store to
        // assign one. The call carries one string and the longs tid and unid; all other slots get
        // id 0.
        entity.u_msg_id = collect313311(cursor, entity.u_msg_id, 2, __id9, entity.short_message, 0, null, 0, null, 0, null,
                __ID_tid, entity.tid, __ID_unid, entity.unid, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        return entity.u_msg_id;
    }

    static final class Factory implements CursorFactory<MessageReplyMusic> {
        @Override
        public Cursor<MessageReplyMusic> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new MessageReplyMusicCursor(tx, cursor, boxStore);
        }
    }
}
