/*
 * Shows a dialog with a grid password field, a title, a message, and confirm and cancel buttons.
 * Callers store the texts, animation style and listeners first, then call Show. Show displays the
 * dialog, installs the input_password layout and runs Setting, which looks up the views and
 * applies the stored texts once. Confirm is enabled whenever the password changes to six or more
 * characters and disabled when it changes to fewer; it hands the password to the positive listener
 * without closing. Methods that touch views, such as ClearPasswordNow, SetContentNow,
 * ShowSoftInput and startSerect, depend on Setting having run.
 */
package com.melnorel.classes.widget;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnorel.classes.R;
import com.jungly.gridpasswordview.GridPasswordView;

/**
 * a custom dialog
 */
public class AFinalDialogForInputPassword extends Dialog {
    /**
     * These resolve to the nested interfaces declared at the end of this class, which shadow the
     * package-level types of the same names. Null means no listener, and the click handlers check
     * for it.
     */
    OnNegativeButtonListener mOnNegativeButtonListener = null;
    OnPositiveButtonListener mOnPositiveButtonListener = null;
    private AFinalDialogForInputPassword dialog;
    private LinearLayout ll_title;
    private TextView tv_title;
    private TextView tv_content;
    TextView tv_sure;
    private TextView tv_cancel;
    private EditText et_content;
    GridPasswordView gridPasswordView;
    /**
     * Read only by Setting during Show. An empty title or message hides that view, and empty
     * button texts fall back to the dialog_ok and dialog_cancel strings.
     */
    private String title = "";
    private String content = "";
    private String sure = "";
    private String cancel = "";
    
    /**
     * 0 selects the default bottom animation; any other value is used directly as a window
     * animation style resource.
     */
    private int style = 0;
    Context context;


    public AFinalDialogForInputPassword(Context context) {
        super(context);
        this.context = context;
        animFadein = AnimationUtils.loadAnimation(context,
                R.anim.push_bottom_in);
    }

    public AFinalDialogForInputPassword(Context context, int theme) {
        super(context, theme);
        this.context = context;
        animFadein = AnimationUtils.loadAnimation(context,
                R.anim.push_bottom_in);
    }

    private Animation animFadein;

