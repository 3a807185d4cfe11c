package com.borland.silktest.jtf.common;

/**
 * Contains the names of global options supported by the runner.
 */
public class CommonOptions {

    /**
     * This class is never instantiated; it only holds option-name constants. Each constant's value
     * is spelled exactly like its field name, and that string is the key passed to
     * IJtfAgent.setOption and getOption. Changing a value therefore changes the key the agent
     * receives, while renaming only the field leaves the key as it was. Two constants must not
     * share a value, or setting one option would also set the other. New options should follow the
     * same pattern, with the value equal to the field name, so callers can find an option by
     * either. The constants say nothing about the type or unit of an option's value; that is
     * settled where the agent reads the option.
     */
    private CommonOptions() {
        // not to be instantiated
    }

    /** How to take screenshots in the truelog. */
    public static final String OPT_TRUELOG_SCREENSHOT_MODE = "OPT_TRUELOG_SCREENSHOT_MODE"; //$NON-NLS-1$

    /**
     * The delay to wait between actions and screenshots while taking truelogs (in ms).
     */
    public static final String OPT_TRUELOG_SCREENSHOT_DELAY = "OPT_TRUELOG_SCREENSHOT_DELAY"; //$NON-NLS-1$


    /** The speed of replay. */
    public static final String OPT_REPLAY_MODE = "OPT_REPLAY_MODE";  //$NON-NLS-1$

    /**
     * Whether to highlight objects on screen before we interact with them.
     */
    public static final String OPT_REPLAY_HIGHLIGHT = "OPT_REPLAY_HIGHLIGHT"; //$NON-NLS-1$

    /**
     * The buttons used to close windows.
     */
    public static final String OPT_CLOSE_WINDOW_BUTTONS = "OPT_CLOSE_WINDOW_BUTTONS";  //$NON-NLS-1$

    /**
     * The menu items used to close windows.
     */
    public static final String OPT_CLOSE_WINDOW_MENUS = "OPT_CLOSE_WINDOW_MENUS";  //$NON-NLS-1$

    /**
     * The buttons used to confirm closing a window.
     */
    public static final String OPT_CLOSE_CONFIRM_BUTTONS = "OPT_CLOSE_CONFIRM_BUTTONS";  //$NON-NLS-1$

    /**
     * The timeout that signifies the maximum amount of time that the agent is willing to wait for the close window
     * operation.
     */
    public static final String OPT_CLOSE_WINDOW_TIMEOUT = "OPT_CLOSE_WINDOW_TIMEOUT";

    /**
     * The time that the agent will wait before polling for window close complete.
     */
    public static final String OPT_CLOSE_WINDOW_POLL_INTERVAL = "OPT_CLOSE_WINDOW_POLL_INTERVAL";

    /** Whether to use spy to enable accessibility. */
    public static final String OPT_ENABLE_ACCESSIBILITY = "OPT_ENABLE_ACCESSIBILITY"; //$NON-NLS-1$

    /** Whether the matching of item names is case sensitive. */
    public static final String OPT_MATCH_ITEM_CASE = "OPT_MATCH_ITEM_CASE";

    /**
     * The keystrokes used to close a dialog.
     */
    public static final String OPT_CLOSE_DIALOG_KEYS = "OPT_CLOSE_DIALOG_KEYS"; //$NON-NLS-1$

    /**
     * The time allowed to close the hanging application.
     */
    public static final String OPT_HANG_APP_TIME_OUT = "OPT_HANG_APP_TIME_OUT";

    /* the defaulted timeout used to wait for the app to get to
     * idle state to ensure replay is possible.
     */
    public static final String OPT_APPREADY_TIMEOUT = "OPT_APPREADY_TIMEOUT"; //$NON-NLS-1$
    /** The timeout (in milliseconds) before a replay action fails.
     */
    public static final String OPT_SYNC_TIMEOUT = "OPT_SYNC_TIMEOUT"; //$NON-NLS-1$

    /**
     * The maximum amount of time to wait for browser synchronization.
     */
    public static final String OPT_XBROWSER_SYNC_TIMEOUT = "OPT_XBROWSER_SYNC_TIMEOUT"; //$NON-NLS-1$

    /** The classes treated as transparent by the runner.
     */
    public static final String OPT_TRANSPARENT_CLASSES = "OPT_TRANSPARENT_CLASSES"; //$NON-NLS-1$

    /**
     * The delay between pressing a key on the keyboard.
     */
    public static final String OPT_KEYBOARD_INPUT_DELAY = "OPT_KEYBOARD_INPUT_DELAY"; //$NON-NLS-1$

    /**
     * The delay between pressing a point with the mouse.
     */
    public static final String OPT_MOUSE_INPUT_DELAY = "OPT_MOUSE_INPUT_DELAY"; //$NON-NLS-1$

    /** The timeout to wait for an object to become enabled. */
    public static final String OPT_OBJECT_ENABLED_TIMEOUT = "OPT_OBJECT_ENABLED_TIMEOUT"; //$NON-NLS-1$

    /** Whether locator attributes are matched case sensitively. */
    public static final String OPT_LOCATOR_ATTRIBUTES_CASE_SENSITIVE = "OPT_LOCATOR_ATTRIBUTES_CASE_SENSITIVE"; //$NON-NLS-1$

