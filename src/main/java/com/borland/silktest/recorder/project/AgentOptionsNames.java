/*
 * Defines the option names as public string constants so callers can refer to agent options by
 * constant instead of by literal. Each value is spelled exactly like its identifier, so the name
 * seen at run time matches the one in source. Because every field is a static final String set
 * from a literal, the compiler inlines each value into any class that uses it. Changing a value
 * therefore only reaches callers once they are recompiled. The class has no state, methods or
 * order of use.
 */
package com.borland.silktest.recorder.project;

/**
 * Holds the agent option names, giving access to them programmatically.
 */
public class AgentOptionsNames {
	 
	
	/**
	 * Every constant below follows the same rule: the value equals the identifier. A new option
	 * should keep that rule, so that searching for either form finds both the definition and its
	 * uses.
	 */
	public static final String OPT_SYNC_TIMEOUT = "OPT_SYNC_TIMEOUT";
	public static final String OPT_SHOW_PLAYBACK_STATUS_DIALOG = "OPT_SHOW_PLAYBACK_STATUS_DIALOG";
	public static final String OPT_PLAYBACK_STATUS_DIALOG_SCREENSHOTS = "OPT_PLAYBACK_STATUS_DIALOG_SCREENSHOTS";
	/**
	 * Replay and recording option names are separate constants. A caller must pick the one whose
	 * exact spelling it needs, because the values are compared as plain strings wherever they are
	 * used.
	 */
	public static final String OPT_REPLAY_MODE = "OPT_REPLAY_MODE";
	public static final String OPT_POST_REPLAY_DELAY = "OPT_POST_REPLAY_DELAY";
	public static final String OPT_KILL_HANGING_APPS = "OPT_KILL_HANGING_APPS";
	public static final String OPT_APPREADY_RETRY = "OPT_APPREADY_RETRY";
	public static final String OPT_HIERARCHIC_OA = "OPT_HIERARCHIC_OA";
	public static final String OPT_HANG_APP_TIME_OUT = "OPT_HANG_APP_TIME_OUT";
	public static final String OPT_LOG_LEVEL_TECHDOMAIN = "OPT_LOG_LEVEL_TECHDOMAIN";
	public static final String OPT_CLOSE_DIALOG_KEYS = "OPT_CLOSE_DIALOG_KEYS";
	public static final String OPT_USE_ANSICALL = "OPT_USE_ANSICALL";
	/**
	 * The four bitmap names share one prefix, so they sort and search together. They are still
	 * independent constants with no link between them in this class.
	 */
	public static final String OPT_BITMAP_PIXEL_TOLERANCE = "OPT_BITMAP_PIXEL_TOLERANCE";
	public static final String OPT_BITMAP_MATCH_COUNT = "OPT_BITMAP_MATCH_COUNT";
	public static final String OPT_BITMAP_MATCH_TIMEOUT = "OPT_BITMAP_MATCH_TIMEOUT";
	public static final String OPT_BITMAP_MATCH_INTERVAL = "OPT_BITMAP_MATCH_INTERVAL";
	public static final String OPT_MOUSE_INPUT_DELAY = "OPT_MOUSE_INPUT_DELAY"; 
	public static final String OPT_KEYBOARD_INPUT_DELAY = "OPT_KEYBOARD_INPUT_DELAY";
	public static final String OPT_CLOSE_WINDOW_MENUS = "OPT_CLOSE_WINDOW_MENUS";
	/**
	 * The close-window names (menus, buttons, confirm buttons, timeout, poll interval) are
	 * separate keys. Nothing here groups or validates them as a set.
	 */
	public static final String OPT_CLOSE_WINDOW_BUTTONS = "OPT_CLOSE_WINDOW_BUTTONS";
	public static final String OPT_CLOSE_CONFIRM_BUTTONS = "OPT_CLOSE_CONFIRM_BUTTONS";
	public static final String OPT_HIERARCHIC_CA = "OPT_HIERARCHIC_CA";
	public static final String OPT_CLOSE_WINDOW_TIMEOUT = "OPT_CLOSE_WINDOW_TIMEOUT";
	public static final String OPT_CLOSE_WINDOW_POLL_INTERVAL = "OPT_CLOSE_WINDOW_POLL_INTERVAL";
	public static final String OPT_REPLAY_HIGHLIGHT = "OPT_REPLAY_HIGHLIGHT";
	public static final String OPT_VERIFY_ENABLED_OBJDEF = "OPT_VERIFY_ENABLED_OBJDEF";
	public static final String OPT_VERIFY_UNIQUE = "OPT_VERIFY_UNIQUE";
	public static final String OPT_LOCATOR_RECORDING_ON_CLICK = "OPT_LOCATOR_RECORDING_ON_CLICK";
	public static final String OPT_RECORD_BROWSER_ENUMERATION = "OPT_RECORD_BROWSER_ENUMERATION";
	public static final String OPT_RECORD_ENUMERATION_STEPS = "OPT_RECORD_ENUMERATION_STEPS";
	public static final String OPT_RECORD_ENUMERATION = "OPT_RECORD_ENUMERATION";
	public static final String OPT_PAUSE_TRUELOG = "OPT_PAUSE_TRUELOG";
	public static final String OPT_MATCH_ITEM_CASE = "OPT_MATCH_ITEM_CASE";
	public static final String OPT_TRUELOG_INITSTRING = "OPT_TRUELOG_INITSTRING";
	public static final String OPT_TRUELOG_KEEP_SCREENSHOT_FILES = "OPT_TRUELOG_KEEP_SCREENSHOT_FILES";
	/**
	 * OPT_RECORDING_MODE and OPT_RECORD_OBJECTMAPS_MODE further down are distinct keys with
	 * distinct values, even though their names look alike.
	 */
	public static final String OPT_RECORDING_MODE = "OPT_RECORDING_MODE";
	public static final String OPT_COMPATIBILITY = "OPT_COMPATIBILITY";
	public static final String OPT_RECORD_SCREEN_VERIFICATIONS = "OPT_RECORD_SCREEN_VERIFICATIONS";
	public static final String OPT_REPLAY_SCREEN_VERIFICATIONS = "OPT_REPLAY_SCREEN_VERIFICATIONS";
	public static final String OPT_RECORDING_ANALOG = "OPT_RECORDING_ANALOG";
	public static final String OPT_VERIFY_ACTIVE_OBJDEF = "OPT_VERIFY_ACTIVE_OBJDEF";
	public static final String OPT_SCREENSHOT_MODE = "OPT_SCREENSHOT_MODE";
	public static final String OPT_SCREENSHOT_SPY_ACTIVITY_DELAY = "OPT_SCREENSHOT_SPY_ACTIVITY_DELAY";
	public static final String OPT_SCREENSHOT_STEPS = "OPT_SCREENSHOT_STEPS";
	public static final String OPT_ALTERNATE_RECORD_BREAK = "OPT_ALTERNATE_RECORD_BREAK";
	public static final String OPT_RECORD_LISTVIEW_SELECT_BY_TYPEKEYS = "OPT_RECORD_LISTVIEW_SELECT_BY_TYPEKEYS";
	/**
	 * The identifier and value are used exactly as spelled. Renaming either side alone would break
	 * the rule that the value matches the name.
	 */
	public static final String OPT_RECORD_SCROLLBAR_ABSOLUT = "OPT_RECORD_SCROLLBAR_ABSOLUT";
	public static final String OPT_ITEM_RECORD = "OPT_ITEM_RECORD";
	public static final String OPT_RECORD_MOUSEMOVES = "OPT_RECORD_MOUSEMOVES";
	public static final String OPT_RECORD_OBJECTMAPS = "OPT_RECORD_OBJECTMAPS";
	public static final String OPT_RECORD_MOUSEMOVE_DELAY = "OPT_RECORD_MOUSEMOVE_DELAY";
	public static final String OPT_CUSTOM_ATTRIBUTES = "OPT_CUSTOM_ATTRIBUTES";
	public static final String OPT_TRANSPARENT_CLASSES = "OPT_TRANSPARENT_CLASSES";
	
