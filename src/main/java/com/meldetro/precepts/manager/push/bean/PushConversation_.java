/*
 * Describes the PushConversation entity to ObjectBox: its names, entity id 2, ten properties with
 * their ids, id as the key, how to read it, and the factory for PushConversationCursor. Every
 * EntityInfo getter returns one of the static constants, and PushConversationCursor takes its
 * property ids from the fields here.
 */
package com.meldetro.precepts.manager.push.bean;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class PushConversation_ implements EntityInfo<PushConversation> {

    public static final String __DB_NAME = "PushConversation";

    public static final int __ENTITY_ID = 2;

    public static final String __ENTITY_NAME = "PushConversation";

    public static final Class<PushConversation> __ENTITY_CLASS = PushConversation.class;

    static final PushConversationIdGetter __ID_GETTER = new PushConversationIdGetter();

    public static final CursorFactory<PushConversation> __CURSOR_FACTORY = new PushConversationCursor.Factory();

    /**
     * Declared before the properties because each passes it to its constructor. Static fields
     * initialise in order, so placing it later would leave them holding null.
     */
    public final static PushConversation_ __INSTANCE = new PushConversation_();

    //region Properties

    public final static Property<PushConversation> id =
            new Property<PushConversation>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    /**
     * Arguments are entity info, ordinal, model property id, Java type and name. Here every id is
     * the ordinal plus one, so type at ordinal 1 has id 2 and portrait at ordinal 9 has id 10.
     */
    public final static Property<PushConversation> type =
            new Property<PushConversation>(__INSTANCE, 1, 2, int.class, "type");

    public final static Property<PushConversation> title =
            new Property<PushConversation>(__INSTANCE, 2, 3, String.class, "title");

    public final static Property<PushConversation> message =
            new Property<PushConversation>(__INSTANCE, 3, 4, String.class, "message");

    public final static Property<PushConversation> updateTime =
            new Property<PushConversation>(__INSTANCE, 4, 5, long.class, "updateTime");

    public final static Property<PushConversation> lastMsgTime =
            new Property<PushConversation>(__INSTANCE, 5, 6, String.class, "lastMsgTime");

    public final static Property<PushConversation> fid =
            new Property<PushConversation>(__INSTANCE, 6, 7, long.class, "fid");

    public final static Property<PushConversation> newNum =
            new Property<PushConversation>(__INSTANCE, 7, 8, int.class, "newNum");

    public final static Property<PushConversation> count =
            new Property<PushConversation>(__INSTANCE, 8, 9, int.class, "count");

    public final static Property<PushConversation> portrait =
            new Property<PushConversation>(__INSTANCE, 9, 10, String.class, "portrait");

    //endregion

    @SuppressWarnings("unchecked")
    public final static Property<PushConversation>[] __ALL_PROPERTIES = new Property[]{
            id,
            type,
            title,
            message,
            updateTime,
            lastMsgTime,
            fid,
            newNum,
            count,
            portrait
    };

    /**
     * Points at id, the only property created with the id flag. It must follow that field in the
     * source, or initialisation would store null.
     */
    public final static Property<PushConversation> __ID_PROPERTY = id;

    @Override
    public Class<PushConversation> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    /**
     * Hands out the shared array itself, so changes a caller makes to it are seen by every later
     * caller.
     */
    @Override
    public Property<PushConversation>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<PushConversation> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<PushConversation> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<PushConversation> getCursorFactory() {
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

    static final class PushConversationIdGetter implements IdGetter<PushConversation> {
        @Override
        public long getId(PushConversation object) {
            // Reads the primitive field directly; a freshly constructed object returns 0 because
            // the field defaults to zero.
            return object.id;
        }
    }

}
