// Stand-in for the img.ly photo editor SDK's EditorLoadSettings
// (ly.img.android.sdk.models.state.EditorLoadSettings): which image the editor opens.
package ly.img.android.sdk.models.state;

import ly.img.android.sdk.models.state.manager.SettingsList;

public class EditorLoadSettings {

    private final SettingsList settingsList;
    private String imageSourcePath;

    public EditorLoadSettings(SettingsList settingsList) {
        this.settingsList = settingsList;
    }

    /**
     * The boolean has no effect here: the stand-in editor never changes or deletes the source.
     */
    public EditorLoadSettings setImageSourcePath(String imageSourcePath, boolean flag) {
        this.imageSourcePath = imageSourcePath;
        return this;
    }

    public String getImageSourcePath() {
        return imageSourcePath;
    }

    /**
     * Another model of the same SettingsList, so the settings can be chained.
     */
    public <T> T getSettingsModel(Class<T> modelClass) {
        return settingsList.getSettingsModel(modelClass);
    }
}
