/* Stand-in for the game shell's plugin registry: the host's context and the plugins by name. */
package h5.sgs.plugin;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class PluginWrapper {
    private static Context sContext;
    private static final Map<String, Object> sPlugins = new HashMap<>();

    public static void init(Context context) {
        sContext = context;
    }

    public static Context getContext() {
        return sContext;
    }

    public static void setPluginByName(String name, Object plugin) {
        sPlugins.put(name, plugin);
    }
}
