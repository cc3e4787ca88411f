/*
 * Holds named int identifiers as public static final fields. Inline ones are compile-time
 * constants embedded in callers, and blank finals get their value in the static block at class
 * initialization. Values 2131820561 to 2131820587 are consecutive with no repeats, and two further
 * entries sit at 2131821303 and 2131821346.
 */
package app.resources;

public final class StringIds
{
    public static final int abc_action_bar_home_description = 2131820561;
    public static final int abc_action_bar_up_description;
    public static final int abc_action_menu_overflow_description = 2131820563;
    public static final int abc_action_mode_done = 2131820564;
    public static final int abc_activity_chooser_view_see_all;
    public static final int abc_activitychooserview_choose_application = 2131820566;
    public static final int abc_capital_off = 2131820567;
    public static final int abc_capital_on = 2131820568;
    /**
     * The ten shortcut label fields from here on are all blank finals, covering 2131820569 to
     * 2131820578.
     */
    public static final int abc_menu_alt_shortcut_label;
    public static final int abc_menu_ctrl_shortcut_label;
    public static final int abc_menu_delete_shortcut_label;
    public static final int abc_menu_enter_shortcut_label;
    public static final int abc_menu_function_shortcut_label;
    public static final int abc_menu_meta_shortcut_label;
    public static final int abc_menu_shift_shortcut_label;
    public static final int abc_menu_space_shortcut_label;
    public static final int abc_menu_sym_shortcut_label;
    public static final int abc_prepend_shortcut_label;
    public static final int abc_search_hint = 2131820579;
    public static final int abc_searchview_description_clear = 2131820580;
    public static final int abc_searchview_description_query = 2131820581;
    public static final int abc_searchview_description_search;
    public static final int abc_searchview_description_submit = 2131820583;
    public static final int abc_searchview_description_voice = 2131820584;
    public static final int abc_shareactionprovider_share_with = 2131820585;
    public static final int abc_shareactionprovider_share_with_application = 2131820586;
    public static final int abc_toolbar_collapse_description = 2131820587;
    /**
     * This entry is outside the consecutive run, and this class uses none of the numbers between
     * 2131820587 and this one.
     */
    public static final int search_menu_title = 2131821303;
    public static final int status_bar_notification_info_overflow = 2131821346;

    static {
        abc_action_bar_up_description = 2131820562;
        abc_activity_chooser_view_see_all = 2131820565;
        abc_menu_alt_shortcut_label = 2131820569;
        abc_menu_ctrl_shortcut_label = 2131820570;
        abc_menu_delete_shortcut_label = 2131820571;
        abc_menu_enter_shortcut_label = 2131820572;
        abc_menu_function_shortcut_label = 2131820573;
        abc_menu_meta_shortcut_label = 2131820574;
        abc_menu_shift_shortcut_label = 2131820575;
        // Assigned before abc_menu_space_shortcut_label, though its value, 2131820577, is one
        // above that field's 2131820576. No statement reads another field, so this order has no
        // effect on the results.
        abc_menu_sym_shortcut_label = 2131820577;
        abc_menu_space_shortcut_label = 2131820576;
        abc_prepend_shortcut_label = 2131820578;
        abc_searchview_description_search = 2131820582;
    }
}
