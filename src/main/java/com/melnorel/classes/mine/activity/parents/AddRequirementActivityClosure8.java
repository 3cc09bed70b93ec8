/*
 * Positive-button listener for the dialog. It stores the chosen indate on the activity first, then
 * shows the progress wheel and calls GetId, so the value is already set when GetId runs.
 */
package com.melnorel.classes.mine.activity.parents;

import com.melnorel.classes.widget.AFinalDialog;
import com.melnorel.classes.widget.OnPositiveButtonListener;

class AddRequirementActivityClosure8
  implements OnPositiveButtonListener
{
  final AddRequirementActivity activity;

  AddRequirementActivityClosure8(AddRequirementActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onClickOK(int indate)
  {
    this.activity.indate = indate;
    this.activity.progressWheel.show();
    this.activity.GetId();
  }
}
