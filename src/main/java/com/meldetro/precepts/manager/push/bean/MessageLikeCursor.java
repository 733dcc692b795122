/*
 * Writes MessageLike objects into ObjectBox. put splits the entity across two native collect
 * calls. The first carries four string properties; the second carries the other three strings plus
 * unid and author_is_admin, and returns the stored id. Factory lets MessageLike_ create a cursor
 * for a given transaction.
 */
package com.meldetro.precepts.manager.push.bean;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor for MessageLike.
 */
public final class MessageLikeCursor extends Cursor<MessageLike> {
    private final static MessageLike_.MessageLikeIdGetter ID_GETTER = MessageLike_.__ID_GETTER;


    /**
     * Property ids from MessageLike_, passed to the collect calls so each value lands in its own
     * property.
     */
    private final static int __ID_unid = MessageLike_.unid.id;
    private final static int __ID_to_content = MessageLike_.to_content.id;
    private final static int __ID_author_avatar = MessageLike_.author_avatar.id;
    private final static int __ID_author_nickname = MessageLike_.author_nickname.id;
    private final static int __ID_author_is_admin = MessageLike_.author_is_admin.id;
    private final static int __ID_time = MessageLike_.time.id;
    private final static int __ID_action = MessageLike_.action.id;
    private final static int __ID_report_id = MessageLike_.report_id.id;
    private final static int __ID_short_message = MessageLike_.short_message.id;

    public MessageLikeCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, MessageLike_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(MessageLike entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(MessageLike entity) {
        String to_content = entity.to_content;
        // A null string gets property id 0, the same 0 used for unused slots below, so that value
        // is skipped rather than written.
        int __id3 = to_content != null ? __ID_to_content : 0;
        String author_avatar = entity.author_avatar;
        int __id4 = author_avatar != null ? __ID_author_avatar : 0;
        String author_nickname = entity.author_nickname;
        int __id5 = author_nickname != null ? __ID_author_nickname : 0;
        String time = entity.time;
        int __id8 = time != null ? __ID_time : 0;
        // This is the first of two calls, so it passes id 0; the final call supplies
        // entity.u_msg_id.
        collect400000(cursor, 0, 1,
                __id3, to_content,
                __id4, author_avatar,
                __id5, author_nickname,
                __id8, time);
        String action = entity.action;
        int __id11 = action != null ? __ID_action : 0;
        String report_id = entity.report_id;
        int __id12 = report_id != null ? __ID_report_id : 0;
        String short_message = entity.short_message;
        int __id13 = short_message != null ? __ID_short_message : 0;
        // Slots this entity does not need are filled with 0 or null, and the boolean
        // author_is_admin is written as 1 or 0.
        long id = collect313311(cursor, entity.u_msg_id, 2,
                __id11, action,
                __id12, report_id,
                __id13, short_message,
                0, null,
                __ID_unid, entity.unid,
                __ID_author_is_admin, entity.author_is_admin ? 1 : 0,
                0, 0, 0, 0, 0,
                0, 0, 0, 0, 0,
                0, 0);
        // The returned id is written back, so an entity put with u_msg_id 0 carries its assigned
        // id afterwards.
        entity.u_msg_id = id;
        return id;
    }

    static final class Factory implements CursorFactory<MessageLike> {
        @Override
        public Cursor<MessageLike> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new MessageLikeCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }
}
