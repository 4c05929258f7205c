/*
 * Shows the teacher's profile page: a header with avatar, name, account and three statistics, a
 * banner carousel, pull-to-refresh, and a set of menu entries. The first step, init, binds the
 * preference store and click listeners. Each onResume then reads the login flag and cached profile
 * from preferences, starts a server request, and fills the header from the cache. When the request
 * returns, the header is overwritten with server values and the banner pages are rebuilt. Most
 * menu entries check isLogin, which is the value read in the latest onResume.
 */
package com.melrora.teacher.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.ImageView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.lzy.okgo.model.Response;
import com.melrora.teacher.MainActivity;
import com.melrora.teacher.R;
import com.melrora.teacher.activities.KeShiActivity;
import com.melrora.teacher.activities.LiaoJieWeActivity;
import com.melrora.teacher.activities.LoginAppActivity;
import com.melrora.teacher.activities.MyJingPinKeActivity;
import com.melrora.teacher.activities.MyMessageActivity;
import com.melrora.teacher.activities.MyStudentsActivity;
import com.melrora.teacher.activities.SettingActivity;
import com.melrora.teacher.activities.SuggestionActivity;
import com.melrora.teacher.activities.TermActivity;
import com.melrora.teacher.activities.UserInforActivity;
import com.melrora.teacher.activities.newUserHelpActivity;
import com.melrora.teacher.base.BaseFragment;
import com.melrora.teacher.bean.LoginBean;
import com.melrora.teacher.bean.MineBean;
import com.melrora.teacher.bean.ResultDataBean;
import com.melrora.teacher.databinding.FragmentMeBinding;
import com.melrora.teacher.net.HttpUtil;
import com.melrora.teacher.net.OkGoUtils;
import com.melrora.teacher.net.StringRequestCallBack;
import com.melrora.teacher.utils.GlideImageLoader;
import com.melrora.teacher.utils.TypeToken;
import com.zhouwei.mzbanner.MZBannerView;
import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import java.util.ArrayList;
import java.util.List;

import me.dkzwm.widget.srl.RefreshingListenerAdapter;

import okhttp3.Call;

public class MeFragment extends BaseFragment<FragmentMeBinding> implements View.OnClickListener {
    /**
     * Preference store named "userinfor"; it holds the login flag and the cached profile strings,
     * and is assigned in initLoginData before onResume first reads it.
     */
    private SPUtils userinfor;
    /**
     * Read again on every onResume; it decides which header variant is shown, whether server
     * profile data is applied, and which menu entries open.
     */
    private boolean isLogin;
    /**
     * Filled only while logged in. uid is used for the inviter link. syks, zsks and ysks come from
     * preference keys "ss", "bs" and "ms" and are shown as stored, without the units the server
     * path appends.
     */
    private String uid, avator, name, phonenum, gradle, syks, zsks, ysks;

    @Override
    protected void init() {
        initLoginData();
        initEvent();
    }

    private void initLoginData() {
        // Only sets the store; values are read in onResume, so a login made elsewhere shows up
        // when this fragment resumes.
        userinfor = SPUtils.getInstance("userinfor");

    }

