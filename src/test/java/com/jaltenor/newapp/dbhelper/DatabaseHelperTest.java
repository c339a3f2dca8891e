/*
 * Exercises DatabaseHelper's history and download tables through their insert, check, delete and
 * get-all methods. Each test uses a new helper built on the test application. The check and delete
 * methods take the id as a string, while the model stores it as an int.
 */
package com.jaltenor.newapp.dbhelper;

import com.jaltenor.newapp.AppTest;
import com.jaltenor.newapp.category.model.VideoResponse.VideoModel;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** DatabaseHelper's rules: rows match on id, category and title together; deletes take every match only. */
public class DatabaseHelperTest extends AppTest {
    private DatabaseHelper mDb;

    @Before
    public void setUp() {
        mDb = new DatabaseHelper(RuntimeEnvironment.getApplication());
    }

    /**
     * Sets only id, category and title, the three fields the check and delete methods take.
     */
    private static VideoModel video(int id, String category, String title) {
        VideoModel v = new VideoModel();
        v.setVId(id);
        v.setVCategory(category);
        v.setVTitle(title);
        return v;
    }

    @Test
    public void checksMatchOnlyOnIdCategoryAndTitle() {
        mDb.insertVideo(video(5, "Love", "Song"));
        mDb.insertDownload(video(7, "Sad", "Rain"));
        assertTrue(mDb.checkIsHistory("5", "Love", "Song"));
        // Each of the first three checks changes one field of the stored history row. The last
        // asks history for the row stored only as a download, which shows the two tables stay
        // apart.
        assertFalse(mDb.checkIsHistory("6", "Love", "Song") || mDb.checkIsHistory("5", "Sad", "Song")
                || mDb.checkIsHistory("5", "Love", "Song 2") || mDb.checkIsHistory("7", "Sad", "Rain"));
        assertTrue(mDb.checkIsDownloaded("7", "Sad", "Rain"));
        // "Rai" against the stored "Rain" shows the title match is exact, not a prefix match.
        assertFalse(mDb.checkIsDownloaded("8", "Sad", "Rain") || mDb.checkIsDownloaded("7", "Love", "Rain")
                || mDb.checkIsDownloaded("7", "Sad", "Rai") || mDb.checkIsDownloaded("5", "Love", "Song"));
    }

    @Test
    public void deletesRemoveEveryMatchAndKeepOthers() {
        // Two identical rows plus three that each differ in one field, all written to both tables.
        for (VideoModel v : new VideoModel[]{video(5, "Love", "Song"), video(5, "Love", "Song"),
                video(5, "Sad", "Song"), video(6, "Love", "Song"), video(5, "Love", "Hit")}) {
            mDb.insertVideo(v);
            mDb.insertDownload(v);
        }
        mDb.deleteHistoryVideo("5", "Love", "Song");
        mDb.deleteDownloadVideo("5", "Love", "Song");
        assertFalse(mDb.checkIsHistory("5", "Love", "Song") || mDb.checkIsDownloaded("5", "Love", "Song"));
        // Of the five rows inserted, the two exact matches are deleted, leaving 3 in each table.
        assertEquals(3, mDb.getAllVideo().getCount());
        assertEquals(3, mDb.getAllDownloadVideo().getCount());
    }
}
