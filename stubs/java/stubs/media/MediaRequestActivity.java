/*
 * Stand-in for the system's confirmation screen that a MediaStore request (createTrashRequest,
 * createDeleteRequest, createWriteRequest, createFavoriteRequest) opens: the user says yes, so it
 * applies the request to its rows through the MediaStore stand-in (a delete request deletes them,
 * the others write the request's values; a write request has none and only grants access), and
 * answers RESULT_OK. MediaStoreProvider hands it out; the manifest does not name it.
 */
package stubs.media;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Bundle;

public class MediaRequestActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ClipData uris = getIntent().getParcelableExtra("clip_data", ClipData.class);
        ContentValues values = getIntent().getParcelableExtra("content_values", ContentValues.class);
        for (int i = 0; i < uris.getItemCount(); i++) {
            Uri uri = uris.getItemAt(i).getUri();
            if ("create_delete_request".equals(getIntent().getAction())) getContentResolver().delete(uri, null, null);
            else if (values != null && values.size() > 0) getContentResolver().update(uri, values, null, null);
        }
        setResult(RESULT_OK);
        finish();
    }
}
