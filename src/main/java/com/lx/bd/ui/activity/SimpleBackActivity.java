package com.lx.bd.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.lx.bd.AppManager;
import com.lx.bd.R;
import com.lx.bd.ui.enumClass.SimpleBackPage;
import com.lx.bd.ui.fragment.MobLinkInfoFragment;
import com.lx.bd.utils.HuanxinHelper;

/**
 * 承载 SimpleBackPage 对应界面的 Activity
 */
public class SimpleBackActivity extends AppCompatActivity {

    public static final String BUNDLE_KEY_PAGE = "BUNDLE_KEY_PAGE";
    public static final String BUNDLE_KEY_ARGS = "BUNDLE_KEY_ARGS";

    private Toolbar toolbar;
    private Fragment fragment;
    private boolean rightBtnHide = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_back);
        AppManager.getAppManager().addActivity(this);
        HuanxinHelper.getInstance().setConnectionStatus(this);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        SimpleBackPage page = SimpleBackPage.getPageByValue(getIntent().getIntExtra(BUNDLE_KEY_PAGE, 0));
        toolbar.setTitle(page.getTitle());
        setSupportActionBar(toolbar);
        try {
            fragment = (Fragment) page.getClz().newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalArgumentException(page.name(), e);
        }
        fragment.setArguments(getIntent().getBundleExtra(BUNDLE_KEY_ARGS));
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commitNow();
    }

    public void hideToolBar() {
        toolbar.setVisibility(View.GONE);
    }

    /**
     * 隐藏右上角按钮（上传）
     */
    public void isRightBtnHide() {
        rightBtnHide = true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (fragment instanceof MobLinkInfoFragment && !rightBtnHide) {
            menu.add(Menu.NONE, R.id.toolbar_right, Menu.NONE, R.string.moblink_upload)
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.toolbar_right) {
            ((MobLinkInfoFragment) fragment).checkSendMes();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
