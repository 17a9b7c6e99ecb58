/*
 * Robolectric tests for the screens that take a picture through the multi image selector, crop it
 * and upload it or send it. Tests that check an upload register the test on the default EventBus,
 * and its subscriber methods store what was posted under the modify_head, ok and auth_submit tags
 * in heard. The tests compare heard with the stored head picture URL or with the submit flag.
 * pick() answers the selector the screen started with one path. pickAndCrop() goes on to run the
 * CropActivity that follows and checks that a 300x200 picture comes back as a 200x200 square
 * before it hands the result back to the screen.
 */
package com.rentevik.xaonline.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.rentevik.xaonline.BaseApplication;
import com.rentevik.xaonline.R;
import com.rentevik.xaonline.bean.LoginData;
import com.rentevik.xaonline.utils.AppTools;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowToast;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class PictureTest extends ScreenTest {
    /**
     * Holds the last value posted on a subscribed tag and stays null until a subscriber runs. Each
     * subscriber overwrites it, so a test sees only the latest event.
     */
    private String heard;

    @Subscriber(tag = "modify_head")
    void modifyHead(String url) {
        heard = url;
    }

    @Subscriber(tag = "ok")
    void ok(String url) {
        heard = url;
    }

    /**
     * Stores the flag as text so the test can compare one string; a posted false gives
     * "auth_submit false".
     */
    @Subscriber(tag = "auth_submit")
    void authSubmit(boolean show) {
        heard = "auth_submit " + show;
    }

    /** Picks path in the picker the screen opened. */
    private static void pick(Activity screen, String path) {
        ShadowActivity shadow = shadowOf(screen);
        Intent picker = shadow.getNextStartedActivity();
        // The screen must start the selector itself and ask for exactly one picture. The next
        // started intent is consumed here, so pick must run right after the click that opens the
        // selector.
        assertEquals(MultiImageSelectorActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals(1, picker.getIntExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, 0));
        // The result arrives as if the selector returned RESULT_OK with a one-element list that
        // holds path.
        shadow.receiveResult(picker, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT, new ArrayList<>(Arrays.asList(path))));
    }

    /** Crops, in the CropActivity the screen opened, a 300x200 picture to a square, and hands it back. */
    private String pickAndCrop(Activity screen) throws Exception {
        pick(screen, picture(300, 200));
        // After the pick, the screen starts the crop screen, and that intent is started for real
        // so the crop runs on the picked file.
        Intent request = shadowOf(screen).getNextStartedActivity();
        CropActivity crop = start(CropActivity.class, request);
        // Confirming through action_ok finishes the crop screen and leaves the cropped file path
        // under url2 in its result intent.
        shadowOf(crop).clickMenuItem(R.id.action_ok);
        assertTrue(crop.isFinishing());
        Intent result = shadowOf(crop).getResultIntent();
        String cropped = result.getStringExtra("url2");
        BitmapFactory.Options size = new BitmapFactory.Options();
        // Only the bounds are decoded. A 300x200 source must come out as 200x200, a square on the
        // shorter edge.
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(cropped, size);
        assertEquals(200, size.outWidth);
        assertEquals(200, size.outHeight);
        // The crop result is passed back with the original request, so the screen can match it to
        // the request it made.
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, result);
        return cropped;
    }

    @Test
    public void avatarIsPickedCroppedUploadedAndSetOnTheServer() throws Exception {
        newStudent();
        // The test must register before the upload, because heard has to catch the URL that the
        // upload posts.
        EventBus.getDefault().register(this);
        // image_url is set to null, so the screen starts without a current picture.
        PictureActivity picture = start(PictureActivity.class, new Intent().putExtra("image_url", (String) null).putExtra("image_title", "我的头像"));
        shadowOf(picture).clickMenuItem(R.id.action_change_pic);
        pickAndCrop(picture);
        awaitToast("修改成功");
        assertTrue(picture.isFinishing());
        String url = BaseApplication.getApplication().getUserInfor().getStudent().getStudentHeadPic();
        // The stored head picture URL must point into the server's file folder and must equal the
        // URL posted on the bus.
        assertTrue(url, url.contains("/XAschool/file/"));
        assertEquals(url, heard);
    }

    @Test
    public void userInfoSavesTheCroppedAvatarThroughModify() throws Exception {
        LoginData.Data me = signIn("13800000003", "654321");
        EventBus.getDefault().register(this);
        UserInfoActivity info = start(UserInfoActivity.class, new Intent());
        assertEquals(me.getStudent().getStudentName(), text(info, R.id.tv_name));
        // The sex icon is checked by the resource id it was created from, because drawables cannot
        // be compared directly.
        assertEquals(R.drawable.icon_man, shadowOf(((ImageView) info.findViewById(R.id.iv_sex)).getDrawable()).getCreatedFromResId());
        click(info, R.id.iv_tou);
        pickAndCrop(info);
        // Unlike PictureActivity, this screen saves only when action_ok is pressed after the crop.
        shadowOf(info).clickMenuItem(R.id.action_ok);
        awaitToast("保存成功");
        assertTrue(info.isFinishing());
        String url = BaseApplication.getApplication().getUserInfor().getStudent().getStudentHeadPic();
        assertTrue(url, url.contains("/XAschool/file/"));
        assertEquals(url, heard);
    }

    @Test
    public void editShowsThePictureCropActivityHandsOn() throws Exception {
        EditActivity edit = start(EditActivity.class, new Intent());
        click(edit, R.id.ll_tou);
        pickAndCrop(edit);
        // Nobody is signed in for this test, and only the views are checked after the crop.
        assertNotNull(((ImageView) edit.findViewById(R.id.riv_tou)).getDrawable());
        assertEquals(R.drawable.bt_on, shadowOf(((ImageView) edit.findViewById(R.id.iv_man)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void authenticationUploadsBothPicturesAndSubmits() throws Exception {
        newStudent();
        EventBus.getDefault().register(this);
        AuthenticationActivity auth = start(AuthenticationActivity.class, new Intent());
        click(auth, R.id.toolbar_submit);
        // Submitting before any picture is chosen must give this toast and leave the screen open.
        assertEquals("请先上传学生证或录取通知书", ShadowToast.getTextOfLatestToast());
        click(auth, R.id.ll_photo_1);
        // The two slots get differently shaped pictures, 300x200 and then 200x300.
        pick(auth, picture(300, 200));
        click(auth, R.id.ll_photo_2);
        pick(auth, picture(200, 300));
        assertTrue(shown(auth, R.id.ll_1) && shown(auth, R.id.ll_2));
        assertEquals("重新上传", text(auth, R.id.tv_2));
        click(auth, R.id.toolbar_submit);
        awaitToast("上传成功");
        assertTrue(auth.isFinishing());
        assertEquals("auth_submit false", heard);
        // The stored student must hold status 1 right after the upload.
        assertEquals(1, BaseApplication.getApplication().getUserInfor().getStudent().getStudentAuthStatus());
        // The server has it: a new sign-in reads the pending status.
        LoginData.Data again = signIn(BaseApplication.getApplication().getUserInfor().getStudent().getStudentPhone(), "secret1");
        assertEquals(1, again.getStudent().getStudentAuthStatus());
    }

    @Test
    public void recordInfoShowsTheServersReasonForARefusal() throws Exception {
        LoginData.Data me = signIn("13800000003", "654321");
        // The status comes in as an extra. Status 3 shows the refusal, and the reason arrives
        // later, so the test waits until tv_error has text.
        RecordInfoActivity record = start(RecordInfoActivity.class, new Intent().putExtra("status", 3));
        assertEquals("未通过", text(record, R.id.tv_status));
        assertEquals(me.getStudent().getStudentName(), text(record, R.id.tv_name));
        await(() -> text(record, R.id.tv_error).length() > 0);
        assertEquals("证件照片模糊，请重新上传", text(record, R.id.tv_error));
        click(record, R.id.ll_confirm_record);
        // The confirm row leads on to AuthenticationActivity so the student can upload again.
        next(record, AuthenticationActivity.class);

        // With status 1, neither the reason row nor the confirm row is shown.
        RecordInfoActivity pending = start(RecordInfoActivity.class, new Intent().putExtra("status", 1));
        assertEquals("确认中", text(pending, R.id.tv_status));
        assertFalse(shown(pending, R.id.ll_error) || shown(pending, R.id.ll_confirm_record));
    }

    @Test
    public void complainUploadsItsPictureAndSendsTheAppeal() throws Exception {
        ComplainActivity complain = start(ComplainActivity.class, new Intent().putExtra("school", "上海第一示范大学")
                .putExtra("num", "2016002").putExtra("name", "李四").putExtra("id", "1002"));
        assertEquals("李四", text(complain, R.id.tv_name));
        // Sending before a picture is added is refused with a toast.
        shadowOf(complain).clickMenuItem(R.id.action_ok);
        assertEquals("请上传凭证图片", ShadowToast.getTextOfLatestToast());
        click(complain, R.id.rl_add_pic);
        pick(complain, picture(300, 200));
        // The picture view appears only after the picked file is processed, so the test waits for
        // it.
        await(() -> shown(complain, R.id.iv_pic));
        type(complain, R.id.et_phone, "13700009999");
        shadowOf(complain).clickMenuItem(R.id.action_ok);
        awaitToast("我们会尽快帮您审核,请耐心等待");
        assertTrue(complain.isFinishing());
    }

    @Test
    public void complainSendsNoVoucherWhenThePickedFileIsNoPicture() throws Exception {
        // Decoded as a device decodes it: a file that holds no picture gives no bitmap.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        File notPicture = new File(AppTools.getSDPath(), "DCIM/note.jpg");
        notPicture.getParentFile().mkdirs();
        Files.write(notPicture.toPath(), "no picture".getBytes());
        ComplainActivity complain = start(ComplainActivity.class, new Intent().putExtra("id", "1002"));
        click(complain, R.id.rl_add_pic);
        pick(complain, notPicture.getAbsolutePath());
        // The screen compresses on the serial executor, so this runs once that is done.
        AtomicBoolean compressed = new AtomicBoolean();
        // This marker task is queued behind the compression on the same serial executor, so once
        // it runs the compression is done; idle() then lets the work posted from it run.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> compressed.set(true));
        await(compressed::get);
        idle();
        type(complain, R.id.et_phone, "13700009998");
        shadowOf(complain).clickMenuItem(R.id.action_ok);
        // No bitmap was decoded, so the screen has no voucher and refuses the send with the same
        // toast as when nothing was picked.
        assertEquals("请上传凭证图片", ShadowToast.getTextOfLatestToast());
    }
}
