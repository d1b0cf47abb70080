package group400;

import group.Group400;

/** The app's settings group 400. */
public class AppGroup400 extends Group400 {
}
