/*
 * Ends a javascript session. accept takes a JavascriptEngineImpl and removes each registered
 * handler from the engine's handler host under its key, passing a message for each to zze.zza. It
 * then empties the engine's handler list. getComponents reports one IndexedComponent with index 0.
 */
package app.util;

import com.google.android.gms.ads.internal.util.zze;

import java.util.AbstractMap;

import adsinternal.Component;
import adsinternal.ComponentSource;
import adsinternal.EventHandler;
import adsinternal.IndexedComponent;
import adsinternal.JavascriptEngineImpl;
import adsinternal.ValueConsumer;

public class JavascriptSessionCleaner implements ValueConsumer, ComponentSource {

    @Override
    public void accept(Object obj) {
        zze.zza("Ending javascript session.");
        // Any other object type makes this cast throw ClassCastException.
        JavascriptEngineImpl engine = (JavascriptEngineImpl) obj;
        for (AbstractMap.SimpleEntry entry : engine.registeredHandlers) {
            StringBuilder sb = new StringBuilder(34);
            sb.append("Unregistering eventhandler: ");
            sb.append(((EventHandler) entry.getValue()).toString());
            zze.zza(sb.toString());
            engine.handlerHost.removeHandler((String) entry.getKey(), (EventHandler) entry.getValue());
        }
        engine.registeredHandlers.clear();
    }

    @Override
    public Component[] getComponents() {
        return new Component[]{new IndexedComponent(0)};
    }
}
