/*
 * Describes the Draft entity to ObjectBox: its names, entity id, four properties, which of them is
 * the id, how to read an object's id and which cursor factory to use. Static fields are
 * initialised in declaration order, so __INSTANCE exists before the Property constants that take
 * it as an argument. The getters return these shared constants and create nothing.
 */
package com.meldetro.precepts.drafts;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "Draft". Can be used for QueryBuilder and for referencing DB names.
 */
public final class Draft_ implements EntityInfo<Draft> {

    public static final String __DB_NAME = "Draft";

    public static final int __ENTITY_ID = 17;

    public static final String __ENTITY_NAME = "Draft";

    public static final Class<Draft> __ENTITY_CLASS = Draft.class;

    public static final CursorFactory<Draft> __CURSOR_FACTORY = new DraftCursor.Factory();

    static final DraftIdGetter __ID_GETTER = new DraftIdGetter();

    public final static Draft_ __INSTANCE = new Draft_();

    /**
     * Arguments are the owning entity, the property's position, its property id, its Java type and
     * name; for id, a flag marks it as the id property and gives its database name.
     */
    public final static Property<Draft> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public final static Property<Draft> type = new Property<>(__INSTANCE, 1, 2, int.class, "type");
    /**
     * Position and property id differ here: data is at position 2 with id 4, and time is at
     * position 3 with id 3.
     */
    public final static Property<Draft> data = new Property<>(__INSTANCE, 2, 4, String.class, "data");

    public final static Property<Draft> time = new Property<>(__INSTANCE, 3, 3, long.class, "time");

    /**
     * Lists the properties by position, 0 to 3, not by property id.
     */
    public final static Property<Draft>[] __ALL_PROPERTIES = new Property[]{id, type, data,
            time};

    public final static Property<Draft> __ID_PROPERTY = id;

    @Override
    public String getEntityName() {
        return "Draft";
    }

    @Override
    public int getEntityId() {
        return 17;
    }

    @Override
    public Class<Draft> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        return "Draft";
    }

    @Override
    public Property<Draft>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<Draft> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<Draft> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<Draft> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    /**
     * Returns the id field as it stands, with no lookup or conversion.
     */
    static final class DraftIdGetter implements IdGetter<Draft> {
        @Override
        public long getId(Draft object) {
            return object.id;
        }
    }

}
