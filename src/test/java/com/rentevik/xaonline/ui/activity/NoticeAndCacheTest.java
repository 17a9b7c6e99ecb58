/*
 * Robolectric screen tests for the notice tabs, the terms page and the three screens that reset a
 * user's stored question records. The reset tests share records(), which writes user_id 1001 to
 * preferences and stores one error question (id 1) and one collected question (id 2) for that
 * user. Each test then ticks rows of the screen's ListView through tick() and checks which of the
 * two counts falls to zero.
 */
package com.rentevik.xaonline.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.rentevik.xaonline.BaseApplication;
import com.rentevik.xaonline.R;
import com.rentevik.xaonline.bean.CollectionQuestionBean;
import com.rentevik.xaonline.bean.ErrorQuestionBean;
import com.rentevik.xaonline.utils.AppTools;
import com.rentevik.xaonline.utils.QuestionDbUtils;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class NoticeAndCacheTest extends ScreenTest {

    @Test
    public void noticeTabsLoadFromTheServerAndARowOpensItsDetail() throws Exception {
        signIn("13800000001", "123456");
        NoticeActivity notices = start(NoticeActivity.class, new Intent());
        List<Fragment> pages = notices.getSupportFragmentManager().getFragments();
        // Both fragments use the same list id, so each list is looked up inside its own fragment's
        // view.
        RecyclerView council = (RecyclerView) pages.get(0).getView().findViewById(R.id.recyclerView_message);
        RecyclerView school = (RecyclerView) pages.get(1).getView().findViewById(R.id.recyclerView_message);
        // The lists fill only after the server answers, so the test waits for two council rows and
        // one school row whose title view is bound before it reads that title.
        await(() -> council.getChildCount() == 2 && school.getChildCount() == 1
                && school.getChildAt(0).findViewById(R.id.tv_message_title) != null);
        assertEquals("消防演练通知", ((TextView) school.getChildAt(0).findViewById(R.id.tv_message_title)).getText().toString());

        council.getChildAt(0).performClick();
        // The row click only records an intent on the shadow application, so the detail screen is
        // started from that intent to receive the row's extras.
        Intent opened = shadowOf(BaseApplication.getApplication()).getNextStartedActivity();
        NoticeDetailActivity detail = start(NoticeDetailActivity.class, opened);
        assertEquals("寒假安全提示", text(detail, R.id.tv_title));
        assertEquals("\t离校前请关好门窗，切断电源。", text(detail, R.id.tv_content));
        assertEquals("2026-12-01", text(detail, R.id.tv_time));
    }

    @Test
    public void termsShow() {
        ClauseActivity clause = start(ClauseActivity.class, new Intent());
        assertTrue(text(clause, R.id.tv_content).startsWith("小安在线用户协议"));
    }

    /** One wrong question and one kept question of the user. */
    private static void records() {
        // The records are filed under the same id written here, and the counts checked later are
        // queried by that id.
        AppTools.setSP(BaseApplication.getApplication(), "user_id", "1001");
        ErrorQuestionBean error = new ErrorQuestionBean();
        error.setQuestionId(1);
        error.setUserId("1001");
        QuestionDbUtils.saveErrorQuestion(error);
        CollectionQuestionBean kept = new CollectionQuestionBean();
        kept.setQuestionId(2);
        kept.setUserId("1001");
        QuestionDbUtils.saveCollectionQuestion(kept);
    }

    /**
     * Row is a child index of the laid-out list, so only rows currently on screen can be ticked.
     */
    private static void tick(ListView list, int row) {
        ((CheckBox) list.getChildAt(row).findViewById(R.id.cb_isok)).performClick();
    }

    @Test
    public void clearCacheResetsOnlyTheTickedRecords() {
        records();
        ClearCacheActivity clear = start(ClearCacheActivity.class, new Intent());
        click(clear, R.id.btn_ok);
        assertEquals("没有任何改动", ShadowToast.getTextOfLatestToast());
        assertFalse(clear.isFinishing());

        ListView list = (ListView) clear.findViewById(R.id.lv_content);
        // The label of row 2, with its two leading spaces, is checked before ticking, so a
        // reordered list fails here instead of resetting other records.
        assertEquals("  我的错题", ((CheckBox) list.getChildAt(2).findViewById(R.id.cb_isok)).getText().toString());
        tick(list, 2);
        click(clear, R.id.btn_ok);
        assertEquals("重置成功", ShadowToast.getTextOfLatestToast());
        assertTrue(clear.isFinishing());
        // Only the error question is gone, and the collected question stays, so its count is still
        // 1.
        assertEquals(0, QuestionDbUtils.getErrorQuestionCount("1001"));
        assertEquals(1, QuestionDbUtils.getCollectionQuestionCount("1001"));
    }

    @Test
    public void clearCache2ClearsCachedPicturesAndTheTickedRecords() throws Exception {
        records();
        // One file goes into each of two folders under the SD path. After rows 0 and 4 are ticked,
        // both files must be gone, and so must the collected question.
        File cached = new File(AppTools.getSDPath(), "XAschool/a.jpg");
        File saved = new File(AppTools.getSDPath(), "xiaoan/b.jpg");
        cached.getParentFile().mkdirs();
        saved.getParentFile().mkdirs();
        // createNewFile returns false when the file already exists, so a file left from an earlier
        // run fails the test here.
        assertTrue(cached.createNewFile() && saved.createNewFile());

        ClearCacheActivity2 clear = start(ClearCacheActivity2.class, new Intent());
        ListView list = (ListView) clear.findViewById(R.id.lv_content);
        tick(list, 0);
        tick(list, 4);
        click(clear, R.id.toolbar_submit);
        assertEquals("清理成功", ShadowToast.getTextOfLatestToast());
        assertFalse(cached.exists() || saved.exists());
        assertEquals(0, QuestionDbUtils.getCollectionQuestionCount("1001"));
        assertEquals(1, QuestionDbUtils.getErrorQuestionCount("1001"));
    }

    @Test
    public void settingsSaveTheSoundResetTheChosenRecordsAndLogOutOnTheServer() {
        signIn("13800000001", "123456");
        records();
        SettingActivity settings = start(SettingActivity.class, new Intent());
        click(settings, R.id.tb_notify);
        assertFalse(AppTools.getSoundStatue(settings));

        ListView list = (ListView) settings.findViewById(R.id.lv_content);
        // The check boxes are hidden at first, so tv_chong must be clicked before row 3 can be
        // ticked.
        assertFalse(list.getChildAt(0).findViewById(R.id.cb_isok).isShown());
        click(settings, R.id.tv_chong);
        tick(list, 3);
        // The reset is confirmed through the action_ok menu item; with row 3 ticked, only the
        // collected question is removed.
        shadowOf(settings).clickMenuItem(R.id.action_ok);
        assertEquals("重置成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, QuestionDbUtils.getCollectionQuestionCount("1001"));
        assertEquals(1, QuestionDbUtils.getErrorQuestionCount("1001"));

        SettingActivity again = start(SettingActivity.class, new Intent());
        click(again, R.id.bt_out);
        // The screen finishes only after the logout call returns, so the test waits for that
        // before it checks that the login screen comes next and that the stored login is cleared.
        await(() -> again.isFinishing());
        next(again, Login2Activity.class);
        assertFalse(AppTools.isLogin(again));
    }
}
