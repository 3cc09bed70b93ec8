/*
 * Negative-button listener whose OnClickCancel has an empty body, so choosing cancel runs no
 * activity code.
 */
package com.melnorel.classes.order.activity.parents;

import com.melnorel.classes.widget.AFinalDialog;
import com.melnorel.classes.widget.OnNegativeButtonListener;

class TeacherHomePageActivityClosure7
  implements OnNegativeButtonListener
{
  final TeacherHomePageActivity activity;

  TeacherHomePageActivityClosure7(TeacherHomePageActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void OnClickCancel()
  {
  }
}
