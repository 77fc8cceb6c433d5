package com.velrilio.gdt;

public final class R {
    public static final class anim {
        public static int download_confirm_dialog_slide_right_in=0x7f010019;
        public static int download_confirm_dialog_slide_up=0x7f01001a;
        private anim() {}
    }

    public static final class drawable {
        public static int download_confirm_background_confirm=0x7f06005e;
        private drawable() {}
        public static int download_confirm_background_landscape=0x7f06005f;
        public static int download_confirm_background_portrait=0x7f060060;
        public static int ic_download_confirm_close=0x7f060063;
    }

    public static final class id {
        public static int download_confirm_close=0x7f070096;
        public static int download_confirm_confirm=0x7f070097;
        public static int download_confirm_content=0x7f070098;
        public static int download_confirm_holder=0x7f070099;
        public static int download_confirm_progress_bar=0x7f07009a;
        public static int download_confirm_reload_button=0x7f07009b;
        public static int download_confirm_root=0x7f07009c;
        private id() {}
    }

    public static final class layout {
        public static int download_confirm_dialog=0x7f090020;
        private layout() {}
    }

    public static final class style {
        public static int DownloadConfirmDialogAnimationRight=0x7f0d00a9;
        public static int DownloadConfirmDialogAnimationUp=0x7f0d00aa;
        public static int DownloadConfirmDialogFullScreen=0x7f0d00ab;
        private style() {}
    }

    private R() {}
}
