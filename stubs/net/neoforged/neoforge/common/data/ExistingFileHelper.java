// Stand-in for NeoForge's existing-file helper: here it checks nothing, every referenced file counts as present.
package net.neoforged.neoforge.common.data;

public class ExistingFileHelper {
    public ExistingFileHelper() {
    }
}
