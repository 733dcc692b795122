/*
 * Writes MessageReceivedID objects into ObjectBox, whose only stored value is the id. Factory
 * hands new cursors to MessageReceivedID_.
 */
package com.meldetro.precepts.manager.push.bean;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor for MessageReceivedID.
 */
public final class MessageReceivedIDCursor extends Cursor<MessageReceivedID> {
    private final static MessageReceivedID_.MessageReceivedIDIdGetter ID_GETTER = MessageReceivedID_.__ID_GETTER;

    public MessageReceivedIDCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, MessageReceivedID_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(MessageReceivedID entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(MessageReceivedID entity) {
        // With no other properties, a single collect call with every other slot zeroed both starts
        // and completes the put. The returned id is stored back into u_msg_id.
        return entity.u_msg_id = collect004000(cursor, entity.u_msg_id, 3,
                0, 0, 0, 0, 0, 0, 0, 0);
    }

    static final class Factory implements CursorFactory<MessageReceivedID> {
        @Override
        public Cursor<MessageReceivedID> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new MessageReceivedIDCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }
}
