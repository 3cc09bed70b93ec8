package com.melnorel.classes.common;

public class DictUtils {
	// 1、Teacher_Visit:上门辅导
	public static final int Teacher_Visit = 0;

	// 2、Student_Visit:到店辅导
	public static final int Student_Visit = 1;

	public static final int Consult_Visit = 2;

	/**
	 * 用户身份 -1=>未知，1=>老师，2=>家长，3=>学生
	 */
	public static final int RoleType_Unknown = -1;

	public static final int RoleType_Teacher = 1;

	public static final int RoleType_Parents = 2;

	public static final int RoleType_Student = 3;

	public static final String BaseInfo_Enume_CourseType = "CourseType";  //课程类型

	public static final String BaseInfo_Enume_TeachingMethod = "TeachingMethod";  //辅导方式

	public static final String BaseInfo_Enume_CoursePrice = "PriceRange"; //课程价格

	public static final String BaseInfo_Enume_TeachingRange = "TeachingRange";  //辅导范围

	public static final String BaseInfo_Enume_TeachingSex = "Sex";  //老师性别

	public static final String BaseInfo_Enume_IdentityType = "IdentityType"; //师资权限

	public static final String BaseInfo_Enume_FeedBack_Type = "FeedbackType"; //反馈类型

	
	public static final int Pay_Flow_Order = 3;
	
	public static final int Pay_Flow_Wallet = 2;
	
	public static final int Pay_Flow_OrderDetail = 4;

	public static final int Pay_FLOW_Sign = 1;

	public static final int Wechat_ClientNot_Exist = 1110;  //未安装微信客户端

	// 课程类型
	/*
	 * {"id":0,"name":"试听课"},{"id":1,"name":"一对一"},{"id":2,"name":"小班"}
	 */
	/**
	 * 试听课
	 */
	public static final int Course_Type_Audit = 0;

	/**
	 * 一对一
	 */
	public static final int Course_Type_OneToOne = 1;

	/**
	 * 小班
	 */
	public static final int Course_Type_Lesson = 2;

	// 课程请求状态
	/*
	 * 0未请求 1待老师评价 2待家长给课款 3待学生评价 4已完成 5已终止 6已取消
	 */

	/**
	 * 证件性别 1是男，0是女
	 */

	public static final int Gender_Man = 1;

	public static final int Gender_Woman = 0;

	// 订单状态，0、待支付，1、进行中，2、已完结，3、已冻结，4、已终止，5、已取消
	public static final int Order_To_Be_Pain = 0;

	public static final int Order_In_Progress = 1;

	public static final int Order_Finished = 2;

	public static final int Order_Frozen = 3;

	public static final int Order_Stopped = 4;  //订单终止

	public static final int Order_Cancel = 5;


	// 课程请求
	public static final int Lesson_Requst_Stopped = 5;  //课程终止

	public static final int Lesson_Requst_Wait_Request = 0;

	public static final int Lesson_Requst_Canceled = 6;  //课程取消

	public static final int Lesson_Requst_Wait_Teacher_Eval = 1;

	public static final int Lesson_Requst_Wait_Give_Money = 2;

	public static final int Lesson_Requst_Wait_Student_Eval = 3;

	public static final int Lesson_Requst_Finished = 4; // 课程结束

	/**
	 * 发布状态：0、已发布。1、进行中。2、已结束 3、已撤消
	 */
	public static final int Demand_State_OK = 2;

	public static final int Demand_State_ING = 1;

	public static final int Demand_State_Invalid = 3;
}
