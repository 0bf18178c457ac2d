// Stand-in for AdMob's internal javascript session (not served): its host and the handlers
// registered with it, as (name, handler) pairs.
package adsinternal;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

public class JavascriptEngineImpl implements JavascriptEngine {
    public final HandlerHost handlerHost;
    public final List<AbstractMap.SimpleEntry> registeredHandlers = new ArrayList<>();

    public JavascriptEngineImpl(HandlerHost handlerHost) {
        this.handlerHost = handlerHost;
    }
}
