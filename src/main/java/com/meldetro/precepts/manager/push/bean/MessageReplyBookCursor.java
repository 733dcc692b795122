/*
 * Writes MessageReplyBook objects into an ObjectBox store. The property ids are read once from
 * MessageReplyBook_ into static fields. put streams the entity's fields to the native cursor in
 * three collect calls: the first opens the record, the second adds more strings, and the last
 * closes it and returns the stored id. That id is then copied back into u_msg_id. Factory lets the
 * store build this cursor for a given transaction.
 */
package com.meldetro.precepts.manager.push.bean;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

public final class MessageReplyBookCursor extends Cursor<MessageReplyBook> {
    /**
     * Shared reader of u_msg_id, so getId and MessageReplyBook_ report the same key for an object.
     */
    private static final MessageReplyBook_.MessageReplyBookIdGetter ID_GETTER = MessageReplyBook_.__ID_GETTER;

    /**
     * The native layer keys values by property id, not by ordinal; tid, for example, resolves to
     * 13 although it is the second property.
     */
    private final static int __ID_tid = MessageReplyBook_.tid.id;
    private final static int __ID_reply_content = MessageReplyBook_.reply_content.id;
    private final static int __ID_to_content = MessageReplyBook_.to_content.id;
    private final static int __ID_time = MessageReplyBook_.time.id;
    private final static int __ID_action = MessageReplyBook_.action.id;
    private final static int __ID_unid = MessageReplyBook_.unid.id;
    private final static int __ID_author_avatar = MessageReplyBook_.author_avatar.id;
    private final static int __ID_author_nickname = MessageReplyBook_.author_nickname.id;
    private final static int __ID_author_is_admin = MessageReplyBook_.author_is_admin.id;
    private final static int __ID_report_id = MessageReplyBook_.report_id.id;
    private final static int __ID_short_message = MessageReplyBook_.short_message.id;

    public MessageReplyBookCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, MessageReplyBook_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(MessageReplyBook entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(MessageReplyBook entity) {
        // A null string is passed with property id 0, which makes the native side skip that slot,
        // so the field is left absent in the record rather than written as empty.
        int __id1 = entity.reply_content != null ? __ID_reply_content : 0;
        int __id2 = entity.to_content != null ? __ID_to_content : 0;
        int __id3 = entity.time != null ? __ID_time : 0;
        int __id4 = entity.action != null ? __ID_action : 0;
        // Flag 1 opens a new put. The key is 0 here because the id is only given on the closing
        // call.
        collect400000(cursor, 0, 1,
                __id1, entity.reply_content, __id2, entity.to_content,
                __id3, entity.time, __id4, entity.action);

        int __id5 = entity.author_avatar != null ? __ID_author_avatar : 0;
        int __id6 = entity.author_nickname != null ? __ID_author_nickname : 0;
        int __id7 = entity.author_is_admin != null ? __ID_author_is_admin : 0;
        int __id8 = entity.report_id != null ? __ID_report_id : 0;
        // Flag 0 marks a middle chunk that adds four more strings to the record already opened.
        collect400000(cursor, 0, 0,
                __id5, entity.author_avatar, __id6, entity.author_nickname,
                __id7, entity.author_is_admin, __id8, entity.report_id);

        int __id9 = entity.short_message != null ? __ID_short_message : 0;
        // The closing chunk uses flag 2 and passes the current u_msg_id as key; 0 asks the store
        // for a new id. It fills one string slot and two long slots (tid, unid), and every unused
        // slot gets id 0.
        entity.u_msg_id = collect313311(cursor, entity.u_msg_id, 2, __id9, entity.short_message, 0, null, 0, null, 0, null, __ID_tid, entity.tid, __ID_unid, entity.unid, 0,
                0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        return entity.u_msg_id;
    }

    static final class Factory implements CursorFactory<MessageReplyBook> {
        @Override
        public Cursor<MessageReplyBook> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new MessageReplyBookCursor(tx, cursor, boxStore);
        }
    }
}
