/*
 * Keeps a registry of known native libraries, each flagged as necessary or optional and as loaded
 * or not. loadLibraryStatic and loadLibraryWithPath mark an entry loaded only after the system
 * load returns without error. The two query methods list names still unloaded. callLoadLibraryLazy
 * forwards requests for such names to a registered listener instead of loading them itself.
 */
package com.navercorp.vtech.util;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SoLoader implements ISoLoader {
    /**
     * Created lazily by getSoLoader; the package-private constructor still allows separate
     * instances within the package.
     */
    private static SoLoader instance = null;

    /**
     * Keyed by the same string stored in each entry's name, so lookups by name and the key sets
     * returned by the queries agree.
     */
    private Map<String, LibraryEntry> libraries = new HashMap<>();
    private OnLoadLibraryEventListener listener = null;

    /**
     * The first eight entries are necessary; usb100, uvc and UVCCamera are optional. All start
     * unloaded.
     */
    SoLoader() {
        libraries.put("RTMPPublisher", new LibraryEntry("RTMPPublisher", true));
        libraries.put("avutil", new LibraryEntry("avutil", true));
        libraries.put("avcodec", new LibraryEntry("avcodec", true));
        libraries.put("avformat", new LibraryEntry("avformat", true));
        libraries.put("MP4Writer", new LibraryEntry("MP4Writer", true));
        libraries.put("VoicePhaser", new LibraryEntry("VoicePhaser", true));
        libraries.put("gameplay", new LibraryEntry("gameplay", true));
        libraries.put("AudioProc", new LibraryEntry("AudioProc", true));
        libraries.put("usb100", new LibraryEntry("usb100", false));
        libraries.put("uvc", new LibraryEntry("uvc", false));
        libraries.put("UVCCamera", new LibraryEntry("UVCCamera", false));
    }

    public static ISoLoader getSoLoader() {
        if (instance == null) {
            instance = new SoLoader();
        }

        return instance;
    }

    @Override
    public void callLoadLibraryLazy(String libraryname) {
        // Requests for unknown or already-loaded names are ignored silently; a valid name with no
        // listener set is only logged.
        if (getNeedLibrariesAll().contains(libraryname)) {
            if (listener != null) {
                listener.OnRequestLoadLibrary(libraryname);
            } else {
                Log.e("SoLoader", "Failed::Request LoadLibrary Event");
            }
        }
    }

    @Override
    public List<String> getNeedLibrariesAll() {
        List<String> ret = new ArrayList<>();

        // HashMap iteration order is unspecified, so the returned list carries no load order.
        for (Map.Entry<String, LibraryEntry> entry : libraries.entrySet()) {
            if (!entry.getValue().loaded)
                ret.add(entry.getKey());
        }

        return ret;
    }

    @Override
    public List<String> getNeedLibrariesNecessary() {
        List<String> ret = new ArrayList<>();

        for (Map.Entry<String, LibraryEntry> entry : libraries.entrySet()) {
            // Same scan as getNeedLibrariesAll, limited to entries flagged necessary.
            if (!entry.getValue().loaded && entry.getValue().necessary)
                ret.add(entry.getKey());
        }

        return ret;
    }

    @Override
    public void loadLibraryStatic(String name) {
        try {
            // A name that is not in the registry can still load, but it is not tracked. On failure
            // the error is logged and the entry stays unloaded.
            System.loadLibrary(name);

            if (libraries.containsKey(name)) {
                libraries.get(name).loaded = true;
            }
        } catch (Exception | UnsatisfiedLinkError ex) {
            Log.e("SoLoader", "error loadLibraryStatic");
            ex.printStackTrace();
        }
    }

    @Override
    public void loadLibraryStaticInner(String name) {

    }

    @Override
    public void loadLibraryWithPath(String name, String path) {
        try {
            // Loads from the given absolute path; name is used only to find the registry entry to
            // mark as loaded.
            System.load(path);

            if (libraries.containsKey(name)) {
                libraries.get(name).loaded = true;
            }
        } catch (Exception | UnsatisfiedLinkError e) {
            Log.e("SoLoader", "error loadLibraryWithPath");
            e.printStackTrace();
        }
    }

    @Override
    public void setLoadLibraryListener(OnLoadLibraryEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void updateLibrarySet(boolean hasGamePlay) {
        // Removing gameplay drops it from both query lists and makes lazy requests for it ignored;
        // passing true leaves the set unchanged.
        if (!hasGamePlay) {
            libraries.remove("gameplay");
        }
    }

    class LibraryEntry {
        public String name;
        public boolean necessary;
        public boolean loaded;

        LibraryEntry(String name, boolean necessary) {
            this.name = name;
            this.necessary = necessary;
            this.loaded = false;
        }
    }
}
