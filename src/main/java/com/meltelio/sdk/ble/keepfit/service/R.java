package com.meltelio.sdk.ble.keepfit.service;

public final class R {

    private R() {
    }

    public static final class string {
        public static final int app_name = 2131689569;

        private string() {
        }
    }

    public static final class attr {
        public static final int grid_color_large = 2130968833;
        public static final int grid_color_middle = 2130968834;
        public static final int grid_color_small = 2130968835;
        public static final int line_color = 2130968962;
        public static final int line_color_scan = 2130968963;
        public static final int line_width = 2130968964;

        private attr() {
        }
    }

    public static final class styleable {
        public static final int EcgGrid_grid_color_large = 0;
        public static final int EcgGrid_grid_color_middle = 1;
        public static final int EcgGrid_grid_color_small = 2;
        public final static int[] EcgGrid = {attr.grid_color_large, attr.grid_color_middle, attr.grid_color_small};

        public static final int EcgView_line_color = 0;
        public static final int EcgView_line_color_scan = 1;
        public static final int EcgView_line_width = 2;
        public final static int[] EcgView = {attr.line_color, attr.line_color_scan, attr.line_width};

        private styleable() {
        }
    }
}
