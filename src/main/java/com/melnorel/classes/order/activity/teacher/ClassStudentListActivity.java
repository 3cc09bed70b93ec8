/*
 * Loads the students of one lesson section from OrderApi, keeps them in a full list and a filtered
 * list, and shows the filtered list sorted by pinyin in a pull-to-refresh list with a letter side
 * bar. A pull, or the initial refresh started in initControl, runs getData. getData refills both
 * lists on the UI thread and calls filter. filter rebuilds lsResult from lsData using the search
 * text, gives each entry its pinyin name and index letter, and hands off to updateUI for sorting
 * and display. Tapping a student opens a chat with that user's id.
 */
package com.melnorel.classes.order.activity.teacher;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import bolts.Continuation;
import bolts.Task;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melnorel.classes.R;
import com.melnorel.classes.activity.BaseActivity;
import com.melnorel.classes.entity.ClassStudent;
import com.melnorel.classes.entity.ClassStudentReslut;
import com.melnorel.classes.order.adapter.ClassStudentAdapter;
import com.melnorel.classes.order.api.OrderApi;
import com.melnorel.classes.third.emchat.activity.ChatActivity;
import com.melnorel.classes.util.PinyinUtil;
import com.melnorel.classes.util.StringUtils;
import com.melnorel.classes.util.ToastUtils;
import com.melnorel.classes.widget.ProgressWheel;
import com.melnorel.classes.widget.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ClassStudentListActivity extends BaseActivity implements TextWatcher,
        OnClickListener {


    /**
     * Every student from the last successful load; filter reads it as its source and never changes
     * the list itself.
     */
    List<ClassStudent> lsData = new ArrayList<ClassStudent>();

    /**
     * The visible subset of lsData. The adapter holds this same list object, so it is cleared and
     * refilled in place rather than reassigned.
     */
    List<ClassStudent> lsResult = new ArrayList<ClassStudent>();

    PullToRefreshListView lv_content;

    EditText et_name;

    LinearLayout ll_nodata;

    /**
     * lessonId and sectionnum come from the launching intent (0 and null when absent) and are
     * passed unchanged to every load request.
     */
    long lessonId;

    ClassStudentAdapter classStudentListAadpter;

    ProgressWheel progressWheel = null;

    /**
     * 字母索引
     */
    SideBar sideBar;

    /**
     * 字母提示
     */
    private TextView dialog;

    /**
     * 拼音排序
     */
    private PinyinComparator pinyinComparator;

    String sectionnum;

    @Override
    public void onEndCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_class_student_list);
        super.onEndCreate(savedInstanceState);
        initControl();
    }

    private void initControl() {
        // 默认不弹出键盘
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setTitle(getString(R.string.invite_classmember));

        showPreImage();

        et_name = (EditText) findViewById(R.id.et_name);
        lv_content = (PullToRefreshListView) findViewById(R.id.lv_content);
        et_name.addTextChangedListener(this);
        progressWheel = new ProgressWheel(this);
        ll_nodata = (LinearLayout) findViewById(R.id.ll_nodata);
        lessonId = getIntent().getLongExtra("lessonId", 0);
        sectionnum = getIntent().getStringExtra("sectionnum") ;

        // The search button is hidden because afterTextChanged filters on every edit.
        findViewById(R.id.bt_search).setVisibility(View.GONE);

        pinyinComparator = new PinyinComparator();
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialog = (TextView) findViewById(R.id.dialog);

        sideBar.setVisibility(View.VISIBLE);
        sideBar.setTextView(dialog);
        // 设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                if (classStudentListAadpter == null) {
                    return;
                }
                int position = classStudentListAadpter.getPositionForLetter(s.charAt(0));
                // getPositionForLetter returns -1 when no entry has that letter, and then the list
                // stays where it is.
                if (position != -1) {
                    // The selection is one past the adapter position, matching the one-item shift
                    // the scroll listener undoes with firstVisibleItem - 1.
                    lv_content.getRefreshableView().setSelection(position + 1);

                    sideBar.setLastItem(s);
                }

            }
        });
        lv_content.setMode(Mode.PULL_FROM_START);
        lv_content.setOnRefreshListener(new OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                getData();
            }
        });

        lv_content.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                ClassStudent clsStudent = (ClassStudent) parent.getAdapter().getItem(
                        position);
                Intent intent = new Intent(ClassStudentListActivity.this, ChatActivity.class);

                // Each row is a ClassStudent; its numeric user id goes to the chat screen as a
                // string under "userId".
                intent.putExtra("userId", String.valueOf(clsStudent.getUserid()));

                startActivity(intent);
            }
        });
        // Entering the refreshing state makes the library call the onRefresh listener above, so
        // the first load runs through getData just like a manual pull.
        lv_content.setRefreshing(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search:
                // Runs the same filtering as a text change.
                filter();
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {


    }

    @Override
    public void afterTextChanged(Editable s) {
        filter();
    }


    public void filter() {
        lsResult.clear();
        // The match is a case-sensitive substring test on the raw username, so "an" keeps a name
        // containing "an" but not one containing only "AN".
        if (StringUtils.isNotEmpty(et_name.getText().toString())) {
            for (ClassStudent info : lsData) {
                if (info.getUsername().contains(et_name.getText().toString())) {
                    lsResult.add(info);
                }
            }
        } else {
            for (ClassStudent info : lsData) {
                lsResult.add(info);
            }
        }

        // For each kept entry, allName becomes the lowercase pinyin used for ordering, and
        // sortLetters becomes its upper-cased first letter, or "#" when that is not A-Z. For
        // example, pinyin "wangfang" gives allName "wangfang" and letter "W".
        for (int i = 0; i < lsResult.size(); i++) {
            String pinyin = PinyinUtil.toLowerPinyin(lsResult.get(i).getUsername());
            lsResult.get(i).setAllName(pinyin.toLowerCase());
            String sortString = pinyin.substring(0, 1).toUpperCase();
            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                lsResult.get(i).setSortLetters(sortString.toUpperCase());
            } else {
                lsResult.get(i).setSortLetters("#");
            }
        }
        updateUI();

    }

    public void getData() {
        OrderApi api = new OrderApi();
        // The continuation runs on the UI thread, so the lists and views are touched directly.
        api.getClassLessonUsers(lessonId, sectionnum).continueWith(new Continuation<ClassStudentReslut, Object>() {
            @Override
            public Object then(Task<ClassStudentReslut> task) {
                // A null result leaves both lists as they were; in every case the refresh
                // indicator is closed at the end.
                if (task.getResult() != null) {
                    if (task.getResult().code == 1) {
                        // Both lists are rebuilt from the response, and filter then re-applies
                        // whatever is already in the search box to the new data.
                        lsData.clear();
                        lsResult.clear();
                        for (ClassStudent info : task.getResult().getLsData()) {
                            lsResult.add(info);
                            lsData.add(info);
                        }
                        filter();
                    } else {
                        // Any code other than 1 shows the server's message and keeps the previous
                        // list.
                        ToastUtils.show(ClassStudentListActivity.this, task.getResult().msg);
                    }
                }
                lv_content.onRefreshComplete();
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    public void updateUI() {
        // Sorting happens here, after filter has set allName and sortLetters, because the
        // comparator reads both.
        Collections.sort(lsResult, pinyinComparator);
        // The adapter is created once around lsResult; later calls only notify it of changes.
        if (classStudentListAadpter == null) {
            classStudentListAadpter = new ClassStudentAdapter(this, lsResult, null, 3);
            lv_content.setAdapter(classStudentListAadpter);
        }
        classStudentListAadpter.notifyDataSetChanged();
        lv_content.onRefreshComplete();
        // An empty result, whether there is no data or no match, swaps the list for the no-data
        // view.
        if (lsResult.size() <= 0) {
            ll_nodata.setVisibility(View.VISIBLE);
            lv_content.setVisibility(View.GONE);
        } else {
            ll_nodata.setVisibility(View.GONE);
            lv_content.setVisibility(View.VISIBLE);
        }

        // Each call installs a new scroll listener, replacing the previous one.
        lv_content.setOnScrollListener(new OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // While sideBar.getIsRefresh() is true, the side bar marks the letter of the top
                // row. Past the first position it reads item firstVisibleItem - 1. At position 0
                // it reads item 0, but only when the adapter is not empty.
                if (sideBar.getIsRefresh()) {
                    if (firstVisibleItem > 0) {
                        sideBar.setLastItem(((ClassStudent) classStudentListAadpter.getItem(firstVisibleItem - 1)).getSortLetters());
                        sideBar.setNowChoose(((ClassStudent) classStudentListAadpter.getItem(firstVisibleItem - 1)).getSortLetters());
                    } else if (firstVisibleItem == 0 && classStudentListAadpter.getCount() > 0) {
                        sideBar.setLastItem(((ClassStudent) classStudentListAadpter.getItem(firstVisibleItem)).getSortLetters());
                        sideBar.setNowChoose(((ClassStudent) classStudentListAadpter.getItem(firstVisibleItem)).getSortLetters());
                    }
                }
            }
        });

    }

    /**
     * Puts entries that have a letter before "#" entries, and orders within each group by
     * lowercase pinyin allName. So "li" comes before "wang", and any "#" entry comes after both.
     */
    public class PinyinComparator implements Comparator<ClassStudent> {

        @Override
        public int compare(ClassStudent o1, ClassStudent o2) {
            if (o1.getSortLetters().equals("#") && o2.getSortLetters().equals("#")) {
                return o1.getAllName().compareTo(o2.getAllName());
            } else if (o2.getSortLetters().equals("#")) {
                return -1;
            } else if (o1.getSortLetters().equals("#")) {
                return 1;
            } else {
                return o1.getAllName().compareTo(o2.getAllName());
            }
        }

    }
}
