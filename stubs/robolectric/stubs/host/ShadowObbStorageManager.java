/*
 * Stand-in for Android's OBB mount service, which is the host's part and which Robolectric does
 * not have: a Robolectric shadow of StorageManager with only mountObb and getMountedObbPath,
 * registered for all tests in robolectric.properties. It mounts an OBB that is a zip archive by
 * unpacking it into a mount folder of its own for that file, and tells the listener on the main
 * looper, as the mount service does. A mount lasts as long as the process that made it (here, the
 * test's application): mounting the same file again meanwhile answers ERROR_ALREADY_MOUNTED.
 */
package stubs.host;

import android.os.Handler;
import android.os.Looper;
import android.os.storage.OnObbStateChangeListener;
import android.os.storage.StorageManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowStorageManager;

@Implements(StorageManager.class)
public class ShadowObbStorageManager extends ShadowStorageManager {
    private static final Map<String, File> MOUNTS = new ConcurrentHashMap<>();
    private static Object process;

    @Implementation
    protected boolean mountObb(final String rawPath, String key, final OnObbStateChangeListener listener) {
        File obb = new File(rawPath);
        if (!obb.isFile()) {
            throw new IllegalArgumentException("OBB file does not exist");
        }
        if (process != RuntimeEnvironment.getApplication()) {
            MOUNTS.clear();
            process = RuntimeEnvironment.getApplication();
        }
        int state = OnObbStateChangeListener.MOUNTED;
        try {
            if (MOUNTS.containsKey(rawPath)) {
                state = OnObbStateChangeListener.ERROR_ALREADY_MOUNTED;
            }
            else {
                MOUNTS.put(rawPath, unpack(obb));
            }
        }
        catch (IOException e) {
            state = OnObbStateChangeListener.ERROR_COULD_NOT_MOUNT;
        }
        final int result = state;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override public void run() {
                listener.onObbStateChange(rawPath, result);
            }
        });
        return true;
    }

    @Implementation
    protected String getMountedObbPath(String rawPath) {
        File dir = MOUNTS.get(rawPath);
        return dir == null ? null : dir.getPath();
    }

    private static File unpack(File obb) throws IOException {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "obb/" + obb.getName());
        try (ZipFile zip = new ZipFile(obb)) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File out = new File(dir, entry.getName());
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                out.getParentFile().mkdirs();
                try (InputStream in = zip.getInputStream(entry)) {
                    Files.copy(in, out.toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        return dir;
    }
}
