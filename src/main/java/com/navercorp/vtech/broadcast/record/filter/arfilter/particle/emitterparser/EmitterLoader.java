/*
 * Loads every particle emitter for an AR filter: one per name pair. The key is the emitter's
 * resource directory and the value is its config file inside it. Each file's text is read through
 * the inherited asset or path loaders and handed to EmitterParser. The resulting emitters are kept
 * in pair order.
 */
package com.navercorp.vtech.broadcast.record.filter.arfilter.particle.emitterparser;

import android.content.Context;

import com.navercorp.vtech.broadcast.record.filter.ar.NamePair;
import com.navercorp.vtech.broadcast.record.filter.ar.PairList;
import com.navercorp.vtech.broadcast.record.filter.arfilter.particle.emitter.Emitter;
import com.navercorp.vtech.broadcast.record.filter.parsor.FilterParseException;
import com.navercorp.vtech.broadcast.record.filter.parsor.MetaInfoLoader;

import java.util.ArrayList;
import java.util.List;

public class EmitterLoader extends MetaInfoLoader {

    private List<Emitter> emitters = new ArrayList<>();

    /**
     * Fails fast on null meta info. The filter's isEnabled flag picks the loading source for every
     * emitter and is also passed on as each emitter's external flag.
     */
    public EmitterLoader(Context context, PairList arFilter) throws FilterParseException {
        if (arFilter == null) {
            throw new NullPointerException("AR Filter meta info is null");
        }
        boolean external = arFilter.isEnabled();

        for (NamePair namePair : arFilter.getPairs()) {

            String directoryName = namePair.getKey();

            // Config path is "key/value". A config that EmitterParser cannot parse yields null,
            // and that null is added to the list as-is.
            emitters.add(loadEmitter(
                    context,
                    external,
                    directoryName,
                    String.format("%s/%s", namePair.getKey(), namePair.getValue())
            ));
        }
    }

    public List<Emitter> getEmitters() {
        return emitters;
    }

    private Emitter loadEmitter(Context context, boolean external, String directoryName, String particleConfigPath) throws FilterParseException {

        // The text is handed to the parser unchanged. The flag that picks the source here also
        // sets where the emitter's texture is marked as coming from.
        String data = external ? loadFromAsset(context, particleConfigPath) : loadFromPath(particleConfigPath);

        return EmitterParser.parse(external, directoryName, data);
    }

}
