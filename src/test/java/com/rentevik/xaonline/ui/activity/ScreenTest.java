package com.rentevik.xaonline.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.rentevik.xaonline.BaseApplication;
import com.rentevik.xaonline.StubServer;
import com.rentevik.xaonline.api.impl.ICommonImpl;
import com.rentevik.xaonline.api.impl.IStudentImpl;
import com.rentevik.xaonline.bean.BaseData;
import com.rentevik.xaonline.bean.LoginData;
import com.rentevik.xaonline.ui.IViewInterface;
import com.rentevik.xaonline.utils.AppTools;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;
import org.simple.eventbus.EventBus;

/**
 * Starts screens as the app starts them, signs in against the backend stand-in as Login2Activity
 * does, and waits on the main looper for the server's answers.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTest {
    private static int phones = 1000;
    private final List<ActivityController<?>> screens = new ArrayList<>();

    /** Started before any screen reads Config, which takes the server's address once. */
    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.get();
    }

    /**
     * Each test starts as a new process does: no screen of an earlier test hears the event bus,
     * and the device's picture index (which screens clean their temporary pictures from) is there.
     */
    @Before
    public void newProcess() throws Exception {
        Field subscriptions = EventBus.class.getDeclaredField("subscriptions");
        subscriptions.setAccessible(true);
        ((List<?>) subscriptions.get(EventBus.getDefault())).clear();
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            public boolean onCreate() {
                return true;
            }

            public Cursor query(Uri uri, String[] columns, String where, String[] values, String order) {
                return null;
            }

            public String getType(Uri uri) {
                return null;
            }

            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            public int delete(Uri uri, String where, String[] values) {
                return 0;
            }

            public int update(Uri uri, ContentValues values, String where, String[] whereValues) {
                return 0;
            }
        });
    }

    /** Destroyed screens leave the event bus, so they hear nothing the next test posts. */
    @After
    public void destroyScreens() {
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
    }

    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        return screen.get();
    }

    /** Starts the screen that from asked for, with the extras it gave. */
    @SuppressWarnings("unchecked")
    <T extends Activity> T next(Activity from) throws ClassNotFoundException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return start((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
    }

    /** Starts the screen that from has asked for, which must be of this type. */
    <T extends Activity> T follow(Activity from, Class<T> type) {
        return start(type, next(from, type));
    }

    /** What from has asked to start, which must be a screen of this type. */
    static Intent next(Activity from, Class<?> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started, expected " + type.getSimpleName(), intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Runs the main looper, as the app's main thread does, until done holds. */
    protected static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            idle();
            if (done.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out; last toast: " + ShadowToast.getTextOfLatestToast());
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void awaitToast(String text) {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Logs in through IStudentImpl and keeps what Login2Activity keeps. */
    static LoginData.Data signIn(String phone, String password) {
        BaseApplication app = BaseApplication.getApplication();
        Answers answers = new Answers();
        new IStudentImpl(app, answers).login(0, phone, password, "", "android");
        LoginData.Data data = ((LoginData) answers.await(0)).getData();
        app.setUserInfor(data);
        AppTools.setIsLogin(app, true);
        AppTools.setSP(app, "user_token", data.getUserInfo().getToken());
        AppTools.setSP(app, "user_name", phone);
        AppTools.setSP(app, "user_pass", password);
        AppTools.setSP(app, "user_id", data.getUserInfo().getId());
        return data;
    }

    /** Registers a student with a phone of its own, so what the test changes touches no other. */
    static String newStudent() {
        BaseApplication app = BaseApplication.getApplication();
        String phone = "1370000" + phones++;
        Answers answers = new Answers();
        new ICommonImpl(app, answers).checkcode(0, phone, "1");
        answers.await(0);
        new IStudentImpl(app, answers).register2(1, phone, "secret1", code(phone), "2020" + phone, "2020", 1, 12);
        answers.await(1);
        signIn(phone, "secret1");
        return phone;
    }

    protected static String code(String phone) {
        try {
            return StubServer.get().code(phone);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** A picture in the device's storage, as the picker hands it on. */
    static String picture(int width, int height) throws Exception {
        File file = new File(AppTools.getSDPath(), "DCIM/pic" + width + "x" + height + ".jpg");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getAbsolutePath();
    }

    /** A caller of the API: keeps each answer, and each refusal, under its request code. */
    public static class Answers implements IViewInterface {
        public final Map<Integer, Object> done = new HashMap<>();
        public final Map<Integer, Object> failed = new HashMap<>();

        @Override
        public void updateView(int code, Object data) {
            done.put(code, data);
        }

        @Override
        public void getDataFail(int code, boolean flag, Object data) {
            failed.put(code, data);
        }

        /** The answer to request code, once it is in; a refusal fails the test. */
        public Object await(int code) {
            ScreenTest.await(() -> done.containsKey(code) || failed.containsKey(code));
            if (!done.containsKey(code)) throw new AssertionError("refused: " + ((BaseData) failed.get(code)).getMsg());
            return done.get(code);
        }
    }
}
