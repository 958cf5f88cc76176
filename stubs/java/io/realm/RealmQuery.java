// Stand-in for Realm Java 1.x (io.realm.RealmQuery): filters the objects of one class kept by the
// in-memory Realm; equalTo compares the named field's value (read through the model's realmGet$
// accessor, or the field itself).
package io.realm;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public final class RealmQuery<E extends RealmModel> {

    private final Realm realm;
    private final Class<E> clazz;
    private final List<Condition> conditions = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value, Case casing) {
        // The field name is checked only when the query runs, where a missing one throws, while
        // Realm rejects it here.
        conditions.add(new Condition(fieldName, value, casing));
        return this;
    }

    public E findFirst() {
        for (E object : realm.objectsOf(clazz)) {
            if (matches(object)) {
                return object;
            }
        }
        return null;
    }

    public RealmResults<E> findAll() {
        List<E> found = new ArrayList<>();
        for (E object : realm.objectsOf(clazz)) {
            if (matches(object)) {
                found.add(object);
            }
        }
        return new RealmResults<>(found);
    }

    private boolean matches(E object) {
        for (Condition condition : conditions) {
            Object actual = readField(object, condition.fieldName);
            boolean equal;
            if (condition.value == null) {
                equal = actual == null;
            } else if (!(actual instanceof String)) {
                // A field that is not a String just fails to match, where Realm throws on the type
                // mismatch.
                equal = false;
            } else if (condition.casing == Case.INSENSITIVE) {
                equal = condition.value.equalsIgnoreCase((String) actual);
            } else {
                equal = condition.value.equals(actual);
            }
            if (!equal) {
                return false;
            }
        }
        return true;
    }

    private Object readField(E object, String fieldName) {
        try {
            try {
                Method getter = object.getClass().getMethod("realmGet$" + fieldName);
                return getter.invoke(object);
            } catch (NoSuchMethodException noAccessor) {
                for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
                    try {
                        Field field = c.getDeclaredField(fieldName);
                        field.setAccessible(true);
                        return field.get(object);
                    } catch (NoSuchFieldException ignored) {
                        // look in the superclass
                    }
                }
                throw new IllegalArgumentException("Field '" + fieldName + "' does not exist in " + clazz.getSimpleName());
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot read field '" + fieldName + "'", e);
        }
    }

    private static final class Condition {
        final String fieldName;
        final String value;
        final Case casing;

        Condition(String fieldName, String value, Case casing) {
            this.fieldName = fieldName;
            this.value = value;
            this.casing = casing;
        }
    }
}
