/*
 * Holds the metadata ObjectBox needs for MessageReceivedID. That covers the entity name, entity id
 * 7, and its single property u_msg_id, which is both the full property list and the id property.
 * It also provides the id getter and the cursor factory, and each getter only returns the matching
 * static field.
 */
package com.meldetro.precepts.manager.push.bean;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "MessageReceivedID". Can be used for QueryBuilder and for referencing DB
 * names.
 */
public final class MessageReceivedID_ implements EntityInfo<MessageReceivedID> {

    public static final String __ENTITY_NAME = "MessageReceivedID";

    public static final String __DB_NAME = "MessageReceivedID";

    public static final int __ENTITY_ID = 7;

    public static final Class<MessageReceivedID> __ENTITY_CLASS = MessageReceivedID.class;

    public static final CursorFactory<MessageReceivedID> __CURSOR_FACTORY = new MessageReceivedIDCursor.Factory();

    static final MessageReceivedIDIdGetter __ID_GETTER = new MessageReceivedIDIdGetter();

    /**
     * Declared before u_msg_id because that Property's constructor takes __INSTANCE, and static
     * fields initialize in textual order.
     */
    public final static MessageReceivedID_ __INSTANCE = new MessageReceivedID_();

    /**
     * Property id 1 at ordinal 0, flagged as the id; the cursor's put stores nothing else.
     */
    public final static Property<MessageReceivedID> u_msg_id = new Property<>(__INSTANCE, 0, 1, long.class, "u_msg_id", true, "u_msg_id");

    @SuppressWarnings("unchecked")
    public final static Property<MessageReceivedID>[] __ALL_PROPERTIES = new Property[]{
            u_msg_id
    };

    public final static Property<MessageReceivedID> __ID_PROPERTY = u_msg_id;

    @Override
    public Class<MessageReceivedID> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Property<MessageReceivedID>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<MessageReceivedID> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<MessageReceivedID> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<MessageReceivedID> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    /**
     * Reads u_msg_id directly, the same field that MessageReceivedIDCursor.put writes back.
     */
    static final class MessageReceivedIDIdGetter implements IdGetter<MessageReceivedID> {
        @Override
        public long getId(MessageReceivedID entity) {
            return entity.u_msg_id;
        }
    }
}
