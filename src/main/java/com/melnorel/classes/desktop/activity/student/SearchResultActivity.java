/*
 * Lists search results from TeachingPlanListViewAdapter under a search box, and tapping a row
 * opens HomePageTeacherActivity. The back control returns to MainActivity, clearing the activities
 * above it. The voice button hides the keyboard before opening SpeechRecognitionActivity. Creation
 * and destruction of this screen are printed to standard output.
 */
package com.melnorel.classes.desktop.activity.student;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.melnorel.classes.R;
import com.melnorel.classes.activity.BaseActivity;
import com.melnorel.classes.desktop.activity.HomePageTeacherActivity;
import com.melnorel.classes.desktop.activity.MainActivity;
import com.melnorel.classes.desktop.adapter.TeachingPlanListViewAdapter;

public class SearchResultActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvBack = null;
    private ImageButton ibVoice = null;
    private EditText etSearch = null;
    private ListView lvResult = null;
    /**
     * Fetched once in onCreate and used only by hideSoftKeyboard.
     */
    private InputMethodManager inputMethodManager;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.out.println("SearchResultActivity.onDestroy()");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        System.out.println("SearchResultActivity.onCreate()");

        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        tvBack = (TextView) findViewById(R.id.tv_back_search_student);
        tvBack.setOnClickListener(this);
        etSearch = (EditText) findViewById(R.id.et_searcher_student);

        etSearch.setOnClickListener(this);

        ibVoice = (ImageButton) findViewById(R.id.ib_search_voice);
        ibVoice.setOnClickListener(this);
        lvResult = (ListView) findViewById(R.id.lv_search_result);
        lvResult.setAdapter(new TeachingPlanListViewAdapter(SearchResultActivity.this));
        lvResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every row opens the same teacher home page; position and id are not used.
                Intent intent = new Intent(SearchResultActivity.this, HomePageTeacherActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back_search_student:
                // CLEAR_TOP closes the activities above an existing MainActivity in the task, so
                // back returns straight to it rather than to the previous screen.
                Intent intent = new Intent(SearchResultActivity.this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            case R.id.ib_search_voice:
                // Runs before the speech screen starts, while this window still holds the focused
                // view whose token hideSoftKeyboard needs.
                hideSoftKeyboard();
                Intent intent1 = new Intent(SearchResultActivity.this, SpeechRecognitionActivity.class);
                startActivity(intent1);
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing when the window's soft input mode is exactly SOFT_INPUT_STATE_HIDDEN, or when
     * no view has focus, because hiding needs the focused view's window token. HIDE_NOT_ALWAYS
     * leaves a keyboard that the user opened explicitly on screen.
     */
    private void hideSoftKeyboard() {
        if (getWindow().getAttributes().softInputMode !=
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if(getCurrentFocus()!=null)
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);

        }
    }
}
