/*
 * Describes the MessageReplyThread entity to ObjectBox: its database and entity names, entity id
 * 1, one Property per stored field, which field is the key, how to read that key from an object
 * and which factory builds cursors. Every getter of the EntityInfo interface returns one of the
 * static constants, so the whole description is fixed once the class is initialised. The property
 * ids given here must agree with the ids the store model expects.
 */
package com.meldetro.precepts.manager.push.bean;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class MessageReplyThread_ implements EntityInfo<MessageReplyThread> {

    public static final String __DB_NAME = "MessageReplyThread";

    public static final int __ENTITY_ID = 1;

    public static final String __ENTITY_NAME = "MessageReplyThread";

    public static final Class<MessageReplyThread> __ENTITY_CLASS = MessageReplyThread.class;

    static final MessageReplyThreadIdGetter __ID_GETTER = new MessageReplyThreadIdGetter();

    public static final CursorFactory<MessageReplyThread> __CURSOR_FACTORY = new MessageReplyThreadCursor.Factory();

    /**
     * Created before the Property fields below because each of them passes __INSTANCE to its
     * constructor. Static fields initialise in declaration order, so moving this line lower would
     * hand them null.
     */
    public final static MessageReplyThread_ __INSTANCE = new MessageReplyThread_();

    //region Properties

    public final static Property<MessageReplyThread> u_msg_id =
            new Property<MessageReplyThread>(__INSTANCE, 0, 16, long.class, "u_msg_id", true, "u_msg_id");

    /**
     * Arguments are the owning entity info, the ordinal (position in __ALL_PROPERTIES), the
     * property id in the model, the Java type and the name. For example, tid is ordinal 1 with id
     * 2. Ordinals run 0 to 11, while ids are spread between 2 and 20 and are not in order.
     */
    public final static Property<MessageReplyThread> tid =
            new Property<MessageReplyThread>(__INSTANCE, 1, 2, long.class, "tid");

    public final static Property<MessageReplyThread> reply_content =
            new Property<MessageReplyThread>(__INSTANCE, 2, 5, String.class, "reply_content");

    public final static Property<MessageReplyThread> to_content =
            new Property<MessageReplyThread>(__INSTANCE, 3, 6, String.class, "to_content");

    public final static Property<MessageReplyThread> time =
            new Property<MessageReplyThread>(__INSTANCE, 4, 14, String.class, "time");

    public final static Property<MessageReplyThread> action =
            new Property<MessageReplyThread>(__INSTANCE, 5, 18, String.class, "action");

    public final static Property<MessageReplyThread> unid =
            new Property<MessageReplyThread>(__INSTANCE, 6, 10, long.class, "unid");

    public final static Property<MessageReplyThread> author_avatar =
            new Property<MessageReplyThread>(__INSTANCE, 7, 11, String.class, "author_avatar");

    public final static Property<MessageReplyThread> author_nickname =
            new Property<MessageReplyThread>(__INSTANCE, 8, 12, String.class, "author_nickname");

    public final static Property<MessageReplyThread> author_is_admin =
            new Property<MessageReplyThread>(__INSTANCE, 9, 13, boolean.class, "author_is_admin");

    public final static Property<MessageReplyThread> report_id =
            new Property<MessageReplyThread>(__INSTANCE, 10, 19, String.class, "report_id");

    public final static Property<MessageReplyThread> short_message =
            new Property<MessageReplyThread>(__INSTANCE, 11, 20, String.class, "short_message");

    //endregion

    @SuppressWarnings("unchecked")
    public final static Property<MessageReplyThread>[] __ALL_PROPERTIES = new Property[]{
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
     * Points at u_msg_id, the only property built with the id flag set to true and given its own
     * name as database name. It must follow u_msg_id so that static initialisation does not copy a
     * null.
     */
    public final static Property<MessageReplyThread> __ID_PROPERTY = u_msg_id;

    @Override
    public Class<MessageReplyThread> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    /**
     * Returns the shared array itself, so a caller that writes into it changes the list for every
     * later caller.
     */
    @Override
    public Property<MessageReplyThread>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<MessageReplyThread> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<MessageReplyThread> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<MessageReplyThread> getCursorFactory() {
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

    static final class MessageReplyThreadIdGetter implements IdGetter<MessageReplyThread> {
        @Override
        public long getId(MessageReplyThread object) {
            // Returns the raw field value; a null object throws NullPointerException.
            return object.u_msg_id;
        }
    }

}