	//XBrowser Specific Options
	public static final String OPT_XBROWSER_SYNC_MODE = "OPT_XBROWSER_SYNC_MODE";
	/**
	 * Each browser-specific name starts with OPT_XBROWSER_, in both the identifier and the value.
	 * That lets these keys be picked out by prefix.
	 */
	public static final String OPT_XBROWSER_SYNC_TIMEOUT = "OPT_XBROWSER_SYNC_TIMEOUT";
	public static final String OPT_XBROWSER_SYNC_EXCLUDE_URLS = "OPT_XBROWSER_SYNC_EXCLUDE_URLS";
	public static final String OPT_XBROWSER_SYNC_FLAGS = "OPT_XBROWSER_SYNC_FLAGS";
	public static final String OPT_XBROWSER_FORCE_SYNCHRONOUS_JAVASCRIPT_EXECUTION = "OPT_XBROWSER_FORCE_SYNCHRONOUS_JAVASCRIPT_EXECUTION";
	public static final String OPT_XBROWSER_TIMER_SYNC_MODE = "OPT_XBROWSER_TIMER_SYNC_MODE";
	public static final String OPT_XBROWSER_LOCATOR_NAME_USE_CLASS = "OPT_XBROWSER_LOCATOR_NAME_USE_CLASS";
	public static final String OPT_XBROWSER_TIME_WARP_MODE = "OPT_XBROWSER_TIME_WARP_MODE";
	public static final String OPT_XBROWSER_ENABLE_JAVASCRIPT_INJECTION = "OPT_XBROWSER_ENABLE_JAVASCRIPT_INJECTION";
	public static final String OPT_XBROWSER_ENABLE_JAVASCRIPT_ERRORLOGGING = "OPT_XBROWSER_ENABLE_JAVASCRIPT_ERRORLOGGING";
	public static final String OPT_XBROWSER_LOCATOR_USE_ADDITIONAL_ATTRIBUTES = "OPT_XBROWSER_LOCATOR_USE_ADDITIONAL_ATTRIBUTES";
	public static final String OPT_XBROWSER_FIND_HIDDEN_INPUT_FIELDS = "OPT_XBROWSER_FIND_HIDDEN_INPUT_FIELDS";
	public static final String OPT_XBROWSER_FIND_VISIBLE_CHILDREN_OF_HIDDEN_PARENTS = "OPT_XBROWSER_FIND_VISIBLE_CHILDREN_OF_HIDDEN_PARENTS";
	/**
	 * The name blacklist and the value blacklist are two separate keys with distinct strings.
	 */
	public static final String OPT_XBROWSER_LOCATOR_ATTRIBUTE_NAME_BLACKLIST = "OPT_XBROWSER_LOCATOR_ATTRIBUTE_NAME_BLACKLIST";
	public static final String OPT_XBROWSER_LOCATOR_ATTRIBUTE_VALUE_BLACKLIST = "OPT_XBROWSER_LOCATOR_ATTRIBUTE_VALUE_BLACKLIST";
	/**
	 * The two names with GOOGLECHROME in them also keep the OPT_XBROWSER_ prefix. A prefix search
	 * for browser options therefore still finds them.
	 */
	public static final String OPT_XBROWSER_GOOGLECHROME_USER_DATA_DIR = "OPT_XBROWSER_GOOGLECHROME_USER_DATA_DIR";
	public static final String OPT_XBROWSER_GOOGLECHROME_SECURE_ORIGINS = "OPT_XBROWSER_GOOGLECHROME_SECURE_ORIGINS";
	public static final String OPT_XBROWSER_RECORD_LOWLEVEL = "OPT_XBROWSER_RECORD_LOWLEVEL";
	public static final String OPT_XBROWSER_LOCATOR_MAX_ATTRIBUTE_VALUE_LENGTH = "OPT_XBROWSER_LOCATOR_MAX_ATTRIBUTE_VALUE_LENGTH";
	public static final String OPT_XBROWSER_ENABLE_SMART_CLICK_POSITION = "OPT_XBROWSER_ENABLE_SMART_CLICK_POSITION";
	
