package host;

/** The background tools' side of the colour picker: told when the custom image is switched on or off. */
public interface ColorSelectListener {
    void onCustomImageChanged(boolean customImage);
}