    /**
     * Every lookup uses findViewById, so this only works after the layout is in place; Show calls
     * it right after setContentView.
     */
    public void Setting() {
        tv_title =  findViewById(R.id.a_final_okeyDialog_tv_title);
        tv_content =  findViewById(R.id.tv_content);
        tv_title.setTextColor(context.getResources().getColor(R.color.text_black));
        tv_content.setTextColor(context.getResources().getColor(R.color.text_black));
        gridPasswordView = (GridPasswordView) findViewById(R.id.pswView);
        gridPasswordView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onChanged(String psw) {
                // A length of 5 disables confirm and greys it, while 6 or more enables it and
                // turns its text red.
                if (psw.length() > 5) {
                    tv_sure.setEnabled(true);
                    tv_sure.setTextColor(context.getResources().getColor(R.color.red));
                } else {
                    tv_sure.setEnabled(false);
                    tv_sure.setTextColor(context.getResources().getColor(R.color.ui_btn_clickable_text));
                }
            }

            @Override
            public void onMaxLength(String psw) {
            }
        });
        et_content =  findViewById(R.id.a_final_dialog_et_context);
        tv_cancel =  findViewById(R.id.a_final_dialog_tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnNegativeButtonListener != null)
                    mOnNegativeButtonListener.OnClickCancel();
                // Dismisses whether or not a listener is set, and only after that listener has
                // returned.
                dismiss();
            }
        });
        tv_sure =  findViewById(R.id.a_final_dialog_tv_sure);
        // View.findViewById returns the view itself when the id matches, so the click listener
        // lands on tv_sure.
        tv_sure.findViewById(R.id.a_final_dialog_tv_sure)
                .setOnClickListener(new LinearLayout.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The dialog stays open after this, so closing it or clearing the grid is
                        // left to the listener.
                        if (mOnPositiveButtonListener != null)
                            mOnPositiveButtonListener.onClickOK(gridPasswordView.getPassWord());
                    }
                });
        if (!"".equals(title)) {
            tv_title.setText(title);
        } else {
            tv_title.setVisibility(View.GONE);
        }

        if (!"".equals(content)) {
            tv_content.setText(content);
        } else {
            tv_content.setVisibility(View.GONE);
        }

        if (!"".equals(sure)) {
            tv_sure.setText(sure);
        } else {
            tv_sure.setText(context.getResources().getString(R.string.dialog_ok));
        }

        if (!"".equals(cancel)) {
            tv_cancel.setText(cancel);
        } else {
            tv_cancel.setText(context.getResources().getString(R.string.dialog_cancel));
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    public void SetAnimations(int style) {
        this.style = style;
    }

    /**
     * Setting looks up views through this instance, while the layout goes into the window of the
     * dialog passed in. The lookups therefore find that layout when the argument is this same
     * dialog. The params are read before setContentView and written back at the end, which applies
     * the chosen animation.
     */
    public void Show(final AFinalDialogForInputPassword dialog) {
        this.dialog = dialog;
        this.dialog.show();
        Window window = this.dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setContentView(R.layout.input_password);
        Setting();
        if (style == 0) {
            params.windowAnimations = R.style.dialog_from_bottom_anim;
        } else {
            params.windowAnimations = style;
        }
        window.setAttributes(params);
    }

    /**
     * Set the negative button display and listener
     * 
     * @param listener
     */
    public void SetOnNegativeButtonClickListener(
            OnNegativeButtonListener listener) {
        mOnNegativeButtonListener = listener;

    }

    /**
     * Set the positive button resource and listener
     * 
     * @param listener
     */
    public void SetOnPositiveButtonClickListener(
            OnPositiveButtonListener listener) {
        mOnPositiveButtonListener = listener;
    }

    public void SetTitle(String title) {
        this.title = title;
    }

    /**
     * gridPasswordView and tv_sure are null until Setting runs. Besides emptying the grid, this
     * puts confirm back to disabled and grey.
     */
    public void ClearPasswordNow() {
        gridPasswordView.clearPassword();
        tv_sure.setEnabled(false);
        tv_sure.setTextColor(context.getResources().getColor(R.color.ui_btn_clickable_text));
    }

    /**
     * Plays the tada animation on the title; a repeat count of 0 means it runs once with no
     * repeats.
     */
    public void startSerect() {
        ObjectAnimator anim = tada(tv_title);
        anim.setRepeatCount(0);
        anim.start();
    }

    public void SetContent(String content) {
        this.content = content;
    }

    public void SetSure(String sure) {
        this.sure = sure;
    }

    public void SetCancel(String cancel) {
        this.cancel = cancel;
    }

    /**
     * Changes the visible message at once, unlike SetContent, which only counts at the next
     * Setting. It does not unhide a message that was hidden for being empty.
     */
    public void SetContentNow(String content) {
        tv_content.setText(content);
    }

    public void ShowSoftInput() {
        // Compares the whole softInputMode value, so any adjust flags combined with the state also
        // make it differ, and the grid then gets clicked.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE){
            gridPasswordView.performClick();
        }
    }

    /**
     * @param view 要晃动的View
     * @return ObjectAnimator
     */
    public static ObjectAnimator tada(View view) {
        return tada(view, 1f);
    }

    /**
     * @param view 要晃动的View
     * @param shakeFactor 晃动的幅度，shakeFactor越大晃动幅度越大
     * @return ObjectAnimator
     */
    public static ObjectAnimator tada(View view, float shakeFactor) {

        // Scale dips to 0.9 over the first fifth of the run, holds at 1.1 from 30% to 90%, then
        // returns to 1.
        PropertyValuesHolder pvhScaleX = PropertyValuesHolder.ofKeyframe(View.SCALE_X, Keyframe.ofFloat(0f, 1f), Keyframe
                .ofFloat(.1f, .9f), Keyframe.ofFloat(.2f, .9f), Keyframe.ofFloat(.3f, 1.1f), Keyframe.ofFloat(.4f, 1.1f), Keyframe.ofFloat(.5f, 1.1f), Keyframe
                                                .ofFloat(.6f, 1.1f), Keyframe
                                                .ofFloat(.7f, 1.1f), Keyframe.ofFloat(.8f, 1.1f), Keyframe.ofFloat(.9f , 1.1f), Keyframe.ofFloat(1f, 1f));

        PropertyValuesHolder pvhScaleY = PropertyValuesHolder.ofKeyframe(View.SCALE_Y, Keyframe.ofFloat(0f, 1f), Keyframe
                .ofFloat(.1f, .9f), Keyframe
                                                 .ofFloat(.2f, .9f), Keyframe.ofFloat(.3f, 1.1f), Keyframe.ofFloat(.4f, 1.1f), Keyframe.ofFloat(.5f, 1.1f), Keyframe
                                                 .ofFloat(.6f, 1.1f), Keyframe.ofFloat(.7f, 1.1f), Keyframe
                                                 .ofFloat(.8f, 1.1f), Keyframe.ofFloat(.9f, 1.1f), Keyframe
                                                 .ofFloat(1f, 1f));

        // Rotation swings between -3 and +3 degrees times shakeFactor and ends at 0, so a factor
        // of 2 gives swings of 6 degrees each way.
        PropertyValuesHolder pvhRotate = PropertyValuesHolder.ofKeyframe(View.ROTATION, Keyframe.ofFloat(0f, 0f), Keyframe.ofFloat(.1f, -3f * shakeFactor),
                                                                         Keyframe.ofFloat(.2f, -3f * shakeFactor), Keyframe
                                                 .ofFloat(.3f, 3f * shakeFactor),
                                                                         Keyframe.ofFloat(.4f, -3f * shakeFactor), Keyframe.ofFloat(.5f, 3f * shakeFactor), Keyframe
                                                 .ofFloat(.6f, -3f * shakeFactor),
                                                                         Keyframe.ofFloat(.7f, 3f * shakeFactor) ,Keyframe.ofFloat(.8f, -3f * shakeFactor), Keyframe
                                                 .ofFloat(.9f, 3f * shakeFactor),
                                                                         Keyframe.ofFloat(1f, 0f));

        // Fixed at 1000 ms; repeat settings are left to the caller, as startSerect does.
        return ObjectAnimator.ofPropertyValuesHolder(view, pvhScaleX, pvhScaleY, pvhRotate).setDuration(1000);
    }

    /**
     * Called by the cancel button before the dialog dismisses.
     */
    public interface OnNegativeButtonListener {
        void OnClickCancel();
    }

    /**
     * Receives the grid's text from getPassWord when confirm is clicked.
     */
    public interface OnPositiveButtonListener {
        void onClickOK(String num);
    }
}
