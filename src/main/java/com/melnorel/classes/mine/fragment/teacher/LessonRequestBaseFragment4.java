/*
 * Shows the finished-lesson tab of the lesson-request screen. It reads requests and lessons with
 * status 3 to 6 from the local database, attaches each lesson to its request, flattens them into
 * one row per lesson and binds the rows to an adapter chosen by the user's role. A pull-down runs
 * GetOrders, which fetches changes since the last stored timestamp and merges them into the
 * database inside one transaction, then rebuilds the list on the UI thread. The request and lesson
 * list fields are shared and reloaded by several methods, so GetDataBaseInfo must run before
 * ProcessData and DataFusion. The lesson count in num goes to the host activity's title as slot 2.
 */
package com.melnorel.classes.mine.fragment.teacher;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import bolts.Continuation;
import bolts.Task;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melnorel.classes.R;
import com.melnorel.classes.activity.BaseFragment;
import com.melnorel.classes.entity.LessonRequestData;
import com.melnorel.classes.entity.LessonRequestDataAll;
import com.melnorel.classes.entity.LessonRequestResult;
import com.melnorel.classes.entity.LessonsData;
import com.melnorel.classes.mine.activity.teacher.LessonRequestAcitivty;
import com.melnorel.classes.mine.adapter.LessonRequestAdapter;
import com.melnorel.classes.mine.adapter.LessonRequestAdapter2;
import com.melnorel.classes.mine.adapter.LessonRequestAdapter3;
import com.melnorel.classes.mine.adapter.LessonRequestAdapter4;
import com.melnorel.classes.mine.database.MineDatabaseHelper;
import com.melnorel.classes.mine.request.LessonRequestApi;
import com.melnorel.classes.util.PreferenceUtils2;
import com.melnorel.classes.util.StringUtils;
import com.melnorel.classes.util.ToastUtils;
import com.melnorel.classes.util.UserSession;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LessonRequestBaseFragment4 extends BaseFragment implements View.OnClickListener {

    private LinearLayout ll_nodata;
    private TextView tv_empty_data;
    private ImageView iv_empty_data;
    private View view = null;
    private PullToRefreshListView lv_Content = null;
    private LessonRequestAdapter2 newLessonRequestAdapter;
    private LessonRequestAdapter3 newLessonRequestForStudentAdapter;
    private LessonRequestAdapter4 myLessonRequestAdapter;
    private LessonRequestAdapter mylessonRequestForStudentAdapter;
    public MineDatabaseHelper dbHelper = MineDatabaseHelper.getInstance();
    /**
     * Requests loaded by GetDataBaseInfo (status 3 to 6) or, during a sync, by GetAllDataBaseInfo
     * (all rows); ProcessData fills each request's lesson list from lessonRequestTrueData.
     */
    private List<LessonRequestData> lessonRequestListTrueData = new ArrayList<LessonRequestData>();
    private List<LessonsData> lessonRequestTrueData = new ArrayList<LessonsData>();
    /**
     * Flattened rows built by DataFusion, one per lesson, handed to whichever adapter is active.
     */
    private List<LessonRequestDataAll> lessonRequestTrueDataAll = new ArrayList<LessonRequestDataAll>();
    /**
     * Requests and lessons from the last network response; each lesson carries its parent request
     * id in pid, set by ProcessDataFromNet.
     */
    private List<LessonRequestData> lessonRequestListdata = new ArrayList<LessonRequestData>();
    private List<LessonsData> lessonRequestdata = new ArrayList<LessonsData>();
    /**
     * Count of lessons attached by ProcessData; reset to zero before each pass and shown in the
     * activity title.
     */
    private int num = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_lesson_request_4,
                container, false);

        iv_empty_data = (ImageView) view
                .findViewById(R.id.iv_empty_data);
        ll_nodata = (LinearLayout) view
                .findViewById(R.id.ll_nodata);
         tv_empty_data = (TextView) view
                 .findViewById(R.id.tv_empty_data);
        lv_Content = (PullToRefreshListView) view
                .findViewById(R.id.lv_content);

        // Only pull-down is enabled, so onPullUpToRefresh is left empty.
        lv_Content.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        lv_Content.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                GetOrders();
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
            }
        });
        lv_Content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
            }
        });
        // Fills only the title count from the database; the list rows are built by updataUIInfo.
        updataEasyInfo();

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Rebuilds the visible list from the database: reload, reattach lessons, flatten with the
     * newest start time first (DataFusion(0)), toggle the empty view, then reuse or create the
     * adapter for the user's role. The empty check uses the request count, not the row count.
     */
    public void updataUIInfo() {
        GetDataBaseInfo();
        // num must be cleared before ProcessData, which only increments it.
        num = 0;
        ProcessData();
        DataFusion(0);
        if(lessonRequestListTrueData.size()==0){
            IsShowEmpty(1);
        }else{
            IsShowEmpty(0);
        }
        if (UserSession.isTeacher()) {
            if (newLessonRequestAdapter == null) {
                // DataFusion assigns a new list on every call, so an existing adapter has to be
                // handed that new list through updateLessons or setData instead of being left with
                // the old one.
                newLessonRequestAdapter = new LessonRequestAdapter2(getActivity(), lessonRequestTrueDataAll,3);
                lv_Content.setAdapter(newLessonRequestAdapter);
            } else {

                newLessonRequestAdapter.updateLessons(lessonRequestTrueDataAll);
            }

        } else {
            if (newLessonRequestForStudentAdapter == null) {
                newLessonRequestForStudentAdapter = new LessonRequestAdapter3(getActivity(),lessonRequestTrueDataAll,3);
                lv_Content.setAdapter(newLessonRequestForStudentAdapter);
            } else {
                newLessonRequestForStudentAdapter.setData(lessonRequestTrueDataAll);
            }

        }
        lv_Content.setVisibility(View.VISIBLE);
        lv_Content.setClickable(false);
        // Ends the pull-to-refresh indicator after the rows are bound.
        lv_Content.onRefreshComplete();
        ((LessonRequestAcitivty) getActivity()).SetTitleNumber(2, num);

    }
    /**
     * Lighter refresh: reloads and counts the lessons so the title number is current, without
     * touching the list or its adapter.
     */
    public void updataEasyInfo() {
        GetDataBaseInfo();
        num = 0;
        ProcessData();
        ((LessonRequestAcitivty) getActivity()).SetTitleNumber(2, num);
    }

    /**
     * Loads only requests with status 3, 4, 5 or 6 through a raw where clause, and lessons whose
     * status column has one of the same values; each call replaces both lists.
     */
    public void GetDataBaseInfo() {
        lessonRequestListTrueData = dbHelper.getLessonRequestsWhere(" where lessonrequestdata.status=4 or lessonrequestdata.status=3 or lessonrequestdata.status=5 or lessonrequestdata.status=6");
        lessonRequestTrueData = dbHelper.getLessons("status", "3", "4", "5", "6");
    }

    // Attaches each lesson to its parent request and maps its status to the display status
    public void ProcessData() {
        // The nested scan matches lesson pid to request id as strings, so cost grows with requests
        // × lessons. For example, a lesson with status 5 and pid 12 gets truestatus 7, is appended
        // to request 12's lessons and raises num by one; 3 becomes 5, 4 becomes 6, 6 becomes 8.
        for (int i = 0; i < lessonRequestListTrueData.size(); i++) {
            for (int j = 0; j < lessonRequestTrueData.size(); j++) {
                if (lessonRequestTrueData.get(j).getPid().toString().equals(lessonRequestListTrueData.get(i).getId().toString())){
                    if (lessonRequestTrueData.get(j).getStatus() == 4) {
                        lessonRequestTrueData.get(j).setTruestatus(6L);
                        LessonsData lesson = new LessonsData();
                        lesson = lessonRequestTrueData.get(j);
                        lessonRequestListTrueData.get(i).getLessons().add(lesson);
                        num++;
                    } else if (lessonRequestTrueData.get(j).getStatus() == 5) {
                        lessonRequestTrueData.get(j).setTruestatus(7L);
                        LessonsData lesson = new LessonsData();
                        lesson = lessonRequestTrueData.get(j);
                        lessonRequestListTrueData.get(i).getLessons().add(lesson);
                        num++;
                    } else if (lessonRequestTrueData.get(j).getStatus() == 6) {
                        lessonRequestTrueData.get(j).setTruestatus(8L);
                        LessonsData lesson = new LessonsData();
                        lesson = lessonRequestTrueData.get(j);
                        lessonRequestListTrueData.get(i).getLessons().add(lesson);
                        num++;
                    }else if (lessonRequestTrueData.get(j).getStatus() == 3) {
                        lessonRequestTrueData.get(j).setTruestatus(5L);
                        LessonsData lesson = new LessonsData();
                        lesson = lessonRequestTrueData.get(j);
                        lessonRequestListTrueData.get(i).getLessons().add(lesson);
                        num++;
                    }
                }
            }

        }
    }
    /**
     * Merges the last network result into the database inside one transaction: each incoming
     * request or lesson is updated when a stored row has the same id and saved otherwise.
     * endTransaction and release run in finally, so they happen even when a step throws, and the
     * transaction is marked successful only after both loops finish.
     */
    public void updataDataBaseInfo() {
        try {
            dbHelper.beginTransaction();
            // Existence is checked against every stored row, not only status 3 to 6, so a record
            // whose status changed is updated rather than saved a second time.
            GetAllDataBaseInfo();
            boolean isexist = false;
            if (lessonRequestListdata != null) {
                for (LessonRequestData Requestdata : lessonRequestListdata) {
                    for (LessonRequestData Requestdata1 : lessonRequestListTrueData) {
                        if (Requestdata.getId().equals(Requestdata1.getId())) {
                            isexist = true;
                            break;
                        }
                    }
                    if (isexist) {
                        dbHelper.updateLessonRequest(Requestdata);
                        // The flag is shared by both loops and reset after each hit, so it is
                        // false at the start of every incoming item.
                        isexist = false;
                    } else {
                        dbHelper.saveLessonRequest(Requestdata);
                    }
                }
            }

            if (lessonRequestdata != null) {
                for (LessonsData data : lessonRequestdata) {
                    for (LessonsData data1 : lessonRequestTrueData) {
                        if (data.getId().equals(data1.getId())) {
                            isexist = true;
                            break;
                        }
                    }
                    if (isexist) {
                        dbHelper.updateLesson(data);
                        isexist = false;
                    } else {
                        dbHelper.saveLesson(data);
                    }
                }
            }
            dbHelper.setTransactionSuccessful();
            // Stores the first request's updatedtime as the timestamp for the next sync; an empty
            // response keeps the previous value.
            if(lessonRequestListdata!=null && !lessonRequestListdata.isEmpty())
               PreferenceUtils2.setUserPref("LESSON_REQUEST", lessonRequestListdata.get(0).getUpdatedtime());
        } finally {
            dbHelper.endTransaction();
            dbHelper.release();
        }
    }

    /**
     * Passing null filters loads all rows and replaces the status-filtered lists; the next
     * GetDataBaseInfo call narrows them again.
     */
    public void GetAllDataBaseInfo() {
        lessonRequestListTrueData = dbHelper.getLessonRequestsByField(null, null);
        lessonRequestTrueData = dbHelper.getLessons(null, null, null, null, null);
    }

    /**
     * Takes the response's request list and collects every nested lesson into lessonRequestdata,
     * stamping each lesson with its parent request id so updataDataBaseInfo can store lessons as
     * their own rows. For example, two requests with 2 and 3 lessons give 5 entries.
     */
    public void ProcessDataFromNet(Task<LessonRequestResult> task) {
           lessonRequestListdata = task.getResult().getData();
           // Cleared so lessons from an earlier sync are not stored again.
           lessonRequestdata.clear();
            for (int i = 0; i < lessonRequestListdata.size(); i++) {
                for(int j=0;j<(lessonRequestListdata.get(i).getLessons().size());j++)
                {
                    LessonsData lesson=new LessonsData();
                    lesson=lessonRequestListdata.get(i).getLessons().get(j);
                    lesson.setPid( lessonRequestListdata.get(i).getId());
                    lessonRequestdata.add(lesson);
              }
        }

    }
    /**
     * Fetches lesson requests changed since the stored LESSON_REQUEST timestamp, or passes null
     * when none is stored yet.
     */
    protected void GetOrders() {
            String time_stamp=PreferenceUtils2.getUserPref("LESSON_REQUEST");
            if (StringUtils.isEmpty(time_stamp)){
                time_stamp=null;
            }

        LessonRequestApi lessonRequestApi = new LessonRequestApi();
        lessonRequestApi.fetchLessonRequests(time_stamp).continueWith(new Continuation<LessonRequestResult, Object>() {
            @Override
            public Object then(Task<LessonRequestResult> task) {
                // Code 1 means success and leads to a database merge; other codes show the
                // server's message. A null result skips both, but the next step still runs and
                // redraws from the database.
                if (task.getResult() != null) {
                    if (task.getResult().code == 1) {
                        ProcessDataFromNet(task);
                        updataDataBaseInfo();
                    } else {
                        ToastUtils.showMessage(getActivity(), task.getResult().msg);
                    }
                }
                return null;
            }
        }).continueWith(new Continuation<Object, Object>() {
            @Override
            public Object then(Task<Object> task) {
                // Runs on the UI thread; a fragment no longer attached to an activity skips the
                // redraw, since updataUIInfo casts getActivity to the host activity.
                if (getActivity() == null) {
                    return null;
                }
                updataUIInfo();
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }
    /**
     * Shows the pull-to-refresh indicator from code.
     */
    public void ReFresh() {
        lv_Content.setRefreshing(true);
    }
    public void ReFreshFromDataBase(){
        updataEasyInfo();
    }
    /**
     * Status 0 hides the no-data panel and 1 shows it, with extra text for students; any other
     * value changes nothing.
     */
    public void IsShowEmpty(int status)
    {
        if(status==0)
        {
            ll_nodata.setVisibility(View.GONE);

        }
        else if(status==1)
        {
            ll_nodata.setVisibility(View.VISIBLE);
            if(UserSession.isTeacher())
            {
                tv_empty_data.setText("您还木有“已完成”的课程哦～～\n下拉可以刷新！");
            }else{
                tv_empty_data.setText("您还木有“已完成”的课程哦～～\n"+"下拉可以刷新！"+"\n"+"到首页去找老师吧！");
            }

        }
    }
    /**
     * Flattens requests into one row per lesson, copying the request's fields and the lesson's
     * fields (lesson id as sonid, lesson status as sonstatus) into each row. A request with three
     * lessons gives three rows sharing its id and course name, and a request with no lessons gives
     * none. OrderStyle 1 sorts by start time ascending, 0 descending; any other value keeps
     * request-then-lesson order.
     */
    public void DataFusion(int OrderStyle) {
        // A fresh list on every call, so adapters that hold the old list must be handed this one.
        lessonRequestTrueDataAll = new ArrayList<LessonRequestDataAll>();
        for (int i = 0; i < lessonRequestListTrueData.size(); i++) {
            for (int j = 0; j < lessonRequestListTrueData.get(i).getLessons().size(); j++) {
                LessonRequestDataAll lessonRequest = new LessonRequestDataAll();
                lessonRequest.setId(lessonRequestListTrueData.get(i).getId());
                lessonRequest.setNumber(lessonRequestListTrueData.get(i).getNumber());
                lessonRequest.setCoursename(lessonRequestListTrueData.get(i).getCoursename());
                lessonRequest.setLeavewords(lessonRequestListTrueData.get(i).getLeavewords());
                lessonRequest.setUsername(lessonRequestListTrueData.get(i).getUsername());
                lessonRequest.setStatus(lessonRequestListTrueData.get(i).getStatus());
                lessonRequest.setTeachingtype(lessonRequestListTrueData.get(i).getTeachingtype());
                lessonRequest.setCoursetype(lessonRequestListTrueData.get(i).getCoursetype());
                lessonRequest.setCreatedtime(lessonRequestListTrueData.get(i).getCreatedtime());
                lessonRequest.setTeachingtypename(lessonRequestListTrueData.get(i).getTeachingtypename());
                lessonRequest.setUpdatedtime(lessonRequestListTrueData.get(i).getUpdatedtime());
                lessonRequest.setAvatar(lessonRequestListTrueData.get(i).getAvatar());
                lessonRequest.setSonid(lessonRequestListTrueData.get(i).getLessons().get(j).getId());
                lessonRequest.setLessonrequestid(lessonRequestListTrueData.get(i).getLessons().get(j).getLessonrequestid());
                lessonRequest.setClasslessonid(lessonRequestListTrueData.get(i).getLessons().get(j).getClasslessonid());
                lessonRequest.setSectionnum(lessonRequestListTrueData.get(i).getLessons().get(j).getSectionnum());
                lessonRequest.setTeacherid(lessonRequestListTrueData.get(i).getLessons().get(j).getTeacherid());
                lessonRequest.setParentid(lessonRequestListTrueData.get(i).getLessons().get(j).getParentid());
                lessonRequest.setStarttime(lessonRequestListTrueData.get(i).getLessons().get(j).getStarttime());
                lessonRequest.setEndtime(lessonRequestListTrueData.get(i).getLessons().get(j).getEndtime());
                lessonRequest.setDuration(lessonRequestListTrueData.get(i).getLessons().get(j).getDuration());
                lessonRequest.setSonstatus(lessonRequestListTrueData.get(i).getLessons().get(j).getStatus());
                lessonRequest.setSoncoursetype(lessonRequestListTrueData.get(i).getLessons().get(j).getCoursetype());
                lessonRequest.setStatusname(lessonRequestListTrueData.get(i).getLessons().get(j).getStatusname());
                lessonRequest.setPid(lessonRequestListTrueData.get(i).getLessons().get(j).getPid());
                lessonRequest.setTruestatus(lessonRequestListTrueData.get(i).getLessons().get(j).getTruestatus());
                lessonRequest.setLessonintro(lessonRequestListTrueData.get(i).getLessons().get(j).getLessonintro());
                lessonRequestTrueDataAll.add(lessonRequest);
            }

        }
        if (OrderStyle == 1) {
            Collections.sort(lessonRequestTrueDataAll, new Comparator<LessonRequestDataAll>() {
                @Override
                public int compare(final LessonRequestDataAll object1, final LessonRequestDataAll object2) {
                    return (object1.getStarttime().compareTo(object2.getStarttime()));
                }
            });
        }else if (OrderStyle == 0) {
            Collections.sort(lessonRequestTrueDataAll, new Comparator<LessonRequestDataAll>() {
                @Override
                public int compare(final LessonRequestDataAll object1, final LessonRequestDataAll object2) {
                    return (object2.getStarttime().compareTo(object1.getStarttime()));
                }
            });
        }
    }
}
