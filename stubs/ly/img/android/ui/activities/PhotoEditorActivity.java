// Stand-in for the img.ly photo editor SDK's editor screen, started by PhotoEditorBuilder. It shows
// nothing: it copies the source image unchanged to <export dir>/<prefix><current millis>.<source
// extension>, keeps the source, and finishes with RESULT_OK and the new path in the extra
// "RESULT_IMAGE_PATH" (RESULT_CANCELED when the copy fails).
package ly.img.android.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;

public class PhotoEditorActivity extends Activity {

    private static final String TAG = "PhotoEditorActivity";

    static final String EXTRA_SOURCE_PATH = "sourcePath";
    static final String EXTRA_EXPORT_DIR = "exportDir";
    static final String EXTRA_EXPORT_PREFIX = "exportPrefix";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        File source = new File(intent.getStringExtra(EXTRA_SOURCE_PATH));
        String name = source.getName();
        int dot = name.lastIndexOf('.');
        String extension = dot < 0 ? "" : name.substring(dot);
        File output = new File(intent.getStringExtra(EXTRA_EXPORT_DIR),
                intent.getStringExtra(EXTRA_EXPORT_PREFIX) + System.currentTimeMillis() + extension);
        try {
            FileUtils.copyFile(source, output);
            setResult(RESULT_OK, new Intent().putExtra("RESULT_IMAGE_PATH", output.getPath()));
        } catch (IOException e) {
            Log.e(TAG, "Could not write " + output, e);
        }
        finish();
    }
}
