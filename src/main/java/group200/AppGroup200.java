package group200;

import group.Group200;

/** The app's settings group 200. */
public class AppGroup200 extends Group200 {
}
