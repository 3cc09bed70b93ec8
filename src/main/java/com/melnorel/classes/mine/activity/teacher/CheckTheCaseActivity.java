/*
 * Teacher-side screen that shows one case inside two fragments, lets the user step through the
 * locally stored cases with the same status, chat with the case's parent user and toggle the case
 * as a favourite. onActivityCreate builds the views first; then initDataFromDB gets the ids of
 * cases with the incoming status from MineDatabaseHelper, finds caseId among them and converts
 * that record into mCase. initData attaches the fragments only if that lookup succeeded. Previous
 * and next move current_position through caseIdList, reload mCase, and refresh the fragments and
 * the favourite state. Favourite requests and the status query run as tasks whose callbacks update
 * the label and icon on the UI thread.
 */
package com.melnorel.classes.mine.activity.teacher;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import bolts.Continuation;
import bolts.Task;

import com.easemob.chat.EMChatManager;
import com.melnorel.classes.App;
import com.melnorel.classes.R;
import com.melnorel.classes.entity.NeedsIdResult;
import com.melnorel.classes.mine.database.MineDatabaseHelper;
import com.melnorel.classes.mine.request.TeachingRequests;
import com.melnorel.classes.mine.fragment.teacher.CheckTheCaseFragment;
import com.melnorel.classes.mine.fragment.teacher.CheckTheNeedFragment;
import com.melnorel.classes.third.emchat.activity.ChatActivity;
import com.melnorel.classes.util.StringUtils;
import com.melnorel.classes.util.ToastUtils;
import com.melnorel.classes.util.UserSession;

import java.util.List;

/**
 * <p>
 * 查看需求，老师端。
 */
public class CheckTheCaseActivity extends CheckCaseBaseActivity implements OnClickListener {
    ImageView ivPre;
    ImageView ivNext;
    private ImageView ivChat;
    private TextView tvChat;
    TextView tvCollect;
    ImageView ivCollect;
    CheckTheNeedFragment needFragment;
    CheckTheCaseFragment caseFragment;

    /**
     * Ids of the cases that share the incoming status, in the order the database returns them;
     * current_position indexes into this list and casesSize is its length.
     */
    List<String> caseIdList = null;

    // 案例数
    int casesSize = 0;
    // 当前正在查看第几个
    int current_position = 0;

    /**
     * Fragments start null; setView creates each one once, and later refreshes reuse them.
     */
    public CheckTheCaseActivity() {
        needFragment = null;
        caseFragment = null;
    }

    @Override
    public void onActivityCreate(Bundle savedInstanceState) {
        // Order matters: views must exist before setView touches tvCollect, and mCase must be
        // loaded before initData decides whether to attach anything.
        initView();
        initDataFromDB();
        initData();
    }

    /************************************* logic start ************************************************/

    /**
     * <p>
     * data in.
     */
    private void initDataFromDB() {
        // A missing status or caseId means nothing is shown: mCase stays null and no fragments are
        // attached.
        if (status == -1 || !StringUtils.isNotEmpty(caseId)) {
            mCase = null;
            return;
        }
        caseIdList = MineDatabaseHelper.getInstance().getCaseTsidsByStatus(String.valueOf(status));
        casesSize = caseIdList.size();
        if (casesSize == 0) {
            mCase = null;
            return;
        }
        // Example: ids [a, b, c] with caseId b gives current_position 1 and mCase built from
        // record b. If caseId is not in the list, mCase stays null and current_position stays 0.
        for (int i = 0, size = casesSize; i < size; i++) {
            if (caseIdList.get(i).equals(caseId)) {
                current_position = i;
                mCase = saveToMCase(MineDatabaseHelper.getInstance().getCaseByTsid(caseIdList.get(current_position)));
                break;
            }
        }
    }

    private void initData() {
        if (mCase != null) {
            setView();
        }
    }

    /**
     * Only fragments that already exist are refreshed, and the favourite state is queried again
     * for the new mCase.
     */
    private void refresh() {
        if (needFragment != null) {
            needFragment.refresh();
        }
        if (caseFragment != null) {
            caseFragment.refresh();
        }
        setCollect();
    }

