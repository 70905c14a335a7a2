package ru.galvidex.app;

public final class R {
    private R() {
    }

    public static final class color {
        public static int kepout_icon_background = 0x7f020004;

        private color() {
        }
    }

    public static final class drawable {
        public static int kepout_icon_foreground = 0x7f040007;
        public static int kepout_logo = 0x7f040008;
        public static int ic_launcher = 0x7f040006;

        private drawable() {
        }
    }

    public static final class mipmap {
        public static int ic_kepout = 0x7f080000;

        private mipmap() {
        }
    }

    public static final class style {
        public static int Theme_GalviDex = 0x7f0a0009;

        private style() {
        }
    }

    public static final class string {
        public static int monitoring_channel = 0x7f090054;
        public static int monitoring_channel_description = 0x7f090055;
        public static int monitoring_notification_text = 0x7f090056;
        public static int monitoring_notification_title = 0x7f090057;
        public static int notification_access_label = 0x7f09005a;
        public static int app_name = 0x7f090003;

        private string() {
        }
    }

    public static final class xml {
        public static int file_paths = 0x7f0c0002;
        public static int backup_rules = 0x7f0c0000;
        public static int data_extraction_rules = 0x7f0c0001;

        private xml() {
        }
    }
}
