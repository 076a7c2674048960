/*
 * Shows game categories as swipeable pages with a tab menu and starts cloud games from them.
 * onCreate asks the view model for categories, and initViewObservable reacts to its LiveData: the
 * category list builds the pages, hmOpenEvent runs startGame, dhmEvent shows or hides the
 * redemption popup, and needLogin opens the login screen. When a fragment picks a game, the shared
 * helper stores it in currentStartGameBean and asks the view model for open info. startGame later
 * reads that field, so the helper must run before the open event arrives.
 */
package com.brivofen.tuleyou.function.maintable.view;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.widget.RelativeLayout;

import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.brivofen.tuleyou.R;
import com.brivofen.tuleyou.app.base.AppBaseActivity;
import com.brivofen.tuleyou.app.base.AppViewModelFactory;
import com.brivofen.tuleyou.app.constant.AppConstant;
import com.brivofen.tuleyou.data.bean.HmOpenGameBean;
import com.brivofen.tuleyou.data.bean.HomeCategoryInfo;
import com.brivofen.tuleyou.data.bean.TVHomePageBean;
import com.brivofen.tuleyou.databinding.LayoutAllCategBinding;
import com.brivofen.tuleyou.function.hmcloud.HmCloudMainActivity;
import com.brivofen.tuleyou.function.login.view.LoginActivity;
import com.brivofen.tuleyou.function.maintable.StartGameHelper;
import com.brivofen.tuleyou.function.maintable.adapter.AllCategoriesAdapter;
import com.brivofen.tuleyou.function.maintable.adapter.CategoriesMenuAdapter;
import com.brivofen.tuleyou.function.maintable.model.AllCategoriesModle;
import com.brivofen.tuleyou.function.pup.RedemptionCodePup;
import com.brivofen.tuleyou.utils.Tools;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import me.goldze.mvvmhabit.utils.ToastUtils;

/**
 * Implements the popup callback so a code typed into RedemptionCodePup comes back through
 * exchange().
 */
