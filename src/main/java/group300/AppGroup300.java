package group300;

import group.Group300;

/** The app's settings group 300. */
public class AppGroup300 extends Group300 {
}
