// Stand-in for the Zoomy library (pinch to zoom a picture in place; not served): the builder keeps
// its target view; registering lets the code run and the picture stays as it is.
package com.ablanco.zoomy;

import android.app.Activity;
import android.view.View;

public class Zoomy {

    public static class Builder {
        private final Activity activity;
        private View target;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder target(View target) {
            this.target = target;
            return this;
        }

        /**
         * Empty here; Zoomy's own register makes the target pinch-zoomable.
         */
        public void register() {
        }
    }
}
