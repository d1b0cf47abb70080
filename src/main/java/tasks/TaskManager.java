package tasks;

import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.List;

import task.Task;

/** The app's running background tasks, and the list published to its screens. */
public class TaskManager {
    public static final Companion Companion = new Companion();
    private static final TaskManager instance = new TaskManager();
    public final List<Task> tasks = new ArrayList<>();
    public final MutableLiveData<List<Task>> tasksData = new MutableLiveData<>();

    public static final class Companion {
        public TaskManager getInstance() {
            return instance;
        }
    }
}