	//WPF Specific Options
	public static final String OPT_WPF_CUSTOM_CLASSES = "OPT_WPF_CUSTOM_CLASSES";
	public static final String OPT_WPF_CHECK_DISPATCHER_FOR_IDLE = "OPT_WPF_CHECK_DISPATCHER_FOR_IDLE";
	/**
	 * OPT_ENABLE_ACCESSIBILITY sits among the WPF names but has no WPF prefix. A prefix-based
	 * search for WPF keys would miss it.
	 */
	public static final String OPT_ENABLE_ACCESSIBILITY = "OPT_ENABLE_ACCESSIBILITY";
	public static final String OPT_WPF_PREFILL_ITEMS_EXCLUDE_APPLICATIONS = "OPT_WPF_PREFILL_ITEMS_EXCLUDE_APPLICATIONS";
	public static final String OPT_WPF_PREFILL_ITEMS = "OPT_WPF_PREFILL_ITEMS";
	
	//Silverlight Specific Settings
	public static final String OPT_SILVERLIGHT_ALLOW_OFF_SCREEN_CONTROLS = "OPT_SILVERLIGHT_ALLOW_OFF_SCREEN_CONTROLS";
	
	//RUMBA Specific Options
	public static final String OPT_RUMBA_EXCLUDE_OBJECTS = "OPT_RUMBA_EXCLUDE_OBJECTS";
	/**
	 * The two RUMBA names share the OPT_RUMBA_ prefix in both identifier and value.
	 */
	public static final String OPT_RUMBA_PRIOR_LABEL_LOCATION = "OPT_RUMBA_PRIOR_LABEL_LOCATION";
	
