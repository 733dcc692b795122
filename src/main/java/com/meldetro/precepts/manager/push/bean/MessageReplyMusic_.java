/*
 * Describes the MessageReplyMusic entity to ObjectBox. It gives its names and entity id, and its
 * twelve properties with ordinal, property id and Java type. It names u_msg_id as the key and
 * supplies the id getter and the cursor factory. MessageReplyMusicCursor reads its property ids
 * from the Property fields here, and the store uses the EntityInfo getters on __INSTANCE.
 */
package com.meldetro.precepts.manager.push.bean;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class MessageReplyMusic_ implements EntityInfo<MessageReplyMusic> {
    public static final String __DB_NAME = "MessageReplyMusic";

    /**
     * Entity id in the store model; MessageReplyBook_ uses 13, so the two types do not collide.
     */
    public static final int __ENTITY_ID = 12;

    public static final String __ENTITY_NAME = "MessageReplyMusic";

    public static final Class<MessageReplyMusic> __ENTITY_CLASS = MessageReplyMusic.class;

    /**
     * The store creates a MessageReplyMusicCursor through this whenever it writes or reads this
     * entity.
     */
    public static final CursorFactory<MessageReplyMusic> __CURSOR_FACTORY = new MessageReplyMusicCursor.Factory();

    static final MessageReplyMusicIdGetter __ID_GETTER = new MessageReplyMusicIdGetter();

    /**
     * Declared ahead of the Property fields on purpose: their constructors receive __INSTANCE
     * during static initialisation, and declaring it later would pass them null.
     */
    public final static MessageReplyMusic_ __INSTANCE = new MessageReplyMusic_();

    /**
     * Arguments are entity info, ordinal, property id, Java type and name. The true flag makes
     * this the id property, stored as u_msg_id.
     */
    public final static Property<MessageReplyMusic> u_msg_id = new Property<>(__INSTANCE, 0, 1, long.class, "u_msg_id", true, "u_msg_id");
    /**
     * Ordinal 1 but property id 13. The cursor sends 13 for tid, so the two numbers must not be
     * confused.
     */
    public final static Property<MessageReplyMusic> tid = new Property<>(__INSTANCE, 1, 13, long.class, "tid");
    public final static Property<MessageReplyMusic> reply_content = new Property<>(__INSTANCE, 2, 3, String.class, "reply_content");
    public final static Property<MessageReplyMusic> to_content = new Property<>(__INSTANCE, 3, 4, String.class, "to_content");
    public final static Property<MessageReplyMusic> time = new Property<>(__INSTANCE, 4, 5, String.class, "time");
    public final static Property<MessageReplyMusic> action = new Property<>(__INSTANCE, 5, 6, String.class, "action");
    public final static Property<MessageReplyMusic> unid = new Property<>(__INSTANCE, 6, 7, long.class, "unid");
    public final static Property<MessageReplyMusic> author_avatar = new Property<>(__INSTANCE, 7, 8, String.class, "author_avatar");
    public final static Property<MessageReplyMusic> author_nickname = new Property<>(__INSTANCE, 8, 9, String.class, "author_nickname");
    public final static Property<MessageReplyMusic> author_is_admin = new Property<>(__INSTANCE, 9, 10, String.class, "author_is_admin");
    public final static Property<MessageReplyMusic> report_id = new Property<>(__INSTANCE, 10, 11, String.class, "report_id");
    public final static Property<MessageReplyMusic> short_message = new Property<>(__INSTANCE, 11, 12, String.class, "short_message");

    /**
     * Kept in ordinal order, so the index of each entry equals its ordinal, from 0 to 11.
     */
    public final static Property<MessageReplyMusic>[] __ALL_PROPERTIES = new Property[]{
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
     * Same object as u_msg_id, so getIdProperty and the id getter point at one field.
     */
    public final static Property<MessageReplyMusic> __ID_PROPERTY = u_msg_id;

    @Override
    public Class<MessageReplyMusic> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public Property<MessageReplyMusic>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<MessageReplyMusic> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<MessageReplyMusic> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<MessageReplyMusic> getCursorFactory() {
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
     * Returns u_msg_id unchanged; 0 means the object has never been put.
     */
    static final class MessageReplyMusicIdGetter implements IdGetter<MessageReplyMusic> {
        @Override
        public long getId(MessageReplyMusic object) {
            return object.u_msg_id;
        }
    }
}
