/*
 * Home screen for finding a teacher: an auto-scrolling ad banner, a grid of subjects and a short
 * list of recommended teachers near the device location, with taps routed to search, teacher list,
 * teacher page, role and need-publishing screens. onCreateView fills the banner and grid from
 * locally stored data first, then asks the server for teachers; onResume refreshes the banner from
 * the server only when DesktopAdUtils says it is due. Each async result arrives on the UI thread
 * through a Bolts continuation and writes into the shared ad, subject and teacher lists the
 * adapters show. A badge dot on the publish-need entry is re-evaluated on creation and whenever
 * the fragment is shown again.
 */
package com.melnorel.classes.desktop.fragment.parent;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import bolts.Continuation;
import bolts.Task;

import com.finddreams.adbanner.ImagePagerAdapter;
import com.finddreams.bannerview.CircleFlowIndicator;
import com.finddreams.bannerview.ViewFlow;
import com.melnorel.classes.App;
import com.melnorel.classes.R;
import com.melnorel.classes.activity.BaseFragment;
import com.melnorel.classes.util.UserSession;
import com.melnorel.classes.util.DesktopAdUtils;
import com.melnorel.classes.desktop.api.AdvertisementRepository;
import com.melnorel.classes.desktop.activity.LoginActivity;
import com.melnorel.classes.desktop.activity.TheRoleActivity;
import com.melnorel.classes.desktop.activity.student.CounselingNeedsActivity;
import com.melnorel.classes.desktop.adapter.SubjectAdapter;
import com.melnorel.classes.entity.Advertisement;
import com.melnorel.classes.entity.AdvertisementResult;
import com.melnorel.classes.entity.Subject;
import com.melnorel.classes.entity.SubjectsResult;
import com.melnorel.classes.entity.TeacherQueryInfo;
import com.melnorel.classes.entity.TeacherQueryResult;
import com.melnorel.classes.mine.database.BadgeDatabase;
import com.melnorel.classes.order.activity.parents.TeacherHomePageActivity;
import com.melnorel.classes.order.activity.parents.TeacherListActivity;
import com.melnorel.classes.order.adapter.TeacherListAdapter;
import com.melnorel.classes.widget.GridViewForScrollView;
import com.melnorel.classes.widget.LoadingListView;
import com.melnorel.classes.widget.YMLToolbar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FindTeacherFragment extends BaseFragment implements View.OnClickListener, LoadingListView.ILoadListener {
    /**
     * Root inflated in onCreateView; initControl and initBadge look up every child view through
     * it, so they can only run after inflation.
     */
    View view;

    // 搜索
    public ImageView tvContacts;

    CircleFlowIndicator mFlowIndicator;
    ViewFlow mViewFlow;
    TextView tvVicinityOfTeacher = null;

    GridViewForScrollView gv_subject = null;
    SubjectAdapter subjectListAdapter;

    LoadingListView lv_content = null;
    TeacherListAdapter teacherListAdapter;

    ScrollView svMain = null;
    private View vBadgeNeeds;

    /**
     * Scroll offset of svMain saved in onPause and restored in onResume; it is 0 until the first
     * pause, so the first resume scrolls to the top.
     */
    int scrollY = 0;

    LinearLayout ll_find_teacher, ll_loading;

    LinearLayout ll_publish_need;

    List<Advertisement> lsAd;
    /**
     * Three parallel lists rebuilt from lsAd with one entry per ad at the same index, passed
     * together to the banner adapter.
     */
    ArrayList<String> imageUrlList = new ArrayList<>();
    ArrayList<String> linkUrlArray = new ArrayList<>();
    ArrayList<String> titleList = new ArrayList<>();

    /**
     * Filled by the cache load or the network load and then by bindSubject; the grid click handler
     * indexes into it directly, so its order must match the adapter's.
     */
    List<Subject> lsSubject = new ArrayList<>();

    // 老师列表
    List<TeacherQueryInfo> lsTeacher = new ArrayList<>();

    /**
     * Sent as pageindex with each recommended-teacher request, alongside a fixed page size of 5.
     */
    int pagindex = 0;// 查询分页

    public FindTeacherFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_find_teacher, container, false);

        // Must come first: the loaders below bind their results into views that initControl looks
        // up.
        initControl();

        // 从数据库中获取广告
        getADFromDB();

        // 从数据库中科目
        getSubjectFromDB();

        // 初始化老师信息
        initTeacherList();

        return view;
    }

    public void initControl() {
        toolbar = (YMLToolbar) view.findViewById(R.id.toolbar);
        toolbar.setTitle("首页");
        tvContacts = (ImageView) view.findViewById(R.id.btn_contact);
        tvContacts.setVisibility(View.VISIBLE);
        tvContacts.setImageResource(R.drawable.search_btn_rl);
        tvContacts.setOnClickListener(this);
        view.findViewById(R.id.btn_role).setOnClickListener(this);

        svMain = (ScrollView) view.findViewById(R.id.sv_main);

        tvVicinityOfTeacher = (TextView) view.findViewById(R.id.txt_vicinity_of_teacher);
        tvVicinityOfTeacher.setOnClickListener(this);

        gv_subject = (GridViewForScrollView) view.findViewById(R.id.gv_subject);
        lv_content = (LoadingListView) view.findViewById(R.id.lv_content);
        lv_content.setInterface(this);
        lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The item is taken from the adapter rather than from lsTeacher; a null item opens
                // nothing.
                TeacherQueryInfo teacherInfo = (TeacherQueryInfo) parent.getAdapter().getItem(position);
                if (teacherInfo != null) {

                    Intent login = new Intent(getActivity(), TeacherHomePageActivity.class);
                    // The distance is read from the tapped row's own tv_distance view and passed
                    // on as the already formatted text shown there.
                    TextView txtDis = (TextView) view.findViewById(R.id.tv_distance);
                    login.putExtra("id", teacherInfo.getId());
                    login.putExtra("distanceText", txtDis.getText());
                    startActivity(login);
                }
            }
        });

        mViewFlow = (ViewFlow) view.findViewById(R.id.viewflow);
        mFlowIndicator = (CircleFlowIndicator) view.findViewById(R.id.viewflowindic);
        ll_find_teacher = (LinearLayout) view.findViewById(R.id.ll_find_teacher);
        ll_find_teacher.setOnClickListener(this);
        ll_loading = (LinearLayout) view.findViewById(R.id.ll_loading);
        // The loading panel stays visible until the first teacher query returns, whether it
        // succeeds or not.
        ll_loading.setVisibility(View.VISIBLE);
        ll_publish_need = (LinearLayout) view.findViewById(R.id.ll_publish_need);
        ll_publish_need.setOnClickListener(this);

        gv_subject.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Subject subject = lsSubject.get(position);
                if (subject != null) {

                    Intent intent = new Intent(getActivity(), TeacherListActivity.class);
                    // Id -1 marks the appended 更多 entry; for it no subjectId extra is added, so
                    // the list opens the same way as the find-teacher entry.
                    if (subject.getId() != -1) {
                        intent.putExtra("subjectId", subject.getId());
                    }
                    startActivity(intent);
                }
            }

        });


        // 初始化左侧按钮
        if (UserSession.getCurrentUser() != null) {
            // A signed-in user gets no left button; otherwise it is labelled login and its clicks
            // go to this fragment's onClick.
            toolbar.getLeftButton().setVisibility(View.GONE);
        } else {
            toolbar.getLeftButton().setVisibility(View.VISIBLE);
            toolbar.getLeftButton().setText(getString(R.string.login));
            toolbar.getLeftButton().setOnClickListener(this);
        }

        // initBadge must precede checkBadge so vBadgeNeeds is looked up before its visibility is
        // set.
        initBadge();

        checkBadge();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_role) {
            Intent roleIntent = new Intent(getActivity(), TheRoleActivity.class);
            roleIntent.putExtra("data", "main_activity");
            startActivity(roleIntent);
        } else {

            switch (view.getId()) {
                case R.id.txt_vicinity_of_teacher:
                case R.id.ll_find_teacher:
                    startActivity(new Intent(getActivity(), TeacherListActivity.class));
                    break;
                case R.id.ll_publish_need:

                    // Publishing a need requires an account, so signed-out users are sent to the
                    // login screen instead.
                    if (UserSession.getCurrentUser() == null) {
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                    } else {
                        startActivity(new Intent(getActivity(), CounselingNeedsActivity.class));
                    }
                    break;
                case R.id.btn_contact:
                    Intent search = new Intent(getActivity(), TeacherListActivity.class);
                    // The search icon opens the same teacher list but asks it to raise the soft
                    // keyboard.
                    search.putExtra("isShowSoftInput", true);
                    startActivity(search);
                    break;

                default:
                    break;
            }
        }

    }

    // 获取广告信息信息
    private void initAD() {

        // 设置banner信息
        new AdvertisementRepository().loadAdvertisements(UserSession.getRole()).continueWith(new Continuation<AdvertisementResult, Object>() {
            public Object then(Task<AdvertisementResult> task) {

                // Only a reply with code 1 replaces the banner and stamps the update time; a
                // non-null task with any other result leaves the current banner as it is, and only
                // a null task falls back to the cached ads.
                if (task != null) {

                    if (task.getResult() != null && task.getResult().code == 1) {

                        // 记录广告时间，清空再添加
                        DesktopAdUtils.saveAdUpdateTime();

                        lsAd = task.getResult().getData();

                        // Clearing before refilling keeps the three lists aligned with the new ad
                        // set instead of appending after the cached one.
                        imageUrlList.clear();
                        linkUrlArray.clear();
                        titleList.clear();
                        for (Advertisement ad : lsAd) {
                            imageUrlList.add(ad.getPicurl());
                            linkUrlArray.add(ad.getHref());
                            titleList.add(ad.getTitle());
                        }
                        bindBanner();

                    }
                } else {
                    // 链接失败 获取广告
                    getADFromDB();

                }

                return null;

            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * 异步从数据库中获取广告信息
     */
    final void getADFromDB() {

        // 设置banner信息
        new AdvertisementRepository().queryAdvertisements(UserSession.getRole()).continueWith(new Continuation<List<Advertisement>, Object>() {

            @Override
            public Object then(Task<List<Advertisement>> task) {

                // The stored query result is used without a check, so the loop expects a non-null
                // list; an empty list binds a banner with no images.
                lsAd = task.getResult();

                imageUrlList.clear();
                linkUrlArray.clear();
                titleList.clear();
                for (Advertisement ad : lsAd) {
                    imageUrlList.add(ad.getPicurl());
                    linkUrlArray.add(ad.getHref());
                    titleList.add(ad.getTitle());
                }
                bindBanner();

                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);

    }

    /**
     * 绑定banner
     */
    final void bindBanner() {
        // A fresh adapter is built on every call, so a network refresh fully replaces what the
        // cached load showed.
        mViewFlow.setAdapter(new ImagePagerAdapter(getActivity(), imageUrlList, linkUrlArray, titleList).setInfiniteLoop(true));
        mViewFlow.setmSideBuffer(imageUrlList.size());// 实际图片张数
        mViewFlow.setFlowIndicator(mFlowIndicator);
        mViewFlow.setTimeSpan(4500);
        // Starting far from position 0 on an infinite-loop adapter leaves room to swipe backwards;
        // the start is a multiple of the count, e.g. 3 images give 3000, which is 0 modulo 3.
        mViewFlow.setSelection(imageUrlList.size() * 1000); // 设置初始位置
        mViewFlow.startAutoFlowTimer(); // 启动自动播放
    }

    /**
     * 获取科目
     */
    private void initSubject() {
        new AdvertisementRepository().fetchSubjects().continueWith(new Continuation<SubjectsResult, Object>() {
            @Override
            public Object then(Task<SubjectsResult> task) {

                // Network subjects are appended to lsSubject; bindSubject then runs even when the
                // call failed, so the grid shows at least the 更多 entry.
                if (task != null) {
                    if (task.getResult() != null && task.getResult().code == 1) {

                        List<Subject> lsDatas = task.getResult().getLsData();
                        for (Subject subject : lsDatas) {
                            lsSubject.add(subject);
                        }
                    }
                }

                bindSubject();
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * 从数据库中获取
     */
    private void getSubjectFromDB() {

        new AdvertisementRepository().querySubjects().continueWith(new Continuation<List<Subject>, Object>() {

            @Override
            public Object then(Task<List<Subject>> task) {

                // Cached subjects are appended first; only when the cache gave nothing does it
                // fall back to the network through initSubject, which binds on its own.
                List<Subject> lsDatas = task.getResult();
                for (Subject subject : lsDatas) {
                    lsSubject.add(subject);
                }
                if (lsSubject.size() > 0) {
                    bindSubject();
                } else {
                    initSubject();
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * 绑定科目
     */
    final void bindSubject() {
        // Appends the synthetic 更多 entry with id -1 after the real subjects; each call adds
        // another one, and each creation reaches this exactly once, either after a cache hit or
        // from initSubject.
        Subject more = new Subject();
        more.setId(-1L);
        more.setName("更多");
        more.setPicname("more");
        lsSubject.add(more);
        updateSubjectUI();
    }

    /**
     * 更新科目ui
     */
    private void updateSubjectUI() {
        // A new adapter is built over lsSubject on every bind, so the grid always reflects the
        // list's current contents including the 更多 entry.
        subjectListAdapter = new SubjectAdapter(getActivity(), lsSubject);
        gv_subject.setAdapter(subjectListAdapter);
        subjectListAdapter.notifyDataSetChanged();
    }

    /**
     * 获取老师列表
     */
    private void initTeacherList() {
        // All parameters are strings: the coordinates from App are concatenated as they are, the
        // page size is fixed at 5 and the page index comes from pagindex.
        HashMap<String, String> map = new HashMap<>();
        map.put("latitude", "" + App.latitude);
        map.put("longitude", "" + App.longitude);
        map.put("pagesize", "5");
        map.put("pageindex", "" + pagindex);

        new AdvertisementRepository().fetchRecommendTeachers(map).continueWith(new Continuation<TeacherQueryResult, Object>() {
            @Override
            public Object then(Task<TeacherQueryResult> task) {

                if (task != null) {
                    if (task.getResult() != null && task.getResult().code == 1) {

                        List<TeacherQueryInfo> lsDatas = task.getResult().getData();
                        // The list is replaced only when data arrives, so a failed reply or one
                        // with another code keeps the previous teachers on screen.
                        if (lsDatas != null) {
                            lsTeacher.clear();
                            for (TeacherQueryInfo teacher : lsDatas) {
                                lsTeacher.add(teacher);
                            }
                        }
                    }
                }
                // Reached on success and failure alike, so the loading panel always disappears and
                // the list's loading state is always closed.
                ll_loading.setVisibility(View.GONE);
                updateTeacherUI();

                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * 更新老师ui
     */
    final void updateTeacherUI() {

        // The adapter is created once over lsTeacher; since that list is cleared and refilled in
        // place, later calls only need to notify it.
        if (teacherListAdapter == null) {
            teacherListAdapter = new TeacherListAdapter(getActivity(), lsTeacher, 1);
            lv_content.setAdapter(teacherListAdapter);
        }

        teacherListAdapter.notifyDataSetChanged();
        // Ends the LoadingListView's loading state begun by onLoad and hides its footer again.
        lv_content.loadComplete();
        lv_content.getFooter().setVisibility(View.GONE);

    }

    @Override
    public void onResume() {
        super.onResume();

        svMain.scrollTo(0, scrollY);// 保持位置

        // 比较时间 查询banner;
        if (DesktopAdUtils.isAdUpdateNeeded()) {
            // from web
            initAD();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saved here because the view hierarchy still holds the current offset; onResume scrolls
        // back to it.
        scrollY = svMain.getScrollY();
    }

    @Override
    public void onLoad() {
        // Load-more from LoadingListView reruns the same query with the current pagindex, and a
        // successful reply replaces lsTeacher rather than appending to it.
        initTeacherList();

    }

    private void initBadge() {

        vBadgeNeeds = view.findViewById(R.id.v_badge_need);


    }

    /**
     * 检查徽章
     */
    public void checkBadge() {
        // The dot shows only for a signed-in non-teacher whose badge store holds badge 10009;
        // every other case hides it, and the null checks keep the call harmless if vBadgeNeeds was
        // not found.
        if (UserSession.getCurrentUser() != null && !UserSession.isTeacher()) {
            BadgeDatabase badgeDb = BadgeDatabase.getInstance();
            /* publish needs */
            if (badgeDb.hasBadge(10009)) {
                if (vBadgeNeeds != null)
                    vBadgeNeeds.setVisibility(View.VISIBLE);

            } else {
                if (vBadgeNeeds != null)
                    vBadgeNeeds.setVisibility(View.GONE);
            }

        } else {
            if (vBadgeNeeds != null)
                vBadgeNeeds.setVisibility(View.GONE);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Re-checks the badge each time the fragment is shown again, since the stored badges may
        // have changed while it was hidden.
        if (!hidden) {
            checkBadge();
        }
    }
}
