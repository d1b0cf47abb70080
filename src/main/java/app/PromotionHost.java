package app;

/** An application told when the camera screen starts its promotion session. */
public interface PromotionHost {
    void onPromotionInit();
}
