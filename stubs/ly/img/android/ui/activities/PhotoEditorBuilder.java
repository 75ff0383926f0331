// Stand-in for the img.ly photo editor SDK's PhotoEditorBuilder
// (ly.img.android.ui.activities.PhotoEditorBuilder): starts the editor (here the stand-in
// PhotoEditorActivity) with the settings of a SettingsList.
package ly.img.android.ui.activities;

import android.app.Activity;
import android.content.Intent;

import ly.img.android.sdk.models.state.EditorLoadSettings;
import ly.img.android.sdk.models.state.EditorSaveSettings;
import ly.img.android.sdk.models.state.manager.SettingsList;

public class PhotoEditorBuilder {

    private final Activity activity;
    private SettingsList settingsList;

    public PhotoEditorBuilder(Activity activity) {
        this.activity = activity;
    }

    public PhotoEditorBuilder setSettingsList(SettingsList settingsList) {
        this.settingsList = settingsList;
        return this;
    }

    /**
     * The result comes back to the given activity's onActivityResult with requestCode.
     */
    public void startActivityForResult(Activity activity, int requestCode) {
        EditorLoadSettings loadSettings = settingsList.getSettingsModel(EditorLoadSettings.class);
        EditorSaveSettings saveSettings = settingsList.getSettingsModel(EditorSaveSettings.class);
        Intent intent = new Intent(this.activity, PhotoEditorActivity.class);
        intent.putExtra(PhotoEditorActivity.EXTRA_SOURCE_PATH, loadSettings.getImageSourcePath());
        intent.putExtra(PhotoEditorActivity.EXTRA_EXPORT_DIR, saveSettings.getExportDir());
        intent.putExtra(PhotoEditorActivity.EXTRA_EXPORT_PREFIX, saveSettings.getExportPrefix());
        activity.startActivityForResult(intent, requestCode);
    }
}
