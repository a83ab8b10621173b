package com.briderix.insta.images.CommonDataUtils;

/**
 * Helper held by an activity that implements its callback.
 */
public class ActivityHelper {
    private HelperCallback callback;

    /**
     * Implemented by the activity that owns the helper.
     */
    public interface HelperCallback {
    }

    public ActivityHelper(HelperCallback callback) {
        this.callback = callback;
    }
}
