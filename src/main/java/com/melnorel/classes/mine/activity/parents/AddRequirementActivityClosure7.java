package com.melnorel.classes.mine.activity.parents;

import com.melnorel.classes.widget.AFinalDialog;
import com.melnorel.classes.widget.OnNegativeButtonListener;

class AddRequirementActivityClosure7
  implements OnNegativeButtonListener
{
  final AddRequirementActivity activity;

  AddRequirementActivityClosure7(AddRequirementActivity paramAddRequirementActivity)
  {
    this.activity = paramAddRequirementActivity;
  }
  
  @Override
  public void OnClickCancel() {}
}
