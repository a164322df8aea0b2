package com.siemens.imc.ui;

public final class R {
	private R() {}
	
	public static final class drawable {
		private drawable() {}
		
		public static final int shape = 0x7f0600aa;
		public static final int ribbon = 0x7f0600a9;
		public static final int splashlogo = 0x7f0600ac;
	}
	
	public static final class layout {
		private layout() {}
		
		public static final int activity_splash = 0x7f0b001c;
	}
	
	public static final class id {
		private id() {};
	
		public static final int bglayout = 0x7f080045;
	    public static final int splashlogo = 0x7f08010d;
	    public static final int splashTitleLayout = 0x7f08010c;
	    public static final int splashTitle = 0x7f08010b;
	    public static final int splashSubtitle = 0x7f08010a;
	}
	
	public static final class color {
		private color() {}

		public static final int app_contentarea_bg_color = 0x7f040021;
		public static final int app_main_text_color = 0x7f040027;
		public static final int app_secondary_text_color = 0x7f04002a;
		public static final int app_functional_bg_color = 0x7f040025;
		public static final int app_separator_color = 0x7f04002b;
		public static final int app_secondary_bg_color = 0x7f040029;
		public static final int siemens_stone = 0x7f04008f;
		public static final int siemens_gray = 0x7f040086;
		public static final int siemens_natural_blue_dark = 0x7f040087;
		public static final int siemens_natural_blue_light = 0x7f040088;
		public static final int siemens_natural_green_dark = 0x7f040089;
		public static final int siemens_natural_green_light = 0x7f04008a;
		public static final int siemens_natural_red_dark = 0x7f04008b;
		public static final int siemens_natural_red_light = 0x7f04008c;
		public static final int siemens_natural_yellow_dark = 0x7f04008d;
		public static final int siemens_natural_yellow_light = 0x7f04008e;
		public static final int siemens_stone_dark = 0x7f040091;
		public static final int siemens_stone_medium = 0x7f040092;
		public static final int siemens_white = 0x7f040093;
		public static final int siemens_stone_35 = 0x7f040090;
	}
	
	public static final class dimen {
		private dimen() {}

		public static final int splash_main_text_size = 0x7f05009e;
		public static final int splash_sub_text_size = 0x7f05009f;
		public static final int activity_horizontal_margin = 0x7f05004e;
		public static final int activity_vertical_margin = 0x7f05004f;
		public static final int app_bars_text_size = 0x7f050050;
		public static final int app_base_text_size = 0x7f050051;
		public static final int app_body_text_size = 0x7f050052;
		public static final int app_bodyheadline_text_size = 0x7f050053;
		public static final int app_caption1_text_size = 0x7f050054;
		public static final int app_caption2_text_size = 0x7f050055;
		public static final int app_footnote_text_size = 0x7f050056;
		public static final int app_headline_text_size = 0x7f050057;
		public static final int app_subheadline_text_size = 0x7f050058;
	}
	
	public static final class style {
		private style() {}

		public static final int AppBaseTheme = 0x7f0d0005;
        public static final int AppTheme = 0x7f0d0006;
        public static final int SiemensStyleBase = 0x7f0d00c5;
        public static final int SiemensTextStyleFootnote = 0x7f0d00cb;
        public static final int SiemensTextStyleCaption2 = 0x7f0d00ca;
        public static final int SiemensTextStyleCaption1 = 0x7f0d00c9;
        public static final int SiemensTextStyleHeadline = 0x7f0d00cc;
        public static final int SiemensTextStyleSubheadline = 0x7f0d00cd;
        public static final int SiemensTextStyleBars = 0x7f0d00c6;
        public static final int SiemensTextStyleBodyHeadline = 0x7f0d00c8;
        public static final int SiemensTextStyleBody = 0x7f0d00c7;
        public static final int SiemensGeneralTextStyle = 0x7f0d00c3;
        public static final int SiemensSplashTextStyle = 0x7f0d00c4;
	}
}
