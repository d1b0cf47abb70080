package group100;

import group.Group100;

/** The app's settings group 100. */
public class AppGroup100 extends Group100 {
}
