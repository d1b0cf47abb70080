package hd.selfie.camera;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "beauty.selfie.camera";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "googleplay";
  public static final int VERSION_CODE = 13;
  public static final String VERSION_NAME = "1.3.1";
}
