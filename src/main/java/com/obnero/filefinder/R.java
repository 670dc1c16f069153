package com.obnero.filefinder;

public final class R {
    public static final class array {
        public static final int select_search_type_items=0x7f050000;
        public static final int select_search_type_str=0x7f050001;
    }
    public static final class attr {
        public static final int backgroundColor=0x7f010000;
        public static final int textColor=0x7f010001;
        public static final int testing=0x7f010002;
        public static final int refreshInterval=0x7f010003;
    }
    public static final class color {
        public static final int gray=0x7f060001;
        public static final int listview_menugroup_intro_selector=0x7f060006;
        public static final int listview_menugroup_title_selector=0x7f060007;
        public static final int main_intro=0x7f060002;
        public static final int main_intro_selected=0x7f060004;
        public static final int main_title=0x7f060003;
        public static final int main_title_selected=0x7f060005;
        public static final int white=0x7f060000;
    }
    public static final class drawable {
        public static final int about=0x7f020000;
        public static final int app_list_item_selector=0x7f020001;
        public static final int background=0x7f020002;
        public static final int backup=0x7f020003;
        public static final int bookmark_icon_focused=0x7f020004;
        public static final int bookmark_icon_selector=0x7f020005;
        public static final int bookmark_icon_unfocused=0x7f020006;
        public static final int button_refresh_disable=0x7f020007;
        public static final int button_refresh_normal=0x7f020008;
        public static final int fastlink_dlg_title_bg=0x7f020009;
        public static final int fastlink_load_normal=0x7f02000a;
        public static final int fastlink_photo=0x7f02000b;
        public static final int fastlink_photo_inner=0x7f02000c;
        public static final int fastlink_photo_inner_focused=0x7f02000d;
        public static final int fastlink_photo_inner_normal=0x7f02000e;
        public static final int fastlink_photo_inner_pressed=0x7f02000f;
        public static final int fastlink_photo_out_bg=0x7f020010;
        public static final int fastlink_photo_pressed=0x7f020011;
        public static final int grid_item_selector=0x7f020012;
        public static final int grid_label=0x7f020013;
        public static final int help=0x7f020014;
        public static final int icon=0x7f020015;
        public static final int index_top_search=0x7f020016;
        public static final int list_item_bg_longpress=0x7f020017;
        public static final int list_item_bg_pressed=0x7f020018;
        public static final int list_item_selector_gray=0x7f020019;
        public static final int list_item_selector_white=0x7f02001a;
        public static final int list_item_white_bg=0x7f02001b;
        public static final int listview_item_bg=0x7f02001c;
        public static final int listview_menugroup_item_focus=0x7f02001d;
        public static final int listview_menugroup_item_selector=0x7f02001e;
        public static final int listview_menugroup_item_unfocus=0x7f02001f;
        public static final int menu_icon_help=0x7f020020;
        public static final int menu_icon_quit=0x7f020021;
        public static final int menu_icon_settings=0x7f020022;
        public static final int photo_inner_focused=0x7f020023;
        public static final int photo_inner_normal=0x7f020024;
        public static final int photo_inner_pressed=0x7f020025;
        public static final int photo_out_bg=0x7f020026;
        public static final int photo_pressed=0x7f020027;
        public static final int refresh_icon_selector=0x7f020028;
        public static final int search=0x7f020029;
        public static final int search_no_result_point=0x7f02002a;
        public static final int setting=0x7f02002b;
        public static final int type=0x7f02002c;
    }
    public static final class id {
        public static final int about_dialog_textview_edition=0x7f0a0000;
        public static final int ad=0x7f0a0028;
        public static final int ad1=0x7f0a0011;
        public static final int backupBtn=0x7f0a0027;
        public static final int button_layout=0x7f0a0024;
        public static final int cancel=0x7f0a0010;
        public static final int chooseCb=0x7f0a0003;
        public static final int commonshot=0x7f0a0018;
        public static final int confirm=0x7f0a000f;
        public static final int createTimeTv=0x7f0a0007;
        public static final int exit_context=0x7f0a0001;
        public static final int fileInfo=0x7f0a000a;
        public static final int fileListLayout=0x7f0a0020;
        public static final int fileLv=0x7f0a0029;
        public static final int fileNameTv=0x7f0a0004;
        public static final int filePathTv=0x7f0a0005;
        public static final int fileSizeTv=0x7f0a0006;
        public static final int findLayout=0x7f0a0013;
        public static final int helpWv=0x7f0a0012;
        public static final int input_content=0x7f0a001c;
        public static final int loading_layout=0x7f0a0008;
        public static final int m_quit=0x7f0a002b;
        public static final int m_setting=0x7f0a002a;
        public static final int notice=0x7f0a001b;
        public static final int ok=0x7f0a001d;
        public static final int p=0x7f0a0002;
        public static final int ppr=0x7f0a0009;
        public static final int recentlyshot=0x7f0a0019;
        public static final int refresh=0x7f0a0025;
        public static final int saveBtn=0x7f0a0026;
        public static final int saveshot=0x7f0a001a;
        public static final int searchBtn=0x7f0a0016;
        public static final int search_no_result_area=0x7f0a001e;
        public static final int search_no_result_hint=0x7f0a001f;
        public static final int spinner=0x7f0a000d;
        public static final int suffixEx=0x7f0a0015;
        public static final int title=0x7f0a000c;
        public static final int title_count=0x7f0a0022;
        public static final int title_count_layout=0x7f0a0023;
        public static final int title_name=0x7f0a000e;
        public static final int title_unit_layout=0x7f0a0021;
        public static final int type=0x7f0a000b;
        public static final int typeBtn=0x7f0a0017;
        public static final int typeTv=0x7f0a0014;
    }
    public static final class layout {
        public static final int about_dialog=0x7f030000;
        public static final int exit_dialog=0x7f030001;
        public static final int find_item=0x7f030002;
        public static final int footer_loading_item=0x7f030003;
        public static final int gird_view=0x7f030004;
        public static final int grid_layout=0x7f030005;
        public static final int help_layout=0x7f030006;
        public static final int main_layout=0x7f030007;
        public static final int path_preference_layout=0x7f030008;
        public static final int search_no_result=0x7f030009;
        public static final int search_result=0x7f03000a;
    }
    public static final class menu {
        public static final int main_activity_menu=0x7f090000;
    }
    public static final class string {
        public static final int app_name=0x7f070000;
        public static final int application=0x7f07005b;
        public static final int btn_cancel=0x7f070051;
        public static final int btn_ok=0x7f070050;
        public static final int exit_dialog_content=0x7f070044;
        public static final int input_invalidation=0x7f070054;
        public static final int music=0x7f070058;
        public static final int newpower=0x7f070043;
        public static final int picture=0x7f070059;
        public static final int refresh=0x7f070046;
        public static final int s_about=0x7f070008;
        public static final int s_application_not_available=0x7f07001a;
        public static final int s_backup=0x7f070003;
        public static final int s_backup_complete=0x7f07002b;
        public static final int s_backup_delete=0x7f070002;
        public static final int s_backup_mgr=0x7f070005;
        public static final int s_backup_path=0x7f070036;
        public static final int s_backup_path_default_value=0x7f070039;
        public static final int s_backup_path_dialog_title=0x7f070038;
        public static final int s_backup_path_summary=0x7f070037;
        public static final int s_backuping=0x7f07002d;
        public static final int s_backuping_wait=0x7f07002a;
        public static final int s_comfirm=0x7f07000b;
        public static final int s_contain=0x7f070015;
        public static final int s_createtime=0x7f070028;
        public static final int s_delete_source_file=0x7f07003a;
        public static final int s_delete_source_file_summary=0x7f07003b;
        public static final int s_delete_source_file_summary_off=0x7f07003d;
        public static final int s_delete_source_file_summary_on=0x7f07003c;
        public static final int s_edition=0x7f07000a;
        public static final int s_error_file_does_not_exists=0x7f070019;
        public static final int s_exit_dialog_cancal=0x7f070024;
        public static final int s_exit_dialog_confirm=0x7f07005d;
        public static final int s_exit_dialog_content=0x7f07001f;
        public static final int s_exit_dialog_ok=0x7f070023;
        public static final int s_exit_dialog_title=0x7f070020;
        public static final int s_filefinder_running=0x7f07001d;
        public static final int s_filename=0x7f070025;
        public static final int s_filepath=0x7f070026;
        public static final int s_filesize=0x7f070027;
        public static final int s_finding=0x7f070001;
        public static final int s_help=0x7f070006;
        public static final int s_input_condition=0x7f07005c;
        public static final int s_input_suffix=0x7f07000c;
        public static final int s_loading=0x7f070048;
        public static final int s_modify_select_type=0x7f07001b;
        public static final int s_no_such_file=0x7f07002f;
        public static final int s_noti=0x7f070018;
        public static final int s_notif_backup=0x7f070029;
        public static final int s_notif_backuping=0x7f07002c;
        public static final int s_one_click_in=0x7f07001e;
        public static final int s_path_error_alert=0x7f070042;
        public static final int s_path_setting=0x7f070031;
        public static final int s_pattern=0x7f070017;
        public static final int s_pattern_not_aegis=0x7f070030;
        public static final int s_pin_to_notify=0x7f07003e;
        public static final int s_pin_to_notify_summary=0x7f07003f;
        public static final int s_pin_to_notify_summary_off=0x7f070041;
        public static final int s_pin_to_notify_summary_on=0x7f070040;
        public static final int s_puffix=0x7f070013;
        public static final int s_quit=0x7f070009;
        public static final int s_recently_record=0x7f070021;
        public static final int s_save_record=0x7f070022;
        public static final int s_sdcard_mount=0x7f07000d;
        public static final int s_sdcard_unmount=0x7f07000e;
        public static final int s_sdcard_unused=0x7f070004;
        public static final int s_seacrch_type_item1=0x7f070010;
        public static final int s_seacrch_type_item2=0x7f070012;
        public static final int s_seacrch_type_item3=0x7f070014;
        public static final int s_seacrch_type_item4=0x7f070016;
        public static final int s_search_common=0x7f07002e;
        public static final int s_search_path=0x7f070032;
        public static final int s_search_path_default_value=0x7f070035;
        public static final int s_search_path_dialog_title=0x7f070034;
        public static final int s_search_path_summary=0x7f070033;
        public static final int s_select_file_please=0x7f07001c;
        public static final int s_select_seacrch_type=0x7f07000f;
        public static final int s_setting=0x7f070007;
        public static final int s_suffix=0x7f070011;
        public static final int s_title_count=0x7f070047;
        public static final int s_title_count_name=0x7f070056;
        public static final int s_title_count_search=0x7f070055;
        public static final int s_title_count_unit=0x7f070057;
        public static final int save_files=0x7f070045;
        public static final int search_no_result_common_use_word=0x7f07004c;
        public static final int search_no_result_hint_word=0x7f07004d;
        public static final int search_no_result_other_word=0x7f07004b;
        public static final int search_no_result_right_word=0x7f07004a;
        public static final int suggest=0x7f070049;
        public static final int summarytip=0x7f07004f;
        public static final int title=0x7f07004e;
        public static final int toast_exist=0x7f070053;
        public static final int toast_succeed=0x7f070052;
        public static final int video=0x7f07005a;
    }
    public static final class style {
        public static final int Theme=0x7f080000;
        public static final int style_big_text=0x7f080001;
        public static final int style_small_text=0x7f080002;
    }
    public static final class styleable {
        public static final int[] com_wooboo_adlib_android_WoobooAdView = {
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003
        };
        public static final int com_wooboo_adlib_android_WoobooAdView_backgroundColor = 0;
        public static final int com_wooboo_adlib_android_WoobooAdView_refreshInterval = 3;
        public static final int com_wooboo_adlib_android_WoobooAdView_testing = 2;
        public static final int com_wooboo_adlib_android_WoobooAdView_textColor = 1;
    };
    public static final class xml {
        public static final int mimetypes=0x7f040000;
        public static final int preferences=0x7f040001;
    }
}
