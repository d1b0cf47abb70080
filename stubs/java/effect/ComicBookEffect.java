// Stand-in for the FaceUnity SDK: the photo editor's comic-book effect, a prop on its bundle.
package effect;

import bundle.BeautyDataPath;

public class ComicBookEffect extends Effect {
    public ComicBookEffect() {
        super(new BeautyDataPath("effect/comic_book.bundle"));
    }
}
