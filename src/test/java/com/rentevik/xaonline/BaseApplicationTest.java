/*
 * Robolectric tests of the application's database start: the question bank is copied into
 * question.db, and a copy still succeeds after an insert that threw.
 */
package com.rentevik.xaonline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.rentevik.xaonline.bean.QuestionBean;
import com.rentevik.xaonline.model.QuestionCopyDao;
import com.rentevik.xaonline.utils.QuestionDbUtils;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseApplicationTest {

    @Test
    public void startsFromTheManifestAndCopiesTheQuestionDatabases() {
        BaseApplication app = BaseApplication.getApplication();
        // The database directory of the app's DaoConfig must exist once the application has been
        // created.
        assertTrue(app.getDaoConfig().getDbDir().isDirectory());
        // question.db starts empty; the bank copied at start fills it.
        assertEquals(0, QuestionDbUtils.getAllQuestionCount());
        assertTrue(QuestionDbUtils.copyQuestionBank(app));
        // After the copy, question.db holds 45 questions. The second test expects the same 45
        // after a failed insert, so that failure leaves nothing behind that changes the count.
        assertEquals(45, QuestionDbUtils.getAllQuestionCount());
    }

    @Test
    public void aFailedCopyLeavesTheDatabaseFreeForTheNextCopy() {
        BaseApplication app = BaseApplication.getApplication();
        try {
            // A question without a title can't be bound, so this copy fails.
            new QuestionCopyDao(app, Collections.singletonList(new QuestionBean())).insertStatement();
            // Reached only if insertStatement returns normally; a bean with no title must make it
            // throw IllegalArgumentException.
            fail();
        } catch (IllegalArgumentException expected) {
        }
        assertTrue(QuestionDbUtils.copyQuestionBank(app));
        assertEquals(45, QuestionDbUtils.getAllQuestionCount());
    }
}
