/*
 * Shows one tab of cases from the local database, chosen by the status argument (TAB_ING, TAB_DONE
 * or TAB_NOT_DO), and opens a case's detail screen on tap. The in-progress tab loads while its
 * view is created; the other tabs load once through refreshUi. A pull-down syncs cases with the
 * server, and on success reloads the shared mData list, updates the host's counts and then the
 * adapter.
 */
package com.melnorel.classes.mine.fragment.teacher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import bolts.Continuation;
import bolts.Task;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melnorel.classes.R;
import com.melnorel.classes.entity.CaseResult;
import com.melnorel.classes.mine.adapter.CaseAdapter;
import com.melnorel.classes.mine.activity.teacher.CheckTheCaseActivity;
import com.melnorel.classes.mine.activity.teacher.MyCaseActivity;
import com.melnorel.classes.mine.database.MineDatabaseHelper;
import com.melnorel.classes.mine.request.TeachingRequests;

import java.util.ArrayList;
import java.util.List;

public class MyCaseFragment extends Fragment {
    public final static int TAB_ING=1;
    public final static int TAB_DONE=2;
    public final static int TAB_NOT_DO=3;
    MyCaseActivity activity;
    View vSpace;
    TextView tvTip;
    int status=0;
    PullToRefreshListView mListView;
    List<CaseResult.Case> mData = new ArrayList<>();
    boolean isRefreshed=false;
    CaseAdapter mAdapter=null;

    /**
     * The host must be a MyCaseActivity; Bundle.getInt returns 0 when the "status" key is missing,
     * which matches no tab constant.
     */
    public void onAttach(Activity host){
        super.onAttach(host);
        activity =(MyCaseActivity)host;
        status =getArguments().getInt("status");
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View rootView=inflater.inflate(R.layout.fragment_my_case,null);
        vSpace =rootView.findViewById(R.id.ll_nodata);
        tvTip = ((TextView)rootView.findViewById(R.id.tv_empty_data));
        // Appends a line to the empty-state text already set in the layout.
        tvTip.setText(tvTip.getText() + "\n快去首页查看哪些家长正在求助吧！");
        mListView = ((PullToRefreshListView)rootView.findViewById(R.id.lv_case_list));
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            public void onPullDownToRefresh(PullToRefreshBase refreshView)
            {
                refresh();
            }

            public void onPullUpToRefresh(PullToRefreshBase refreshView)
            {
            }
        });
        if(status==TAB_ING){

        }

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps before data is bound are ignored. The row id is cast to an index into the
                // adapter's cases, and that case's tsid plus this tab's status go to the detail
                // screen.
                if (mAdapter==null||mAdapter.cases==null) return;
                Intent intent = new Intent(getActivity(), CheckTheCaseActivity.class);
                intent.putExtra("caseId", mAdapter.cases.get((int)id).getTsid());
                intent.putExtra("status", status);
                getActivity().startActivity(intent);
            }
        });

        if (status==TAB_ING){
            refreshDataFromDB();
            viewPageSetData();
        }
        return rootView;
    }

    /**
     * isRefreshed is set by any database load, including one from a pull-down, so after that this
     * does nothing.
     */
    public void refreshUi(){
        if (!isRefreshed) {
            refreshDataFromDB();
            viewPageSetData();
        }
    }

    /**
     * Both steps run on the UI thread: the first reloads mData when the sync returns code 1 and
     * passes the result on; the second updates the activity count and the list for the same code
     * and ends the refresh indicator in every case.
     */
    final void refresh(){
        new TeachingRequests().syncCases().continueWith(new Continuation<CaseResult, CaseResult>() {
            @Override
            public CaseResult then(Task<CaseResult> task) {
                CaseResult result=task.getResult();
                if (result.code==1){
                    refreshDataFromDB();
                }
                return result;
            }
        }, Task.UI_THREAD_EXECUTOR).continueWith(new Continuation<CaseResult, Object>() {
            @Override
            public Object then(Task<CaseResult> task) {
                if (task.getResult().code==1){
                    activity.setCount();
                    viewPageSetData();
                }
                mListView.onRefreshComplete();
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);

    }

    /**
     * mData is the list object given to CaseAdapter, so later loads only call
     * notifyDataSetChanged; the empty panel is shown when no case is loaded.
     */
    final void viewPageSetData(){
        if (mAdapter==null) {
            mAdapter = new CaseAdapter(getActivity(),mData);
            mListView.setAdapter(mAdapter);
        }else{
            mAdapter.notifyDataSetChanged();
        }

        if ((mData==null)||(mData.size()==0)){
            vSpace.setVisibility(View.VISIBLE);
        }else{
            vSpace.setVisibility(View.GONE);
        }
    }

    /**
     * Refills mData in place rather than assigning a new list, so the object passed to CaseAdapter
     * stays the one being updated. status is passed as text; for example, TAB_DONE becomes "2".
     */
    final void refreshDataFromDB(){
        isRefreshed=true;
        mData.clear();
        MineDatabaseHelper dbHelper=MineDatabaseHelper.getInstance();
        mData.addAll(dbHelper.getCasesByStatus(String.valueOf(status)));
    }
}
