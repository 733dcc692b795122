/*
 * Describes the MessageSystem entity to ObjectBox: its names, entity id 5, one Property per stored
 * field, the key property, how to read the key and which factory builds MessageSystemCursor.
 * MessageSystemCursor reads its property ids from the constants here, so the ids written by put
 * are exactly those defined in this class. Each EntityInfo getter returns a static constant.
 */
package com.meldetro.precepts.manager.push.bean;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class MessageSystem_ implements EntityInfo<MessageSystem> {

    public static final String __DB_NAME = "MessageSystem";

    public static final int __ENTITY_ID = 5;

    public static final String __ENTITY_NAME = "MessageSystem";

    public static final Class<MessageSystem> __ENTITY_CLASS = MessageSystem.class;

    /**
     * Shared with MessageSystemCursor, which keeps it as its own ID_GETTER.
     */
    static final MessageSystemIdGetter __ID_GETTER = new MessageSystemIdGetter();

    public static final CursorFactory<MessageSystem> __CURSOR_FACTORY = new MessageSystemCursor.Factory();

    /**
     * Must come before the Property fields, which pass it to their constructors. Static
     * initialisation runs top to bottom, so a later position would give them null.
     */
    public final static MessageSystem_ __INSTANCE = new MessageSystem_();

    //region Properties

    public final static Property<MessageSystem> u_msg_id =
            new Property<MessageSystem>(__INSTANCE, 0, 1, long.class, "u_msg_id", true, "u_msg_id");

    /**
     * Arguments are entity info, ordinal, model property id, Java type and name. Ids equal the
     * ordinal plus one up to message (unid is ordinal 1, id 2), then diverge: action at ordinal 5
     * uses id 12, and author_is_volunteer at ordinal 9 uses id 14.
     */
    public final static Property<MessageSystem> unid =
            new Property<MessageSystem>(__INSTANCE, 1, 2, long.class, "unid");

    public final static Property<MessageSystem> message_type =
            new Property<MessageSystem>(__INSTANCE, 2, 3, int.class, "message_type");

    public final static Property<MessageSystem> title =
            new Property<MessageSystem>(__INSTANCE, 3, 4, String.class, "title");

    public final static Property<MessageSystem> message =
            new Property<MessageSystem>(__INSTANCE, 4, 5, String.class, "message");

    public final static Property<MessageSystem> action =
            new Property<MessageSystem>(__INSTANCE, 5, 12, String.class, "action");

    public final static Property<MessageSystem> author_avatar =
            new Property<MessageSystem>(__INSTANCE, 6, 7, String.class, "author_avatar");

    public final static Property<MessageSystem> author_nickname =
            new Property<MessageSystem>(__INSTANCE, 7, 8, String.class, "author_nickname");

    public final static Property<MessageSystem> author_is_admin =
            new Property<MessageSystem>(__INSTANCE, 8, 9, boolean.class, "author_is_admin");

    /**
     * Declared boolean but written by MessageSystemCursor through an int slot as 1 or 0.
     */
    public final static Property<MessageSystem> author_is_volunteer =
            new Property<MessageSystem>(__INSTANCE, 9, 14, boolean.class, "author_is_volunteer");

    public final static Property<MessageSystem> time =
            new Property<MessageSystem>(__INSTANCE, 10, 11, String.class, "time");

    public final static Property<MessageSystem> report_id =
            new Property<MessageSystem>(__INSTANCE, 11, 13, String.class, "report_id");

    //endregion

    @SuppressWarnings("unchecked")
    public final static Property<MessageSystem>[] __ALL_PROPERTIES = new Property[]{
            u_msg_id,
            unid,
            message_type,
            title,
            message,
            action,
            author_avatar,
            author_nickname,
            author_is_admin,
            author_is_volunteer,
            time,
            report_id
    };

    /**
     * Must follow u_msg_id, the one property flagged as the id, or it would be null at
     * initialisation.
     */
    public final static Property<MessageSystem> __ID_PROPERTY = u_msg_id;

    @Override
    public Class<MessageSystem> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public Property<MessageSystem>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<MessageSystem> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<MessageSystem> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<MessageSystem> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    static final class MessageSystemIdGetter implements IdGetter<MessageSystem> {
        @Override
        public long getId(MessageSystem object) {
            // A null object throws NullPointerException.
            return object.u_msg_id;
        }
    }

}
