/*
 * Keeps a list of MediaThumbnailLoader listeners for a MediaDao. disable and deactivate behave the
 * same: the first call of either marks the group disposed and clears busy on each listener, and
 * later calls do nothing.
 */
package app.gallery.imagesize;

import tasks.BaseMediaTask;

import app.database.migrations.MediaDao;
import gallery.thumbs.MediaThumbnailLoader;

import java.util.ArrayList;
import java.util.Iterator;

public final class ListenerGroup extends BaseMediaTask {
    public boolean active;
    public boolean disposed;
    public final ArrayList listeners;
    public final MediaDao owner;

    public ListenerGroup(MediaDao mediaDao, int count) {
        super(4, (byte) 0);
        this.owner = mediaDao;
        this.listeners = new ArrayList();
    }

    /**
     * Listeners added after the first call are never reset, since disposed stays true.
     */
    public void disable() {
        if (!this.disposed) {
            this.disposed = true;
            Iterator it = this.listeners.iterator();
            while (it.hasNext()) {
                ((MediaThumbnailLoader) it.next()).busy = false;
            }
        }
    }

    public void deactivate() {
        if (!disposed) {
            this.disposed = true;
            Iterator it = listeners.iterator();
            while (it.hasNext()) {
                ((MediaThumbnailLoader) it.next()).busy = false;
            }
        }
    }

}
