package app.exif;

import androidx.exifinterface.media.ExifInterface;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Map;

/**
 * Takes a JPEG as it is compressed and, on flush, writes it to the stream it wraps with exifData's
 * tags in it (through a temporary file, which androidx ExifInterface rewrites).
 */
public class ExifOutputStream extends FilterOutputStream {
    public Map<String, String> exifData;
    private final ByteArrayOutputStream jpeg = new ByteArrayOutputStream();

    public ExifOutputStream(OutputStream out, ExifEditor editor) {
        super(out);
        exifData = editor.exifData;
    }

    @Override
    public void write(int b) {
        jpeg.write(b);
    }

    @Override
    public void write(byte[] b, int off, int len) {
        jpeg.write(b, off, len);
    }

    @Override
    public void flush() throws IOException {
        if (jpeg.size() > 0) {
            File file = File.createTempFile("exif", ".jpg");
            try {
                Files.write(file.toPath(), jpeg.toByteArray());
                ExifInterface exif = new ExifInterface(file);
                for (Map.Entry<String, String> entry : exifData.entrySet()) {
                    exif.setAttribute(entry.getKey(), entry.getValue());
                }
                exif.saveAttributes();
                out.write(Files.readAllBytes(file.toPath()));
                jpeg.reset();
            } finally {
                file.delete();
            }
        }
        out.flush();
    }
}
