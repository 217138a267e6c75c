/*
 * Lists a directory, either in the app's assets or on the file system, and collects each entry
 * whose name ends in ".particle" into a PairList as (directory, file name) pairs. The PairList is
 * told whether the paths are asset paths. A failed listing is logged and gives an empty list
 * rather than an exception.
 */
package com.navercorp.vtech.broadcast.record.filter.parsor;

import android.content.Context;
import android.util.Log;

import com.navercorp.vtech.broadcast.record.filter.ar.NamePair;
import com.navercorp.vtech.broadcast.record.filter.ar.PairList;

import java.io.File;
import java.io.IOException;

public class ParticleMetaInfoLoader extends MetaInfoLoader {
    public ParticleMetaInfoLoader() {
    }

    public PairList loadParticles(Context context, boolean isAsset, String path) {
        PairList pairs = new PairList(isAsset);
        String[] files = null;

        try {
            if (isAsset) {
                files = context.getAssets().list(path);
            } else {
                File file = new File(path);
                files = file.list();
            }
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("PBFilterMetaInfoLoader", "failed!!" + e.getMessage());
        }

        // File.list returns null when the path is not a readable directory, and a caught
        // IOException also leaves files null; both cases return the empty list.
        if (files == null) {
            return pairs;
        }

        String[] fileNames = files;
        int count = files.length;

        for(int index = 0; index < count; ++index) {
            String file = fileNames[index];
            if (file.endsWith(".particle")) {
                pairs.add(new NamePair(path, file));
            }
        }

        return pairs;
    }
}
