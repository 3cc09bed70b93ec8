/*
 * Negative-button listener whose OnClickCancel does nothing, so cancelling the dialog leaves the
 * activity's state as it was.
 */
package com.melnorel.classes.mine.activity.parents;

import com.melnorel.classes.widget.AFinalDialog;
import com.melnorel.classes.widget.OnNegativeButtonListener;

class AddRequirementActivityClosure7
  implements OnNegativeButtonListener
{
  final AddRequirementActivity activity;

  AddRequirementActivityClosure7(AddRequirementActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void OnClickCancel() {}
}
