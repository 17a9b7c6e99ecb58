package com.rentevik.xaonline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.rentevik.xaonline.utils.QuestionDbUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseApplicationTest {

    @Test
    public void startsFromTheManifestAndCopiesTheQuestionDatabases() {
        BaseApplication app = BaseApplication.getApplication();
        assertTrue(app.getDaoConfig().getDbDir().isDirectory());
        // question.db starts empty; the bank copied at start fills it.
        assertEquals(0, QuestionDbUtils.getAllQuestionCount());
        assertTrue(QuestionDbUtils.copyQuestionBank(app));
        assertEquals(45, QuestionDbUtils.getAllQuestionCount());
    }
}
