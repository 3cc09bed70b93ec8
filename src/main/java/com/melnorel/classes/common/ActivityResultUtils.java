package com.melnorel.classes.common;

public class ActivityResultUtils {
	public static final int WXPayEntryActivity = 129;
	
	public static final int PersonalLabelActivity = 128;
	
	public static final int TeachingCourseActivity = 129;
	
	public static final int TeacherHomePageActivity = 127;
	
	public static final int MyPayActivity = 127;
	
	public static final int SelectPicPopupWindow = 100;

	public static final int LocationActivity = 101;

	public static final int RandomNameActivity = 102;

	public static final int SettingsActivity = 103;

	public static final int AchievementListActivity = 104;
	
	public static final int WorkExperienceListActivity = 105;

	public static final int RegisterActivity = 105;

	public static final int ParentHomePageFragment = 106;
	
	public static final int LoginActivity = 107; 
	
	public static final int IdentityAuthenticationActivity = 110; 
	
	public static final int CourseGroupEditActivity = 111; 
	
	public static final int SessionActivity = 112;
	
	public static final int CoursePlanListActivity = 113;
	
	public static final int TeacherListActivity = 114;
	
	public static final int TeacherQueryEditActivity = 115;
	
	public static final int TeacherEvalStudentActivity = 116;
	
	public static final int ClassManagementActivity = 117;
	
	public static final int ClassNoEvalStudentListActivity = 118;
	
	public static final int OrderDetailActivity = 119;
	
	public static final int CourseDetailsActivity = 120;
	
	public static final int OrderEditActivity = 121;
	
	public static final int EvaluationTeacherActivity = 121;

	public static final int SureCourseSignUpActivity = 122;
	
  public static final int OrderRefundActivity = 123;
  
  public static final int MainTeacherFragment = 124;
  
  public static final int TEACHERProfileActivity = 125;
  
  public static final int TeacherHomePageFragment = 126;

  public static final int LessonRequestAcitivty = 130;
  
  public static final int CounselingNeedsActivity = 131;
  
  public static final int DemandDetailActivity = 132;
  
  public static final int CheckTheNeedActivity = 133;
  


}
