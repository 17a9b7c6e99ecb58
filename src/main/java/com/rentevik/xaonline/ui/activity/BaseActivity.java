/*
 * Gives every screen a shared lifecycle. onCreate registers the screen with the application,
 * injects views through xUtils, runs the subclass hooks and registers with the skin manager, and
 * onDestroy undoes those registrations as well as the EventBus one. A GestureDetector fed from
 * dispatchTouchEvent closes the screen on a rightward fling, and the options menu and the home
 * button are handled here. Subclasses choose a menu through getMenuID, and they can turn off the
 * menu or the swipe by overriding showMenu or isRightPushBack.
 */
package com.rentevik.xaonline.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;

import com.rentevik.xaonline.BaseApplication;
import com.rentevik.xaonline.R;
import com.zhy.changeskin.SkinManager;

import org.simple.eventbus.EventBus;
import org.xutils.x;

/**
 * Base of the app's screens. onCreate runs initViews (which sets the layout), binds the layout's
 * toolbar as the action bar, then runs setToolBar, initEvents and initData in that order.
 */
public abstract class BaseActivity extends AppCompatActivity {
    protected String TAG = getClass().getSimpleName();
    protected Toolbar mToolbar;
    private GestureDetector gestureDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This call is paired with removeActivity in onDestroy.
        BaseApplication.getApplication().addActivity(this);
        // Injection runs before initViews, so injected fields are ready in every hook.
        x.view().inject(this);
        initViews();
        // The toolbar is looked up only after initViews has set the layout. A layout without a
        // toolbar leaves mToolbar null, and initTitle then checks for a missing action bar.
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            // A layout with its own title view shows that title in place of the label.
            getSupportActionBar().setDisplayShowTitleEnabled(findViewById(R.id.tv_toolbar) == null);
        }
        setToolBar();
        initEvents();
        initData();
        SkinManager.getInstance().register(this);
        // The detector is built after the hooks run, so it is null until then, which
        // dispatchTouchEvent checks.
        gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // 右滑返回
                if (e1 != null && isRightPushBack() && e2.getX() - e1.getX() > 200
                        && Math.abs(e2.getY() - e1.getY()) < (e2.getX() - e1.getX()) / 2) {
                    finish();
                    return true;
                }
                return false;
            }
        });
    }

    protected abstract void initViews();

    protected abstract void setToolBar();

    protected abstract void initEvents();

    protected void initData() {
    }

    /**
     * The menu resource shown in the action bar; 0 for none.
     */
    protected int getMenuID() {
        return 0;
    }

    protected boolean showMenu() {
        // Returning false hides the menu even when getMenuID names one.
        return true;
    }

    /**
     * Whether a swipe to the right closes the screen.
     */
    protected boolean isRightPushBack() {
        return true;
    }

    public void initTitle(String title) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A fling that closes the screen is consumed here and never reaches the views, so it does
        // not also click or scroll them.
        if (gestureDetector != null && gestureDetector.onTouchEvent(ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (showMenu() && getMenuID() != 0) {
            getMenuInflater().inflate(getMenuID(), menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes this screen instead of going to a parent screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SkinManager.getInstance().unregister(this);
        EventBus.getDefault().unregister(this);
        BaseApplication.getApplication().removeActivity(this);
    }
}
