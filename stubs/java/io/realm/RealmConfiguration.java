// Stand-in for Realm Java 1.x (io.realm.RealmConfiguration): names the store a Realm opens (the
// default file in the app's files folder); the in-memory Realm keeps one store per path.
package io.realm;

import android.content.Context;

import java.io.File;

public final class RealmConfiguration {

    private final String path;

    private RealmConfiguration(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public static final class Builder {
        private final File folder;

        public Builder(Context context) {
            folder = context.getFilesDir();
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(new File(folder, "default.realm").getAbsolutePath());
        }
    }
}
