package capture;

import android.util.Size;

import androidx.lifecycle.MutableLiveData;

/** The camera preview's size, as the chosen ratio gives it. */
public class PreviewState {
    public static final MutableLiveData<Size> previewSize = new MutableLiveData<>();
}
