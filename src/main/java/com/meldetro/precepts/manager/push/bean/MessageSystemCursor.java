/*
 * Writes MessageSystem objects into ObjectBox. put splits the fields across two native collect
 * calls: the first opens the record with four strings, and the second adds the remaining strings,
 * the key and the numbers and closes it. Property ids come from MessageSystem_, and the factory
 * lets the store create this cursor for a transaction.
 */
package com.meldetro.precepts.manager.push.bean;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor for "MessageSystem".
 */
public final class MessageSystemCursor extends Cursor<MessageSystem> {
    private static final MessageSystem_.MessageSystemIdGetter ID_GETTER = MessageSystem_.__ID_GETTER;

    private static final int __ID_unid = MessageSystem_.unid.id;
    private static final int __ID_message_type = MessageSystem_.message_type.id;
    private static final int __ID_title = MessageSystem_.title.id;
    private static final int __ID_message = MessageSystem_.message.id;
    private static final int __ID_action = MessageSystem_.action.id;
    private static final int __ID_author_avatar = MessageSystem_.author_avatar.id;
    private static final int __ID_author_nickname = MessageSystem_.author_nickname.id;
    private static final int __ID_author_is_admin = MessageSystem_.author_is_admin.id;
    private static final int __ID_author_is_volunteer = MessageSystem_.author_is_volunteer.id;
    private static final int __ID_time = MessageSystem_.time.id;
    private static final int __ID_report_id = MessageSystem_.report_id.id;

    public MessageSystemCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, MessageSystem_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(MessageSystem entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(MessageSystem entity) {
        String title = entity.title;
        // A null string is sent with property id 0 so that slot carries no value. For example, a
        // null title gives __id4 = 0, and title is skipped.
        int __id4 = title != null ? __ID_title : 0;
        String message = entity.message;
        int __id5 = message != null ? __ID_message : 0;
        String action = entity.action;
        int __id12 = action != null ? __ID_action : 0;
        String author_avatar = entity.author_avatar;
        int __id7 = author_avatar != null ? __ID_author_avatar : 0;
        // PUT_FLAG_FIRST starts the object and passes 0 as key; the real key is only given in the
        // completing call below.
        collect400000(cursor, 0, PUT_FLAG_FIRST,
                __id4, title, __id5, message, __id12, action, __id7, author_avatar);

        String author_nickname = entity.author_nickname;
        int __id8 = author_nickname != null ? __ID_author_nickname : 0;
        String time = entity.time;
        int __id11 = time != null ? __ID_time : 0;
        String report_id = entity.report_id;
        int __id13 = report_id != null ? __ID_report_id : 0;
        // The three long slots carry unid, message_type and author_is_admin, and the first int
        // slot carries author_is_volunteer; booleans become 1 or 0. Slots with id 0 stay empty.
        // my_sex, my_uid and short_message are not passed, so put does not store them.
        long __assignedId = collect313311(cursor, entity.u_msg_id, PUT_FLAG_COMPLETE,
                __id8, author_nickname, __id11, time, __id13, report_id, 0, null,
                __ID_unid, entity.unid, __ID_message_type, entity.message_type, __ID_author_is_admin,
                entity.author_is_admin ? 1 : 0, __ID_author_is_volunteer, entity.author_is_volunteer ? 1 : 0,
                0, 0, 0, 0,
                0, 0, 0, 0);
        // Writing the returned id back leaves the object carrying the key the store used.
        entity.u_msg_id = __assignedId;
        return __assignedId;
    }

    /** Internal class to be used by ObjectBox to create cursors. */
    static final class Factory implements CursorFactory<MessageSystem> {
        @Override
        public Cursor<MessageSystem> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new MessageSystemCursor(tx, cursor, boxStore);
        }
    }
}
