package com.velrilio.sdk.natives;

/**
 * The app's wishes for a native ad's video: cover image, progress bar, detail page on click, and
 * user control of playback.
 */
public class WMVideoOption {
    private final boolean needCoverImage;
    private final boolean needProgressBar;
    private final boolean enableDetailPage;
    private final boolean enableUserControl;

    public WMVideoOption(boolean needCoverImage, boolean needProgressBar, boolean enableDetailPage, boolean enableUserControl) {
        this.needCoverImage = needCoverImage;
        this.needProgressBar = needProgressBar;
        this.enableDetailPage = enableDetailPage;
        this.enableUserControl = enableUserControl;
    }

    public boolean isNeedCoverImage() {
        return needCoverImage;
    }

    public boolean isNeedProgressBar() {
        return needProgressBar;
    }

    public boolean isEnableDetailPage() {
        return enableDetailPage;
    }

    public boolean isEnableUserControl() {
        return enableUserControl;
    }
}
