package listener;

/** Marks the screen whose poster and film strip lists (CollageListAdapter) report their picks to it. */
public interface CollageSelectListener {
}