    /*********************************** UI ***********************************/
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_button_img:
                finish();
                break;
            case R.id.iv_want_bid:
            case R.id.tv_want_bid://发送关于本案例的私聊
                // Chat requires a signed-in user and opens with the case's parent user id.
                if (UserSession.getCurrentUser() == null) {
                    turnToLogin();
                    return;
                }
                if (mCase != null && mCase.parentuserid != null) {
                    Intent intent = new Intent(CheckTheCaseActivity.this, ChatActivity.class);
                    intent.putExtra("userId", mCase.parentuserid);
                    startActivity(intent);
                }
                break;
            case R.id.ll_collect:
            case R.id.tv_collect:// 收藏与取消收藏
                // Favouriting also requires an active chat connection; otherwise the user is sent
                // to login.
                if (UserSession.getCurrentUser() == null || !EMChatManager.getInstance().isConnected()) {
                    turnToLogin();
                    return;
                }
                if (mCase != null && StringUtils.isNotEmpty(mCase.tdid)) {
                    // The current label decides the action: a label reading collect means add, a
                    // label reading cancelcollect means remove; the label only changes once the
                    // server confirms.
                    if (tvCollect.getText().equals(getString(R.string.collect)))//收藏
                    {
                        TeachingRequests requests = new TeachingRequests();
                        Task<NeedsIdResult> taskquery = requests.addFavoriteDemand(mCase.tdid);
                        taskquery.continueWith(new Continuation<NeedsIdResult, Object>() {
                            @Override
                            public Object then(Task<NeedsIdResult> task) {
                                if (task.getResult().code == 1) {
                                    tvCollect.setText(getString(R.string.cancelcollect));
                                    ivCollect.setImageResource(R.drawable.my_collect);
                                } else {
                                    ToastUtils.showToast(App.getInstance(), "收藏失败");
                                }
                                return null;
                            }
                        }, Task.UI_THREAD_EXECUTOR);
                    } else if (tvCollect.getText().equals(getString(R.string.cancelcollect))) {//取消收藏
                        TeachingRequests requests = new TeachingRequests();
                        Task<NeedsIdResult> taskquery = requests.cancelFavoriteDemand(mCase.tdid);
                        taskquery.continueWith(new Continuation<NeedsIdResult, Object>() {
                            @Override
                            public Object then(Task<NeedsIdResult> task) {
                                if (task.getResult().code == 1) {
                                    // A successful removal also deletes the local copy of this
                                    // need.
                                    MineDatabaseHelper.getInstance().deleteMyNeed(mCase.tdid);
                                    tvCollect.setText(getString(R.string.collect));
                                    ivCollect.setImageResource(R.drawable.my_uncollect);
                                } else {
                                    ToastUtils.showToast(App.getInstance(), "操作失败");
                                }
                                return null;
                            }
                        }, Task.UI_THREAD_EXECUTOR);
                    }
                }
                break;
            case R.id.iv_previous:
                if (casesSize == 0) {
                    // 当前没有案例纪录
                    break;
                }
                // Example: at position 0 the decrement gives -1, which is reset to 0 with a toast
                // and no reload.
                current_position--;
                if (current_position == -1) {
                    current_position = 0;// 索引位数不能为-1 设置为0
                    ToastUtils.showToast(CheckTheCaseActivity.this, "已经是第一个了");
                    break;
                } else {
                    mCase = saveToMCase(MineDatabaseHelper.getInstance().getCaseByTsid(caseIdList.get(current_position)));
                    refresh();
                }
                break;
            case R.id.iv_next:
                if (casesSize == 0) {
                    // 当前没有案例纪录
                    break;
                }
                current_position++;
                // Example: with 3 cases at position 2 the increment gives 3, which is reset to 2
                // with a toast and no reload.
                if (current_position == casesSize) {
                    current_position = casesSize - 1;// 最后一个
                    ToastUtils.showToast(CheckTheCaseActivity.this, "已经是最后一个了");
                    break;
                } else {
                    mCase = saveToMCase(MineDatabaseHelper.getInstance().getCaseByTsid(caseIdList.get(current_position)));
                    refresh();
                }
                break;
            default:
                break;
        }
    }

    // 查询收藏状态
    private void setCollect() {
        // mCase must be non-null here; both callers reach this only after mCase is set. A result
        // code other than 1 leaves the label and icon unchanged, and data "1" means the case is
        // already a favourite.
        if (StringUtils.isNotEmpty(mCase.tdid)) {
            TeachingRequests requests = new TeachingRequests();
            Task<NeedsIdResult> taskquery = requests.queryDemand(mCase.tdid);
            taskquery.continueWith(new Continuation<NeedsIdResult, Object>() {
                @Override
                public Object then(Task<NeedsIdResult> task) {
                    NeedsIdResult result = task.getResult();
                    if (result.code == 1) {
                        if (result.getData().equals("1")) {
                            tvCollect.setText(getString(R.string.cancelcollect));
                            ivCollect.setImageResource(R.drawable.my_collect);
                        } else {
                            tvCollect.setText(getString(R.string.collect));
                            ivCollect.setImageResource(R.drawable.my_uncollect);
                        }
                    }
                    return null;
                }
            }, Task.UI_THREAD_EXECUTOR);
        }
    }

    private void initView() {
        setTitleHider();
        findViewById(R.id.back_pre_page_layout).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.back_button)).setText("查看方案");
        findViewById(R.id.back_button_img).setOnClickListener(this);

        ivPre = (ImageView) findViewById(R.id.iv_previous);
        ivPre.setOnClickListener(this);
        ivNext = (ImageView) findViewById(R.id.iv_next);
        ivNext.setOnClickListener(this);

        ivChat = (ImageView) findViewById(R.id.iv_want_bid);
        ivChat.setOnClickListener(this);
        tvChat = (TextView) findViewById(R.id.tv_want_bid);
        tvChat.setOnClickListener(this);
        // The collect icon uses the id ll_collect and is cast to ImageView; the icon and the label
        // share the same click case.
        ivCollect = (ImageView) findViewById(R.id.ll_collect);
        ivCollect.setOnClickListener(this);
        tvCollect = ((TextView) findViewById(R.id.tv_collect));
        tvCollect.setOnClickListener(this);

        //将"投标"隐藏！
        Button button_right = ((Button) findViewById(R.id.btn_right));
        // The right-hand button stays in the layout but is disabled and restyled.
        button_right.setEnabled(false);
        button_right.setBackgroundResource(R.drawable.btn_bg_bantouming);
        button_right.setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * <p>
     * data input.
     */
    private void setView() {

        // The favourite state is queried before the fragments are attached.
        setCollect();

        FragmentTransaction fTransaction = getSupportFragmentManager().beginTransaction();
        if (needFragment == null) {
            needFragment = new CheckTheNeedFragment();
        }
        fTransaction.replace(R.id.check_the_case_fragmet_content_need, needFragment);
        // The case fragment receives status 0 as an argument only when it is first created.
        if (caseFragment == null) {
            caseFragment = new CheckTheCaseFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("status", 0);
            caseFragment.setArguments(bundle);
        }
        fTransaction.replace(R.id.check_the_case_fragmet_content_mine_case,
                caseFragment);
        // Both replacements are committed in a single transaction.
        fTransaction.commit();
    }

}
