/*
 * Base screen for viewing a case. onEndCreate reads status, caseId, the optional serialized mNeed,
 * id and origin from the launching intent into public fields, then calls the onActivityCreate
 * hook, so subclasses start with those fields filled. The two saveToMCase overloads convert either
 * a server case record or a MyNeedssData need into the nested Case holder that subclasses keep in
 * mCase. turnToLogin opens the login screen for actions that require a signed-in user.
 */
package com.melnorel.classes.mine.activity.teacher;

import android.content.Intent;
import android.os.Bundle;

import com.melnorel.classes.R;
import com.melnorel.classes.activity.BaseActivity;
import com.melnorel.classes.desktop.activity.LoginActivity;
import com.melnorel.classes.entity.Attachment;
import com.melnorel.classes.entity.CaseResult;
import com.melnorel.classes.entity.MyNeedssData;

import java.io.Serializable;
import java.util.List;

public class CheckCaseBaseActivity extends BaseActivity {
    public String needsId;
    public String origin;
    public Case mCase = null;
    public MyNeedssData ndata = null;
    public String caseId = null;
    /**
     * -1 when the intent has no status extra; CheckTheCaseActivity treats -1 as nothing to load.
     */
    public int status = -1;

    @Override
    public void onEndCreate(Bundle savedInstanceState) {
        // The layout is set before the subclass hook runs, so that hook can find its views.
        setContentView(R.layout.activity_checkcasebase);
        super.onEndCreate(savedInstanceState);

        Intent intent = getIntent();
        status = intent.getIntExtra("status", -1);
        caseId = intent.getStringExtra("caseId");
        // getExtras() must be non-null here; mNeed is cast only when present, otherwise ndata
        // stays null.
        if (intent.getExtras().get("mNeed") != null) {
            ndata = (MyNeedssData) intent.getExtras().getSerializable("mNeed");
        }
        needsId = intent.getStringExtra("id");
        origin = intent.getStringExtra("origin");
        // Runs last, after every intent field has been read.
        onActivityCreate(savedInstanceState);
    }

    protected void turnToLogin() {
        Intent intent = new Intent(CheckCaseBaseActivity.this, LoginActivity.class);
        // LoginActivity receives from = 133 and is started for a result with request code 0.
        intent.putExtra("from", 133);
        startActivityForResult(intent, 0);
    }

    /**
     * Empty hook that subclasses override to build their screen; it is called once, at the end of
     * onEndCreate.
     */
    public void onActivityCreate(Bundle savedInstanceState) {

    }

    /**
     * Copies a server case field by field; status and statustext come from the statusts getters,
     * so they equal statusts and statustextts.
     */
    protected Case saveToMCase(CaseResult.Case cases) {
        Case mCase = new Case();
        mCase.tdid = cases.getTdid();
        mCase.tsid = cases.getTsid();
        mCase.coursename = cases.getCoursename();
        mCase.parentuserid = cases.getParentuserid();
        mCase.coursetreeid = cases.getCoursetreeid();
        mCase.pricemin = cases.getPricemin();
        mCase.pricemax = cases.getPricemax();
        mCase.teachingtype = cases.getTeachingtype();
        mCase.teachingtypetext = cases.getTeachingtypetext();
        mCase.teachingplace = cases.getTeachingplace();
        mCase.gender = cases.getGender();
        mCase.gendertext = cases.getGendertext();
        mCase.description = cases.getDescription();
        mCase.status = cases.getStatusts();
        mCase.statustext = cases.getStatustextts();
        mCase.createdtime = cases.getCreatedtime();
        mCase.updatedtime = cases.getUpdatedtime();
        mCase.nickname = cases.getNickname();
        mCase.identitytype = cases.getIdentitytype();
        mCase.identitytypetext = cases.getIdentitytypetext();
        mCase.teachingsolutionnum = cases.getTeachingsolutionnum();
        mCase.attachmentsts = cases.getAttachmentsts();
        mCase.attachmentstd = cases.getAttachmentstd();
        mCase.indate = cases.getIndate();
        mCase.price = cases.getPrice();
        mCase.lessonhour = cases.getLessonhour();
        mCase.isread = cases.getIsread();
        mCase.islike = cases.getIslike();
        mCase.distance = cases.getDistance();
        mCase.content = cases.getContent();
        mCase.avatar = cases.getAvatar();
        mCase.statusts = cases.getStatusts();
        mCase.statustextts = cases.getStatustextts();
        mCase.statustd = cases.getStatustd();
        mCase.statustexttd = cases.getStatustexttd();
        return mCase;
    }

    /**
     * Builds a Case from a need. Numeric ids become strings through String.valueOf, prices are
     * read as float and widened to double, username becomes nickname, and attachments go to
     * attachmentstd. tsid, price, lessonhour, content, attachmentsts and the ts/td status fields
     * keep their defaults (null or 0), and getPricemin and getPricemax must be non-null.
     */
    protected Case saveToMCase(MyNeedssData need) {
        Case mCase = new Case();
        mCase.tdid = String.valueOf(need.getId());
        mCase.coursename = need.getCoursename();
        mCase.parentuserid = String.valueOf(need.getParentuserid());
        mCase.coursetreeid = String.valueOf(need.getCoursetreeid());
        mCase.pricemin = need.getPricemin().floatValue();
        mCase.pricemax = need.getPricemax().floatValue();
        mCase.teachingtype = need.getTeachingtype();
        mCase.teachingtypetext = need.getTeachingtypetext();
        mCase.teachingplace = need.getTeachingplace();
        mCase.gender = need.getGender();
        mCase.gendertext = need.getGendertext();
        mCase.description = need.getDescription();
        mCase.status = need.getStatus();
        mCase.statustext = need.getStatustext();
        mCase.createdtime = need.getCreatedtime();
        mCase.updatedtime = need.getUpdatedtime();
        mCase.nickname = need.getUsername();
        mCase.identitytype = need.getIdentitytype();
        mCase.identitytypetext = need.getIdentitytypetext();
        mCase.teachingsolutionnum = need.getTeachingsolutionnum();
        mCase.attachmentstd = need.getAttachments();
        mCase.indate = need.getIndate();
        mCase.distance = need.getDistance();
        mCase.avatar = need.getAvatar();
        return mCase;
    }

    /**
     * Serializable holder for one case or need; its public fields are filled by the saveToMCase
     * overloads.
     */
    public class Case implements Serializable {
        public String avatar;
        public String content;
        public String createdtime;
        public String description;
        public String gendertext;
        public String identitytypetext;
        public String nickname;
        public String statustext;
        public String statustextts;
        public String statustexttd;
        public String teachingtypetext;
        public String updatedtime;

        public int gender;
        public int indate;
        public int islike;
        public int isread;
        public int lessonhour;
        public int status;
        public int statusts;
        public int statustd;
        public int teachingsolutionnum;

        public double distance;
        public double price;
        public double pricemax;
        public double pricemin;
        public String coursename;
        public String coursetreeid;
        public String identitytype;
        public String parentuserid;
        public String tdid;
        public String teachingplace;
        public String teachingtype;
        public String tsid;

        public List<Attachment> attachmentsts;
        public List<Attachment> attachmentstd;
    }
}
