/*
 * Holds integer identifiers for menu resources, one public static final int per menu, so other
 * code can refer to each menu by a named constant instead of a raw number.
 */
package com.melnorel.classes;

/**
 * Final and made only of static constants, so it has no state and is used only through its fields;
 * since each field is a compile-time constant, code that reads one gets the value inlined.
 */
public final class R$menu {
    /**
     * Values start at 0x7f0d0000 and rise by one per field, in alphabetical order of the names, so
     * every identifier here is unique.
     */
    public static final int context_contact_list = 0x7f0d0000;
    public static final int delete_contact = 0x7f0d0001;
    public static final int delete_message = 0x7f0d0002;
    public static final int menu_about_class = 0x7f0d0003;
    public static final int menu_about_us = 0x7f0d0004;
    public static final int menu_add_requirement = 0x7f0d0005;
    public static final int menu_add_requirement_result = 0x7f0d0006;
    public static final int menu_audition = 0x7f0d0007;
    public static final int menu_cash_failure = 0x7f0d0008;
    public static final int menu_counseling_needs = 0x7f0d0009;
    public static final int menu_course_details = 0x7f0d000a;
    public static final int menu_course_repeat_number = 0x7f0d000b;
    public static final int menu_course_select_time = 0x7f0d000c;
    public static final int menu_course_time = 0x7f0d000d;
    public static final int menu_distance_to_teacher = 0x7f0d000e;
    public static final int menu_floating_layer_for_student = 0x7f0d000f;
    public static final int menu_floating_layer_for_teacher = 0x7f0d0010;
    public static final int menu_identity_authentication = 0x7f0d0011;
    public static final int menu_input_amount = 0x7f0d0012;
    public static final int menu_invitation = 0x7f0d0013;
    public static final int menu_lessonre_quest = 0x7f0d0014;
    public static final int menu_my_invitation_friends = 0x7f0d0015;
    public static final int menu_my_orders = 0x7f0d0016;
    public static final int menu_my_wallet = 0x7f0d0017;
    public static final int menu_payment_terms = 0x7f0d0018;
    public static final int menu_personal_label = 0x7f0d0019;
    /**
     * Two separate menus with adjacent values, 0x7f0d001a and 0x7f0d001b.
     */
    public static final int menu_serect = 0x7f0d001a;
    public static final int menu_serect2 = 0x7f0d001b;
    public static final int menu_session = 0x7f0d001c;
    public static final int menu_teaching_course = 0x7f0d001d;
    public static final int menu_teaching_course_popupwindow = 0x7f0d001e;
    public static final int menu_teaching_infomation = 0x7f0d001f;
    public static final int menu_trade_details = 0x7f0d0020;
    public static final int menu_withdraw_cash = 0x7f0d0021;
    /**
     * Highest value, 0x7f0d0022, so the class holds 0x22 plus one, that is 35, menu identifiers.
     */
    public static final int remove_from_blacklist = 0x7f0d0022;
}
