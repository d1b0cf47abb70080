package base;

import android.util.JsonWriter;

import java.io.IOException;

/** Something the editor writes into an edit record, such as a shape of a collage cell. */
public interface LibCameraHomeFragment {
    void serialize(JsonWriter writer) throws IOException;
}
