/*
 * ObjectBox cursor that writes ImConversation entities. put sends the string properties in a first
 * collect call and the numeric ones in a second, completing call that returns the id the store
 * assigned, which is written back into entity.id. Property ids come from the ImConversation_ model
 * class, and the nested Factory lets the store create this cursor for a transaction.
 */
package com.meldetro.precepts.im.bean;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor for entity "ImConversation".
 *
 * @see io.objectbox.Cursor
 */
public final class ImConversationCursor extends Cursor<ImConversation> {
    /**
     * Reads an entity's id for getId.
     */
    private final static ImConversation_.ImConversationIdGetter ID_GETTER = ImConversation_.__ID_GETTER;

    /**
     * Property ids looked up once from the model class and reused on every put.
     */
    private final static int __ID_uid = ImConversation_.uid.id;
    private final static int __ID_updateTime = ImConversation_.updateTime.id;
    private final static int __ID_newNum = ImConversation_.newNum.id;
    private final static int __ID_nickname = ImConversation_.nickname.id;
    private final static int __ID_avatar = ImConversation_.avatar.id;
    private final static int __ID_is_admin = ImConversation_.is_admin.id;
    private final static int __ID_lastMsgJson = ImConversation_.lastMsgJson.id;

    @Override
    public final long getId(ImConversation entity) {
        return ID_GETTER.getId(entity);
    }

    public ImConversationCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, ImConversation_.__INSTANCE, boxStore);
    }

    @Override
    public final long put(ImConversation entity) {
        String uid = entity.uid;
        // A null string is sent with property id 0, marking that slot as unused in this call.
        int __id1 = uid != null ? __ID_uid : 0;
        String nickname = entity.nickname;
        int __id4 = nickname != null ? __ID_nickname : 0;
        String avatar = entity.avatar;
        int __id5 = avatar != null ? __ID_avatar : 0;
        String lastMsgJson = entity.lastMsgJson;
        int __id7 = lastMsgJson != null ? __ID_lastMsgJson : 0;

        // PUT_FLAG_FIRST with id 0 starts the put; the id is given only in the completing call.
        collect400000(cursor, 0, PUT_FLAG_FIRST,
                __id1, uid, __id4, nickname, __id5, avatar, __id7, lastMsgJson);

        // PUT_FLAG_COMPLETE finishes the put with entity.id, which is 0 for a new entity; the
        // boolean is stored as 1 or 0 and the trailing zeros fill an unused slot.
        long __assignedId = collect004000(cursor, entity.id, PUT_FLAG_COMPLETE,
                __ID_updateTime, entity.updateTime,
                __ID_newNum, entity.newNum,
                __ID_is_admin, entity.is_admin ? 1 : 0,
                0, 0);

        // Writing the id back means a later put of the same object updates its row instead of
        // adding a new one.
        entity.id = __assignedId;
        return __assignedId;
    }

    /**
     * @noinspection unused
     */
    static final class Factory implements CursorFactory<ImConversation> {
        @Override
        public Cursor<ImConversation> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new ImConversationCursor(tx, cursor, boxStore);
        }
    }
}
