// Stand-in for Realm Java 1.x (io.realm.Realm): an in-memory object store. It keeps the objects the
// app copies in (one store per configuration path, shared by all threads), finds them through
// queries and deletes them; changes are made inside a write transaction, which one thread at a
// time holds and which cancelTransaction undoes.
package io.realm;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Realm {

    private static final Map<String, Store> stores = new HashMap<>();
    private static RealmConfiguration defaultConfiguration;

    private final Store store;
    private boolean closed;

    private Realm(Store store) {
        this.store = store;
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        defaultConfiguration = configuration;
    }

    public static synchronized Realm getDefaultInstance() {
        if (defaultConfiguration == null) {
            throw new NullPointerException("No default RealmConfiguration was set; call setDefaultConfiguration first");
        }
        Store store = stores.get(defaultConfiguration.getPath());
        if (store == null) {
            store = new Store();
            stores.put(defaultConfiguration.getPath(), store);
        }
        // Each call gives a new instance over the shared store, usable from any thread, while
        // Realm caches instances per thread and throws when one is used on another thread.
        return new Realm(store);
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(this, clazz);
    }

    // Objects of the class, in the order they were copied in.
    <E extends RealmModel> List<E> objectsOf(Class<E> clazz) {
        List<E> result = new ArrayList<>();
        synchronized (store) {
            for (RealmModel object : store.objects) {
                if (clazz.isInstance(object)) {
                    result.add(clazz.cast(object));
                }
            }
        }
        return result;
    }

    public void beginTransaction() {
        checkOpen();
        synchronized (store) {
            if (store.writer == Thread.currentThread()) {
                throw new IllegalStateException("The Realm is already in a write transaction");
            }
            while (store.writer != null) {
                try {
                    store.wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    throw new IllegalStateException("Interrupted while waiting for the write transaction", e);
                }
            }
            store.writer = Thread.currentThread();
            store.undo.clear();
        }
    }

    public void commitTransaction() {
        synchronized (store) {
            store.checkInTransaction();
            store.endTransaction();
        }
    }

    public void cancelTransaction() {
        synchronized (store) {
            store.checkInTransaction();
            for (int i = store.undo.size() - 1; i >= 0; i--) {
                store.undo.get(i).run();
            }
            // Copies made in the transaction become plain unmanaged objects that keep their
            // values, where Realm leaves them invalid.
            store.endTransaction();
        }
    }

    public boolean isInTransaction() {
        synchronized (store) {
            return store.writer == Thread.currentThread();
        }
    }

    public void close() {
        // Marks only this instance closed: the store and its objects stay, and commitTransaction
        // and cancelTransaction don't check the flag, unlike Realm.
        closed = true;
    }

    private void checkOpen() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed.");
        }
    }

    /**
     * Keeps a copy of the object (its fields, copied one by one) and returns the kept copy.
     */
    public <E extends RealmModel> E copyToRealm(E object) {
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        checkOpen();
        synchronized (store) {
            store.checkInTransaction();
            if (object instanceof RealmObject && ((RealmObject) object).store == store) {
                return object;
            }
            // The copy is shallow, so objects and lists its fields refer to are shared with the
            // original instead of copied in as Realm does with linked objects, and its setters
            // need no transaction.
            final E copy = copyOf(object);
            store.objects.add(copy);
            if (copy instanceof RealmObject) {
                ((RealmObject) copy).store = store;
            }
            store.undo.add(new Runnable() {
                @Override
                public void run() {
                    store.remove(copy);
                }
            });
            return copy;
        }
    }

    @SuppressWarnings("unchecked")
    private static <E extends RealmModel> E copyOf(E object) {
        try {
            Constructor<?> constructor = object.getClass().getDeclaredConstructor();
            constructor.setAccessible(true);
            E copy = (E) constructor.newInstance();
            for (Class<?> c = object.getClass(); c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (Modifier.isStatic(field.getModifiers())) {
                        continue;
                    }
                    field.setAccessible(true);
                    field.set(copy, field.get(object));
                }
            }
            return copy;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot copy " + object.getClass().getName() + " into Realm", e);
        }
    }

    public interface Transaction {
        void execute(Realm realm);
    }

    // The objects kept for one configuration path, and its write transaction.
    static final class Store {
        final List<RealmModel> objects = new ArrayList<>();
        final List<Runnable> undo = new ArrayList<>();
        Thread writer;

        void checkInTransaction() {
            if (writer != Thread.currentThread()) {
                throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
            }
        }

        void endTransaction() {
            undo.clear();
            writer = null;
            notifyAll();
        }

        // Removes by identity, not by equals.
        int remove(RealmModel object) {
            for (int i = 0; i < objects.size(); i++) {
                if (objects.get(i) == object) {
                    objects.remove(i);
                    if (object instanceof RealmObject) {
                        ((RealmObject) object).store = null;
                    }
                    return i;
                }
            }
            return -1;
        }

        synchronized void delete(final RealmObject object) {
            checkInTransaction();
            final int index = remove(object);
            if (index >= 0) {
                undo.add(new Runnable() {
                    @Override
                    public void run() {
                        objects.add(index, object);
                        object.store = Store.this;
                    }
                });
            }
        }
    }
}
