package com.melnorel.classes.mine.activity.parents;

import com.melnorel.classes.widget.AFinalDialog;
import com.melnorel.classes.widget.OnPositiveButtonListener;

class AddRequirementActivityClosure8
  implements OnPositiveButtonListener
{
  final AddRequirementActivity activity;

  AddRequirementActivityClosure8(AddRequirementActivity paramAddRequirementActivity)
  {
    this.activity = paramAddRequirementActivity;
  }
  
  @Override
  public void onClickOK(int paramInt)
  {
    this.activity.indate = paramInt;
    this.activity.progressWheel.show();
    this.activity.GetId();
  }
}