    /** The delay after a replay action. */
    public static final String OPT_POST_REPLAY_DELAY = "OPT_POST_REPLAY_DELAY";  //$NON-NLS-1$

    /** Configure programmatically the replay behavior version to use.
     */
    public static final String OPT_COMPATIBILITY = "OPT_COMPATIBILITY";  //$NON-NLS-1$

    /** Times the new match of an image has to be successful before the image is considered as matched. */
    public static final String OPT_BITMAP_MATCH_COUNT = "OPT_BITMAP_MATCH_COUNT";  //$NON-NLS-1$

    /**
     * The time to wait between bitmap match tries.
     */
    public static final String OPT_BITMAP_MATCH_INTERVAL = "OPT_BITMAP_MATCH_INTERVAL";  //$NON-NLS-1$

    /**
     * The maximum number of pixels that can differ between two images being compared for them to be
     * considered a match.
     */
    public static final String OPT_BITMAP_PIXEL_TOLERANCE = "OPT_BITMAP_PIXEL_TOLERANCE";  //$NON-NLS-1$

    /**
     * The maximum time to wait for a bitmap to be matched.
     */
    public static final String OPT_BITMAP_MATCH_TIMEOUT = "OPT_BITMAP_MATCH_TIMEOUT";  //$NON-NLS-1$

    /**
     * Boolean indicates if the runner should wait till the object mentioned in objdef is available or not.
     */
    public static final String OPT_WAIT_RESOLVE_OBJDEF = "OPT_WAIT_RESOLVE_OBJDEF"; //$NON-NLS-1$

    /**
     * The integer which indicates how many retries the runner should do before declaring that the obj is not found
     * during the OPT_WAIT_RESOLVE_OBJDEF.
     */
    public static final String OPT_WAIT_RESOLVE_OBJDEF_RETRY = "OPT_WAIT_RESOLVE_OBJDEF_RETRY"; //$NON-NLS-1$

    /**
     * Boolean indicates whether there should be one retry if an activating the obj fails.
     */
    public static final String OPT_ENSURE_ACTIVE_OBJDEF = "OPT_ENSURE_ACTIVE_OBJDEF"; //$NON-NLS-1$

    /**
     * Boolean indicates whether hanging applications are killed.
     */
    public static final String OPT_KILL_HANGING_APPS = "OPT_KILL_HANGING_APPS"; //$NON-NLS-1$

    /** Whether to prefill items of WPF controls. */
    public static final String OPT_WPF_PREFILL_ITEMS = "OPT_WPF_PREFILL_ITEMS";  //$NON-NLS-1$

    /**
     * WPF mapping additions.
     */
    public static final String OPT_WPF_CUSTOM_CLASSES = "OPT_WPF_CUSTOM_CLASSES";  //$NON-NLS-1$

    /** Objects excluded for Rumba. */
    public static final String OPT_RUMBA_EXCLUDE_OBJECTS = "OPT_RUMBA_EXCLUDE_OBJECTS";

    /**
     * Controls the mode used by Browser classes for synchronization.
     */
    public static final String OPT_XBROWSER_SYNC_MODE = "OPT_XBROWSER_SYNC_MODE";  //$NON-NLS-1$

    /**
     * URLs excluded from browser synchronization.
     */
    public static final String OPT_XBROWSER_SYNC_EXCLUDE_URLS = "OPT_XBROWSER_SYNC_EXCLUDE_URLS";  //$NON-NLS-1$

    /** Enables smart click position support in browsers.
     */
    public static final String OPT_XBROWSER_ENABLE_SMART_CLICK_POSITION = "OPT_XBROWSER_ENABLE_SMART_CLICK_POSITION"; //$NON-NLS-1$

    /** Controls whether Silk Test should find visible child objects which are hidden by a parent object.
     */
    public static final String OPT_XBROWSER_FIND_VISIBLE_CHILDREN_OF_HIDDEN_PARENTS = "OPT_XBROWSER_FIND_VISIBLE_CHILDREN_OF_HIDDEN_PARENTS"; //$NON-NLS-1$

    /** Controls whether Silk Test should find hidden input fields.
     */
    public static final String OPT_XBROWSER_FIND_HIDDEN_INPUT_FIELDS = "OPT_XBROWSER_FIND_HIDDEN_INPUT_FIELDS"; //$NON-NLS-1$

    /** Whether to remove the focus after getting the text.
     */
    public static final String OPT_REMOVE_FOCUS_ON_CAPTURE_TEXT = "OPT_REMOVE_FOCUS_ON_CAPTURE_TEXT"; //$NON-NLS-1$

    /** Controls the timer based synchronization mode used by Browser classes.
     */
    public static final String OPT_XBROWSER_TIMER_SYNC_MODE = "OPT_XBROWSER_TIMER_SYNC_MODE"; //$NON-NLS-1$

    /** Secure origins for the Chrome browser.
     */
    public static final String OPT_XBROWSER_GOOGLECHROME_SECURE_ORIGINS = "OPT_XBROWSER_GOOGLECHROME_SECURE_ORIGINS"; //$NON-NLS-1$

    /** The user data directory for the Chrome browser.
     */
    public static final String OPT_XBROWSER_GOOGLECHROME_USER_DATA_DIR = "OPT_XBROWSER_GOOGLECHROME_USER_DATA_DIR"; //$NON-NLS-1$
}
