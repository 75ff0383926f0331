// Stand-in for the img.ly photo editor SDK's EditorSaveSettings
// (ly.img.android.sdk.models.state.EditorSaveSettings): where the editor writes its result.
package ly.img.android.sdk.models.state;

public class EditorSaveSettings {

    /**
     * The one policy the stand-in editor follows: keep the source, always write a new file.
     */
    public enum SavePolicy {
        KEEP_SOURCE_AND_CREATE_ALWAYS_OUTPUT
    }

    private String exportDir;
    private String exportPrefix;

    public EditorSaveSettings setExportDir(String exportDir) {
        this.exportDir = exportDir;
        return this;
    }

    public String getExportDir() {
        return exportDir;
    }

    public EditorSaveSettings setExportPrefix(String exportPrefix) {
        this.exportPrefix = exportPrefix;
        return this;
    }

    public String getExportPrefix() {
        return exportPrefix;
    }

    /**
     * The policy is ignored here, unlike img.ly's EditorSaveSettings, which keeps it.
     */
    public EditorSaveSettings setSavePolicy(SavePolicy savePolicy) {
        return this;
    }
}
