package informative.world.mobile.locator.sqlite;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Puts the prepopulated content database from assets into the app's database path. Only the first
 * construction copies; later ones find the file and do nothing.
 */
public class SQLiteAdapterContent {

    public static final String DATABASE_NAME = "mobilelocator_content.db";

    private Context context;

    public SQLiteAdapterContent(Context context) throws IOException {

        this.context = context;
        copyDatabase(context);

    }

    /**
     * Returns the database file, copying it from assets first when it is absent. The copy goes to
     * a temporary file that is renamed at the end, so a broken copy never counts as present.
     */
    public static synchronized File copyDatabase(Context context) throws IOException {
        File db_file = context.getDatabasePath(DATABASE_NAME);
        if (!db_file.exists()) {
            db_file.getParentFile().mkdirs();
            File tmp_file = new File(db_file.getPath() + ".tmp");
            InputStream input = context.getAssets().open(DATABASE_NAME);
            try {
                OutputStream output = new FileOutputStream(tmp_file);
                try {
                    byte[] buffer = new byte[8192];
                    int length;
                    while ((length = input.read(buffer)) > 0) {
                        output.write(buffer, 0, length);
                    }
                } finally {
                    output.close();
                }
            } finally {
                input.close();
            }
            if (!tmp_file.renameTo(db_file)) {
                throw new IOException("Could not copy " + DATABASE_NAME);
            }
        }
        return db_file;
    }

    // Nothing stays open between calls, so there is nothing to release.
    public void close() {

    }

}