    /**
     * Fetches the "mine" data without a dialog; the fragment is passed as the request's owner and
     * the callback runs after initView has already painted cached values.
     */
    private void getDataFromNet() {
        OkGoUtils.getinstance(getActivity()).getNoDialog(HttpUtil.UserUrl.mine, this, new StringRequestCallBack() {
            @Override
            public void onSuccessRaw(String s, Call call, Response response) {
                super.onSuccessRaw(s, call, response);

                Gson gson = new Gson();
                // The anonymous TypeToken subclass supplies the parameterised type so Gson can
                // build the nested MineBean inside the wrapper.
                ResultDataBean<MineBean> resultDataBean = gson.fromJson(s, new TypeToken<ResultDataBean<MineBean>>() {
                }.getType());
                MineBean data = resultDataBean.getData();
                // Server profile values are applied only when logged in; a logged-out user still
                // gets banners below.
                if (isLogin) {
                    MineBean.TeacherBean teacher = data.getTeacher();
                    // Returning here also skips updateBanner, so a missing teacher leaves the
                    // previous banner pages in place.
                    if (teacher == null) {
                        ToastUtils.showShort("获取用户信息失败，请重新登陆");
                        return;
                    }
                    GlideImageLoader.getInstance().displayImgWiththumbnail(getActivity(), teacher.getHeadimg(), bindingView.ivAvator, 0);
                    bindingView.tvNickname.setText(teacher.getName());
                    bindingView.tvPhone.setText("账号：" + teacher.getMobile());
                    // Server numbers gain units here, e.g. a studentsum of 12 shows as "12人" and a
                    // beatsum of 80 as "80%".
                    bindingView.tvSyKeshi.setText(data.getStudentsum() + "人");
                    bindingView.tvZsks.setText(data.getBeatsum() + "%");
                    bindingView.tvYsks.setText(data.getMonthsum() + "h");
                }
                updateBanner(data.getBanners());
            }

            @Override
            public void onError(Response response, String msg) {
                super.onError(response, msg);

            }
        });
    }

    @Override
    protected void loadData() {
        // Only reveals the content view; the data request lives in onResume so it repeats whenever
        // the page comes back.
        showContentView();
    }

    /**
     * Every listed view routes to onClick below; a view with no matching case there does nothing
     * when tapped.
     */
    private void initEvent() {
        bindingView.llTop.setOnClickListener(this);
        bindingView.tvMyMessage.setOnClickListener(this);
        bindingView.tvMyclass.setOnClickListener(this);
        bindingView.tvNewhand.setOnClickListener(this);
        bindingView.tvSuggestion.setOnClickListener(this);
        bindingView.tvSetting.setOnClickListener(this);
        bindingView.tvKcPay.setOnClickListener(this);
        bindingView.tvYaoqingyouli.setOnClickListener(this);
        bindingView.tvKaikeguanli.setOnClickListener(this);
        bindingView.tvKeshiguanli.setOnClickListener(this);
        bindingView.tvTuijian.setOnClickListener(this);
        bindingView.tvLiaojiewe.setOnClickListener(this);
        bindingView.tvZuoye.setOnClickListener(this);
        bindingView.tvMyjingpinke.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-read each time so returning from login or settings reflects the new state without
        // recreating the fragment.
        isLogin = userinfor.getBoolean("isLogin", false);
        if (isLogin) {
            uid = userinfor.getString("uid", "");
            avator = userinfor.getString("avator", "");
            name = userinfor.getString("name", "");
            phonenum = userinfor.getString("phonenum", "");
            gradle = userinfor.getString("gradle", "");
            syks = userinfor.getString("ss", "");
            zsks = userinfor.getString("bs", "");
            ysks = userinfor.getString("ms", "");
        }
        // Request first, then initView: the call is asynchronous, so cached values appear
        // immediately and the callback replaces them later.
        getDataFromNet();
        initView();

    }


    /**
     * Also reconfigures the refresh layout and its listener on each resume, replacing the previous
     * interpolator and listener objects.
     */
    private void initView() {
        if (isLogin) {
            changeUiOnLogin(null);
        } else {
            changeUiOnNotLogin();
        }
        //下拉刷新
        bindingView.smoothRefreshLayoutTestOverScroll.setDisableLoadMore(false);
        bindingView.smoothRefreshLayoutTestOverScroll.setMode(1);
        bindingView.smoothRefreshLayoutTestOverScroll.setDurationToClose(550);
        // Overshoot curve f(t) = (t-1)^2 * (2.7(t-1) + 1.7) + 1, with tension 1.7. It gives 0 at
        // t=0 and 1 at t=1, and overshoots in between: at t=0.8, x=-0.2, giving 0.04*(1.16)+1 ≈
        // 1.046.
        Interpolator interpolator = new Interpolator() {
            @Override
            public float getInterpolation(float x) {
                x -= 1.0f;
                // x * x is computed in float and then widened to double for the remaining
                // arithmetic.
                double squared = x * x;
                return (float) (squared * (x * 2.7 + 1.7) + 1.0);
            }
        };
        bindingView.smoothRefreshLayoutTestOverScroll.setSpringInterpolator(interpolator);
        bindingView.smoothRefreshLayoutTestOverScroll.setOnRefreshListener(new RefreshingListenerAdapter() {
            @Override
            public void onRefreshBegin(boolean isRefresh) {
            }
        });
    }

