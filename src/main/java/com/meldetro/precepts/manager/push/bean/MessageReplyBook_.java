/*
 * Describes the MessageReplyBook entity to ObjectBox: its names, its numeric entity id, and its
 * twelve properties with their ordinals, ids and Java types. It also says which property is the
 * id, how to read that id, and which factory builds a cursor. MessageReplyBookCursor takes its
 * property ids from the static fields here, and the store reaches the rest through the EntityInfo
 * getters on __INSTANCE.
 */
package com.meldetro.precepts.manager.push.bean;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class MessageReplyBook_ implements EntityInfo<MessageReplyBook> {
    public static final String __DB_NAME = "MessageReplyBook";

    /**
     * Numeric id of this entity in the store model. MessageReplyMusic_ uses 12, so the two types
     * stay apart.
     */
    public static final int __ENTITY_ID = 13;

    public static final String __ENTITY_NAME = "MessageReplyBook";

    public static final Class<MessageReplyBook> __ENTITY_CLASS = MessageReplyBook.class;

    /**
     * The store builds MessageReplyBookCursor through this factory whenever it needs to read or
     * write this entity.
     */
    public static final CursorFactory<MessageReplyBook> __CURSOR_FACTORY = new MessageReplyBookCursor.Factory();

    static final MessageReplyBookIdGetter __ID_GETTER = new MessageReplyBookIdGetter();

    /**
     * Must be declared before the Property fields: they pass __INSTANCE to their constructors
     * during static initialisation, so moving it below them would hand them null.
     */
    public final static MessageReplyBook_ __INSTANCE = new MessageReplyBook_();

    /**
     * The arguments are entity info, ordinal, property id, Java type and name. The extra true
     * marks u_msg_id as the id property, stored under the same name.
     */
    public final static Property<MessageReplyBook> u_msg_id = new Property<>(__INSTANCE, 0, 1, long.class, "u_msg_id", true, "u_msg_id");
    /**
     * Ordinal and id need not match: tid is ordinal 1 but id 13, and 13 is the value the cursor
     * sends for it.
     */
    public final static Property<MessageReplyBook> tid = new Property<>(__INSTANCE, 1, 13, long.class, "tid");
    public final static Property<MessageReplyBook> reply_content = new Property<>(__INSTANCE, 2, 3, String.class, "reply_content");
    public final static Property<MessageReplyBook> to_content = new Property<>(__INSTANCE, 3, 4, String.class, "to_content");
    public final static Property<MessageReplyBook> time = new Property<>(__INSTANCE, 4, 5, String.class, "time");
    public final static Property<MessageReplyBook> action = new Property<>(__INSTANCE, 5, 6, String.class, "action");
    public final static Property<MessageReplyBook> unid = new Property<>(__INSTANCE, 6, 7, long.class, "unid");
    public final static Property<MessageReplyBook> author_avatar = new Property<>(__INSTANCE, 7, 8, String.class, "author_avatar");
    public final static Property<MessageReplyBook> author_nickname = new Property<>(__INSTANCE, 8, 9, String.class, "author_nickname");
    public final static Property<MessageReplyBook> author_is_admin = new Property<>(__INSTANCE, 9, 10, String.class, "author_is_admin");
    public final static Property<MessageReplyBook> report_id = new Property<>(__INSTANCE, 10, 11, String.class, "report_id");
    public final static Property<MessageReplyBook> short_message = new Property<>(__INSTANCE, 11, 12, String.class, "short_message");

    /**
     * Listed in ordinal order, so each property's index here equals its ordinal, from u_msg_id at
     * 0 to short_message at 11.
     */
    public final static Property<MessageReplyBook>[] __ALL_PROPERTIES = new Property[]{
        u_msg_id,
        tid,
        reply_content,
        to_content,
        time,
        action,
        unid,
        author_avatar,
        author_nickname,
        author_is_admin,
        report_id,
        short_message
    };

    /**
     * The same object as u_msg_id, so the store and the id getter agree on which field is the key.
     */
    public final static Property<MessageReplyBook> __ID_PROPERTY = u_msg_id;

    @Override
    public Class<MessageReplyBook> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public Property<MessageReplyBook>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<MessageReplyBook> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<MessageReplyBook> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<MessageReplyBook> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    /**
     * Reads u_msg_id directly from the object. A value of 0 means the object has not yet been put.
     */
    static final class MessageReplyBookIdGetter implements IdGetter<MessageReplyBook> {
        @Override
        public long getId(MessageReplyBook object) {
            return object.u_msg_id;
        }
    }
}
