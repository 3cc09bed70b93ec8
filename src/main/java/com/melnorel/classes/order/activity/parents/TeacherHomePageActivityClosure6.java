/*
 * Positive-button handler for a confirmation dialog that shows a progress wheel and then calls
 * doSelected on the activity.
 */
package com.melnorel.classes.order.activity.parents;

import com.melnorel.classes.widget.AFinalDialog;
import com.melnorel.classes.widget.OnPositiveButtonListener;
import com.melnorel.classes.widget.ProgressWheel;

class TeacherHomePageActivityClosure6
  implements OnPositiveButtonListener
{
  final TeacherHomePageActivity activity;

  TeacherHomePageActivityClosure6(TeacherHomePageActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClickOK(int which)
  {
    // The wheel is created only on first use and is reused after that;
    // TeacherHomePageActivityClosure8 dismisses it when the selection result arrives.
    if (this.activity.progressWheel == null) {
      this.activity.progressWheel = new ProgressWheel(this.activity);
    }
    this.activity.progressWheel.show();
    this.activity.doSelected();
  }
}