public class AllCategoriesActivity extends AppBaseActivity<LayoutAllCategBinding, AllCategoriesModle> implements RedemptionCodePup.RmCallback {
    private List<CategoriesFragment> fragmentList;
    private AllCategoriesAdapter adapter;
    /**
     * Updated on every page change and used to pick which tab child gets focus.
     */
    private int currentIndex = 0;
    /**
     * Set by the fragment helper; startGame and intoGameActivity read package name, channel and
     * game type from it.
     */
    private TVHomePageBean currentStartGameBean;
    private RedemptionCodePup redemptionCodePup;
    private RxPermissions rxPermissions;
    /**
     * Holds the permission request subscription so onDestroy can dispose it.
     */
    private Disposable disposable;

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.layout_all_categ;
    }

    @Override
    public int initVariableId() {
        return 1;
    }

    @Override
    public AllCategoriesModle initViewModel() {
        //使用自定义的ViewModelFactory来创建ViewModel
        return ViewModelProviders.of(this, AppViewModelFactory.getInstance(this)).get(AllCategoriesModle.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The result arrives asynchronously through homeCategoryList, which initViewObservable
        // observes.
        viewModel.tvHomePageCategory("tvLower");
        // Passing this activity as the callback routes popup input to exchange().
        redemptionCodePup = new RedemptionCodePup(this, this);
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        //监听页面数据
        viewModel.homeCategoryList.observe(this, homeCategoryInfos -> {
            // A null or empty list is ignored, so no pages or tabs are built.
            if (homeCategoryInfos != null && !homeCategoryInfos.isEmpty()) {
                initVp(homeCategoryInfos);
            }
        });
        viewModel.hmOpenEvent.observe(this, this::startGame);
        //兑换弹框
        viewModel.dhmEvent.observe(this, s -> {
            // "0" hides the popup; any other value shows it centered on the root view.
            if (s.equals("0")) {
                redemptionCodePup.dismiss();
            } else {
                redemptionCodePup.showAtLocation(binding.getRoot().getRootView(), Gravity.CENTER, 0, 0);
            }
        });
        //显示登录页面
        viewModel.needLogin.observe(this, v -> {
            // Request code 123 is the one onActivityResult checks for.
            startActivityForResult(new Intent(AllCategoriesActivity.this, LoginActivity.class), 123);
        });
        viewModel.getUserInfoEvent.observe(this, v -> {

        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from that login request reinitializes the cloud SDK and reloads
        // user info.
        if (resultCode == Activity.RESULT_OK && requestCode == 123) {
            Tools.initHmCloudSDK(this, AppConstant.HmCloudConstant.mBid_X86);
            viewModel.userInfo();
        }
    }

    private CategoriesMenuAdapter categoriesMenuAdapter;

    private void initVp(List<HomeCategoryInfo> categoriesList) {
        // One helper instance is shared by every fragment, so any page's game choice goes through
        // the same view model call.
        StartGameHelper helper = tvHomePageBean -> {
            currentStartGameBean = tvHomePageBean;
            viewModel.getUserOpenInfo(currentStartGameBean.getGameName(), currentStartGameBean.getPackageName());
        };
        fragmentList = new ArrayList<>();
        for (int i = 0; i < categoriesList.size(); i++) {
            // Each fragment gets its category id; the flag is true only for index 0.
            fragmentList.add(new CategoriesFragment(helper, categoriesList.get(i).getId(), i == 0));
        }
        adapter = new AllCategoriesAdapter(getSupportFragmentManager(), fragmentList, categoriesList);
        binding.vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                Log.d("select position", "" + position);
                currentIndex = position;
                try {
                    // Lets the newly selected page fetch its data, then focuses the matching tab;
                    // any exception is logged instead of propagating.
                    adapter.getCurrentFragment(position).tryGetData();
                    binding.tabLayout.getChildAt(currentIndex).requestFocus();
                } catch (Exception e) {
                    Log.d("err", e.toString());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        binding.vp.setAdapter(adapter);
        List<String> cateList = new ArrayList<>();
        for (int i = 0; i < categoriesList.size(); i++) {
            cateList.add(categoriesList.get(i).getFurnishName());
        }
        // The tab strip width is one item width per category, e.g. 5 categories give a width of 5
        // × the dp_60 dimension.
        int itemW = (int) getResources().getDimension(R.dimen.dp_60);
        int itemH = (int) getResources().getDimension(R.dimen.dp_30);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(itemW * cateList.size(), itemH);
        lp.addRule(RelativeLayout.ALIGN_LEFT, RelativeLayout.TRUE);
        binding.tabLl.setLayoutParams(lp);
        categoriesMenuAdapter = new CategoriesMenuAdapter(this, binding.vp, cateList, binding.getRoot().getRootView());
        // One column per category keeps all tabs in a single row matching the strip width.
        binding.tabLayout.setNumColumns(cateList.size());
        binding.tabLayout.setAdapter(categoriesMenuAdapter);
    }

    private void startGame(HmOpenGameBean hmOpenGameBean) {
        Log.d("游戏时长", "" + hmOpenGameBean.getRemainingDuration());
        // More than 10 remaining duration allows a launch; 10 or less sends the redemption request
        // with code "888" instead.
        if (hmOpenGameBean.getRemainingDuration() > 10) {
            // Both package name and channel are needed to build the launch bean; otherwise a short
            // toast is shown.
            if (!TextUtils.isEmpty(currentStartGameBean.getPackageName()) && !TextUtils.isEmpty(currentStartGameBean.getGameChannel())) {
                rxPermissions = new RxPermissions(this);
                disposable = rxPermissions
                        .request(Manifest.permission.READ_PHONE_STATE)
                        .subscribe(aBoolean -> {
                            // The game opens only when READ_PHONE_STATE is granted; a denial shows
                            // a toast.
                            if (aBoolean) {
                                intoGameActivity(hmOpenGameBean);
                            } else {
                                // 用户拒绝权限
                                ToastUtils.showShort("权限被拒绝");
                            }
                        });
            } else {
                ToastUtils.showShort("暂不支持该游戏");
            }
        } else {
            viewModel.redemptionCode("888", AppConstant.DeviceType.CHANNEL_CODE);
        }
    }

    private void intoGameActivity(HmOpenGameBean hmOpenGameBean) {
        // Game identity comes from currentStartGameBean, while remaining duration, user id and
        // ctoken come from the server's open-info bean.
        HmCloudMainActivity.jumpActivity(this, new HmOpenGameBean(currentStartGameBean.getHaiMaGameType(), currentStartGameBean.getPackageName(), hmOpenGameBean.getRemainingDuration(), false, currentStartGameBean.getGameChannel(), hmOpenGameBean.getUserID(), AppConstant.DeviceType.CHANNEL_CODE, hmOpenGameBean.getCtoken()));
    }

    @Override
    public void exchange(String code) {
        // Sends the typed code with the same channel code used by the automatic "888" request.
        viewModel.redemptionCode(code, AppConstant.DeviceType.CHANNEL_CODE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when startGame never reached the permission request.
        if (disposable != null) {
            disposable.dispose();
        }
    }
}
