/*
 * Shows the contact list and lets the user pick contacts. onCreateView binds the views, registers
 * for EventBus events, and hands the RecyclerView to JSGetAndroidUtils.upLoadMobLink. Select-all,
 * clear and sending all go to static UpMobLinkUtil methods. The search opens a screen fed with
 * UpMobLinkUtil.showPeople. A contact chosen there comes back as a MobPeople event, which is
 * handled by refreshAdapterData.
 */
package com.lx.bd.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lx.bd.R;
import com.lx.bd.base.BaseFragment;
import com.lx.bd.entity.MobLinkNoData;
import com.lx.bd.entity.MobPeople;
import com.lx.bd.ui.activity.SimpleBackActivity;
import com.lx.bd.utils.JSGetAndroidUtils;
import com.lx.bd.utils.UIHelper;
import com.lx.bd.utils.UpMobLinkUtil;

import de.greenrobot.event.EventBus;

/**
 * 通讯录 界面
 */
public class MobLinkInfoFragment extends BaseFragment {

    @Bind(R.id.mobRv) public  RecyclerView mobRv;
    @Bind(R.id.chooseQuick_linear) public LinearLayout chooseQuickLinear;
    @Bind(R.id.monLink_noData_re) public RelativeLayout monLink_noDataRe;
    @Bind(R.id.mobLink_search_show_linear) public LinearLayout mobLink_show_linear;
    public View root;

    private Context mContext;

    public MobLinkInfoFragment() {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_moblink, container, false);
        ButterKnife.bind(this,root);
        EventBus.getDefault().register(this);
        mContext = getActivity();
        initToData();
        return root;
    }

    @OnClick(R.id.mobLink_chooseAll_tv) public void chooseAllTv(){
       UpMobLinkUtil.chooseAll();
    }
    @OnClick(R.id.mobLink_clear_tv) public  void chooseClearTv(){
        UpMobLinkUtil.clearAll();
    }
    @OnClick(R.id.mobLink_search_show_linear) public void searchMobNameShowClick(){
        Bundle bundle=new Bundle();
        // SearchMobLinkActivity reads its contacts from this same "list" key.
        bundle.putSerializable("list",UpMobLinkUtil.showPeople);
        UIHelper.showMobSearchActivity(mContext,bundle);
    }

    //通知 数据没有
    public void onEventMainThread(MobLinkNoData mobLinkNoData){
        // The host must be a SimpleBackActivity. Besides showing the empty panel, this hides the
        // parent's right button and rebuilds the options menu so the change appears.
        monLink_noDataRe.setVisibility(View.VISIBLE);
        SimpleBackActivity parentActivity = (SimpleBackActivity) getActivity();
        parentActivity.isRightBtnHide();
        getActivity().invalidateOptionsMenu();
        ActivityCompat.invalidateOptionsMenu(getActivity());
    }

    public void onEventMainThread(MobPeople mobPeople){
        // Receives the contact posted by the search screen's chooseClick.
        UpMobLinkUtil.refreshAdapterData(mobPeople);
    }

    private void initToData() {
        JSGetAndroidUtils.upLoadMobLink(getActivity(),mobRv);
    }

    /**
     * 上传通讯录
     */
    public void checkSendMes(){
        UpMobLinkUtil.sendMobLinkData();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the data held by UpMobLinkUtil, then unregisters to pair with the register call
        // in onCreateView.
        UpMobLinkUtil.clearMobData();
        EventBus.getDefault().unregister(this);
    }
}