	/**
	 * This key is declared outside the prefixed groups above. It is a separate name from
	 * OPT_RECORD_OBJECTMAPS.
	 */
	public static final String OPT_RECORD_OBJECTMAPS_MODE = "OPT_RECORD_OBJECTMAPS_MODE";
	
	/**
	 * The constants from here down have a tab between final and String. The modifiers and inlining
	 * are the same as for the fields above.
	 */
	public static final	String OPT_WAIT_RESOLVE_OBJDEF = "OPT_WAIT_RESOLVE_OBJDEF";
	public static final	String OPT_WAIT_RESOLVE_OBJDEF_RETRY = "OPT_WAIT_RESOLVE_OBJDEF_RETRY";
	public static final	String OPT_ENSURE_ACTIVE_OBJDEF = "OPT_ENSURE_ACTIVE_OBJDEF";
	public static final	String OPT_REMOVE_FOCUS_ON_CAPTURE_TEXT = "OPT_REMOVE_FOCUS_ON_CAPTURE_TEXT";
	public static final	String OPT_RECORD_TEXT_CLICK = "OPT_RECORD_TEXT_CLICK";
	public static final	String OPT_RECORD_IMAGE_CLICK = "OPT_RECORD_IMAGE_CLICK";
	public static final	String OPT_OBJECT_ENABLED_TIMEOUT = "OPT_OBJECT_ENABLED_TIMEOUT";
	public static final	String OPT_APPREADY_TIMEOUT = "OPT_APPREADY_TIMEOUT";
	/**
	 * The TrueLog names are spread across the class (OPT_PAUSE_TRUELOG, OPT_TRUELOG_INITSTRING,
	 * OPT_TRUELOG_KEEP_SCREENSHOT_FILES above and these below), so a prefix search is the reliable
	 * way to find all of them.
	 */
	public static final	String OPT_TRUELOG_MODE = "OPT_TRUELOG_MODE";
	public static final	String OPT_TRUELOG_SCREENSHOT_MODE = "OPT_TRUELOG_SCREENSHOT_MODE";
	public static final	String OPT_TRUELOG_FILEPATH = "OPT_TRUELOG_FILEPATH";
	public static final	String OPT_CUSTOM_CONTROLS = "OPT_CUSTOM_CONTROLS";
	public static final	String OPT_CUSTOM_CONTROLS_FILEPATH = "OPT_CUSTOM_CONTROLS_FILEPATH";
	public static final	String OPT_LOCATOR_ATTRIBUTES_CASE_SENSITIVE = "OPT_LOCATOR_ATTRIBUTES_CASE_SENSITIVE";
	public static final	String OPT_TRUELOG_SCREENSHOT_DELAY = "OPT_TRUELOG_SCREENSHOT_DELAY";
	/**
	 * The asset accuracy name and the verification accuracy name are distinct keys. Their values
	 * differ only in the middle word.
	 */
	public static final	String OPT_IMAGE_ASSET_DEFAULT_ACCURACY = "OPT_IMAGE_ASSET_DEFAULT_ACCURACY";
	public static final	String OPT_IMAGE_VERIFICATION_DEFAULT_ACCURACY = "OPT_IMAGE_VERIFICATION_DEFAULT_ACCURACY";
	public static final	String OPT_ASSET_NAMESPACE = "OPT_ASSET_NAMESPACE";
	public static final	String OPT_RESIZE_APPLICATION_BEFORE_RECORDING = "OPT_RESIZE_APPLICATION_BEFORE_RECORDING";
	
}
