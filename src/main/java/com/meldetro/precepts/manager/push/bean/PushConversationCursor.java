/*
 * Writes PushConversation objects into ObjectBox in two native collect calls. The first opens the
 * record with the four string fields; the second adds the key and the numeric fields, completes
 * the record and returns the id. Property ids are cached from PushConversation_, and the factory
 * lets the store open this cursor inside a transaction.
 */
package com.meldetro.precepts.manager.push.bean;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor for "PushConversation".
 */
public final class PushConversationCursor extends Cursor<PushConversation> {
    private static final PushConversation_.PushConversationIdGetter ID_GETTER = PushConversation_.__ID_GETTER;

    private static final int __ID_type = PushConversation_.type.id;
    private static final int __ID_title = PushConversation_.title.id;
    private static final int __ID_message = PushConversation_.message.id;
    private static final int __ID_updateTime = PushConversation_.updateTime.id;
    private static final int __ID_lastMsgTime = PushConversation_.lastMsgTime.id;
    private static final int __ID_fid = PushConversation_.fid.id;
    private static final int __ID_newNum = PushConversation_.newNum.id;
    private static final int __ID_count = PushConversation_.count.id;
    private static final int __ID_portrait = PushConversation_.portrait.id;

    public PushConversationCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, PushConversation_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(PushConversation entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(PushConversation entity) {
        String title = entity.getTitle();
        // A null string goes with property id 0, so its slot is skipped and nothing is written for
        // it. For instance, a null lastMsgTime gives __id6 = 0.
        int __id3 = title != null ? __ID_title : 0;
        String message = entity.getMessage();
        int __id4 = message != null ? __ID_message : 0;
        String lastMsgTime = entity.getLastMsgTime();
        int __id6 = lastMsgTime != null ? __ID_lastMsgTime : 0;
        String portrait = entity.portrait;
        int __id10 = portrait != null ? __ID_portrait : 0;
        collect400000(cursor, 0, PUT_FLAG_FIRST,
                __id3, title, __id4, message, __id6, lastMsgTime, __id10, portrait);

        // All string and byte-array slots are empty here because the strings went in the first
        // call. updateTime, fid and type fill the three long slots, and newNum and count fill two
        // int slots. timeAgo is never passed, so it is not stored.
        long __assignedId = collect313311(cursor, entity.id, PUT_FLAG_COMPLETE,
                0, null, 0, null, 0, null, 0, null,
                __ID_updateTime, entity.getUpdateTime(), __ID_fid, entity.getFid(), __ID_type, entity.getType(),
                __ID_newNum, entity.getNewNum(), __ID_count, entity.getCount(), 0, 0,
                0, 0, 0, 0);
        // Storing the returned id keeps the object tied to the record the store wrote.
        entity.id = __assignedId;
        return __assignedId;
    }

    /** Internal class to be used by ObjectBox to create cursors. */
    static final class Factory implements CursorFactory<PushConversation> {
        @Override
        public Cursor<PushConversation> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new PushConversationCursor(tx, cursor, boxStore);
        }
    }
}
