package com.garritia.appkits;

/**
 * Wrapper class for the resources directory in the project.
 * </p>
 * This class contains references to every standalone resource in the project.
 *
 */
public final class R {
    /**
     * Wrapper class for compiled attribute resources.
     */
    public static final class attr {
        public static final int sdlDialogStyle=0x7f010000;
    }
    /**
     * Wrapper class for compiled color resources.
     */
    public static final class color {
        public static final int red=0x7f060004;
        public static final int sdl_button_focused_dark=0x7f06005d;
        public static final int sdl_button_normal_dark=0x7f06005b;
        public static final int sdl_button_pressed_dark=0x7f06005c;
        public static final int sdl_button_separator_dark=0x7f06005e;
        public static final int sdl_button_text_dark=0x7f06005a;
        public static final int sdl_message_text_dark=0x7f060057;
        public static final int sdl_title_separator_dark=0x7f060059;
        public static final int sdl_title_text_dark=0x7f060058;
        public static final int transparent=0x7f060038;
    }
    /**
     * Wrapper class for compiled identifier resources.
     */
    public static final class id {
        public static final int dialog_button_panel=0x7f0801a3;
        public static final int dialog_button_panel_left=0x7f0801a4;
        public static final int dialog_button_panel_right=0x7f0801a6;
        public static final int dialog_button_separator=0x7f0801a5;
        public static final int dialog_horizontal_separator=0x7f0801a2;
        public static final int login_rempas_ckb=0x7f0800e4;
        public static final int sdl__content=0x7f080222;
        public static final int sdl__message=0x7f080211;
        public static final int sdl__negative_button=0x7f080002;
        public static final int sdl__positive_button=0x7f080000;
        public static final int sdl__title=0x7f08020e;
        public static final int sdl__titleDivider=0x7f08020f;
    }
    /**
     * Wrapper class for compiled layout resources.
     */
    public static final class layout {
        public static final int dialog_part_button=0x7f03003f;
        public static final int dialog_part_button_separator=0x7f030041;
        public static final int dialog_part_title=0x7f030048;
    }
    /**
     * Wrapper class for compiled string resources.
     */
    public static final class string {
        public static final int app_no_new_update=0x7f090004;
        public static final int dialogNegativeButton=0x7f090003;
        public static final int dialogPositiveButton=0x7f090002;
        public static final int newUpdateAvailable=0x7f090001;
    }
    /**
     * Wrapper class for compiled style resources.
     */
    public static final class style {
        public static final int dialog=0x7f0a0018;
    }
    /**
     * Wrapper class for compiled styleable resources.
     */
    public static final class styleable {
        public static final int[] DialogStyle={
            0x7f010003,0x7f010004,0x7f010005,0x7f010006,0x7f010007,0x7f010008,
            0x7f010009,0x7f01000a,0x7f01000b,0x7f01000c,0x7f01000d,0x7f01000e,0x7f01000f
        };
    }
}
