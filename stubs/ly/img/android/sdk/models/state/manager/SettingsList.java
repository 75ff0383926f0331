// Stand-in for the img.ly photo editor SDK's SettingsList
// (ly.img.android.sdk.models.state.manager.SettingsList): the editor settings handed to
// PhotoEditorBuilder. It holds the two settings models the app sets.
package ly.img.android.sdk.models.state.manager;

import ly.img.android.sdk.models.state.EditorLoadSettings;
import ly.img.android.sdk.models.state.EditorSaveSettings;

public class SettingsList {

    private final EditorLoadSettings loadSettings = new EditorLoadSettings(this);
    private final EditorSaveSettings saveSettings = new EditorSaveSettings();

    /**
     * Returns this list's EditorLoadSettings or EditorSaveSettings, the only models there are.
     */
    public <T> T getSettingsModel(Class<T> modelClass) {
        // Other classes throw ClassCastException here, unlike img.ly.
        return modelClass.cast(modelClass == EditorLoadSettings.class ? loadSettings : saveSettings);
    }
}
