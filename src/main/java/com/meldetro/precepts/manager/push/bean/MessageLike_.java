/*
 * Describes the MessageLike entity to ObjectBox: its names, its entity id, the ten stored
 * properties, which one is the key, how to read the key and which cursor to create. The static
 * fields hold the data and the overridden getters just return them. MessageLikeCursor and query
 * code therefore share the same Property objects.
 */
package com.meldetro.precepts.manager.push.bean;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "MessageLike". Can be used for QueryBuilder and for referencing DB
 * names.
 */
public final class MessageLike_ implements EntityInfo<MessageLike> {

    public static final String __ENTITY_NAME = "MessageLike";

    public static final String __DB_NAME = "MessageLike";

    /**
     * Entity id within the store's model; MessageReceivedID_ uses 7.
     */
    public static final int __ENTITY_ID = 4;

    public static final Class<MessageLike> __ENTITY_CLASS = MessageLike.class;

    public static final CursorFactory<MessageLike> __CURSOR_FACTORY = new MessageLikeCursor.Factory();

    static final MessageLikeIdGetter __ID_GETTER = new MessageLikeIdGetter();

    /**
     * Must stay above the Property fields, because their constructors take __INSTANCE and static
     * fields initialize in textual order.
     */
    public final static MessageLike_ __INSTANCE = new MessageLike_();

    /**
     * The arguments are the entity, the position in __ALL_PROPERTIES, the property id, the type
     * and the name. The extra true marks u_msg_id as the id property.
     */
    public final static Property<MessageLike> u_msg_id = new Property<>(__INSTANCE, 0, 1, long.class, "u_msg_id", true, "u_msg_id");

    /**
     * Property ids do not follow field order (unid is 9, to_content is 3). MessageLikeCursor reads
     * them through .id, so the two files must agree.
     */
    public final static Property<MessageLike> unid = new Property<>(__INSTANCE, 1, 9, long.class, "unid");

    public final static Property<MessageLike> to_content = new Property<>(__INSTANCE, 2, 3, String.class, "to_content");

    public final static Property<MessageLike> author_avatar = new Property<>(__INSTANCE, 3, 5, String.class, "author_avatar");

    public final static Property<MessageLike> author_nickname = new Property<>(__INSTANCE, 4, 6, String.class, "author_nickname");

    public final static Property<MessageLike> author_is_admin = new Property<>(__INSTANCE, 5, 7, boolean.class, "author_is_admin");

    public final static Property<MessageLike> time = new Property<>(__INSTANCE, 6, 8, String.class, "time");

    public final static Property<MessageLike> action = new Property<>(__INSTANCE, 7, 10, String.class, "action");

    public final static Property<MessageLike> report_id = new Property<>(__INSTANCE, 8, 11, String.class, "report_id");

    public final static Property<MessageLike> short_message = new Property<>(__INSTANCE, 9, 12, String.class, "short_message");

    /**
     * Listed in ordinal order from 0 to 9, matching each Property's second constructor argument.
     */
    @SuppressWarnings("unchecked")
    public final static Property<MessageLike>[] __ALL_PROPERTIES = new Property[]{
            u_msg_id,
            unid,
            to_content,
            author_avatar,
            author_nickname,
            author_is_admin,
            time,
            action,
            report_id,
            short_message
    };

    public final static Property<MessageLike> __ID_PROPERTY = u_msg_id;

    @Override
    public Class<MessageLike> getEntityClass() {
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
    public Property<MessageLike>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<MessageLike> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<MessageLike> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<MessageLike> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    /**
     * Reads u_msg_id directly; it is 0 on a freshly constructed MessageLike because the field has
     * no initializer.
     */
    static final class MessageLikeIdGetter implements IdGetter<MessageLike> {
        @Override
        public long getId(MessageLike entity) {
            return entity.u_msg_id;
        }
    }
}