    /**
     * The argument is never read; the header comes from the fields that onResume loaded from
     * preferences.
     */
    private void changeUiOnLogin(LoginBean loginBeandata) {


        GlideImageLoader.getInstance().displayImgWiththumbnail(getActivity(), avator, bindingView.ivAvator, 0);
        bindingView.tvNickname.setText(name);
        bindingView.tvPhone.setText("账号：" + phonenum);
        bindingView.tvSyKeshi.setText(syks);
        bindingView.tvZsks.setText(zsks);
        bindingView.tvYsks.setText(ysks);
    }

    /**
     * Placeholder header; the three statistics are reset to "0" so values from a previous login do
     * not linger.
     */
    private void changeUiOnNotLogin() {
        bindingView.ivAvator.setImageResource(R.mipmap.default_touxiang);
        bindingView.tvNickname.setText("请先登录");
        bindingView.tvPhone.setText("登录有惊喜呦......");
        bindingView.tvSyKeshi.setText("0");
        bindingView.tvYsks.setText("0");
        bindingView.tvZsks.setText("0");

    }


    @Override
    public void onClick(View v) {
        // The entries for messages, class, course management, lesson management, invitation,
        // homework and premium courses show a toast when logged out. Help, feedback, settings and
        // the about page open regardless of login.
        switch (v.getId()) {
            // The header opens the profile editor when logged in and the login screen otherwise.
            case R.id.ll_top:
                //跳转到个人信息页面
                if (isLogin) {
                    startActivity(new Intent(getActivity(), UserInforActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), LoginAppActivity.class));
                }

                break;
            case R.id.tv_my_message:
                if (isLogin) {
                    startActivity(new Intent(getActivity(), MyMessageActivity.class));
                } else {
                    ToastUtils.showShort("请先登录");
                }
                break;
            case R.id.tv_myclass:
                // Casts the host to MainActivity to switch it to tab 0; this only works when the
                // fragment is hosted there.
                if (isLogin) {
                    ((MainActivity) getActivity()).setSelectPosition(0);
                } else {
                    ToastUtils.showShort("请先登录");
                }
                break;
            case R.id.tv_newhand:
                startActivity(new Intent(getActivity(), newUserHelpActivity.class));
                break;
            case R.id.tv_suggestion:
                startActivity(new Intent(getActivity(), SuggestionActivity.class));
                break;
            case R.id.tv_setting:
                //应用设置
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
            case R.id.tv_kaikeguanli:
                //跳转到开课管理界面
                if (isLogin) {
                    startActivity(new Intent(getActivity(), MyStudentsActivity.class));
                } else {
                    ToastUtils.showShort("请先登录");
                }

                break;
            case R.id.tv_keshiguanli:
                if (isLogin) {
                    startActivity(new Intent(getActivity(), KeShiActivity.class));
                } else {
                    ToastUtils.showShort("请先登录");
                }
                break;
            case R.id.tv_tuijian:
                if (isLogin) {
                    // tv_tuijian and tv_yaoqingyouli open the same page, whose URL carries the
                    // teacher's uid as the inviter query parameter.
                    TermActivity.startActivity(getActivity(), HttpUtil.GuDingUrl.testclass + "?inviter=" + uid, "邀请有礼", true);
                } else {
                    ToastUtils.showShort("请先登录");
                }
                break;
            case R.id.tv_yaoqingyouli:
                if (isLogin) {
                    TermActivity.startActivity(getActivity(), HttpUtil.GuDingUrl.testclass + "?inviter=" + uid, "邀请有礼", true);
                } else {
                    ToastUtils.showShort("请先登录");
                }
                break;
            case R.id.tv_liaojiewe:
                startActivity(new Intent(getActivity(), LiaoJieWeActivity.class));
                break;
            case R.id.tv_zuoye:
                if (isLogin) {
                    ((MainActivity) getActivity()).setSelectPosition(1);
                } else {
                    ToastUtils.showShort("请先登录");
                }
                break;
            case R.id.tv_myjingpinke:
                if (isLogin) {
                    startActivity(new Intent(getActivity(), MyJingPinKeActivity.class));
                } else {
                    ToastUtils.showShort("请先登录");
                }
                break;
        }
    }

    /**
     * Inner, non-static holder for one banner page's data, built from the server's banner entries
     * in updateBanner.
     */
    public class BannerItem {
        public String pic;
        public String id;
        public String url;
        public String title;

        public BannerItem() {
        }

        /**
         * Parameter order is id, pic, url, title, which differs from the field order; callers must
         * follow the parameter order.
         */
        public BannerItem(String id, String pic, String url, String title) {
            this.pic = pic;
            this.id = id;
            this.url = url;
            this.title = title;
        }
    }

    // 轮播图资源
    private List<BannerItem> bannar_list = new ArrayList<>();

    /**
     * Reconfigures the carousel on every successful response: the indicator is hidden, pages
     * advance every 3000 ms and the carousel loops. It then replaces its pages with the new list
     * and restarts it.
     */
    private void updateBanner(List<MineBean.BannersBean> results) {
        bindingView.banner.setIndicatorVisible(false);
        bindingView.banner.setDelayedTime(3000);
        bindingView.banner.setCanLoop(true);
        bindingView.banner.setBannerPageClickListener(new MZBannerView.BannerPageClickListener() {
            @Override
            public void onPageClick(View view, int position) {
                // Shows the tapped index as a toast before navigating.
                ToastUtils.showShort(position + "");
                // The listener reads bannar_list when the tap happens, so it always indexes the
                // most recently rebuilt list.
                if (bannar_list.get(position) == null) {
                    return;
                }

                // Opens the banner's url in TermActivity with the banner's title.
                TermActivity.startActivity(getActivity(), bannar_list.get(position).url, bannar_list.get(position).title);
            }
        });
        // Cleared and refilled in place, so the same list object is handed to the carousel each
        // time. The numeric id is turned into text through + "".
        bannar_list.clear();
        for (MineBean.BannersBean item : results) {
            bannar_list.add(new BannerItem(item.getId() + "", item.getImg(), item.getUrl(), item.getTitle()));
        }

        // The creator returns a fresh BannerViewHolder per call, so each holder keeps its own
        // ImageView reference.
        bindingView.banner.setPages(bannar_list, new MZHolderCreator<BannerViewHolder>() {
            @Override
            public BannerViewHolder createViewHolder() {
                return new BannerViewHolder();
            }
        });
        bindingView.banner.start();
    }

    /**
     * Static holder that inflates the banner_item layout and loads each page's image by its pic
     * address.
     */
    public static class BannerViewHolder implements MZViewHolder<BannerItem> {
        private ImageView mImageView;

        @Override
        public View createView(Context context) {
            // 返回页面布局
            View view = LayoutInflater.from(context).inflate(R.layout.banner_item, null);
            // The ImageView is kept so onBind can load into it without looking it up again.
            mImageView = (ImageView) view.findViewById(R.id.banner_image);
            return view;
        }

        @Override
        public void onBind(Context context, int position, BannerItem data) {
            GlideImageLoader.getInstance().displayImgWithNoCross(context, data.pic, mImageView, 1);
        }
    }

    @Override
    public int setContent() {
        // Layout that BaseFragment inflates into the FragmentMeBinding used as bindingView.
        return R.layout.fragment_me;
    }

}
