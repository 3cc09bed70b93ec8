/*
 * Shows a titled screen whose list renders six hard-coded HTML fragments, each linking a
 * stylesheet and holding one question or explanation. After the layout is set, init looks up the
 * list view and setData configures the title bar and fills the list through an HtmlListAdapter.
 * The activity listens for clicks on its own title-bar buttons, and the back image closes the
 * screen with a custom animation.
 */
package com.melnorel.classes.mine.activity.teacher;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;

import com.melnorel.classes.R;
import com.melnorel.classes.activity.BaseActivity;
import com.melnorel.classes.mine.adapter.HtmlListAdapter;

import java.util.ArrayList;
import java.util.List;

public class Serect2Activity extends BaseActivity implements View.OnClickListener {

    /**
     * Created fresh on each setData call from the local list of HTML strings.
     */
    private HtmlListAdapter adapter;
    private ListView sortListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onEndCreate(Bundle savedInstanceState) {
        // The layout must be set before init, because findViewById looks up lv_content inside it.
        setContentView(R.layout.user_test_fragment);
        super.onEndCreate(savedInstanceState);
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        init();
        // setData depends on init having assigned sortListView, so the two calls must stay in this
        // order.
        setData();
    }


    public void init() {
        sortListView = (ListView) findViewById(R.id.lv_content);
    }

    public void setData() {
        setTitle("秘密测试");
        showPreImage();
        setPreImageClick(this);
        setNextButtonText("终极入口");
        setNextButtonClick(this);
        // Each entry becomes one list row, in the order added: six rows in total.
        List<String> htmls = new ArrayList<String>();
        htmls.add("<link href=\"http://www.zuoyehezi.com/css/llkt.css?version=1\" rel=\"stylesheet\" /><p class=\"MsoPlainText\" style=\"line-height:150%;layout-grid-mode:char;\">\n" +
                "\t解析　设扇形半径为<i>r</i>，中心角弧度数为<i>α</i>，<o:p></o:p>" + "" +
                "\t\t<img src=\"http://file.knowbox.cn/upload/098f6bcd4621d373cade4e832627b4f6/image/20141115/20141115131603_9221.png\" alt=\" />\n" +
                "\t</p>\n" +
                "</p>");

        htmls.add("<link href=\"http://www.zuoyehezi.com/css/llkt.css?version=1\" rel=\"stylesheet\" />【当堂测】1.－361°的终边落在(　　)<br />\n" +
                "A．第一象限 &nbsp;\tB．第二象限<br />\n" +
                "C．第三象限 &nbsp;\tD．第四象限<br />");
        htmls.add("<link href=\"http://www.zuoyehezi.com/css/llkt.css?version=1\" rel=\"stylesheet\" /><p>\n" +
                "\t设A＝{θ|θ为锐角}，B＝{θ|θ为小于90°的角}，C＝{θ|θ为第一象限的角}，D＝{θ|θ为小于90°的正角}，则下列等式中成立的是(　　)&nbsp;\n" +
                "</p>\n" +
                "<p>\n" +
                "\tA．A＝B&nbsp;\n" +
                "</p>\n" +
                "<p>\n" +
                "\tB．B＝C&nbsp;\n" +
                "</p>\n" +
                "<p>\n" +
                "\tC．A＝C&nbsp;\n" +
                "</p>\n" +
                "<p>\n" +
                "\tD．A＝D\n" +
                "</p>");
        htmls.add("<link href=\"http://www.zuoyehezi.com/css/llkt.css?version=1\" rel=\"stylesheet\" />若α＝45°＋k•180° (k∈Z)，则α的终边在(　　)<br />\n" +
                "A．第一或第三象限 &nbsp;\tB．第二或第三象限<br />\n" +
                "C．第二或第四象限 &nbsp;\tD．第三或第四象限<br />");
        htmls.add("<link href=\"http://www.zuoyehezi.com/css/llkt.css?version=1\" rel=\"stylesheet\" />已知角2α的终边在x轴的上方，那么α是(　　)<br />\n" +
                "A．第一象限角 &nbsp;\tB．第一、二象限角<br />\n" +
                "C．第一、三象限角 &nbsp;\tD．第一、四象限角<br />");
        htmls.add("<link href=\"http://www.zuoyehezi.com/css/llkt.css?version=1\" rel=\"stylesheet\" />－300°化为弧度是(　　)<br />\n" +
                "A．－4/3 π &nbsp; &nbsp; &nbsp; B．－5/3 π<br />\n" +
                "C．－5/4 π &nbsp; &nbsp; &nbsp; D．－7/6 π");

        // The adapter gets the activity as its context, and setting it on the list makes the rows
        // appear.
        adapter = new HtmlListAdapter(Serect2Activity.this, htmls);
        sortListView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the back image is handled here; any other view id routed to this listener falls
            // through without effect.
            case R.id.tv_preimage:
                finish();
                // The transition is overridden right after finish so that the closing uses these
                // enter and exit animations.
                overridePendingTransition(R.anim.anim_enter_in_top_for_left,
                        R.anim.anim_exit_out_bottom);
                break;
        }
    }
}
