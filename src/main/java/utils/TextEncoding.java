package utils;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/** The character set of the content server's text replies. */
public final class TextEncoding {

    public static final Charset CHARSET = StandardCharsets.UTF_8;
}
