package app.makeup.db;

import makeup.MakeupCombBundle;

/** The makeup combination DAO as the database hands it out; MakeupDao implements it. */
public interface BundleDao {
    MakeupCombBundle findByFileName(String fileName);

    void saveBundle(MakeupCombBundle bundle);
}
