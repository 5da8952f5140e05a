/*
 * Filters a contact list, passed in the intent extra "list", by the text typed in the search box,
 * and shows the matches in a RecyclerView. Each text change reloads the list from the intent and
 * calls checkSearchInfo. That method either hides the results, shows the no-data panel, or calls
 * searchMobName to rebuild the adapter. Tapping a match posts that MobPeople on the default
 * EventBus and closes the activity. MobLinkInfoFragment receives such an event and passes it to
 * UpMobLinkUtil.refreshAdapterData.
 */
package com.lx.bd.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lx.bd.AppManager;
import com.lx.bd.R;
import com.lx.bd.entity.MobPeople;
import com.lx.bd.ui.adapter.MobLinkAdapter;
import com.lx.bd.utils.HuanxinHelper;
import com.lx.bd.utils.TDevice;
import com.lx.bd.utils.TLog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 搜索通讯录
 *
 */
public class SearchMobLinkActivity extends AppCompatActivity {

    @Bind(R.id.search_name_et) public EditText search_name_et;
    @Bind(R.id.search_toolbar) Toolbar toolbar;
    @Bind(R.id.search_cancle_tv) public TextView search_cancle_tv;
    @Bind(R.id.search_monLink_noData_re) public LinearLayout search_mobLink_noData_re;
    @Bind(R.id.search_mobRv) public RecyclerView search_mobRv;

    /**
     * The full list to search. It is replaced from the intent extra on every text change and stays
     * empty if the extra is absent.
     */
    private ArrayList<MobPeople> mContactsShowPeople=new ArrayList<>();
    /**
     * The current matches. Adapter click positions index into this list, so it must only change
     * together with a new adapter.
     */
    private ArrayList<MobPeople> showContentPeople=new ArrayList<>();
    private MobLinkAdapter mobLinkAdapter;
    private Context mContext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moblink_search);
        AppManager.getAppManager().addActivity(this);
        mContext= this;
        mContactsShowPeople=new ArrayList<>();
        showContentPeople=new ArrayList<>();
        HuanxinHelper.getInstance().setConnectionStatus(this);
        // Binding must happen before initData, which attaches the watcher to search_name_et.
        ButterKnife.bind(this);
        settingActionBar();
        initData();
    }

    private void initData() {

        search_name_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // When the extra is missing, the previous list is kept, which is empty at start,
                // so checkSearchInfo shows the no-data panel.
                if (getIntent().getSerializableExtra("list")!=null) {
                    mContactsShowPeople= (ArrayList<MobPeople>) getIntent().getSerializableExtra("list");
                }
                checkSearchInfo(s.toString());
                Log.d("CS","检查搜索信息");
            }
        });


    }

    /**
     * There are three cases: an empty list shows the no-data panel, empty text with a non-empty
     * list hides both views, and any other text runs the search.
     */
    private void checkSearchInfo(String s) {
        TLog.error("mContactsPeople--------"+mContactsShowPeople.size());
        if (mContactsShowPeople!=null&&mContactsShowPeople.size()>0) {
            if (s.length()>0) {//输入内容
                searchMobName(s);
            }
            else {
                search_mobLink_noData_re.setVisibility(View.GONE);
                search_mobRv.setVisibility(View.GONE);
            }
        }
        else {//无数据
            search_mobRv.setVisibility(View.GONE);
            search_mobLink_noData_re.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Matching is a case-sensitive substring test on getContactsName. For example, typing "li"
     * matches "Alice", but typing "al" does not.
     */
    private void searchMobName(String searchName) {
        showContentPeople.clear();
        boolean isHaveSearch = false;
        for (int i = 0; i < mContactsShowPeople.size(); i++) {
            MobPeople mob = mContactsShowPeople.get(i);
            if (mob.getContactsName().contains(searchName)) {
                showContentPeople.add(mob);
                isHaveSearch = true;
            }
        }
        // When nothing matches, the no-data panel is shown instead of an empty list.
        if (!isHaveSearch) {//无数据
            search_mobLink_noData_re.setVisibility(View.VISIBLE);
            search_mobRv.setVisibility(View.GONE);
        } else {//搜索到
            search_mobLink_noData_re.setVisibility(View.GONE);
            // A fresh adapter is built over showContentPeople on each search that finds matches,
            // so item positions always index the current matches.
            mobLinkAdapter = new MobLinkAdapter(mContext, showContentPeople);
            mobLinkAdapter.setOnItemClickListener(new MobLinkAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int postion) {
                    chooseClick(postion);
                }
            });
            search_mobRv.setAdapter(mobLinkAdapter);
            search_mobRv.setLayoutManager(new LinearLayoutManager(mContext));
            search_mobRv.setVisibility(View.VISIBLE);


        }
    }

    /**
     * Posts the chosen contact on the EventBus rather than returning a result, so registered
     * subscribers such as the contact-list fragment receive it before this activity finishes.
     */
    private void chooseClick(int postion) {
        MobPeople mobPeople=showContentPeople.get(postion);
        EventBus.getDefault().post(mobPeople);
        closeThis();
    }

    private void settingActionBar() {
        setSupportActionBar(toolbar);
    }


    @OnClick(R.id.search_cancle_tv) public void search_cancle_click() {
        closeThis();
    }

    /**
     * Hides the soft keyboard before finishing so that it does not stay open over the previous
     * screen.
     */
    private void closeThis() {
        TDevice.hideSoftKeyboard(search_name_et);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
