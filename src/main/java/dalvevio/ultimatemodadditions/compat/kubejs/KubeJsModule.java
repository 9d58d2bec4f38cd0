package dalvevio.ultimatemodadditions.compat.kubejs;

import dalvevio.ultimatemodadditions.compat.CompatModule;
import dalvevio.ultimatemodadditions.data.RuntimeDataSink;

/**
 * Bridges KubeJS into the pipeline as a data source: on every data reload, the entries
 * added from KubeJS scripts are replayed into the sink through {@link ScriptedEntries}.
 */
public class KubeJsModule implements CompatModule {
    /**
     * This runs on every data reload, not once, so script entries are fed to the sink again each
     * time.
     */
    @Override
    public void onDataReload(RuntimeDataSink sink) {
        ScriptedEntries.replay(sink);
    }

}
